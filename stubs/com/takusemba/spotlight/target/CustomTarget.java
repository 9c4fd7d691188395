package com.takusemba.spotlight.target;

import android.app.Activity;
import android.view.View;

/**
 * Part of the replacement for the Spotlight walkthrough library: one step of the walkthrough, an
 * overlay view shown while its point view is marked.
 */
public class CustomTarget {

    private final long duration;
    private final View overlay, point;

    private CustomTarget(long duration, View overlay, View point) {
        this.duration = duration;
        this.overlay = overlay;
        this.point = point;
    }

    public long getDuration() {
        return duration;
    }

    public View getOverlay() {
        return overlay;
    }

    public View getPoint() {
        return point;
    }

    public static class Builder {

        private long duration;
        private View overlay, point;

        public Builder(Activity activity) {
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setOverlay(View overlay) {
            this.overlay = overlay;
            return this;
        }

        public Builder setPoint(View point) {
            this.point = point;
            return this;
        }

        public CustomTarget build() {
            return new CustomTarget(duration, overlay, point);
        }
    }
}
