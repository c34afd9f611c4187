/*
 * Binds each list row to an image loaded from its imgUrl and to its label in bold. It also
 * supplies the divider for the DrawableDivider decoration that the activity attaches.
 */
package net.welnobex.ydbus.module.shlc;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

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
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShlcResultBean;
import net.welnobex.ydbus.widget.roundimage.RoundedImageView;

public class ShlcAdapter extends BaseRecyclerViewAdapter<ShuttleShlcResultBean.ShlcBean> implements DrawableDivider.DrawableProvider {

    private final Drawable mDividerDrawable;

    public ShlcAdapter(@NonNull List<ShuttleShlcResultBean.ShlcBean> data) {
        super(R.layout.list_item_shlc_ui, data);
        // The divider drawable is built once from a colour resource and reused for every position.
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int paramInt, RecyclerView paramRecyclerView) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int paramInt, RecyclerView paramRecyclerView) {
        // Reports a divider size of 0 for every position, even though a drawable is supplied.
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShuttleShlcResultBean.ShlcBean item) {
        RoundedImageView imageView = (RoundedImageView) holder.getView(R.id.image);
        // The same gray drawable serves as the placeholder while loading and as the fallback if
        // loading fails. Loading is tied to the application context, not the activity.
        Glide.with(App.Instance()).asBitmap().load(item.imgUrl).apply(RequestOptions.placeholderOf(R.drawable.ic_log_gray).error(R.drawable.ic_log_gray)).into(imageView);
        TextView textView = (TextView) holder.getView(R.id.tv_shlc_name);
        // Fake bold is set on the paint, so the label is drawn bold without needing a bold
        // typeface.
        textView.getPaint().setFakeBoldText(true);
        textView.setText(item.label);
    }
}
