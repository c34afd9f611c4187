/*
 * Draws the stops of an airport line as a vertical timeline in which each row shows the stop name
 * and arrive time beside an icon with connector lines above and below. The first row always gets
 * the start icon, 15sp dark text and no upper connector. Later rows take their icon and text style
 * from isSelected, and the last row hides its lower connector so the line ends at the final stop.
 */
package net.welnobex.ydbus.module.carpool.module.airport.line;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportLine;

public class AirportLineAdapter extends BaseRecyclerViewAdapter<AirportLine.Station> {
    public AirportLineAdapter(@NonNull List<AirportLine.Station> data) {
        super(R.layout.moudle_airport_list_item_line_detail_station, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AirportLine.Station item) {
        TextView stationNameTextView = (TextView) helper.getView(R.id.station_name);
        TextView stationTimeTextView = (TextView) helper.getView(R.id.station_time);
        stationNameTextView.setText(item.name);
        stationTimeTextView.setText(item.arriveTime);
        View lineUpView = helper.getView(R.id.line_up);
        View lineDownView = helper.getView(R.id.line_down);
        // The position is read from the holder, so the first-row look follows where the row sits
        // in the list rather than any flag on the item.
        if (helper.getAdapterPosition() == 0) {
            lineUpView.setVisibility(View.INVISIBLE);
            lineDownView.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.line_icon, R.drawable.ic_search_on);

            stationNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            stationTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            stationNameTextView.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            stationTimeTextView.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));

        } else {
            // Both connectors are reset to visible on every bind because rows are recycled; the
            // last-row check below then hides the lower one.
            lineUpView.setVisibility(View.VISIBLE);
            lineDownView.setVisibility(View.VISIBLE);
            // Selected stops match the first row's 15sp dark text but use a different icon;
            // unselected ones use a grey circle and 14sp grey text.
            if (item.isSelected) {
                helper.setImageResource(R.id.line_icon, R.drawable.ic_search_off);

                stationNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                stationTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                stationNameTextView.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
                stationTimeTextView.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            } else {
                helper.setImageResource(R.id.line_icon, R.drawable.bg_airport_line_deatil_circle_gray);

                stationNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                stationTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                stationNameTextView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                stationTimeTextView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            }
            // Checked only in the else branch, so a list of one stop gets the first-row look with
            // its lower line visible. Example: with 4 stops, position 3 shows only the upper line.
            if (helper.getAdapterPosition() == mData.size() - 1) {
                lineUpView.setVisibility(View.VISIBLE);
                lineDownView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
