package net.welnobex.ydbus.tts;

/**
 * 变量定义
 */
public interface MainHandlerConstant {


    /**
     * Equal to UI_CHANGE_SYNTHES_TEXT_SELECTION (both 2), so the two compare equal as message
     * codes.
     */
    int INIT_SUCCESS = 2;

    int PRINT = 0;

    int UI_CHANGE_INPUT_TEXT_SELECTION = 1;

    int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;

}
