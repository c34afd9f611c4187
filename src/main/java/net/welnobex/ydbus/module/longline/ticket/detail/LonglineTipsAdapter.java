/*
 * Fills one row of a tips list: the string item is a key from "0" to "3", and each key sets the
 * row's icon, a fixed title and a description string resource.
 */
package net.welnobex.ydbus.module.longline.ticket.detail;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;

public class LonglineTipsAdapter extends BaseRecyclerViewAdapter<String> {

    public LonglineTipsAdapter(@NonNull List<String> data) {
        super(R.layout.item_list_user_ticket_tips, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // Any other key matches no case and sets nothing, so a recycled row keeps the values from
        // its earlier item; a null item makes the string switch throw NullPointerException.
        switch (item) {
            // Only key "0" uses the long-line description; the other keys use general ticket tip
            // strings.
            case "0":
                holder.setImageResource(R.id.icon, R.drawable.ic_ticket_tips_0);
                holder.setText(R.id.title, "车票问题");
                holder.setText(R.id.desc, mContext.getString(R.string.user_ticket_tips_0_longline));
                break;
            case "1":
                holder.setImageResource(R.id.icon, R.drawable.ic_ticket_tips_1);
                holder.setText(R.id.title, "候车");
                holder.setText(R.id.desc, mContext.getString(R.string.user_ticket_tips_1));
                break;
            case "2":
                // Keys "2" and "3" use resources numbered _3 and _4, so the drawable and string
                // numbers run one ahead of the key.
                holder.setImageResource(R.id.icon, R.drawable.ic_ticket_tips_3);
                holder.setText(R.id.title, "验票上车");
                holder.setText(R.id.desc, mContext.getString(R.string.user_ticket_tips_3));
                break;
            case "3":
                holder.setImageResource(R.id.icon, R.drawable.ic_ticket_tips_4);
                holder.setText(R.id.title, "退票/改签");
                holder.setText(R.id.desc, mContext.getString(R.string.user_ticket_tips_4));
                break;
        }
    }
}
