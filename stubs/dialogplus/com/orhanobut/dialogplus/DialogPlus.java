// Stand-in for com.orhanobut.dialogplus.DialogPlus: header, content holder and footer shown in a dialog window.
package com.orhanobut.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class DialogPlus {

    private final Dialog dialog;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final View headerView;
    private final View footerView;
    private final View holderView;
    private final boolean cancelable;
    private final int outAnimation;
    private final OnBackPressListener onBackPressListener;

    DialogPlus(final DialogPlusBuilder builder) {
        Context context = builder.context;
        LayoutInflater inflater = LayoutInflater.from(context);
        cancelable = builder.cancelable;
        outAnimation = builder.outAnimation;
        onBackPressListener = builder.onBackPressListener;

        rootView = new FrameLayout(context);
        if (builder.overlayBackgroundResource != 0) {
            rootView.setBackgroundResource(builder.overlayBackgroundResource);
        }
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setClickable(true);
        if (builder.contentBackgroundResource != 0) {
            contentContainer.setBackgroundResource(builder.contentBackgroundResource);
        }
        int[] p = builder.padding;
        contentContainer.setPadding(Math.max(p[0], 0), Math.max(p[1], 0), Math.max(p[2], 0), Math.max(p[3], 0));

        headerView = builder.inflate(builder.headerViewResourceId, builder.headerView, contentContainer);
        if (headerView != null) {
            contentContainer.addView(headerView);
        }
        holderView = builder.holder == null ? null : builder.holder.getView(inflater, contentContainer);
        if (holderView != null) {
            contentContainer.addView(holderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    builder.contentHeight == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
                    builder.contentHeight == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : 1));
        }
        footerView = builder.inflate(builder.footerViewResourceId, builder.footerView, contentContainer);
        if (footerView != null) {
            contentContainer.addView(footerView);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(builder.contentWidth, builder.contentHeight,
                builder.gravity);
        int[] m = builder.margin;
        params.setMargins(Math.max(m[0], 0), Math.max(m[1], 0), Math.max(m[2], 0), Math.max(m[3], 0));
        rootView.addView(contentContainer, params);

        if (builder.onClickListener != null) {
            assignClickListener(contentContainer, builder.onClickListener);
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dialog.cancel();
                }
            }
        });

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.getAttributes().dimAmount = builder.overlayBackgroundResource != 0 ? 0f : 0.5f;
        }
        final int inAnimation = builder.inAnimation;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (inAnimation != 0) {
                    contentContainer.startAnimation(AnimationUtils.loadAnimation(contentContainer.getContext(), inAnimation));
                }
                if (builder.onShowListener != null) {
                    builder.onShowListener.onShow(DialogPlus.this);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (builder.onDismissListener != null) {
                    builder.onDismissListener.onDismiss(DialogPlus.this);
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (builder.onCancelListener != null) {
                    builder.onCancelListener.onCancel(DialogPlus.this);
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onBackPressed(DialogPlus.this);
                }
                return true;
            }
        });
    }

    public static DialogPlusBuilder newDialog(Context context) {
        return new DialogPlusBuilder(context);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (!dialog.isShowing()) {
            return;
        }
        if (outAnimation != 0) {
            contentContainer.startAnimation(AnimationUtils.loadAnimation(contentContainer.getContext(), outAnimation));
        }
        dialog.dismiss();
    }

    public void onBackPressed(DialogPlus dialogPlus) {
        if (onBackPressListener != null) {
            onBackPressListener.onBackPressed(dialogPlus);
        }
        if (cancelable) {
            dialog.cancel();
        }
    }

    public View findViewById(int resourceId) {
        return contentContainer.findViewById(resourceId);
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    public View getHolderView() {
        return holderView;
    }

    public View getContainerView() {
        return contentContainer;
    }

    public Window getWindow() {
        return dialog.getWindow();
    }

    private void assignClickListener(View view, final OnClickListener listener) {
        if (view.getId() != View.NO_ID) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(DialogPlus.this, v);
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                assignClickListener(group.getChildAt(i), listener);
            }
        }
    }
}
