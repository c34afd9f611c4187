/*
 * Feeds a pager with one summary card per TripPlanRes. getView reuses a recycled card through its
 * ViewHolder tag and writes a one-line summary of price, stop count, duration and walking
 * distance. It then rebuilds a horizontal strip of segment chips: a walking icon for type 0
 * transits and a coloured line-name label otherwise. setTextcolor and setsubwayLine pick each
 * label's text colour and background drawable by transit type and subway line name. setData
 * replaces the plans inside the existing list and notifies the pager.
 */
package net.welnobex.ydbus.module.index.design;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mdroid.lib.core.view.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.triplan.Transit;
import net.welnobex.ydbus.bean.apibean.triplan.TripPlanRes;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class IndexRouteDesignBannerAdapter extends RecyclingPagerAdapter {
    /**
     * Used to inflate cards, create chip views and load drawables.
     */
    private Context mContext;

    /**
     * The constructor replaces this with the caller's list object, so setData clears and refills
     * that same object.
     */
    private List<TripPlanRes> mBanners = new ArrayList<>();

    public IndexRouteDesignBannerAdapter(Context context, List<TripPlanRes> banners) {
        mBanners = banners;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // When convertView is null, a card is inflated and its holder stored as the tag; a
        // recycled view returns its holder from the tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_index_route_design_banner_view, null);
            holder = new ViewHolder();
            holder.setTvInfo((TextView) convertView.findViewById(R.id.design_detail_tv_info));
            holder.setLinearLayout((LinearLayout) convertView.findViewById(R.id.layout_line_desc));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The strip is rebuilt on every bind, so chips from the card's previous position are
        // removed first.
        holder.getLinearLayout().removeAllViews();
        StringBuilder builder = new StringBuilder();
        // A null entry skips all binding after the strip is cleared.
        TripPlanRes info = mBanners.get(position);
        if (info != null) {
            // needAbout prefixes the price with 约 (about).
            if (info.needAbout) {
                builder.append("约" + NumberUtils.formatDouble(info.totalPrice) + "元");
            } else {
                builder.append(NumberUtils.formatDouble(info.totalPrice) + "元");
            }
            // Parts are joined with '.' separators: price, stop count, duration from
            // NumberUtils.getTotalCost, then walking distance.
            builder.append("." + info.totalViaNumber + "站");
            builder.append("." + NumberUtils.getTotalCost(info.totalCost));
            builder.append(".步行" + DistanceUitl.getDistanceKM2(info.totalWalkingDistance));
            holder.getTvInfo().setText(builder.toString());

            // Width 0 with weight 1 makes the text chips share the leftover width equally, while
            // walking icons keep their natural size. Both param objects are reused for every child
            // added in this bind.
            LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            linParams.leftMargin = 5;
            linParams.gravity = Gravity.CENTER_VERTICAL;
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imgParams.leftMargin = 5;
            imgParams.gravity = Gravity.CENTER_VERTICAL;
            if (ValidateUtils.isNotEmptyList(info.transitsList)) {
                for (int i = 0; i < info.transitsList.size(); i++) {
                    Transit transit = info.transitsList.get(i);
                    // type 0 is a walking segment, shown as an icon
                    if (transit.type != 0) {
                        TextView textView = new TextView(mContext);
                        // Long line names stay on one line and are cut with an ellipsis at the
                        // end.
                        textView.setMaxLines(1);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        // setPadding takes pixels, whereas the text size above is in dip.
                        textView.setPadding(3, 3, 12, 12);
                        setTextcolor(textView, transit.type, transit.transitName);
                        holder.getLinearLayout().addView(textView, linParams);
                    } else {
                        ImageView imageView = new ImageView(mContext);
                        imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_design_banner_walk));
                        holder.getLinearLayout().addView(imageView, imgParams);
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Copies the new plans into the existing list rather than replacing the reference, then
     * notifies the pager to redraw.
     */
    public void setData(List<TripPlanRes> tripPlanRes) {
        mBanners.clear();
        mBanners.addAll(tripPlanRes);
        this.notifyDataSetChanged();
    }

    /**
     * Holds the info text and the chip strip, so a recycled card needs no fresh view lookups.
     */
    private class ViewHolder {
        private TextView tvInfo;
        private LinearLayout linearLayout;

        public LinearLayout getLinearLayout() {
            return linearLayout;
        }

        public TextView getTvInfo() {
            return tvInfo;
        }

        public void setLinearLayout(LinearLayout linearLayout) {
            this.linearLayout = linearLayout;
        }

        public void setTvInfo(TextView tvInfo) {
            this.tvInfo = tvInfo;
        }

    }

    /**
     * Type 2 gets white text on a per-line subway background. Types 3 and 4 get the bg_route_bus2
     * background with a fixed text colour. Every other type gets bg_route_green2 with the default
     * text colour.
     */
    private void setTextcolor(TextView lineName, int type, String lineNameStr) {
        Drawable resDrawable;
        if (type == 2) {
            resDrawable = setsubwayLine(lineName, lineNameStr);
            lineName.setTextColor(Color.parseColor("#FFFFFFFF"));
            lineName.setBackground(resDrawable);
        } else if (type == 3
                || type == 4) {
            resDrawable = mContext.getResources().getDrawable(R.drawable.bg_route_bus2);
            lineName.setTextColor(Color.parseColor("#FF1B6FFF"));
            lineName.setBackground(resDrawable);
        } else {
            resDrawable = mContext.getResources().getDrawable(R.drawable.bg_route_green2);
            lineName.setTextColor(Color.parseColor("#FF1FB760"));
            lineName.setBackground(resDrawable);
        }
        lineName.setText(lineNameStr);
    }

    /**
     * Matches line tags from 2 to 11 in that order and falls back to bg_route_subway_bg1 when none
     * matches; subway must not be null.
     */
    private Drawable setsubwayLine(TextView line, String subway) {
        if (subway.contains("地铁2")) {
            return mContext.getResources().getDrawable(R.drawable.bg_route_subway_bg2);
        } else if (subway.contains("地铁3")) {
            return mContext.getResources().getDrawable(R.drawable.bg_route_subway_bg3);
        } else if (subway.contains("地铁4")) {
            return mContext.getResources().getDrawable(R.drawable.bg_route_subway_bg4);
        } else if (subway.contains("地铁5")) {
            return mContext.getResources().getDrawable(R.drawable.bg_route_subway_bg5);
        } else if (subway.contains("地铁6")) {
            return mContext.getResources().getDrawable(R.drawable.bg_route_subway_bg6);
        } else if (subway.contains("地铁7")) {
            return mContext.getResources().getDrawable(R.drawable.bg_route_subway_bg7);
        } else if (subway.contains("地铁8")) {
            return mContext.getResources().getDrawable(R.drawable.bg_route_subway_bg8);
        } else if (subway.contains("地铁9")) {
            return mContext.getResources().getDrawable(R.drawable.bg_route_subway_bg9);
        } else if (subway.contains("地铁10")) {
            return mContext.getResources().getDrawable(R.drawable.bg_route_subway_bg10);
        } else if (subway.contains("地铁11")) {
            return mContext.getResources().getDrawable(R.drawable.bg_route_subway_bg11);
        } else {
            return mContext.getResources().getDrawable(R.drawable.bg_route_subway_bg1);
        }
    }
}
