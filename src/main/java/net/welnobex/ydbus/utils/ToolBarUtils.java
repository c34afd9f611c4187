package net.welnobex.ydbus.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.listener.SimpleTextWatcher;
import net.welnobex.ydbus.widget.RefreshLottieHeader;
import net.welnobex.ydbus.widget.SmartRefreshHeader;

/**
 * Toolbar buttons, empty views and refresh helpers shared by the list screens.
 */
public class ToolBarUtils {

    private static final int TITLE_COLOR = Color.parseColor("#FF333333");
    private static final int HINT_COLOR = Color.parseColor("#FF999999");

    public static void stopRefresh(SwipeRefreshLayout refreshLayout) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public static void stopRefresh(SmartRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    public static void addTopRefresh(SmartRefreshLayout refreshLayout, Activity activity) {
        refreshLayout.setRefreshHeader(new RefreshLottieHeader(activity));
    }

    public static SmartRefreshHeader addTopWhiteRefresh(SmartRefreshLayout refreshLayout, Activity activity) {
        SmartRefreshHeader header = new SmartRefreshHeader(activity);
        refreshLayout.setRefreshHeader(header);
        return header;
    }

    /**
     * Dark status bar icons on a light bar (Android 6 and later), or back to light icons.
     */
    public static void requestStatusBarLight(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void updateTitleText(TextView titleView) {
        if (titleView == null) {
            return;
        }
        titleView.setTextColor(TITLE_COLOR);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
    }

    public static TextView addBtn2ToolbarRight(Toolbar toolbar, LayoutInflater inflater, String text) {
        TextView button = new TextView(inflater.getContext());
        button.setText(text);
        button.setTextColor(TITLE_COLOR);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setGravity(Gravity.CENTER);
        int padding = DimensionUtils.dip2px(inflater.getContext(), 16);
        button.setPadding(padding, 0, padding, 0);
        addToRight(toolbar, button);
        return button;
    }

    public static ImageView addBtn2ToolbarRight(Toolbar toolbar, @DrawableRes int drawable) {
        ImageView button = new ImageView(toolbar.getContext());
        button.setImageResource(drawable);
        button.setScaleType(ImageView.ScaleType.CENTER);
        int padding = DimensionUtils.dip2px(toolbar.getContext(), 16);
        button.setPadding(padding, 0, padding, 0);
        addToRight(toolbar, button);
        return button;
    }

    private static void addToRight(Toolbar toolbar, View button) {
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL);
        toolbar.addView(button, params);
    }

    /**
     * The adapter shows the "loading more" row at the end of the list while it has more pages.
     */
    public static void setRecyclerViewLoadMore(BaseRecyclerViewAdapter adapter, RecyclerView recyclerView) {
        adapter.setLoadMoreView(LayoutInflater.from(recyclerView.getContext())
                .inflate(R.layout.item_load_more, recyclerView, false));
    }

    public static View getEmptyView(LayoutInflater inflater, ViewGroup parent, String text) {
        return getEmptyView(inflater, parent, text, 0);
    }

    public static View getEmptyView(LayoutInflater inflater, ViewGroup parent, String text, @DrawableRes int drawable) {
        return createEmptyView(inflater, text, null, drawable, HINT_COLOR, Gravity.CENTER);
    }

    /** Its two texts are empty_desc1 and empty_desc2, as its callers read them. */
    public static View getEmptyView2(LayoutInflater inflater, ViewGroup parent, String title, String text, @DrawableRes int drawable) {
        View view = createEmptyView(inflater, title, text, drawable, TITLE_COLOR, Gravity.CENTER);
        view.findViewById(R.id.desc).setId(R.id.empty_desc1);
        return view;
    }

    public static View getEmptyViewNew(LayoutInflater inflater, ViewGroup parent, String text, @DrawableRes int drawable, int textColor) {
        return createEmptyView(inflater, text, null, drawable, textColor, Gravity.CENTER);
    }

    public static View getCityEmptyView(LayoutInflater inflater, ViewGroup parent, String text, @DrawableRes int drawable) {
        return createEmptyView(inflater, text, null, drawable, HINT_COLOR, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
    }

    public static View getCallPhoneEmptyView(View.OnClickListener listener, LayoutInflater inflater, ViewGroup parent,
                                             String text, @DrawableRes int drawable, int textColor) {
        View view = createEmptyView(inflater, text, null, drawable, textColor, Gravity.CENTER);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    private static View createEmptyView(LayoutInflater inflater, String title, String text, @DrawableRes int drawable,
                                        int titleColor, int gravity) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(gravity);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = DimensionUtils.dip2px(inflater.getContext(), 40);
        layout.setPadding(padding, padding, padding, padding);
        if (drawable != 0) {
            ImageView image = new ImageView(inflater.getContext());
            image.setImageResource(drawable);
            layout.addView(image);
        }
        TextView titleView = new TextView(inflater.getContext());
        titleView.setText(title);
        titleView.setId(R.id.desc);
        titleView.setTextColor(titleColor);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setPadding(0, DimensionUtils.dip2px(inflater.getContext(), 12), 0, 0);
        layout.addView(titleView);
        if (ValidateUtils.isNotEmptyText(text)) {
            TextView textView = new TextView(inflater.getContext());
            textView.setText(text);
            textView.setId(R.id.empty_desc2);
            textView.setTextColor(HINT_COLOR);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setPadding(0, DimensionUtils.dip2px(inflater.getContext(), 6), 0, 0);
            layout.addView(textView);
        }
        return layout;
    }

    /**
     * The clear button shows only while the field has text, and empties it when clicked.
     */
    public static void renderEditText(final EditText editText, final View clearButton) {
        if (clearButton == null) {
            return;
        }
        clearButton.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public static void setDrawableRight(TextView textView, @DrawableRes int drawable) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
    }
}
