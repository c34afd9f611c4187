// Stand-in for MobSDK's entry point: nothing to set up for the ShareSDK stand-in.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
