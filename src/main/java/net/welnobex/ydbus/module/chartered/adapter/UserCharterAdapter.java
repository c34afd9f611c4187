/*
 * Shows a user's charters in a RecyclerView, grouped under sticky headers that show the creation
 * date. setCharters only stores the full list. Nothing appears until filterCharters copies a
 * subset into visibleCharters and notifies the view. Every item and header position indexes
 * visibleCharters. Header ids are the yyyyMMdd creation day as a number, so consecutive charters
 * created on the same day share one header. Item clicks are forwarded to the CharterClickListener
 * set through setListener.
 */
package net.welnobex.ydbus.module.chartered.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.entity.Charter;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.chartered.CharterFilter;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;

/**
 * 用户包车列表的Adapter
 */

public class UserCharterAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
    /**
     * Full data from the last accepted setCharters call. It is never bound directly, only copied
     * into visibleCharters by filterCharters.
     */
    private List<Charter> allCharters = new ArrayList<>();
    /**
     * The displayed subset. It is cleared and rebuilt on every filterCharters call, and every
     * adapter position refers to it.
     */
    private List<Charter> visibleCharters = new ArrayList<>();
    private CharterClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates UserCharterHolder.
        bindCharterHolder((UserCharterHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed through but ignored, since every row uses the same layout.
        return createCharterHolder(parent,viewType);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderHolder((UserCharterAdapter.HeaderHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    public void setListener(CharterClickListener listener){
        this.listener = listener;
    }

    public void setCharters(List<Charter> charters){
        // When this check fails, the previous charters stay in place. In either case the screen
        // does not change until filterCharters runs again.
        if (StringUtils.isNotEmpty(charters)){
            this.allCharters.clear();
            this.allCharters.addAll(charters);
        }


    }

    public UserCharterHolder createCharterHolder(ViewGroup parent,int viewType){
        // Inflating against the parent without attaching lets the root's layout params apply,
        // while leaving the RecyclerView to add the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_charter,parent,false);
        return new UserCharterHolder(view);
    }

    public void bindCharterHolder(final UserCharterHolder holder, int position){
        holder.bindCharter(visibleCharters.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, because
                // rows can move after binding. NO_POSITION means the row is being removed or the
                // data is being changed, so the click is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                Charter charter = visibleCharters.get(adapterPosition);
                if (listener != null){
                    listener.onCharterSelected(charter);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return visibleCharters!=null?visibleCharters.size():0;
    }

    @Override
    public long getHeaderId(int i) {
        Charter charter = visibleCharters.get(i);
        String createDate = charter.createDate;
        // The createDate string is turned into a millisecond timestamp, then split into calendar
        // fields in the device's default time zone.
        long timeStamp = DateTimeUtils.parseTimestamp(createDate);
        Calendar date = Calendar.getInstance();
        date.setTime(new Date(timeStamp));
        //yyyyMMdd，月和日补足两位
        String time = date.get(Calendar.YEAR) + String.format(Locale.US, "%02d%02d", date.get(Calendar.MONTH) + 1, date.get(Calendar.DATE));
        int name;
        try {
            name = Integer.parseInt(time);
        }catch (Exception e) {
            // Any parse failure gives header id 0.
            name =0;
        }
        return name;
    }

    public HeaderHolder createHeaderHolder(ViewGroup parent) {
        //分类标头，由于id根据每条包车创建时间来获得，所以此处显示时需要对显示为char进行一次转化
        View view = View.inflate(parent.getContext(), R.layout.adapter_orders_header, null);
        HeaderHolder viewHolder = new HeaderHolder(view);
        return viewHolder;
    }

    public void bindHeaderHolder(HeaderHolder holder, int position) {
        // HeaderHolder keeps no fields, so the month TextView is looked up again on every bind.
        TextView mItemMonth = (TextView) holder.itemView.findViewById(R.id.orders_item_tv_month);
        // The header text is recomputed from the same id that the sticky-header library uses for
        // grouping.
        long date = getHeaderId(position);
        mItemMonth.setTextColor(mItemMonth.getResources().getColor(R.color.new_text_gray));
        StringBuilder text = new StringBuilder(date + "");
        // An id with digits YYYYMMDD becomes YYYY-MMDD. The next insert is at index 7, not 6,
        // because the first dash has shifted the month digits one place right.
        text.insert(4, '-');
        text.insert(7,'-');
        mItemMonth.setText(text.toString());
    }

    /**
     * Rebuilds visibleCharters from allCharters. ALL copies everything. WAIT_PROCESS keeps every
     * status except "paid" and "complete", including null. FINISH keeps only those two, so the
     * last two filters split the list with no overlap. filter must be non-null, because a switch
     * on a null enum throws NullPointerException.
     */
    public void filterCharters(CharterFilter filter) {
        if (allCharters != null) {
            visibleCharters.clear();
            switch (filter) {
                case ALL:
                    visibleCharters.addAll(allCharters);
                    break;
                case WAIT_PROCESS:
                    for (Charter charter : allCharters) {
                        if (!"paid".equals(charter.status) && !"complete".equals(charter.status)) {
                            visibleCharters.add(charter);
                        }
                    }
                    break;
                case FINISH:
                    for (Charter charter : allCharters) {
                        if ("paid".equals(charter.status) || "complete".equals(charter.status)) {
                            visibleCharters.add(charter);
                        }
                    }
                    break;
            }
            // Full refresh, because rows and header ids can all change when the subset is swapped.
            notifyDataSetChanged();
        }
    }

    public class UserCharterHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.adapter_user_charter_tv_place)
        TextView mAdapterUserCharterTvPlace;
        @Bind(R.id.adapter_user_charter_tv_service_time)
        TextView mAdapterUserCharterTvServiceTime;
        @Bind(R.id.adapter_user_charter_tv_start_time)
        TextView mAdapterUserCharterTvStartTime;
        @Bind(R.id.adapter_user_charter_tv_status)
        TextView mAdapterUserCharterTvStatus;

        public UserCharterHolder(View itemView) {
            super(itemView);
            // Fills the four @Bind fields through the generated ViewBinder, so they are ready
            // before bindCharter runs.
            ButterKnife.bind(this,itemView);
        }

        public void bindCharter(final Charter charter){
            //{起点}->{终点}
            if (charter != null){
                Context context = itemView.getContext();
                mAdapterUserCharterTvPlace.setText(context.getString(R.string.charter_place,charter.startAddress,charter.endAddress));
                //包车时长  暂定为次和天
                String serviceTimeText = null;
                //"非日租: trip,日租: day"
                //包天日租服务，显示服务天数
                if ("trip".equals(charter.charterType)){ //非日租
                    serviceTimeText = context.getString(R.string.charter_once_trip);
                } else if ("day".equals(charter.charterType)){//日租显示"x天 包车"
                    serviceTimeText = context.getString(R.string.charter_server_day, charter.serviceDays);
                }
                // A charterType other than "trip" or "day" leaves serviceTimeText null, which
                // clears the TextView.
                mAdapterUserCharterTvServiceTime.setText(serviceTimeText);
                //乘车时间
                mAdapterUserCharterTvStartTime.setText(FormatUtils.formatTime(charter.startTime));
                //用车状态
                String status = null;
                // Statuses not listed below keep this divider gray and a null status text.
                // A null charter.status is switched on as an empty string, since a switch on a
                // null String throws NullPointerException.
                int color = context.getResources().getColor(R.color.divider_gray);
                switch (charter.status != null ? charter.status : "") {
                    case "unprepaid":
                        status = context.getString(R.string.charter_status_unprepaid);
                        color = context.getResources().getColor(R.color.new_primary_blue);
                        break;
                    case "processing":
                        status = context.getString(R.string.charter_status_processing);
                        color = context.getResources().getColor(R.color.new_green);
                        break;
                    case "checking":
                        status = context.getString(R.string.charter_status_checking);
                        color = context.getResources().getColor(R.color.new_text_orange);
                        break;
                    case "unpaid":
                        status = context.getString(R.string.wait_for_pay);
                        color = context.getResources().getColor(R.color.new_red);
                        break;
                    case "check_fail":
                        status = context.getString(R.string.charter_status_check_fail);
                        color = context.getResources().getColor(R.color.new_text_gray);
                        break;
                    // Both statuses share the finished label and gray color, matching the FINISH
                    // filter.
                    case "complete":
                    case "paid":
                        status = context.getString(R.string.charter_status_finish);
                        color = context.getResources().getColor(R.color.new_text_gray);
                        break;
                }
                mAdapterUserCharterTvStatus.setText(status);
                mAdapterUserCharterTvStatus.setTextColor(color);

                // The 12dp radius is converted to pixels. The radii array holds x/y pairs for the
                // top-left, top-right, bottom-right and bottom-left corners, so only the left
                // corners are rounded.
                int radius = DensityUtils.dip2px(context, 12.0F);
                float[] conners = {radius, radius, 0, 0, 0, 0, radius, radius};
                GradientDrawable background0 = new GradientDrawable();
                background0.setCornerRadii(conners);
                // The bottom layer is filled with the status color chosen above.
                background0.setColor(color);

                GradientDrawable background1 = new GradientDrawable();
                background1.setCornerRadii(conners);
                background1.setColor(Color.WHITE);

                Drawable[] layerDrawable = {background0 ,background1};
                LayerDrawable layerDrawabled = new LayerDrawable(layerDrawable);
                layerDrawabled.setLayerInset(0, 0, 0, 0, 0);
                // The white top layer is inset 2px on the left, top and bottom but not the right.
                // This leaves a 2px border in the status color on three sides, with the right edge
                // flush.
                layerDrawabled.setLayerInset(1, 2, 2, 0, 2);
                mAdapterUserCharterTvStatus.setBackgroundDrawable(layerDrawabled);
            }
        }
    }

    /**
     * Carries no bound fields; bindHeaderHolder finds its TextView by id.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the charter of the tapped row, read from visibleCharters at click time.
     */
    public interface CharterClickListener{
        void onCharterSelected(Charter charter);
    }
}
