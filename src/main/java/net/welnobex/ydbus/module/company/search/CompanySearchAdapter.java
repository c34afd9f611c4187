/*
 * Shows each ShuttleEnterprise as a row with its icon and short name. It also gives a
 * DrawableDivider the drawable and gap size to place between rows. The row layout and data list
 * are passed to the base adapter, which calls convert for each item.
 */
package net.welnobex.ydbus.module.company.search;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.widget.roundimage.RoundedImageView;

public class CompanySearchAdapter extends BaseRecyclerViewAdapter<ShuttleEnterprise> implements DrawableDivider.DrawableProvider {

    private final Drawable mDividerDrawable;

    public CompanySearchAdapter(@NonNull List<ShuttleEnterprise> data) {
        super(R.layout.list_item_search_company, data);
        // The divider drawable is resolved once from a color resource with the application's
        // resources and theme, and shared by every gap.
        mDividerDrawable = ResourcesCompat.getDrawable(
                App.Instance().getResources(),
                R.color.window_background,
                App.Instance().getTheme());
    }

    //分割线drawble
    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    //分割线大小
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The first position gets no divider and every other position gets 10 dp; for example,
        // position 2 returns dp2px(10).
        return position == 0 ? 0 : AndroidUtils.dp2px(mContext, 10);
    }


    @Override
    protected void convert(BaseViewHolder holder, ShuttleEnterprise item) {
        RoundedImageView mIcon = (RoundedImageView) holder.getView(R.id.image);
        // The icon is loaded as a bitmap from enterpriseIcon with the application context, so the
        // load is not tied to the activity.
        Glide.with(App.Instance()).asBitmap()
                .load(item.enterpriseIcon)
                .into(mIcon);
        // The row shows the abbreviation field, not a full name.
        holder.setText(R.id.tv_company_name, item.abbreviation);
    }
}
