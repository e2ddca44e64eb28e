/*
 * Runs Screens through JUnitCore so that Robolectric can host the app from a plain main method.
 * The taps travel in the taps system property because JUnitCore passes no arguments to a test.
 * Screens starts the app with Driver, then handles each word in turn. If the current screen has a
 * view with that id, the word taps it; otherwise the word is typed. After each step it prints any
 * new toast and shows the screen.
 */
package com.Game.MathPuzzle;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app under Robolectric from StartActivity and carries out the taps given
 * on the command line (view id names; any other word is typed into the screen's text field).
 * For each screen it prints the visible texts and saves a PNG in target/screens.
 */
public class Start {
    public static void main(String[] args) {
        System.setProperty("taps", String.join(" ", args));
        Result result = JUnitCore.runClasses(Screens.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status is 0 only when the run passed, so a calling script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screens {
        /**
         * Counts the pictures saved, so each file name starts with its step number.
         */
        int shown;

        @Test
        public void run() throws Exception {
            Driver app = new Driver();
            show(app.start());
            for (String tap : System.getProperty("taps").trim().split("\\s+")) {
                // With no arguments the property is empty and split yields one empty word, which
                // is skipped.
                if (tap.isEmpty()) {
                    continue;
                }
                System.out.println("> " + tap);
                // A word that names no view on this screen, even a mistyped id, is typed as text.
                if (app.view(tap) != null) {
                    app.tap(tap);
                } else {
                    app.type(tap);
                }
                if (ShadowToast.getTextOfLatestToast() != null) {
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                    // Reset so that the same toast is not printed again after the next step.
                    ShadowToast.reset();
                }
                show(app.current());
            }
        }

        void show(Activity activity) throws Exception {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog is used only if it is showing and belongs to this activity; otherwise a
            // dialog left from an earlier screen would be printed.
            View screen = dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity
                    ? dialog.getWindow().getDecorView()
                    : activity.getWindow().getDecorView();
            String name = activity.getClass().getSimpleName() + (screen == activity.getWindow().getDecorView() ? "" : "-dialog");
            System.out.println("== " + name);
            for (TextView text : Driver.find(screen, TextView.class)) {
                if (text.isShown() && text.getText().length() > 0) {
                    System.out.println("  " + text.getText());
                }
            }
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            File file = new File("target/screens/" + (++shown) + "-" + name + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  saved " + file);
        }
    }
}
