/*
 * Shows the start screen, makes sure the bundled stage database is in place, and opens GameMode
 * when the start button is tapped. On create it posts the package name to AdConfig.adsUrl and
 * fills the static ads list from the JSON reply; it also loads a Facebook interstitial when
 * enabled and loads the banner AdView. The database copy runs only when the file at
 * MathDatabaseHelper.databasePath is missing, so a helper must be built first to set that path.
 * onaddclick opens a package's page in the store app, or the store's web page when no app handles
 * the market link.
 */
package com.Game.MathPuzzle.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.Game.MathPuzzle.PersonalAdsView.AdListener;
import com.Game.MathPuzzle.PersonalAdsView.GsonRespone;
import com.Game.MathPuzzle.R;
import com.Game.MathPuzzle.config.AdConfig;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;

public class StartActivity extends AppCompatActivity implements AdListener {
    ImageView startButton ,logoView;
    MathDatabaseHelper database;
    private AdView bannerAd;
    /**
     * Made anew in each onCreate and filled only when the ads request succeeds, so it is empty
     * until then.
     */
    public static ArrayList<GsonRespone.AdsClass> ads;
    InterstitialAd interstitialAd;


    private void fetchAds() {
        RequestParams params = new RequestParams();
        params.put("link", getApplicationContext().getPackageName());

        AsyncHttpClient client = new AsyncHttpClient();
        // A reply that takes longer than 5000 ms ends in onFailure, which leaves the list
        // unchanged.
        client.setTimeout(5000);
        client.post(AdConfig.adsUrl ,params, new AdsResponseHandler());
    }
    public class AdsResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

            // If UTF-8 decoding fails the text stays null and the whole reply is skipped.
            String jsonRespon = null;
            try {
                jsonRespon = new String(bytes, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jsonRespon != null && jsonRespon.length() > 0) {
                GsonRespone gsonResponses;
                try {
                    gsonResponses = new Gson().fromJson(jsonRespon, GsonRespone.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    return;
                }
                // A body that is not the ads answer is ignored, as a failed request is.
                if (gsonResponses == null || gsonResponses.AdsArrayList == null) {
                    return;
                }
                // A non-empty list is added to ads; an empty one finishes this activity.
                if (gsonResponses.AdsArrayList.size() > 0) {
                    ads.addAll(gsonResponses.AdsArrayList);
                }
                else {
                    finish();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

    }

    /**
     * url is a package name, added as the id of the store page.
     */
    public static void openStore(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + url)));
        }
    }
    @Override
    public void onaddclick(String url) {
        openStore(this,url);
    }

    /**
     * Loaded with no listener; showInterstitial shows it only if it has finished loading by the
     * time start is tapped.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this, AdConfig.facebookPlacementId);
        interstitialAd.loadAd();
    }

    private void showInterstitial() {
        if (interstitialAd!=null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_start);

        ads = new ArrayList<>();
        fetchAds();
        if (AdConfig.facebookAdsEnabled) {
            loadInterstitial();
        }

        bannerAd = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        bannerAd.loadAd(adRequest);

        // Building the helper first sets databasePath from this context, so the File checked next
        // points into the real databases folder.
        MathDatabaseHelper dbHelper = new MathDatabaseHelper(this);
        File databaseFile = new File(MathDatabaseHelper.databasePath + MathDatabaseHelper.databaseName);
        // copy the bundled database on first start
        if (!databaseFile.exists()) {
            dbHelper.prepareDatabase();
        }

        startButton = (ImageView) findViewById(R.id.st_start);
        logoView = (ImageView) findViewById(R.id.img_mathpuzzle);
        database = new MathDatabaseHelper(this);
        Animation logoAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.level1);
        logoView.startAnimation(logoAnimation);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.play);
        startButton.startAnimation(animation);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, GameMode.class));
                // The ad is shown after GameMode has been started, and this screen then finishes.
                showInterstitial();
                finish();
            }
        });
    }
}
