/*
 * Fills each list row from a PassengerComplaint and provides the divider that the flexible divider
 * draws between rows. The divider drawable is loaded once in the constructor and returned for
 * every position, with a fixed 10dp size. convert maps the numeric label summary to a title text
 * and copies the times and station names into their views.
 */
package net.welnobex.ydbus.module.user.complaint;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerComplaint;
import net.welnobex.ydbus.module.carpool.module.smallbus.custom.AppraiseLabel;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;

public class ComplaintProcessAdapter extends BaseRecyclerViewAdapter<PassengerComplaint> implements DrawableDivider.DrawableProvider {

    private final Drawable mDividerDrawable;

    public ComplaintProcessAdapter(@NonNull List<PassengerComplaint> data) {
        super(R.layout.item_list_complaint_process, data);
        // Draws the window_background color as the divider, resolved with the application's
        // resources and theme.
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView recyclerView) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView recyclerView) {
        // Converted on every call, so the divider is 10dp at any screen density.
        return AndroidUtils.dp2px(mContext, 10);
    }

    @Override
    protected void convert(BaseViewHolder holder, PassengerComplaint passengerComplaint) {
        // The summary is one numeric id, for example "21", and is only looked up when it is
        // non-empty text.
        String complaintLabel = passengerComplaint.complaintLabelSummary;
        if (ValidateUtils.isNotEmptyText(complaintLabel)) {
            AppraiseLabel[] labels = AppraiseLabel.values();
            for (AppraiseLabel label : labels) {
                // Only labels with type 20 to 31 count; the first in enum order whose id equals
                // the parsed value sets tv_title. If none matches, tv_title is not set, and a
                // non-numeric summary makes parseInt throw NumberFormatException.
                if (label.type >= 20 && label.type <= 31 && Integer.parseInt(complaintLabel) == label.id) {
                    holder.setText(R.id.tv_title, label.desc);
                    break;
                }
            }
        }

        holder.setText(R.id.tv_date, passengerComplaint.complaintTime);
        // The order time is shown after the fixed prefix "动态公交 | ".
        holder.setText(R.id.tv_biz_date, "动态公交 | " + passengerComplaint.orderTime);
        holder.setText(R.id.tv_on_station, passengerComplaint.onStationName);
        holder.setText(R.id.tv_off_station, passengerComplaint.offStationName);
    }
}
