/*
 * Turns touches, page opens, HTTP results and view clicks into JSON analytics events and hands
 * them to a shared event pusher. A touch is hit-tested down the content view tree to find the
 * touched view, and three main-thread handlers delay decisions so a gesture is reported as a tap,
 * double tap, long press or swipe. The mapping loaded from assets acts as a filter: each view or
 * HTTP event builds text keys, hashes them, and is pushed only when a hash is in the mapping,
 * tagged with the mapped behavior. Every event starts from the same common fields, with recent
 * location added when there is one.
 */
package com.dalnolia.uplus.buriedpoint;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.TextView;

import com.dalnolia.uplus.buriedpoint.bean.BpLoc;
import com.dalnolia.uplus.buriedpoint.utils.BehaviorMapping;
import com.dalnolia.uplus.buriedpoint.utils.DistinctId;
import com.dalnolia.uplus.buriedpoint.utils.MD5Hash;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuriedPoint {
    private static final String TAG = BuriedPoint.class.getSimpleName();
    /**
     * Single shared tracker, created by getInstanceForHost and cleared by destroy.
     */
    private static BuriedPoint instance;
    /**
     * Overwritten on every getInstanceForHost call, even when the instance already exists.
     */
    private static String mBpHost;
    /**
     * Handlers on the main looper, so delayed gesture tasks run on the UI thread, and each handler
     * can be cleared as one group.
     */
    private Handler mMoveTouchHandler = new Handler(Looper.getMainLooper());
    private Handler mLongClickHandler = new Handler(Looper.getMainLooper());
    private Handler mClickHandler = new Handler(Looper.getMainLooper());
    private View[] mParentViews = new View[200];   // 父控件路径
    private int[] mParentIndexes = new int[200];   // 父控件下标
    /**
     * Reset to 0 before each hit test; it rises only while the hit child is the last child of its
     * parent.
     */
    private int mCurrentViewLevel;  // 父控件的层级
    private String mDistinctId;
    /**
     * Time of the last single tap; it is set to 0 after a double tap, so a third quick tap starts
     * a new pair.
     */
    private long mLastUpTime;
    private int mLastUpX;
    private int mLastUpY;
    /**
     * Local coordinates of the last point accepted as a move; each move step is measured from
     * here.
     */
    private int mMovingX;
    private int mMovingY;
    /**
     * Raw screen coordinates of the down point; the delayed move task hit-tests again at this
     * point.
     */
    private int mDowningX;
    private int mDowningY;
    private boolean mLongClicked;
    private boolean mMoving;
    private String mVersionName;
    private String mChannelId;
    private Map<String, String> mBehaviorMapping;
    private BpEventPusher mPusher;
    private static String mEnv = "dev";
    /**
     * Last known location; its time decides whether it is still fresh enough to attach to events.
     */
    private BpLoc mLoc = new BpLoc();


    /**
     * Falls back to an empty map when the assets mapping has no keys, so lookups just find
     * nothing. It ends by queuing a user_active event, so each new instance reports one.
     */
    private BuriedPoint(Context context, String distinctId, String versionName, String channelId) {
        mVersionName = versionName;
        mChannelId = channelId;
        mDistinctId = distinctId;
        BehaviorMapping mapping = BehaviorMapping.getInstance();
        Map<String, String> behaviors = mapping.loadFromAssets(context);
        if (behaviors.keySet().size() > 0) {
            mBehaviorMapping = behaviors;
        } else {
            mBehaviorMapping = new HashMap<>();
        }
        mPusher = BpEventPusher.getInstance();
        mPusher.setContext(context);
        pushUserActive();
    }

    public static String getEnv() {
        return "prod";
    }

    public static String getBpHost() {
        return mBpHost;
    }

    /**
     * Fills obj with the shared fields and returns the same object. time is the event time; the
     * location age is checked against the current clock.
     */
    private JSONObject getCommonObject(JSONObject obj, long time) throws JSONException {
        obj.put("id", mDistinctId);
        obj.put("os", "android");
        obj.put("sdk", Build.VERSION.SDK_INT);
        obj.put("app", "uplus-driver");
        obj.put("version", mVersionName);
        obj.put("channel", mChannelId);
        obj.put("time", time);
        long curTime = System.currentTimeMillis();
        // 5 * 60 * 1000 = 300000 ms, so location is sent only when it was updated less than five
        // minutes ago.
        if (curTime - mLoc.getTime() < 5 * 60 * 1000) {
            // Float coordinates go through BigDecimal and are rounded to 7 decimal places with
            // half-down rounding, then sent as strings.
            obj.put("lon", new BigDecimal(mLoc.getLon()).setScale(7, BigDecimal.ROUND_HALF_DOWN).toString());
            obj.put("lat", new BigDecimal(mLoc.getLat()).setScale(7, BigDecimal.ROUND_HALF_DOWN).toString());
            obj.put("speed", mLoc.getSpeed());
            obj.put("country", mLoc.getCountry());
            obj.put("province", mLoc.getProvince());
            obj.put("city", mLoc.getCity());
        }
        // With org.json, putting null removes the key, so events carry no network entry.
        obj.put("network", null);
        return obj;
    }

    /**
     * Returns "Activity#entryName" for a view that has an id; it returns "" when either argument
     * is null or the view id is -1.
     */
    private String getTouchViewId(Activity activity, View touchView) {
        String viewId = "";
        if (activity == null || touchView == null) {
            return viewId;
        }

        StringBuilder viewIdBuilder = new StringBuilder();
        try {
            // If the entry name lookup throws, the activity name and "#" are already appended, so
            // the result is "Activity#".
            if (touchView.getId() != -1) {
                viewIdBuilder.append(activity.getClass().getSimpleName());
                viewIdBuilder.append("#");
                viewIdBuilder.append(activity.getResources().getResourceEntryName(touchView.getId()));
            }
        } catch (Resources.NotFoundException e) { }
        viewId = viewIdBuilder.toString();
        return viewId;
    }

    /**
     * Builds "Activity>Parent>Parent>ViewClass#entryName" from at most two recorded parent slots.
     * The slots must first have been filled by searchTouchView during the same touch.
     */
    private String getTouchViewPath(Activity activity, View touchView) {
        String viewPath = "";
        if (activity == null || touchView == null) {
            return viewPath;
        }

        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(activity.getClass().getSimpleName());
        // Example: level 3 walks slots 2 then 1; level 1 walks slot 0 only; level 0 gives a start
        // of -1, so the loop adds no parents.
        int parentIndex = mCurrentViewLevel - 2 < 0 ? 0 : mCurrentViewLevel - 2;
        try {
            // Slots are filled while the recursion unwinds, with the innermost hit at slot 0, so
            // going down from the top slot lists outer views first.
            for (int i = mCurrentViewLevel - 1; i >= parentIndex; i--) {
                View parentView = mParentViews[i];
                pathBuilder.append(">");
                pathBuilder.append(parentView.getClass().getSimpleName());
            }
            pathBuilder.append(">");
            pathBuilder.append(touchView.getClass().getSimpleName());
            if (touchView.getId() != -1) {
                pathBuilder.append("#");
                pathBuilder.append(activity.getResources().getResourceEntryName(touchView.getId()));
            }
        } catch (Resources.NotFoundException e) { }
        viewPath = pathBuilder.toString();
        return viewPath;
    }

    /**
     * Finds a label for a view. A group gives the text of its first direct TextView child, a
     * TextView gives its own text, and any other view gives the text of the first TextView among
     * its parent's children. Returns "" when nothing matches.
     */
    private String getViewText(View view) {
        if (view == null) {
            return "";
        }

        // Only direct children are checked, not deeper descendants.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int lastIndex = group.getChildCount() - 1;
            for (int i = 0; i <= lastIndex; i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView) {
                    return ((TextView) child).getText().toString();
                }
            }
        } else {
            if (view instanceof TextView) {
                return ((TextView) view).getText().toString();
            } else {
                // The sibling scan can return the text of a label next to an icon or image.
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) parent;
                    int lastIndex = group.getChildCount() - 1;
                    for (int i = 0; i <= lastIndex; i++) {
                        View child = group.getChildAt(i);
                        if (child instanceof TextView) {
                            return ((TextView) child).getText().toString();
                        }
                    }
                }
            }
        }

        return "";
    }

    public static BuriedPoint getInstance(Context context) {
        return getInstanceForHost(context, "https://data.analytics.example");
    }

    /**
     * The first successful call builds the instance from the package version name and a channel
     * string in application meta-data; later calls return it unchanged. If the package lookup
     * fails, it logs the error and returns null, and the next call tries again.
     */
    public static BuriedPoint getInstanceForHost(Context context, String url) {
        mBpHost = url;
        if (instance != null) {
            return instance;
        }

        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();
        try {
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            String distinctId = DistinctId.getInstance().get();
            // Channel is null when the app has no meta-data bundle.
            String channelId = appInfo.metaData != null ? appInfo.metaData.getString("UMENG_CHANNEL_VALUE") : null;
            instance = new BuriedPoint(context, distinctId, pi.versionName, channelId);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        }

        return instance;
    }

    /**
     * Tests the event's raw screen point against the view's on-screen bounds. The edges are
     * strict: a view at left 100 with width 50 contains x from 101 to 149.
     */
    private boolean isInView(View view, MotionEvent ev) {
        if (view == null || ev == null) {
            return false;
        }

        // 根据MotionEvent的原始点去寻找
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int width = view.getWidth();
        int height = view.getHeight();
        return (x > left && x < left + width && y > top && y < top + height);
    }

    /**
     * Tries four keys in turn and pushes the event for the first one whose hash is in the mapping.
     * The keys are view id, view id with text, view path, then view path with text, each prefixed
     * by the gesture label and ending with the clickable state. If none match, nothing is sent and
     * each key is logged.
     */
    private void pushEvent(long time, Activity activity, View touchView, String viewText, String eventType) {
        if (activity == null || touchView == null) {
            return;
        }

        boolean isClickable = touchView.isClickable();
        try {
            String canClick = (isClickable) ? "clickable" : "unclickable";
            JSONObject event = getCommonObject(new JSONObject(), time);
            event.put("event_type", "view_click");

            String viewId = getTouchViewId(activity, touchView);
            // There is no separator after the label. A tap on a clickable view gives label +
            // "Main#btn_ok>clickable".
            String key1 = eventType.concat(viewId).concat(">").concat(canClick);
            String hash1 = MD5Hash.hash(key1);
            if (mBehaviorMapping.containsKey(hash1)) {
                event.put("behavior", mBehaviorMapping.get(hash1));
                mPusher.push(event);
                Log.d(TAG, "OK");
                return;
            }
            Log.d(TAG, "key1: " + key1);

            String key2 = eventType.concat(viewId).concat("#").concat(viewText).concat(">").concat(canClick);
            String hash2 = MD5Hash.hash(key2);
            if (mBehaviorMapping.containsKey(hash2)) {
                event.put("behavior", mBehaviorMapping.get(hash2));
                mPusher.push(event);
                Log.d(TAG, "OK");
                return;
            }
            Log.d(TAG, "key2: " + key2);

            // The path is built only after both id-based keys miss, so it reads the parent slots
            // left by the hit test that found touchView.
            String viewPath = getTouchViewPath(activity, touchView);
            String key3 = eventType.concat(viewPath).concat(">").concat(canClick);
            String hash3 = MD5Hash.hash(key3);
            if (mBehaviorMapping.containsKey(hash3)) {
                // Only a path match adds the view text to the event.
                event.put("view_text", viewText);
                event.put("behavior", mBehaviorMapping.get(hash3));
                mPusher.push(event);
                Log.d(TAG, "OK");
                return;
            }
            Log.d(TAG, "key3: " + key3);

            String key4 = eventType.concat(viewPath).concat("#").concat(viewText).concat(">").concat(canClick);
            String hash4 = MD5Hash.hash(key4);
            if (mBehaviorMapping.containsKey(hash4)) {
                event.put("behavior", mBehaviorMapping.get(hash4));
                mPusher.push(event);
                Log.d(TAG, "OK");
                return;
            }
            Log.d(TAG, "key4: " + key4);
        } catch (JSONException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        } catch (InterruptedException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        }
    }

    /**
     * Called from the constructor, so it runs once per instance.
     */
    private void pushUserActive() {
        try {
            JSONObject event = getCommonObject(new JSONObject(), System.currentTimeMillis());
            event.put("event_type", "user_active");
            mPusher.push(event);
        } catch (JSONException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        } catch (InterruptedException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        }
    }

    /**
     * Hit-tests depth first from the last child to the first, so the child drawn on top wins when
     * views overlap. It returns the deepest visible view containing the point, or parent itself
     * when no child contains it, or null when parent is hidden or the point is outside it.
     */
    private View searchTouchView(View parent, MotionEvent ev) {
        if (parent == null || ev == null) {
            return null;
        }

        // Anything not VISIBLE, including INVISIBLE, is skipped along with its whole subtree.
        if (parent.getVisibility() != View.VISIBLE || !isInView(parent, ev)) {
            return null;
        }

        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int lastIndex = group.getChildCount() - 1;
            for (int i = lastIndex; i >= 0; i--) {
                View view = group.getChildAt(i);
                View touchView = searchTouchView(view, ev);
                if (touchView != null) {
                    // The hit child is written at the current level. The level rises only when
                    // that child is its parent's last child, so otherwise the next slot write
                    // replaces this one.
                    mParentViews[mCurrentViewLevel] = view;
                    mParentIndexes[mCurrentViewLevel] = i;
                    if (i == lastIndex) {
                        mCurrentViewLevel++;
                    }
                    return touchView;
                }
            }
        }
        // 没有命中的子控件时，返回当前控件本身
        return parent;
    }

    /**
     * Not filtered by the mapping: every call queues a page event with the activity's full class
     * name.
     */
    public void pushPageEvent(Activity activity) {
        try {
            JSONObject event = getCommonObject(new JSONObject(), System.currentTimeMillis());
            event.put("event_type", "page");
            event.put("pkg", activity.getClass().getName());
            mPusher.push(event);
        } catch (JSONException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        } catch (InterruptedException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        }
    }

    /**
     * Call this for each dispatched touch event; it relies on receiving DOWN, MOVE and UP in
     * order. The touched view and its text are worked out on every event, and the delayed tasks
     * capture them.
     */
    public void handleTouch(final Activity activity, final Window window, final MotionEvent ev) {
        View decorView = window.getDecorView();
        final View contentView = decorView.findViewById(android.R.id.content);
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        // Must be reset before searchTouchView, which only adds to the level and the parent slots.
        mCurrentViewLevel = 0;
        final long lastTime = System.currentTimeMillis();
        final View touchView = searchTouchView(contentView, ev);
        final String viewText = getViewText(touchView);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // 按下，开始倒计时给触摸控件发送长按事件
            mMoving = false;
            mLongClicked = false;
            // Raw coordinates are kept for the later re-hit-test; local coordinates start the move
            // tracking.
            mDowningX = (int) ev.getRawX();
            mDowningY = (int) ev.getRawY();
            mMovingX = (int) ev.getX();
            mMovingY = (int) ev.getY();
            // Fires 500 ms after the down unless a move or the up clears this handler first; it
            // sets mLongClicked so the later up is not also counted as a tap.
            mLongClickHandler.postDelayed(new Runnable() {
                public void run() {
                    mLongClicked = true;
                    pushEvent(lastTime, activity, touchView, viewText, "长按");
                }
            }, 500);
            break;

        case MotionEvent.ACTION_MOVE:
            // 移动，快速移动取消所有事件
            int dX = x - mMovingX;
            int dY = y - mMovingY;
            int absX = Math.abs(dX);
            int absY = Math.abs(dY);
            // A step larger than 20 px on either axis counts as a move and resets the reference
            // point, so a slow drag under 20 px per step is never reported.
            if (absX > 20 || absY > 20) {
                mLongClicked = false;
                mMoving = true;
                mMovingX = x;
                mMovingY = y;
                String dir = "移动";
                // A swipe needs a mostly straight step. dX=30 with dY=5 gives the right-swipe
                // label; dX=30 with dY=25 stays the generic move label.
                if (dX > 20 && absY < 20) {
                    dir = "右滑";
                } else if (dX < -20 && absY < 20) {
                    dir = "左滑";
                } else if (dY > 20 && absX < 20) {
                    dir = "下滑";
                } else if (dY < -20 && absX < 20) {
                    dir = "上滑";
                }

                final String direction = dir;
                // 取消长按的任务
                mLongClickHandler.removeCallbacksAndMessages(null);
                // Clearing before posting makes the move report fire 2500 ms after the last big
                // step, so one drag is reported once.
                mMoveTouchHandler.removeCallbacksAndMessages(null);
                mMoveTouchHandler.postDelayed(new Runnable() {
                    public void run() {
                        // Hit-tests again at the down point, not the current finger point.
                        View moveView = searchTouchView(contentView, mDowningX, mDowningY);
                        String moveText = getViewText(moveView);
                        pushEvent(lastTime, activity, moveView, moveText, direction);
                    }
                }, 2500);
            }
            break;

        case MotionEvent.ACTION_UP:
            // 松开，取消所有事件
            if (mMoving || mLongClicked) {
                mMoving = false;
                mLongClicked = false;
            } else {
                // 判断50像素内是否双击
                int dx = Math.abs(x - mLastUpX);
                int dy = Math.abs(y - mLastUpY);
                // A double tap is a second up within 50 px on both axes and under 500 ms after the
                // previous single tap. An up at t=1000 ms followed by one at t=1300 ms qualifies.
                if (dx < 50 && dy < 50 && System.currentTimeMillis() - mLastUpTime < 500) {
                    // Cancels the single-tap report still waiting from the first up.
                    mLastUpTime = 0;
                    mClickHandler.removeCallbacksAndMessages(null);
                    pushEvent(System.currentTimeMillis(), activity, touchView, viewText, "双击");
                } else {
                    // A single tap is reported only after 800 ms. A quick second up clears this
                    // handler, so the pair is reported once as a double tap.
                    mClickHandler.postDelayed(new Runnable() {
                        public void run() {
                            pushEvent(lastTime, activity, touchView, viewText, "点击");
                        }
                    }, 800);
                    mLastUpTime = System.currentTimeMillis();
                }
                // A released finger ends any pending long press or move report.
                mLongClickHandler.removeCallbacksAndMessages(null);
                mMoveTouchHandler.removeCallbacksAndMessages(null);
                mLastUpX = (int) ev.getX();
                mLastUpY = (int) ev.getY();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Stops every pending gesture task and releases the pusher. Clearing instance means the next
     * getInstance call builds a new tracker and sends user_active again.
     */
    public void destroy() {
        Log.d(TAG, "onDestroy");
        if (mPusher != null) {
            mPusher.release();
            mPusher = null;
        }

        if (mMoveTouchHandler != null) {
            mMoveTouchHandler.removeCallbacksAndMessages(null);
        }

        if (mClickHandler != null) {
            mClickHandler.removeCallbacksAndMessages(null);
        }

        if (mLongClickHandler != null) {
            mLongClickHandler.removeCallbacksAndMessages(null);
        }
        instance = null;
    }

    /**
     * country, province and city must not be null, since equals is called on them; an empty string
     * keeps the previous value. The update time is refreshed on every call, which restarts the
     * five-minute window.
     */
    public void updateLocation(float lon, float lat, int speed, String country, String province, String city) {
        mLoc.setLon(lon);
        mLoc.setLat(lat);
        mLoc.setSpeed(speed);
        if (!country.equals("")) {
            mLoc.setCountry(country);
        }
        if (!province.equals("")) {
            mLoc.setProvince(province);
        }
        if (!city.equals("")) {
            mLoc.setCity(city);
        }
        mLoc.setTime(System.currentTimeMillis());
    }

    /**
     * Lets the caller report a click directly with its own text and id. The key is the hash of
     * viewText + "#" + viewId, and the event is pushed only on a mapping match. Exceptions are
     * swallowed without logging.
     */
    public void pushViewClick(String viewText, String viewId) {
        try {
            JSONObject event = getCommonObject(new JSONObject(), System.currentTimeMillis());
            event.put("event_type", "view_click");
            String key = viewText + "#" + viewId;
            key = MD5Hash.hash(key);
            if (mBehaviorMapping.containsKey(key)) {
                event.put("view_text", viewText);
                event.put("behavior", mBehaviorMapping.get(key));
                mPusher.push(event);
                Log.d(TAG, "OK");
            }
        } catch (JSONException e) {} catch (InterruptedException e) {}
    }

    public void pushHttpEvent(String url, int respCode) {
        try {
            // For example, url "u" with code 404 gives "u>404"; only a hash found in the mapping
            // produces an http event.
            String key = url + ">" + respCode;
            Log.d(TAG, "1: " + key);
            key = MD5Hash.hash(key);
            if (mBehaviorMapping.containsKey(key)) {
                JSONObject event = getCommonObject(new JSONObject(), System.currentTimeMillis());
                event.put("event_type", "http");
                event.put("url", url);
                event.put("resp_code", respCode);
                event.put("behavior", mBehaviorMapping.get(key));
                mPusher.push(event);
                Log.d(TAG, "OK");
            }
        } catch (JSONException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        } catch (InterruptedException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        }
    }

    /**
     * Same strict-edge bounds test as the MotionEvent version, but with explicit screen
     * coordinates.
     */
    private boolean isInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int width = view.getWidth();
        int height = view.getHeight();
        return (x > left && x < left + width && y > top && y < top + height);
    }

    /**
     * Same hit-test as the MotionEvent version, for the delayed move task. It writes the same
     * parent slots but does not reset mCurrentViewLevel first.
     */
    private View searchTouchView(View parent, int x, int y) {
        if (parent == null) {
            return null;
        }

        if (parent.getVisibility() != View.VISIBLE || !isInView(parent, x, y)) {
            return null;
        }

        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int lastIndex = group.getChildCount() - 1;
            for (int i = lastIndex; i >= 0; i--) {
                View view = group.getChildAt(i);
                View touchView = searchTouchView(view, x, y);
                if (touchView != null) {
                    mParentViews[mCurrentViewLevel] = view;
                    mParentIndexes[mCurrentViewLevel] = i;
                    if (i == lastIndex) {
                        mCurrentViewLevel++;
                    }
                    return touchView;
                }
            }
        }
        // 没有命中的子控件时，返回当前控件本身
        return parent;
    }
}
