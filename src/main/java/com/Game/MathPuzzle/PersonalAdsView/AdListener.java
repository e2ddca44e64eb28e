/*
 * One callback through which a tapped personal ad hands over its package id.
 */
package com.Game.MathPuzzle.PersonalAdsView;

/**
 * Told when a personal ad is tapped; url is the package id of the advertised app.
 */
public interface AdListener {
    void onaddclick(String url);
}
