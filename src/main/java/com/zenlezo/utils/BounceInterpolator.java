/*
 * Maps animation time t to 1 - e^(-t/mAmplitude)·cos(mFrequency·t). At t=0 the result is 0, it
 * rises above 1 wherever the cosine is negative, and its swings around 1 shrink by the factor
 * e^(-t/mAmplitude).
 */
package com.zenlezo.utils;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {
    double mAmplitude;
    double mFrequency;

    public BounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }
}
