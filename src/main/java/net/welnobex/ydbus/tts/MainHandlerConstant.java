/*
 * Defines four integer codes as interface constants, shared by any class that implements or
 * imports it.
 */
package net.welnobex.ydbus.tts;

/**
 * 变量定义
 */
public interface MainHandlerConstant {


    int INIT_SUCCESS = 3;

    int PRINT = 0;

    int UI_CHANGE_INPUT_TEXT_SELECTION = 1;

    int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;

}
