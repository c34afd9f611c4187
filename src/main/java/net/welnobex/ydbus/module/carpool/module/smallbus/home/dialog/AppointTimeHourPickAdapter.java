/*
 * Supplies bold hour labels for a wheel from PickTimeHour entries. Each shows the formatted hour
 * followed by the 点 suffix, or a bold dash for placeholder entries and entries with displayType 1.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTimeHour;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;

public class AppointTimeHourPickAdapter extends AbstractWheelTextAdapter {
    private List<PickTimeHour> mPickTimes;

    public AppointTimeHourPickAdapter(Context context, List<PickTimeHour> pickTimes) {
        super(context);
        mPickTimes = pickTimes;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (ValidateUtils.isEmptyList(mPickTimes)) {
            return "";
        }
        PickTimeHour pickTime = mPickTimes.get(index);
        // A placeholder or displayType 1 entry still takes a wheel position but shows only "-";
        // the span end of 1 covers that single character.
        if (pickTime.isPlaceholder || pickTime.displayType == 1) {
            SpannableString spannableString = new SpannableString("-");
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        // E.g. if getFormatHH returns "09", the label is "09点", all of it bold.
        String text = pickTime.getFormatHH() + "点";
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public int getItemsCount() {
        // An empty list yields no items, so the wheel shows no hours at all.
        if (ValidateUtils.isEmptyList(mPickTimes)) {
            return 0;
        } else {
            return mPickTimes.size();
        }
    }
}
