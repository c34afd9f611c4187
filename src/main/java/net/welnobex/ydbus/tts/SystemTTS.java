/*
 * Speaks text through the platform TextToSpeech engine behind a lazily created singleton. Each
 * SpeakText call shuts down any previous engine and builds a new one. The text is spoken only in
 * the engine's init callback, after init has set Chinese, pitch and rate. destroy stops speech and
 * releases the engine.
 */
package net.welnobex.ydbus.tts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

/**
 * Android 系统 TTS 实现语音播报功能
 */
public class SystemTTS {

    private static SystemTTS singleton;
    private Context mContext;
    private TextToSpeech textToSpeech;
    /** 是否支持语音播报(默认支持) */
    private boolean isSupport = true;

    private SystemTTS(Context context) {
        // Keeping the application context means the singleton does not hold on to whichever
        // Context first called getInstance.
        mContext = context.getApplicationContext();
    }

    public static SystemTTS getInstance(Context context) {
        if (singleton == null) {
            synchronized (SystemTTS.class) {
                if (singleton == null) {
                    singleton = new SystemTTS(context);
                }
            }
        }

        return singleton;
    }

    @SuppressLint("NewApi")
    public void SpeakText(final String text) {
        // Each call replaces the engine, so any earlier utterance is cut off by the shutdown.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Speaking is deferred to this callback because the engine cannot speak before
                // init reports its status.
                init(status);
                // isSupport is only ever set to false, so once a language check fails the toast
                // shows on every later call.
                if (!isSupport) {
                    Toast.makeText(mContext, "暂不支持语音播报", Toast.LENGTH_SHORT).show();
                }
                if (textToSpeech != null) {
                    if (textToSpeech.isSpeaking()) {
                        stop();
                    }
                    // QUEUE_ADD appends to the queue; this four-argument speak overload is the
                    // reason for the NewApi suppression.
                    textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
                }
            }
        });
    }

    private void init(int status) {
        // On a failed status nothing is configured and isSupport is left as it was.
        if (status == TextToSpeech.SUCCESS && textToSpeech != null) {
            int result = textToSpeech.setLanguage(Locale.CHINESE);
            textToSpeech.setPitch(1f);// 设置音调。正常说话音调为1
            // A rate of 2 is twice the normal speaking speed.
            textToSpeech.setSpeechRate(2);// 设置语速
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                //不支持
                isSupport = false;
            }
        }
    }

    public void destroy() {
        stop();
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = null;
    }

    public void stop() {
        if (textToSpeech != null) textToSpeech.stop();
    }

}
