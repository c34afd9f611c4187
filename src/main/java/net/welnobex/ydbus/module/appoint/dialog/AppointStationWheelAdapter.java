/*
 * Renders a list of AppointLineStop in a wheel picker as bold text with a station-type label
 * appended, coloured by one of three display modes chosen by type. getItemsCount reports the list
 * size, or 0 for a null list, and getItemText builds the styled entry for the requested index.
 */
package net.welnobex.ydbus.module.appoint.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.appoint.AppointLineStop;

public class AppointStationWheelAdapter extends AbstractWheelTextAdapter {

    private List<AppointLineStop> mStations = new ArrayList<>();
    /**
     * Selects the display mode, 0, 1 or 2; any other value yields empty item text.
     */
    private int type;

    protected AppointStationWheelAdapter(Context context, List<AppointLineStop> stations, int type) {
        super(context);
        // The caller's list is stored by reference, so later changes to it show up in the wheel.
        mStations = stations;
        this.type = type;
    }

    // colors the name with color1 and the 5-character station-type suffix with color2, all bold
    private CharSequence textPrice(String target, int color1, int color2) {
        SpannableString str = new SpannableString(target);
        // The split at length minus 5 works only because both labels, (实体站) and (虚拟站), are exactly
        // five characters; for a three-character name the spans cover 0 to 3 and 3 to 8.
        str.setSpan(new ForegroundColorSpan(color1), 0, target.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(color2), target.length() - 5, target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        str.setSpan(new StyleSpan(Typeface.BOLD), 0, target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    @Override
    protected CharSequence getItemText(int index) {
        AppointLineStop stop = mStations.get(index);
        CharSequence stationItem = "";
        switch (type) {
            case 0:
                // Mode 0 labels stop type 0 as a physical station in dark text and every other
                // type as a virtual station in grey.
                stationItem = textPrice(stop.stopName + (stop.type == 0 ? "(实体站)" : "(虚拟站)"), stop.type == 0 ? 0xFF222222 :0xFF999999, stop.type == 0 ? 0xFF222222 : 0xFF999999);
                break;
            case 1:
                // Mode 1 labels stop type 1 as a virtual station with a dark name and orange
                // label; every other type is labelled physical and drawn all grey.
                stationItem = textPrice(stop.stopName + (stop.type == 1 ? "(虚拟站)" : "(实体站)"), stop.type == 1 ? 0xFF222222 :0xFF999999, stop.type == 1 ? 0xFFFF8D3F : 0xFF999999);

                break;
            case 2:
                // Mode 2 always draws the name dark; the label is dark for type 0 and orange for
                // any other type, which is labelled virtual.
                stationItem = textPrice(stop.stopName + (stop.type == 0 ? "(实体站)" : "(虚拟站)"), 0xFF222222, stop.type == 0 ? 0xFF222222 : 0xFFFF8D3F);
                break;
        }
        return stationItem;
    }

    @Override
    public int getItemsCount() {
        return mStations != null ? mStations.size() : 0;
    }
}
