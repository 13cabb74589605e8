// Stand-in for Facebook Audience Network's NativeAdsManager (ad service): loads no ad and reports the error to its listener.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread after the call returns, as the network would, so a listener set
     * just after this call still hears of the error.
     */
    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdError(new AdError("No ad service in this build"));
            }
        });
    }

    public NativeAd nextNativeAd() {
        return null;
    }
}
