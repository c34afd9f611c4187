/*
 * Logs the text-to-speech SDK's synthesis and playback callbacks. Start and finish events for
 * synthesis and speech go to Log.i, and errors go to Log.e with the error description, code and
 * utterance id. The per-chunk data and progress callbacks do nothing.
 */
package net.welnobex.ydbus.tts;

import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * 合成回调监听
 */
public class MessageListener implements SpeechSynthesizerListener, MainHandlerConstant {
    private static final String TAG = "MessageListener";

    @Override
    public void onSynthesizeStart(String s) {

        sendMessage("准备开始合成,序列号:" + s);
    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
        // nothing to do
    }

    @Override
    public void onSynthesizeFinish(String s) {

        sendMessage("合成结束回调, 序列号:" + s);
    }

    @Override
    public void onSpeechStart(String s) {

        sendMessage("播放开始回调, 序列号:" + s);
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {
        // nothing to do
    }

    @Override
    public void onSpeechFinish(String s) {

        sendMessage("播放结束回调, 序列号:" + s);
    }

    @Override
    public void onError(String s, SpeechError speechError) {

        sendErrorMessage("错误发生："+ speechError.description + "，错误编码："
                + speechError.code + "，序列号:" + s);
    }

    private void sendErrorMessage(String msg) {

        sendMessage(msg, true);
    }

    private void sendMessage(String msg) {

        sendMessage(msg, false);
    }

    // 以下是为了方便查看日志的，一般的合成中使用下面函数即可
    protected void sendMessage(String msg, boolean highlightStr) {

        // Only onError passes true, so errors are logged at error level and stand out from the
        // informational events. Because this method is protected, a subclass can override it to
        // send the messages elsewhere.
        if (highlightStr) {
            Log.e(TAG, msg);
        } else {
            Log.i(TAG, msg);
        }
    }
}
