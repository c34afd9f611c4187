/*
 * Binds each ShuttleMenuInfo menu entry to a grid cell that shows its name and an icon loaded by
 * Glide from imgUrl. For the divider decoration it supplies a fixed spacing but no drawable, so
 * the gaps between cells stay empty.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.adapter;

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

/**
 * 通勤首页功能区item适配器
 */
public class ShuttleHomeBusFunctionalZoneAdapter extends BaseRecyclerViewAdapter<ShuttleMenuInfo> implements DrawableDivider.DrawableProvider {
    public ShuttleHomeBusFunctionalZoneAdapter(@NonNull List<ShuttleMenuInfo> data) {
        super(R.layout.module_shuttle_home_item_functional_zone, data);
    }

    /**
     * The name is set directly from the bean. The icon URL is logged with an empty tag before it
     * is loaded.
     */
    @Override
    protected void convert(BaseViewHolder helper, ShuttleMenuInfo item) {
        ImageView imageView = helper.getView(R.id.home_function_icon);//图标
        helper.setText(R.id.home_function_text, item.name);

        LogUtils.d("", "功能区" + item.imgUrl);
        // The load uses the application context, so it is not cancelled with an activity. No
        // placeholder or error drawable is set here.
        Glide.with(App.Instance())
                .asBitmap()
                .load(item.imgUrl)
                .into(imageView);
    }


    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    /**
     * Every position gets the same gap: 10dp converted to pixels for the running device. The null
     * drawable above means the gap is only spacing.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return AndroidUtils.dp2px(App.Instance(), 10.0F);
    }
}
