/*
 * Binds the transit card (深圳通) ticket tips list from string keys "1", "2" and "3", giving each row
 * an icon, title and description; other keys leave the row unchanged, and a null key throws
 * NullPointerException at the switch.
 */
package net.welnobex.ydbus.module.user.ticket.detail;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;

/**
 * 深圳通车票须知 adapter
 */
public class SztTipsAdapter extends BaseRecyclerViewAdapter<String> {
    public SztTipsAdapter(@NonNull List<String> data) {
        super(R.layout.item_list_user_ticket_tips, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        switch (item) {
            case "1":
                holder.setImageResource(R.id.icon, R.drawable.ic_ticket_tips_2);
                holder.setText(R.id.title, "提前30分钟");
                holder.setText(R.id.desc, "发车前30分钟之前可取消预约，30分钟内不可取消");
                break;
            // Differs from FaceTipsAdapter only in this case's description, which tells riders to
            // tap the transit card rather than scan their face.
            case "2":
                holder.setImageResource(R.id.icon, R.drawable.ic_ticket_tips_1);
                holder.setText(R.id.title, "上车验票");
                holder.setText(R.id.desc, "上车时请先向司机出示预约验票码，再刷深圳通乘车");
                break;
            case "3":
                holder.setImageResource(R.id.icon, R.drawable.ic_ticket_tips_5);
                holder.setText(R.id.title, "爽约补票");
                holder.setText(R.id.desc, "预约后如无法乘车，请及时取消预约或补票，否则将被视为爽约。爽约超过三次，将影响您的信用记录");
                break;
        }
    }
}
