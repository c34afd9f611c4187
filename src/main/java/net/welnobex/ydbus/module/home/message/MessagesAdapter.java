/*
 * Binds message events to one of two row layouts, chosen by item type. Type 0 rows show title,
 * content and date, and their rows are disabled. Type 1 rows show title, image and date. The
 * adapter also supplies the divider gaps for the list it is attached to.
 */
package net.welnobex.ydbus.module.home.message;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.R;

public class MessagesAdapter extends BaseRecyclerViewAdapter<IssuedEvent> implements DrawableDivider.DrawableProvider {

    /**
     * Maps each item type to its layout and is shared by every instance. The base adapter picks
     * the row layout from it.
     */
    private static SparseIntArray map = new SparseIntArray();

    static {
        map.put(0, R.layout.list_item_message_text);
        map.put(1, R.layout.list_item_message_img);
    }

    public MessagesAdapter(@NonNull List<IssuedEvent> data) {
        super(map, data);
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" timestamp to "yyyy.MM.dd", keeping only the date part.
     * Text that cannot be parsed gives an empty string, so the date view is blank.
     */
    private String getDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            return "";
        }
        return new SimpleDateFormat("yyyy.MM.dd").format(date);
    }

    private void setImageLayout(BaseViewHolder holder, IssuedEvent item) {
        holder.setText(R.id.adapter_message_tv_title, item.title);
        ImageLoader.display((ImageView) holder.getView(R.id.adapter_message_iv), 0, item.imgUrl);
        holder.setText(R.id.date, getDate(item.createDate));
    }

    private void setTextLayout(BaseViewHolder holder, IssuedEvent item) {
        // Disabling the row means text messages do not act as clickable items.
        holder.itemView.setEnabled(false);
        holder.setText(R.id.adapter_message_tv_title, item.title);
        holder.setText(R.id.adapter_message_tv_content, item.content);
        holder.setText(R.id.date, getDate(item.createDate));
    }


    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        // No drawable is given, so only the gap size from dividerSize separates the rows.
        return null;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        // Index 0 gets a 55dp gap and every other index gets 10dp.
        if (i == 0) {
            return AndroidUtils.dp2px(mContext, 55);
        }
        return AndroidUtils.dp2px(mContext, 10);
    }

    @Override
    protected void convert(BaseViewHolder holder, IssuedEvent item) {
        // Item types other than 0 and 1 leave the holder unbound.
        switch (item.getItemType()) {
            case 0:
                setTextLayout(holder, item);
                break;
            case 1:
                setImageLayout(holder, item);
                break;
        }
    }
}
