/*
 * Closing screen of the guide that offers rate, share and home actions and may show one
 * medium-rectangle ad. onCreate inflates the layout and creates AppPrefs, then calls bindViews
 * before bindClickListeners, because the listeners are attached to the fields bindViews fills. Ads
 * are requested only when the stored ShowAllAds flag is true, and loadAds picks the AdMob or
 * Facebook network from string prefs. The rating field is shared state: the star listeners in the
 * rate dialog write it and the submit button reads it.
 */
package com.elnorix.newguidedesign.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.amongu.youamon.uadviceamong.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.elnorix.newguidedesign.util.AppPrefs;
import com.elnorix.newguidedesign.util.AppUtils;
import com.elnorix.newguidedesign.ui.pages.PageActivity;

import java.util.Objects;
import java.util.Random;

public class LastActivity extends AppCompatActivity {
    LinearLayout adContainer;
    private CardView rateButton;
    private CardView shareButton;
    private CardView homeButton;
    /**
     * Star value last tapped in the rate dialog, from 1 to 5; it stays 0 until a star is tapped.
     */
    private int rating = 0;
    /**
     * Held in a field so the listener's onAdLoaded can attach this same view once loading
     * finishes.
     */
    private com.google.android.gms.ads.AdView bannerAdView;
    private AppPrefs prefs;

    private void bindClickListeners() {

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showRateDialog();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getActivity supplies the activity, since this inside the anonymous listener
                // refers to the listener, not to LastActivity.
                AppUtils.shareApp(getActivity());
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent nextActivity;
                // Any USE_SLIDE value other than "true" opens the paged layout at its first page;
                // e.g. "false" gives PageActivity with INDEX 0.
                if ( (prefs.getString("USE_SLIDE")).equals("true"))
                {
                    nextActivity = new Intent(LastActivity.this, MainActivity.class);
                }else { // use paged layout
                    nextActivity = new Intent(LastActivity.this, PageActivity.class);
                    nextActivity.putExtra("INDEX", 0);
                }

                // finish is not called, so LastActivity stays on the back stack under the screen
                // opened here.
                startActivity(nextActivity);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }

    private void bindViews() {

        adContainer = findViewById(R.id.adContainer);
        rateButton = findViewById(R.id.rate_btn);
        homeButton = findViewById(R.id.home_btn);
        shareButton = findViewById(R.id.share_btn);
    }

    /**
     * Picks one ad network. With randomize "true", nextInt(2) yields 0 or 1: 0 loads the AdMob
     * rectangle and returns, and 1 falls through to the Facebook ad. Otherwise admob_only "true"
     * loads AdMob, and every other case, fb_only included, reaches the Facebook ad. Either loader
     * may still show nothing if its own enable flag is not "true".
     */
    private void loadAds() {

        if ( prefs.getString("randomize").equals("true")){
            Random random = new Random();

            int r = random.nextInt(2);

            Log.d("IntroActivity--", "loadAds: " + r );


            if (r == 0) {
                loadAdmobRectBanner();
                return;
            }

        }else if (prefs.getString("admob_only").equals("true")) {

            loadAdmobRectBanner();
            return;
        } else if (prefs.getString("fb_only").equals("true")) {
        }

        showFacebookRectAd();

    }

    /**
     * Builds a title-less, cancelable rate dialog whose stars update rating. Submit sends a rating
     * of 4 or 5 to AppUtils.rateApp. Anything lower, including 0 when no star was tapped, goes to
     * the thank-you dialog.
     */
    private void showRateDialog(){

        final Dialog dialog = new Dialog(LastActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        dialog.setCancelable(true);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Copies the current window attributes and overrides only the size, so the other
        // attributes are kept when lp is applied after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView tv = dialog.findViewById(R.id.tv_version);
        tv.setText("Version 1.0");

        dialog.findViewById(R.id.bt_submit_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only 4 or 5 count; e.g. a rating of 3 takes the else branch. Both branches
                // dismiss first so the two dialogs are never stacked.
                if (rating > 3) {
                    dialog.dismiss();
                    AppUtils.rateApp(LastActivity.this);
                } else {
                    dialog.dismiss();
                    showRateThankYouDialog();
                }
            }
        });

        ImageButton bt_close = dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        final CheckBox star1 = dialog.findViewById(R.id.star_1);
        final CheckBox star2 = dialog.findViewById(R.id.star_2);
        final CheckBox star3 = dialog.findViewById(R.id.star_3);
        final CheckBox star4 = dialog.findViewById(R.id.star_4);
        final CheckBox star5 = dialog.findViewById(R.id.star_5);

        // Each star sets rating to its number, checks every star up to it and unchecks those after
        // it, so the row is always a filled run. For example, tapping star 2 after star 4 leaves
        // stars 1 and 2 checked. The tapped star is checked again because a CheckBox toggles
        // itself on click, which would otherwise turn an already checked star off.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rating = 1;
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

                rating = 2;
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

                rating = 3;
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

                rating = 4;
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

                rating = 5;
                star1.setChecked(true);
                star2.setChecked(true);
                star3.setChecked(true);
                star4.setChecked(true);
                star5.setChecked(true);
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Facebook rectangle ad, gated on fb_rect__intro_last_enable. The view is added and the
     * container made visible before the ad finishes loading.
     */
    private void showFacebookRectAd(){
        if (!prefs.getString("fb_rect__intro_last_enable").equals("true"))  return;

        Log.d("IntroActivity--", "showFbRectBannerAd: ");

        AdView fbRectBanner = new AdView(this, prefs.getString("FACEBOOK_ADS_RECT_INTRO_LAST_PLACEMENT_ID"), AdSize.RECTANGLE_HEIGHT_250);
        adContainer.addView(fbRectBanner);
        fbRectBanner.loadAd();
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * AdMob medium rectangle, gated on admob_banner_intro_last_rect_enable. Unlike the Facebook
     * path, this view joins the container only in onAdLoaded, so a load that never succeeds leaves
     * the container untouched.
     */
    private void loadAdmobRectBanner(){

        if (!prefs.getString("admob_banner_intro_last_rect_enable").equals("true")) return;

        try {
            bannerAdView = new com.google.android.gms.ads.AdView(this);
            bannerAdView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
            bannerAdView.setAdUnitId(prefs.getString("ad_unit_banner_rect_intro_last"));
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
                    // Removing first keeps a repeated onAdLoaded from adding the same view twice,
                    // which Android rejects with IllegalStateException because a view can have
                    // only one parent.
                    adContainer.removeView(bannerAdView);
                    adContainer.addView(bannerAdView);
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {

                }
            });

        } catch (Exception e) {
            // Any exception while building or requesting the ad is only logged, and the screen
            // carries on without the ad.
            Log.e("IntroActivity--", "showBannerAd: " + e );
        }
    }

    /**
     * Dialog shown for ratings below 4. It has only a close button and uses the same transparent,
     * wrap-content window setup as the rate dialog.
     */
    private void showRateThankYouDialog(){

        final Dialog dialog = new Dialog(LastActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_thank_you);
        dialog.setCancelable(true);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageButton bt_close = dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last);
        prefs = new AppPrefs(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        bindViews();
        bindClickListeners();

        // ShowAllAds is the boolean the splash screen stores from the install source; when it is
        // false, no ad code runs on this screen.
        if(prefs.getBoolean("ShowAllAds")) {
            loadAds();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
    }

    public Activity getActivity() {
        return LastActivity.this;
    }



}
