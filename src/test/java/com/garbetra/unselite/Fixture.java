package com.garbetra.unselite;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbetra.unselib.Define;
import com.garbetra.unselib.Settings;
import com.garbetra.unselib.data.User;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each test with a new app, as a fresh install would: the app's process-wide singletons are
 * dropped, since Robolectric keeps one process for all tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Fixture {
    protected Application app;

    @Before
    public void restart() throws Exception {
        for (Class<?> type : new Class<?>[]{UserManager.class, InAppService.class, InAppMenuList.class, Settings.class})
            for (Field field : type.getDeclaredFields())
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
        app = RuntimeEnvironment.getApplication();
    }

    protected static User user(String name, Define.Sex sex, Define.DateType type, int year, int month, int day, int time) {
        User user = new User();
        user._name = name;
        user._sex = sex.ordinal();
        user._dateType = type;
        user.setBirthDay(year, month, day);
        user.setBirthtime(time);
        return user;
    }

    /** The user born 1990-05-15 (solar) at slot 6, as the jobs describe. */
    protected static User me() {
        return user("홍길동", Define.Sex.MAN, Define.DateType.Solar, 1990, 5, 15, 6);
    }

    protected static User partner() {
        return user("김영희", Define.Sex.WOMAN, Define.DateType.Solar, 1992, 8, 30, 3);
    }

    /** Saves the users; the first is picked as the current user and the second as the partner. */
    protected UserManager save(User... users) {
        UserManager manager = UserManager.getInstance(app);
        for (User user : users)
            manager.setUser(user);
        manager.setMe(0);
        if (users.length > 1)
            manager.setYou(1);
        return manager;
    }

    protected MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the main menu's button and opens the screen it starts. */
    protected Activity menu(String label) throws Exception {
        MainActivity main = main();
        click(main, label);
        return follow(main);
    }

    /** Opens the screen that the activity last started, as the manifest resolves its intent. */
    protected Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), new Intent(intent)).setup().get();
    }

    protected static void click(Activity activity, String label) {
        View view = find(activity.getWindow().getDecorView(), label);
        assertTrue("no " + label, view != null && view.performClick());
        idle();
    }

    protected static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The text with the screens' non-breaking spaces read as spaces. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().replace('\u00A0', ' ');
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString().replace('\u00A0', ' ');
    }

    protected static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    protected static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A horizontal fling over the view, to the left (finger moving left) or right. */
    protected static void fling(View view, boolean left) {
        long time = SystemClock.uptimeMillis();
        float from = left ? 600 : 100, to = left ? 100 : 600;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 302, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, to, 304, 0));
        idle();
    }

    /** Waits for work that the app hands to a background thread, such as a list filter. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
