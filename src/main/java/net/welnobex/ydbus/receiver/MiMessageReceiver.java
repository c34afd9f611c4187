/*
 * Handles callbacks from the push SDK. After registration, if a user is logged in, it sends the
 * registration ID and session token to the server. When a notification arrives, a payload with a
 * non-empty "type" opens a dialog activity (only if the app is in the foreground); any other
 * payload is recorded through MessageManager. A MessageUpdateEvent is posted in both cases. A
 * notification click marks messages opened and shows the message list; the remaining callbacks
 * only call the base class.
 */
package net.welnobex.ydbus.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import common.logging.LogUtils;

import com.json.serialization.JsonSerializer;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.table.Message;
import net.welnobex.ydbus.YdBusApplication;
import net.welnobex.ydbus.bus.EventBus;
import net.welnobex.ydbus.bus.event.MessageUpdateEvent;
import net.welnobex.ydbus.api.APIService;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.request.UpdatePushInfoRequset;
import net.welnobex.ydbus.user.MessageManager;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.message.MessagesActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MiMessageReceiver extends PushMessageReceiver {
    private static final String TAG = MiMessageReceiver.class.getSimpleName();

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);
    }

    @Override
    public void onReceiveRegisterResult(final Context context, final MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        // The request pairs the SDK registration ID with the user's token, so it is sent only
        // while a user is logged in; otherwise the registration result is not reported.
        if (UserManager.getInstance().isLoggedIn()) {
            String regId = MiPushClient.getRegId(context);
            String token = UserManager.getInstance().getToken();
            UpdatePushInfoRequset pushInfoRequset = new UpdatePushInfoRequset(
                    regId, token, "android", "1.7.0");
            // The request travels as the map produced by toMap, and the response arrives
            // asynchronously through the Retrofit callback.
            APIService.getUserInfoService().updatePushInfo(pushInfoRequset.toMap(), new Callback<BaseResponse>() {
                @Override
                public void success(BaseResponse baseResponse, Response response) {
                    onUpdated(baseResponse, response);
                }

                public void onUpdated(BaseResponse baseResponse, Response response) {
                    if (baseResponse.status == 200) {
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
        super.onCommandResult(context, commandMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageArrived(context, miPushMessage);
        Message message = new Message();
        message.content = miPushMessage.getContent();
        message.title = miPushMessage.getTitle();
        message.time = DateTimeUtils.formatMessageDatetime(System.currentTimeMillis());
        message.messageId = miPushMessage.getMessageId();
        Map<String, String> extra = miPushMessage.getExtra();
        LogUtils.log(extra.toString());
        // Extras with a "type" key never reach MessageManager.onNewMessage. For example,
        // {"type":"x"} in the foreground opens the dialog, while {} counts as a new inbox message.
        if (extra.containsKey("type")) {
            String miPushType = extra.get("type");
            LogUtils.log(miPushType);
            if (StringUtils.isValid(miPushType)) {
                // The dialog is shown only when this app owns the top task; in the background this
                // branch does nothing beyond the event posted below.
                if (!isBackground(context)) {
                    Intent intent = new Intent(context, CustomDialogActivity.class);
                    // The whole extras map is serialized to JSON so the dialog receives every key,
                    // not just the type; dialog type 0 selects this push-message mode.
                    intent.putExtra("extra_mi_message_content", new JsonSerializer().toJson(extra));
                    intent.putExtra("extra_dialog_type", 0);
                    LogUtils.log(new JsonSerializer().toJson(extra));
                    // The receiver's context is not an Activity, so Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } else {
            MessageManager.getInstance().onNewMessage();
        }
        // Posted on every path, including when the dialog was skipped, so subscribers refresh
        // after each arrival.
        EventBus.getDefault().post(new MessageUpdateEvent());
    }

    // True when the top task does not belong to this app.
    private boolean isBackground(Context context) {
        String topActivityPackageName;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // Only the single top task is requested; its top activity's package decides foreground
        // versus background.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        topActivityPackageName = runningTaskInfos.get(0).topActivity.getPackageName();
        return TextUtils.isEmpty(topActivityPackageName) || !topActivityPackageName.equals(
                "net.welnobex.ydbus");
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageClicked(context, miPushMessage);
        // Messages are marked opened before the list screen is launched.
        MessageManager.getInstance().onMessagesOpened();
        // The intent is built on the application context but started from the receiver context,
        // which again needs the new-task flag.
        Intent intent = new Intent(YdBusApplication.getInstance(), MessagesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceiveMessage(context, miPushMessage);
    }
}
