/*
 * Shows rental orders (RentOrderEntity) as cards grouped under sticky headers, where each order's
 * uiType sets both its group and its status label. getHeaderId returns uiType, so neighbouring
 * orders with the same uiType share a header. onBindHeaderViewHolder labels that header from the
 * same value. convert fills each card with origin, time line, vehicle, optional remark, picture
 * and a status text that is blue for every uiType except 4. The divider uses the window background
 * color, but its size is zero.
 */
package net.welnobex.ydbus.module.shantou.day.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shantou.RentOrderEntity;
import net.welnobex.ydbus.widget.roundimage.RoundedImageView;

public class TravelOrderAdapter extends BaseRecyclerViewAdapter<RentOrderEntity>
        implements DrawableDivider.DrawableProvider, StickyHeaderAdapter<TravelOrderAdapter.HeaderViewHolder> {

    private final Drawable mDividerDrawable;

    public TravelOrderAdapter(@NonNull List<RentOrderEntity> data) {
        super(R.layout.list_item_travel_order_ui, data);
        mDividerDrawable = ResourcesCompat.getDrawable(
                App.Instance().getResources(),
                R.color.window_background,
                App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public long getHeaderId(int position) {
        // Returns 0 for an empty list or an out-of-range position, and also when an order's uiType
        // is itself 0. onBindHeaderViewHolder treats 0 as "no label".
        if (mData.size() == 0) {
            return 0;
        }

        // Without this check, positions outside the data would make mData.get throw
        // IndexOutOfBoundsException.
        if (position < 0 || position >= mData.size()) {
            return 0;
        }

        return mData.get(position).uiType;
    }

    @Override
    public boolean isSkip(int position) {
        return false;
    }

    @Override
    protected void convert(BaseViewHolder holder, RentOrderEntity model) {
        holder.setBackgroundRes(R.id.title_layout, R.drawable.bg_white_corner_shadow_radius6);
        holder.setText(R.id.tv_start_station, model.originName);
        // Joins departure time, package detail, a middle dot, and the rent-day count followed by a
        // fixed suffix character.
        holder.setText(R.id.tv_time, model.departureTime + " " + model.packageDetail + " \u00b7" + model.rentDays + "\u5929");

        holder.setText(R.id.tv_car_name, model.carTypeDesc);
        if (TextUtils.isEmpty(model.remark)) {
            holder.setVisible(R.id.tv_car_desc, false);
        } else {
            holder.setVisible(R.id.tv_car_desc, true);
            holder.setText(R.id.tv_car_desc, model.remark);
        }

        RoundedImageView image = (RoundedImageView) holder.getView(R.id.image);
        Glide.with(App.Instance())
                .asBitmap()
                .load(model.carImgUrl)
                .into(image);

        // uiType 1, 2 and 3 get fixed labels. Any other value shows the order's own
        // tripStatusDesc.
        if (model.uiType == 1) {
            holder.setText(R.id.tv_status, "\u5f85\u652f\u4ed8");
        } else if (model.uiType == 2) {
            holder.setText(R.id.tv_status, "\u8fdb\u884c\u4e2d");
        } else if (model.uiType == 3) {
            holder.setText(R.id.tv_status, "\u5f85\u51fa\u884c");
        } else {
            holder.setText(R.id.tv_status, model.tripStatusDesc);
        }

        // Only uiType 4 is grey. Every other value, including those without a fixed label, is
        // blue.
        if (model.uiType != 4) {
            holder.setTextColor(R.id.tv_status, Color.parseColor("#FF1B6FFF"));
        } else {
            holder.setTextColor(R.id.tv_status, Color.parseColor("#FF999999"));
        }
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // A zero id returns before any text is set, so the header keeps whatever text it already
        // had.
        if (getHeaderId(position) == 0) {
            return;
        }

        // The position is in range here, because getHeaderId returns non-zero only for valid
        // positions. Unlike convert, every value other than 1 to 3 gets the same fixed label
        // instead of tripStatusDesc.
        int type = mData.get(position).uiType;
        if (type == 1) {
            holder.mTitle.setText("\u5f85\u652f\u4ed8");
        } else if (type == 2) {
            holder.mTitle.setText("\u8fdb\u884c\u4e2d");
        } else if (type == 3) {
            holder.mTitle.setText("\u5f85\u51fa\u884c");
        } else {
            holder.mTitle.setText("\u5df2\u7ed3\u675f");
        }
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflated with parent so it gets layout params, but not attached to it.
        return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.list_item_header_travel, parent, false));
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView mTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Fills mTitle by looking up tv_title in itemView. This must run before
            // onBindHeaderViewHolder uses mTitle.
            ButterKnife.bind(this, itemView);
        }
    }
}
