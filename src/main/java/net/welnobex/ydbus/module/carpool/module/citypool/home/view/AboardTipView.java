/*
 * A composite view that inflates its own layout and shows a boarding station name and its
 * distance. Below them is a title line. By default the title's opening warning phrase is colored
 * and followed by plain explanatory text, and setTitleView replaces the whole title with plain
 * text.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.view;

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

    /**
     * Holds the station name set by setStationName.
     */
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

    /**
     * Runs from every constructor, because the two shorter ones chain to the three-argument one.
     */
    private void init(Context context) {
        mContext = context;
        View.inflate(context, R.layout.module_citypool_layout_onboard_tip, this);
        mOnView = (TextView) findViewById(R.id.tv_on_station);
        mDistanceView = (TextView) findViewById(R.id.tv_distance);
        mOnBoardView = (TextView) findViewById(R.id.tv_onboard_title);
        SpanUtils builder = new SpanUtils(context);
        // Only the first appended segment takes the foreground color, so the follow-up sentence
        // stays in the default color.
        builder.append("车辆无法掉头");
        builder.setForegroundColor(0xFFFF5C32);
        builder.append("，叫车成功后，系统将为您推荐合适的上下车站点");
        mOnBoardView.setText(builder.create());
    }

    /**
     * 距离上车点距离
     */
    public void setDistance(int distance) {
        // Values are in metres, and only values strictly above 1000 switch to kilometres. Example:
        // 1500 shows "（1.5km）", while 1000 shows "（1000m）".
        if (distance > 1000) {
            mDistanceView.setText("（" + distance / (float) 1000 + "km）");
        } else {
            mDistanceView.setText("（" + distance + "m）");
        }
    }

    public void setDistanceGone() {
        mDistanceView.setVisibility(GONE);
    }

    public void setStationName(String name) {
        mOnView.setText(name);
    }

    /**
     * Replaces the styled default title with plain text, so the colored segment is lost.
     */
    public void setTitleView(String title) {
        mOnBoardView.setText(title);
    }

}
