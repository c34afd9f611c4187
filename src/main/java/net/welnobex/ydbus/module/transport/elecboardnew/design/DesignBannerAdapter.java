/*
 * Supplies a pager with one page per route design result, showing the result's name and its
 * description text. Pages come from one layout and are recycled by the base adapter, with a tagged
 * holder caching both text views so a reused page only has its text rewritten.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.design;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mdroid.lib.core.view.RecyclingPagerAdapter;

import java.util.List;

import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.R;

public class DesignBannerAdapter extends RecyclingPagerAdapter {
    private List<RouteDesignResult> mBanners;
    private Context mContext;

    /**
     * The list is held by reference and must not be null, since getCount reads its size; setData
     * changes this same list.
     */
    public DesignBannerAdapter(Context mContext, List<RouteDesignResult> routeDesignResults) {
        this.mBanners = routeDesignResults;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return this.mBanners.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        // With no recycled page a new one is inflated and its holder stored as the tag; otherwise
        // that stored holder is read back.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_elec_design_banner_view, null);
            holder = new ViewHolder();
            holder.setTvName((TextView) convertView.findViewById(R.id.design_detail_tv_name));
            holder.setTvInfo((TextView) convertView.findViewById(R.id.design_detail_tv_info));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RouteDesignResult result = mBanners.get(position);
        holder.getTvName().setText(result.name);
        holder.getTvInfo().setText(result.getResultDescibeInfo2());
        return convertView;
    }


    private class ViewHolder {
        private TextView tvName;
        private TextView tvInfo;

        public TextView getTvInfo() {
            return tvInfo;
        }

        public void setTvInfo(TextView tvInfo) {
            this.tvInfo = tvInfo;
        }

        public TextView getTvName() {
            return tvName;
        }

        public void setTvName(TextView tvName) {
            this.tvName = tvName;
        }

    }

    /**
     * Clears and refills the held list in place, so it must be mutable; passing that same list
     * here would empty it before addAll reads from it.
     */
    public void setData(List<RouteDesignResult> results) {
        mBanners.clear();
        mBanners.addAll(results);
        notifyDataSetChanged();
    }
}
