/*
 * Handles JPush broadcasts. A new registration triggers a push-info update. A received or opened
 * notification becomes a PushMessage by parsing its extra JSON and copying in the title and alert
 * text. A notification that arrives while the app is in front opens CustomDialogActivity with the
 * message. A notification the user opens goes to Actions.processMessage when the app is in front,
 * or else starts HomeActivity with the message. Custom messages, rich push callbacks and
 * connection changes lead to no action, and both message paths swallow any exception.
 */
package net.welnobex.ydbus.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.localbean.PushMessage;
import net.welnobex.ydbus.module.home.HomeActivity;
import net.welnobex.ydbus.module.splash.SplashActivity;

public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Bundle bundle = intent.getExtras();
        // The constant is compared first, so a null action falls through every branch without
        // throwing.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Actions.updatePushInfo(context);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // custom messages are not handled
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            int notice = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String content = bundle.getString("cn.jpush.android.ALERT");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            // Received notifications act only while the app is in front; otherwise nothing happens
            // until the notification is opened.
            if (isForeground(context)) {
                processMessage(context, title, content, extras);
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String content = bundle.getString("cn.jpush.android.ALERT");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            processMessageBackground(context, title, content, extras);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            // rich push callbacks are not handled
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        }

    }

    private void processMessage(Context context, String title, String content, String extras) {
        try {
            PushMessage message = App.getAppGson().fromJson(extras, PushMessage.class);
            // Gson returns null for a null or empty extras string, so no dialog appears without a
            // payload.
            if (message == null) {
                return;
            }
            message.title = title;
            message.content = content;
            Intent intent = new Intent(context, CustomDialogActivity.class);
            // CustomDialogActivity gets dialog type 0 and the message under "data". NEW_TASK is
            // needed because a receiver's context is not an activity and has no task to start
            // into.
            intent.putExtra("extra_dialog_type", 0);
            intent.putExtra("data", message);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void processMessageBackground(Context context, String title, String content, String extras) {
        try {
            PushMessage message = App.getAppGson().fromJson(extras, PushMessage.class);
            // Here a null message is not a stop: it still goes on to Actions.processMessage or
            // into the HomeActivity intent.
            if (message != null) {
                message.title = title;
                message.content = content;
            }
            if (isForeground(context)) {
                Actions.processMessage(context, message);
            } else {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.putExtra("data", message);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }


    /**
     * True only when the top activity of the top task belongs to net.welnobex.ydbus and is not
     * SplashActivity, so the splash screen counts as not in front.
     */
    private boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top activity of the top task is checked, so the app counts as in front only
        // when one of its screens is showing.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        String clasName = SplashActivity.class.getName();
        return !TextUtils.isEmpty(currentPackageName) && currentPackageName.equals("net.welnobex.ydbus") && !cn.getClassName().equals(clasName);
    }
    private Context mContext;
}
