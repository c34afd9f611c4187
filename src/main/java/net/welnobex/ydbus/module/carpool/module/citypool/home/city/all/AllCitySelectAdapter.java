/*
 * Shows cities as name rows grouped under sticky headers, with a divider drawable between rows.
 * Each row is an OperationCity. The header groups come from a separate list of AllCity objects
 * passed in through setAllCities. Their headerId values tell the sticky-header decoration which
 * rows share a header. Rows with the same cityKey resolve to the same group, so they sit under one
 * header whose text is that key.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.city.all;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.AllCity;

public class AllCitySelectAdapter extends BaseRecyclerViewAdapter<OperationCity>
        implements DrawableDivider.DrawableProvider, StickyHeaderAdapter<AllCitySelectAdapter.AllCityHeaderViewHolder> {

    private final Drawable mDividerDrawable;
    private List<AllCity> mAllCities;

    public AllCitySelectAdapter(@NonNull List<OperationCity> data) {
        super(R.layout.moudle_carpool_list_item_city_selection, data);
        // The divider is drawn from the window background colour resource, using the app's theme.
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(),
                R.color.window_background, App.Instance().getTheme());
    }

    @Override
    protected void convert(BaseViewHolder holder, OperationCity item) {
        holder.setText(R.id.tv_city_name, item.name);
    }

    @Override
    public void onBindHeaderViewHolder(AllCityHeaderViewHolder holder, int position) {
        // The header text is the cityKey of the row at this position, which all rows in one group
        // share.
        holder.mTitle.setText(mData.get(position).cityKey);
    }

    @Override
    public AllCityHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new AllCityHeaderViewHolder(mLayoutInflater.inflate(R.layout.list_item_header_all_city, parent, false));
    }

    @Override
    public long getHeaderId(int position) {
        // Empty data or a position outside the list maps to header id 0. Otherwise the row's
        // cityKey is matched against the AllCity groups, and that group's headerId is returned.
        // For example, with groups A and B numbered 1 and 2, every row keyed B gets 2. If no group
        // matches, the position itself is returned, so that row gets a header of its own.
        // mAllCities must be set before headers are requested on non-empty data.
        if (mData.size() == 0) {
            return 0;
        } else if (position < 0 || position >= mData.size()) {
            return 0;
        } else {
            for (int i = 0; i < mData.size(); i++) {
                OperationCity item = mData.get(position);
                for (AllCity allCity : mAllCities) {
                    if (allCity.cityKey.equals(item.cityKey)) {
                        return allCity.headerId;
                    }
                }
            }
            return position;
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The first row gets no divider; every other row gets a divider of size 1.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean isSkip(int position) {
        return false;
    }

    public void scrollToSection(String key) {
        int i;
        for (i = 0; i < mData.size(); i++) {
            OperationCity operationCity = mData.get(i);
            if (operationCity.cityKey.equals(key)) {
                break;
            }
        }
    }

    /**
     * Call this before filling the list, since getHeaderId reads these groups.
     */
    public void setAllCities(List<AllCity> allCities) {
        mAllCities = allCities;
    }

    /**
     * Holder for the sticky header view; ButterKnife binds mTitle in the constructor.
     */
    public static class AllCityHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitle;

        public AllCityHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
