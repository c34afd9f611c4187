// Stand-in for Baidu TTS's synthesis modes.
package com.baidu.tts.client;

public enum TtsMode {ONLINE, MIX, OFFLINE}
