/*
 * Opens each reading screen for a saved birth profile and checks which sections are free, the
 * prefixes their texts begin with, and how a swipe or the year picker moves the period shown.
 * CONTENTS and BUTTONS pair each section's text view with its lock button by index. assertFree
 * checks that pairing, expecting text and no lock in the first free sections and the reverse in
 * the rest. Several tests set the target year or month in Settings before opening a screen, and
 * the titles then match those values.
 */
package com.garbetra.unselite;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.garbetra.unselib.Define;
import com.garbetra.unselib.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReadingsTest extends Fixture {
    /**
     * Index i here and in BUTTONS names the same section, counted from 0; assertFree depends on
     * that order.
     */
    private static final int[] CONTENTS = {R.id.content1, R.id.content2, R.id.content3, R.id.content4, R.id.content5,
            R.id.content6, R.id.content7, R.id.content8, R.id.content9, R.id.content10};
    private static final int[] BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
            R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button10};

    /** The first free sections show their text, the others keep their lock and no text. */
    private static void assertFree(Activity screen, int free, int sections) {
        for (int i = 0; i < sections; i++) {
            // The message counts sections from 1; a free section shows its text and a locked one
            // does not.
            assertEquals("section " + (i + 1), i < free, shown(screen, CONTENTS[i]));
            // A lock counts as present when its button view exists, so a free section must have no
            // button view at all.
            assertEquals("lock " + (i + 1), i >= free, screen.findViewById(BUTTONS[i]) != null);
        }
    }

    @Test
    public void todayShowsSevenSectionsAndLunarBirthGivesTheSame() throws Exception {
        // The second profile is the same birth given in lunar form, so both profiles must read
        // alike.
        save(me(), user("홍길동", Define.Sex.MAN, Define.DateType.Lunar, 1990, 4, 21, 6));
        Activity today = menu("오늘의 운세");
        assertFree(today, 7, 7);
        for (int i = 0; i < 7; i++)
            assertTrue(text(today, CONTENTS[i]).matches("(?s)\\[오늘 \\S+ \\d+].*홍길동님.*"));

        // setMe(1) selects the lunar profile, and the screen is opened again under that choice.
        UserManager.getInstance(app).setMe(1);
        Activity lunar = menu("오늘의 운세");
        for (int i = 0; i < 7; i++)
            assertEquals(text(today, CONTENTS[i]), text(lunar, CONTENTS[i]));
    }

    @Test
    public void todaysLuckShowsAfterLoadingPopup() throws Exception {
        save(me());
        Activity luck = menu("오늘은?");
        TextView content = luck.findViewById(R.id.content1);
        assertTrue(content.getText().toString().contains("홍길동님"));
        // The text is already set but fully transparent; after three seconds of main-looper time
        // it is fully opaque. A delta of 0 demands exact values.
        assertEquals(0, content.getAlpha(), 0);
        shadowOf(luck.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, content.getAlpha(), 0);
    }

    @Test
    public void dreamSearchKeepsDreamsHoldingEveryWord() throws Exception {
        save(me());
        Activity dream = menu("꿈해몽");
        ListView list = dream.findViewById(R.id.dreamSearchResultList);
        // all is the count with an empty query.
        int all = list.getAdapter().getCount();
        SearchView search = dream.findViewById(R.id.searchView);
        // Two words leave one dream, so a dream must hold every word of the query. Clearing the
        // query restores the full count, and the same query again gives one entry.
        search.setQuery("돼지 집", false);
        await(() -> list.getAdapter().getCount() == 1);
        search.setQuery("", false);
        await(() -> list.getAdapter().getCount() == all);
        search.setQuery("돼지 집", false);
        await(() -> list.getAdapter().getCount() == 1);

        // Clicking the single result opens a dialog with the dream and its interpretation.
        list.performItemClick(null, 0, 0);
        Dialog shown = dialog();
        assertEquals("돼지가 집에 들어오는 꿈", text(shown, R.id.dream));
        assertEquals("집안에 재물과 복이 들어옵니다.", text(shown, R.id.dreamInterpretation));
    }

    @Test
    public void monthShowsFirstSectionAndSwipeMovesMonth() throws Exception {
        save(me());
        Settings.getInstance().setTargetYearForMonth(2026);
        // Month 12 lets one forward swipe cross into the next year.
        Settings.getInstance().setTargetMonth(12);
        Activity month = menu("이달의 운세");
        assertEquals("2026년 12월 운세", text(month, R.id.titleTextView));
        assertFree(month, 1, 5);
        String december = text(month, R.id.content1);

        // A true fling moves one month forward, a false one moves back; 2026 month 12 becomes 2027
        // month 1, and going back restores the same text.
        fling(month.findViewById(R.id.scroll_contentview), true);
        assertEquals("2027년 1월 운세", text(month, R.id.titleTextView));
        assertNotEquals(december, text(month, R.id.content1));
        fling(month.findViewById(R.id.scroll_contentview), false);
        assertEquals("2026년 12월 운세", text(month, R.id.titleTextView));
        assertEquals(december, text(month, R.id.content1));
    }

    @Test
    public void tojungShowsThreeFreeSlotsAndYearPickerChangesYear() throws Exception {
        save(me());
        Settings.getInstance().setTargetYear(2027);
        Activity tojung = menu("토정비결");
        // Eight sections, of which the first three are free.
        assertFree(tojung, 3, 8);
        // 1990-05-15 in 2027: 163 (see SajuRulesTest).
        assertTrue(text(tojung, R.id.content2).startsWith("[토정비결 163 #1]"));
        assertEquals("2027년", text(tojung, R.id.changedTitle));

        // Tapping the year title opens a number picker. The confirmed year replaces the title and
        // changes the number, so the prefix no longer starts with 163.
        tojung.findViewById(R.id.changedTitle).performClick();
        AlertDialog picker = (AlertDialog) dialog();
        ((NumberPicker) picker.findViewById(R.id.picker_year)).setValue(2028);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2028년", text(tojung, R.id.changedTitle));
        assertFalse(text(tojung, R.id.content2).startsWith("[토정비결 163 "));
    }

    @Test
    public void newYearFromMenuShowsFirstSectionForTargetYear() throws Exception {
        save(me());
        Settings.getInstance().setTargetYear(2027);
        Activity newYear = menu("신년운세");
        // The menu entry opens NewYearActivity itself.
        assertTrue(newYear instanceof NewYearActivity);
        assertEquals("2027년 신년운세", text(newYear, R.id.titleTextView));
        assertFree(newYear, 1, 6);
        // 2027 is 정미: 정관 (8) and 정인 (10) to the 경 day stem; 2028 무신: 편인 (9) and 비견 (1).
        assertTrue(text(newYear, R.id.content1).startsWith("[연운 1,8,10,0] 홍길동님"));

        // A forward fling moves one year on, and the two numbers in the key change as the comment
        // above gives.
        fling(newYear.findViewById(R.id.scroll_contentview), true);
        assertEquals("2028년 신년운세", text(newYear, R.id.titleTextView));
        assertTrue(text(newYear, R.id.content1).startsWith("[연운 1,9,1,0]"));
    }

    @Test
    public void harmonyShowsFirstSectionWithBothNames() throws Exception {
        save(me(), partner());
        Activity harmony = menu("궁합");
        // Seven sections, of which only the first is free; the first text names both profiles.
        assertFree(harmony, 1, 7);
        assertTrue(text(harmony, R.id.content1).contains("홍길동님과 김영희님"));
        assertEquals("김영희", text(harmony, R.id.partnerName));
    }

    @Test
    public void sajuScreensShowFirstSectionOnly() throws Exception {
        // A name holding $1 shows that the name reaches the text as written, since in a regex
        // replacement string $1 would be read as a group reference.
        save(user("홍$1", Define.Sex.MAN, Define.DateType.Solar, 1990, 5, 15, 6));
        Activity saju = menu("정통사주");
        assertFree(saju, 1, 7);
        assertTrue(text(saju, R.id.content1).contains("홍$1님"));
        // The other saju screen has ten sections, and again only the first is free.
        assertFree(menu("당사주"), 1, 10);
    }

    @Test
    public void samjaeFollowsTheBirthAnimalAndSwipeMovesYear() throws Exception {
        save(me());
        // From 2027, four years in a row give these four states in this order for this birth; the
        // loop flings forward after each check.
        String[] expected = {"삼재가 아닙니다", "들어오는 삼재", "머무는 삼재", "나가는 삼재"};
        Settings.getInstance().setTargetYear(2027);
        Activity samjae = menu("삼재");
        for (int i = 0; i < expected.length; i++) {
            assertEquals((2027 + i) + "년 삼재", text(samjae, R.id.titleTextView));
            assertTrue(text(samjae, R.id.content1).startsWith("홍길동님은 " + expected[i]));
            fling(samjae.findViewById(R.id.scroll_contentview), true);
        }
        // After the loop's four forward flings the title would read 2031, so one back fling gives
        // 2030.
        fling(samjae.findViewById(R.id.scroll_contentview), false);
        assertEquals("2030년 삼재", text(samjae, R.id.titleTextView));
    }

    @Test
    public void nameReadingTakesThreeHangulSyllablesOnly() throws Exception {
        // With a two-syllable name, the screen toasts its request on opening and leaves the first
        // section hidden.
        save(user("길동", Define.Sex.MAN, Define.DateType.Solar, 1990, 5, 15, 6));
        Activity name = menu("이름풀이");
        assertEquals("이름을 한글 세글자로 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(name, R.id.content1));
        // Clears the toast record so the next assertion sees only the toast from the click.
        ShadowToast.reset();
        ((EditText) name.findViewById(R.id.nameExplain)).setText("abc");
        click(name, "풀이보기");
        assertEquals("이름을 한글 세글자로 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(name, R.id.content1));

        ((EditText) name.findViewById(R.id.nameExplain)).setText("홍길동");
        click(name, "풀이보기");
        // 홍 ㅎ 토, 길 ㄱ 목, 동 ㄷ 화
        assertTrue(text(name, R.id.content1).startsWith("[이름풀이 토,목,화]"));
    }
}
