// Stand-in for the ad SDK: plain native ad data that a run or a test builds and hands to
// AdNetwork.nativeAd.
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;

import java.util.Collections;
import java.util.List;

public class NativeAdvanceData implements INativeAdvanceData {
    private final String title, desc, clickBnText, imgUrl, logoUrl;
    private final boolean valid;
    private INativeAdvanceInteractListener listener;

    public NativeAdvanceData(String title, String desc, String clickBnText, String imgUrl,
                             String logoUrl, boolean valid) {
        this.title = title;
        this.desc = desc;
        this.clickBnText = clickBnText;
        this.imgUrl = imgUrl;
        this.logoUrl = logoUrl;
        this.valid = valid;
    }

    @Override public boolean isAdValid() { return valid; }

    @Override public List<INativeAdFile> getImgFiles() {
        return Collections.singletonList(() -> imgUrl);
    }

    @Override public INativeAdFile getLogoFile() { return () -> logoUrl; }

    @Override public String getTitle() { return title; }

    @Override public String getDesc() { return desc; }

    @Override public String getClickBnText() { return clickBnText; }

    @Override public void setInteractListener(INativeAdvanceInteractListener listener) {
        this.listener = listener;
    }

    /** A click on any of the given views reports a click; binding reports the impression. */
    @Override public void bindToView(Context context, NativeAdvanceContainer container,
                                     List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onClick());
        }
        listener.onShow();
    }
}
