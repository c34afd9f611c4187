/*
 * Feeds departure times into a GridView, one cell per TicketInfo showing its ticket time as hours
 * and minutes. Cells are reused through a ViewHolder kept in the view's tag, and each bind first
 * resets selected, enabled and text colour so no state carries over from a reused cell. Sold-out
 * departures are disabled and greyed, while the others show the item's isSelected flag.
 */
package net.welnobex.ydbus.module.user.ticket.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.TicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.StringUtils;

public class ClassesAdapter extends BaseAdapter {

    private Context mContext;
    private List<TicketInfo> mTicketInfos = new ArrayList<>(0);


    public ClassesAdapter(Context context, List<TicketInfo> classes) {
        mTicketInfos = classes;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mTicketInfos.size();
    }

    @Override
    public TicketInfo getItem(int position) {
        return mTicketInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no view to reuse, and its holder is stored in
        // the tag for later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.module_user_ticket_dialog_item_classes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TicketInfo item = getItem(position);
        String classes =StringUtils.getHHmmFromDate(item.ticketTime) ;
        holder.classes.setSelected(false);
        holder.classes.setEnabled(true);
        holder.classes.setText(classes);
        holder.classes.setTextColor(mContext.getResources().getColor(R.color.white));
        // A sold-out entry is never shown as selected, even when its isSelected flag is true.
        if(item.hasNoTicket()){
            holder.classes.setEnabled(false);
            holder.classes.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
        }else {
            holder.classes.setSelected(item.isSelected);
        }
        return convertView;
    }

    /**
     * Replaces the list reference and redraws; passing the list already held, as the dialog does,
     * only redraws it.
     */
    public void setData(List<TicketInfo> infos) {
        this.mTicketInfos = infos;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.selected_classes)
        TextView classes;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
