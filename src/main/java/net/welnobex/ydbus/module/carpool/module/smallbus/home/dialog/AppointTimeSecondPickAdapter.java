/*
 * Wheel adapter that renders a list of PickTimeSecond entries as bold minute labels, with a bold
 * dash for entries that hold no real minute.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTimeSecond;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;

public class AppointTimeSecondPickAdapter extends AbstractWheelTextAdapter {

    private List<PickTimeSecond> mPickTimes;

    public AppointTimeSecondPickAdapter(Context context, List<PickTimeSecond> pickTimes) {
        super(context);
        this.mPickTimes = pickTimes;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // A null or empty list yields empty text here and a count of zero below, so the wheel
        // shows no items.
        if (ValidateUtils.isEmptyList(mPickTimes)) {
            return "";
        }
        PickTimeSecond pickTimeSecond = mPickTimes.get(index);

        // Placeholder entries and entries with displayType 1 both render as a single bold dash, so
        // the span covers only positions 0 to 1.
        if (pickTimeSecond.isPlaceholder || pickTimeSecond.displayType == 1) {
            SpannableString spannableString = new SpannableString("-");
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableString;
        } else {
            // Other entries show the formatted minutes with a minute suffix, bolded across the
            // whole string length.
            String s = pickTimeSecond.getFormatMM() + "分";
            SpannableString spannableString = new SpannableString(s);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }

    @Override
    public int getItemsCount() {
        if (ValidateUtils.isEmptyList(mPickTimes)) {
            return 0;
        }
        return mPickTimes.size();
    }
}
