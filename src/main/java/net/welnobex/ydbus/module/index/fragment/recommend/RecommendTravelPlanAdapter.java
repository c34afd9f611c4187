/*
 * Binds each transit step of a plan to a chip-style text view and styles it by step type. convert
 * sets a flexbox margin and shows or hides the arrow by position, then picks the styling: type 2
 * goes through setsubwayLine, types 3 and 4 share one bus style, and every other type gets a
 * default style. setsubwayLine picks text color, background and left icon from the line number
 * found in the name. Every branch sets text, background, compound drawable and color, so a
 * recycled view never keeps an earlier step's look.
 */
package net.welnobex.ydbus.module.index.fragment.recommend;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.triplan.Transit;

/**
 * 描述：已推荐出行-Adapter
 */
public class RecommendTravelPlanAdapter extends BaseRecyclerViewAdapter<Transit> {


    public RecommendTravelPlanAdapter(@NonNull List<Transit> data) {
        super(R.layout.list_recommend_travel_plan_item_ui, data);
    }

    /**
     * Checks the name for line numbers in the fixed order 2 to 11 and takes the first match.
     * Example: 地铁10号线 fails the checks for 2 to 9 and matches the 地铁10 branch. A name with none of
     * these numbers, such as 地铁1号线, falls through to the line-1 style. name must be non-null,
     * because contains is called on it directly.
     */
    private void  setsubwayLine(String name,TextView textView){
        Drawable drawable = null;
        int iconResId;
        int textColor;
        if (name.contains("地铁2")) {
            textColor = Color.parseColor("#FFBF4200");
            drawable = textView.getContext().getResources().getDrawable(R.drawable.icon_subway2);
            iconResId = R.drawable.bg_route_subway2;
        } else if (name.contains("地铁3")) {
            textColor = Color.parseColor("#FF19A6DC");
            drawable = textView.getContext().getResources().getDrawable(R.drawable.icon_subway3);
            iconResId = R.drawable.bg_route_subway3;
        } else if (name.contains("地铁4")) {
            textColor = Color.parseColor("#FFF43534");
            drawable = textView.getContext().getResources().getDrawable(R.drawable.icon_subway4);
            iconResId = R.drawable.bg_route_subway4;
        } else if (name.contains("地铁5")) {
            textColor = Color.parseColor("#FF9C50A8");
            drawable = textView.getContext().getResources().getDrawable(R.drawable.icon_subway5);
            iconResId = R.drawable.bg_route_subway5;
        } else if (name.contains("地铁6")) {
            textColor = Color.parseColor("#FF00C4B6");
            drawable = textView.getContext().getResources().getDrawable(R.drawable.icon_subway6);
            iconResId = R.drawable.bg_route_subway6;
        } else if (name.contains("地铁7")) {
            textColor = Color.parseColor("#FF0331A0");
            drawable = textView.getContext().getResources().getDrawable(R.drawable.icon_subway7);
            iconResId = R.drawable.bg_route_subway7;
        } else if (name.contains("地铁8")) {
            textColor = Color.parseColor("#FFBF4200");
            drawable = textView.getContext().getResources().getDrawable(R.drawable.icon_subway8);
            iconResId = R.drawable.bg_route_subway8;
        } else if (name.contains("地铁9")) {
            textColor = Color.parseColor("#FF7A6467");
            drawable = textView.getContext().getResources().getDrawable(R.drawable.icon_subway9);
            iconResId = R.drawable.bg_route_subway9;
        } else if (name.contains("地铁10")) {
            textColor = Color.parseColor("#FFF67594");
            drawable = textView.getContext().getResources().getDrawable(R.drawable.icon_subway10);
            iconResId = R.drawable.bg_route_subway10;
        } else if (name.contains("地铁11")) {
            textColor = Color.parseColor("#FF6A1C44");
            drawable = textView.getContext().getResources().getDrawable(R.drawable.icon_subway11);
            iconResId = R.drawable.bg_route_subway11;
        } else {
            textColor = Color.parseColor("#FF1FB760");
            drawable = textView.getContext().getResources().getDrawable(R.drawable.icon_subway1);
            iconResId = R.drawable.bg_route_subway1;
        }
        // setCompoundDrawables draws nothing unless bounds are set, so the icon first gets its
        // minimum width and height as bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setBackgroundResource(iconResId);
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setTextColor(textColor);
        textView.setText(name);
    }


    @Override
    protected void convert(BaseViewHolder helper, Transit item) {

        final LinearLayout layout = (LinearLayout)helper.getView(R.id.layout);
        // The margin is applied only when the item sits in a flexbox layout; other layout params
        // are left as they are. The values are pixels, 15 on the right and bottom.
        if (layout.getLayoutParams() instanceof FlexboxLayoutManager.LayoutParams) {
            FlexboxLayoutManager.LayoutParams layoutParams = (FlexboxLayoutManager.LayoutParams)
                    layout.getLayoutParams();
            layoutParams.setMargins(0, 0, 15, 15);
        }
        // The first item hides iv_arrow and every later one shows it; for example, a three-step
        // plan shows it on the second and third items. Both states are set explicitly because a
        // recycled view may carry either one.
        int position = helper.getAdapterPosition();
        if (position == 0) {
            helper.setVisible(R.id.iv_arrow, false);
        } else {
            helper.setVisible(R.id.iv_arrow, true);
        }
        TextView viewById = (TextView) helper.getView(R.id.tv_text);
        int bgResId;
        int color;
        // Subway steps get all of their styling, text included, from setsubwayLine.
        if (item.type == 2) {
           setsubwayLine(item.transitName,viewById);
        } else if (item.type == 3||item.type == 4) {
            helper.setText(R.id.tv_text, item.transitName);
            bgResId = R.drawable.bg_route_bus5;
            color = Color.parseColor("#FF1B6FFF");
            viewById.setBackgroundResource(bgResId);
            viewById.setCompoundDrawables(null, null, null, null);
            viewById.setTextColor(color);
        } else {
            helper.setText(R.id.tv_text, item.transitName);
            bgResId = R.drawable.bg_route_subway1;
            color = Color.parseColor("#FF1FB760");
            viewById.setBackgroundResource(bgResId);
            viewById.setCompoundDrawables(null, null, null, null);
            viewById.setTextColor(color);
        }

    }
}
