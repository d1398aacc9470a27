/*
 * A driver built on the test runner rather than a check of behaviour. start builds the launcher
 * activity; startNext pumps the main looper until that activity asks to start another, then builds
 * that one from the recorded intent. print walks the resulting view tree and writes every visible
 * non-empty text, indented by depth, and a dialog still showing is printed after the screen.
 * GuideTest and LaunchTest reuse startNext to follow real navigation.
 */
package com.elnorix.newguidedesign;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorix.newguidedesign.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start. Robolectric, the app's host here, runs only inside JUnit, so this does the host's
 * part: it launches SplashActivity as the launcher would, lets the splash run its course, starts
 * the activity that the splash asks for and prints what that screen shows. It is not one of the
 * tests; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Activity screen = startNext(splash);
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        print(screen.getWindow().getDecorView(), "");
        // Only the latest dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    /** Runs the main looper until the activity starts another, and starts that one as Android would. */
    public static Activity startNext(Activity activity) throws Exception {
        Intent next;
        // The wait is bounded to twenty seconds of wall time, so a screen that never navigates
        // fails instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            // Virtual time advances 100 ms per round so that posted delays elapse, while the short
            // real sleep gives background work such as network fetches time to post its results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        if (next == null) {
            throw new AssertionError(activity.getClass().getSimpleName() + " started no activity");
        }
        // The intent's component names the class; asSubclass fails fast if it is not an Activity.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    private static void print(View view, String indent) {
        // A hidden view hides its whole subtree, so recursion stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
