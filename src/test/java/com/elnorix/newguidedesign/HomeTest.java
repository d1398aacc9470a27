/*
 * Tests the buttons and dialogs shared by IntroActivity and LastActivity: start and home
 * navigation chosen by USE_SLIDE, the star rating dialog, the share chooser, the loading spinner,
 * and the update prompt driven by the update prefs. Activities are built fresh for each check.
 * Their outgoing intents are read from the shadow rather than started, and the download case runs
 * against a file served by LocalServer.serve.
 */
package com.elnorix.newguidedesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amongu.youamon.uadviceamong.R;
import com.elnorix.newguidedesign.ui.IntroActivity;
import com.elnorix.newguidedesign.ui.LastActivity;
import com.elnorix.newguidedesign.ui.MainActivity;
import com.elnorix.newguidedesign.ui.pages.PageActivity;
import com.elnorix.newguidedesign.util.AppPrefs;
import com.elnorix.newguidedesign.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The home screen (IntroActivity) and the closing screen (LastActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The app's package id, which the store and share links end with.
     */
    private static final String PACKAGE = "com.amongu.youamon.uadviceamong";

    private final AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());

    private static Intent tap(Class<? extends Activity> screen, int button) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        activity.findViewById(button).performClick();
        // The intent the click asked to start, or null if none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startAndHomeOpenTheGuideAsUseSlideSays() {
        for (Intent opened : Arrays.asList(tap(IntroActivity.class, R.id.start_btn), tap(LastActivity.class, R.id.home_btn))) {
            assertEquals(PageActivity.class.getName(), opened.getComponent().getClassName());
            // Without USE_SLIDE the guide opens paged at index 0; the default of -1 makes a
            // missing extra fail.
            assertEquals(0, opened.getIntExtra("INDEX", -1));
        }
        prefs.putString("USE_SLIDE", "true");
        assertEquals(MainActivity.class.getName(), tap(IntroActivity.class, R.id.start_btn).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), tap(LastActivity.class, R.id.home_btn).getComponent().getClassName());
    }

    private static Intent rate(Activity activity, int star) {
        activity.findViewById(R.id.rate_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Every rating dialog shows the version label before any star is picked.
        assertEquals("Version 1.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        dialog.findViewById(star).performClick();
        dialog.findViewById(R.id.bt_submit_rate).performClick();
        // Submitting closes the rating dialog whatever the rating.
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void fourOrFiveStarsOpenTheStoreAndFewerThankYou() {
        for (Class<? extends Activity> screen : Arrays.asList(IntroActivity.class, LastActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Four stars lead to the market-scheme page of this package.
            assertEquals("market://details?id=" + PACKAGE, rate(activity, R.id.star_4).getDataString());

            // Three stars start nothing and show a separate thanks dialog without stars, which its
            // own button closes.
            assertNull(rate(activity, R.id.star_3));
            Dialog thanks = ShadowDialog.getLatestDialog();
            assertTrue(thanks.isShowing());
            assertNull(thanks.findViewById(R.id.star_1));
            thanks.findViewById(R.id.bt_close).performClick();
            assertFalse(thanks.isShowing());
        }
    }

    @Test
    public void shareOffersTheStoreLink() {
        for (Class<? extends Activity> screen : Arrays.asList(IntroActivity.class, LastActivity.class)) {
            Intent chooser = tap(screen, R.id.share_btn);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The shared text sits in the intent wrapped by the chooser.
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void spinnerShowsAndGoesAfterASecond() throws Exception {
        Robolectric.buildActivity(IntroActivity.class).setup();
        // The first dialog shown on creation is the spinner, whose content is a bare ProgressBar.
        Dialog hud = ShadowDialog.getShownDialogs().get(0);
        assertTrue(hud.isShowing());
        assertTrue(((ViewGroup) hud.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
        // Real time passes before the looper runs, so the dismissal due after one second has come
        // due; 1.5 s leaves margin.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hud.isShowing());
    }

    private IntroActivity downloadFromPrompt(String link, String directLink) {
        // update_active makes IntroActivity open the prompt; title and message fill its two text
        // views, updatePACKAGENAME holds either a download link or a package id, and
        // updateDIRECTLINK chooses which.
        prefs.putString("update_active", "true");
        prefs.putString("updateTITLE", "Version 2");
        prefs.putString("updateMSG", "New pages");
        prefs.putString("updatePACKAGENAME", link);
        prefs.putString("updateDIRECTLINK", directLink);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 2", ((TextView) prompt.findViewById(R.id.update_text_view_title)).getText().toString());
        assertEquals("New pages", ((TextView) prompt.findViewById(R.id.update_text_view_updates)).getText().toString());
        // The positive button starts the update, and idle runs whatever it posts.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return intro;
    }

    @Test
    public void updatePromptDownloadsTheDirectLink() throws Exception {
        // Storage permissions are granted up front so the download starts without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IntroActivity intro = downloadFromPrompt(LocalServer.serve("/update.apk", "update bytes"), "true");
        ProgressBar progress = ShadowDialog.getLatestDialog().findViewById(R.id.progress_bar_progress);

        String path = "";
        // Polls up to 500 times at 20 ms for the saved path, because the download finishes
        // asynchronously and only an idle main looper delivers its result.
        for (int i = 0; i < 500 && path.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            path = prefs.getString(PrefsStore.KEY_PATH);
        }
        assertEquals("update bytes", new String(Files.readAllBytes(new File(path).toPath())));
        // Once the file is saved, the progress bar reads 100 and the home screen is finishing.
        assertEquals(100, progress.getProgress());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void updatePromptAsksForStorageOrOpensTheStore() {
        prefs.putString("force_update", "true");
        // Without granted permissions, the direct-link path requests both storage permissions and
        // shows no progress bar yet.
        IntroActivity intro = downloadFromPrompt("http://127.0.0.1:9/update.apk", "true");
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(intro).getLastRequestedPermission().requestedPermissions));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNull(prompt.findViewById(R.id.progress_bar_progress));
        assertFalse(intro.isFinishing());
        // An empty permission result, as from a refusal, replaces the prompt with a new showing
        // dialog and leaves the screen open.
        intro.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertNotSame(prompt, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With updateDIRECTLINK false the value is a package id, and the button opens its Play
        // Store page through the store app, then finishes.
        IntroActivity home = downloadFromPrompt("com.example.next", "false");
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.next", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(home.isFinishing());
    }
}
