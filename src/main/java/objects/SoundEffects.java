/*
 * Holds one SoundPool for the whole process, created by the first getInstance call and loaded with
 * seven clips at construction. Each public method plays one clip through play, which checks
 * SharedDM.soundON at the moment of playing. Turning the setting off therefore mutes every later
 * call without reloading anything. At most three clips sound at once.
 */
package objects;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.symera.sevenseconds.yedisaniye.R;

/**
 * The app's one set of sound clips, loaded once from res/raw. Each clip plays only while
 * SharedDM.soundON is on, so the sound setting silences them all.
 */
public class SoundEffects {

    private static SoundEffects instance;

    SoundPool soundPool;
    /**
     * Sample IDs returned by SoundPool.load. Loading is asynchronous, so a clip requested before
     * it has finished loading may not sound.
     */
    private final int click, time, addPlayer, correct, fail, gameOver, toggle;

    private SoundEffects(Context context) {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(3)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                .build();
        click = soundPool.load(context, R.raw.click2, 1);
        time = soundPool.load(context, R.raw.tt3, 1);
        addPlayer = soundPool.load(context, R.raw.reveall, 1);
        correct = soundPool.load(context, R.raw.correct, 1);
        fail = soundPool.load(context, R.raw.wrong, 1);
        gameOver = soundPool.load(context, R.raw.game_over, 1);
        toggle = soundPool.load(context, R.raw.toggle_sound, 1);
    }

    public static synchronized SoundEffects getInstance(Context context) {
        if (instance == null) {
            // The application context is used so that the single instance does not keep whichever
            // Activity first asked for it.
            instance = new SoundEffects(context.getApplicationContext());
        }
        return instance;
    }

    private void play(int soundId) {
        if (SharedDM.soundON) {
            // Full volume on both channels and priority 1. Loop 0 plays the clip once, and rate 1
            // is normal speed.
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    public void clickSound() { play(click); }

    public void timeSound() { play(time); }

    public void addPlayerSound() { play(addPlayer); }

    public void correctSound() { play(correct); }

    public void failSound() { play(fail); }

    public void gameOverSound() { play(gameOver); }

    public void toggleSound() { play(toggle); }
}
