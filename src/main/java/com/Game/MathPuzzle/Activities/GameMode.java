/*
 * Mode picker that shows a banner ad and three animated buttons. Each button stores its mode (1, 2
 * or 3) through Preferencemaster.setMode, then opens GameLevel and finishes. GameLevel reads the
 * mode from preferences, not from the "gmode" extra that is also attached.
 */
package com.Game.MathPuzzle.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.Game.MathPuzzle.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GameMode extends AppCompatActivity {
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_game_mode);
        // The banner is requested each time the screen is created. No listener is set, so a failed
        // load just leaves the view empty.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        easyButton = (ImageView) findViewById(R.id.md_easy);
        mediumButton = (ImageView) findViewById(R.id.md_medium);
        hardButton = (ImageView) findViewById(R.id.md_hard);
        titleImage=(ImageView)findViewById(R.id.img_mathpuzzletitle);
        Animation title_ani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.level1);
        titleImage.startAnimation(title_ani);
        // Each button gets its own Animation instance from the same resource, so the three run
        // independently.
        Animation easy_ani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lock_transaction);
        easyButton.startAnimation(easy_ani);
        Animation mid_ani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lock_transaction);
        mediumButton.startAnimation(mid_ani);
        Animation hard_ani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lock_transaction);
        hardButton.startAnimation(hard_ani);
        easyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setMode is called after startActivity, but the new activity's onCreate runs only
                // after this handler returns. SharedPreferences updates its in-memory value on
                // apply(), so GameLevel already sees the new mode.
                startActivity(new Intent(GameMode.this,GameLevel.class).putExtra("gmode",1));
                Preferencemaster.setMode(1);
                finish();
            }
        });
        mediumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameMode.this,GameLevel.class).putExtra("gmode",2));
                Preferencemaster.setMode(2);
                finish();
            }
        });
        hardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameMode.this,GameLevel.class).putExtra("gmode",3));
                Preferencemaster.setMode(3);
                finish();
            }
        });
    }

    /**
     * All view references are assigned in onCreate before any listener can fire.
     */
    ImageView easyButton,mediumButton,hardButton,titleImage;

}
