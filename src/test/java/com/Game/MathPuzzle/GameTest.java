/*
 * Plays the game through Driver and checks what each screen shows and what the database keeps. The
 * helpers start the app and open a level, tap a grid cell by its stage number, and solve a stage
 * with a chosen number of wrong answers before continuing. row reads a stage back from a fresh
 * MathDatabaseHelper, so assertions see what was stored rather than what a screen holds. As these
 * checks read them, status 0 is locked, 2 open, 1 solved and 4 skipped. A level of 12 stages holds
 * at most 36 stars.
 */
package com.Game.MathPuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Game.MathPuzzle.Activities.ContinueGame;
import com.Game.MathPuzzle.Activities.GameLevel;
import com.Game.MathPuzzle.Activities.GameMode;
import com.Game.MathPuzzle.Activities.MathDatabaseHelper;
import com.Game.MathPuzzle.Activities.MathGame;
import com.Game.MathPuzzle.Activities.Preferencemaster;
import com.Game.MathPuzzle.Activities.Stagelevel;
import com.Game.MathPuzzle.model.StageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Mode, level, stage grid, puzzle, result and lasting progress. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
    /**
     * ARGB colours expected at the middle of a star image: GOLD where stars were earned, GREY on
     * the result of a stage with none.
     */
    static final int GOLD = 0xFFFFD600, GREY = 0xFF616161;
    final Driver app = new Driver();

    /** Starts the app and opens a level of a mode. */
    Activity level(String mode, String level) throws Exception {
        app.start();
        app.tap("st_start");
        app.tap(mode);
        return app.tap(level);
    }

    Activity tapStage(int number) throws Exception {
        RecyclerView grid = (RecyclerView) app.view("stg_recvi");
        // Adapter positions start at 0, so stage 1 is position 0; a holder exists only for cells
        // already laid out.
        return app.tap(grid.findViewHolderForAdapterPosition(number - 1).itemView);
    }

    /** Opens a stage of the grid, answers wrongly as often as given, then rightly, and continues. */
    Intent solve(int number, String answer, int wrongAnswers) throws Exception {
        tapStage(number);
        for (int i = 0; i < wrongAnswers; i++) {
            app.type("wrong");
            app.tap("mathverify");
        }
        app.type(answer);
        app.tap("mathverify");
        // The result intent is read before continue, because continue moves away from the result
        // screen.
        Intent result = app.current().getIntent();
        app.tap("con_continue");
        return result;
    }

    StageItem row(int id) {
        for (String level : new String[]{"1", "2"}) {
            // Easy levels 1 and 2 hold every stage id these checks read; any other id gives null.
            for (StageItem stage : new MathDatabaseHelper(RuntimeEnvironment.getApplication()).loadStages("1", level)) {
                if (stage.getId().equals("" + id)) {
                    return stage;
                }
            }
        }
        return null;
    }

    String text(String idName) {
        return ((TextView) app.view(idName)).getText().toString();
    }

    /** The colour at the middle of the image an ImageView shows. */
    static int color(ImageView view) throws InterruptedException {
        // Glide loads on its own threads.
        for (int i = 0; i < 25 && view.getDrawable() == null; i++) {
            Driver.settle();
        }
        // Up to 25 settles, about 5 s, are allowed for the image to be set before it is read.
        Drawable drawable = view.getDrawable();
        // A crossfade leaves a TransitionDrawable whose layer 1 is the loaded image; layer 0 is
        // what it fades from.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        // Drawing at the intrinsic size and sampling the centre pixel keeps the result independent
        // of the view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void modesStoreTheirNumberAndOpenGameLevel() throws Exception {
        String[] modes = {"md_easy", "md_medium", "md_hard"};
        // Each round starts the app anew; mode numbers 1 to 3 follow the button order easy,
        // medium, hard.
        for (int mode = 1; mode <= 3; mode++) {
            app.start();
            app.tap("st_start");
            assertTrue(app.tap(modes[mode - 1]) instanceof GameLevel);
            assertEquals(mode, Preferencemaster.getMode());
        }
    }

    @Test
    public void levelPickerShowsStarSumsOpensALevelAndGoesBack() throws Exception {
        app.start();
        app.tap("st_start");
        app.tap("md_medium");
        // 12 stages times at most 3 stars gives the 36; nothing is earned yet.
        assertEquals("0 / 36", text("tv1"));
        assertEquals("0 / 36", text("tv4"));
        assertTrue(app.view("lv1").isEnabled());
        // Only level 1 opens at first; level 2 shows its lock.
        assertFalse(app.view("lv2").isEnabled());
        assertTrue(app.view("lv_lock2").isShown());
        assertTrue(app.tap("lv1") instanceof Stagelevel);
        assertEquals(1, Preferencemaster.getActionBarStage());
        // stg_back returns to the level picker, and back then returns to the mode picker.
        app.tap("stg_back");
        app.back();
        assertTrue(app.current() instanceof GameMode);
    }

    @Test
    public void levelTwoUnlocksAtTwentyFiveStarsAndStaysUnlocked() throws Exception {
        level("md_easy", "lv1");
        // Eight stages solved without mistakes earn 3 stars each: 8 × 3 = 24, one short of the 25
        // that unlocks level 2.
        for (int stage = 1; stage <= 8; stage++) {
            solve(stage, "" + stage, 0);
        }
        app.tap("stg_back");
        assertEquals("24 / 36", text("tv1"));
        assertFalse(app.view("lv2").isEnabled());
        // Stage 13, the first of level 2, stays locked at 24 stars.
        assertEquals("0", row(13).getStatus());

        app.tap("lv1");
        // Three wrong answers leave one life, never none, so stage 9 earns one star.
        assertEquals(1, solve(9, "9", 3).getIntExtra("mygetstr", -1));
        assertEquals("Right Answer", ShadowToast.getTextOfLatestToast());
        app.tap("stg_back");
        // One more star makes 24 + 1 = 25, the threshold, so level 2 and its first stage open.
        assertEquals("25 / 36", text("tv1"));
        assertTrue(app.view("lv2").isEnabled());
        assertFalse(app.view("lv_lock2").isShown());
        assertEquals("2", row(13).getStatus());
        assertTrue(Preferencemaster.getFlag("easy2"));
        // 25 stars are not enough for level 3.
        assertFalse(app.view("lv3").isEnabled());

        // Continue after the level's last stage goes to GameLevel.
        app.tap("lv1");
        for (int stage = 10; stage <= 12; stage++) {
            solve(stage, "" + stage, 0);
        }
        assertTrue(app.current() instanceof GameLevel);
    }

    @Test
    public void stageGridShowsStagesAndOpensTheOpenOnes() throws Exception {
        level("md_easy", "lv1");
        RecyclerView grid = (RecyclerView) app.view("stg_recvi");
        // 12 stages laid out in 3 columns, so 4 rows.
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("0 / 36", text("stg_maintv"));
        View second = grid.findViewHolderForAdapterPosition(1).itemView;
        // Cell labels are 1-based: position 1 shows stage 2.
        assertEquals("2", ((TextView) second.findViewById(R.id.stg_tv)).getText().toString());

        // A locked stage keeps the grid on screen and only shows a toast.
        assertTrue(tapStage(2) instanceof Stagelevel);
        assertEquals("Locked", ShadowToast.getTextOfLatestToast());

        // Stage 1 is open from the start, so its tap opens the puzzle with the extras below;
        // stglastid 12 is the level's last stage id.
        MathGame game = (MathGame) tapStage(1);
        Intent intent = game.getIntent();
        assertEquals("1", intent.getStringExtra("stgid"));
        assertEquals("puzzle.png", intent.getStringExtra("stgimg"));
        assertEquals("2", intent.getStringExtra("stgstate"));
        assertEquals("12", intent.getStringExtra("stglastid"));
        assertEquals("hint.png", intent.getStringExtra("stghint"));
        assertEquals("1", intent.getStringExtra("stgposlvl"));
        // Back leaves the puzzle unsolved, so stage 1 is still open for solve.
        app.back();

        solve(1, "1", 0);
        assertTrue(app.current() instanceof Stagelevel);
        // No wrong answers earn the full 3 stars.
        assertEquals("3 / 36", text("stg_maintv"));
        grid = (RecyclerView) app.view("stg_recvi");
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(0);
        View first = cell.itemView;
        // On a solved stage the lock image is hidden and the star image is gold.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.stg_iv).getVisibility());
        assertEquals(GOLD, color((ImageView) first.findViewById(R.id.stg_str)));

        // A scrolled grid binds a cell again to another stage: locked stage 3, then open stage 2.
        ImageView lock = first.findViewById(R.id.stg_iv), stars = first.findViewById(R.id.stg_str);
        // Binding position 2 turns the same cell into locked stage 3, so the lock shows and the
        // stars are cleared. Binding position 1 must then hide the lock again, which shows that
        // each bind resets both images.
        grid.getAdapter().onBindViewHolder(cell, 2);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(0xFF212121, color(lock));
        assertNull(stars.getDrawable());
        grid.getAdapter().onBindViewHolder(cell, 1);
        Driver.settle();
        assertNull(lock.getDrawable());
    }

    @Test
    public void answersAreCheckedAndARightOneOpensTheNextStage() throws Exception {
        level("md_easy", "lv1");
        tapStage(1);
        // A white centre shows the puzzle image has been loaded.
        assertEquals(0xFFFFFFFF, color((ImageView) app.view("mathimg")));
        app.tap("mathverify");
        assertEquals("please enter answer", ShadowToast.getTextOfLatestToast());
        app.type("7");
        app.tap("mathverify");
        assertEquals("Wrong Answer", ShadowToast.getTextOfLatestToast());

        app.type("1");
        Intent result = app.tap("mathverify").getIntent();
        assertEquals("Right Answer", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof ContinueGame);
        assertEquals("1", result.getStringExtra("fid"));
        assertEquals("12", result.getStringExtra("lid"));
        // The empty tap cost no life: with only the one wrong answer, the result is 2 stars, not
        // 1.
        assertEquals(2, result.getIntExtra("mygetstr", -1));
        assertEquals("1", result.getStringExtra("stgposlvl"));
        // The solved stage becomes 1 with its stars stored, and the next stage goes from locked to
        // open.
        assertEquals("1", row(1).getStatus());
        assertEquals("2", row(1).getStar());
        assertEquals("2", row(2).getStatus());
    }

    @Test
    public void aSolvedStageSolvedAgainLeavesTheNextAsItIs() throws Exception {
        level("md_easy", "lv1");
        solve(1, "1", 0);
        solve(2, "2", 0);
        tapStage(1);
        // A solved stage hides skip.
        assertEquals(View.INVISIBLE, app.view("mch_skip").getVisibility());
        app.type("1");
        app.tap("mathverify");
        // Solving stage 1 again must not turn the already solved stage 2 back to open.
        assertEquals("1", row(2).getStatus());
    }

    @Test
    public void queriesKeepOneDatabaseFileOpen() {
        MathDatabaseHelper database = new MathDatabaseHelper(RuntimeEnvironment.getApplication());
        database.prepareDatabase();
        database.getTotalStars("1", "1");
        // Counts the process's open file descriptors, which /proc/self/fd lists on Linux; the
        // query before it has already opened whatever the helper keeps.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            database.getTotalStars("1", "1");
        }
        // Twenty queries adding fewer than 10 descriptors shows that each query does not keep a
        // new file open.
        assertTrue(new File("/proc/self/fd").list().length - open < 10);
    }

    @Test
    public void theLastStageOpensNoStageBeyondItsLevel() {
        MathDatabaseHelper database = new MathDatabaseHelper(RuntimeEnvironment.getApplication());
        database.prepareDatabase();
        // Stage 12 is the last of level 1, so a right answer there marks it solved without opening
        // stage 13, the first of level 2.
        assertTrue(database.checkAnswer("12", "12", "2", "12", 3));
        assertEquals("1", row(12).getStatus());
        assertEquals("0", row(13).getStatus());
    }

    @Test
    public void theCountdownCostsLivesAtTheModesTicks() throws Exception {
        level("md_easy", "lv1");
        tapStage(1);
        // Easy: the tick count starts at 1 and one tick comes at once, so tick 50 is at 48 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(47));
        app.type("1");
        // 47 s is one second before the first lost life, so stage 1 still earns 3.
        assertEquals(3, app.tap("mathverify").getIntent().getIntExtra("mygetstr", -1));
        app.tap("con_continue");

        tapStage(2);
        // At 48 s tick 50 has come and one life is gone, leaving 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(48));
        app.type("2");
        assertEquals(2, app.tap("mathverify").getIntent().getIntExtra("mygetstr", -1));
        app.tap("con_continue");

        tapStage(3);
        // By 125 s two lives are gone, leaving 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        app.type("3");
        assertEquals(1, app.tap("mathverify").getIntent().getIntExtra("mygetstr", -1));
    }

    @Test
    public void skipMarksTheStageAndOpensTheNext() throws Exception {
        level("md_easy", "lv1");
        tapStage(1);
        // An unsolved stage shows skip.
        assertEquals(View.VISIBLE, app.view("mch_skip").getVisibility());
        assertTrue(app.tap("mch_skip") instanceof ContinueGame);
        // Skipping marks the stage 4 and opens the next one, just as a right answer does.
        assertEquals("4", row(1).getStatus());
        assertEquals("2", row(2).getStatus());
        // No lives are handed on, so the result shows the image for none.
        assertEquals(GREY, color((ImageView) app.view("acg_ivstr")));
    }

    @Test
    public void hintShowsTheHintImageInADialog() throws Exception {
        level("md_easy", "lv1");
        tapStage(1);
        // performClick and settle, without follow, keep the driver on the puzzle screen while the
        // dialog shows.
        app.view("mch_hint").performClick();
        Driver.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The centre colour shows the hint image was loaded into the dialog.
        assertEquals(0xFFC5E1A5, color((ImageView) dialog.findViewById(R.id.hint_tv)));
        dialog.findViewById(R.id.hint_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resultShowsStarsStageAndTimeAndContinues() throws Exception {
        level("md_easy", "lv1");
        tapStage(1);
        app.type("1");
        app.tap("mathverify");
        assertEquals(GOLD, color((ImageView) app.view("acg_ivstr")));
        assertEquals("1", text("acg_lvltv"));
        // The time text must match exactly, both spaces included.
        assertEquals("2  Second", text("acg_timer"));
        assertEquals(View.GONE, app.view("ly_nativeaddview").getVisibility());
        assertTrue(app.tap("con_continue") instanceof Stagelevel);

        tapStage(2);
        app.type("2");
        app.tap("mathverify");
        // The next-level button opens the level picker and finishes every other screen, so follow
        // keeps only one.
        assertTrue(app.tap("acg_nxtlvl") instanceof GameLevel);
        assertEquals(1, app.screens.size());
    }

    @Test
    public void progressLastsAcrossHelpersAndRestarts() throws Exception {
        level("md_easy", "lv1");
        solve(1, "1", 0);
        List<StageItem> stages = new MathDatabaseHelper(RuntimeEnvironment.getApplication()).loadStages("1", "1");
        // A new helper reads the stored row, so the 3 stars come from the database, not from one
        // object's memory.
        assertEquals("1", stages.get(0).getStatus());
        assertEquals("3", stages.get(0).getStar());

        // 3 stars are far below 25, so after the restart level 2 is open only because of this
        // flag.
        Preferencemaster.setFlag("easy2", true);
        Driver restarted = new Driver();
        restarted.start();
        restarted.tap("st_start");
        restarted.tap("md_easy");
        assertTrue(restarted.view("lv2").isEnabled());
        // The star sum is read from stored rows after a fresh start.
        assertEquals("3 / 36", ((TextView) restarted.view("tv1")).getText().toString());
    }
}
