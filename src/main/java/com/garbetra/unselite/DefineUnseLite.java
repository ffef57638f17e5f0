/*
 * Defines the app's fixed vocabulary: string keys, small enums, and the PremiumUnseMenu constants
 * that tie each content item to a database key. The nested Menu arrays choose which of those
 * constants each screen shows and in what order, and activities index into them by slot position,
 * so array order is display order. A separate product map links store product id strings to the
 * set constants, resolved by getPremiumUnseMenuFromServerProcuctId and listed by
 * getAllSetMenuProductId.
 */
package com.garbetra.unselite;

import java.util.ArrayList;
import java.util.HashMap;

public class DefineUnseLite {

    public static String JuyukMenuName = "Juyuk_Menu";
    public static String MainMenuName = "Menu_ID";
    public static String USER_ID_NAME = "USER_ID";
    public static String USER_ID_USER1_NAME = "USER_ID_USER1";
    public static String USER_ID_USER2_NAME = "USER_ID_USER2";
    public static String TOJUNG_TARGET_YEAR_NAME = "TOJUNG_TARGET_YEAR";

    public static String USER_EDIT_MODE = "USER_EDIT";
    final public static int NON_MENU_CODE = 9999;
    public static enum Sex {
        NONE,
        MAN,
        WOMAN,
    }
    public static enum DateType {
        Solar,
        Lunar,
        Lunar_leap,
    }
    /**
     * Declaration order matters here because getEnum maps an int to a constant purely by position,
     * so inserting or reordering constants changes which menu an existing index resolves to.
     */
    public static enum MenuID {
        TODAY,
        GET_TODAY,
        DREAM,
        MONTH,
        TOJUNG,
        NEWYEAR,
        FUNNY_HARMONY,
        HARMONY,
        DANGSAJU,
        JUNGTONGSAJU,
        FUNNY_SAJU,
        SAMJAE,
        NAME_EXPLAIN,
        USER_INFO,
        USER_LIST;
        /**
         * Valid indexes are 0 to 14 for the fifteen constants; for example getEnum(2) gives DREAM,
         * and any other index throws ArrayIndexOutOfBoundsException.
         */
        public static MenuID getEnum(int index) {
            return MenuID.values()[index];
        }
    }
    /**
     * Each array lists one screen's items in display order; an activity's getMenuCount returns the
     * array length, and slot i on that screen corresponds to element i. Not every PremiumUnseMenu
     * constant appears here: harmonySex, harmonyHealth and harmonyInvestment are absent from
     * Harmony.
     */
    public static class Menu {
        public static PremiumUnseMenu[] Today = {
                PremiumUnseMenu.todayTotal,
                PremiumUnseMenu.todayLove,
                PremiumUnseMenu.todayMoney,
                PremiumUnseMenu.todayHealth,
                PremiumUnseMenu.todayDirection,
                PremiumUnseMenu.todayCoordi,
                PremiumUnseMenu.todayFood,
        };
        public static PremiumUnseMenu[] GetToday = {
                PremiumUnseMenu.todayGetLuckTotal
        };
        public static PremiumUnseMenu[] Dream = {
                PremiumUnseMenu.dreamSearch
        };
        public static PremiumUnseMenu[] Month = {
                PremiumUnseMenu.totalMonth,
                PremiumUnseMenu.changeMonth,
                PremiumUnseMenu.humanRelation,
                PremiumUnseMenu.healthMonth,
                PremiumUnseMenu.warnMonth
        };
        /**
         * The order differs from the enum declaration, since tojungMonth is declared before
         * tojungMoney but shown last, so slot order comes from this array and not from dbKey or
         * declaration order.
         */
        public static PremiumUnseMenu[] ToJung = {
                PremiumUnseMenu.tojungIs,
                PremiumUnseMenu.tojung,
                PremiumUnseMenu.tojungTotal,
                PremiumUnseMenu.tojungModern,
                PremiumUnseMenu.tojungMoney,
                PremiumUnseMenu.tojungLove,
                PremiumUnseMenu.tojungHealth,
                PremiumUnseMenu.tojungMonth
        };
        public static PremiumUnseMenu[] NewYear = {
                PremiumUnseMenu.flow,
                PremiumUnseMenu.consult,
                PremiumUnseMenu.isRich,
                PremiumUnseMenu.manageMoney,
                PremiumUnseMenu.loveFlow,
                PremiumUnseMenu.yearMeet
        };
        public static PremiumUnseMenu[] FunnyHarmony = {
                PremiumUnseMenu.harmonyZodiacSign,
                PremiumUnseMenu.harmonyZodiac,
                PremiumUnseMenu.harmonyBlood,
                PremiumUnseMenu.harmonyName
        };
        public static PremiumUnseMenu[] Harmony = {
                PremiumUnseMenu.harmonyRelation,
                PremiumUnseMenu.harmonyLove,
                PremiumUnseMenu.harmonyMoney,
                PremiumUnseMenu.harmonyHome,
                PremiumUnseMenu.harmonyWhenMarry,
                PremiumUnseMenu.harmonyChild,
                PremiumUnseMenu.harmonyTotal
        };
        public static PremiumUnseMenu[] DangSaju = {
                PremiumUnseMenu.sajuTotal,
                PremiumUnseMenu.sajuYouth,
                PremiumUnseMenu.sajuAdult,
                PremiumUnseMenu.sajuOldMan,
                PremiumUnseMenu.sajuCharacter,
                PremiumUnseMenu.sajuChild,
                PremiumUnseMenu.sajuCouple,
                PremiumUnseMenu.sajuJob,
                PremiumUnseMenu.sajuHappy,
                PremiumUnseMenu.sajuNatural
        };
        public static PremiumUnseMenu[] JungTongSaju = {
                PremiumUnseMenu.sajuTotalReview,
                PremiumUnseMenu.sajuTotalMoney,
                PremiumUnseMenu.sajuTotalLove,
                PremiumUnseMenu.sajuTotalJob,
                PremiumUnseMenu.sajuTotalHealth,
                PremiumUnseMenu.sajuTotalChild,
                PremiumUnseMenu.sajuTotalFateFlow
        };
        public static PremiumUnseMenu[] FunnySaju = {
                PremiumUnseMenu.zodiacSign,
                PremiumUnseMenu.zodiac,
                PremiumUnseMenu.bloodTypeSaju
        };
        public static PremiumUnseMenu[] Samjae = {
                PremiumUnseMenu.mySamjae,
                PremiumUnseMenu.samjaeIs
        };
        public static PremiumUnseMenu[] NameExplain = {
                PremiumUnseMenu.nameExplain,
        };
        
    }
    public static enum Juyuk {
        job,
        stock,
        money,
        lottery,
        love,
        move,
        horse,
        food,
    }
    public static enum SajuContents {
        total,
        youth,
        adult,
        old,
        mind,
        child,
        brother,
        couple,
        job,
    }
    /**
     * Each constant carries the integer dbKey it was built with. Keys are unique among the content
     * items but not overall, because every constant from set_today to myungpoom_sale2000 uses 0,
     * so getDbKey alone cannot tell those apart.
     */
    public static enum PremiumUnseMenu {
        // Today
        todayTotal(1001),
        todayLove(1002),
        todayMoney(1003),
        todayHealth(1004),
        todayDirection(1005),
        todayCoordi(1006),
        todayFood(1007),

        todayGetLuckTotal(1011),
        dreamSearch(1021),
        totalMonth(1031),
        // Month
        changeMonth(71),
        humanRelation(72),
        healthMonth(73),
        warnMonth(74),
        // ToJeong
        tojungIs(1041),
        tojung(1042),
        tojungTotal(1043),
        tojungModern(1044),
        tojungMonth(1045),
        tojungMoney(1046),
        tojungLove(1047),
        tojungHealth(1048),
        // New Year
        flow(1),
        consult(2),
        isRich(11),
        manageMoney(13),
        loveFlow(21),
        yearMeet(22),
        // Funny Harmony
        harmonyZodiacSign(10001),
        harmonyZodiac(10002),
        harmonyBlood(10003),
        harmonyName(10004),
        // Harmony
        harmonyRelation(3001),
        harmonyLove(3002),
        harmonyMoney(3003),
        harmonyHome(3004),
        harmonySex(3005),
        harmonyChild(3006),
        harmonyHealth(3007),
        harmonyTotal(3008),
        harmonyInvestment(3009),
        harmonyWhenMarry(3010),
        // Dangsaju
        sajuTotal(2003),
        sajuYouth(2000),
        sajuAdult(2001),
        sajuOldMan(2002),
        sajuCharacter(2004),
        sajuChild(2005),
        sajuCouple(2006),
        sajuJob(2007),
        sajuHappy(2008),
        sajuNatural(2009),
        // Jungsaju
        sajuTotalReview(4001),
        sajuTotalMoney(4002),
        sajuTotalLove(4003),
        sajuTotalJob(4004),
        sajuTotalHealth(4005),
        sajuTotalChild(4006),
        sajuTotalFateFlow(4011),
        // FunnySaju
        zodiacSign(20001),
        zodiac(20002),
        bloodTypeSaju(20003),
        // Samjae
        samjaeIs(20101),
        mySamjae(20102),
        // Name Explain
        nameExplain(20201),
        // Set
        set_today(0),
        set_get_luck_today(0),
        set_month(0),
        set_tojung(0),
        set_newyear(0),
        set_funnyharmony(0),
        set_harmony(0),
        set_dangsaju(0),
        set_funnysaju(0),
        set_samjae(0),
        set_nameexplain(0),
        set_money(0),
        set_love(0),
        set_job(0),
        set_relation(0),
        set_warnning(0),
        set_success(0),
        set_jungtongsaju(0),
        myungpoom(0),

        myungpoom_sale2000(0),

        ;
        /**
         * Set once by the constructor; enum constructors are implicitly private, so only the
         * constants above supply values.
         */
        private final int dbKey;
        PremiumUnseMenu(int dbKey) {
            this.dbKey = dbKey;
        }
        public int getDbKey() {
            return dbKey;
        }

        /**
         * Double-brace initialization builds an anonymous HashMap subclass and fills it in its
         * instance initializer. It can refer to the constants because Java initializes all enum
         * constants before the enum's other static fields. Lookups are exact, case-sensitive
         * string matches.
         */
        private static final HashMap<String, PremiumUnseMenu> mapData = new HashMap<String, PremiumUnseMenu>() {{
            put("harmony", set_harmony);
            put("myungpoom", myungpoom);
            put("saju", set_dangsaju);
            put("jungtongsaju", set_jungtongsaju);
            put("unselite_newyear", set_newyear);
            put("unselite_month", set_month);
            put("tojung", set_tojung);
            put("myungpoom_sale2000", myungpoom_sale2000);
        }};

        /**
         * Prints the id to standard output, then returns the mapped constant, or null for any id
         * outside the eight keys, including null itself, so callers must handle a null result.
         */
        public static PremiumUnseMenu getPremiumUnseMenuFromServerProcuctId(String productId) {
            System.out.println("productid :"+productId);
            return mapData.get(productId);
        }

        public static ArrayList<String> getAllProductId() {
            ArrayList<String> _productId = new ArrayList<String>();
            return _productId;
        }

        /**
         * Builds a new list on every call, so callers may change it; its order follows HashMap
         * iteration, which is unspecified and need not match the insertion order above.
         */
        public static ArrayList<String> getAllSetMenuProductId() {
            ArrayList<String> _productId = new ArrayList<String>();
            for(String productId : mapData.keySet()) {
                _productId.add(productId);
            }
            return _productId;
        }
    }

}
