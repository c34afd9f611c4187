/*
 * Adapter for an AbsListView that shows each TicketInfo's ticketTime as HH:mm in a TextView built
 * in code. Selected entries are drawn as white text on a filled blue background, and the rest as
 * blue text inside a blue border. It stores the caller's list itself rather than a copy, so edits
 * to that list show after notifyDataSetChanged.
 */
package net.welnobex.ydbus.module.user.order.detail.alter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import net.welnobex.model.entity.TicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.StringUtils;

public class LinePlanAdapter extends BaseAdapter {

    private List<TicketInfo> mTicketinfos;
    /**
     * Used only to construct new TextViews; colours and drawables come from the App.Instance()
     * resources.
     */
    private Context mContext;

    public LinePlanAdapter(Context context, @NonNull List<TicketInfo> ticketInfos) {
        mTicketinfos = ticketInfos;
        mContext = context;
    }

    @Override
    public int getCount() {
        // The list must not be null; the constructor marks it @NonNull.
        return mTicketinfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mTicketinfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A 60 x 24 dp centred TextView is built only when there is no view to recycle. It is its
        // own row view and carries the ViewHolder as its tag, which the else branch reads back.
        if (convertView == null) {
            TextView txt = new TextView(mContext);
            txt.setLayoutParams(new AbsListView.LayoutParams(
                    DimensionUtils.dip2px(App.Instance(), 60),
                    DimensionUtils.dip2px(App.Instance(), 24)));
            txt.setGravity(Gravity.CENTER);
            txt.setTextColor(App.Instance().getResources().getColor(R.color.new_primary_blue));
            holder = new ViewHolder();
            holder.tv = txt;
            convertView = txt;
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        TicketInfo bean = (TicketInfo) getItem(position);
        String showHourMinu = StringUtils.getHHmmFromDate(bean.ticketTime);
        holder.tv.setText(showHourMinu);

        // Both branches set the text colour and the background, since a recycled view still has
        // the previous item's look.
        if (bean.isSelected) {
            //设置为选择状态
            holder.tv.setTextColor(App.Instance().getResources().getColor(R.color.white));
            holder.tv.setBackgroundDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_blue_big_corner_fill));
        } else {
            //设置为未选择状态
            holder.tv.setTextColor(App.Instance().getResources().getColor(R.color.new_primary_blue));
            holder.tv.setBackgroundDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_blue_big_corner_border));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }

}
