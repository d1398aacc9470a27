/*
 * Launch screen that can pull a JSON config from the network into AppPrefs, plays a logo
 * animation, then sets the ShowAllAds flag and opens IntroActivity. onCreate takes one of two
 * paths. When AppUtils.canFetchConfig allows it, FetchConfigTask downloads and stores the config
 * and starts the animation from onPostExecute; otherwise the animation starts at once. prefs is
 * assigned before the task starts because saveConfigValue writes through it. The end of the
 * animation is the only point that leaves this screen.
 */
package com.elnorix.newguidedesign.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.amongu.youamon.uadviceamong.R;
import com.elnorix.newguidedesign.util.AppPrefs;
import com.elnorix.newguidedesign.util.AppUtils;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class SplashActivity extends AppCompatActivity {

    /**
     * Decided once in onCreate and read only there, to choose between fetching and animating
     * directly.
     */
    private boolean shouldFetchConfig;

    private AppPrefs prefs;

    /**
     * doInBackground runs off the main thread, and onPostExecute runs back on it, where starting
     * the view animation is allowed.
     */
    class FetchConfigTask extends AsyncTask<String, Integer, String> {

        String tag = FetchConfigTask.class.getSimpleName();

        @Override
        protected String doInBackground(String... strings) {

            try {

                // The URL comes from the guide.config.url system property when it is set, and from
                // the default shown otherwise.
                Connection connection = Jsoup.connect(System.getProperty("guide.config.url", "https://configs.example/guide_config.json"));
                // Jsoup refuses responses whose content type is not HTML or XML unless told to
                // ignore it, and this response is JSON.
                connection.ignoreContentType(true);
                String onlineJSONString = connection.execute().body();

                JSONObject jsonObject = new JSONObject(onlineJSONString);
                Iterator<String> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    // Only top-level keys are read, and getString turns non-string values into
                    // text. For example, a JSON true is stored as "true", the form the
                    // equals("true") checks elsewhere compare against.
                    String value = jsonObject.getString(key); // get value of each key
                    saveConfigValue(key, value);
                }

            } catch (JSONException | IOException e) {
                // On a network or parse error the trace is printed and the method still returns,
                // so the splash still moves on. Keys saved before the error stay saved, and the
                // rest keep their earlier values.
                e.printStackTrace();
            }

            // The result is only logged in onPostExecute.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            animateLogo();
            Log.d(tag + " onPostExecute", "" + result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Log.d(tag + " onProgressUpdate", "You are in progress update ... " + values[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * With GPOnlyTraffic "true", ShowAllAds is true only when AppUtils.getInstallSource returns
     * "GP". With any other GPOnlyTraffic value, it is always true.
     */
    private void saveAdsFlag(){

        String installSource = AppUtils.getInstallSource(this);
        if ((prefs.getString("GPOnlyTraffic")).equals("true")) {
            Log.d("installSRC", "onCreate: " + installSource);
            if (!installSource.equals("GP")) {
                prefs.putBoolean("ShowAllAds", Boolean.FALSE);
            } else {
                prefs.putBoolean("ShowAllAds", Boolean.TRUE);
            }
        }else { // Show regardless of traffic source
            prefs.putBoolean("ShowAllAds", Boolean.TRUE);
        }

    }

    /**
     * Each config value is stored as a string under its JSON key, overwriting any earlier value.
     */
    private void saveConfigValue(String key, String value){
        Log.d("fistAdsInit", "fistAdsInit: " + key + " value= " + value);
        prefs.putString(key, value);
    }

    private void showVersionInfo(){
        TextView labelVersionText = findViewById(R.id.versionName);
        labelVersionText.setText(getString(R.string.version, AppUtils.getVersionName(this)));
        TextView labelCopyRightText = findViewById(R.id.copyrightText);
        labelCopyRightText.setText(getString(R.string.team, AppUtils.getCopyrightYear()));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void enableFullscreen(){
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // OR-ing the flag keeps the window's other flags set.
        winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(winParams);
    }

    private void animateLogo() {
        ImageView logo = findViewById(R.id.logo);
        Animation splashAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash);

        splashAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Runs after the fetch has finished, when there is one, so GPOnlyTraffic here
                // reflects the fetched config.
                saveAdsFlag();
                Intent nextActivity = new Intent(SplashActivity.this, IntroActivity.class);
                startNextActivity(nextActivity);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        logo.startAnimation(splashAnimation);
    }

    private void startNextActivity(Intent nextActivity) {
        // Together, CLEAR_TOP and finish keep the splash off the back stack.
        nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(nextActivity);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        shouldFetchConfig = AppUtils.canFetchConfig(this);

        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT) onward, which is why this check
        // matches the @TargetApi on enableFullscreen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            enableFullscreen();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        prefs = new AppPrefs(getApplicationContext());

        if (shouldFetchConfig) {
            new FetchConfigTask().execute();
        } else {
            animateLogo();
        }

        showVersionInfo();
    }

}
