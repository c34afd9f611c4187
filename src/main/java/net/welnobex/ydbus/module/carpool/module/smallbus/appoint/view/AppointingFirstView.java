/*
 * First stage of an appointment in progress: a progress wheel and a countdown text, both set by
 * the owner, plus a cancel button. The constructor inflates and binds the layout, and the owner
 * then pushes progress and text into it. A cancel click is forwarded to the listener with the
 * button view as its argument.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.appoint.view;

import android.content.Context;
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

/**
 * 功能：预约第一阶段
 */

public class AppointingFirstView extends FrameLayout {
    private Context mContext;
    @BindView(R.id.progress_view)
    ProgressWheel mProgressView;
    @BindView(R.id.tv_count_time)
    TextView mCountView;
    private OnCancelAppointListener listener;

    public AppointingFirstView(@NonNull Context context) {
        this(context, null);
    }

    public AppointingFirstView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppointingFirstView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.module_smallbus_layout_appoint_matching_first, this);
        ButterKnife.bind(this);
    }

    /**
     * Nothing happens on cancel until setListener has been called with a non-null listener.
     */
    @OnClick(R.id.btn_cancel)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            if (listener != null) {
                listener.onCancelAppoint(v);
            }
        }
    }

    public void setListener(OnCancelAppointListener listener) {
        this.listener = listener;
    }

    /**
     * The value is passed to the wheel unchanged, so its valid range is whatever ProgressWheel
     * accepts.
     */
    public void setProgress(int progress) {
        mProgressView.setProgress(progress);
    }

    public void setText(String text) {
        mCountView.setText(text);
    }
}
