/*
 * Binds each school row to an icon and a bold name, and supplies a divider drawable built from the
 * window background colour with a size of zero. The icon is loaded from the school's URL with
 * Glide, and the bundled default icon is used when no URL is given.
 */
package net.welnobex.ydbus.module.schoolline.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import net.welnobex.ydbus.module.schoolline.bean.SchoolBean;
import net.welnobex.ydbus.widget.roundimage.RoundedImageView;

public class SchoolAdapter extends BaseRecyclerViewAdapter<SchoolBean> implements DrawableDivider.DrawableProvider {
    private final Drawable mDividerDrawable;

    public SchoolAdapter(@NonNull List<SchoolBean> data) {
        super(R.layout.list_item_school, data);
        // Resolves a colour resource as a drawable once, from the application's resources and
        // theme, and returns it for every position.
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(),R.color.window_background, App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView recyclerView) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView recyclerView) {
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolBean item) {
        RoundedImageView imageView = helper.getView(R.id.image);
        // Glide shows the default icon while the image loads and again if the load fails.
        if (!TextUtils.isEmpty(item.iconUrl)) {
            Glide.with(App.Instance())
                    .asBitmap()
                    .load(item.iconUrl)
                    .apply(RequestOptions.placeholderOf(R.drawable.icon_school_default).error(R.drawable.icon_school_default))
                    .into(imageView);
        } else {
            // Set explicitly when there is no URL, so a reused row does not keep the previous
            // school's image.
            imageView.setImageResource(R.drawable.icon_school_default);
        }
        final TextView tv = helper.getView(R.id.tv_company_name);
        // Fake bold on the paint makes the name bold without changing the typeface.
        tv.getPaint().setFakeBoldText(true);
        // A null or empty name is shown as an empty string.
        tv.setText(TextUtils.isEmpty(item.name)?"":item.name);
    }
}
