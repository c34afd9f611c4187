/*
 * Binds each share option label to a grid cell. It shows the label text and picks the cell's icon
 * by matching the label against the dialog's constants.
 */
package net.welnobex.ydbus.dialog.share;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;

public class SocialShareAdapter extends BaseRecyclerViewAdapter<String> {

    public SocialShareAdapter(List<String> data) {
        super(R.layout.item_list_share, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.title, item);
        // Labels are matched by exact string; CHAT, QQZONE, FAVORITE, DELETE and any other label
        // fall to default and get no icon set here.
        switch (item) {
            case SocialShareDialog.WECHAT_FRIENDS:
                holder.setImageResource(R.id.icon, R.drawable.ic_share_wechat);
                break;
            case SocialShareDialog.WECHAT_MOMENTS:
                holder.setImageResource(R.id.icon, R.drawable.ic_share_wxcircle);
                break;
            case SocialShareDialog.QQ:
                holder.setImageResource(R.id.icon, R.drawable.ic_share_qq);
                break;
            case SocialShareDialog.WEIBO:
                holder.setImageResource(R.id.icon, R.drawable.ic_share_weibo);
                break;
            case SocialShareDialog.COPY_LINK:
                holder.setImageResource(R.id.icon, R.drawable.ic_share_copy);
                break;
            default:
                break;
        }
    }
}
