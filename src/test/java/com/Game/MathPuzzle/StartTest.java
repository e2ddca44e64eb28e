package com.Game.MathPuzzle;

import static org.junit.Assert.assertTrue;

import com.Game.MathPuzzle.Activities.GameMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startOpensGameMode() throws Exception {
        Driver app = new Driver();
        app.start();
        assertTrue(app.tap("st_start") instanceof GameMode);
    }
}
