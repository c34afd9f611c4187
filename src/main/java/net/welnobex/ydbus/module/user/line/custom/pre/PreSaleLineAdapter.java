/*
 * Binds pre-sale line records to list rows and also supplies the divider drawn between rows. For
 * each item, convert hands the row to setNearestLine. That method fills in the line number, a mode
 * label chosen from lineMode, the formatted start and arrival times, and the station names. It
 * also sets up a buy button whose text, background and colour depend on buyStatus. The divider
 * drawable is loaded once in the constructor, and its size is worked out on each call.
 */
package net.welnobex.ydbus.module.user.line.custom.pre;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.PreSellLine;
import net.welnobex.ydbus.utils.StringUtils;

public class PreSaleLineAdapter extends BaseRecyclerViewAdapter<PreSellLine.LineInfo> implements DrawableDivider.DrawableProvider {

    /**
     * Loaded from a colour resource, so every divider is painted as a solid block of that colour.
     */
    private final Drawable mDividerDrawable;

    public PreSaleLineAdapter(@NonNull List<PreSellLine.LineInfo> data) {
        super(R.layout.item_list_all_line, data);
        Resources resources = App.Instance().getResources();
        // The application's resources and theme are used rather than mContext, so the drawable can
        // be loaded in the constructor before any row is bound.
        Resources.Theme theme = App.Instance().getTheme();
        mDividerDrawable = ResourcesCompat.getDrawable(resources, R.color.window_background, theme);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Converts 10 dp to pixels on every call using mContext, so the gap between rows scales
        // with screen density.
        return AndroidUtils.dp2px(mContext, 10);
    }

    /**
     * 初始化近期线路板块
     */
    public void setNearestLine(BaseViewHolder helper, final PreSellLine.LineInfo lineInfo) {
        helper.setText(R.id.all_line_item_line_name, StringUtils.getString(R.string.line_no, lineInfo.lineNo));
        // An unknown or null lineMode keeps this empty string, leaving the mode label blank. The
        // constant-first equals calls keep a null lineMode from throwing.
        String routeType = "";
        if ("quality".equals(lineInfo.lineMode)) {
            routeType = StringUtils.getString(R.string.label_one_people_one_seat);
        } else if ("express".equals(lineInfo.lineMode)) {
            routeType = StringUtils.getString(R.string.label_express_bus);
        } else if ("shuttle".equals(lineInfo.lineMode)) {
            routeType = StringUtils.getString(R.string.label_shuttle);
        }
        helper.setText(R.id.all_line_item_line_mode, routeType);
        helper.setText(R.id.all_line_item_start_time, DateTimeUtils.formatArrivalStationTime(lineInfo.startTime));
        helper.setText(R.id.all_line_item_end_time, DateTimeUtils.formatArrivalStationTime(lineInfo.arriveTime));
        helper.setText(R.id.all_line_item_start_station, lineInfo.startStationName);
        helper.setText(R.id.all_line_item_end_station, lineInfo.endStationName);
        // Only buyStatus 0 gets the active button, showing the price, for example oncePrice 12
        // gives "¥12 购票". Any other value shows the greyed "已购买" state. The fragment only starts a
        // purchase when buyStatus is 0.
        if (lineInfo.buyStatus == 0) {
            TextView v = helper.getView(R.id.all_line_item_buy_ticket);
            v.setText("¥" + lineInfo.oncePrice + " 购票");
            v.setBackgroundResource(R.drawable.ic_buy_ticket_white);
            v.setTextColor(mContext.getResources().getColor(R.color.main_color_normal));
        } else {
            TextView v = helper.getView(R.id.all_line_item_buy_ticket);
            v.setText("已购买");
            v.setBackgroundResource(R.drawable.ic_buy_ticket_grey);
            v.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
        }
        // The type label and icon are hidden and the placeholder is shown on every bind, so all
        // rows in this list look the same whatever the layout's defaults are.
        TextView typeTv = helper.getView(R.id.user_route_tv_line_type);
        typeTv.setVisibility(View.GONE);
        helper.getView(R.id.icon_line).setVisibility(View.GONE);
        helper.setVisible(R.id.placeholder, true);
        // The fragment's item-child click handler checks for this view id, so this is the child
        // whose taps it acts on.
        helper.setOnClickListener(R.id.all_line_item_buy_ticket, new OnItemChildClickListener());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PreSellLine.LineInfo routeBean) {
        setNearestLine(baseViewHolder, routeBean);
    }

}
