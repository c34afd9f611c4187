/*
 * Fills rows of item_list_user_ticket_tips from a list of tip codes, choosing an icon, a title and
 * a description string for each code.
 */
package net.welnobex.ydbus.module.user.ticket.detail;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;

public class TipsAdapter extends BaseRecyclerViewAdapter<String> {
    public TipsAdapter(@NonNull List<String> data) {
        super(R.layout.item_list_user_ticket_tips,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // Codes are the strings "1" to "3". Code "2" uses the tips_3 icon and text, and code "3"
        // uses the tips_4 resources. Any other value sets nothing on the row.
        switch (item){
            case "1":
                holder.setImageResource(R.id.icon,R.drawable.ic_ticket_tips_1);
                holder.setText(R.id.title,"提前候车");
                holder.setText(R.id.desc,mContext.getString(R.string.user_ticket_tips_1));
            break;
            case "2":
                holder.setImageResource(R.id.icon,R.drawable.ic_ticket_tips_3);
                holder.setText(R.id.title,"验票上车");
                holder.setText(R.id.desc,mContext.getString(R.string.user_ticket_tips_3));
                break;
            case "3":
                holder.setImageResource(R.id.icon,R.drawable.ic_ticket_tips_4);
                holder.setText(R.id.title,"退票/改签");
                holder.setText(R.id.desc,mContext.getString(R.string.user_ticket_tips_4));
                break;
            default:
                break;
        }
    }
}
