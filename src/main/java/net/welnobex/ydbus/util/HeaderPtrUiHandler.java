package net.welnobex.ydbus.util;

import android.view.View;

/**
 * Same header handler as {@link PtrHeaderUiHandler}, under the name some screens use.
 */
public class HeaderPtrUiHandler extends PtrHeaderUiHandler {

    public HeaderPtrUiHandler(View header) {
        super(header);
    }
}
