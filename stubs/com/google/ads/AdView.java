package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner view. It is not the ad SDK: it requests and shows no ads,
 * and only lets the screens that hold a banner inflate and run.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the request and shows nothing, as there is no ad service here. */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
