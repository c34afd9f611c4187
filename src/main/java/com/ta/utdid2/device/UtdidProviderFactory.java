package com.ta.utdid2.device;

import android.content.Context;

/**
 * Finds the provider of the shared device id; no app on this device offers one, so there is none.
 */
public final class UtdidProviderFactory {

    private UtdidProviderFactory() {
    }

    public static IUtdidProvider getProvider(Context context) {
        return null;
    }
}
