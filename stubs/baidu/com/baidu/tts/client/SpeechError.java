// Stand-in for Baidu TTS's error value.
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;
}
