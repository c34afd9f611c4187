/*
 * Feeds a wheel picker one label per string in the list, each with the riders suffix appended and
 * the whole label in bold. Example: "3" is shown as "3 人乘坐". The item count is the list size.
 */
package net.welnobex.ydbus.module.citybus.adpter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

public class CityCountWheelAdapter extends AbstractWheelTextAdapter {

    private List<String> mList;

    public CityCountWheelAdapter(Context context, List<String> list) {
        super(context);
        this.mList = list;
    }

    @Override
    protected CharSequence getItemText(int index) {
        SpannableString text = new SpannableString(mList.get(index) + " 人乘坐");
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }
}
