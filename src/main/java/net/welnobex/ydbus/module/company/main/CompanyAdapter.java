/*
 * Binds enterprise rows for the list_item_company layout: each row loads the enterprise icon with
 * Glide into a rounded image and shows the enterprise's abbreviation. It also acts as
 * DrawableDivider's provider, returning the same drawable and a size of 0 for every position.
 */
package net.welnobex.ydbus.module.company.main;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.widget.roundimage.RoundedImageView;

public class CompanyAdapter extends BaseRecyclerViewAdapter<ShuttleEnterprise> implements DrawableDivider.DrawableProvider {
    private final Drawable mDividerDrawable;

    public CompanyAdapter(@NonNull List<ShuttleEnterprise> data) {
        super(R.layout.list_item_company, data);
        // Resolved once from a color resource against the app theme, and reused for every divider.
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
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
    protected void convert(BaseViewHolder helper, ShuttleEnterprise item) {
        RoundedImageView imageView = (RoundedImageView) helper.getView(R.id.image);
        // Loads through the application context, so the request is not tied to the activity's
        // lifecycle. The default company icon shows while loading and again if loading fails.
        Glide.with(App.Instance()).asBitmap().load(item.enterpriseIcon).apply(RequestOptions.placeholderOf(R.drawable.icon_company_defult).error(R.drawable.icon_company_defult)).into(imageView);
        helper.setText(R.id.tv_company_name, item.abbreviation);
    }
}
