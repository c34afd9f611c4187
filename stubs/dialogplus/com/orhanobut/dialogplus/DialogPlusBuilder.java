// Stand-in for DialogPlus's DialogPlusBuilder (com.orhanobut:dialogplus): collects the settings of a DialogPlus.
package com.orhanobut.dialogplus;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DialogPlusBuilder {

    final Context context;
    Holder holder;
    View headerView;
    View footerView;
    int headerViewResourceId;
    int footerViewResourceId;
    int gravity = Gravity.BOTTOM;
    int contentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    final int[] margin = {-1, -1, -1, -1};
    final int[] padding = {-1, -1, -1, -1};
    int contentBackgroundResource = android.R.color.white;
    int overlayBackgroundResource;
    int inAnimation;
    int outAnimation;
    boolean cancelable = true;
    OnClickListener onClickListener;
    OnDismissListener onDismissListener;
    OnCancelListener onCancelListener;
    OnBackPressListener onBackPressListener;
    OnShowListener onShowListener;

    DialogPlusBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public DialogPlusBuilder setHeader(int resourceId) {
        headerViewResourceId = resourceId;
        headerView = null;
        return this;
    }

    public DialogPlusBuilder setHeader(View view) {
        headerView = view;
        headerViewResourceId = 0;
        return this;
    }

    public DialogPlusBuilder setFooter(int resourceId) {
        footerViewResourceId = resourceId;
        footerView = null;
        return this;
    }

    public DialogPlusBuilder setFooter(View view) {
        footerView = view;
        footerViewResourceId = 0;
        return this;
    }

    public DialogPlusBuilder setContentHolder(Holder holder) {
        this.holder = holder;
        return this;
    }

    public Holder getHolder() {
        return holder;
    }

    public DialogPlusBuilder setContentBackgroundResource(int resourceId) {
        contentBackgroundResource = resourceId;
        return this;
    }

    public DialogPlusBuilder setOverlayBackgroundResource(int resourceId) {
        overlayBackgroundResource = resourceId;
        return this;
    }

    public DialogPlusBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogPlusBuilder setInAnimation(int inAnimResource) {
        inAnimation = inAnimResource;
        return this;
    }

    public DialogPlusBuilder setOutAnimation(int outAnimResource) {
        outAnimation = outAnimResource;
        return this;
    }

    public DialogPlusBuilder setContentWidth(int width) {
        contentWidth = width;
        return this;
    }

    public DialogPlusBuilder setContentHeight(int height) {
        contentHeight = height;
        return this;
    }

    /** A margin of -1 keeps the default for that side. */
    public DialogPlusBuilder setMargin(int left, int top, int right, int bottom) {
        margin[0] = left;
        margin[1] = top;
        margin[2] = right;
        margin[3] = bottom;
        return this;
    }

    public DialogPlusBuilder setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        return this;
    }

    public DialogPlusBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogPlusBuilder setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnBackPressListener(OnBackPressListener listener) {
        onBackPressListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnShowListener(OnShowListener listener) {
        onShowListener = listener;
        return this;
    }

    public DialogPlus create() {
        return new DialogPlus(this);
    }

    View inflate(int resourceId, View view, ViewGroup parent) {
        if (view == null && resourceId != 0) {
            view = LayoutInflater.from(context).inflate(resourceId, parent, false);
        }
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
