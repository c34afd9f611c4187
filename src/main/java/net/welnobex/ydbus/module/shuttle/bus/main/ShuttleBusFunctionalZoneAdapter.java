/*
 * Supplies the items of the shuttle functional zone list. Each ShuttleMenuInfo becomes a
 * module_shuttle_item_functional_zone row showing its name and an icon loaded by Glide from
 * imgUrl. The adapter also acts as the divider provider for a DrawableDivider, giving a fixed gap.
 */
package net.welnobex.ydbus.module.shuttle.bus.main;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMenuInfo;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;

public class ShuttleBusFunctionalZoneAdapter extends BaseRecyclerViewAdapter<ShuttleMenuInfo> implements DrawableDivider.DrawableProvider {


    /**
     * The data list is passed straight to the base adapter together with the row layout, and
     * nothing else is set up here.
     */
    public ShuttleBusFunctionalZoneAdapter(@NonNull List<ShuttleMenuInfo> data) {
        super(R.layout.module_shuttle_item_functional_zone, data);

    }

    /**
     * A null drawable leaves the divider's look to the divider itself; only the size below varies
     * the spacing.
     */
    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    /**
     * The size is the same for every position and is derived from 10f through AndroidUtils.dp2px using
     * the application instance.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return AndroidUtils.dp2px(App.Instance(), 10f);

    }


    /**
     * Called for each bound item. It sets the row's text, logs the name and URL, then starts an
     * asynchronous bitmap load into the row's icon.
     */
    @Override
    protected void convert(BaseViewHolder helper, ShuttleMenuInfo item) {
            ImageView icon = helper.getView(R.id.iv_function_icon);

            helper.setText(R.id.tv_function_text, item.name);

            LogUtils.d("ShuttleBusFunctionalZoneAdapter", item.name + ":  " + item.imgUrl);
            // Glide is given the application context, so the request follows the app's lifecycle
            // rather than that of a fragment or activity.
            Glide.with(App.Instance())
                    .asBitmap()
                    .load(item.imgUrl)
                    .into(icon);

    }
}
