/*
 * A final FrameLayout holding one SDK MediaView as its only child, created in every constructor
 * with the same id and exposed through getMediaView. Each constructor hands its context and
 * attributes to the inner view too, then sets that view's size to wrap content.
 */
package com.br.belvavan.ad.sd.ads.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.br.R;
import com.qq.e.ads.nativ.MediaView;

/**
 * 视频播放控件
 */
public final class JMediaView extends FrameLayout {
    private MediaView mediaView;

    public JMediaView(Context context) {
        super(context);
        mediaView = new MediaView(context);
        mediaView.setId(R.id.mediaView);
        addView(mediaView);
        // getLayoutParams is non-null here because addView without params gives the child the
        // FrameLayout's default params, MATCH_PARENT both ways, which are then switched to
        // WRAP_CONTENT.
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        mediaView.setLayoutParams(layoutParams);
    }

    public JMediaView(Context context, AttributeSet attr) {
        super(context, attr);
        // The same AttributeSet styles both the outer layout and the inner MediaView.
        mediaView = new MediaView(context,attr);
        mediaView.setId(R.id.mediaView);
        addView(mediaView);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        mediaView.setLayoutParams(layoutParams);
    }

    public JMediaView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        mediaView = new MediaView(context,attr,defStyleAttr);
        mediaView.setId(R.id.mediaView);
        addView(mediaView);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        mediaView.setLayoutParams(layoutParams);
    }

    /**
     * The four-argument FrameLayout constructor needs API 21 or later; defStyleRes reaches only
     * the outer layout, since the MediaView gets three arguments.
     */
    public JMediaView(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        super(context, attr, defStyleAttr, defStyleRes);
        mediaView = new MediaView(context,attr,defStyleAttr);
        mediaView.setId(R.id.mediaView);
        addView(mediaView);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        mediaView.setLayoutParams(layoutParams);
    }

    public MediaView getMediaView() {
        return mediaView;
    }
}
