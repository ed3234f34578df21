/*
 * Checks that the shared SoundEffects pool plays the click clip on a settings tap only while sound
 * is on, and that turning sound back on plays the toggle clip.
 */
package objects;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.symera.sevenseconds.yedisaniye.AppTest;
import com.symera.sevenseconds.yedisaniye.R;
import com.symera.sevenseconds.yedisaniye.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool;

public class SoundEffectsTest extends AppTest {

    @Test
    public void clipsPlayOnlyWhileTheSoundSettingIsOn() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowSoundPool sounds = shadowOf(SoundEffects.getInstance(settings).soundPool);

        sounds.clearPlayed();
        click(settings, R.id.trLanguage);
        assertTrue(sounds.wasResourcePlayed(R.raw.click2));

        click(settings, R.id.switchSound);
        // The record is cleared after the switch tap, so only the following language tap is
        // judged.
        sounds.clearPlayed();
        click(settings, R.id.trLanguage);
        assertFalse(sounds.wasResourcePlayed(R.raw.click2));

        // Turning sound back on is itself heard, which shows the setting takes effect at once.
        click(settings, R.id.switchSound);
        assertTrue(sounds.wasResourcePlayed(R.raw.toggle_sound));
    }
}
