/*
 * Message codes for a main-thread handler: printing, two text-selection updates, and
 * initialization success.
 */
package net.welnobex.ydbus.baidutts;

/**
 * 用于MainHandler的消息的定义常量
 */
public interface MainHandlerConstant {



    public static final int PRINT = 0;

    public static final int UI_CHANGE_INPUT_TEXT_SELECTION = 1;

    public static final int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;
    /**
     * 初始化成功
     *
     */
    public static final int INIT_SUCCESS = 3;
}
