/*
 * Starts the app the way the launcher does and checks that saved settings, the server's challenges
 * and the suggested app are loaded. It then checks the menu's back dialog and how parseJSONData
 * treats a failure tag or a response without a suggested app. Preferences are written before
 * launch, so the start has to read them back.
 */
package com.symera.sevenseconds.yedisaniye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import objects.AppController;
import objects.SharedDM;

public class MenuActivityTest extends AppTest {

    /** The start: the manifest's Application, then its launcher activity, as Android starts the app. */
    @Test
    public void startOpensTheMenuWithSavedSettingsAndTheServerChallenges() throws Exception {
        startServer();
        // Written before the activity starts, and committed synchronously. Sound off and 7 tours
        // differ from the AppTest values, so the asserts below show that the start read them.
        app.getSharedPreferences(app.getString(R.string.shared_preferences_name), 0).edit()
                .putBoolean(app.getString(R.string.shared_preferences_sound_key), false)
                .putInt(app.getString(R.string.shared_preferences_tour_key), 7)
                .commit();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is taken from the launcher intent, so the manifest's launcher entry
        // is what gets tested.
        Activity menu = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        waitFor(() -> !SharedDM.challengeList.isEmpty());

        assertTrue(app instanceof AppController);
        assertTrue(menu instanceof MenuActivity);
        assertFalse(SharedDM.soundON);
        assertEquals(7, SharedDM.tours);
        // The server data holds six challenges.
        assertEquals(6, SharedDM.challengeList.size());
        assertEquals("Party Quiz", MenuActivity.suggestedApp);
        List<String> texts = shownTexts(menu.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(List.of("Play", "Other apps"), texts);
        System.out.println("Menu shows: " + texts);
        System.out.println("Challenges from the server: " + SharedDM.challengeList.size());
    }

    private static List<String> shownTexts(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so the walk stops there. Children of a visible
        // group are visited in child order, which fixes the order of the list compared above.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shownTexts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    @Test
    public void backAsksToExitAndOnlyYesCloses() {
        backAsksToExitAndOnlyYesCloses(Robolectric.buildActivity(MenuActivity.class).setup().get());
    }

    @Test
    public void aResponseTagOtherThanOneLoadsAgainOnlyOnce() throws Exception {
        startServer();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        waitFor(() -> !SharedDM.challengeList.isEmpty());
        // Cleared so that the next wait passes only once the reload fills the list again.
        SharedDM.challengeList.clear();

        // A success tag of 0 makes the menu load again once. The second bad response must not
        // start another load, so loadDataCount stays 1.
        menu.parseJSONData("{\"success\": 0}");
        waitFor(() -> !SharedDM.challengeList.isEmpty());
        menu.parseJSONData("{\"success\": 0}");
        assertEquals(1, menu.loadDataCount);
    }

    @Test
    public void aResponseWithoutASuggestedAppStillLoadsTheChallenges() throws Exception {
        startServer();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        waitFor(() -> !SharedDM.challengeList.isEmpty());

        // Carries only the data array, without the suggested app field; parsing must still fill
        // the list with this one challenge.
        menu.parseJSONData("{\"success\": 1, \"data\": [{\"question_az\": \"a\", \"question_en\": \"e\", "
                + "\"question_tr\": \"t\", \"mode\": 1, \"sent_user\": 0, \"challenge_type\": 1}]}");
        assertEquals(1, SharedDM.challengeList.size());
        assertEquals("e", SharedDM.challengeList.get(0).getQuestionEN());
    }
}
