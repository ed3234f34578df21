/*
 * Drives the settings screen under Robolectric and checks that each choice reaches both the static
 * SharedDM fields and the preferences file. One test changes the language by flag and sees it
 * restored when the menu starts again. The other covers the sound switch, the round spinner, the
 * language row as a show and hide toggle, and the rate row's store link.
 */
package com.symera.sevenseconds.yedisaniye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import objects.SharedDM;

public class SettingsActivityTest extends AppTest {

    @Test
    public void aFlagChangesTheLanguageAndItSurvivesANewStart() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.trLanguage);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.trFlags).getVisibility());

        click(settings, R.id.imgAZ);
        assertEquals("Səs", text(settings, R.id.textSound));
        click(settings, R.id.imgTR);
        assertEquals("Ses", text(settings, R.id.textSound));
        assertEquals("Turlar", text(settings, R.id.textTourCount));

        // Setting English by hand before the menu starts shows that the language is read back from
        // what the Turkish flag saved, not kept from this static field.
        SharedDM.language = "en";
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals("tr", SharedDM.language);
        assertEquals("Diğer uygulamalar", text(menu, R.id.btnOtherApps));
    }

    @Test
    public void soundAndToursAreSavedTheLanguageRowTogglesTheFlagsAndRateOpensTheStore() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.shared_preferences_name), 0);

        // Sound starts on, so one click turns it off; the preference is read with true as its
        // default, so false there proves it was written.
        click(settings, R.id.switchSound);
        assertFalse(SharedDM.soundON);
        assertFalse(prefs.getBoolean(app.getString(R.string.shared_preferences_sound_key), true));

        Spinner tours = settings.findViewById(R.id.spinnerTours);
        assertEquals("10", tours.getSelectedItem());
        // Index 2 is the spinner entry for 7 rounds; the selection listener runs later, so the
        // test idles before checking.
        tours.setSelection(2);
        idle();
        assertEquals(7, SharedDM.tours);
        assertEquals(7, prefs.getInt(app.getString(R.string.shared_preferences_tour_key), 0));

        // Two clicks open and then close the flag row, so it must end hidden.
        click(settings, R.id.trLanguage);
        click(settings, R.id.trLanguage);
        assertEquals(View.GONE, settings.findViewById(R.id.trFlags).getVisibility());

        click(settings, R.id.trRate);
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.symera.sevenseconds.yedisaniye", store.getDataString());
    }
}
