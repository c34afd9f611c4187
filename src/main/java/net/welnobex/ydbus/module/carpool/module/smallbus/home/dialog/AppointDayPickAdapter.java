/*
 * Supplies bold wheel labels for appointment days from a list of PickTime entries. It differs from
 * AppointDatePickAdapter by checking displayType instead of type and by making every label bold.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTime;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;

/**
 * 约车日期adapter
 */
public class AppointDayPickAdapter extends AbstractWheelTextAdapter {
    private List<PickTime> mPickTimes;

    public AppointDayPickAdapter(Context context, List<PickTime> pickTimes) {
        super(context);
        mPickTimes = pickTimes;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (ValidateUtils.isEmptyList(mPickTimes)) {
            return "";
        }
        PickTime pickTime = mPickTimes.get(index);
        // The span end of 4 is the length of the four-character depart-now label, so the whole
        // label is bold.
        if (pickTime.displayType == 1) {
            SpannableString spannableString = new SpannableString("现在出发");
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else {
            String text = pickTime.getFormatDate();
            SpannableString spannableString = new SpannableString(text);
            // Spans the full formatted text, so dates of any length are bold throughout.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),0,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }

    @Override
    public int getItemsCount() {
        // A list that ValidateUtils.isEmptyList reports empty gives 0 items, which matches the
        // empty label that getItemText returns for it.
        if (ValidateUtils.isEmptyList(mPickTimes)) {
            return 0;
        } else {
            return mPickTimes.size();
        }
    }
}
