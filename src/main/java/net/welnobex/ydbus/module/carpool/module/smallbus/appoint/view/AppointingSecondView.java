/*
 * Second stage of an appointment: a countdown sentence whose time part is colored, and a cancel
 * button that forwards its click to the listener. The layout is inflated and bound in the
 * constructor, before any setter can run.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.appoint.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.lisenter.OnCancelAppointListener;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;

/**
 * 功能：预约第二阶段
 */

public class AppointingSecondView extends FrameLayout {
    private Context mContext;
    @BindView(R.id.tv_count_time)
    TextView mCountTimeView;
    private OnCancelAppointListener listener;

    public AppointingSecondView(@NonNull Context context) {
        this(context, null);
    }

    public AppointingSecondView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppointingSecondView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.module_smallbus_layout_appoint_matching_second, this);
        ButterKnife.bind(this);
    }

    /**
     * Without a listener the click is ignored.
     */
    @OnClick(R.id.btn_cancel)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            if (listener != null) {
                listener.onCancelAppoint(v);
            }
        }
    }

    /**
     * A fixed suffix is appended to the given text, and only the text's own characters get the
     * blue color. For the text "04:59", which has length 5, the span covers indices 0 up to 5 and
     * the suffix keeps the default color. Exclusive-exclusive means text inserted later at either
     * edge of the span does not take the color.
     */
    public void setCountTimeView(String text) {
        SpannableString str = new SpannableString(text + "后未预约到车，");
        str.setSpan(new ForegroundColorSpan(ColorUtils.getFontBlue()), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCountTimeView.setText(str);
    }

    public void setListener(OnCancelAppointListener listener) {
        this.listener = listener;
    }

}
