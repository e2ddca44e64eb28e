/*
 * Shows the result screen after a stage ends and lets the player go on or go back to level
 * selection. It reads the star count, level label, elapsed time and stage ids from the launching
 * intent's extras. It plays a damped bounce on the star image, and asks for a Facebook native ad
 * whose listener builds the ad view once it arrives. The two click handlers route on those extras:
 * one compares the finished stage id with the last stage id, the other closes the stage list held
 * by Stagelevel.getCurrentActivity() and opens GameLevel.
 */
package com.Game.MathPuzzle.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Game.MathPuzzle.FontView.AdCBTextView;
import com.Game.MathPuzzle.R;
import com.Game.MathPuzzle.config.AdConfig;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class ContinueGame extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_continue_game);
        continueButton =(TextView)findViewById(R.id.con_continue);
        starImage =(ImageView) findViewById(R.id.acg_ivstr);
        levelText =(AdCBTextView)findViewById(R.id.acg_lvltv);
        timerText =(TextView)findViewById(R.id.acg_timer);
        nextLevelText =(TextView)findViewById(R.id.acg_nxtlvl);
        // The whole ad area starts out as it is in the layout. The listener below makes it visible
        // on load and removes it from the layout on error, so no empty box is left behind.
        nativeAdHolder=(LinearLayout)findViewById(R.id.ly_nativeaddview);
        // Loading is asynchronous. All view binding happens in onAdLoaded, which runs after
        // loadAd() is called further down.
        nativeAd = new NativeAd(this, AdConfig.nativePlacementId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("vdvd","---------------onAddLoad-------------------");
                nativeAdHolder.setVisibility(View.VISIBLE);
                // Drops any views registered earlier for this ad before new ones are bound through
                // registerViewForInteraction at the end of this callback.
                if (nativeAd!=null) {
                    nativeAd.unregisterView();
                }
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(ContinueGame.this);
                // Inflated with attachToRoot false and then added explicitly, so the new layout is
                // appended to the container once per load.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.nativeaddview, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);
                ImageView adIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView adTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                MediaView adMedia=(MediaView)nativeAdView.findViewById(R.id.native_ad_media);
                TextView adSocialContextText=(TextView)nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView adDescriptionText=(TextView) nativeAdView.findViewById(R.id.native_ad_body);
                Button actionButton=(Button)nativeAdView.findViewById(R.id.native_ad_call_to_action);
                adTitle.setText(nativeAd.getAdTitle());
                adSocialContextText.setText(nativeAd.getAdSocialContext());
                adDescriptionText.setText(nativeAd.getAdBody());
                actionButton.setText(nativeAd.getAdCallToAction());
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);
                adMedia.setNativeAd(nativeAd);
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(ContinueGame.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                // Only the title and the call-to-action button react to taps; icon, media and body
                // text stay passive.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adTitle);
                clickableViews.add(actionButton);
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                nativeAdHolder.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
        // A copy of the launch extras, declared final so that both click listeners can still read
        // it after onCreate returns.
        final Bundle extras=new Bundle(getIntent().getExtras());
        // A missing key gives 0, for example when MathGame finishes a stage through the skip
        // button, which sends only "fid" and "lid".
        starImageNumber=extras.getInt("mygetstr");
        if (starImageNumber!=0){
            starImageNumber=starImageNumber*10;
            Log.e("start","start"+starImageNumber);
            Glide.with(this).load(Uri.parse("file:///android_asset/"+starImageNumber+".png")).into(starImage);
        }
        else {
            Glide.with(this).load(Uri.parse("file:///android_asset/starr.png")).into(starImage);
        }
        Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // Decay 0.2 and frequency 20 make the bounce settle quickly while swinging several times;
        // see getInterpolation below for the numbers.
        startAnimation.setInterpolator(new DampedOscillationInterpolator(0.2, 20));
        starImage.startAnimation(startAnimation);
        levelText.setText(extras.getString("stgposlvl"));
        // "mytime" is the tick count from MathGame's countdown, which ticks once per second, so
        // the value is shown as seconds.
        timerText.setText(extras.getString("mytime")+"  Second");
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the level picker only when the finished stage is the last stage. Otherwise
                // this screen just closes and the activity beneath it comes back.
                if(extras.getString("fid").equals(extras.getString("lid"))){
                    startActivity(new Intent(ContinueGame.this, GameLevel.class));
                }
                finish();
            }
        });

        nextLevelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the stage list activity kept by Stagelevel before opening GameLevel, so
                // that back navigation does not return to it.
                Stagelevel.getCurrentActivity().finish();
                startActivity(new Intent(ContinueGame.this, GameLevel.class));
                finish();
            }
        });
    }

    TextView continueButton,nextLevelText,timerText;
    ImageView starImage;
    int starImageNumber;
    AdCBTextView levelText;
    LinearLayout nativeAdHolder, nativeAdContainer;
    LinearLayout nativeAdView;
    private NativeAd nativeAd;
    /**
     * Maps animation progress t in [0,1] to 1 − e^(−t/decay)·cos(frequency·t), a curve that
     * overshoots and settles around 1.
     */
    class DampedOscillationInterpolator implements Interpolator {

        private double decay = 1.0;
        private double frequency = 10.0;

        // constructors
        DampedOscillationInterpolator(double decay, double frequency) {
            this.decay = decay;
            this.frequency = frequency;
        }

        // public methods

        @Override
        public float getInterpolation(float input) {
            // With decay 0.2 and frequency 20, t=0 gives 1 − 1·1 = 0. At t=1, e^−5 ≈ 0.0067 and
            // cos(20) ≈ 0.408, which gives about 0.997, so the curve ends close to the final
            // position.
            double raw = (-1.0 * Math.pow(Math.E, -input / decay)
                    * Math.cos(frequency * input) + 1.0);
            return (float) raw;
        }
    }
}
