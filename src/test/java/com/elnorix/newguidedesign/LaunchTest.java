package com.elnorix.newguidedesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.amongu.youamon.uadviceamong.R;
import com.elnorix.newguidedesign.ui.IntroActivity;
import com.elnorix.newguidedesign.ui.SplashActivity;
import com.elnorix.newguidedesign.util.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());

    @After
    public void forgetServer() {
        // The property is process-wide, so each test clears it to keep the next one from reading
        // an old server.
        System.clearProperty("guide.config.url");
    }

    private Activity launch() throws Exception {
        // Builds the splash and follows it to whatever screen it starts.
        return AppStart.startNext(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void splashShowsVersionFetchesConfigAndOpensHome() throws Exception {
        System.setProperty("guide.config.url", LocalServer.serve("/guide_config.json",
                "{\"USE_SLIDE\": true, \"interstitial_step\": 3, \"updateTITLE\": \"New\"}"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.versionName)).getText().toString());
        assertTrue(((TextView) splash.findViewById(R.id.copyrightText)).getText().toString()
                .contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertTrue(AppStart.startNext(splash) instanceof IntroActivity);
        // Config values of any JSON type are stored as strings: true becomes "true" and 3 becomes
        // "3".
        assertEquals("true", prefs.getString("USE_SLIDE"));
        assertEquals("3", prefs.getString("interstitial_step"));
        assertEquals("New", prefs.getString("updateTITLE"));
        // Without GPOnlyTraffic, ShowAllAds is set true.
        assertTrue(prefs.getBoolean("ShowAllAds"));
    }

    @Test
    public void gpOnlyTrafficShowsAdsOnlyToPlayInstalls() throws Exception {
        System.setProperty("guide.config.url", LocalServer.serve("/guide_config.json", "{\"GPOnlyTraffic\": true}"));
        launch();
        // With GPOnlyTraffic, ShowAllAds is false while the installer is unknown and turns true
        // once the Play Store is the installer.
        assertFalse(prefs.getBoolean("ShowAllAds"));

        Context app = RuntimeEnvironment.getApplication();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        launch();
        assertTrue(prefs.getBoolean("ShowAllAds"));
    }

    @Test
    public void splashMovesOnWithoutConfig() throws Exception {
        // An unreachable config URL makes the fetch fail, yet the splash still reaches
        // IntroActivity.
        System.setProperty("guide.config.url", "http://127.0.0.1:9/guide_config.json");
        assertTrue(launch() instanceof IntroActivity);

        System.setProperty("guide.config.url", LocalServer.serve("/guide_config.json", "{\"USE_SLIDE\": true}"));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the config is not applied even though the server is up, so
        // USE_SLIDE reads as the empty default.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(launch() instanceof IntroActivity);
        assertEquals("", prefs.getString("USE_SLIDE"));
    }
}
