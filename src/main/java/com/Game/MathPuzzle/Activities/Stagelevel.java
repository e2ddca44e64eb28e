/*
 * Lists the stages of the mode and level read from Preferencemaster in a three-column grid and
 * shows the stars earned out of 36. onCreate only finds views and makes the database helper;
 * onResume reloads the rows and builds a new StageAdapter each time, so returning from a stage
 * shows its new status. Back, by key or by the on-screen button, opens GameLevel and finishes this
 * screen.
 */
package com.Game.MathPuzzle.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Game.MathPuzzle.R;
import com.Game.MathPuzzle.model.StageItem;

import java.util.ArrayList;

public class Stagelevel extends AppCompatActivity  {
    ArrayList<StageItem> stages = new ArrayList<>();
    public static RecyclerView stageList;
    MathDatabaseHelper database;
    int mode,level;

    TextView titleView;
    ImageView backButton;
    boolean loaded = false;
    /**
     * Set in onCreate, so getCurrentActivity gives other classes the newest instance of this
     * screen.
     */
    private static Activity currentActivity;
    public static Activity getCurrentActivity(){
        return currentActivity;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Stagelevel.this,GameLevel.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_stagelevel);
        stageList = (RecyclerView)findViewById(R.id.stg_recvi);
        titleView = (TextView)findViewById(R.id.stg_maintv);
        backButton = (ImageView)findViewById(R.id.stg_back);
        currentActivity = this;
        mode = Preferencemaster.getMode();
        level = Preferencemaster.getActionBarStage();
        database = new MathDatabaseHelper(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Stagelevel.this,GameLevel.class));
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("pppp","stg dest");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("call","geta is loaded");
        stages.clear();
        // mode and level go as number strings, which loadStages places directly into its SQL.
        stages = database.loadStages(""+mode,""+level);
        stageList.setLayoutManager(new GridLayoutManager(this, 3));
        stageList.setItemAnimator(new DefaultItemAnimator());
        StageAdapter adapter = new StageAdapter(this, stages);
        stageList.setAdapter(adapter);
        // The stars sum is read again with the current Preferencemaster values, e.g. a sum of 20
        // shows "20 / 36".
        titleView.setText(database.getTotalStars(""+Preferencemaster.getMode(),""+Preferencemaster.getActionBarStage()) + " / 36" );
    }
}
