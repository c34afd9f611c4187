package net.welnobex.ydbus.module.chartered;

/**
 * Which charter orders the list shows: all, those still being processed, or the finished ones.
 */
public enum CharterFilter {
    ALL, WAIT_PROCESS, FINISH
}
