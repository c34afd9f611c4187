package net.welnobex.ydbus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import net.welnobex.ydbus.R;

/**
 * Shows its content (the children of its layout) or one of the views for error, empty and
 * loading, which the layout names with sv_errorView, sv_emptyView and sv_loadingView.
 */
public class StateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private final SparseArray<View> mStateViews = new SparseArray<>();
    private int mViewState;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StateView);
        LayoutInflater inflater = LayoutInflater.from(context);
        addStateView(inflater, a.getResourceId(R.styleable.StateView_sv_errorView, 0), VIEW_STATE_ERROR);
        addStateView(inflater, a.getResourceId(R.styleable.StateView_sv_emptyView, 0), VIEW_STATE_EMPTY);
        addStateView(inflater, a.getResourceId(R.styleable.StateView_sv_loadingView, 0), VIEW_STATE_LOADING);
        mViewState = a.getInt(R.styleable.StateView_sv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
    }

    private void addStateView(LayoutInflater inflater, int layout, int state) {
        if (layout != 0) {
            View view = inflater.inflate(layout, this, false);
            mStateViews.put(state, view);
            addView(view);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setViewState(mViewState);
    }

    public int getViewState() {
        return mViewState;
    }

    /**
     * 0 content, 1 error, 2 empty, 3 loading. Views added later with addView count as content.
     */
    public void setViewState(int state) {
        mViewState = state;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int index = mStateViews.indexOfValue(child);
            boolean visible = index < 0 ? state == VIEW_STATE_CONTENT : mStateViews.keyAt(index) == state;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * The view of an error, empty or loading state (null when the layout names none), or for
     * state 0 the first content view.
     */
    public View getView(int state) {
        if (state != VIEW_STATE_CONTENT) {
            return mStateViews.get(state);
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (mStateViews.indexOfValue(getChildAt(i)) < 0) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public View getStateView(int state) {
        return getView(state);
    }
}
