package com.takusemba.spotlight;

/**
 * Part of the replacement for the Spotlight walkthrough library (see Spotlight).
 */
public interface OnSpotlightStateChangedListener {

    void onStarted();

    void onEnded();
}
