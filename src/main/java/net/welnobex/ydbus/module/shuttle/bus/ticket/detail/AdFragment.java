/*
 * Shows a full-screen ticket-check dialog in one of two modes chosen by the search_type argument.
 * Type 0 shows a notice that check details appear 15 minutes before departure, with the time part
 * in red. Type 1 shows the verification code passed as data and starts a check animation.
 * newInstance packs both arguments, and onViewCreated reads them after ButterKnife binds the views
 * in onCreateView. The back key is swallowed, so a tap on the main layout, which calls dismiss,
 * closes the dialog, and dismissing it stops the animation.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;

public class AdFragment extends DialogFragment {
    private Unbinder unbinder;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.layout_uncheck)
    FrameLayout mLayoutUnCheck;
    @BindView(R.id.tv_uncheckable_desc)
    TextView mUnCheckDescView;
    @BindView(R.id.layout_check)
    FrameLayout mLayoutCheck;
    @BindView(R.id.tv_verify_code)
    TextView mCodeView;
    @BindView(R.id.iv_check)
    ImageView mCheckImage;
    private String mCode;
    private int type;
    private AnimationDrawable mCheckDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment);// 去掉header
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS is added only on API 21 and up, which lets the window draw
        // behind the status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return dialog;
    }

    /** 获取屏幕高度 */
    private static int getScreenHeight(Activity context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /** 获取状态栏高度 */
    private static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (dialog.getWindow() != null) {
                int screenHeight = getScreenHeight(getActivity());
                getStatusBarHeight(getContext());
                // The window spans the full width and the measured screen height; a measured
                // height of 0 falls back to MATCH_PARENT.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : screenHeight);
            }
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming KEYCODE_BACK for every event keeps the back key from cancelling
                    // the dialog; other keys return false and are handled as usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.module_fragment_shuttle_check, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created through newInstance, because getArguments() is dereferenced
        // here. The values are written with putSerializable but read back with getString and
        // getInt, which works because the stored objects are a String and a boxed Integer. A
        // missing search_type reads as 0.
        mCode = getArguments().getString("data");
        type = getArguments().getInt("search_type",0);
        mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only 0 and 1 change the visibility of the two layouts; any other type leaves them as the
        // layout file sets them.
        if(type==0){
            mLayoutCheck.setVisibility(View.GONE);
            mLayoutUnCheck.setVisibility(View.VISIBLE);
            String msg = "验票信息将在发车前15分钟生成";
            SpannableString spanString = new SpannableString(msg);
            ForegroundColorSpan span = new ForegroundColorSpan(App.Instance().getResources().getColor(R.color.new_red));
            // Indices 9 to 13, end exclusive, cover "15分钟" in msg, so the span colours only the
            // time part; any change to the text means recounting them.
            spanString.setSpan(span, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mUnCheckDescView.setText(spanString);
        }
        if(type == 1){
            mLayoutCheck.setVisibility(View.VISIBLE);
            mLayoutUnCheck.setVisibility(View.GONE);
            mCodeView.setText(mCode);
            // The cast requires iv_check's drawable to be an AnimationDrawable; the reference is
            // kept so onDismiss can stop the animation.
            mCheckDrawable = (AnimationDrawable) mCheckImage.getDrawable();
            mCheckDrawable.start();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This stops and drops the animation started for type 1; for type 0 the field stays null
        // and nothing happens.
        if (mCheckDrawable != null) {
            mCheckDrawable.stop();
            mCheckDrawable = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound view fields; the null check covers the case where onCreateView
        // never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Builds the fragment with the code under "data" and the type under "search_type", the same
     * keys onViewCreated reads.
     */
    public static AdFragment newInstance(String code, int type) {
        Bundle args = new Bundle();
        args.putSerializable("data", code);
        args.putSerializable("search_type",type);
        AdFragment fragment = new AdFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
