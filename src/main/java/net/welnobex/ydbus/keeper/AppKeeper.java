/*
 * Persists app-wide values in a private SharedPreferences file named "app_info" through one
 * eagerly created instance: an unread message counter and a title/URL pair for a line. Every write
 * uses apply(), so the value is visible to readers at once and saved to disk asynchronously. Other
 * code can observe any of these changes by registering a change listener on the same preferences.
 */
package net.welnobex.ydbus.keeper;

import android.content.Context;
import android.content.SharedPreferences;

import net.welnobex.ydbus.base.App;

public class AppKeeper {
    public static final String UNREAD_MESSAGE_COUNT = "unread_message_count";
    public static final String DA_PENG_LINE_TITLE = "da_peng_line_title";
    public static final String DA_PENG_LINE_URL = "da_peng_line_url";

    /**
     * Built when the class loads, so App.Instance() must already return the application by the
     * first getInstance call.
     */
    private static final AppKeeper keeper = new AppKeeper();
    private final SharedPreferences appPrefs;

    private AppKeeper() {
        this.appPrefs = App.Instance().getSharedPreferences("app_info",
                Context.MODE_PRIVATE);
    }

    public static AppKeeper getInstance() {
        return keeper;
    }

    /**
     * The read and the write happen under the same lock, so two concurrent calls starting from 3
     * end at 5, not 4.
     */
    public synchronized void addUnreadMessageCount() {
        int messageCount = getUnreadMessageCount();
        appPrefs.edit().putInt(UNREAD_MESSAGE_COUNT, messageCount + 1).apply();
    }

    /**
     * Removes every key in this file, including the line title and URL, not only the counter.
     */
    public synchronized void clear() {
        appPrefs.edit().clear().apply();
    }

    /**
     * No lower bound is applied, so a stored count of 0 becomes -1.
     */
    public synchronized void deductingUnreadMessageCount() {
        int messageCount = getUnreadMessageCount();
        appPrefs.edit().putInt(UNREAD_MESSAGE_COUNT, messageCount - 1).apply();
    }

    public synchronized String getDaPengLineTitle(){
        // Returns "" until a title has been stored; getDaPengLineUrl behaves the same way.
        return appPrefs.getString(DA_PENG_LINE_TITLE,"");
    }

    public synchronized String getDaPengLineUrl() {
        return appPrefs.getString(DA_PENG_LINE_URL, "");
    }

    public synchronized int getUnreadMessageCount() {
        return appPrefs.getInt(UNREAD_MESSAGE_COUNT, 0);
    }

    /**
     * Not synchronized; the listener fires for any key in this file, not only the counter.
     */
    public void registerOnSPChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        appPrefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public synchronized void resetUnreadMessageCount() {
        appPrefs.edit().putInt(UNREAD_MESSAGE_COUNT, 0).apply();
    }

    public synchronized void setDaPengLineTitle(String title) {
        appPrefs.edit().putString(DA_PENG_LINE_TITLE, title).apply();
    }

    public synchronized void setDaPengLineUrl(String url){
        appPrefs.edit().putString(DA_PENG_LINE_URL, url).apply();
    }

    public synchronized void setUnreadMessageCount(int unreadMessageCount) {
        appPrefs.edit().putInt(UNREAD_MESSAGE_COUNT, unreadMessageCount)
                .apply();
    }

    public void unregisterOnSPChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        appPrefs.unregisterOnSharedPreferenceChangeListener(listener);
    }


}
