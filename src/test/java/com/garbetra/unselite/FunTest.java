/*
 * Drives the two fun-reading screens and checks the bracketed prefixes their texts begin with,
 * which give the reading kind and its key numbers. The harmony test covers the star-sign section,
 * the animal-sign section that stays hidden until its button is pressed, the blood-type spinner
 * dialog and the name-stroke dialog. The saju test covers the star-sign section, a second section
 * behind a button, and its own spinner dialog. assertAnswers is shared by both tests and walks
 * every spinner entry against the key it should produce.
 */
package com.garbetra.unselite;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Spinner;

import com.garbetra.unselib.data.User;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FunTest extends Fixture {
    /** Picks every spinner entry and checks the dialog's text for it. */
    private static void assertAnswers(Dialog dialog, String kind, int entries) {
        Spinner spinner = dialog.findViewById(R.id.blood_type_spinner);
        assertEquals(entries, spinner.getCount());
        // Runs from the last entry down, so each step selects an entry different from the one
        // selected before it.
        for (int position = entries - 1; position >= 0; position--) {
            spinner.setSelection(position);
            // The text is read only after idle(), so it reflects the selection just made.
            idle();
            // For 재미궁합 the 16 entries form a 4 by 4 grid counted from 0, so position 9 gives
            // "2,2,1" (9 / 4 = 2, 9 % 4 = 1). For 재미사주 the 8 entries form two groups of four
            // counted from 1, so position 5 gives "2,2,2".
            String keys = kind.equals("재미궁합") ? "2," + position / 4 + "," + position % 4
                    : "2," + (position < 4 ? 1 : 2) + "," + (position % 4 + 1);
            assertTrue(text(dialog, R.id.content1).startsWith("[" + kind + " " + keys + "]"));
        }
    }

    @Test
    public void funnyHarmonyShowsSignsAndBothDialogs() throws Exception {
        save(me(), partner());
        Activity harmony = menu("재미로 보는 궁합");
        // 1990-05-15 황소 (4), 말 (6); 1992-08-30 처녀 (8), 원숭이 (8)
        assertEquals("별자리 궁합(황소|처녀)", text(harmony, R.id.content1_title));
        // The prefix starts with section 1 and then gives the two star-sign numbers from the
        // comment above.
        assertTrue(text(harmony, R.id.content1).startsWith("[재미궁합 1,4,8]"));
        assertEquals("띠 궁합(말|원숭이)", text(harmony, R.id.content2_title));
        // The animal-sign text stays hidden until button2 is pressed; its prefix then starts with
        // 3 and gives the two animal numbers.
        assertFalse(shown(harmony, R.id.content2));
        harmony.findViewById(R.id.button2).performClick();
        assertTrue(text(harmony, R.id.content2).startsWith("[재미궁합 3,6,8]"));

        harmony.findViewById(R.id.button3).performClick();
        // This dialog has 16 entries, one for each pair of the two people's blood types.
        assertAnswers(dialog(), "재미궁합", 16);

        harmony.findViewById(R.id.button4).performClick();
        // 홍6+김5 = 11 ♡, 길5+영5 = 10 ♡, 동5+희5 = 10 ♡
        assertEquals("홍길동 ♥ 김영희\n\n♡♡♡", text(dialog(), R.id.content1));
        // The keys take names of two or three syllables only.
        User partner = UserManager.getInstance(app).getPartner();
        // setUser stores the four-syllable name, so the next press shows the refusal text instead
        // of hearts.
        partner._name = "남궁영희";
        UserManager.getInstance(app).setUser(partner);
        harmony.findViewById(R.id.button4).performClick();
        assertEquals("홍길동 ♥ 남궁영희\n\n이름 궁합은 두 글자나 세 글자 이름만 볼 수 있습니다.", text(dialog(), R.id.content1));
    }

    @Test
    public void funnySajuShowsStarSignAndBloodDialog() throws Exception {
        save(me());
        Activity saju = menu("재미로 보는 사주");
        assertEquals("별자리운세(황소)", text(saju, R.id.content1_title));
        // The star-sign key uses 5 here, while the harmony screen keys the same sign as 4.
        assertTrue(text(saju, R.id.content1).startsWith("[재미사주 1,5,0] 성격 -"));
        saju.findViewById(R.id.button2).performClick();
        assertTrue(text(saju, R.id.content2).startsWith("[재미사주 3,1,7]"));
        saju.findViewById(R.id.button3).performClick();
        // The saju dialog has 8 entries, which assertAnswers keys as two groups of four.
        assertAnswers(dialog(), "재미사주", 8);
    }
}
