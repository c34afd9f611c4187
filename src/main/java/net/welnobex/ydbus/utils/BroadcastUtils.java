/*
 * Three receiver-registration entry points with empty bodies; calling any of them has no effect.
 */
package net.welnobex.ydbus.utils;

import android.content.Context;

public class BroadcastUtils {

    public static void RegisterReceiverJPush(Context context){}


    public static void RegisterReceiverJPush2(Context context){}

    public static void UnRegisterReceiverJPush(Context context){}
}
