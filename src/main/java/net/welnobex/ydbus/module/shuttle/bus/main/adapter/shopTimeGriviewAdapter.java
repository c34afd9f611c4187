package net.welnobex.ydbus.module.shuttle.bus.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;

/**
 * Grid of a line's schedule times for breakfast orders. A tapped cell carries its schedule as the
 * view's tag; the selected schedule shows selected.
 */
public class shopTimeGriviewAdapter extends BaseAdapter {
    private List<ShuttleSchedule> dataList;
    private LayoutInflater layoutInflater;
    private View.OnClickListener onClickListener;

    public shopTimeGriviewAdapter(Context context, List<ShuttleSchedule> list) {
        this.dataList = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ShuttleSchedule item = dataList.get(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.shop_time_grid_item, parent, false);
        }
        TextView text = (TextView) convertView;
        text.setText(item.time);
        text.setSelected(item.isSelected);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    view.setTag(item);
                    onClickListener.onClick(view);
                }
            }
        });
        return convertView;
    }

    /** A null list leaves the grid empty. */
    public void resetData(List<ShuttleSchedule> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnClick(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
