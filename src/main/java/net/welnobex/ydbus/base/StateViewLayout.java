package net.welnobex.ydbus.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.mdroid.lib.core.base.Status;

/**
 * Shows its own children (the content) or, in place of them, a loading, empty or error view. The
 * error view is the retry target: callers set its click listener.
 */
public class StateViewLayout extends FrameLayout {
    private Status mStatus = Status.STATUS_NORMAL;
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private TextView mRetryButton;

    public StateViewLayout(Context context) {
        super(context);
    }

    public StateViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Status getStatus() {
        return mStatus;
    }

    public void switchStatus(Status status) {
        mStatus = status == null ? Status.STATUS_NORMAL : status;
        if (mStatus == Status.STATUS_LOADING && mLoadingView == null) {
            setLoadingView(new ProgressBar(getContext()));
        } else if (mStatus == Status.STATUS_EMPTY && mEmptyView == null) {
            setEmptyView(text("暂无数据"));
        } else if (mStatus == Status.STATUS_ERROR) {
            getErrorView();
        }
        refresh();
    }

    public View getErrorView() {
        if (mErrorView == null) {
            LinearLayout errorView = new LinearLayout(getContext());
            errorView.setOrientation(LinearLayout.VERTICAL);
            errorView.setGravity(Gravity.CENTER);
            errorView.addView(text("加载失败"));
            TextView retryButton = text("重新加载");
            errorView.addView(retryButton);
            setErrorView(errorView);
            mRetryButton = retryButton;
        }
        return mErrorView;
    }

    public void setLoadingView(View view) {
        mLoadingView = swap(mLoadingView, view);
        refresh();
    }

    public void setEmptyView(View view) {
        mEmptyView = swap(mEmptyView, view);
        refresh();
    }

    public void setErrorView(View view) {
        mRetryButton = null;
        mErrorView = swap(mErrorView, view);
        refresh();
    }

    /**
     * Background of the default error view's retry button.
     */
    public void setBtnBg(@DrawableRes int resId) {
        getErrorView();
        if (mRetryButton != null) {
            mRetryButton.setBackgroundResource(resId);
        }
    }

    private View swap(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Status shownIn = child == mLoadingView ? Status.STATUS_LOADING
                    : child == mEmptyView ? Status.STATUS_EMPTY
                    : child == mErrorView ? Status.STATUS_ERROR : Status.STATUS_NORMAL;
            child.setVisibility(shownIn == mStatus ? VISIBLE : GONE);
        }
    }

    private TextView text(String text) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        return textView;
    }
}
