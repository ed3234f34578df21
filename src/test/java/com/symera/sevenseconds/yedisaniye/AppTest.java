/*
 * Gives each test class a common setup. Before each test, the static settings in SharedDM and the
 * static game lists are reset to fixed values, so state left by one test cannot reach the next.
 * Tests that need the game server call startServer, and the server is stopped after the test. The
 * helpers drive the UI on Robolectric's main looper: click and idle run queued work, and waitFor
 * keeps idling while network threads answer. opened, dialog and text read what a screen started or
 * shows.
 */
package com.symera.sevenseconds.yedisaniye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;
import objects.Player;
import objects.SharedDM;

/**
 * Runs the app under Robolectric as its manifest joins it, each test as a new process, with the
 * stand-in game server of stubs/ where a test starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected GameServer server;

    @Before
    public void newProcess() {
        // These statics outlive a single test in the same JVM, so each is reset here. English
        // texts, sound on and 10 tours are the values the other tests' assertions start from.
        SharedDM.openSharedPrefs(app);
        SharedDM.language = "en";
        SharedDM.soundON = true;
        SharedDM.removedAds = false;
        SharedDM.tours = 10;
        SharedDM.hasExtraDeck = false;
        SharedDM.challengeList = new ArrayList<>();
        PlayersActivity.playersList.clear();
        GameActivity.currentChallengeList.clear();
        GameActivity.shuffledOrder = false;
        GameActivity.thinkFastActivated = true;
        GameActivity.moveFastActivated = true;
        GameActivity.haveFunActivated = false;
        // Otherwise a purchase recorded with recordPurchaseForTest would make ads count as removed
        // in a later test.
        BillingClient.clearPurchasesForTest();
    }

    @After
    public void stopServer() {
        // Stays null when the test never started a server.
        if (server != null) {
            server.stop();
        }
    }

    protected void startServer(String dataDir) throws IOException {
        server = new GameServer(Path.of(dataDir));
    }

    protected void startServer() throws IOException {
        // The data directory is resolved against the working directory of the test run.
        startServer("stubs/server");
    }

    /** Runs the main looper, with the network threads working, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds, each advancing the looper clock by 10 ms and sleeping 10 ms of
        // real time, so the wait gives up after about 5 s. The sleep lets background network
        // threads deliver their answers, and idleFor then runs the main-thread callbacks they
        // posted.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    protected static void idle() {
        // Advances the main looper clock by 20 ms, running every task due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Dialog dialog() {
        // Returns the most recently created dialog even after it is dismissed, which is why
        // callers check isShowing.
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Back opens the exit dialog: no keeps the screen open, yes closes it. */
    protected static void backAsksToExitAndOnlyYesCloses(Activity activity) {
        activity.onBackPressed();
        assertEquals("Exit game", text(dialog(), R.id.txtTitle));
        assertEquals("Do you really want to exit the game?", text(dialog(), R.id.txtText));
        dialog().findViewById(R.id.btnNo).performClick();
        assertFalse(dialog().isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The second back press opens a new dialog, and dialog() now returns that one.
        dialog().findViewById(R.id.btnOK).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Opens the screen that the given one started last, with the intent it used. */
    protected static <T extends Activity> T opened(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the started-activity queue, so a second
        // call returns the next started screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Player player(String name, boolean woman) {
        Player player = new Player();
        player.setName(name);
        player.setWoman(woman);
        // Added to the static list the game reads, and returned so the test can check its score
        // later.
        PlayersActivity.playersList.add(player);
        return player;
    }
}
