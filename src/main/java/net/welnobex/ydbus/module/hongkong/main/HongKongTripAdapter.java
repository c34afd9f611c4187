/*
 * Fills each list row from a tourist route entry: the title, the keyword line, a price and the
 * picture, with a price tag shown only when the entry asks for it. It also acts as the
 * DrawableDivider provider for the list, giving every position the same drawable and a size of 0.
 */
package net.welnobex.ydbus.module.hongkong.main;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.hongkong.bean.TouristRouteInfo;
import net.welnobex.ydbus.utils.NumberUtils;

public class HongKongTripAdapter extends BaseRecyclerViewAdapter<TouristRouteInfo> implements DrawableDivider.DrawableProvider {
    private final Drawable mDividerDrawable;


    public HongKongTripAdapter(@NonNull List<TouristRouteInfo> data) {
        super(R.layout.list_item_hongkong, data);
        // Built once from a colour resource with the app theme, and returned for every position so
        // that no drawable is created per row.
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
    protected void convert(BaseViewHolder helper, TouristRouteInfo item) {
        // The cast assumes that R.id.image in list_item_hongkong is an ImageView.
        ImageView view = (ImageView) helper.getView(R.id.image);
        helper.setText(R.id.tv_title, item.name);
        helper.setText(R.id.tv_desc, item.keyWord);
        if (item.showPriceTag) {
            helper.setVisible(R.id.show_price_tag, true);
            // The stored price is divided by 100 before formatting, so a showPrice of 1250 reaches
            // formatDouble2 as 12.5. The price text is set in both branches; only the tag's
            // visibility depends on showPriceTag.
            helper.setText(R.id.price, NumberUtils.formatDouble2(item.showPrice / 100f));
        } else {
            helper.setVisible(R.id.show_price_tag, false);
            helper.setText(R.id.price, NumberUtils.formatDouble2(item.showPrice / 100f));
        }

        // Glide is tied to the application context here, so the request does not follow the
        // fragment's lifecycle.
        Glide.with(App.Instance()).asBitmap().load(item.listPic).into(view);
    }
}
