/*
 * Shows the names in StartActivity.ads as a one-line list and passes a tapped row's package id
 * through onaddclick to StartActivity.openStore. The list of names is copied once in onCreate, but
 * a tap looks up StartActivity.ads again by position. That shared list must therefore keep its
 * order while this screen is open.
 */
package com.Game.MathPuzzle.PersonalAdsView;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.Game.MathPuzzle.Activities.StartActivity;
import com.Game.MathPuzzle.R;

import java.util.ArrayList;

/**
 * Lists the personal ads fetched at start. A tap opens the advertised app's store page.
 */
public class PersonalAdsActivity extends AppCompatActivity implements AdListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_personal_ads);
        ArrayList<String> names = new ArrayList<>();
        for (GsonRespone.AdsClass ad : StartActivity.ads) {
            names.add(ad.name);
        }
        ListView adsList = (ListView) findViewById(R.id.pa_list);
        adsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        adsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match indices in ads because names was filled from it in the same
                // order.
                onaddclick(StartActivity.ads.get(position).link);
            }
        });
    }

    @Override
    public void onaddclick(String url) {
        StartActivity.openStore(this, url);
    }
}
