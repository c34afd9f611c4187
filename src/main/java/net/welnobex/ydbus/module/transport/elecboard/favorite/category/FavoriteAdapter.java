/*
 * Binds favorite bus lines to rows that show the line name, start and end stations, and an icon
 * for the row's category. It is also the list's divider provider, giving no drawable and a gap
 * size that depends on the position. The icon is registered as a child click target, so the
 * fragment can offer a category change.
 */
package net.welnobex.ydbus.module.transport.elecboard.favorite.category;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.R;

public class FavoriteAdapter extends BaseRecyclerViewAdapter<BusLineDetail> implements DrawableDivider.DrawableProvider{

    public FavoriteAdapter(@NonNull List<BusLineDetail> data) {
        super(R.layout.item_list_favorite_line, data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // No drawable is supplied for any position; only the sizes vary.
        return null;
    }

    /**
     * Position 0 gets the wider gap AndroidUtils.dp2px(mContext, 12). Every other gap is size 1.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        if (position == 0) {
            return AndroidUtils.dp2px(mContext, 12);
        } else {
            return 1;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, BusLineDetail item) {
        // Values are shown exactly as stored, with no null or format handling here.
        holder.setText(R.id.line_name,item.lineName);
        holder.setText(R.id.start_station,item.startStation);
        holder.setText(R.id.end_station,item.endStation);
        // Any other value shows the plain favorite icon.
        switch (item.favoriteType) {
            case BaseFavoriteFragment.TYPE_FAVORITE:
                holder.setImageResource(R.id.favorite_type, R.drawable.icon_trans_favorite_slected);
                break;
            case BaseFavoriteFragment.TYPE_HOME:
                holder.setImageResource(R.id.favorite_type, R.drawable.icon_trans_favorite_home_selected);
                break;
            case BaseFavoriteFragment.TYPE_OFFICE:
                holder.setImageResource(R.id.favorite_type, R.drawable.icon_trans_favorite_office_selected);
                break;
            default:
                holder.setImageResource(R.id.favorite_type, R.drawable.icon_trans_favorite_slected);
        }
        // Taps on the icon go to the adapter's child click listener, which BaseFavoriteFragment
        // sets so that it opens the category dialog.
        holder.setOnItemChildClickListener(R.id.favorite_type,new OnItemChildClickListener());

    }

}
