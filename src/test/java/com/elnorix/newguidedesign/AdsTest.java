/*
 * Sets ad-related prefs, opens the page, home, closing and slide screens, and checks which
 * network's AdView ends up visible in each container and how many interstitial dialogs show. Every
 * test starts from enableEveryAd: ShowAllAds is on, each network flag is true, each unit id is
 * non-empty and the interstitial step is 1. Tests then switch single settings off. An ad is
 * recognised as a visible TextView reading "Ad", whether inside a container or as a dialog's
 * content.
 */
package com.elnorix.newguidedesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amongu.youamon.uadviceamong.R;
import com.google.android.gms.ads.AdRequest;
import com.elnorix.newguidedesign.ui.IntroActivity;
import com.elnorix.newguidedesign.ui.LastActivity;
import com.elnorix.newguidedesign.ui.MainActivity;
import com.elnorix.newguidedesign.ui.pages.Pag2Activity;
import com.elnorix.newguidedesign.ui.pages.PageActivity;
import com.elnorix.newguidedesign.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The ads that the config's flags pick, as the stand-in SDKs show them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Every ad unit key the screens read; the setup fills each with a non-empty id, and one test
     * blanks them all.
     */
    private static final String[] IDS = {"ad_unit_banner", "ad_unit_banner_rect", "ad_unit_banner_rect_intro_last",
            "ad_unit_inter", "FACEBOOK_ADS_BANNER_PLACEMENT_ID", "FACEBOOK_ADS_RECT_PLACEMENT_ID",
            "FACEBOOK_ADS_RECT_INTRO_LAST_PLACEMENT_ID", "FACEBOOK_ADS_INTERS_PLACEMENT_ID"};

    /**
     * Writes go to the application's prefs file, which the opened activities read, so each setting
     * must be made before open.
     */
    private final AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());

    @Before
    public void enableEveryAd() {
        prefs.putBoolean("ShowAllAds", true);
        prefs.putString("interstitial_step", "1");
        for (String flag : Arrays.asList("admob_inter_enable", "fb_inter_enable", "admob_banner_enable",
                "admob_banner_rect_enable", "admob_banner_intro_last_rect_enable", "fb_banner_enable",
                "fb_rect_enable", "fb_rect__intro_last_enable")) {
            prefs.putString(flag, "true");
        }
        for (String id : IDS) {
            prefs.putString(id, "unit-" + id);
        }
    }

    private static Activity open(Class<? extends Activity> screen, int index) {
        // INDEX selects the guide page; setup runs the activity through create, start and resume,
        // and idle then flushes posted work such as ad loads.
        Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("INDEX", index)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The ad showing in the container, or null. */
    private static View ad(Activity activity, int container) {
        ViewGroup group = activity.findViewById(container);
        // A hidden container counts as showing no ad, so the loop stops at once when it is not
        // visible.
        for (int i = 0; group.getVisibility() == View.VISIBLE && i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The cast assumes every child of the container is a TextView; the first visible one
            // reading "Ad" wins.
            if (child.getVisibility() == View.VISIBLE && ((TextView) child).getText().toString().equals("Ad")) {
                return child;
            }
        }
        return null;
    }

    private static int interstitialsShown() {
        int shown = 0;
        // Counts every dialog shown since the test began, so later opens within one test add to
        // the earlier count instead of resetting it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            // Dismissed dialogs and dialogs whose content is not an "Ad" label are skipped.
            if (dialog.isShowing() && content instanceof TextView && ((TextView) content).getText().toString().equals("Ad")) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void pagesShowBannerRectangleAndInterstitialOfTheNetworksPicked() {
        // With both networks enabled, PageActivity puts the Facebook rectangle and the Google
        // banner in place, and Pag2Activity swaps them.
        Activity page = open(PageActivity.class, 0);
        assertTrue(ad(page, R.id.rect_ad_container) instanceof com.facebook.ads.AdView);
        assertTrue(ad(page, R.id.banner_ad_container) instanceof com.google.android.gms.ads.AdView);
        // One interstitial per page at step 1; the count reaches 2 after the second page because
        // the earlier dialog still counts.
        assertEquals(1, interstitialsShown());

        page = open(Pag2Activity.class, 1);
        assertTrue(ad(page, R.id.rect_ad_container) instanceof com.google.android.gms.ads.AdView);
        assertTrue(ad(page, R.id.banner_ad_container) instanceof com.facebook.ads.AdView);
        assertEquals(2, interstitialsShown());

        // admob_only forces both containers to Google views; fb_only, with admob_only cleared,
        // forces both to Facebook.
        prefs.putString("admob_only", "true");
        page = open(PageActivity.class, 0);
        assertTrue(ad(page, R.id.rect_ad_container) instanceof com.google.android.gms.ads.AdView);
        assertTrue(ad(page, R.id.banner_ad_container) instanceof com.google.android.gms.ads.AdView);

        prefs.putString("admob_only", "false");
        prefs.putString("fb_only", "true");
        page = open(Pag2Activity.class, 1);
        assertTrue(ad(page, R.id.rect_ad_container) instanceof com.facebook.ads.AdView);
        assertTrue(ad(page, R.id.banner_ad_container) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void homeAndClosingScreensShowTheRectangleOfTheNetworkPicked() {
        // IntroActivity and LastActivity have one adContainer, and its network follows admob_only
        // alone.
        for (Class<? extends Activity> screen : Arrays.asList(IntroActivity.class, LastActivity.class)) {
            prefs.putString("admob_only", "false");
            assertTrue(ad(open(screen, 0), R.id.adContainer) instanceof com.facebook.ads.AdView);
            prefs.putString("admob_only", "true");
            assertTrue(ad(open(screen, 0), R.id.adContainer) instanceof com.google.android.gms.ads.AdView);
        }
    }

    @Test
    public void noAdShowsWithoutShowAllAdsOrWithAnEmptyId() {
        prefs.putBoolean("ShowAllAds", false);
        for (Class<? extends Activity> screen : Arrays.asList(PageActivity.class, Pag2Activity.class, IntroActivity.class)) {
            Activity activity = open(screen, 0);
            // IntroActivity's rectangle sits in adContainer, hence the different id.
            assertNull(ad(activity, screen == IntroActivity.class ? R.id.adContainer : R.id.rect_ad_container));
        }
        assertNull(ad(open(PageActivity.class, 0), R.id.banner_ad_container));
        assertEquals(0, interstitialsShown());

        prefs.putBoolean("ShowAllAds", true);
        // With ShowAllAds back on, blank unit ids alone must keep every banner, rectangle and
        // interstitial away.
        for (String id : IDS) {
            prefs.putString(id, "");
        }
        for (Class<? extends Activity> screen : Arrays.asList(PageActivity.class, Pag2Activity.class)) {
            Activity page = open(screen, 0);
            assertNull(ad(page, R.id.rect_ad_container));
            assertNull(ad(page, R.id.banner_ad_container));
        }
        assertEquals(0, interstitialsShown());
    }

    @Test
    public void interstitialStepSkipsPages() {
        // With step 2, the pages at index 1 and 3 show no interstitial and the page at index 2
        // shows one.
        prefs.putString("interstitial_step", "2");
        open(Pag2Activity.class, 1);
        open(PageActivity.class, 3);
        assertEquals(0, interstitialsShown());
        open(Pag2Activity.class, 2);
        assertEquals(1, interstitialsShown());
    }

    @Test
    public void aBannerThatLoadsAgainStaysInItsContainer() {
        // admob_only makes every container hold a Google AdView, so the cast in the inner loop
        // holds.
        prefs.putString("admob_only", "true");
        for (Class<? extends Activity> screen : Arrays.asList(IntroActivity.class, LastActivity.class, PageActivity.class, Pag2Activity.class)) {
            Activity activity = open(screen, 1);
            for (int container : new int[]{R.id.adContainer, R.id.banner_ad_container, R.id.rect_ad_container}) {
                // Screens lack some of the three containers; a missing id returns null and is
                // skipped.
                if (activity.findViewById(container) != null) {
                    com.google.android.gms.ads.AdView banner = (com.google.android.gms.ads.AdView) ad(activity, container);
                    // A second load is driven by hand; the same view object must still be the ad
                    // in its container afterwards.
                    banner.loadAd(new AdRequest.Builder().build());
                    shadowOf(Looper.getMainLooper()).idle();
                    assertSame(banner, ad(activity, container));
                }
            }
        }
    }

    private static int interstitialsAfterSelecting(int slide) {
        // A fresh MainActivity on each call; subtracting the count taken before isolates the
        // dialogs caused by the selection.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int before = interstitialsShown();
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.view_pager_slide)).setCurrentItem(slide);
        return interstitialsShown() - before;
    }

    @Test
    public void evenSlidesShowAdmobAndOddOnesFacebook() {
        // With the Facebook id blank, slide 2 shows one interstitial and slide 3 none; with the
        // AdMob id blank and the Facebook one set, the counts swap, so even slides use AdMob and
        // odd ones Facebook.
        prefs.putString("FACEBOOK_ADS_INTERS_PLACEMENT_ID", "");
        assertEquals(1, interstitialsAfterSelecting(2));
        assertEquals(0, interstitialsAfterSelecting(3));

        prefs.putString("FACEBOOK_ADS_INTERS_PLACEMENT_ID", "unit");
        prefs.putString("ad_unit_inter", "");
        assertEquals(0, interstitialsAfterSelecting(2));
        assertEquals(1, interstitialsAfterSelecting(3));
    }
}
