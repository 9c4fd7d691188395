package com.takusemba.spotlight;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.takusemba.spotlight.target.CustomTarget;

/**
 * Replacement for the Spotlight walkthrough library, which no registry here serves. start() lays
 * a dimmed layer over the activity's window that shows one target's overlay at a time and rings
 * its point view; a touch on the layer moves on to the next target, and after the last one the
 * layer fades away.
 */
public class Spotlight {

    private final Activity activity;
    private long duration;
    private TimeInterpolator interpolator;
    private CustomTarget[] targets;
    private boolean closedOnTouchedOutside;
    private OnSpotlightStateChangedListener listener;
    private FrameLayout layer;
    private int current = -1;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Spotlight setAnimation(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public Spotlight setTargets(CustomTarget... targets) {
        this.targets = targets;
        return this;
    }

    public Spotlight setClosedOnTouchedOutside(boolean closedOnTouchedOutside) {
        this.closedOnTouchedOutside = closedOnTouchedOutside;
        return this;
    }

    public Spotlight setOnSpotlightStateListener(OnSpotlightStateChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring.setColor(Color.WHITE);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(6f);
        layer = new FrameLayout(activity) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                if (current < targets.length) {
                    View point = targets[current].getPoint();
                    int[] at = new int[2], own = new int[2];
                    point.getLocationInWindow(at);
                    getLocationInWindow(own);
                    // This stub marks the point with a white ring drawn over a layer that stays
                    // dimmed throughout. The library instead clears the target's shape out of the
                    // dimmed layer, so the point shows through undimmed.
                    canvas.drawCircle(at[0] - own[0] + point.getWidth() / 2f, at[1] - own[1] + point.getHeight() / 2f,
                            Math.max(point.getWidth(), point.getHeight()) / 2f + 8f, ring);
                }
                super.dispatchDraw(canvas);
            }
        };
        layer.setBackgroundColor(0xCC000000);
        layer.setOnClickListener(v -> {
            if (closedOnTouchedOutside && current < targets.length)
                next();
        });
        layer.setAlpha(0f);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator);
        if (listener != null)
            listener.onStarted();
        next();
    }

    private void next() {
        layer.removeAllViews();
        if (++current == targets.length) {
            layer.animate().alpha(0f).setDuration(duration).setInterpolator(interpolator).withEndAction(() -> {
                ((ViewGroup) layer.getParent()).removeView(layer);
                if (listener != null)
                    listener.onEnded();
            });
            return;
        }
        View overlay = targets[current].getOverlay();
        overlay.setAlpha(0f);
        layer.addView(overlay);
        overlay.animate().alpha(1f).setDuration(targets[current].getDuration()).setInterpolator(interpolator);
    }
}
