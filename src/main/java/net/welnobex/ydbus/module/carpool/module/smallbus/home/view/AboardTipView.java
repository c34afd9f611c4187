/*
 * A compound view that shows the boarding station name, its distance, and a tip line. At
 * construction it inflates its layout into itself and looks up its three text children. It then
 * sets the tip to a styled default where the first phrase is colored. The setters later overwrite
 * the station name, the distance and the tip, or hide the distance.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.SpanUtils;

public class AboardTipView extends FrameLayout {
    private TextView mOnView;
    private TextView mDistanceView;
    private TextView mOnBoardView;
    private Context mContext;

    public AboardTipView(@NonNull Context context) {
        this(context, null);
    }

    public AboardTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AboardTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout's children directly, so findViewById
        // works right after.
        inflate(context, R.layout.module_smallbus_layout_onboard_tip, this);
        mOnView = findViewById(R.id.tv_on_station);
        mDistanceView = findViewById(R.id.tv_distance);
        mOnBoardView = findViewById(R.id.tv_onboard_title);
        SpanUtils spanUtils = new SpanUtils(context);
        spanUtils.append("车辆无法掉头");
        // Colors only the text appended before this call. The second append stays in the default
        // color.
        spanUtils.setForegroundColor(0xFFFF5C32);
        spanUtils.append("，叫车成功后，系统将为您推荐合适的上下车站点");
        mOnBoardView.setText(spanUtils.create());
    }

    /**
     * The value is treated as metres. Only values above 1000 switch to km, using float division:
     * 2345 shows 2.345km, while 1000 still shows 1000m.
     */
    public void setDistance(int steps) {
        if (steps > 1000) {
            mDistanceView.setText("（" + steps / 1000.f + "km）");
        } else {
            mDistanceView.setText("（" + steps + "m）");
        }
    }

    public void setDistanceGone() {
        // Nothing in this class makes the distance visible again once it has been hidden.
        mDistanceView.setVisibility(View.GONE);
    }

    public void setStationName(String name) {
        mOnView.setText(name);
    }

    public void setTitleView(String tip) {
        // Replaces the colored default text from init with plain, unstyled text.
        mOnBoardView.setText(tip);
    }

}
