/*
 * Drives the app under Robolectric as a stack of activity controllers whose last entry is the
 * screen on top. Each action (open, tap, back) runs the main looper with settle and then calls
 * follow. follow opens any activity the app started, drops controllers whose activity is
 * finishing, and resumes the one beneath when the top changed. start first points AdConfig.adsUrl
 * at a local ads server, then waits for StartActivity.ads to fill, so every later screen sees the
 * fetched ads.
 */
package com.Game.MathPuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.Game.MathPuzzle.Activities.StartActivity;
import com.Game.MathPuzzle.config.AdConfig;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import adsserver.AdsServer;

/**
 * Runs the app as its host does: starts activities, taps views by their id names, opens each
 * activity that the app starts and goes back beneath each one that finishes.
 */
public class Driver {
    /**
     * Started once and then shared by every Driver, so the ads file is served from a single port.
     */
    static HttpServer adsServer;
    final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** The stand-in ads server on this machine, serving stubs/server/ads.json. */
    public static HttpServer adsServer() throws Exception {
        if (adsServer == null) {
            // Port 0 lets the system pick a free port, which start reads back from the server's
            // address.
            adsServer = AdsServer.start(0, Paths.get("stubs/server/ads.json"));
        }
        return adsServer;
    }

    public Activity start() throws Exception {
        return start(adsServer());
    }

    /** Points the ads setting at this server and opens the launcher. */
    public Activity start(HttpServer server) throws Exception {
        AdConfig.adsUrl = "http://127.0.0.1:" + server.getAddress().getPort() + AdsServer.PATH;
        open(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        // The ads arrive on the main looper once the server has answered.
        for (int i = 0; i < 25 && StartActivity.ads.isEmpty() && !current().isFinishing(); i++) {
            settle();
        }
        return current();
    }

    /** Opens the activity of this intent on top of the current one. */
    public Activity open(Intent intent) throws Exception {
        if (!screens.isEmpty()) {
            // The old top is paused and stopped before the new screen is built, as when one
            // activity covers another.
            screens.get(screens.size() - 1).pause().stop();
        }
        // Only intents with an explicit component work here, since the activity class is loaded by
        // its name.
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.add(Robolectric.buildActivity(screen, intent).setup());
        settle();
        return follow();
    }

    public Activity current() {
        return screens.get(screens.size() - 1).get();
    }

    public View view(String idName) {
        Activity activity = current();
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** Taps the view with this id name and follows to the screen shown next. */
    public Activity tap(String idName) throws Exception {
        return tap(view(idName));
    }

    public Activity tap(View view) throws Exception {
        view.performClick();
        settle();
        return follow();
    }

    /** Types into the current screen's text field. */
    public void type(String text) {
        find(current().getWindow().getDecorView(), EditText.class).get(0).setText(text);
    }

    public void back() throws Exception {
        current().onBackPressed();
        settle();
        follow();
    }

    /** Opens what the app started; else, after screens finished, resumes the one beneath. */
    public Activity follow() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity top = current();
        // Walks from the top down and removes every finishing screen, but always keeps the last
        // one left, so current never meets an empty stack.
        for (int i = screens.size() - 1; i >= 0 && screens.size() > 1; i--) {
            if (screens.get(i).get().isFinishing()) {
                screens.remove(i).pause().stop().destroy();
            }
        }
        if (next != null) {
            return open(next);
        }
        // When finishing screens were removed, the one now on top is still stopped and needs
        // restart and resume before it is used.
        if (current() != top) {
            screens.get(screens.size() - 1).restart().resume();
            settle();
        }
        return current();
    }

    /** Runs what the main looper holds now, and what threads post to it shortly after. */
    public static void settle() throws InterruptedException {
        // Ten passes of idle with 20 ms pauses, about 200 ms in all, give background threads time
        // to post their results.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The views of this type in a view tree. */
    public static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root itself counts, and children are searched depth first, so results come in layout
        // order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
