/*
 * Binds each Route to an item_list_all_line row and supplies the list's dividers. convert fills
 * the texts and maps the lineMode code to a label. It also shows or hides the line-type tag and
 * the line icon with its placeholder, and registers the buy-ticket child click that
 * AllLineActivity handles. Dividers have no drawable and a fixed 5 dp size.
 */
package net.welnobex.ydbus.module.user.line.all;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class AllLineAdapter extends BaseRecyclerViewAdapter<Route> implements DrawableDivider.DrawableProvider {

    /**
     * The list is handed to the base adapter as its data; AllLineActivity passes the same list it
     * indexes into on clicks.
     */
    public AllLineAdapter(@NonNull List<Route> data) {
        super(R.layout.item_list_all_line, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Route item) {
        helper.setText(R.id.all_line_item_line_name, StringUtils.getString(R.string.line_no, item.lineNo));
        String lineMode;
        // Only the three codes quality, express and shuttle get a label. Any other value,
        // including null, shows an empty mode text, since equals is called on the literal.
        if ("quality".equals(item.lineMode))
            lineMode = StringUtils.getString(R.string.label_one_people_one_seat);
        else if ("express".equals(item.lineMode))
            lineMode = StringUtils.getString(R.string.label_express_bus);
        else if ("shuttle".equals(item.lineMode))
            lineMode = StringUtils.getString(R.string.label_shuttle);
        else
            lineMode = "";
        helper.setText(R.id.all_line_item_line_mode, lineMode);
        helper.setText(R.id.all_line_item_start_time, item.getArrivalTime());
        helper.setText(R.id.all_line_item_end_time, item.getEndTime());
        helper.setText(R.id.all_line_item_start_station, item.startStationName);
        helper.setText(R.id.all_line_item_end_station, item.endStationName);
        // The final price string gets a yuan sign in front and the fixed buy label after it, so a
        // price string of 5.00 shows as ¥5.00 followed by the label.
        helper.setText(R.id.all_line_item_buy_ticket, "¥" + item.getFinalPriceString() + " 购票");

        TextView tvLineType = (TextView) helper.getView(R.id.user_route_tv_line_type);
        String lineTypeStr = item.getLineTypeStr();
        // Visibility is set in both branches because rows are recycled: a row that once showed a
        // tag must hide it for a route without one.
        if (ValidateUtils.isEmptyText(lineTypeStr)) {
            tvLineType.setVisibility(View.GONE);
        } else {
            tvLineType.setVisibility(View.VISIBLE);
            tvLineType.setText(lineTypeStr);
            tvLineType.setBackgroundDrawable(item.getLineTypeBg(mContext));
        }
        ImageView mLineiconView = (ImageView) helper.getView(R.id.icon_line);
        // Icon and placeholder are toggled as a pair, so exactly one of them is visible in each
        // row.
        if (TextUtils.isEmpty(item.lineIcon)) {
            mLineiconView.setVisibility(View.GONE);
            helper.setVisible(R.id.placeholder, true);
        } else {
            mLineiconView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mLineiconView, 0, item.lineIcon);
            helper.setVisible(R.id.placeholder, false);
        }
        // Registered on every bind so the buy-ticket view reaches the child-click listener set in
        // AllLineActivity, which opens login or ticket purchase.
        helper.setOnItemChildClickListener(R.id.all_line_item_buy_ticket, new OnItemChildClickListener());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // No drawable is supplied for any position, so the divider is defined only by dividerSize.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // 5 dp after every position, converted to pixels with the adapter's context.
        return AndroidUtils.dp2px(mContext, 5);
    }
}
