/*
 * Holds one process-wide online speech synthesizer in a lazily filled static field and offers
 * static wrappers to speak, pause, resume, stop and release it. getSpeechSynthesizer must run
 * first, because every other wrapper does nothing while the field is null. Setup binds the
 * application context and a listener that logs each callback, authenticates for online mode, sets
 * credentials and voice parameters, then initialises. Non-zero results are only logged by
 * checkResult, so setup carries on and the instance is cached even when a step fails.
 * releaseInstance clears the field, so the next get builds a fresh instance.
 */
package net.welnobex.ydbus.utils;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

public class BaiduSoundUtils {

    public static final String appId = "YOUR_APP_ID";
    public static final String appKey = "YOUR_API_KEY";
    public static final String secretKey = "YOUR_SECRET_KEY";

    public static SpeechSynthesizer mSpeechSynthesizer;

    public static SpeechSynthesizer getSpeechSynthesizer(Context context) {
        if (mSpeechSynthesizer != null) {
            return mSpeechSynthesizer;
        }
        SpeechSynthesizerListener listener = new SpeechSynthesizerListener() {

            @Override
            public void onSynthesizeStart(String s) {
                Log.e("onSynthesizeStart", s);
            }

            @Override
            public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
                Log.e("onSynthesizeDataArrived", s);
            }

            @Override
            public void onSynthesizeFinish(String s) {
                Log.e("onSynthesizeFinish", s);
            }

            @Override
            public void onSpeechStart(String s) {
                Log.e("onSpeechStart", s);
            }

            @Override
            public void onSpeechProgressChanged(String s, int i) {
                Log.e("onSpeechProgressChanged", s);
            }

            @Override
            public void onSpeechFinish(String s) {
                Log.e("onSpeechFinish", s);
            }

            @Override
            public void onError(String s, SpeechError speechError) {
                Log.e("onError", s);
            }
        };
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        // The application context is stored rather than the caller's, so the long-lived static
        // instance does not keep an Activity alive.
        mSpeechSynthesizer.setContext(context.getApplicationContext());
        mSpeechSynthesizer.setSpeechSynthesizerListener(listener);
        mSpeechSynthesizer.auth(TtsMode.ONLINE);
        int result = mSpeechSynthesizer.setAppId(appId);
        checkResult(result, "setAppId");
        result = mSpeechSynthesizer.setApiKey(appKey, secretKey);
        checkResult(result, "setApiKey");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        // All parameters are set before initTts. A non-zero result here is logged and the instance
        // is still returned.
        result = mSpeechSynthesizer.initTts(TtsMode.ONLINE);
        checkResult(result, "initTts");
        // Playback goes to the ring stream, so its loudness follows the ringer volume.
        mSpeechSynthesizer.setAudioStreamType(AudioManager.STREAM_RING);
        return mSpeechSynthesizer;
    }

    public static void releaseInstance() {
        if (mSpeechSynthesizer == null)
            return;
        // Pauses and stops before releasing, then nulls the field so the wrappers become no-ops
        // until getSpeechSynthesizer rebuilds it.
        mSpeechSynthesizer.pause();
        mSpeechSynthesizer.stop();
        mSpeechSynthesizer.release();
        mSpeechSynthesizer = null;
    }

    public static void pauseInstance() {
        if (mSpeechSynthesizer == null)
            return;
        mSpeechSynthesizer.pause();
    }

    public static void stopInstance() {
        if (mSpeechSynthesizer == null)
            return;
        mSpeechSynthesizer.stop();
    }

    public static void resumeInstance() {
        if (mSpeechSynthesizer == null)
            return;
        mSpeechSynthesizer.resume();
    }

    public static void speakInstance(String text) {
        if (mSpeechSynthesizer == null)
            return;
        mSpeechSynthesizer.speak(text);
    }

    /**
     * Zero means success. Any other code is logged with the name of the step that produced it and
     * is never thrown.
     */
    public static void checkResult(int result, String method) {
        if (result != 0) {
            Log.e("1111", "error code :" + result + " method:" + method
                    + ", 错误码文档:http://yuyin.baidu.com/docs/tts/122 ");
        }
    }
}
