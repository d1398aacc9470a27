/*
 * Start screen that reads string flags from AppPrefs by key, shows a spinning HUD for about one
 * second, and may also show an ad banner and an update prompt. The start button opens MainActivity
 * or PageActivity at index 0, chosen by the "USE_SLIDE" flag. The rate and share buttons open a
 * star dialog or hand off to AppUtils. The update prompt either opens the store listing or, when
 * "updateDIRECTLINK" is "true", checks storage permissions and runs DownloadTask. That task writes
 * the file under external storage, reports progress into the download dialog's bar, saves the path
 * through PrefsStore and finishes the activity. onCreate must create config and bind views before
 * listeners and ad loading use them.
 */
package com.elnorix.newguidedesign.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amongu.youamon.uadviceamong.R;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.elnorix.newguidedesign.util.AppPrefs;
import com.elnorix.newguidedesign.util.AppUtils;
import com.elnorix.newguidedesign.util.PrefsStore;
import com.elnorix.newguidedesign.ui.pages.PageActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class IntroActivity extends AppCompatActivity {

    /**
     * Hosts whichever banner is loaded; the code makes it visible only when an ad view has been
     * added to it.
     */
    LinearLayout adContainer;
    private AppPrefs config;
    private CardView startButton;
    private CardView rateButton;
    private CardView shareButton;
    /**
     * Rating picked in the star dialog, from 1 to 5, with 0 meaning nothing picked yet. It is a
     * field, so it keeps its last value when the dialog is reopened, even though the new dialog's
     * checkboxes start fresh.
     */
    private int selectedRating = 0;
    /**
     * Kept as a field so the onAdLoaded listener can detach and reattach this same view.
     */
    private com.google.android.gms.ads.AdView bannerAdView;
    /**
     * Null until showDownloadDialog inflates its layout, so updateProgress only works after that
     * dialog has been shown.
     */
    private ProgressBar progressBar;
    private TextView progressText;
    private KProgressHUD progressHud;

    /**
     * Returns at once unless "update_active" is exactly the string "true", so "TRUE" or a missing
     * value shows nothing. It runs from onCreate and again after every permission answer.
     */
    @SuppressLint("InflateParams")
    private void showUpdateDialog() {
        if (!config.getString("update_active").equals("true")) {
            return;
        }
        @SuppressLint("InflateParams")
        View messageView = getLayoutInflater().inflate(R.layout.update_message, null);

        TextView updateTitle = messageView.findViewById(R.id.update_text_view_title);
        TextView updateBody = messageView.findViewById(R.id.update_text_view_updates);

        updateTitle.setText(config.getString("updateTITLE"));
        updateBody.setText(config.getString("updateMSG"));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Install Update");
        builder.setView(messageView);
        /** on click listener for download */
        builder.setPositiveButton(getResources().getString(R.string.download_now), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // One value serves two purposes: it is the store id for the listing and, on the
                // direct-link path, the URL that DownloadTask opens as text[0].
                String packagename = config.getString("updatePACKAGENAME");
                if (config.getString("updateDIRECTLINK").equals("true")) {
                    // Both read and write storage must be granted. Otherwise both are requested
                    // with request code 0, and onRequestPermissionsResult shows this prompt again
                    // whatever the answer was.
                    if (ContextCompat.checkSelfPermission(IntroActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(IntroActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // The date goes into the file name in dd-MM-yyyy form, so two downloads on
                        // the same day produce the same name, and the second overwrites the first.
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat dt = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        // The dialog is shown before the task starts so progressBar and
                        // progressText exist before the first onProgressUpdate reaches
                        // updateProgress.
                        showDownloadDialog();
                        new DownloadTask().execute(packagename, getString(R.string.app_name) + "- Player-" + dt.format(new Date()) + ".apk");
                    } else {
                        ActivityCompat.requestPermissions(IntroActivity.this, new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                0);
                    }
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packagename));
                    // Restricting the intent to this package makes the store app open the listing
                    // instead of a browser chooser.
                    i.setPackage("com.android.vending");
                    startActivity(i);
                }
                // A direct download finishes the screen itself once the file is saved.
                if (config.getString("force_update").equals("true") && !config.getString("updateDIRECTLINK").equals("true")) {
                    finish();
                }
            }
        });
        // This runs only when the button is pressed. Because the dialog is cancelable, dismissing
        // it with back or an outside touch skips the force_update finish.
        builder.setNegativeButton(getResources().getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // If user click no then dialog box is canceled.
                dialog.cancel();
                if (config.getString("force_update").equals("true")) {
                    finish();
                }
            }
        });
        builder.setCancelable(true);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.show();
    }

    /**
     * Must run after bindViews, since it dereferences the three cards. The flags are read only
     * when a button is clicked, not when this method runs.
     */
    private void setupClickListeners() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (config.getString("USE_SLIDE").equals("true")) {
                    intent = new Intent(IntroActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(IntroActivity.this, PageActivity.class);
                    intent.putExtra("INDEX", 0);
                }
                startActivity(intent);
                // Called right after startActivity so the custom enter and exit animations apply
                // to this transition.
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRateDialog();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.shareApp(getActivity());
            }
        });
    }

    /**
     * Runs on the UI thread through onProgressUpdate; for example, a value of 42 shows as
     * "Downloading : 42%".
     */
    public void updateProgress(Integer progress) {
        progressBar.setProgress(progress);
        progressText.setText("Downloading : " + progress + "%");
    }

    /**
     * Returns the outer activity so the anonymous share listener can pass it to AppUtils.shareApp.
     */
    public Activity getActivity() {
        return IntroActivity.this;
    }

    /**
     * Not cancelable, so the only way out is the exit button, which finishes the activity; nothing
     * here cancels the running DownloadTask.
     */
    @SuppressLint("InflateParams")
    private void showDownloadDialog() {
        @SuppressLint("InflateParams") View messageView = getLayoutInflater().inflate(R.layout.download_bar_layout, null);
        progressBar = messageView.findViewById(R.id.progress_bar_progress);
        progressText = messageView.findViewById(R.id.text_view_progress_progress);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.downloading_label);
        builder.setView(messageView);
        builder.setNegativeButton(getResources().getString(R.string.exit_label), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.setCancelable(false);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.show();
    }

    private void bindViews() {
        adContainer = findViewById(R.id.adContainer);
        startButton = findViewById(R.id.start_btn);
        rateButton = findViewById(R.id.rate_btn);
        shareButton = findViewById(R.id.share_btn);
    }

    /**
     * "randomize" takes precedence: nextInt(2) gives 0 or 1 with equal chance, so 0 loads AdMob
     * and 1 loads Facebook. Next comes "admob_only", then "fb_only", and any other case falls back
     * to Facebook. Each loader still checks its own enable flag, so a chosen network that is
     * disabled shows nothing and the other network is not tried.
     */
    private void loadAds() {

        if (this.config.getString("randomize").equals("true")) {
            Random rand = new Random();
            int num = rand.nextInt(2);
            Log.d("IntroActivity--", "loadAds: " + num);

            if (num == 0) {
                loadAdmobBannerAd();
            } else {
                loadFbRectBannerAd();
            }
        } else if (this.config.getString("admob_only").equals("true")) {
            loadAdmobBannerAd();
        } else if (this.config.getString("fb_only").equals("true")) {
            loadFbRectBannerAd();
        } else {
            loadFbRectBannerAd();
        }
    }

    /**
     * Builds a borderless dialog on a transparent window. Its wrap-content size is copied into
     * lwmp before show() and applied only after show().
     */
    private void showRateDialog() {
        Dialog dialog = new Dialog(IntroActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        dialog.setCancelable(true);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lwmp = new WindowManager.LayoutParams();
        lwmp.copyFrom(dialog.getWindow().getAttributes());
        lwmp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lwmp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView versionTv = dialog.findViewById(R.id.tv_version);

        // The version text is a fixed string, not read from the installed package.
        versionTv.setText("Version 1.0");

        dialog.findViewById(R.id.bt_submit_rate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A rating of 4 or 5 goes on to AppUtils.rateApp. Ratings 1 to 3, or 0 when no
                // star was clicked, get the thank-you dialog instead.
                if (selectedRating > 3) {
                    dialog.dismiss();
                    AppUtils.rateApp(IntroActivity.this);
                } else {
                    dialog.dismiss();
                    showThankYouDialog();
                }

            }
        });

        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The five checkboxes act as one bar: clicking star n sets selectedRating to n, checks
        // stars 1 to n and clears the rest. For example, star 3 leaves 1, 2 and 3 checked and 4
        // and 5 cleared. Setting the clicked box to true undoes the toggle the click itself made,
        // so clicking a star that is already filled keeps it filled.
        final CheckBox star1 = dialog.findViewById(R.id.star_1);
        final CheckBox star2 = dialog.findViewById(R.id.star_2);
        final CheckBox star3 = dialog.findViewById(R.id.star_3);
        final CheckBox star4 = dialog.findViewById(R.id.star_4);
        final CheckBox star5 = dialog.findViewById(R.id.star_5);

        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRating = 1;
                star2.setChecked(false);
                star3.setChecked(false);
                star4.setChecked(false);
                star5.setChecked(false);

                star1.setChecked(true);

            }
        });


        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRating = 2;

                star3.setChecked(false);
                star4.setChecked(false);
                star5.setChecked(false);

                star1.setChecked(true);
                star2.setChecked(true);

            }
        });

        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRating = 3;

                star4.setChecked(false);
                star5.setChecked(false);

                star1.setChecked(true);
                star2.setChecked(true);
                star3.setChecked(true);


            }
        });

        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRating = 4;

                star5.setChecked(false);

                star1.setChecked(true);
                star2.setChecked(true);
                star3.setChecked(true);
                star4.setChecked(true);
            }
        });

        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRating = 5;

                star1.setChecked(true);
                star2.setChecked(true);
                star3.setChecked(true);
                star4.setChecked(true);
                star5.setChecked(true);
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lwmp);

    }

    /**
     * The view is added and the container shown before the ad finishes loading, unlike the AdMob
     * path, which waits for onAdLoaded.
     */
    private void loadFbRectBannerAd() {
        if (!config.getString("fb_rect__intro_last_enable").equals("true")) {
            return;
        }

        Log.d("IntroActivity--", "showFbRectBannerAd: ");
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, config.getString("FACEBOOK_ADS_RECT_INTRO_LAST_PLACEMENT_ID"), AdSize.RECTANGLE_HEIGHT_250);
        adContainer.addView(adView);
        adView.loadAd();
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The banner enters the container only in onAdLoaded. Any exception while building it is
     * logged and leaves no banner.
     */
    private void loadAdmobBannerAd() {
        if (!config.getString("admob_banner_intro_last_rect_enable").equals("true")) {
            return;
        }
        try {
            this.bannerAdView = new com.google.android.gms.ads.AdView(this);
            this.bannerAdView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
            this.bannerAdView.setAdUnitId(config.getString("ad_unit_banner_rect_intro_last"));
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdLoaded() {
                    // Removing first means a later onAdLoaded for the same view does not call
                    // addView on a view that already has this parent, which addView rejects.
                    adContainer.removeView(bannerAdView);
                    adContainer.addView(bannerAdView);
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                }
            });
        } catch (Exception e) {
            Log.e("IntroActivity--", "showBannerAd: " + e);
        }
    }

    /**
     * Uses the same transparent, wrap-content window setup as the rate dialog; its only action is
     * closing.
     */
    private void showThankYouDialog() {
        Dialog dialog = new Dialog(IntroActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_thank_you);
        dialog.setCancelable(true);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lwmp = new WindowManager.LayoutParams();
        lwmp.copyFrom(dialog.getWindow().getAttributes());
        lwmp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lwmp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lwmp);

    }

    /**
     * The order matters. The layout must be set before bindViews, and config must exist before
     * loadAds. The HUD is shown, then the update prompt, and a Timer dismisses the HUD on its own
     * background thread after 1000 ms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        config = new AppPrefs(IntroActivity.this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        bindViews();
        setupClickListeners();

        // Ads load only when the "ShowAllAds" boolean is set; the string flags in loadAds then
        // pick the network.
        if (config.getBoolean("ShowAllAds")) {
            loadAds();
        }

        progressHud = KProgressHUD.create(this);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setCancellable(true);
        progressHud.setAnimationSpeed(4);
        progressHud.setDimAmount(0.8f);
        progressHud.show();


        showUpdateDialog();

        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                progressHud.dismiss();
            }
        }, 1000);

    }

    /**
     * The request code and grant results are ignored. After a denial the prompt simply returns,
     * and pressing download asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The prompt closed when storage was asked for; it comes back with the answer.
        showUpdateDialog();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Takes the URL and the file name as strings, reports progress as percentage strings, and
     * always returns null as its result. Success is signalled through outputPath instead.
     */
    @SuppressLint("StaticFieldLeak")
    class DownloadTask extends AsyncTask<String, String, String> {

        /**
         * Stays null unless every byte was written and both streams closed without an exception;
         * onPostExecute branches on it.
         */
        private String outputPath = null;

        public boolean isExistingDirectory(String dirPath) {
            File filePath = new File(dirPath);
            return filePath.exists() && filePath.isDirectory();

        }

        @Override
        protected String doInBackground(String... text) {
            int count;
            InputStream input = null;
            OutputStream output = null;

            try {
                URL url = new URL(text[0]);

                // This connection is used only to read the content length, which is -1 when
                // unknown. The bytes come from a separate url.openStream() request.
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100%
                // progress bar
                int lengthOfFile = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(),
                        8192);

                // Target folder is the external storage root plus the app name.
                String dirPath = Environment.getExternalStorageDirectory()
                        .toString()
                        + "/"
                        + getResources().getString(R.string.app_name);

                if (!isExistingDirectory(dirPath)) {
                    File downloadDirectory = new File(dirPath);
                    // Return values are ignored; if the folder still cannot be made,
                    // FileOutputStream throws and the catch leaves outputPath null.
                    downloadDirectory.mkdirs();
                    downloadDirectory.mkdir();
                }

                String fileName = text[1];

                // Opens in overwrite mode, so an existing file with this name is replaced.
                output = new FileOutputStream(dirPath + "/" + fileName);


                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lengthOfFile > 0) {
                        // Runs only when the length is known. For example, 5120 of 10240 bytes
                        // gives (5120 * 100) / 10240 = 50. total is a long, so the multiplication
                        // does not overflow for large files.
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    }

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // Set only after both closes succeed, so a failure part way through never records
                // a partial file as done.
                outputPath = dirPath + "/" + fileName;

            } catch (Exception e) {
                // on failure outputPath stays null and an error is shown
            } finally {
                // Closing again is harmless, because closing an already closed stream has no
                // effect; this covers the paths where an exception skipped the closes above.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    // nothing is left to release
                }
            }

            return null;
        }

        /**
         * Parses the percentage string back into an int on the UI thread; it relies on
         * showDownloadDialog having bound the progress views.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            updateProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {
            // On failure the screen stays open with an error toast. On success the path is saved
            // through PrefsStore, the screen is finished, and this is the finish the positive
            // button relies on for direct downloads.
            if (outputPath == null) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.download_error),
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.download_successful),
                        Toast.LENGTH_LONG).show();
                PrefsStore.Editor editor = PrefsStore.edit(IntroActivity.this);
                editor.setPath(outputPath);
                editor.apply();
                finish();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
