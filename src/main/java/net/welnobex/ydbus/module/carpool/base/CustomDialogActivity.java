/*
 * Shows a pushed PushNotification as a banner that slides in from the top, stays about 1.5
 * seconds, slides out, and then finishes the activity. onCreate and onNewIntent read the "data"
 * extra into the title and content views and call show(). The end of the slide-in starts
 * countDown(), whose one-shot timer calls hide(), as do a tap on the main layout and the back key.
 * mDisposable holds the pending timer, and mHideAnimation holds the running slide-out so that
 * repeated hide() calls do not restart it.
 */
package net.welnobex.ydbus.module.carpool.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.localbean.PushNotification;

public class CustomDialogActivity extends Activity {
    private PushNotification mMessage;
    private Disposable mDisposable;
    private LinearLayout mMainLayout;
    private LinearLayout mContentLayout;
    private Animation mHideAnimation;
    private TextView mTitle;
    private TextView mContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_smallbus_dialog_push_ui);
        mMainLayout = (LinearLayout) findViewById(R.id.main_layout);
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mTitle = (TextView) findViewById(R.id.title);
        mContent = (TextView) findViewById(R.id.content);
        mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        // Text is filled in before the slide-in starts; if the intent carries no message, the
        // views keep their current text and the banner still shows.
        processMessage(getIntent());
        show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending timer so it cannot call hide() on a destroyed activity.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A new message arriving while one is on screen cancels the old countdown, so the
            // earlier timer cannot dismiss the new text before its own 1.5 seconds have run.
            if (mDisposable != null && !mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            processMessage(intent);
            show();
        }
    }

    @Override
    public void onBackPressed() {
        hide();
    }

    private void processMessage(Intent intent) {
        if (intent != null) {
            // A value under "data" that is not a PushNotification throws ClassCastException here;
            // a missing one leaves mMessage null and skips initView().
            mMessage = (PushNotification) intent.getSerializableExtra("data");
            if (mMessage != null) {
                initView();
            }
        }
    }

    private void initView() {
        mTitle.setText(mMessage.title);
        mContent.setText(mMessage.content);
    }

    private void show() {
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mContentLayout != null) {
                    mContentLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                countDown();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Clearing the slide-out reference lets hide() run again after a re-show, even if a
        // slide-out was cut off by this new slide-in.
        mHideAnimation = null;
        mContentLayout.startAnimation(animation);
    }

    private void countDown() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // Emits once after 1500 ms and is delivered on the main thread because hide() starts a
        // view animation; the error consumer also hides, so a failed timer does not leave the
        // banner up.
        mDisposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long o) throws Exception {
                        if (mContentLayout != null) {
                            hide();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mContentLayout != null) {
                            hide();
                        }
                    }
                });
    }

    private void hide() {
        // While a slide-out is still running, further taps, back presses or timer ticks are
        // ignored, so the animation is not restarted.
        if (mHideAnimation != null && !mHideAnimation.hasEnded()) {
            return;
        }
        mHideAnimation = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mContentLayout != null) {
                    mContentLayout.setVisibility(View.GONE);
                }
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContentLayout.startAnimation(mHideAnimation);
    }
}
