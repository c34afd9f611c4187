/*
 * Keeps one WebSocket push connection to the carpool server and routes traffic both ways; connect
 * only opens it when Actions.isLogin() holds. Incoming text frames go through onMessage to
 * intercept, which handles pong heartbeats and, for type "bus", picks a handler by the event field
 * that parses the payload, posts an EventBus event and mostly sends an "ok" ack back. Outgoing
 * traffic is a ping every 5 s from a Timer, a route request repeated every 5 s until acked, and
 * GPS fixes buffered in a bounded queue and drained by a single upload thread while connected.
 * OkHttp listener and Timer threads share the volatile socket and the connected and quit flags,
 * and they post reconnects and timer cancels to a main-looper Handler. The socket must open
 * through onOpen before heartbeats or uploads start; destroy stops them and drops the shared
 * instance.
 */
package net.welnobex.ydbus.module.carpool.push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.mdroid.lib.core.eventbus.EventBusEvent;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.Ack;
import net.welnobex.ydbus.module.carpool.bean.localbean.ArrivalRemind;
import net.welnobex.ydbus.module.carpool.bean.localbean.ArrivalStation;
import net.welnobex.ydbus.module.carpool.bean.localbean.BusResult;
import net.welnobex.ydbus.module.carpool.bean.localbean.CarpoolMessage;
import net.welnobex.ydbus.module.carpool.bean.localbean.LineRoute;
import net.welnobex.ydbus.module.carpool.bean.localbean.LocationInfo;
import net.welnobex.ydbus.module.carpool.bean.localbean.PushMessage;
import net.welnobex.ydbus.module.carpool.bean.localbean.RouteResult;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.network.HttpClient;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;

/**
 * 通过WebSocket来保持长连接
 */
public final class PushClient extends WebSocketListener {
    /**
     * Upper bound on buffered GPS fixes; addLocation drops the oldest one to stay within it, so at
     * most 60 fixes wait for upload while disconnected.
     */
    public static final int QUEUE_SIZE = 60;

    private OkHttpClient mOkHttpClient;
    private Request mRequest;
    /**
     * Replaced by each connect and read from Timer, upload and OkHttp listener threads, hence
     * volatile. Listener callbacks compare their socket against it to ignore one that a later
     * connect replaced.
     */
    private volatile WebSocket mWebSocket;
    /**
     * Set by destroy and setQuit, cleared in onOpen. While set, the upload loop ends, onFailure
     * schedules no reconnect and sendLocation reopens the socket before starting the uploader.
     */
    private volatile boolean mQuit = false;
    /**
     * True only from onOpen until disConnect or a close or failure of the current socket. connect
     * returns early while it is set, and send, the route request timer and the upload loop send
     * only while it is set.
     */
    private volatile boolean mIsConnected = false;
    /**
     * Timer behind the 5-second ping; replaced by each sendHeartBeat and nulled by
     * cancelHeartBeat.
     */
    private Timer mSenderHeartTimer;
    /**
     * Pings sent since the last pong. It is changed only inside a lock on this instance, which the
     * heartbeat timer thread and the listener thread that receives pong both take.
     */
    private volatile int mHeartCount = 0;
    /**
     * Message codes for mHandler; each runs the matching method on the main thread.
     */
    private static final int WHAT_CONNECT = 100;
    private static final int WHAT_HEART_BEAT = 110;
    private static final int WHAT_HEART_BEAT_CANCEL = 111;
    private static final int WHAT_SEND_LOCATION = 122;
    private static final int WHAT_SEND_REQUEST_ROUTE_CANCEL = 123;
    /**
     * Bounded FIFO of fixes waiting for upload, filled by addLocation on an RxJava io thread and
     * drained only by the upload thread.
     */
    private LinkedBlockingQueue<LocationInfo> mQueue = new LinkedBlockingQueue<>(QUEUE_SIZE);
    /**
     * Created only in sendLocation, which runs on the main thread via mHandler, so the alive check
     * and the start happen on one thread.
     */
    private Thread mUploadThread;

    private Runnable mUploadRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs until mQuit is set or the socket is lost; the next open starts it again. Fixes
            // are taken only while a socket exists and the flag is set, so they stay queued while
            // disconnected. A fix whose serialization or send throws is logged and dropped, and
            // the loop goes on.
            while (!mQuit) {
                if (mWebSocket == null || !isConnected()) {
                    break;
                }
                LocationInfo locationInfo;
                try {
                    // A timed poll instead of take lets the loop re-check the quit and connected
                    // flags about once a second when no fix arrives, so it ends soon after a
                    // disconnect.
                    locationInfo = mQueue.poll(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    break;
                }
                if (locationInfo == null) {
                    continue;
                }

                // Each fix goes out as its own frame of type "bus" with no event set.
                PushMessage<LocationInfo> pushMessage = new PushMessage<>();
                pushMessage.data = locationInfo;
                pushMessage.type = "bus";

                try {
                    String result = App.getAppGson().toJson(pushMessage, PushMessage.class);
                    mWebSocket.send(result);
                    LogUtils.d("upload GPS>>>", result);
                } catch (RuntimeException exception) {
                    LogUtils.d("upload GPS: ", exception.getMessage());
                }
            }
            LogUtils.d("Upload GPS Stop>>>", Thread.currentThread().getName());
        }
    };

    /**
     * Bound to the main looper, so reconnects and timer cancels asked for from Timer or OkHttp
     * listener threads run one at a time on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_CONNECT:
                    // disConnect clears mIsConnected first; after three unanswered pings the flag
                    // is still true, and without this connect would return at once and open no new
                    // socket.
                    disConnect();
                    connect();
                    break;

                case WHAT_HEART_BEAT:
                    sendHeartBeat();
                    break;

                case WHAT_HEART_BEAT_CANCEL:
                    cancelHeartBeat();
                    break;

                case WHAT_SEND_REQUEST_ROUTE_CANCEL:
                    cancelRouteRequest();
                    break;

                case WHAT_SEND_LOCATION:
                    sendLocation();
                    break;
            }
        }
    };

    private Timer mSendRouteRequestTimer;


    /**
     * Created eagerly; destroy nulls it, and the next getInstance then builds a fresh client with
     * its own queue, flags and handler.
     */
    private static PushClient mPushClient = new PushClient();

    public static PushClient getInstance() {
        if (mPushClient == null) {
            mPushClient = new PushClient();
        }
        return mPushClient;
    }

    /**
     * Runs on the main thread through WHAT_HEART_BEAT_CANCEL, posted by close, failure or destroy.
     */
    private void cancelHeartBeat() {
        LogUtils.d("cancelHeartBeat>>>", "");
        if (mSenderHeartTimer != null) {
            mSenderHeartTimer.cancel();
            mSenderHeartTimer = null;
        }
    }

    /**
     * 这里要给出event字段返回,并且进行消息拦截
     *
     * @param type ping pong bus
     */
    private void intercept(String type, String event, String text) {
        // The reset takes the same lock as the heartbeat timer, so it cannot land between the
        // timer's check of the count and its increment.
        if (type.equals("pong")) { //心跳返回
            LogUtils.d("receive heart", text);
            synchronized (this) {
                mHeartCount = 0;
            }
        }
        // For "bus" frames the event string selects one handler, and each handler parses the raw
        // text again with its own payload type. A null type or event throws here, and onMessage's
        // catch drops the frame.
        if (type.equals("bus")) {
            LogUtils.d("onMessage>>>", text);
            if (event.equals("callBus")) {
                doEventCallBus(text);
            }
            // matchSuccess posts an event with no payload and acks inline under the same event
            // name.
            if (event.equals("matchSuccess")) {
                LogUtils.d("matchSuccess ", text);
                EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_MATCH_SUCCESS));
                PushMessage<Ack> pushMessage = new PushMessage<>();
                pushMessage.type = "bus";
                pushMessage.event = "matchSuccess";
                Ack ack = new Ack();
                ack.ack = "ok";
                pushMessage.data = ack;
                String resultText = App.getAppGson().toJson(pushMessage,
                        PushMessage.class);
                if (mWebSocket != null) {
                    mWebSocket.send(resultText);
                    LogUtils.d("Reply Match Success>>>", resultText.toString());
                }
            }

            // No ack is sent here; replyRouteUpdateNotify sends it when called.
            if (event.equals("routeUpdateNotify")) {
                LogUtils.d("routeUpdateNotify", "routeUpdateNotify");
                EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_ROUTE_CHANGED));
            }

            // These frames answer sendRouteRequest; an "ok" ack among them stops its repeating
            // timer.
            if (event.equals("routeRequest")) {
                doEventRouteRequest(text);
            }

            if (event.equals("cmBusArrivalRemind")) {
                doEventBusArrival(text);
            }

            if (event.equals("ticketQuery")) {
                doEventConfirm(text);
            }

            if (event.equals("push_passenger_navigation_route")) {
                doEventNaviRoute(text);
            }

            if (event.equals("arrival_station_notify")) {
                doEventArrivalStation(text);
            }

            if (event.equals("recommendLine")) {
                doEventRecommendLine(text);
            }

            if (event.equals("carpoolProcessing")) {
                doEventCarpoolProcess(text);
            }

            if (event.equals("carpoolWaitPay")) {
                doEventCarpoolWaitPay(text);
            }

            if (event.equals("carpoolSuccess")) {
                doEventCarpoolSuccess(text);
            }

            if (event.equals("cancelTrip")) {
                doEventCancelTrip(text);
            }

            if (event.equals("adminCancelTrip")) {
                doEventCancelTripBySystem(text);
            }

            if (event.equals("ticketInfoUpdate")) {
                doEventCarpoolTicketInfoUpdate(text);
            }
        }
    }

    /**
     * Parses the payload as CarpoolMessage, posts TYPE_EVENT_CANCEL_TRIP with it, then answers
     * with type "bus", event "cancelTrip" and data ack "ok". With no socket the ack is skipped,
     * not queued. The carpool handlers below follow the same parse, post and ack pattern, each
     * with its own event name.
     */
    private void doEventCancelTrip(String text) {
        Type type = new TypeToken<PushMessage<CarpoolMessage>>() {
        }.getType();
        PushMessage<CarpoolMessage> pushMessage = App.getAppGson().fromJson(text, type);
        LogUtils.d("Receive Carpool Cancel Trip", text);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_EVENT_CANCEL_TRIP, pushMessage.data));

        PushMessage<Ack> ackPush = new PushMessage<>();

        ackPush.type = "bus";
        ackPush.event = "cancelTrip";
        Ack ack = new Ack();
        ack.ack = "ok";
        ackPush.data = ack;

        String resultText = App.getAppGson().toJson(ackPush,
                PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(resultText);
            LogUtils.d("Reply Carpool Cancel Trip>>>", resultText.toString());
        }
    }

    /**
     * Posts a bare event; neither the payload nor an ack is used.
     */
    private void doEventCarpoolTicketInfoUpdate(String text) {
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_EVENT_CARPOOL_TICKET_UPDATE));
    }

    /**
     * Same steps as doEventCancelTrip, but posts TYPE_EVENT_CARPOOL_TICKET_CANCEL_ADMIN and acks
     * "adminCancelTrip"; being public, it can also be fed a frame's text from outside.
     */
    public void doEventCancelTripBySystem(String text) {
        Type type = new TypeToken<PushMessage<CarpoolMessage>>() {
        }.getType();
        PushMessage<CarpoolMessage> pushMessage = App.getAppGson().fromJson(text, type);
        LogUtils.d("Receive Carpool Cancel Trip", text);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_EVENT_CARPOOL_TICKET_CANCEL_ADMIN, pushMessage.data));

        PushMessage<Ack> ackPush = new PushMessage<>();

        ackPush.type = "bus";
        ackPush.event = "adminCancelTrip";
        Ack ack = new Ack();
        ack.ack = "ok";
        ackPush.data = ack;

        String resultText = App.getAppGson().toJson(ackPush,
                PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(resultText);
            LogUtils.d("Reply Carpool Cancel Trip>>>", resultText.toString());
        }
    }

    /**
     * Acks under "carpoolSuccess" after posting the CarpoolMessage.
     */
    private void doEventCarpoolSuccess(String text) {
        Type type = new TypeToken<PushMessage<CarpoolMessage>>() {
        }.getType();
        PushMessage<CarpoolMessage> pushMessage = App.getAppGson().fromJson(text, type);
        LogUtils.d("Receive Carpool Success", text);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_EVENT_CARPOOL_SUCCESS, pushMessage.data));

        PushMessage<Ack> ackPush = new PushMessage<>();

        ackPush.type = "bus";
        ackPush.event = "carpoolSuccess";
        Ack ack = new Ack();
        ack.ack = "ok";
        ackPush.data = ack;

        String resultText = App.getAppGson().toJson(ackPush,
                PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(resultText);
            LogUtils.d("Reply Carpool Success>>>", resultText.toString());
        }
    }

    /**
     * Acks under "carpoolWaitPay" after posting the CarpoolMessage.
     */
    private void doEventCarpoolWaitPay(String text) {
        Type type = new TypeToken<PushMessage<CarpoolMessage>>() {
        }.getType();
        PushMessage<CarpoolMessage> pushMessage = App.getAppGson().fromJson(text, type);
        LogUtils.d("Receive Carpool Wait Pay", text);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_EVENT_CARPOOL_WAIT_PAY, pushMessage.data));

        PushMessage<Ack> ackPush = new PushMessage<>();

        ackPush.type = "bus";
        ackPush.event = "carpoolWaitPay";
        Ack ack = new Ack();
        ack.ack = "ok";
        ackPush.data = ack;

        String resultText = App.getAppGson().toJson(ackPush,
                PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(resultText);
            LogUtils.d("Reply Carpool Wait Pay>>>", resultText.toString());
        }
    }

    /**
     * Acks under "carpoolProcessing" after posting the CarpoolMessage.
     */
    private void doEventCarpoolProcess(String text) {
        Type type = new TypeToken<PushMessage<CarpoolMessage>>() {
        }.getType();
        PushMessage<CarpoolMessage> pushMessage = App.getAppGson().fromJson(text, type);
        LogUtils.d("Receive Carpool Process", text);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_EVENT_CARPOOL_PROCESS, pushMessage.data));

        PushMessage<Ack> ackPush = new PushMessage<>();

        ackPush.type = "bus";
        ackPush.event = "carpoolProcessing";
        Ack ack = new Ack();
        ack.ack = "ok";
        ackPush.data = ack;

        String resultText = App.getAppGson().toJson(ackPush,
                PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(resultText);
            LogUtils.d("Reply Carpool Process>>>", resultText.toString());
        }
    }

    /**
     * Acks under "recommendLine" after posting the CarpoolMessage.
     */
    private void doEventRecommendLine(String text) {
        Type type = new TypeToken<PushMessage<CarpoolMessage>>() {
        }.getType();
        PushMessage<CarpoolMessage> pushMessage = App.getAppGson().fromJson(text, type);
        LogUtils.d("Receive Recommend Line", text);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_EVENT_RECOMMEND_LINE, pushMessage.data));

        PushMessage<Ack> ackPush = new PushMessage<>();

        ackPush.type = "bus";
        ackPush.event = "recommendLine";
        Ack ack = new Ack();
        ack.ack = "ok";
        ackPush.data = ack;

        String resultText = App.getAppGson().toJson(ackPush,
                PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(resultText);
            LogUtils.d("Reply Recommend Line>>>", resultText.toString());
        }
    }

    /**
     * The reply sends back the received payload with its ack field set to "ok" instead of a
     * separate Ack. That object is the same one already posted to EventBus, so subscribers holding
     * it see ack change to "ok".
     */
    private void doEventArrivalStation(String text) {
        Type type = new TypeToken<PushMessage<ArrivalStation>>() {
        }.getType();
        PushMessage<ArrivalStation> pushMessage = App.getAppGson().fromJson(text, type);
        LogUtils.d("Receive Arrival Station>>>", pushMessage.data.toString());
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_ARRIVAL_NOTIFY, pushMessage.data));

        PushMessage<ArrivalStation> ackPush = new PushMessage<>();

        ackPush.type = "bus";
        ackPush.event = "arrival_station_notify";
        pushMessage.data.ack = "ok";
        ackPush.data = pushMessage.data;

        String resultText = App.getAppGson().toJson(ackPush,
                PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(resultText);
            LogUtils.d("Reply Arrival Station>>>", resultText);
        }
    }

    /**
     * The ack also carries the current user id and the msgId from the received route, so the reply
     * names the message it answers.
     */
    private void doEventNaviRoute(String text) {
        Type type = new TypeToken<PushMessage<LineRoute>>() {
        }.getType();
        PushMessage<LineRoute> pushMessage = App.getAppGson().fromJson(text, type);
        LogUtils.d("Receive Navi Route>>>", pushMessage.data.toString());
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_NAVI_ROUTE, pushMessage.data));

        PushMessage<Ack> ackPush = new PushMessage<>();

        ackPush.type = "bus";
        ackPush.event = "push_passenger_navigation_route";
        Ack ack = new Ack();
        ack.ack = "ok";
        ack.userId = UserKeeper.getInstance().getUserId();
        ack.msgId = pushMessage.data.msgId;
        ackPush.data = ack;

        String resultText = App.getAppGson().toJson(ackPush,
                PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(resultText);
            LogUtils.d("Reply Navi Route>>>", resultText);
        }
    }

    /**
     * ticketQuery frames carry a BusResult, posted as TYPE_CONFIRM and then acked under the same
     * event name.
     */
    private void doEventConfirm(String text) {
        Type type = new TypeToken<PushMessage<BusResult>>() {
        }.getType();
        PushMessage<BusResult> pushMessage = App.getAppGson().fromJson(text, type);
        LogUtils.d("Receive Confirm Pay>>>", pushMessage.data.toString());
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CONFIRM, pushMessage.data));
        PushMessage<Ack> ackPush = new PushMessage<>();

        ackPush.type = "bus";
        ackPush.event = "ticketQuery";
        Ack ack = new Ack();
        ack.ack = "ok";
        ackPush.data = ack;

        String resultText = App.getAppGson().toJson(ackPush,
                PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(resultText);
            LogUtils.d("Reply Confirm Pay>>>", resultText.toString());
        }
    }

    /**
     * Only posts the reminder; the ack goes out through replyBusArrival.
     */
    private void doEventBusArrival(String text) {
        Type type = new TypeToken<PushMessage<ArrivalRemind>>() {
        }.getType();
        PushMessage<ArrivalRemind> pushMessage = App.getAppGson().fromJson(text, type);
        LogUtils.d("Receive Bus Arrival>>>", pushMessage.data.toString());
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_BUA_ARRIVAL, pushMessage.data));
    }

    /**
     * Parses a RouteResult, posts TYPE_ROUTE_REQUEST and acks under "routeRequest"; unlike
     * doEventRouteRequest it leaves the route request timer running.
     */
    private void doEventRoute(String text) {
        Type type = new TypeToken<PushMessage<RouteResult>>() {
        }.getType();
        PushMessage<RouteResult> pushMessage = App.getAppGson().fromJson(text, type);
        LogUtils.d("Receive Event Route>>>", pushMessage.toString());
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_ROUTE_REQUEST, pushMessage.data));
        PushMessage<Ack> ackPush = new PushMessage<>();

        ackPush.type = "bus";
        ackPush.event = "routeRequest";
        Ack ack = new Ack();
        ack.ack = "ok";
        ackPush.data = ack;

        String resultText = App.getAppGson().toJson(ackPush,
                PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(resultText);
            LogUtils.d("Reply Event Route>>>", resultText.toString());
        }
    }

    /**
     * Posts the result, and if the server's data carries ack "ok", cancels the route request
     * timer; any other ack value leaves sendRouteRequest repeating every 5 s.
     */
    private void doEventRouteRequest(String text) {
        Type type = new TypeToken<PushMessage<RouteResult>>() {
        }.getType();
        PushMessage<RouteResult> pushMessage = App.getAppGson().fromJson(text, type);
        LogUtils.d("Receiver Route Request Ack>>", pushMessage.data.toString());
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_ROUTE_REQUEST, pushMessage.data));
        if (pushMessage.data != null && pushMessage.data.ack.equals("ok")) {
            // Posted through mHandler because this runs on the listener thread, and the timer is
            // cancelled from the main thread elsewhere.
            mHandler.sendEmptyMessage(WHAT_SEND_REQUEST_ROUTE_CANCEL);
        }
    }

    /**
     * Parses a BusResult, posts TYPE_CALL_BUS with it, then acks under "callBus".
     */
    private void doEventCallBus(String text) {
        Type type = new TypeToken<PushMessage<BusResult>>() {
        }.getType();
        PushMessage<BusResult> pushMessage = App.getAppGson().fromJson(text, type);
        LogUtils.d("Receive Call Buss>>>", text);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CALL_BUS, pushMessage.data));
        PushMessage<Ack> ackPush = new PushMessage<>();

        ackPush.type = "bus";
        ackPush.event = "callBus";
        Ack ack = new Ack();
        ack.ack = "ok";
        ackPush.data = ack;

        String resultText = App.getAppGson().toJson(ackPush,
                PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(resultText);
            LogUtils.d("Reply Call Buss>>>", resultText.toString());
        }
    }

    /**
     * 心跳包只需要{type: "ping"}
     */
    private void sendHeartBeat() {
        // Cancelling the earlier timer means each onOpen leaves just one timer pinging.
        if (mSenderHeartTimer != null) {
            mSenderHeartTimer.cancel();
        }
        mSenderHeartTimer = new Timer();
        // First tick runs at once, then every 5000 ms until cancelHeartBeat.
        mSenderHeartTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mWebSocket != null) {
                    synchronized (PushClient.this) {
                        // Trace with no pongs: pings go out at 0, 5 and 10 s and leave the count
                        // at 3, so the tick at 15 s asks for a reconnect instead of pinging. The
                        // count is reset here and then incremented below, so it restarts at 1.
                        if (mHeartCount >= 3) { //超过3次无回复,重连websocket
                            mHeartCount = 0;
                            mHandler.sendEmptyMessage(WHAT_CONNECT);
                        } else {
                            PushMessage<String> pushMessage = new PushMessage<>();
                            pushMessage.type = "ping";
                            String msg = App.getAppGson().toJson(pushMessage);
                            mWebSocket.send(msg);
                            LogUtils.d("send heart>>>", msg + Thread.currentThread().getName());
                        }
                        mHeartCount++; //每次都得++
                    }
                }
            }
        }, 0, 5000);
    }

    /**
     * Runs only through WHAT_SEND_LOCATION, posted from onOpen. If the quit flag is set by then,
     * the socket is closed and reopened before the uploader starts.
     */
    private void sendLocation() {
        if (mQuit) {
            disConnect();
            connect();
        }
        // One upload thread drains the queue; a call while it runs starts no other.
        if (mUploadThread == null || !mUploadThread.isAlive()) {
            mUploadThread = new Thread(mUploadRunnable);
            mUploadThread.start();
        }
    }

    /**
     * The enqueue runs later on an RxJava io thread, so the caller returns at once, and the
     * method's lock covers only the scheduling, not the queue work. Fixes are accepted while
     * disconnected and wait in the queue; a failure from put is logged by the error consumer.
     */
    public synchronized void addLocation(LocationInfo locationInfo) {
        Observable.just(locationInfo).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<LocationInfo>() {
                    @Override
                    public void accept(LocationInfo locationInfo) throws Exception {
                        // The queue holds at most QUEUE_SIZE fixes. When it is full, the head is
                        // removed to make room for this fix.
                        if (mQueue.size() >= QUEUE_SIZE) {
                            mQueue.poll();
                        }
                        mQueue.put(locationInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d("add location>>>", throwable.getMessage());
                    }
                });
    }

    /**
     * Called after an "ok" route ack, by destroy and at the start of each sendRouteRequest.
     */
    public void cancelRouteRequest() {
        if (mSendRouteRequestTimer != null) {
            mSendRouteRequestTimer.cancel();
            mSendRouteRequestTimer = null;
        }
    }

    /**
     * Does nothing while connected or when Actions.isLogin() is false. The request carries the
     * user token and a fixed cid header; the socket counts as connected only when onOpen runs, not
     * when this returns.
     */
    public void connect() {
        if (isConnected()) {
            return;
        }
        if (!Actions.isLogin()) {
            return;
        }
        try {
            mOkHttpClient = null;
            mOkHttpClient = HttpClient.getWebSocketHClient();
            mRequest = new Request.Builder()
                    .addHeader("token", UserKeeper.getInstance().getToken())
                    .addHeader("cid", "cm")
                    .url(SmallBusUrl.WSS).build();
            mWebSocket = mOkHttpClient.newWebSocket(mRequest, this);
            // 关闭ExecutorService
            mOkHttpClient.dispatcher().executorService().shutdown();
            mOkHttpClient.connectionPool().evictAll();
        } catch (Exception e) {
            // If building the client or request throws, the flag stays false and WHAT_CONNECT
            // retries 5000 ms later, closing any old socket first.
            LogUtils.d("connect>>>", e.getMessage());
            mIsConnected = false;
            mHandler.sendEmptyMessageDelayed(WHAT_CONNECT, 5000);
        }
    }

    /**
     * mQuit is set first so the upload loop ends and a later onFailure schedules no reconnect.
     * Timer cancels go through the main-thread handler, and the shared reference is dropped so
     * getInstance builds a new client next time.
     */
    public void destroy() {
        LogUtils.d("destroy>>>", "quit");
        mQuit = true;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(WHAT_HEART_BEAT_CANCEL);
            mHandler.sendEmptyMessage(WHAT_SEND_REQUEST_ROUTE_CANCEL);
        }
        disConnect();
        mPushClient = null;
    }

    /**
     * Clears the flag at once instead of waiting for onClosed, so connect can reopen right away
     * and the upload loop stops. Close code 1000 is a normal closure. The socket reference is
     * kept, so its close callbacks still pass the identity check.
     */
    public void disConnect() {
        mIsConnected = false;
        if (mWebSocket != null) {
            mWebSocket.close(1000, "客户端主动关闭连接");
        }
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public boolean isQuit() {
        return mQuit;
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        LogUtils.d("onClosed>>>", "code: " + code + "-- reason: " + reason);
        // Callbacks from a socket that a later connect replaced are ignored, so a late close of
        // the old one cannot clear the flag or stop the new one's heartbeat.
        if (webSocket != mWebSocket) {
            return;
        }
        // Neither close callback reconnects; only onFailure schedules one.
        mIsConnected = false;
        mHandler.sendEmptyMessage(WHAT_HEART_BEAT_CANCEL);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        LogUtils.d("onClosing>>>", "code: " + code + "-- reason: " + reason);
        if (webSocket != mWebSocket) {
            return;
        }
        mIsConnected = false;
        //释放心跳
        mHandler.sendEmptyMessage(WHAT_HEART_BEAT_CANCEL);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
        LogUtils.d("onFailure>>>", "reason: " + t.getMessage() +
                "--- code: " + (response == null ? "" : response.code()) +
                " quit: " + mQuit);
        if (webSocket != mWebSocket) {
            return;
        }
        // Unless quitting, a failure of the current socket is retried after 3000 ms through
        // WHAT_CONNECT.
        mIsConnected = false;
        mHandler.sendEmptyMessage(WHAT_HEART_BEAT_CANCEL);
        if (!mQuit) {
            mHandler.sendEmptyMessageDelayed(WHAT_CONNECT, 3000);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        // The first parse reads only type and event. Malformed JSON, or a null type or event,
        // throws a RuntimeException that is logged, and the frame is dropped.
        try {
            PushMessage<Object> msg = App.getAppGson().fromJson(text, PushMessage.class);
            intercept(msg.type, msg.event, text);
        } catch (RuntimeException exception) {
            LogUtils.d("onMessage Failure>>>", exception.getMessage());
        }
    }

    /**
     * Binary frames are ignored.
     */
    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {

    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // Clears mQuit, so a client that had quit becomes active again once an open succeeds; the
        // heartbeat and uploader start from the main thread.
        LogUtils.d("onOpen>>>", "code: " + response.code());
        mIsConnected = true;
        mQuit = false;
        mHandler.sendEmptyMessage(WHAT_HEART_BEAT);
        // Queued fixes start uploading once the socket is open.
        mHandler.sendEmptyMessage(WHAT_SEND_LOCATION);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CONNECT));
    }

    /**
     * Sends the ack that doEventBusArrival leaves out; with no socket it is dropped.
     */
    public void replyBusArrival() {
        PushMessage<Ack> ackPush = new PushMessage<>();

        ackPush.type = "bus";
        ackPush.event = "cmBusArrivalRemind";
        Ack ack = new Ack();
        ack.ack = "ok";
        ackPush.data = ack;

        String resultText = App.getAppGson().toJson(ackPush,
                PushMessage.class);
        if (mWebSocket != null) {
            mWebSocket.send(resultText);
            LogUtils.d("Reply Bus Arrival>>>", resultText.toString());
        }
    }

    /**
     * Sends the ack that intercept leaves out for routeUpdateNotify; with no socket it is dropped.
     */
    public void replyRouteUpdateNotify() {
        PushMessage<Ack> ackPush = new PushMessage<>();
        ackPush.type = "bus";
        ackPush.event = "routeUpdateNotify";
        Ack ack = new Ack();
        ack.ack = "ok";
        ackPush.data = ack;

        String resultText = App.getAppGson().toJson(ackPush);
        if (mWebSocket != null) {
            mWebSocket.send(resultText);
            LogUtils.d("Reply Route Update Notify>>>", resultText);
        }
    }

    /**
     * Frames sent while disconnected are dropped, not queued.
     */
    public void send(String text) {
        if (mWebSocket != null && isConnected()) {
            mWebSocket.send(text);
        }
    }

    /**
     * A new call replaces the previous ticket's timer. Ticks while disconnected send nothing but
     * keep the timer alive, so sending starts again after a reconnect, until doEventRouteRequest
     * sees ack "ok" or destroy runs.
     */
    public void sendRouteRequest(final Ticket ticket) {
        cancelRouteRequest();
        mSendRouteRequestTimer = new Timer();
        mSendRouteRequestTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mWebSocket != null && isConnected()) {
                    PushMessage<Ticket> msg = new PushMessage<>();
                    msg.type = "bus";
                    msg.event = "routeRequest";
                    msg.data = ticket;

                    String message = App.getAppGson().toJson(msg);
                    mWebSocket.send(message);
                    LogUtils.d("send route request>>>", message);
                }
            }
        }, 100, 5000); //100ms后执行
    }

    /**
     * true makes the upload loop end and suppresses onFailure's reconnect; onOpen clears it again.
     */
    public void setQuit(boolean flag) {
        this.mQuit = flag;
    }
}
