/*
 * Fills each row of the post-submission steps list with a step number, title and description
 * chosen by adapter position, ignoring the item string. Rows 0 to 3 each get fixed text, and every
 * row but the last shows the down arrow that leads to the next step.
 */
package net.welnobex.ydbus.module.user.line.fresh;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;

public class NewRouteResultAdapter extends BaseRecyclerViewAdapter<String> {
    public NewRouteResultAdapter(@NonNull List<String> data) {
        super(R.layout.list_item_new_route_result, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView=helper.getView(R.id.ic_down);
        // Reset to visible first because holders are recycled: a holder that last showed row 3
        // would otherwise keep its arrow hidden.
        imageView.setVisibility(View.VISIBLE);
        if (helper.getAdapterPosition()==0){
            helper.setText(R.id.no,"1");
            helper.setText(R.id.title,"发起线路");
            helper.setText(R.id.content,mContext.getString(R.string.complete_1));
        }

        if (helper.getAdapterPosition()==1){
            helper.setText(R.id.no,"2");
            helper.setText(R.id.title,"审核信息");
            helper.setText(R.id.content,mContext.getString(R.string.complete_2));
        }

        if (helper.getAdapterPosition()==2){
            helper.setText(R.id.no,"3");
            helper.setText(R.id.title,"设计预售");
            helper.setText(R.id.content,mContext.getString(R.string.complete_3));
        }
        if (helper.getAdapterPosition()==3){
            // INVISIBLE rather than GONE keeps the arrow's space, so the last row lines up with
            // the others.
            imageView.setVisibility(View.INVISIBLE);
            helper.setText(R.id.no,"4");
            helper.setText(R.id.title,"线路开通");
            helper.setText(R.id.content,mContext.getString(R.string.complete_4));
        }

    }
}
