package app.levels;

import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;

import com.eldenia.slovaizslova.R;

/**
 * The music loop, the buttons' click sound and their vibration, each switched in the settings.
 */
public class SoundEffects {
    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(2).build();
    private final Vibrator vibrator;
    private final int clickSound;
    private final int musicSound;
    private int musicStream;
    private boolean music;
    private boolean sound;
    private boolean vibro;

    public SoundEffects(Activity activity, boolean music, boolean sound, boolean vibro) {
        this.music = music;
        this.sound = sound;
        this.vibro = vibro;
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        clickSound = soundPool.load(activity, R.raw.click, 1);
        musicSound = soundPool.load(activity, R.raw.music, 1);
        // play fails until the sample is loaded, so the music starts again once it is
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                if (sampleId == musicSound) {
                    startMusic();
                }
            }
        });
    }

    /**
     * Starts the music loop when music is on and it is not playing yet.
     */
    public void startMusic() {
        if (music && musicStream == 0) {
            musicStream = soundPool.play(musicSound, 0.5f, 0.5f, 1, -1, 1f);
        }
    }

    /**
     * A button's click sound and vibration, each when it is on.
     */
    public void playClick() {
        if (sound) {
            soundPool.play(clickSound, 1f, 1f, 0, 0, 1f);
        }
        if (vibro) {
            vibrator.vibrate(30);
        }
    }

    public void setMusicEnabled(boolean enabled) {
        music = enabled;
        if (enabled) {
            startMusic();
        } else if (musicStream != 0) {
            soundPool.stop(musicStream);
            musicStream = 0;
        }
    }

    public void setSoundEnabled(boolean enabled) {
        sound = enabled;
    }

    public void setVibrationEnabled(boolean enabled) {
        vibro = enabled;
    }
}
