/*
 * Shows a grid cell for each StageItem in the list it is given and starts MathGame for any stage
 * whose status is not "0". Status "0" cells show an animated lock image, status "1" cells show a
 * star image chosen from the stage's star value, and other cells only their number. When AdConfig
 * enables Facebook ads, the constructor loads an interstitial that is shown, if ready, just after
 * a stage is started, and that is loaded again each time it is dismissed.
 */
package com.Game.MathPuzzle.Activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Game.MathPuzzle.R;
import com.Game.MathPuzzle.config.AdConfig;
import com.Game.MathPuzzle.model.StageItem;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

public class StageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context context;
    /**
     * Stays null when ads are disabled; showAd checks for that.
     */
    InterstitialAd interstitialAd;
    /**
     * The caller's list is kept as given, and every position indexes into it.
     */
    ArrayList<StageItem> stages;
    public StageAdapter(Context context, ArrayList<StageItem> stages){
        this.context = context;
        this.stages = stages;
        if (AdConfig.facebookAdsEnabled) {
            loadAds();
        }
    }

    private void loadAds() {
        interstitialAd = new InterstitialAd(context, AdConfig.facebookPlacementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // load the next ad once this one is closed
                interstitialAd.loadAd();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Does nothing until an ad has loaded, so starting a stage never waits for one.
     */
    private void showAd() {
        if(interstitialAd != null && interstitialAd.isAdLoaded())
        {
            interstitialAd.show();
        }
    }
    @Override
    public int getItemCount() {
        return stages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.stage_level_item,viewGroup,false);
        return new StageViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever makes a StageViewHolder.
        StageViewHolder holder = (StageViewHolder)viewHolder;
        // A recycled cell is cleared first, so no lock or stars stay from the stage it showed before.
        holder.stageImage.setVisibility(View.VISIBLE);
        Glide.clear(holder.stageImage);
        Glide.clear(holder.starImage);
        // Status "0" means locked: the lock image is drawn and the cell shakes with the lock
        // animation.
        if(stages.get(position).getStatus().equals("0")){
            Glide.with(this.context).load(Uri.parse("file:///android_asset/lock2.png")).into(holder.stageImage);
            Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.lock_transaction);
            holder.container.startAnimation(animation);
        }
        else if(stages.get(position).getStatus().equals("1")){
            holder.stageImage.setVisibility(View.INVISIBLE);
            String key;
            if(stages.get(position).getStar()!= null && !stages.get(position).getStar().equals("") &&!stages.get(position).getStar().equals("0")) {
                key = "file:///android_asset/" + stages.get(position).getStar() + ".png";
            }
            else {
                key = "file:///android_asset/star.png";
            }
            Glide.with(context).load(Uri.parse(key)).into(holder.starImage);
        }
        // The shown number is the 1-based position in the list, not the stage id.
        holder.numberText.setText(""+(position+1));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // position is fixed when the cell is bound, and the click reads the list at that
                // position when it happens.
                if (!stages.get(position).getStatus().equals("0")) {
                    Intent intent = new Intent(context, MathGame.class);
                    // NEW_TASK lets startActivity run from a context that is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("stgid", stages.get(position).getId());
                    intent.putExtra("stgimg", stages.get(position).getImage());
                    intent.putExtra("stgstate", stages.get(position).getStatus());
                    // Sends the id of the list's last item, the final stage of this mode and
                    // level.
                    intent.putExtra("stglastid", stages.get(stages.size() - 1).getId());
                    intent.putExtra("stghint", stages.get(position).getHint());
                    intent.putExtra("stgposlvl", "" + (position + 1));
                    context.startActivity(intent);
                    showAd();
                    // Opening the last stage also finishes the host screen; the cast needs the
                    // adapter's context to be an Activity.
                    if (stages.get(position).getId().equals(stages.get(stages.size() - 1).getId())) {
                        ((Activity) context).finish();
                    }
                }
                else {
                    Toast.makeText(context,"Locked",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Holds the four views of one inflated cell, found once so binding does not search the layout
     * again.
     */
    class StageViewHolder extends RecyclerView.ViewHolder {
        TextView numberText;
        ImageView stageImage;
        ImageView starImage;
        RelativeLayout container;

        public StageViewHolder(View itemView) {
            super(itemView);
            stageImage = (ImageView) itemView.findViewById(R.id.stg_iv);
            numberText = (TextView)itemView.findViewById(R.id.stg_tv);
            starImage = (ImageView)itemView.findViewById(R.id.stg_str);
            container = (RelativeLayout)itemView.findViewById(R.id.stg_rel_ly);
        }
    }
}
