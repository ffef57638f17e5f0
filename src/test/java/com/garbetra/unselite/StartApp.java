/*
 * Runs a single Robolectric test from a plain main method, so the launcher screen is built and the
 * texts it shows are printed to standard output. main runs Launch through JUnitCore, prints each
 * failure's stack trace and exits with 0 on success or 1 otherwise. Launch takes the launcher
 * activity from the package manager's launch intent and walks its decor view depth first.
 */
package com.garbetra.unselite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here, from the manifest's launcher entry and prints
 * the texts the launched screen shows: mvn -q test-compile exec:java
 */
public class StartApp {
    public static void main(String[] args) {
        // The work goes through JUnitCore because RobolectricTestRunner sets up the Android
        // environment only inside a test run.
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The component's class is loaded and checked to be an Activity before Robolectric
            // builds it with that same intent.
            Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            print(Robolectric.buildActivity(launcher, intent).setup().get().getWindow().getDecorView());
        }

        private static void print(View view) {
            // A view that is not VISIBLE is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) return;
            // Text views with empty text print nothing.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                System.out.println(((TextView) view).getText());
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    print(((ViewGroup) view).getChildAt(i));
        }
    }
}
