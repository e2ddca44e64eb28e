/*
 * Checks what the start screen does with each kind of ads answer. A list with ads fills
 * StartActivity.ads and leaves the screen open, and a list left empty closes it. A body that is
 * not the list leaves ads empty without closing the screen. The last two checks each run their own
 * local HTTP server at AdsServer.PATH.
 */
package com.Game.MathPuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Game.MathPuzzle.Activities.GameMode;
import com.Game.MathPuzzle.Activities.MathDatabaseHelper;
import com.Game.MathPuzzle.Activities.StartActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import adsserver.AdsServer;

/** The start screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startCopiesTheDatabaseFetchesAdsAndOpensGameMode() throws Exception {
        Driver app = new Driver();
        app.start();
        // After start, the game database file is in the app's database folder.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(MathDatabaseHelper.databaseName).exists());
        assertEquals(2, StartActivity.ads.size());
        assertEquals("Number Quest", StartActivity.ads.get(0).name);
        // Order follows the served file: the first ad's name and the second ad's package id.
        assertEquals("org.example.wordladder", StartActivity.ads.get(1).link);
        assertTrue(app.tap("st_start") instanceof GameMode);
    }

    @Test
    public void anEmptyAdsListClosesTheStartScreen() throws Exception {
        // The server leaves out the asking app's own ad, and that is the only one it has.
        Path ads = folder.newFile("ads.json").toPath();
        Files.writeString(ads, "{\"AdsArrayList\": [{\"name\": \"MathPuzzle\", \"link\": \"com.Game.MathPuzzle\"}]}");
        HttpServer server = AdsServer.start(0, ads);
        try {
            // The finishing start screen is what Driver.start returns, since its wait loop stops
            // as soon as the screen is finishing.
            assertTrue(new Driver().start(server).isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anAnswerThatIsNotTheAdsListIsIgnored() throws Exception {
        // A plain-text body and a JSON object without AdsArrayList are both ignored, unlike an
        // empty list, which closes the screen.
        for (String body : new String[]{"Service Unavailable", "{}"}) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext(AdsServer.PATH, exchange -> {
                // length() equals the byte count because both bodies are ASCII.
                exchange.sendResponseHeaders(200, body.length());
                exchange.getResponseBody().write(body.getBytes());
                exchange.close();
            });
            server.start();
            try {
                Driver app = new Driver();
                assertFalse(app.start(server).isFinishing());
                assertTrue(StartActivity.ads.isEmpty());
                assertTrue(app.tap("st_start") instanceof GameMode);
            } finally {
                server.stop(0);
            }
        }
    }
}
