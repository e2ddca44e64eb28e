/*
 * Shows the four levels of the mode stored in Preferencemaster, each with a star total, and opens
 * Stagelevel for the level that is tapped. Progress comes from MathDatabaseHelper.getTotalStars
 * per mode and level. Sticky unlock flags in Preferencemaster decide whether a level's lock is
 * already lifted, and the first unlock also calls unlockFirstStage. An AdMob interstitial is
 * created in onCreate. It is loaded only when ads are enabled, is shown on level clicks if it is
 * ready, and reloads itself after each close.
 */
package com.Game.MathPuzzle.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Game.MathPuzzle.R;
import com.Game.MathPuzzle.config.AdConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Level picker for the mode stored in Preferencemaster. Level 1 is always open. Levels 2 to 4
 * unlock once the previous level has at least 25 of its 36 stars.
 */
public class GameLevel extends AppCompatActivity {
    /**
     * Created in onCreate whether or not ads are enabled; it is loaded only when
     * AdConfig.adsEnabled is true.
     */
    private InterstitialAd interstitialAd;

    private InterstitialAd createInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            // Reloads as soon as the ad is dismissed, so the next level click can show a fresh ad.
            @Override
            public void onAdClosed() {
                requestAd();
            }
        });
        return interstitialAd;
    }

    /**
     * If the ad is missing or not loaded, nothing is shown and the click carries on
     * without an ad.
     */
    private void showInterstitial() {
        // Show the ad if it's ready
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Any load result arrives through the listener set in createInterstitial, and isLoaded() stays
     * false until a load succeeds.
     */
    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Back from level selection always goes to the mode picker, then this activity finishes.
        super.onBackPressed();
        startActivity(new Intent(GameLevel.this,GameMode.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_game_level);

        //Init admob publisher
        interstitialAd = createInterstitial();
        if(AdConfig.adsEnabled){
            MobileAds.initialize(getApplicationContext(), AdConfig.admobAppId);
            requestAd();
        }
        
        level1Image =(ImageView)findViewById(R.id.lv1);
        level2Image =(ImageView)findViewById(R.id.lv2);
        level3Image =(ImageView)findViewById(R.id.lv3);
        level4Image =(ImageView)findViewById(R.id.lv4);
        score1Text=(TextView)findViewById(R.id.tv1);
        score2Text=(TextView)findViewById(R.id.tv2);
        score3Text=(TextView)findViewById(R.id.tv3);
        score4Text=(TextView)findViewById(R.id.tv4);
        level1Layout=(RelativeLayout)findViewById(R.id.rly_1);
        level2Layout=(RelativeLayout)findViewById(R.id.rly_2);
        level3Layout=(RelativeLayout)findViewById(R.id.rly_3);
        level4Layout=(RelativeLayout)findViewById(R.id.rly_4);
        lock2Image=(ImageView) findViewById(R.id.lv_lock2);
        lock3Image=(ImageView) findViewById(R.id.lv_lock3);
        lock4Image=(ImageView) findViewById(R.id.lv_lock4);
        progressDb = new MathDatabaseHelper(getApplicationContext());
        Animation level1_ani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.level1);
        level1Layout.startAnimation(level1_ani);
        Animation level2_ani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.level2);
        level2Layout.startAnimation(level2_ani);
        Animation level3_ani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.level3);
        level3Layout.startAnimation(level3_ani);
        Animation level4_ani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.level4);
        level4Layout.startAnimation(level4_ani);
        // Levels 2 to 4 start disabled and only the checks below enable them. Level 1 is never
        // disabled.
        level2Image.setEnabled(false);
        level3Image.setEnabled(false);
        level4Image.setEnabled(false);

        // The mode is read from preferences rather than from the intent. The keys 1, 2 and 3 map
        // to the prefixes easy, medium and hard of the unlock flags, for example "medium3".
        mode= Preferencemaster.getMode();
        if(mode==1) difficulty="easy";
        if (mode==2) difficulty="medium";
        if (mode==3) difficulty="hard";
        // Mode and level are passed as strings, for example mode 2 level 1 becomes ("2","1").
        score1=progressDb.getTotalStars(mode+"","1");
        // The flag makes an unlock sticky. Once set, the level stays open whatever the count later
        // reads, and unlockFirstStage runs only on the first crossing of 25.
        if(Preferencemaster.getFlag(difficulty+"2")==false){
            if(score1>=25){
                level2Image.setEnabled(true);
                lock2Image.setVisibility(View.GONE);
                progressDb.unlockFirstStage(mode+"","2");
                Preferencemaster.setFlag(difficulty+"2",true);
            }}else{
            level2Image.setEnabled(true);
            lock2Image.setVisibility(View.GONE);
        }

        // Same gate one step further: the stars of level 2 decide level 3, with the flag key
        // difficulty+"3".
        score2=progressDb.getTotalStars(mode+"","2");
        if(Preferencemaster.getFlag(difficulty+"3")==false){
            if(score2>=25){
                level3Image.setEnabled(true);
                lock3Image.setVisibility(View.GONE);
                progressDb.unlockFirstStage(mode+"","3");
                Preferencemaster.setFlag(difficulty+"3",true);
            } }else {
            level3Image.setEnabled(true);
            lock3Image.setVisibility(View.GONE);
        }
        // The stars of level 3 decide level 4, with the flag key difficulty+"4".
        score3=progressDb.getTotalStars(mode+"","3");
        if (Preferencemaster.getFlag(difficulty+"4")==false){
            if(score3>=25){
                level4Image.setEnabled(true);
                lock4Image.setVisibility(View.GONE);
                progressDb.unlockFirstStage(mode+"","4");
                Preferencemaster.setFlag(difficulty+"4",true);
            }
        }else{
            level4Image.setEnabled(true);
            lock4Image.setVisibility(View.GONE);
        }
        // Level 4's total is only shown, since no fifth level depends on it.
        score4=progressDb.getTotalStars(mode+"","4");
        // Every level has 36 stars at most, so the text reads for example "27 / 36".
        score1Text.setText(""+score1+" / 36");
        score2Text.setText(""+score2+" / 36");
        score3Text.setText(""+score3+" / 36");
        score4Text.setText(""+score4+" / 36");

        level1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen is started first and the ad is shown over it if it is ready. The
                // chosen level is saved as the action-bar stage before this activity finishes.
                startActivity(new Intent(GameLevel.this,Stagelevel.class).putExtra("stage",1).putExtra("mode",mode));
                showInterstitial();
                Preferencemaster.setActionBarStage(1);
                finish();
            }
        });
        level2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameLevel.this,Stagelevel.class).putExtra("stage",2).putExtra("mode",mode));
                showInterstitial();
                Preferencemaster.setActionBarStage(2);
                finish();
            }
        });
        level3Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameLevel.this,Stagelevel.class).putExtra("stage",3).putExtra("mode",mode));
                showInterstitial();
                Preferencemaster.setActionBarStage(3);
                finish();
            }
        });

        level4Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameLevel.this,Stagelevel.class).putExtra("stage",4).putExtra("mode",mode));
                showInterstitial();
                Preferencemaster.setActionBarStage(4);
                finish();
            }
        });
    }
    MathDatabaseHelper progressDb;
    TextView score1Text,score2Text,score3Text,score4Text;
    RelativeLayout level1Layout,level2Layout,level3Layout,level4Layout;
    int score1,score2,score3,score4;
    String difficulty;
    int mode;
    ImageView level1Image,level2Image,level3Image,level4Image,lock2Image,lock3Image,lock4Image;
}
