/*
 * Collects static helpers that start screens and system actions from anywhere in the app, with no
 * state of its own. Login state comes from the UserKeeper singleton, and the ban path relies on
 * the handler that App creates in initOtherSDK. processMessage turns a push message into
 * navigation. It reads the push type and opens the screen that type names. When the context is not
 * an Activity, it first wraps the context so that every launch made through it gets
 * FLAG_ACTIVITY_NEW_TASK.
 */
package net.welnobex.ydbus.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import java.io.File;

import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.bean.UpdateResult;
import net.welnobex.ydbus.bean.localbean.PushMessage;
import net.welnobex.ydbus.bean.shuttlebus.ShareContent;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.appoint.AppointTicketDetailActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.home.message.MessagesActivity;
import net.welnobex.ydbus.module.home.update.UpdateFragment;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.module.user.route.detail.TicketLineDetailActivity;
import net.welnobex.ydbus.module.user.wallet.coupon.UserCouponsActivity;
import net.welnobex.ydbus.utils.IssueEventUtils;
import net.welnobex.ydbus.utils.SystemUtil;

public class Actions {
    private static final String PACKAGE_NAME_DOWNLOAD_MANAGER = "com.android.providers.downloads";

    /**
     * Hands the URL to whichever installed app handles ACTION_VIEW for its URI. No flags are
     * added, and an ActivityNotFoundException is not caught here, so it reaches the caller.
     */
    public static void action(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Does nothing for a null context or an empty path. NEW_TASK lets a non-Activity context start
     * the installer, and the read grant lets the installer open the content URI. A missing
     * installer or a NullPointerException inside the block is swallowed.
     */
    public static void installApk(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The file is exposed as a content URI under the app's FileProvider authority rather
            // than as a file path.
            Uri imageUri = FileProvider.getUriForFile(context, "net.welnobex.ydbus.fileProvider", new File(path));
            intent.setDataAndType(imageUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (ActivityNotFoundException | NullPointerException e) {
        }
    }

    /**
     * Returns the login state as it was on entry. When the user is logged out, it also opens the
     * login screen. So a false result means the caller should stop, and the user is already being
     * sent to log in.
     */
    public static boolean isLogin(Context context) {
        boolean isLogin = UserKeeper.getInstance().isLogin();
        if (!isLogin)
            login(context);
        return isLogin;
    }

    public static boolean isLogin() {
        return UserKeeper.getInstance().isLogin();
    }

    public static void login(Context context) {
        LoginActivity.launch(context);
    }

    public static void logout() {
        UserKeeper.getInstance().logout();
    }

    public static void updateTip(AppCompatActivity context, UpdateResult.Version version) {
        updateTip(context, version, false);
    }

    /**
     * Both paths show the same non-cancelable UpdateFragment. isForce only picks the fragment tag,
     * force or update, under which the dialog is added to the activity's support fragment manager.
     */
    public static void updateTip(AppCompatActivity context, UpdateResult.Version version, boolean isForce) {
        if (isForce) {
            showForceUpdate(context, version);
        } else {
            showUpdate(context, version);
        }
    }

    private static void showForceUpdate(final AppCompatActivity context, UpdateResult.Version version) {
        DialogFragment dialog = UpdateFragment.newInstance(version);
        dialog.setCancelable(false);
        dialog.show(context.getSupportFragmentManager(), "force");
    }

    private static void showUpdate(final AppCompatActivity context, UpdateResult.Version version) {
        DialogFragment dialog = UpdateFragment.newInstance(version);
        dialog.setCancelable(false);
        dialog.show(context.getSupportFragmentManager(), "update");
    }

    /**
     * Posts the ban screen onto App's PausedHandler instead of starting it directly. That handler
     * exists only after App.initOtherSDK has run; before that, getHandler returns null.
     */
    public static void ban() {
        App.getInstance().getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                startBanDialog();
            }
        });
    }

    /**
     * The screen is started from the application context, hence NEW_TASK. CLEAR_TOP drops any
     * screens above an existing LoginActivity in that task. The ban extra marks this launch for
     * LoginActivity to read.
     */
    public static void startBanDialog() {
        Intent intent = new Intent(App.Instance(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ban", true);
        App.Instance().startActivity(intent);
    }

    public static void updatePushInfo(Context context) {
    }

    public static void processMessage(Context context, PushMessage pushMessage) {
        if (pushMessage == null) return;
        if (!(context instanceof Activity)) {
            // A receiver's context starts a screen only in a new task, whichever screen the push names.
            context = new ContextWrapper(context) {
                @Override
                public void startActivity(Intent intent) {
                    super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            };
        }
        LogUtils.d("pushprocessMessage",pushMessage.toString());
        String push_type = pushMessage.pushType;
        // A missing or empty type ends here. A type that matches none of the branches below also
        // does nothing.
        if (TextUtils.isEmpty(push_type)) return;
        if (push_type.equals("web")) {
            IssuedEvent issuedEvent = new IssuedEvent();
            issuedEvent.title = pushMessage.title;
            issuedEvent.content = pushMessage.content;
            issuedEvent.url = pushMessage.url;
            issuedEvent.needEncrypt = pushMessage.needEncrypt;
            if (!TextUtils.isEmpty(issuedEvent.url)) {
                String scheme = Uri.parse(issuedEvent.url).getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    IssueEventUtils.processEventClick(issuedEvent, context);
                } else {
                    ShareContent shareContent = new ShareContent();
                    shareContent.url = issuedEvent.url;
                    SystemUtil.processLaunchOuterEvent(context, shareContent);
                }
            }
        } else if (push_type.equals("msgList")) {
            MessagesActivity.launch(context);
        } else if (push_type.equals("lineDetail")) {
            LineDetailActivity.launch(context, pushMessage.lineId, null);
        } else if (push_type.equals("couponList")) {
            UserCouponsActivity.launch(context);
        } else if (push_type.equals("linePlan")) {
            // The push's lineId fills the ticket's routeId. ticketPrintId and linePlanId are
            // copied as they are, including null.
            DayRouteTicketInfo so = new DayRouteTicketInfo();
            so.ticketPrintId = pushMessage.ticketPrintId;
            so.linePlanId = pushMessage.linePlanId;
            so.routeId = pushMessage.lineId;
            TicketLineDetailActivity.launch(context, so);
        } else if(push_type.equals("uplus_ticket_detail")){
            // Ticket pushes need a session. When the user is logged out, isLogin opens the login
            // screen instead, and this method never opens the ticket screen afterwards.
            if (isLogin(context)){
                SmallBusRouteActivity.launch(context,pushMessage.ticketId,false,0);
            }
        } else if(push_type.equals("appointment_tickets_detail")){
            if (isLogin(context)){
                AppointTicketDetailActivity.launch(context,pushMessage.ticketId);
            }
        }
    }
}
