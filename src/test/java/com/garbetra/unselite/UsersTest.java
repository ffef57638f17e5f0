/*
 * Covers the launcher start, adding a user through AddUserActivity, and the list screen where
 * users are edited, deleted and picked as current user or partner. Several tests call restart()
 * before reading users back, and the asserts then check what was kept. The last test follows a
 * menu press made with no user or partner chosen: the user list opens first, and the reading
 * starts only after the list returns RESULT_OK.
 */
package com.garbetra.unselite;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.garbetra.unselib.Define;
import com.garbetra.unselib.data.MCalendar;
import com.garbetra.unselib.data.User;
import com.garbetra.unselite.DefineUnseLite.MenuID;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UsersTest extends Fixture {
    @Test
    public void launcherCreatesDatabaseAndShowsMenuAndUser() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is taken from the manifest's launch intent rather than named.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        // Starting the launcher creates unse.db at the database path.
        assertTrue(app.getDatabasePath("unse.db").exists());
        assertNotNull(find(main.getWindow().getDecorView(), "신년운세"));

        // With only a woman's profile saved, the main screen shows that profile's name and the
        // woman icon.
        save(partner());
        main = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals("김영희", text(main, R.id.meName));
        assertEquals(R.drawable.main_woman, shadowOf(((ImageView) main.findViewById(R.id.meIcon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void addedUserIsKeptAcrossRestart() throws Exception {
        Activity add = Robolectric.buildActivity(AddUserActivity.class, new Intent("com.garbetra.unselite.intent.adduser")).setup().get();
        ((EditText) add.findViewById(R.id.name)).setText("김영희");
        ((RadioGroup) add.findViewById(R.id.sex)).check(R.id.sexWoman);
        ((RadioGroup) add.findViewById(R.id.birthType)).check(R.id.birthLunarLeap);
        add.findViewById(R.id.birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) dialog();
        // DatePickerDialog counts months from 0, so 1 here is the second month.
        date.updateDate(2023, 1, 10);
        // The saved date checked below shows that the picked date is kept after dismiss.
        date.dismiss();
        add.findViewById(R.id.birthTime).performClick();
        AlertDialog time = (AlertDialog) dialog();
        // Row 12 shows as 모름 once confirmed, and it is stored as birthTime 12.
        time.getListView().performItemClick(null, 12, 12);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("모름", text(add, R.id.birthTime));
        // Back closes the list without keeping the tapped time.
        add.findViewById(R.id.birthTime).performClick();
        time = (AlertDialog) dialog();
        time.getListView().performItemClick(null, 3, 3);
        // cancel closes the list the way back does, so row 3 is dropped and birthTime stays 12.
        time.cancel();
        idle();
        click(add, "저장");
        assertTrue(add.isFinishing());

        restart();
        User user = UserManager.getInstance(app).getUser(0);
        assertEquals("김영희", user._name);
        assertEquals(Define.Sex.WOMAN.ordinal(), user._sex);
        assertEquals(Define.DateType.Lunar_leap, user._dateType);
        assertEquals(12, user.birthTime);
        // 윤2월 10일 of 2023 is 31 March.
        MCalendar solar = user.getSolarDate();
        // MCalendar's MONTH gives 3 for March, so it counts from 1, unlike the date picker.
        assertEquals(3, solar.get(MCalendar.MONTH));
        assertEquals(31, solar.get(MCalendar.DAY_OF_MONTH));
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        Activity add = Robolectric.buildActivity(AddUserActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.name)).setText("");
        click(add, "저장");
        // The refusal comes as an alert message; the activity stays open and no user is stored.
        assertEquals("이름을 입력하세요.", text(dialog(), android.R.id.message));
        assertFalse(add.isFinishing());
        assertTrue(UserManager.getInstance(app).getUserList().isEmpty());
    }

    @Test
    public void listEditsAndDeletesButNotTheChosenPair() throws Exception {
        save(me(), partner(), user("박철수", Define.Sex.MAN, Define.DateType.Lunar, 1985, 1, 1, 0));
        restart();
        UserManager manager = UserManager.getInstance(app);
        Activity list = Robolectric.buildActivity(UserListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.userList);

        // Rows 0 and 1 hold the current user and the partner, and deleting either one only shows a
        // message naming that role. Deleting row 2 goes through and leaves two users.
        for (int row = 0; row < 2; row++) {
            find(rows.getChildAt(row), "삭제").performClick();
            assertTrue(text(dialog(), android.R.id.message).contains(row == 0 ? "현재 사용자" : "파트너"));
        }
        find(rows.getChildAt(2), "삭제").performClick();
        idle();
        assertEquals(2, manager.getUserList().size());

        find(rows.getChildAt(1), "수정").performClick();
        // peek leaves the intent queued for follow, and the intent is kept so the result can be
        // handed back for it.
        Intent editing = shadowOf(list).peekNextStartedActivity();
        Activity edit = follow(list);
        EditText name = edit.findViewById(R.id.name);
        assertEquals("김영희", name.getText().toString());
        name.setText("이영희");
        click(edit, "저장");
        // RESULT_OK is handed back to the list for that intent; after idle the partner has the new
        // name and row 1 shows it.
        shadowOf(list).receiveResult(editing, Activity.RESULT_OK, null);
        idle();
        assertEquals("이영희", manager.getPartner()._name);
        assertNotNull(find(rows.getChildAt(1), "이영희"));
    }

    @Test
    public void editOnScrolledListOpensThatRowsUser() throws Exception {
        // Thirty users are enough for the list to scroll.
        User[] users = new User[30];
        for (int i = 0; i < users.length; i++)
            users[i] = user("사용자" + i, Define.Sex.MAN, Define.DateType.Solar, 1990, 1, 1 + i, 0);
        save(users);
        Activity list = Robolectric.buildActivity(UserListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.userList);
        rows.setSelection(20);
        idle();
        // After scrolling, the first child view is no longer position 0. Its edit button must send
        // its adapter position as userIndex, not its child index.
        find(rows.getChildAt(0), "수정").performClick();
        assertEquals(rows.getFirstVisiblePosition(), shadowOf(list).getNextStartedActivity().getIntExtra("userIndex", -1));
        assertTrue(rows.getFirstVisiblePosition() > 0);
    }

    @Test
    public void tapPicksUserOrPartnerFromTitleBar() throws Exception {
        UserManager manager = save(me(), partner(), user("박철수", Define.Sex.MAN, Define.DateType.Solar, 1985, 1, 1, 0));
        Activity list = Robolectric.buildActivity(UserListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.userList);
        // A tap in plain mode makes that row's user current and closes the list.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        assertEquals("박철수", manager.getMe()._name);
        assertTrue(list.isFinishing());

        Activity harmony = menu("궁합");
        // Opened from the partner area, the list changes the partner and leaves the current user
        // as it was.
        harmony.findViewById(R.id.partnerLayout).performClick();
        list = follow(harmony);
        rows = list.findViewById(R.id.userList);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals("홍길동", manager.getPartner()._name);
        assertEquals("박철수", manager.getMe()._name);
    }

    @Test
    public void menuWithoutUserOpensListThenReopens() throws Exception {
        MainActivity main = main();
        click(main, "정통사주");
        // With no user saved, the menu starts the user list instead of the reading.
        Intent list = shadowOf(main).peekNextStartedActivity();
        assertEquals("com.garbetra.unselite.intent.userlist", list.getAction());
        UserManager manager = save(me(), partner());
        // -1 clears both choices, so the list tap has to pick one.
        manager.setMe(-1);
        manager.setYou(-1);
        follow(main).<ListView>findViewById(R.id.userList).performItemClick(null, 0, 0);
        // Once the list reports RESULT_OK, the main screen starts the reading that was asked for.
        shadowOf(main).receiveResult(list, Activity.RESULT_OK, null);
        assertEquals("com.garbetra.unselite.intent.jungtongsaju", shadowOf(main).getNextStartedActivity().getAction());

        // The harmony menus want a partner too: the list picks one in partner mode.
        click(main, "궁합");
        list = shadowOf(main).peekNextStartedActivity();
        follow(main).<ListView>findViewById(R.id.userList).performItemClick(null, 1, 1);
        assertEquals("김영희", manager.getPartner()._name);
        shadowOf(main).receiveResult(list, Activity.RESULT_OK, null);
        assertEquals("com.garbetra.unselite.intent.harmony", shadowOf(main).getNextStartedActivity().getAction());

        // Backing out of the list without a partner opens nothing again.
        manager.setYou(-1);
        click(main, "재미로 보는 궁합");
        list = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(list, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
