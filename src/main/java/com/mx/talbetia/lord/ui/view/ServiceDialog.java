/*
 * Plays a short press effect on a view, which scales about its own centre to the given factor and
 * back.
 */
package com.mx.talbetia.lord.ui.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * @ClassName: ServiceDialog
 * @Description: 按钮点击效果
 */
public class ServiceDialog {
    /**
     * 按下时缩放到 scale 倍再复原
     */
    public static void ButtonClickZoomInAnimation(View view, float scale) {
        // Pivots at 0.5 of the view's own width and height keep the centre fixed; e.g. a scale of
        // 0.9 shrinks the view to 90% and returns it.
        ScaleAnimation animation = new ScaleAnimation(1f, scale, 1f, scale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        // One reverse repeat plays the 100 ms scale backwards, so the effect takes 200 ms and ends
        // at normal size; only drawing changes, not layout.
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
