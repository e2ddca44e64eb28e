/*
 * Draws its text in a font that each instance loads from the app's assets when a layout inflates
 * it.
 */
package com.Game.MathPuzzle.FontView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's font, assets/fonts/AdCB.ttf.
 */
public class AdCBTextView extends TextView {
    public AdCBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AdCB.ttf"));
    }
}
