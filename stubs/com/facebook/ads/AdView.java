// Stand-in for the Audience Network SDK's banner view (stubs/: the SDK is not served here, and no
// ad service is reached). A load answers later on the main thread: with an empty placement id the
// view hides, otherwise it shows the word "Ad" at its size.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (adSize.height * density)));
    }

    /**
     * Unlike the SDK, this load fetches nothing and reports to no listener, whatever the outcome.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId.isEmpty()) {
                    setVisibility(View.GONE);
                } else {
                    setText("Ad");
                }
            }
        });
    }
}
