/*
 * Keeps one WebSocket to the push server for a logged-in user, watches its pongs and streams
 * queued GPS locations over it. Callers queue locations with addLocation and call connect; onOpen
 * then starts a 3-second ping timer and an upload thread that drains the bounded queue while
 * connected. Socket callbacks and the timer post Handler messages, so reconnecting and starting or
 * stopping the heartbeat run on the main thread. Three unanswered pings, a socket failure or a
 * connect error lead to a close followed by a delayed reconnect; destroy sets mQuit, which ends
 * the upload loop and stops failures from reconnecting.
 */
package net.welnobex.ydbus.module.push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.bean.localbean.LocationInfo;
import net.welnobex.ydbus.network.HttpClient;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public final class PushClient extends WebSocketListener {

    /**
     * Capacity of mQueue: at most 60 locations wait for upload, and addLocation drops the oldest
     * to make room.
     */
    public static final int QUEUE_SIZE = 60;
    private static final int WHAT_RECONNECT = 101;
    private static final int WHAT_CONNECT = 100;
    private static final int WHAT_HEART_BEAT = 110;
    private static final int WHAT_HEART_BEAT_CANCEL = 111;
    private static final int WHAT_SEND_LOCATION = 122;
    private OkHttpClient mOkHttpClient;
    private Request mRequest;
    private WebSocket mWebSocket;
    private Timer mSenderHeartTimer;
    /**
     * Set by destroy or setQuit and cleared by onOpen; ends the upload loop and blocks the
     * reconnect after a failure. Read from the upload thread and OkHttp callback threads.
     */
    private volatile boolean mQuit = false;
    /**
     * True only from onOpen until the next close, failure or disConnect.
     */
    private volatile boolean mIsConnected = false;
    private Thread mUploadThread;
    /**
     * Pings sent since the last pong; the timer thread raises it and a pong or cancelHeartBeat
     * sets it back to 0.
     */
    private int mHeartCount = 0;
    /**
     * Created eagerly; destroy clears it so the next getInstance builds a fresh client.
     */
    private static PushClient mPushClient = new PushClient();
    private LinkedBlockingQueue<LocationInfo> mQueue = new LinkedBlockingQueue<>(QUEUE_SIZE);

    /**
     * Bound to the main looper, so the actions it dispatches run on the main thread whichever
     * thread posted them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_HEART_BEAT:
                    sendHeartBeat();
                    break;
                case WHAT_HEART_BEAT_CANCEL:
                    cancelHeartBeat();
                    break;
                // Reset request: stops the heartbeat, closes the socket, then reopens it 3000 ms
                // later through WHAT_RECONNECT.
                case WHAT_CONNECT:
                    cancelHeartBeat();
                    disConnect();
                    mHandler.sendEmptyMessageDelayed(WHAT_RECONNECT, 3000);
                    break;
                case WHAT_RECONNECT:
                    connect();
                    break;
                case WHAT_SEND_LOCATION:
                    sendLocation();
                    break;
            }
        }
    };
    /**
     * Uses non-blocking poll, so an empty queue or a closed socket just sends the loop round again
     * at once; it ends only when mQuit becomes true.
     */
    private Runnable mUploadRunnable = new Runnable() {

        @Override
        public void run() {
            while (!mQuit) {
                if (mWebSocket != null && isConnected()) {
                    LocationInfo locationInfo = mQueue.poll();
                    if (locationInfo == null) {
                        continue;
                    }
                    PushMessage<LocationInfo> message = new PushMessage<>();
                    message.data = locationInfo;
                    message.type = PushType.TYPE_TAXI;
                    message.event = PushType.EVENT_GPS_UPLOAD;
                    // A serialization or send error is logged and that location is dropped, so the
                    // thread keeps running.
                    try {
                        String json = App.getAppGson().toJson(message, PushMessage.class);
                        mWebSocket.send(json);
                        Log.d("Upload GPS>>>", json);
                    } catch (RuntimeException e) {
                        Log.d("upload GPS: ", e.getMessage());
                    }
                }
            }
            Log.d("Upload GPS Stop>>>", Thread.currentThread().getName());
        }
    };

    /**
     * Rebuilds the client after destroy has cleared the static reference.
     */
    public static PushClient getInstance() {
        if (mPushClient == null) {
            mPushClient = new PushClient();
        }
        return mPushClient;
    }

    /**
     * 取消心跳
     */
    private void cancelHeartBeat() {
        Log.d("cancelHeartBeat>>>", "");
        if (mSenderHeartTimer != null) {
            mSenderHeartTimer.cancel();
            mSenderHeartTimer = null;
        }
        // Resetting the count here means a later sendHeartBeat starts counting missed pongs from
        // zero.
        mHeartCount = 0;
    }

    /**
     * 拦截消息
     */
    private void intercept(String type, String event, String text) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // A pong is the only message that clears the missed-ping count and so keeps the heartbeat
        // timer from forcing a reconnect.
        if (type.equals(PushType.TYPE_PONG)) {
            PushMessage message = App.getAppGson().fromJson(text, PushMessage.class);
            Log.d("receive heart", message.toString());
            mHeartCount = 0;
        }
        if (type.equals(PushType.TYPE_TAXI)) {
            Log.d("onMessage >>>", text);
            if (TextUtils.isEmpty(event)) {
                return;
            }
            event.equals(PushType.CALLING_TAXI);
            event.equals(PushType.CANCEL_TAXI_TRIP);
        }
    }

    /**
     * 发送心跳包
     */
    private void sendHeartBeat() {

        // Cancels any earlier timer so a repeated onOpen leaves a single timer pinging.
        if (mSenderHeartTimer != null) {
            mSenderHeartTimer.cancel();
        }
        mSenderHeartTimer = new Timer();
        // Runs at once and then every 3000 ms on the Timer's own thread; the limit is checked
        // before sending, so with the count at 0 the ticks at 0, 3 and 6 s each send a ping and,
        // if no pong came, the tick at 9 s posts WHAT_CONNECT.
        mSenderHeartTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mWebSocket != null) {
                    if (mHeartCount >= 3) {
                        mHeartCount = 0;
                        mHandler.sendEmptyMessage(WHAT_CONNECT);
                        return;
                    }
                    PushMessage message = new PushMessage();
                    message.type = PushType.TYPE_PING;
                    String ping = App.getAppGson().toJson(message, PushMessage.class);
                    mWebSocket.send(ping);
                    Log.d("send heart>>>", ping + Thread.currentThread().getName());
                    mHeartCount++;
                }
            }
        }, 0, 3000);
    }

    /**
     * 开始上传定位信息
     */
    private void sendLocation() {
        if (mQuit) {
            disConnect();
            connect();
        }
        // Starts a thread only when none exists or the last one has ended, for example after mQuit
        // stopped its loop.
        if (mUploadThread == null || !mUploadThread.isAlive()) {
            mUploadThread = new Thread(mUploadRunnable);
            mUploadThread.start();
        }
    }

    /**
     * The insert runs on an RxJava io thread, so the caller returns without waiting; an error from
     * put reaches the second consumer and is only logged.
     */
    public synchronized void addLocation(final LocationInfo locationInfo) {
        Observable.just(locationInfo)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<LocationInfo>() {
                    @Override
                    public void accept(LocationInfo locationInfo) throws Exception {
                        // drop the oldest entry when full, then keep the new one
                        if (mQueue.size() >= QUEUE_SIZE) {
                            mQueue.poll();
                        }
                        mQueue.put(locationInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("add location>>>", throwable.getMessage());
                    }
                });
    }

    /**
     * Returns early when already connected or when no user is logged in, since the request carries
     * that user's token and id as headers; mIsConnected turns true only later, in onOpen.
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
            mRequest = new Request.Builder().addHeader("token", UserKeeper.getInstance().getToken())
                    .addHeader("userid", UserKeeper.getInstance().getUserId())
                    .addHeader("cid", "da")
                    .url(Constants.WSS)
                    .build();
            // Connects asynchronously and reports back through this listener's callbacks.
            mWebSocket = mOkHttpClient.newWebSocket(mRequest, this);
            mOkHttpClient.dispatcher().executorService().shutdown();
            mOkHttpClient.connectionPool().evictAll();
            Log.d("connect>>>", Constants.WSS);
        } catch (Exception e) {
            Log.d("connect>>>", e.getMessage());
            mIsConnected = false;
            // A failure to build or start the request retries through the WHAT_CONNECT reset path
            // after 5000 ms.
            mHandler.sendEmptyMessageDelayed(WHAT_CONNECT, 5000);
        }
    }

    /**
     * mQuit is set before the close so a resulting onFailure won't schedule a reconnect; pending
     * connect and reconnect messages are removed, and the heartbeat cancel runs later on the main
     * thread.
     */
    public void destroy() {
        Log.d("destroy>>>", "quit");
        mQuit = true;
        if (mHandler != null) {
            mHandler.removeMessages(WHAT_CONNECT);
            mHandler.removeMessages(WHAT_RECONNECT);
            mHandler.sendEmptyMessage(WHAT_HEART_BEAT_CANCEL);
        }
        disConnect();
        mPushClient = null;
    }

    public void disConnect() {
        // Cleared first so send and the upload loop stop using the socket before the close
        // handshake ends; the socket reference itself is kept.
        mIsConnected = false;
        if (mWebSocket != null) {
            // 1000 is the WebSocket normal-closure code.
            mWebSocket.close(1000, "客户端主动关闭连接");
        }
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public boolean isQuit() {
        return mQuit;
    }

    /**
     * Like onClosing, it only clears the flag and stops the heartbeat; no reconnect is scheduled
     * from either close callback.
     */
    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        Log.d("onClosed>>>", "code: " + code + "-- reason: " + reason);
        mIsConnected = false;
        mHandler.sendEmptyMessage(WHAT_HEART_BEAT_CANCEL);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        Log.d("onClosing>>>", "code: " + code + "-- reason: " + reason);
        mIsConnected = false;
        mHandler.sendEmptyMessage(WHAT_HEART_BEAT_CANCEL);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
        Log.d("onFailure>>>", "reason: " + t.getMessage() + "--- code: " + (response != null ? response.code() : "") + " quit: " + mQuit);
        mIsConnected = false;
        mHandler.sendEmptyMessage(WHAT_HEART_BEAT_CANCEL);
        if (!mQuit) {
            mHandler.sendEmptyMessageDelayed(WHAT_CONNECT, 1000);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Log.d("onOpen>>>", "code: " + response.code());
        mIsConnected = true;
        mQuit = false;
        mHandler.sendEmptyMessage(WHAT_HEART_BEAT);
        mHandler.sendEmptyMessage(WHAT_SEND_LOCATION);
    }

    /**
     * Text is dropped without queuing while the socket is closed or not yet open.
     */
    public void send(String text) {
        if (mWebSocket != null && isConnected()) {
            mWebSocket.send(text);
        }
    }

    public void setQuit(boolean quit) {
        this.mQuit = quit;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        try {
            PushMessage msg = App.getAppGson().fromJson(text, PushMessage.class);
            intercept(msg.type, msg.event, text);
        } catch (RuntimeException e) {
            Log.d("onMessage Failure>>>", e.getMessage());
        }
    }
}
