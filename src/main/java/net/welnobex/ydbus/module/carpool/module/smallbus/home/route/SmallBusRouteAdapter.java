/*
 * Draws the stations of a small bus route as a vertical timeline in a RecyclerView. Each item's
 * getItemType selects one of the two layouts registered in the static map. Type 1, used when both
 * boarding and alighting texts are present, is bound by setNumsData with two content lines; every
 * other item is bound by setNormalData with one line. Both binders compare the item's own index
 * with currIndex to paint travelled segments blue, paint later ones gray and put the car icon on
 * the current station. The adapter also acts as a divider provider that supplies no drawable and a
 * 10dp size.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.route;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;

public class SmallBusRouteAdapter extends BaseRecyclerViewAdapter<SmallbusRouteBean.StationPassengerInfoListBean> implements DrawableDivider.DrawableProvider {
    /**
     * Maps item type to layout; the keys must match the values getItemType returns, and the static
     * block fills the map once for all instances.
     */
    private static SparseIntArray map = new SparseIntArray();

    static {
        map.put(0, R.layout.module_smallbus_route_item_normal);
        map.put(1, R.layout.module_smallbus_route_item_nums);
    }
    /**
     * 当前站点index
     */
    int currIndex;

    /**
     * currIndex is set only here; nothing in this class changes it, so the highlighted station
     * stays fixed for the adapter's life.
     */
    public SmallBusRouteAdapter(@NonNull List<SmallbusRouteBean.StationPassengerInfoListBean> data,int currIndex) {
        super(map,data);
        this.currIndex = currIndex;
    }
    /**
     * Shows a single text line. It takes offBusInfo first, then trackInfo (which also replaces the
     * address with trackName), then onBusInfo. For example, an item with empty off text and
     * trackInfo set shows trackInfo under the track name, not under the station name.
     */
    private void setNormalData(BaseViewHolder holder,SmallbusRouteBean.StationPassengerInfoListBean item) {
        TextView tvContent = holder.getView(R.id.tv_content);
        TextView tvAddress = holder.getView(R.id.tv_address);
        ImageView ivPicTop = holder.getView(R.id.iv_pic_top);
        ImageView ivMarkOrientation = holder.getView(R.id.iv_mark_orientation);
        ImageView ivPicBottom = holder.getView(R.id.iv_pic_bottom);
        ImageView ivMarkCar = holder.getView(R.id.iv_mark_car);
        String address = item.getStationName();
        String content = "";
        if (!TextUtils.isEmpty(item.getOffBusInfo())) {
            content = item.getOffBusInfo();
        } else {
            if (!TextUtils.isEmpty(item.getTrackInfo())) {
                content = item.getTrackInfo();
                address = item.getTrackName();
            } else {
                content = item.getOnBusInfo();
            }
        }
        tvContent.getPaint().setFakeBoldText(true);
        // Any non-zero isSelf counts as the user's own stop.
        if (item.getIsSelf()!=0) {
            //是我的上下车点，字号加大
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        } else {
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        }
        tvContent.setText(content);
        tvAddress.setText(address);
        // Uses the item's index, not its adapter position, so the top line is hidden only for the
        // entry whose index is 0.
        if (item.getIndex() == 0 ) {
            //第一个坐标隐藏顶部白线
            ivPicTop.setVisibility(View.INVISIBLE);
        } else {
            //非第一个坐标都展示顶部白线
            ivPicTop.setVisibility(View.VISIBLE);
        }
        // With currIndex 2, items 0 and 1 get blue lines and the passed arrow, while item 2 and
        // later get gray lines and the unpassed arrow; the next block then restyles item 2.
        if (currIndex>item.getIndex()) {
            ivPicTop.setBackgroundColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            ivPicBottom.setBackgroundColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            ivMarkOrientation.setImageResource(R.drawable.ic_route_dialog_direction_pass);
        } else {
            ivPicTop.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4e4e4));
            ivPicBottom.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4e4e4));
            ivMarkOrientation.setImageResource(R.drawable.ic_route_dialog_direction_unpass);
        }
        // Runs after the colouring above and overrides it for the current stop, making the segment
        // leading in blue and the one leading out gray. Every branch sets both visibility and
        // colour because recycled views keep the previous item's state.
        if (currIndex == item.getIndex()) {
            //重叠点只展示小车标识
            ivMarkOrientation.setVisibility(View.GONE);
            ivMarkCar.setVisibility(View.VISIBLE);
            tvContent.setTextColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            tvAddress.setTextColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            ivPicTop.setBackgroundColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            ivPicBottom.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4e4e4));
        } else {
            //非重叠点的小车标识隐藏，展示方向标识
            ivMarkOrientation.setVisibility(View.VISIBLE);
            ivMarkCar.setVisibility(View.GONE);
            // Non-current stops in this layout use text_999999 for both lines, unlike the two
            // separate colours used by setNumsData.
            tvContent.setTextColor(mContext.getResources().getColor(R.color.text_999999));
            tvAddress.setTextColor(mContext.getResources().getColor(R.color.text_999999));
        }
        //最后一项时需要隐藏
        if (item.isLastItem()) {
            ivPicBottom.setVisibility(View.INVISIBLE);
        } else {
            //非最后一项需要展示下侧线
            ivPicBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, SmallbusRouteBean.StationPassengerInfoListBean item) {
        // This branch must agree with the layout chosen for the same type, because each binder
        // looks up ids, such as tv_content2, that only its own layout is expected to provide.
        if (item.getItemType() == 1) {
            //展示多上下车点的情况
            setNumsData(holder,item);
        } else {
            setNormalData(holder,item);
        }
    }
    /**
     * Used only for type 1, where getItemType has already checked that the boarding and alighting
     * texts are both non-empty, so each gets its own line.
     */
    private void setNumsData(BaseViewHolder holder, SmallbusRouteBean.StationPassengerInfoListBean item) {
        TextView tvContent = holder.getView(R.id.tv_content);
        TextView tvContent2 = holder.getView(R.id.tv_content2);
        TextView tvAddress = holder.getView(R.id.tv_address);
        ImageView ivPicTop = holder.getView(R.id.iv_pic_top);
        ImageView ivMarkOrientation = holder.getView(R.id.iv_mark_orientation);
        ImageView ivPicBottom = holder.getView(R.id.iv_pic_bottom);
        ImageView ivMarkCar = holder.getView(R.id.iv_mark_car);
        String address = item.getStationName();
        tvAddress.setText(address);
        tvContent.setText(item.getOnBusInfo());
        tvContent2.setText(item.getOffBusInfo());
        if (item.getIndex() == 0 ) {
            //第一个坐标隐藏顶部白线
            ivPicTop.setVisibility(View.INVISIBLE);
        } else {
            //非第一个坐标都展示顶部白线
            ivPicTop.setVisibility(View.VISIBLE);
        }
        if (currIndex>item.getIndex()) {
            ivPicTop.setBackgroundColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            ivPicBottom.setBackgroundColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            ivMarkOrientation.setImageResource(R.drawable.ic_route_dialog_direction_pass);
        } else {
            ivPicTop.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4e4e4));
            ivPicBottom.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4e4e4));
            ivMarkOrientation.setImageResource(R.drawable.ic_route_dialog_direction_unpass);
        }
        if (currIndex == item.getIndex()) {
            //重叠点只展示小车标识
            ivMarkOrientation.setVisibility(View.GONE);
            ivMarkCar.setVisibility(View.VISIBLE);
            tvContent.setTextColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            tvContent2.setTextColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            tvAddress.setTextColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            ivPicTop.setBackgroundColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            ivPicBottom.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4e4e4));
        } else {
            //非重叠点的小车标识隐藏，展示方向标识
            ivMarkOrientation.setVisibility(View.VISIBLE);
            ivMarkCar.setVisibility(View.GONE);
            tvContent.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            tvContent2.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            tvAddress.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }
        //最后一项时需要隐藏
        if (item.isLastItem()) {
            ivPicBottom.setVisibility(View.INVISIBLE);
        } else {
            //非最后一项需要展示下侧线
            ivPicBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // Returns no drawable for any position; only dividerSize gives the divider its extent.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The 10dp gap is converted to pixels for the screen density, for example 30 px at density
        // 3.
        return AndroidUtils.dp2px(mContext, 10F);
    }
}
