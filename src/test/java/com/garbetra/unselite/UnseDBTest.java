/*
 * Checks the stored users and the readings database. Deleting a user shifts the saved selections,
 * and edits survive a restart. A screen leaves a section empty when its text rows are deleted.
 * Each lookup answers inside its key range and gives null or an empty list just past it. Rows are
 * taken out by writing to the unse table through a writable database.
 */
package com.garbetra.unselite;

import android.app.Activity;

import com.garbetra.unselib.Define;
import com.garbetra.unselib.data.UnseDB;
import com.garbetra.unselib.data.User;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UnseDBTest extends Fixture {
    @Test
    public void deletingShiftsTheChosenUsersAndAllSurviveRestart() throws Exception {
        // Three users, with the current user at index 2 and the partner at index 1.
        UserManager manager = save(partner(), me(), user("박철수", Define.Sex.MAN, Define.DateType.Lunar, 1985, 1, 1, 12));
        manager.setMe(2);
        manager.setYou(1);
        // A new start has read no selection yet when the delete comes.
        restart();
        manager = UserManager.getInstance(app);
        // After index 0 is deleted the selections must each move down by one, so getUser(1) is the
        // selected current user.
        manager.deletUser(0);
        User edited = manager.getUser(1);
        edited._name = "박영수";
        manager.setUser(edited);

        restart();
        manager = UserManager.getInstance(app);
        assertEquals(2, manager.getUserList().size());
        assertEquals("박영수", manager.getMe()._name);
        // The rename kept the user's other fields, as birthTime 12 shows.
        assertEquals(12, manager.getMe().birthTime);
        assertEquals("홍길동", manager.getPartner()._name);
    }

    @Test
    public void screenLeavesOutAMissingText() throws Exception {
        save(me());
        // Removes every row of one kind; that section becomes empty while the next one still shows
        // its own text.
        new UnseDB(app).getWritableDatabase().delete("unse", "kind = ?", new String[]{"오늘 코디운"});
        Activity today = menu("오늘의 운세");
        assertEquals("", text(today, R.id.content6).trim());
        assertTrue(text(today, R.id.content7).startsWith("[오늘 음식운 "));

        // The free first section stays empty, and the paid second one does not move into it.
        new UnseDB(app).getWritableDatabase().delete("unse", "kind = ? AND keys LIKE ?", new String[]{"정통사주", "1,%"});
        assertEquals("", text(menu("정통사주"), R.id.content1).trim());
    }

    @Test
    public void lookupsAnswerTheirKeyRangesOnly() {
        UnseDB db = new UnseDB(app);
        // getToday answers keys 1 through 600 and gives null at 601. The pairs below mark, in the
        // same way, the last key that answers and the first that does not.
        assertNotNull(db.getToday(1));
        assertNotNull(db.getToday(600));
        assertNull(db.getToday(601));
        assertNotNull(db.getTodayFood(60));
        assertNull(db.getTodayFood(61));
        assertNotNull(db.getTodayGetLuck(886));
        assertNull(db.getTodayGetLuck(887));
        // Month key 10 holds three texts for month 12, and key 11 holds none for month 1.
        assertEquals(3, db.getMonth(10, 12).size());
        assertTrue(db.getMonth(11, 1).isEmpty());
        assertNotNull(db.getPremiumNewYear(10, 10, 0, 22));
        assertNotNull(db.getPremiumNewYear(10, 0, 0, 74));
        assertNull(db.getPremiumNewYear(10, 10, 0, 74));
        assertEquals(18, db.getTojungForNewYearV2(863).size());
        assertTrue(db.getTojungForNewYearV2(864).isEmpty());
        // A text from this lookup holds blank lines between its parts.
        assertTrue(db.getTojungForNewYearV2(111).get(0).contains("\n\n"));
        assertNotNull(db.getHarmony(12, 10, 10));
        assertNull(db.getHarmony(12, 10, 1));
        assertNotNull(db.getJungTongSaju(5, 3, 0, 11));
        assertNull(db.getJungTongSaju(6, 3, 0, 11));
        assertNotNull(db.getDangSajuV2(11, 9));
        assertNull(db.getDangSajuV2(12, 0));
        assertNotNull(db.getFunnyHarmony(3, 3, 2));
        assertNull(db.getFunnyHarmony(4, 0, 2));
        assertNotNull(db.getFunnySaju(2, 12, 3));
        assertNull(db.getFunnySaju(3, 1, 3));
        assertNotNull(db.getNameExplain("수", "수", "수"));
        assertNull(db.getNameExplain("수", "수", "물"));
        assertEquals(22, db.getDreams().size());
        db.close();
    }
}
