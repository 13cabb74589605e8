// Stand-in for Facebook Audience Network's NativeAd (ad service): an ad that never loads, so it has no content.
package com.facebook.ads;

import android.view.View;
import android.widget.ImageView;

public class NativeAd {

    public static class Image {
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public void registerViewForInteraction(View view) {
    }
}
