/*
 * A compound LinearLayout that inflates its own layout and fills it from a ShuttleLine record.
 * Every constructor chains to the three-argument one, which runs initView, so the child views
 * exist before setLineView is called.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.utils.DistanceUitl;

/**
 * 线路展示View
 */

public class LineView extends LinearLayout {

    private TextView mStartView;
    private TextView mEndView;
    private TextView mDescView;
    private TextView mBusModel;
    private TextView mReturnWork;

    public LineView(Context context) {
        this(context, null);
    }

    /**
     * Inflating with this view as the parent attaches the layout's children directly here; the
     * lookups below return null if the layout lacks any of these ids.
     */
    private void initView(Context context) {
        inflate(context, R.layout.module_shuttle_bus_layout_line_view, this);
        mStartView = findViewById(R.id.tv_line_start_station);
        mEndView = findViewById(R.id.tv_line_end_station);
        mDescView = findViewById(R.id.tv_line_desc);
        mBusModel = findViewById(R.id.tv_busModel);
        mReturnWork = findViewById(R.id.tv_return_work);
    }

    public void setLineView(ShuttleLine line, int timeCost) {
        mStartView.setText(line.startStationName);
        mEndView.setText(line.endStationName);
        // A null seatType hides the seat badge entirely; a value of 0 gets the orange border and
        // any other value gets the blue one.
        if (line.seatType == null) {
            mBusModel.setVisibility(View.GONE);
        } else {
            mBusModel.setVisibility(View.VISIBLE);
            mBusModel.setText(line.seatTypeDesc);
            if (line.seatType == 0) {
                mBusModel.setBackground(getResources().getDrawable(R.drawable.bg_border_corners9_orange));
            } else {
                mBusModel.setBackground(getResources().getDrawable(R.drawable.bg_border_corners9_blue));
            }
        }
        // The bus model part is added only when non-empty; for example, with an empty busModel and
        // a timeCost of 35, the text ends in "预计耗时35分钟" with no slash segment.
        mDescView.setText(line.getLineModel() + (TextUtils.isEmpty(line.busModel) ? "" : "/" + line.busModel) + " • " + DistanceUitl.getDistance(line.mileage) + " • 预计耗时" + timeCost + "分钟");
        // The return-to-work tag is shown only when the line's flag is true, and hidden again
        // otherwise so a reused view does not keep a stale tag.
        if (line.returnToWorkLine) {
            mReturnWork.setVisibility(VISIBLE);
        } else {
            mReturnWork.setVisibility(GONE);
        }
    }

    public LineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


}
