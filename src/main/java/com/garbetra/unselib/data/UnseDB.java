/*
 * Keeps users and reading texts in one SQLite database, and computes the solar terms. onCreate
 * builds three tables and seeds them: dream rows from DREAMS, and unse rows from fill, which
 * expands lists of key values into every comma-joined key. The public getters join their arguments
 * through texts and text in the same comma format, so each getter's argument order must match the
 * order its kind was filled in. fetchJeolgi and fetchDayFromMonth both go through termTime, which
 * solves for the sun's longitude with sunLongitude.
 */
package com.garbetra.unselib.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.garbetra.unselib.Define;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The app's database: the users, and the reading texts keyed by what each screen computes. The
 * content texts are not part of the project; the database is created holding one short placeholder
 * text for every key a screen can compute, carrying the markers its screen replaces. The solar
 * terms are computed from the sun's position.
 */
public class UnseDB extends SQLiteOpenHelper {
    /** The twelve sectional terms, one a month from January. */
    public enum Jeolgi {
        /**
         * Ordinal i is the term at 285° + 30°·i, and termTime also starts its search in month i +
         * 1, so this order must not change.
         */
        소한, 입춘, 경칩, 청명, 입하, 망종, 소서, 입추, 백로, 한로, 입동, 대설
    }

    /**
     * The markers 111, AAA, BBB and 222 stay in the stored text for the screens to replace with
     * names; NewYearActivity, for one, replaces 1111, 111, AAA or BBB, and @@@.
     */
    private static final String ME = "111님을 위한 자리표시 풀이글입니다.";
    private static final String PAIR = "AAA님과 BBB님, 111님과 222님을 위한 자리표시 풀이글입니다.";
    private static final String PLAIN = "자리표시 풀이글입니다.";
    private static final String[] ELEMENTS = {"목", "화", "토", "금", "수"};
    /**
     * onCreate reads this array in pairs, dream then interpretation, and reads i + 1 on each step,
     * so the array must keep an even length.
     */
    private static final String[] DREAMS = {
            "돼지를 보는 꿈", "재물운이 들어올 길몽입니다.",
            "돼지가 집에 들어오는 꿈", "집안에 재물과 복이 들어옵니다.",
            "용이 하늘로 오르는 꿈", "승진이나 합격 같은 큰 성취가 있습니다.",
            "뱀에게 물리는 꿈", "뜻밖의 재물을 얻거나 태몽일 수 있습니다.",
            "이가 빠지는 꿈", "가까운 사람의 건강을 살피고 근심을 덜어야 합니다.",
            "물에 빠지는 꿈", "일이 막히니 서두르지 말고 때를 기다리세요.",
            "불이 나는 꿈", "하는 일이 번창하고 재물이 늘어납니다.",
            "똥을 밟는 꿈", "뜻밖의 재물이 생깁니다.",
            "하늘을 나는 꿈", "바라던 일이 이루어지고 지위가 오릅니다.",
            "조상을 만나는 꿈", "집안에 도움이 오니 조상의 말을 새겨 두세요.",
            "돈을 줍는 꿈", "작은 손실이 있으니 지출을 살피세요.",
            "돈을 잃어버리는 꿈", "근심이 사라지고 새 기회가 옵니다.",
            "호랑이를 보는 꿈", "귀인을 만나거나 권세를 얻습니다.",
            "거북이를 보는 꿈", "건강과 장수, 오래가는 행운을 뜻합니다.",
            "꽃이 피는 꿈", "좋은 인연이나 기쁜 소식이 찾아옵니다.",
            "비가 내리는 꿈", "막혔던 일이 풀리고 근심이 씻겨 나갑니다.",
            "눈이 내리는 꿈", "깨끗한 새 출발과 순조로운 일을 뜻합니다.",
            "결혼하는 꿈", "새로운 일이나 관계가 시작됩니다.",
            "아기를 안는 꿈", "새 계획이 생기고 기쁜 일이 있습니다.",
            "집을 짓는 꿈", "가정이 안정되고 하는 일이 자리를 잡습니다.",
            "과일을 따는 꿈", "노력한 만큼 결실을 거둡니다.",
            "물고기를 잡는 꿈", "재물이나 좋은 소식을 얻습니다.",
    };

    public UnseDB(Context context) {
        // Version 1 with an empty onUpgrade, so the seed rows are written only when the database
        // file is first created.
        super(context, "unse.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, sex INTEGER, date_type INTEGER,"
                + " year INTEGER, month INTEGER, day INTEGER, birth_time INTEGER)");
        // The primary key rejects a second row with the same kind, keys and seq, so two fill calls
        // for one kind must produce disjoint keys, as the two 연운 calls do through their different
        // first values.
        db.execSQL("CREATE TABLE unse (kind TEXT, keys TEXT, seq INTEGER, content TEXT, PRIMARY KEY (kind, keys, seq))");
        db.execSQL("CREATE TABLE dream (dream TEXT, interpret TEXT)");

        SQLiteStatement dream = db.compileStatement("INSERT INTO dream VALUES (?, ?)");
        for (int i = 0; i < DREAMS.length; i += 2) {
            dream.bindString(1, DREAMS[i]);
            dream.bindString(2, DREAMS[i + 1]);
            dream.executeInsert();
        }

        SQLiteStatement unse = db.compileStatement("INSERT INTO unse VALUES (?, ?, ?, ?)");
        fill(unse, "오늘 총평", ME, 1, range(1, 600));
        for (String kind : new String[]{"오늘 애정운", "오늘 재물운", "오늘 건강운"})
            fill(unse, kind, ME, 1, range(1, 120));
        for (String kind : new String[]{"오늘 방향운", "오늘 코디운", "오늘 음식운"})
            fill(unse, kind, ME, 1, range(1, 60));
        // number(8, 8, 6) gives 384 three-digit keys from 111 to 886, each digit starting at 1.
        fill(unse, "오늘은", ME, 1, number(8, 8, 6));
        // Three texts per key, seq 0 to 2, which getMonth returns in that order; the keys are
        // sibsin then month, 10 × 12 = 120 keys.
        fill(unse, "이달의 운세", ME, 3, range(1, 10), range(1, 12));
        // Keys go dbKey, first, second, third, as getPremiumNewYear joins them; for example dbKey
        // 1, first 3, second 7 and third 0 give "1,3,7,0".
        fill(unse, "연운", ME, 1, new String[]{"1", "2", "11", "13", "21", "22", "71"}, range(1, 10), range(1, 10), range(0, 0));
        fill(unse, "연운", ME, 1, range(72, 74), range(1, 10), range(0, 0), range(0, 0));
        // Six sections, then the twelve months; the first section is split at its blank line.
        fill(unse, "토정비결", "\n\n@@@님을 위한 자리표시 풀이글입니다.", 18, number(8, 6, 3));
        // Keys go group, grade1, grade2, the order in which getHarmony joins them.
        fill(unse, "궁합", PAIR, 1, new String[]{"1", "2", "3", "4", "6", "8"}, range(1, 10), range(1, 10));
        fill(unse, "궁합", PAIR, 1, range(10, 10), range(1, 12), range(1, 10));
        fill(unse, "정통사주", ME, 1, range(1, 1), range(1, 2), range(1, 10), range(1, 10));
        fill(unse, "정통사주", ME, 1, new String[]{"2", "4"}, range(1, 10), range(1, 10), range(0, 0));
        fill(unse, "정통사주", ME, 1, range(3, 3), range(1, 2), range(1, 10), range(1, 3));
        fill(unse, "정통사주", ME, 1, range(5, 5), range(1, 4), range(1, 3), range(0, 0));
        fill(unse, "정통사주", ME, 1, range(6, 6), range(1, 10), range(1, 12), range(0, 0));
        fill(unse, "정통사주", ME, 1, range(11, 11), range(1, 5), range(1, 3), range(0, 0));
        fill(unse, "당사주", ME, 1, range(0, 11), range(0, 9));
        fill(unse, "재미궁합", PLAIN, 1, new String[]{"1", "3"}, range(0, 11), range(0, 11));
        fill(unse, "재미궁합", PLAIN, 1, range(2, 2), range(0, 3), range(0, 3));
        fill(unse, "재미사주", "성격 - " + PLAIN, 1, range(1, 1), range(1, 12), range(0, 0));
        fill(unse, "재미사주", "성격 - " + PLAIN, 1, range(2, 2), range(1, 2), range(1, 4));
        fill(unse, "재미사주", "성격 - " + PLAIN, 1, range(3, 3), range(1, 2), range(1, 12));
        // Each key is three of the five element names, 125 keys in all, which getNameExplain
        // matches as given.
        fill(unse, "이름풀이", PLAIN, 1, ELEMENTS, ELEMENTS, ELEMENTS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts seqs texts for every combination of the given key values, each saying which reading
     * and keys it answers.
     */
    private static void fill(SQLiteStatement insert, String kind, String body, int seqs, String[]... keys) {
        // The product of the list lengths is the number of keys, so an empty list makes it 0 and
        // nothing is inserted.
        int total = 1;
        for (String[] values : keys)
            total *= values.length;
        for (int n = 0; n < total; n++) {
            String key = null;
            // Reads n as a mixed-radix number whose last list varies fastest, and builds the key
            // right to left. With lists {"1","2"} and {"a","b","c"}, n = 4 picks index 4 % 3 = 1,
            // "b", then 4 / 3 = 1 picks "2", giving "2,b".
            for (int i = keys.length - 1, rest = n; i >= 0; rest /= keys[i].length, i--)
                key = key == null ? keys[i][rest % keys[i].length] : keys[i][rest % keys[i].length] + "," + key;
            for (int seq = 0; seq < seqs; seq++) {
                insert.bindString(1, kind);
                insert.bindString(2, key);
                insert.bindLong(3, seq);
                // The stored text names its kind and key ahead of the body, and adds #1, #2 and so
                // on only when the kind has several texts per key.
                insert.bindString(4, "[" + kind + " " + key + (seqs > 1 ? " #" + (seq + 1) : "") + "] " + body);
                insert.executeInsert();
            }
        }
    }

    /**
     * Gives the strings from "from" to "to", both included; range(0, 0) is the single key "0", and
     * to = from - 1 gives no keys.
     */
    private static String[] range(int from, int to) {
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++)
            values[i] = String.valueOf(from + i);
        return values;
    }

    /** Every 100·a + 10·b + c with a, b, c from 1 up to the given maxima. */
    private static String[] number(int a, int b, int c) {
        // Index i is split into digits by c and b: for number(8, 8, 6), i = 383 gives 100·8 + 10·8
        // + 6 = 886. The digits stay single only while b and c are at most 9.
        String[] values = new String[a * b * c];
        for (int i = 0; i < values.length; i++)
            values[i] = String.valueOf(100 * (i / (b * c) + 1) + 10 * (i / c % b + 1) + i % c + 1);
        return values;
    }

    private ArrayList<String> texts(String kind, Object... keys) {
        ArrayList<String> texts = new ArrayList<>();
        // Each key goes through its string form before joining, so an int 3 matches the stored
        // "3". ORDER BY seq returns a kind's several texts in the order fill numbered them.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT content FROM unse WHERE kind = ? AND keys = ? ORDER BY seq",
                new String[]{kind, TextUtils.join(",", keys)});
        while (cursor.moveToNext())
            texts.add(cursor.getString(0));
        cursor.close();
        return texts;
    }

    /** The text for those keys, or null when there is none. */
    private String text(String kind, Object... keys) {
        ArrayList<String> texts = texts(kind, keys);
        return texts.isEmpty() ? null : texts.get(0);
    }

    public String getToday(int key) { return text("오늘 총평", key); }
    public String getTodayLove(int key) { return text("오늘 애정운", key); }
    public String getTodayMoney(int key) { return text("오늘 재물운", key); }
    public String getTodayHealth(int key) { return text("오늘 건강운", key); }
    public String getTodayDirection(int key) { return text("오늘 방향운", key); }
    public String getTodayCoordi(int key) { return text("오늘 코디운", key); }
    public String getTodayFood(int key) { return text("오늘 음식운", key); }
    public String getTodayGetLuck(int key) { return text("오늘은", key); }

    /** 총운, 애정, 금전. */
    public ArrayList<String> getMonth(int sibsin, int month) { return texts("이달의 운세", sibsin, month); }

    /**
     * dbKey leads the stored key even though it is the last argument.
     */
    public String getPremiumNewYear(int first, int second, int third, int dbKey) { return text("연운", dbKey, first, second, third); }

    /** Six sections, then the twelve months. */
    public ArrayList<String> getTojungForNewYearV2(int key) { return texts("토정비결", key); }

    public String getHarmony(int grade1, int grade2, int group) { return text("궁합", group, grade1, grade2); }

    /**
     * As in getPremiumNewYear, dbKey is joined first.
     */
    public String getJungTongSaju(int first, int second, int third, int dbKey) { return text("정통사주", dbKey, first, second, third); }

    public String getDangSajuV2(int row, int col) { return text("당사주", row, col); }

    /** type 1 star sign, 2 blood type, 3 animal sign. */
    public String getFunnyHarmony(int mine, int partners, int type) { return text("재미궁합", type, mine, partners); }

    /** type 1 star sign, 2 sex and blood type, 3 sex and animal sign. */
    public String getFunnySaju(int first, int second, int type) { return text("재미사주", type, first, second); }

    public String getNameExplain(String first, String second, String third) { return text("이름풀이", first, second, third); }

    public ArrayList<DreamData> getDreams() {
        ArrayList<DreamData> dreams = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT dream, interpret FROM dream", null);
        while (cursor.moveToNext())
            dreams.add(new DreamData(cursor.getString(0), cursor.getString(1)));
        cursor.close();
        return dreams;
    }

    /** In the order they were added. */
    public ArrayList<User> getUsers() {
        ArrayList<User> users = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, sex, date_type, year, month, day, birth_time FROM user ORDER BY id", null);
        while (cursor.moveToNext()) {
            User user = new User();
            user.index = cursor.getInt(0);
            user._name = cursor.getString(1);
            user._sex = cursor.getInt(2);
            // date_type holds the DateType ordinal written by values, so reordering that enum
            // would change what saved rows mean.
            user._dateType = Define.DateType.values()[cursor.getInt(3)];
            user.setBirthDay(cursor.getInt(4), cursor.getInt(5), cursor.getInt(6));
            user.birthTime = cursor.getInt(7);
            users.add(user);
        }
        cursor.close();
        return users;
    }

    public void insertUser(User user) {
        getWritableDatabase().insert("user", null, values(user));
    }

    public void updateUser(User user) {
        // Matches on index, so a user not yet saved, with index -1, updates no row.
        getWritableDatabase().update("user", values(user), "id = ?", new String[]{String.valueOf(user.index)});
    }

    public void deleteUser(int index) {
        getWritableDatabase().delete("user", "id = ?", new String[]{String.valueOf(index)});
    }

    /**
     * id is left out, so an insert gets a fresh AUTOINCREMENT id and an update keeps the row's own
     * id.
     */
    private static ContentValues values(User user) {
        ContentValues values = new ContentValues();
        values.put("name", user._name);
        values.put("sex", user._sex);
        values.put("date_type", user._dateType.ordinal());
        values.put("year", user.year);
        values.put("month", user.month);
        values.put("day", user.day);
        values.put("birth_time", user.birthTime);
        return values;
    }

    /** {month, day, hour} of the term in Korean time. */
    public int[] fetchJeolgi(int year, Jeolgi term) {
        return termTime(year, term.ordinal());
    }

    /** {day, hour} of the term that falls in that month (1 to 12). */
    public int[] fetchDayFromMonth(int year, int month) {
        // Month m uses term m - 1, so February gives 입춘; only the day and hour are returned.
        int[] time = termTime(year, month - 1);
        return new int[]{time[1], time[2]};
    }

    /**
     * When the sun's apparent longitude reaches 285° + 30° × term (소한 at 285°), found by Newton
     * steps from the term's usual date.
     */
    private static int[] termTime(int year, int term) {
        double longitude = 285 + 30 * term;
        // Julian day at 0h UT; GanJiUtil.getTotalDay gives 1 for 0001-01-01.
        double jd = GanJiUtil.getTotalDay(year, term + 1, 6) + 1721424.5;
        // Each step turns the longitude gap, wrapped into -180° to 180°, into days at the sun's
        // mean 0.9856° a day. Java's % keeps the sign, so adding 540 before the second % makes the
        // value positive: a target of 285° with the sun at 290° gives -5°, about -5.07 days.
        for (int i = 0; i < 5; i++)
            jd += (((longitude - sunLongitude(jd)) % 360 + 540) % 360 - 180) / 0.9856;
        Calendar korea = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        // 2440587.5 is the Julian day of the Unix epoch, so this gives epoch milliseconds, which
        // the Seoul calendar then reads as Korean local time.
        korea.setTimeInMillis(Math.round((jd - 2440587.5) * 86400000));
        return new int[]{korea.get(Calendar.MONTH) + 1, korea.get(Calendar.DAY_OF_MONTH), korea.get(Calendar.HOUR_OF_DAY)};
    }

    /**
     * The sun's apparent longitude in degrees (not reduced to 0..360) at Julian day jd, by the
     * low-precision formula good to about 0.01°.
     */
    private static double sunLongitude(double jd) {
        // t counts Julian centuries from J2000.0, Julian day 2451545.0.
        double t = (jd - 2451545.0) / 36525;
        double anomaly = Math.toRadians(357.52911 + 35999.05029 * t);
        double center = (1.914602 - 0.004817 * t) * Math.sin(anomaly) + 0.019993 * Math.sin(2 * anomaly)
                + 0.000289 * Math.sin(3 * anomaly);
        // Mean longitude plus the equation of center gives the true longitude, and the -0.00569
        // and -0.00478·sin Ω terms turn it into the apparent one.
        return 280.46646 + 36000.76983 * t + center - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * t));
    }
}
