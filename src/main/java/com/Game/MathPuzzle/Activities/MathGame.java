/*
 * Runs one puzzle stage: it shows the puzzle image from assets, checks typed answers through
 * MathDatabaseHelper and moves on to ContinueGame on success. A CountDownTimer, whose length and
 * penalty interval depend on the mode in Preferencemaster, takes lives away as time passes. Wrong
 * answers also cost lives, but never below 1. The remaining lives are passed on as the star value.
 * Stage ids and image names come from the launch extras. A hint opens an interstitial, or a
 * PersonalAdsActivity when none is loaded, and then a dialog with the hint image.
 */
package com.Game.MathPuzzle.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Game.MathPuzzle.PersonalAdsView.PersonalAdsActivity;
import com.Game.MathPuzzle.R;
import com.Game.MathPuzzle.config.AdConfig;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MathGame extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only when leaving the last stage is the stage list started again. Otherwise the default
        // back handling alone closes this screen.
        if(stageId.equals(lastStageId)) {
            startActivity(new Intent(MathGame.this, Stagelevel.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
       setContentView(R.layout.activity_math_game);

        //Init admob publisher
        interstitialAd = createInterstitial();
        if(AdConfig.adsEnabled){
            MobileAds.initialize(getApplicationContext(), AdConfig.admobAppId);
            requestAd();
        }
        progressDb = new MathDatabaseHelper(getApplicationContext());
        final Bundle extras = new Bundle(getIntent().getExtras());
        stageId=extras.getString("stgid");
        imagePath=extras.getString("stgimg");
        stageState=extras.getString("stgstate");
        lastStageId=extras.getString("stglastid");
        hintImage=extras.getString("stghint");
        levelPosition=extras.getString("stgposlvl");
        puzzleImage = (ImageView)findViewById(R.id.mathimg);
        verifyButton = (ImageView)findViewById(R.id.mathverify);
        answerInput = (EditText) findViewById(R.id.mathans);
        bannerAd = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        skipButton = (ImageView)findViewById(R.id.mch_skip);
        hintButton = (ImageView)findViewById(R.id.mch_hint);

        Glide.with(this).load(Uri.parse("file:///android_asset/"+imagePath)).into(puzzleImage);
        // Mode 1 gives 120000 ms and a penalty every 40 ticks, mode 2 gives 150000 ms and 50
        // ticks, mode 3 gives 180000 ms and 60 ticks.
        if(Preferencemaster.getMode()==1){timeLimit=2*60000;tickStep=40;}
        if(Preferencemaster.getMode()==2){timeLimit=2*60000+30000;tickStep=50;}
        if(Preferencemaster.getMode()==3){timeLimit=3*60000;tickStep=60;}
        // Skipping is offered only when the stage state string is "2".
        if(!stageState.equals("2")){
            skipButton.setVisibility(View.INVISIBLE);
        }
        // Ticks about once per second, so tickCount approximates the elapsed seconds.
        countDownTimer=new CountDownTimer(timeLimit,1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                tickCount++;
                // The first crossing of 10 ticks only raises penalties, and each later crossing
                // removes a life. In mode 1 the thresholds run 10, 50 and 90, so lives go 3, 3, 2,
                // 1, and the next one (130) falls after the 120-second limit.
                if(tickCount>=tickThreshold){
                    Log.e("pppp",lives+" = * timer "+tickThreshold);
                    // Lives are counted down only while above 0, so the timer never takes them
                    // negative.
                    if(lives>0){
                        if (penalties>0){lives--;}else{penalties++;}
                        tickThreshold=tickThreshold+tickStep;
                    }
                }

            }
            @Override
            public void onFinish() {
                // When time runs out on the last stage the stage list opens again. This activity
                // is not finished here.
                if(stageId.equals(lastStageId)) {
                    startActivity(new Intent(MathGame.this, Stagelevel.class));
                }
            }
        }.start();
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a prompt and never reaches the database.
                if (!answerInput.getText().toString().equals("")){
                    // The current lives count is passed along with the answer. On success the
                    // timer is stopped so that its callbacks cannot fire after the move.
                    if (progressDb.checkAnswer(stageId,answerInput.getText().toString(),stageState,lastStageId,lives)){
                        countDownTimer.cancel();
                        Toast.makeText(MathGame.this, "Right Answer", Toast.LENGTH_SHORT).show();
                        // The remaining lives become the star value in ContinueGame, and the tick
                        // count becomes its displayed time.
                        startActivity(new Intent(getApplicationContext(),ContinueGame.class).putExtra("fid",stageId).putExtra("lid",lastStageId).putExtra("mygetstr",lives).putExtra("stgposlvl",levelPosition).putExtra("mytime",tickCount+""));
                        finish();
                    }else {
                        answerInput.setText("");
                        Toast.makeText(MathGame.this, "Wrong Answer", Toast.LENGTH_SHORT).show();
                        // A wrong answer takes a life only while more than one remains, so
                        // answering alone cannot take lives below 1.
                        if (lives>1){
                        lives--;
                    }
                    }
                }
                else {
                    Toast.makeText(MathGame.this, "please enter answer", Toast.LENGTH_SHORT).show();
                }
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Moves on only if completeStage reports success. No lives or time are sent,
                    // so ContinueGame falls back to its default star image.
                    if (progressDb.completeStage(stageId)){
                        countDownTimer.cancel();
                        startActivity(new Intent(getApplicationContext(),ContinueGame.class).putExtra("fid",stageId).putExtra("lid",lastStageId));
                        finish();
                    }
            }
        });

        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad or ad screen is started before the dialog is built, so the hint dialog
                // sits under it until the ad is closed.
                showAdOrPersonalAds();
                final Dialog dialog=new Dialog(MathGame.this);
                dialog.setContentView(R.layout.hint_dialog);
                ImageView hintimage=(ImageView)dialog.findViewById(R.id.hint_tv);
                TextView ok=(TextView)dialog.findViewById(R.id.hint_ok);
                Glide.with(MathGame.this).load(Uri.parse("file:///android_asset/"+hintImage)).into(hintimage);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                dialog.show();
            }
        });
    }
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

            @Override
            public void onAdClosed() {
                requestAd();
            }
        });
        return interstitialAd;
    }

    /**
     * Shows the interstitial if one is loaded, otherwise falls back to the app's own ad screen.
     */
    private void showAdOrPersonalAds() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            openPersonalAds();
        }
    }

    private void openPersonalAds() {
        // The fallback opens only when StartActivity has collected at least one personal ad.
        if(StartActivity.ads.size()>0){
            startActivity(new Intent(MathGame.this, PersonalAdsActivity.class));
        }
    }
    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
    }

    private AdView bannerAd;
    String stageId,imagePath,stageState,lastStageId,hintImage,levelPosition;
    MathDatabaseHelper progressDb;
    EditText answerInput;
    ImageView puzzleImage,verifyButton,skipButton,hintButton;
    CountDownTimer countDownTimer;
    /**
     * Starts at 1, so the first tick brings it to 2. It is also the time sent to ContinueGame.
     */
    int tickCount=1;
    /**
     * tickThreshold is the tick count at which the next penalty applies, and it is raised by
     * tickStep after each one.
     */
    int timeLimit,tickThreshold=10,lives=3;
    int tickStep,penalties=0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that onTick and onFinish do not run after the activity is gone.
        countDownTimer.cancel();
    }
}
