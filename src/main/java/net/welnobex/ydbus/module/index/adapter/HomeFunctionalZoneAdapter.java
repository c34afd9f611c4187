/*
 * Fills each function cell with a HomeFun entry's name and icon. The icon is loaded through Glide
 * as a GIF or as a bitmap, depending on the picture URL. Divider callbacks return a null drawable
 * and zero size.
 */
package net.welnobex.ydbus.module.index.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.HomeFun;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;

public class HomeFunctionalZoneAdapter extends BaseRecyclerViewAdapter<HomeFun> implements DrawableDivider.DrawableProvider {

    public HomeFunctionalZoneAdapter(@NonNull List<HomeFun> data) {
        super(R.layout.home_item_functional_recommend, data);
    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        return null;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeFun homeModuleBean) {

        ImageView imageView = holder.getView(R.id.iv_function_icon);
        holder.setText(R.id.tv_function_text, homeModuleBean.name);

        // Writes a debug line with the name and URL on every bind, including rebinds while the
        // list scrolls.
        LogUtils.d("HomeFunctionalZoneAdapter", homeModuleBean.name + ":  " + homeModuleBean.picUrl);

        // This is a substring test anywhere in the URL, not an extension check: "a.gif" and
        // ".../gift/b.png" both take the GIF path. A null picUrl throws NullPointerException here.
        if (homeModuleBean.picUrl.contains("gif"))
            Glide.with(App.Instance()).asGif().load(homeModuleBean.picUrl).into(imageView);
        else
            Glide.with(App.Instance()).asBitmap().load(homeModuleBean.picUrl).into(imageView);
    }
}
