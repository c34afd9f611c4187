package net.welnobex.ydbus.module.carpool.module.airport.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;

/**
 * Grid of the operation cities above the airport destination search; the selected one is blue.
 */
public class AirportGriviewSearchAdapter extends BaseAdapter {
    private final List<OperationCity> mCities;
    private final LayoutInflater mInflater;

    public AirportGriviewSearchAdapter(Context context, List<OperationCity> cities) {
        mCities = cities;
        mInflater = LayoutInflater.from(context);
    }

    public void resetData(List<OperationCity> cities) {
        mCities.clear();
        if (cities != null) {
            mCities.addAll(cities);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public Object getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.module_airport_area_list_item_ui, parent, false);
        }
        OperationCity city = mCities.get(position);
        TextView name = convertView.findViewById(R.id.tv_name);
        name.setText(city.name);
        name.setTextColor(convertView.getResources().getColor(city.isSelected ? R.color.FF1B6FFF : R.color.FF222222));
        convertView.setBackgroundResource(city.isSelected ? R.drawable.bg_border_corner_blue : R.drawable.bg_border_corner_gray);
        return convertView;
    }
}
