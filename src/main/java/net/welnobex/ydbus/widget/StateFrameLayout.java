/*
 * Frame container that shows exactly one of four states over a list: a progress indicator, an
 * error panel with a retry button, an empty-text view, or the list itself. The overlays come from
 * its own layout, while the RecyclerView is supplied afterwards through attachContentView.
 * setState hides everything and then reveals the chosen view. Retry taps are forwarded to whatever
 * listener was last set.
 */
package net.welnobex.ydbus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.indicator.IndicatorWrapper;

public class StateFrameLayout extends FrameLayout {

    /**
     * State codes accepted by setState. Any other value hides all overlays and leaves the content
     * invisible.
     */
    public static final int VIEW_STATE_PROGRESS = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_CONTENT = 3;

    private IndicatorWrapper mProgressView;
    private TextView mEmptyView;
    private LinearLayout mErrorView;
    private RecyclerView mContentView;
    private OnRetryClickListener mOnRetryClickListener;
    /**
     * Last state applied, so that repeated setState calls with the same value do nothing.
     */
    private int currentState;

    public StateFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public StateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private void hideAllState() {
        // INVISIBLE rather than GONE keeps each overlay's space in the layout, so switching states
        // causes no re-layout of siblings. The content view is not handled here; setState covers
        // it separately.
        mProgressView.setVisibility(INVISIBLE);
        mEmptyView.setVisibility(INVISIBLE);
        mErrorView.setVisibility(INVISIBLE);
    }

    private void init() {
        inflate(getContext(), R.layout.view_state_framelayout, this);
        mProgressView = (IndicatorWrapper) findViewById(R.id.progressView);
        mProgressView.setIndicatorColor(getResources().getColor(R.color.new_text_gray));
        mErrorView = (LinearLayout) findViewById(R.id.errorView);
        mEmptyView = (TextView) findViewById(R.id.emptyView);
        TextView tvRetry = (TextView) findViewById(R.id.state_view_tv_retry);
        tvRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button does nothing until a listener is set, and only the most recent
                // listener is called.
                if (mOnRetryClickListener != null) {
                    mOnRetryClickListener.onRetryClick();
                }
            }
        });

        hideAllState();
        // The starting state is recorded as content, so a first setState(VIEW_STATE_CONTENT) after
        // attachContentView returns early and leaves the list's visibility as it already was.
        currentState = VIEW_STATE_CONTENT;
    }

    public void attachContentView(RecyclerView suggestRouteRecyclerView) {
        this.mContentView = suggestRouteRecyclerView;
    }


    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        this.mOnRetryClickListener = onRetryClickListener;
    }

    public void setState(int state) {
        // Skipping an unchanged state avoids re-hiding overlays and toggling the list on every
        // refresh.
        if (currentState == state) {
            return;
        }
        hideAllState();
        currentState = state;
        // The list is hidden first and then shown only in the content case, so every other state
        // covers it. When no list is attached, this step and the content case are skipped.
        if (mContentView != null) {
            mContentView.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case VIEW_STATE_CONTENT:
                if (mContentView != null) {
                    mContentView.setVisibility(View.VISIBLE);
                }
                break;
            case VIEW_STATE_EMPTY:
                mEmptyView.setVisibility(View.VISIBLE);
                break;
            case VIEW_STATE_ERROR:
                mErrorView.setVisibility(VISIBLE);
                break;
            case VIEW_STATE_PROGRESS:
                mProgressView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
