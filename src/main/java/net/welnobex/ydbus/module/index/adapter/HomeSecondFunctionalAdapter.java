/*
 * Binds HomeFun entries into home_item_functional_second cells, in the same way as the first-level
 * function adapter. The name goes into the text view, and the icon is loaded through Glide as a
 * GIF or a bitmap, chosen by a substring of its URL. Divider queries get no drawable and zero
 * size.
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

public class HomeSecondFunctionalAdapter extends BaseRecyclerViewAdapter<HomeFun> implements DrawableDivider.DrawableProvider {

    public HomeSecondFunctionalAdapter(@NonNull List<HomeFun> data) {
        super(R.layout.home_item_functional_second, data);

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

        // Uses the HomeFunctionalZoneAdapter tag, so lines from both adapters appear under one tag
        // and cannot be told apart by it.
        LogUtils.d("HomeFunctionalZoneAdapter", homeModuleBean.name + ":  " + homeModuleBean.picUrl);

        // Matches "gif" anywhere in the URL string, so a path segment such as "gift" also selects
        // GIF decoding; a null URL throws before any load starts.
        if (homeModuleBean.picUrl.contains("gif"))
            Glide.with(App.Instance()).asGif().load(homeModuleBean.picUrl).into(imageView);
        else
            Glide.with(App.Instance()).asBitmap().load(homeModuleBean.picUrl).into(imageView);
    }
}
