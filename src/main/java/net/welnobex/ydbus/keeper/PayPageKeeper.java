/*
 * Stores one integer page type in its own SharedPreferences file through one eagerly built
 * instance. Callers store one of the TYPE_ constants, 0 to 3, and read it back later.
 */
package net.welnobex.ydbus.keeper;

import android.content.Context;
import android.content.SharedPreferences;

import net.welnobex.ydbus.base.App;

public class PayPageKeeper {
    public static final int TYPE_ORDER_DETAIL = 0;
    public static final int TYPE_PAY_ACTIVITY = 1;
    public static final int TYPE_CHARTER_ORDER = 2;
    public static final int TYPE_WEB_BROSOWER = 3;

    public static final PayPageKeeper instance = new PayPageKeeper();
    /**
     * Names both the preferences file and the single integer entry inside it.
     */
    public static final String KEY = "pay_page";
    private final SharedPreferences payPagePrefs;

    private PayPageKeeper() {
        this.payPagePrefs = App.Instance().getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    public static PayPageKeeper getInstanc(){
        return instance;
    }

    public synchronized int getPayPage() {
        // Before any setPayPage call this returns 1, which equals TYPE_PAY_ACTIVITY.
        return payPagePrefs.getInt(KEY, 1);//默认是1
    }

    public synchronized void setPayPage(int payPage) {
        SharedPreferences.Editor mEditor = payPagePrefs.edit();
        mEditor.putInt(KEY, payPage);
        mEditor.apply();
    }
}
