/*
 * Gives access to one shared Sound object backed by static pool, sound map and vibrator fields.
 * getInstance creates any of these that are null, so the first call needs a Context. Play methods
 * look up a sound id by key and play it through the pool. destroy releases the pool and nulls all
 * three fields, so the next getInstance rebuilds them.
 */
package net.welnobex.ydbus.tts;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import java.util.HashMap;

public class Sound {

    private static Sound mInstance = new Sound();
    private static SoundPool mSoundPool;
    private static Vibrator mVibrator;
    private static HashMap<String, Integer> mSoundMap;

    private static final String KEY_NEW_REQUEST = "new_request";

    public final static String KEY_CASH = "cash";

    public final static String KEY_CANCEL = "cancel";

    public static Sound getInstance(Context context) {
        if (null == mSoundPool) {
            // Allows up to 100 simultaneous streams on the music stream; the last argument is the
            // sample-rate quality, here 0.
            mSoundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 0);
        }
        if (null == mSoundMap) {
            mSoundMap = new HashMap<String, Integer>();
        }

        if (mVibrator == null) {
            mVibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
        }
        return mInstance;
    }

    public void destroy() {
        if (null != mSoundPool) {
            mSoundPool.release();
        }
        // Nulling the fields makes the play methods skip playback and lets getInstance create
        // fresh objects later.
        mSoundPool = null;
        mVibrator = null;
        mSoundMap = null;
    }

    public void playCashRing() {
        if (null != mSoundPool) {
            // Full left and right volume, priority 1, loop 0 so the sound plays once, and normal
            // rate 1f.
            mSoundPool.play(mSoundMap.get(KEY_CASH), 1f, 1f, 1, 0, 1f);
        }
    }

    public void playOrderCancelRing() {
        if (null != mSoundPool) {
            mSoundPool.play(mSoundMap.get(KEY_CANCEL), 1f, 1f, 1, 0, 1f);
        }
    }

    public void playOrderRing() {
        if (null != mSoundPool) {
            mSoundPool.play(mSoundMap.get(KEY_NEW_REQUEST), 1f, 1f, 1, 0, 1f);
        }
    }

    public void playVibrator() {
        if (mVibrator != null) {
            // The pattern waits 500 ms, vibrates 3000 ms, pauses 500 ms and vibrates 3000 ms
            // again; -1 means it does not repeat.
            mVibrator.vibrate(new long[]{500, 3000, 500, 3000}, -1); // 震动
        }
    }
}
