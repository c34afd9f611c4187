/*
 * Renders holiday destinations as list rows: convert fills each row's title, loads its image with
 * a default drawable as placeholder, and shows the outbound and return time ranges joined by " /
 * ". In that time text, rendText wraps every literal occurrence of a fixed phrase in a URLSpan
 * from mSpanCreator, coloured with main_color_normal. The adapter is also the DrawableProvider for
 * a DrawableDivider. For every position it hands back one shared drawable built from the window
 * background colour, with a size of 0.
 */
package net.welnobex.ydbus.module.holiday;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.core.utils.text.SpanUtils;
import com.mdroid.lib.core.utils.text.URLSpan;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;
import java.util.regex.Pattern;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.HolidayDest;

public class HistoryAdapter extends BaseRecyclerViewAdapter<HolidayDest> implements DrawableDivider
        .DrawableProvider {

    private final Drawable mDividerDrawable;

    public HistoryAdapter(@NonNull List<HolidayDest> data) {
        super(R.layout.item_list_holiday, data);
        // Built once from the application's resources and theme. A colour resource is accepted
        // here and yields a drawable, which every divider position shares.
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color
                .window_background, App.Instance().getTheme());
    }

    /**
     * Returns text unchanged when either argument is empty. search is matched as literal text. Any
     * exception while spanning is swallowed and the unstyled SpannableString is returned.
     */
    private CharSequence rendText(String text, String search) {
        if (TextUtils.isEmpty(search) || TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString spannableString = new SpannableString(text);
        try {
            // Pattern.quote makes regex characters in search match themselves, so a search of
            // "a.b" spans only that exact text and not "axb".
            SpanUtils.addLinks(spannableString, Pattern.compile(Pattern.quote(search)), null, mSpanCreator);
        } catch (Exception ignore) {
        }
        return spannableString;
    }

    private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
        @Override
        public URLSpan create(String url) {
            return new URLSpan(null, ResourcesCompat.getColor(mContext
                    .getResources(), R.color.main_color_normal, mContext
                    .getTheme()), 0, 0, false);
        }
    };

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }


    @Override
    protected void convert(BaseViewHolder helper, HolidayDest item) {
        helper.setText(R.id.item_holiday_title, item.name);
        ImageView imageView= helper.getView(R.id.item_holiday_image);
        ImageLoader.loadImage(imageView,R.drawable.ic_default_menu_ad, item.image);
        // Plain string concatenation: goTimeScope "08:00" and backTimeScope "18:00" give "08:00 /
        // 18:00", and a null field appears as the text null.
        helper.setText(R.id.item_holiday_time,rendText(item.goTimeScope+ " / "+item.backTimeScope,"敬请期待"));
    }

}
