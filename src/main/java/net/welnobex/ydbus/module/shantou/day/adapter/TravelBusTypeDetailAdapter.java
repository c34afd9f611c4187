/*
 * Binds rental packages (RentCarInfo) into cards whose title is styled text built from
 * packageDetail. The text is bold except for its last two characters, and the last character is
 * shrunk to 60 percent. isSelected colors the whole string blue or grey and also sets the card's
 * selected state and the visibility of the corner badge. Cards are separated by white dividers 8
 * dp wide.
 */
package net.welnobex.ydbus.module.shantou.day.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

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
import net.welnobex.ydbus.bean.apibean.shantou.RentCarInfo;

public class TravelBusTypeDetailAdapter extends BaseRecyclerViewAdapter<RentCarInfo> implements DrawableDivider.DrawableProvider {

    private final Drawable mDividerDrawable;

    public TravelBusTypeDetailAdapter(@NonNull List<RentCarInfo> data) {
        super(R.layout.list_item_travel_bus_type_detail_ui, data);
        mDividerDrawable = ResourcesCompat.getDrawable(
                App.Instance().getResources(),
                R.color.white,
                App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return AndroidUtils.dp2px(mContext, 8);
    }

    @Override
    protected void convert(BaseViewHolder holder, RentCarInfo bean) {
        TextView packageDetailTv = (TextView) holder.getView(R.id.tv_bus_type_title);
        View containerView = holder.getView(R.id.ll_content);

        // packageDetail must be non-null and at least two characters long. Otherwise the span
        // ranges below become negative and setSpan rejects them.
        SpannableString sp = new SpannableString(bean.packageDetail);
        // For a six-character text, the character at index 5 is drawn at 0.6 of the normal size.
        sp.setSpan(new RelativeSizeSpan(0.6f), bean.packageDetail.length() - 1, bean.packageDetail.length(), 0);
        // Bold runs from 0 to length-2, end exclusive. In the six-character example indices 0 to 3
        // are bold and indices 4 and 5 are not.
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, bean.packageDetail.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (bean.isSelected) {
            // The color span covers the whole text, overlapping the size and bold spans without
            // replacing them.
            sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_FF1B6FFF)), 0, bean.packageDetail.length(), 0);
            // The selected state on ll_content is visible to any state-aware drawables that the
            // layout gives it.
            containerView.setSelected(true);
            holder.setVisible(R.id.iv_corner, true);
        } else {
            sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_FF666666)), 0, bean.packageDetail.length(), 0);
            containerView.setSelected(false);
            holder.setVisible(R.id.iv_corner, false);
        }

        packageDetailTv.setText(sp);
    }
}
