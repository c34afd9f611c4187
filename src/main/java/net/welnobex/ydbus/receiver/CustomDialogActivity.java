/*
 * Shows a pushed message as a banner that slides in from the top, hides itself after 1.5 seconds
 * and closes the activity once it has slid out. onCreate and onNewIntent both read the message
 * from the intent, fill the title and content, and call show(). When the slide-in ends,
 * countDown() starts a timer, and the timer, a tap or the back key then calls hide(), whose end
 * finishes the activity. The class also builds confirm dialogs for version notices and for arrival
 * and departure reminders; closing any of these except the minimum-version dialog finishes the
 * activity, and that one exits the process instead.
 */
package net.welnobex.ydbus.receiver;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.bean.localbean.PushMessage;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.ConfirmRemindEvent;
import net.welnobex.ydbus.utils.UpgradeUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class CustomDialogActivity extends Activity
{
    /**
     * Root layout around the banner; a tap on it, outside the content, dismisses the banner.
     */
    private LinearLayout mMainLayout;

    private LinearLayout mContentLayout;

    private TextView mTitle;

    private TextView mContent;

    /**
     * Slide-out currently in use; while it is set and not ended, hide() ignores further calls, and
     * show() clears it so a later hide can run.
     */
    private Animation mHideAnimation;

    /**
     * Message taken from the latest intent; it can be null when the intent carries no "data"
     * extra, and then a tap on the content only hides.
     */
    private PushMessage mMessage;

    /**
     * Auto-hide timer from countDown(); it is disposed before each new slide-in, before a new
     * timer, and in onDestroy so it cannot fire after the activity is gone.
     */
    private Disposable mDisposable;

    private Dialog mArriveDialog;

    private Dialog mSendDialog;

    public static final String TYPE_SEND = "sendbus";

    public static final String TYPE_ARRVIE = "arrivestation";

    public static final String KEY_TYPE = "type";

    /**
     * Keys read from the map given to showArriveDialog: line name, station to remind at, and the
     * remind value.
     */
    public static final String KEY_LINE_NAME = "lineName";

    public static final String KEY_REMIND_STATION_NAME = "remindStationName";

    public static final String KEY_REMIN_VALUE = "remindValue";

    /**
     * Keys read from the map given to showSendBusDialog: start and end station, start time and
     * interval.
     */
    public static final String KEY_START_STATION_NAME = "startCity";

    public static final String KEY_BUS_ID = "busId";

    public static final String KEY_START_TIME = "startTime";

    public static final String KEY_INTERVAL = "interval";

    public static final String KEY_END_STATION_NAME = "endCity";

    public static final String KEY_DIR = "dir";

    public static final String EXTRA_DIALOG_TYPE = "extra_dialog_type";

    public static final int EXTRA_DIALOG_TYPE_MESSAGE = 0;

    public static final int EXTRA_DIALOG_TYPE_VERSION = 1;

    public static final String EXTRA_DIALOG_VERSION_TYPE = "extra_dialog_version_type";

    public static final int EXTRA_DIALOG_VERSION_TYPE_MIN = 10;

    public static final int EXTRA_DIALOG_VERSION_TYPE_UPGRADE = 11;

    public static final String EXTRA_MI_MESSAGE_CONTENT = "extra_mi_message_content";

    @Override
    public void onBackPressed()
    {
        // Back plays the slide-out instead of closing at once; the activity finishes when that
        // animation ends.
        hide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_dialog_ui);
        // Views must be bound before processMessage, because initView writes into mTitle and
        // mContent.
        mMainLayout = (LinearLayout) findViewById(R.id.main_layout);
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mTitle = (TextView) findViewById(R.id.title);
        mContent = (TextView) findViewById(R.id.content);

        mMainLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hide();
            }
        });

        mContentLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mMessage != null)
                {
                    // The message is handed on first, then the banner hides, so the activity
                    // finishes only after the action has been started.
                    Actions.processMessage(CustomDialogActivity.this, mMessage);
                }
                hide();
            }
        });
        // The text is filled before show() so the banner already carries its text when the
        // slide-in begins.
        processMessage(getIntent());
        show();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Without this the pending timer could still call hide() on a destroyed activity.
        if (mDisposable != null && !mDisposable.isDisposed())
        {
            mDisposable.dispose();
        }
    }

    /**
     * Requires mMessage to be non-null; processMessage only calls it after that check.
     */
    private void initView()
    {
        mTitle.setText(mMessage.title);
        mContent.setText(mMessage.content);
    }

    private void processMessage(Intent intent)
    {
        if (intent != null)
        {
            // A missing extra sets mMessage to null but leaves the earlier title and content on
            // screen, since initView is skipped.
            mMessage = (PushMessage) intent.getSerializableExtra("data");
            if (mMessage != null)
            {
                initView();
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // A new intent reaching this running instance refills the banner and slides it in again,
        // which also restarts the 1.5-second countdown.
        if (intent != null)
        {
            processMessage(intent);
            show();
        }
    }

    private void show()
    {
        Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
        showAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                if (mContentLayout != null)
                {
                    mContentLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The timer starts only when the slide-in has ended, so the 1.5 seconds count from
                // the moment the banner is fully shown.
                countDown();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        // A new slide-in cancels the earlier timer and replaces any running slide-out.
        if (mDisposable != null && !mDisposable.isDisposed())
        {
            mDisposable.dispose();
        }
        // Clearing this means a slide-out that was running or finished no longer blocks the next
        // hide().
        mHideAnimation = null;
        mContentLayout.startAnimation(showAnim);
    }

    // Hides the message automatically 1.5 seconds after it has been shown
    private void countDown()
    {
        if (mDisposable != null && !mDisposable.isDisposed())
        {
            mDisposable.dispose();
        }
        // The timer emits one value after 1500 ms and is observed on the main thread, so hide()
        // touches the views on the UI thread.
        mDisposable = Observable.timer(1500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>()
            {
                @Override
                public void accept(Long aLong) throws Exception
                {
                    if (mContentLayout != null)
                    {
                        hide();
                    }
                }
            }, new Consumer<Throwable>()
            {
                @Override
                public void accept(Throwable throwable) throws Exception
                {
                    // An error from the timer also hides the banner, so it never stays on screen
                    // without a countdown.
                    if (mContentLayout != null)
                    {
                        hide();
                    }
                }
            });
    }

    private void hide()
    {
        // If the timer fires while a tap has already started the slide-out, this returns early, so
        // the animation is not restarted.
        if (mHideAnimation != null && !mHideAnimation.hasEnded())
            return;
        mHideAnimation = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
        mHideAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                if (mContentLayout != null)
                {
                    mContentLayout.setVisibility(View.GONE);
                }
                // The activity ends only after the slide-out has finished, so the banner leaves
                // the screen first.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        mContentLayout.startAnimation(mHideAnimation);
    }

    private void showMinVersionDialog()
    {
        // This dialog cannot be cancelled, and both buttons end the whole process with
        // System.exit(0); confirm opens the market first.
        new MaterialDialog.Builder(this).title(R.string.tips).content(R.string.current_version_is_not_support).cancelable(false).positiveText(R.string.confirm)
            .onPositive(new MaterialDialog.SingleButtonCallback()
            {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                {
                    UpgradeUtils.jumpToMarket(CustomDialogActivity.this);
                    System.exit(0);
                }
            }).negativeText(R.string.cancel).onNegative(new MaterialDialog.SingleButtonCallback()
        {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
            {
                System.exit(0);
            }
        }).show();
    }

    private void showUpgradeDialog()
    {
        // Unlike the minimum-version dialog this one can be cancelled, and every way of closing it
        // reaches the dismiss listener, which finishes the activity.
        new MaterialDialog.Builder(this).title(R.string.tips).content(R.string.current_version_is_not_support).positiveText(R.string.confirm)
            .onPositive(new MaterialDialog.SingleButtonCallback()
            {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                {
                    UpgradeUtils.jumpToMarket(CustomDialogActivity.this);
                    dialog.dismiss();
                }
            }).negativeText(R.string.cancel).onNegative(new MaterialDialog.SingleButtonCallback()
        {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
            {
                dialog.dismiss();
            }
        }).dismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                finish();
            }
        }).show();
    }

    private void showArriveDialog(Map<String, String> extraMap)
    {
        View view = View.inflate(this, R.layout.dialog_remind_message, null);
        TextView lineNameView = view.findViewById(R.id.dialog_arrive_message_tv_line_name);
        TextView stationNameView = view.findViewById(R.id.dialog_arrive_message_tv_station_name);
        TextView countView = view.findViewById(R.id.dialog_arrive_message_tv_station_count);
        TextView confirmView = view.findViewById(R.id.dialog_arrive_message_tv_confirm);
        // A key that is missing, or holds empty text, leaves that view with the text the layout
        // gives it.
        if (extraMap.containsKey(KEY_LINE_NAME))
        {
            String text = extraMap.get(KEY_LINE_NAME);
            if (ValidateUtils.isNotEmptyText(text))
            {
                lineNameView.setText(text);
            }
        }
        if (extraMap.containsKey(KEY_REMIND_STATION_NAME))
        {
            String text = extraMap.get(KEY_REMIND_STATION_NAME);
            if (ValidateUtils.isNotEmptyText(text))
            {
                // The station name is placed into the arrive_message_station_name format string
                // instead of being shown bare.
                String finalText = getString(R.string.arrive_message_station_name, text);
                stationNameView.setText(finalText);
            }
        }
        if (extraMap.containsKey(KEY_REMIN_VALUE))
        {
            String text = extraMap.get(KEY_REMIN_VALUE);
            if (ValidateUtils.isNotEmptyText(text))
            {
                countView.setText(text);
                // A value longer than three characters, such as "1234", is drawn at 32sp; shorter
                // values such as "12" keep the layout's text size.
                if (text.length() > 3)
                {
                    countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f);
                }
            }
        }
        confirmView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Confirming tells subscribers on the default bus that the reminder was
                // acknowledged, then closes the activity.
                BusProvider.getDefaultBus().post(new ConfirmRemindEvent());
                finish();
            }
        });
        mArriveDialog = new Dialog(this, R.style.Translucent_NoTitle);
        mArriveDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mArriveDialog.setCancelable(true);
        mArriveDialog.setCanceledOnTouchOutside(true);
        // Back or a touch outside also closes the dialog, and this listener posts the same
        // ConfirmRemindEvent and finishes, so any close counts as a confirm.
        mArriveDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                BusProvider.getDefaultBus().post(new ConfirmRemindEvent());
                finish();
            }
        });
        Window window = mArriveDialog.getWindow();
        if (window != null)
        {
            WindowManager.LayoutParams params = window.getAttributes();
            // Measure specs of 0 are MeasureSpec.UNSPECIFIED, so the view reports its natural
            // size, and the window is sized to that instead of the MATCH_PARENT layout params.
            view.measure(0, 0);
            int h = view.getMeasuredHeight();
            params.width = view.getMeasuredWidth();
            params.height = h;
            // The dialog is told about the new attributes first, and the window then applies the
            // measured width and height.
            mArriveDialog.onWindowAttributesChanged(params);
            window.setAttributes(params);
        }
        mArriveDialog.show();
    }

    private void showSendBusDialog(Map<String, String> extraMap)
    {
        View view = View.inflate(this, R.layout.dialog_send_bus_message, null);
        TextView startTimeView = view.findViewById(R.id.dialog_send_bus_tv_start_time);
        TextView startStationView = view.findViewById(R.id.dialog_send_bus_tv_start_station);
        TextView endStationView = view.findViewById(R.id.dialog_send_bus_end_station);
        TextView remindTimeView = view.findViewById(R.id.dialog_send_bus_tv_remind_time);
        TextView confirmView = view.findViewById(R.id.dialog_send_bus_tv_confirm);
        // Each field is filled the same way as in showArriveDialog; a missing or empty value keeps
        // the layout's text.
        if (extraMap.containsKey(KEY_START_STATION_NAME))
        {
            String text = extraMap.get(KEY_START_STATION_NAME);
            if (ValidateUtils.isNotEmptyText(text))
            {
                startStationView.setText(text);
            }
        }
        if (extraMap.containsKey(KEY_END_STATION_NAME))
        {
            String text = extraMap.get(KEY_END_STATION_NAME);
            if (ValidateUtils.isNotEmptyText(text))
            {
                endStationView.setText(text);
            }
        }
        if (extraMap.containsKey(KEY_START_TIME))
        {
            String text = extraMap.get(KEY_START_TIME);
            if (ValidateUtils.isNotEmptyText(text))
            {
                startTimeView.setText(text);
            }
        }
        if (extraMap.containsKey(KEY_INTERVAL))
        {
            String text = extraMap.get(KEY_INTERVAL);
            if (ValidateUtils.isNotEmptyText(text))
            {
                // The interval is placed into the message_send_bus_interval format string before
                // it is shown.
                String finalText = getString(R.string.message_send_bus_interval, text);
                remindTimeView.setText(finalText);
            }
        }
        confirmView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Unlike the arrive dialog, confirming here only finishes the activity and posts
                // no event.
                finish();
            }
        });
        mSendDialog = new Dialog(this, R.style.Translucent_NoTitle);
        mSendDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSendDialog.setCancelable(true);
        mSendDialog.setCanceledOnTouchOutside(true);
        // Any close of this dialog, by back or a touch outside, finishes the activity as well.
        mSendDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                finish();
            }
        });
        Window window = mSendDialog.getWindow();
        if (window != null)
        {
            WindowManager.LayoutParams params = window.getAttributes();
            // Same sizing as the arrive dialog: the window takes the view's unconstrained measured
            // width and height.
            view.measure(0, 0);
            int h = view.getMeasuredHeight();
            params.width = view.getMeasuredWidth();
            params.height = h;
            mSendDialog.onWindowAttributesChanged(params);
            window.setAttributes(params);
        }
        mSendDialog.show();
    }
}
