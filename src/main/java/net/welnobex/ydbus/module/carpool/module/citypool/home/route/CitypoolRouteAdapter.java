/*
 * Renders a route's stations as RecyclerView rows, choosing one of two row layouts per item
 * through the static type map handed to the base adapter. convert dispatches on the item's
 * getItemType. Type 0 goes to setNormalData, which shows one text line; type 1 goes to
 * setNumsData, which shows separate boarding and alighting lines. Both compare each item's index
 * with currIndex: earlier stations get blue connectors and a "passed" arrow, the matching station
 * gets the car marker, and later ones stay gray. The class also supplies divider settings: no
 * drawable and a fixed 10dp size for every position.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.route;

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
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallbusRouteBean;

public class CitypoolRouteAdapter extends BaseRecyclerViewAdapter<SmallbusRouteBean.StationPassengerInfoListBean> implements DrawableDivider.DrawableProvider {

    /**
     * Position of the current station, compared against each item's getIndex(). It is
     * package-visible; rows already bound only reflect a new value after they are bound again.
     */
    int currIndex;
    /**
     * Shared by all instances. Keys must equal the values returned by getItemType (0 for the
     * single-line row, 1 for the two-line row).
     */
    private static SparseIntArray map = new SparseIntArray();

    static {
        map.put(0, R.layout.module_smallbus_route_item_normal);
        map.put(1, R.layout.module_smallbus_route_item_nums);
    }

    public CitypoolRouteAdapter(@NonNull List<SmallbusRouteBean.StationPassengerInfoListBean> data,int curIndex) {
        super(map, data);
        this.currIndex = curIndex;
    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        return null;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        // Converts 10dp to pixels with the adapter's context, for example 30 px at a density of
        // 3.0.
        return AndroidUtils.dp2px(mContext, 10);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmallbusRouteBean.StationPassengerInfoListBean item) {
        // Type 1 items carry both boarding and alighting text, so they need the two-line layout.
        if (item.getItemType() == 1) {
            setNumsData(helper, item);
        } else {
            setNormalData(helper, item);
        }
    }

    private void setNormalData(BaseViewHolder helper, SmallbusRouteBean.StationPassengerInfoListBean item) {
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvAddress = helper.getView(R.id.tv_address);
        ImageView ivPicTop = helper.getView(R.id.iv_pic_top);
        ImageView ivMarkOrientation = helper.getView(R.id.iv_mark_orientation);
        ImageView ivPicBottom = helper.getView(R.id.iv_pic_bottom);
        ImageView ivMarkCar = helper.getView(R.id.iv_mark_car);
        tvAddress.setText(item.getStationName());
        // The single-line row shows boarding info when it is present, otherwise alighting info.
        // For example, onBusInfo "" and offBusInfo "B" displays "B".
        tvContent.setText(TextUtils.isEmpty(item.getOnBusInfo()) ? item.getOffBusInfo(): item.getOnBusInfo());
        // The first station has nothing above it, so its top connector is hidden. INVISIBLE keeps
        // the space so the markers stay aligned with other rows.
        if (0 == item.getIndex()){
            ivPicTop.setVisibility(View.INVISIBLE);
        }else{
            ivPicTop.setVisibility(View.VISIBLE);
        }
        // With currIndex 3, items 0–2 get blue connectors and the passed arrow, while items 3 and
        // later start gray. Item 3 is then restyled by the next block.
        if (currIndex > item.getIndex()){
            ivPicTop.setBackgroundColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            ivPicBottom.setBackgroundColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            ivMarkOrientation.setImageResource(R.drawable.ic_route_dialog_direction_pass);
        } else {
            ivPicTop.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4e4e4));
            ivPicBottom.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4e4e4));
            ivMarkOrientation.setImageResource(R.drawable.ic_route_dialog_direction_unpass);
        }
        // This runs after the passed/unpassed step and overrides it for the current station: top
        // connector blue, bottom gray, arrow replaced by the car marker. Every branch sets each
        // property it touches, because recycled rows keep whatever was applied last.
        if (currIndex == item.getIndex()) {
            ivMarkOrientation.setVisibility(View.GONE);
            ivMarkCar.setVisibility(View.VISIBLE);
            tvContent.setTextColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            tvAddress.setTextColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            ivPicTop.setBackgroundColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            ivPicBottom.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4e4e4));
        } else {
            ivMarkOrientation.setVisibility(View.VISIBLE);
            ivMarkCar.setVisibility(View.GONE);
            tvContent.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            tvAddress.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }
        // A nonzero isSelf enlarges the text to 20dp, otherwise 16dp. Both sizes are set
        // explicitly because rows are reused.
        if (item.getIsSelf() != 0){
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }else {
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        // The last station has no connector below it. INVISIBLE rather than GONE keeps the row
        // height consistent.
        if (item.isLastItem()) {
            ivPicBottom.setVisibility(View.INVISIBLE);
        } else {
            ivPicBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same connector and marker rules as setNormalData, but the boarding and alighting texts are
     * shown in two separate lines without fallback. This layout has no isSelf text-size change.
     */
    private void setNumsData(BaseViewHolder helper, SmallbusRouteBean.StationPassengerInfoListBean item) {
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvContent2 = helper.getView(R.id.tv_content2);
        TextView tvAddress = helper.getView(R.id.tv_address);
        ImageView ivPicTop = helper.getView(R.id.iv_pic_top);
        ImageView ivMarkOrientation = helper.getView(R.id.iv_mark_orientation);
        ImageView ivPicBottom = helper.getView(R.id.iv_pic_bottom);
        ImageView ivMarkCar = helper.getView(R.id.iv_mark_car);
        tvAddress.setText(item.getStationName());
        tvContent.setText(item.getOnBusInfo());
        tvContent2.setText(item.getOffBusInfo());
        if (0 == item.getIndex()){
            ivPicTop.setVisibility(View.INVISIBLE);
        }else{
            ivPicTop.setVisibility(View.VISIBLE);
        }
        if (currIndex > item.getIndex()){
            ivPicTop.setBackgroundColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            ivPicBottom.setBackgroundColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            ivMarkOrientation.setImageResource(R.drawable.ic_route_dialog_direction_pass);
        } else {
            ivPicTop.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4e4e4));
            ivPicBottom.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4e4e4));
            ivMarkOrientation.setImageResource(R.drawable.ic_route_dialog_direction_unpass);
        }
        // Both text lines are recolored here, since this layout has two.
        if (currIndex == item.getIndex()) {
            ivMarkOrientation.setVisibility(View.GONE);
            ivMarkCar.setVisibility(View.VISIBLE);
            tvContent.setTextColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            tvContent2.setTextColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            tvAddress.setTextColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            ivPicTop.setBackgroundColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
            ivPicBottom.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4e4e4));
        } else {
            ivMarkOrientation.setVisibility(View.VISIBLE);
            ivMarkCar.setVisibility(View.GONE);
            tvContent.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            tvContent2.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            tvAddress.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }
        if (item.isLastItem()) {
            ivPicBottom.setVisibility(View.INVISIBLE);
        } else {
            ivPicBottom.setVisibility(View.VISIBLE);
        }
    }
}
