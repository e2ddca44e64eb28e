/*
 * Checks the path from MathGame's hint button to the list of fetched personal ads. It then checks
 * the path from a tapped ad to the store, or to a web page when no store app is present.
 * firstStage opens stage 1 of the first easy level against a chosen server. hintToAds uses
 * Driver's shared server, which serves two ads.
 */
package com.Game.MathPuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import com.Game.MathPuzzle.Activities.MathGame;
import com.Game.MathPuzzle.PersonalAdsView.PersonalAdsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import adsserver.AdsServer;

/** The personal ads that MathGame's hint shows when no interstitial is loaded. */
@RunWith(RobolectricTestRunner.class)
public class PersonalAdsTest {
    final Driver app = new Driver();

    /** Opens the first easy stage, from a start against this ads server. */
    void firstStage(HttpServer server) throws Exception {
        app.start(server);
        app.tap("st_start");
        app.tap("md_easy");
        app.tap("lv1");
        // findViewById returns the first view with this id, which is stage 1's cell.
        app.tap("stg_rel_ly");
    }

    ListView hintToAds() throws Exception {
        firstStage(Driver.adsServer());
        assertTrue(app.tap("mch_hint") instanceof PersonalAdsActivity);
        return (ListView) app.view("pa_list");
    }

    @Test
    public void hintListsTheFetchedAdsAndATapOpensTheStore() throws Exception {
        ListView list = hintToAds();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Number Quest", list.getAdapter().getItem(0));
        assertEquals("Word Ladder", list.getAdapter().getItem(1));
        // Position 1 is the second ad, whose package id ends up in the market link.
        list.performItemClick(null, 1, 1);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=org.example.wordladder"), store.getData());
    }

    @Test
    public void withNoStoreAppATapOpensTheWebPage() throws Exception {
        ListView list = hintToAds();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.example.numberquest"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the web link has a handler, and checkActivities makes starting an intent that
        // nothing resolves fail. The market link is refused, so the app opens the web page
        // instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.performItemClick(null, 0, 0);
        // Position 0 is Number Quest, whose package id appears in the web address.
        assertEquals(web.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void withNoAdsHintOpensNoAdsScreen() throws Exception {
        // A server that is down leaves the ads list empty.
        HttpServer down = AdsServer.start(0, Paths.get("stubs/server/ads.json"));
        // Stopping the server frees the port, so the app's request fails and the list stays empty;
        // the hint then leaves the player on the puzzle.
        down.stop(0);
        firstStage(down);
        assertTrue(app.tap("mch_hint") instanceof MathGame);
    }
}
