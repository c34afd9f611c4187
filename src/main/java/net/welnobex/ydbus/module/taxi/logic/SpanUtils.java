package net.welnobex.ydbus.module.taxi.logic;

import android.content.Context;

/**
 * The styled-text builder of utils, under the name the taxi screens and their neighbours import.
 */
public class SpanUtils extends net.welnobex.ydbus.utils.SpanUtils {

    public SpanUtils(Context context) {
        super(context);
    }
}
