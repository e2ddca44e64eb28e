/*
 * Holds the parsed personal-ads answer as a list of name and package-id pairs whose field names
 * match the answer's JSON keys.
 */
package com.Game.MathPuzzle.PersonalAdsView;

import java.util.ArrayList;

/**
 * The personal-ads server's answer: {"AdsArrayList": [{"name": ..., "link": ...}, ...]}.
 */
public class GsonRespone {
    public ArrayList<AdsClass> AdsArrayList;

    public static class AdsClass {
        /** The advertised app's name, as listed. */
        public String name;
        /** The advertised app's package id, which the store link takes. */
        public String link;
    }
}
