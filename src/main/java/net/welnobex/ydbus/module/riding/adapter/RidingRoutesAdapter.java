/*
 * Drives a RecyclerView list mixing route rows, evaluation rows, charter-plan rows, three kinds of
 * title row and an empty row. Each row is a ListItem subclass whose constructor stores a view
 * type. getItemViewType returns that type, onCreateViewHolder builds the matching holder and
 * onBindViewHolder fills it. Clickable views carry their position as an Integer tag: positive for
 * a whole row, negated for a route row's date area. The adapter itself handles every click and
 * passes the item's data to the listener. setItems supplies the list, and removeEvaluatedLine
 * edits it in place.
 */
package net.welnobex.ydbus.module.riding.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.CharterLinePlan;
import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.LinePlanEvaluation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.event.EvaluateSuccessEvent;
import net.welnobex.ydbus.module.base.ListItem;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;
import common.log.LogUtils;

/**
 * One adapter instance is the click listener of every view it tags, so the Integer tag, not the
 * view, tells onClick which row and area was tapped.
 */
public class RidingRoutesAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Each constant is the view type of one ListItem subclass below. The subclass passes it to its
     * superclass constructor, and getItemViewType returns it unchanged.
     */
    private static final int TYPE_DAY_ROUTE = 1;
    private static final int TYPE_WAIT_EVALUATE_TITLE = 2;
    private static final int TYPE_TODAY_TITLE = 3;
    private static final int TYPE_LINE_EVALUATION = 4;
    private static final int TYPE_PENDING_ROUTE = 5;
    private static final int TYPE_STAND_BY_TITLE = 6;
    private static final int TYPE_EMPTY = 7;
    private static final int TYPE_HOLDER = 8;
    private static final int TYPE_CHARTER_PLAN = 9;

    /**
     * Either listener may be null; a click that would go to a null listener is dropped in onClick.
     */
    private ItemClickListener itemListener;
    private EvaluationClickListener evaluationListener;

    /**
     * Starts empty, so getItemCount is 0 before setItems is called.
     */
    private List<ListItem> items = new ArrayList<>();

    /**
     * Removes the first evaluation row whose id is non-empty and equals the event's id. Rows with
     * an empty id never match, and if no row matches, nothing is removed.
     */
    public void removeEvaluatedLine(EvaluateSuccessEvent event) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            ListItem tmp = items.get(i);
            if (tmp instanceof EvaluationItem) {
                EvaluationItem item = (EvaluationItem) tmp;
                if (StringUtils.isNotEmpty(item.evaluation.linePlanEvaluationId)) {
                    // equals is called on the row's id, which is known to be non-empty here, so a
                    // null id on the event just matches no row.
                    if (item.evaluation.linePlanEvaluationId.equals(event.evaluation.linePlanEvaluationId)) {
                        index = i;
                        break;
                    }
                }
            }
        }
        // The rows after the removed one are rebound, so their position tags follow the shift.
        if (index != -1) {
            items.remove(index);
            notifyItemRemoved(index);
            notifyItemRangeChanged(index, items.size() - index);
        }

        //当待评价列表中不存在待评价订单时，将列表最后一项空处理删除
        int count = 0;
        // The count is taken after the removal above. Deleting the last evaluation row therefore
        // also drops the final row of the list, its wait-to-evaluate title, in the same call. A
        // call that removed no row leaves the list as it is.
        for (int i = 0; i < items.size(); i++) {
            ListItem tmp = items.get(i);
            if (tmp instanceof EvaluationItem)
                count++;
        }
        if (index != -1 && count == 0) {
            int size = items.size();
            items.remove(size - 1);
            notifyItemRemoved(size - 1);
        }
    }

    /**
     * 设置列表item点击事件
     *
     * @param listener 点击事件监听
     */
    public void setItemListener(ItemClickListener listener) {
        // onClick reads this field at each tap, so a new listener takes effect on the next click
        // without rebinding rows.
        this.itemListener = listener;
    }

    /**
     * 设置列表中待评价item的点击事件
     *
     * @param listener 事件监听
     */
    public void setEvaluationListener(EvaluationClickListener listener) {
        evaluationListener = listener;
    }


    /**
     * 页面数据切换，更新列表
     *
     * @param items 更新列
     */
    public void setItems(List<ListItem> items) {
        // The caller's list is kept as it is, not copied. removeEvaluatedLine later removes from
        // it in place, so it must be mutable, and the caller sees those removals in its own list.
        this.items = items;
        // A full refresh rebinds every visible row, which also rewrites every position tag.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        if (viewType == TYPE_TODAY_TITLE) {
            // View.inflate with a null root leaves the row detached and drops the layout params of
            // its root element. The empty and charter rows instead inflate against parent with
            // attach set to false, which keeps those params.
            View view = View.inflate(context, R.layout.adapter_riding_line_title, null);
            // The title text is fixed when the holder is made. RecyclerView reuses a holder only
            // for the same view type, so each title holder always shows its own title.
            holder = new TitleViewHolder(view, R.string.at_riding_today);
        } else if (viewType == TYPE_DAY_ROUTE) {
            View view = View.inflate(context, R.layout.adapter_riding_line, null);
            // Day and pending route rows share this layout and holder class. Only the item class
            // differs, and onClick uses it to choose the listener method.
            holder = new RidingRouteViewHolder(view);
        } else if (viewType == TYPE_STAND_BY_TITLE) {
            View view = View.inflate(context, R.layout.adapter_riding_line_title, null);
            holder = new TitleViewHolder(view, R.string.stand_by);
        } else if (viewType == TYPE_PENDING_ROUTE) {
            View view = View.inflate(context, R.layout.adapter_riding_line, null);
            holder = new RidingRouteViewHolder(view);
        } else if (viewType == TYPE_WAIT_EVALUATE_TITLE) {
            View view = View.inflate(context, R.layout.adapter_riding_line_title, null);
            holder = new TitleViewHolder(view, R.string.wait_to_evaluate);
        } else if (viewType == TYPE_LINE_EVALUATION) {
            View view = View.inflate(context, R.layout.adapter_riding_line, null);
            // Evaluation rows reuse the route row layout with their own holder, which binds the
            // same ids.
            holder = new EvaluateViewHolder(view);
        } else if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_riding_line_empty, parent, false);
            holder = new EmptyViewHolder(view);
        } else if (viewType == TYPE_CHARTER_PLAN) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_riding_charter_line_plan, parent, false);
            holder = new RidingCharterHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type comes from the item at this position, so each cast below matches the holder
        // that onCreateViewHolder built for that type.
        int type = getItemViewType(position);
        ListItem item = items.get(position);
        if (TYPE_DAY_ROUTE == type) {
            RidingRouteViewHolder viewHolder = (RidingRouteViewHolder) holder;
            viewHolder.bindRouteInfo(((DayRouteItem) item).info);
            // The row's position at bind time. onClick reads it back to find the item.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);

            // 负数tag表示点击的是日期区域
            LinearLayout ticketBtn = (LinearLayout) holder.itemView.findViewById(R.id.riding_line_tv_start_date_contanier);
            // Example: a day-route row at position 4 gets row tag 4 and date tag -4, and onClick
            // turns -4 back into 4.
            ticketBtn.setTag(position * -1);
            ticketBtn.setOnClickListener(this);
        } else if (TYPE_TODAY_TITLE == type) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            // The holder already holds its text resource, so the item provides no data.
            viewHolder.bindTitle();
        } else if (TYPE_STAND_BY_TITLE == type) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.bindTitle();
        } else if (TYPE_PENDING_ROUTE == type) {
            RidingRouteViewHolder viewHolder = (RidingRouteViewHolder) holder;
            viewHolder.bindRouteInfo(((PendingRouteItem) item).info);
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);

            // Same tag scheme as day routes. onClick sends this negative tag to
            // onPendingRouteDateClick rather than onRouteDateClick.
            LinearLayout ticketBtn = (LinearLayout) holder.itemView.findViewById(R.id.riding_line_tv_start_date_contanier);
            ticketBtn.setTag(position * -1);
            ticketBtn.setOnClickListener(this);
        } else if (TYPE_WAIT_EVALUATE_TITLE == type) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.bindTitle();
        } else if (TYPE_LINE_EVALUATION == type) {
            EvaluateViewHolder viewHolder = (EvaluateViewHolder) holder;
            viewHolder.bindEvaluation(((EvaluationItem) item).evaluation);
            // Only the row tag is set here; the date container of an evaluation row gets no tag or
            // listener from the adapter.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        } else if (TYPE_EMPTY == type) {
            // 空视图无需绑定数据
        } else if (TYPE_CHARTER_PLAN == type) {
            RidingCharterHolder viewHolder = (RidingCharterHolder) holder;
            viewHolder.bindCharterPlan(((CharterPlanItem) item).plan);
            // Charter rows carry only the row tag as well.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // A view whose tag is not an Integer, including an unset tag, is ignored.
        if (v.getTag() instanceof Integer) {
            int position = (int) v.getTag();
            if (position >= 0) {
                // Skips a tag that no longer fits the list; with 5 rows, tag 5 is dropped.
                if (position < items.size()) {
                    ListItem item = items.get(position);
                    LogUtils.log(item.type + "");
                    // Route rows of both kinds call onRouteClick, evaluation rows go to the
                    // evaluation listener and charter rows to onCharterPlanClick. Title and empty
                    // rows are never tagged, so they never reach here.
                    if (item instanceof DayRouteItem) {
                        if (itemListener != null) {
                            itemListener.onRouteClick(((DayRouteItem) item).info);
                        }
                    } else if (item instanceof PendingRouteItem) {
                        if (itemListener != null) {
                            itemListener.onRouteClick(((PendingRouteItem) item).info);
                        }
                    } else if (item instanceof EvaluationItem) {
                        if (evaluationListener != null) {
                            evaluationListener.onEvaluationClick(((EvaluationItem) item).evaluation);
                        }
                    } else if (item instanceof CharterPlanItem) {
                        if (itemListener != null) {
                            itemListener.onCharterPlanClick(((CharterPlanItem) item).plan);
                        }
                    }
                }
            } else {
                // Turns the date-area tag back into the row position. Only route rows set negative
                // tags, so the two checks below cover every item that can arrive here.
                position = position * -1;

                // The same bound check as for row taps, applied after the sign flip.
                if (position < items.size()) {
                    ListItem item = items.get(position);
                    if (item instanceof DayRouteItem) {
                        if (itemListener != null) {
                            itemListener.onRouteDateClick(((DayRouteItem) item).info);
                        }
                    } else if (item instanceof PendingRouteItem) {
                        if (itemListener != null) {
                            itemListener.onPendingRouteDateClick(((PendingRouteItem) item).info);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type stored by the item's constructor, so the choice of holder for each row
        // follows from which item class was put in the list.
        return items.get(position).type;
    }

    /**
     * plan is package-private; onBindViewHolder and onClick read it directly.
     */
    public static class CharterPlanItem extends ListItem {
        CharterLinePlan plan;

        public CharterPlanItem(CharterLinePlan info) {
            super(TYPE_CHARTER_PLAN);
            this.plan = info;
        }

    }

    public static class PlaceholderItem extends ListItem {

        public PlaceholderItem() {
            super(TYPE_HOLDER);
        }

    }


    /**
     * Shown through EmptyViewHolder; nothing is bound to it and it takes no clicks.
     */
    public static class EmptyItem extends ListItem {

        public EmptyItem() {
            super(TYPE_EMPTY);
        }

    }

    /**
     * Holds the same DayRouteTicketInfo and uses the same holder as DayRouteItem. The separate
     * class only changes which listener method a date tap reaches.
     */
    public static class PendingRouteItem extends ListItem {
        public DayRouteTicketInfo info;

        public PendingRouteItem(DayRouteTicketInfo info) {
            super(TYPE_PENDING_ROUTE);
            this.info = info;
        }

    }

    /**
     * The text shown for each title item is picked by view type in onCreateViewHolder, so these
     * classes carry no data.
     */
    public static class StandByTitleItem extends ListItem {
        public StandByTitleItem() {
            super(TYPE_STAND_BY_TITLE);
        }
    }

    public static class WaitEvaluateTitleItem extends ListItem {
        public WaitEvaluateTitleItem() {
            super(TYPE_WAIT_EVALUATE_TITLE);
        }
    }

    public static class TodayTitleItem extends ListItem {
        public TodayTitleItem() {
            super(TYPE_TODAY_TITLE);
        }
    }

    /**
     * removeEvaluatedLine matches rows by this evaluation's linePlanEvaluationId.
     */
    public static class EvaluationItem extends ListItem {
        public LinePlanEvaluation evaluation;

        public EvaluationItem(LinePlanEvaluation evaluation) {
            super(TYPE_LINE_EVALUATION);
            this.evaluation = evaluation;
        }

    }

    public static class DayRouteItem extends ListItem {
        public DayRouteTicketInfo info;

        public DayRouteItem(DayRouteTicketInfo info) {
            super(TYPE_DAY_ROUTE);
            this.info = info;
        }
    }

    /**
     * Serves both day and pending route rows. ButterKnife fills the annotated fields from the row
     * view in the constructor.
     */
    public class RidingRouteViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.riding_line_tv_start_station)
        TextView mRidingLineTvStartStation;
        @Bind(R.id.riding_line_tv_end_station)
        TextView mRidingLineTvEndStation;
        @Bind(R.id.adapter_riding_line_tv_starttime)
        TextView mAdapterRidingLineTvStarttime;
        @Bind(R.id.riding_line_tv_bus_type)
        TextView mRidingLineTvBusType;
        @Bind(R.id.riding_line_tv_costtime)
        TextView mRidingLineTvCosttime;
        @Bind(R.id.riding_line_tv_start_date)
        TextView mRidingLineTvStartDate;
        @Bind(R.id.riding_line_tv_start_week)
        TextView mRidingLineTvStartWeek;
        @Bind(R.id.riding_line_tv_ticket_state)
        TextView mRidingLineTvTicketState;
        @Bind(R.id.riding_line_tv_line_mode)
        TextView mRidingTvLineMode;
        @Bind(R.id.user_route_tv_line_no)
        TextView mRidingTvLineNo;

        public RidingRouteViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindRouteInfo(DayRouteTicketInfo info) {
            // The ticket-state text is set on every bind, whichever branch runs.
            if (!info.hasNotSaleTicket()) {
                mRidingLineTvTicketState.setText(R.string.has_send_car);
            } else {
                mRidingLineTvTicketState.setText(R.string.has_not_send_car);
            }
            mRidingLineTvStartStation.setText(info.getStartNameWithOpenCurly());
            mRidingLineTvEndStation.setText(info.getEndNameWithCloseCurly());
            mAdapterRidingLineTvStarttime.setText(info.getFormattedArrivalTime());

            // Only the four known lineMode values set a label. Any other value, or a null or empty
            // one, leaves the text the view already had, which on a reused holder is the previous
            // row's.
            if (StringUtils.isNotEmpty(info.lineMode)) {
                if ("quality".equals(info.lineMode)) {
                    mRidingLineTvBusType.setText(R.string.label_line_type_quality);
                } else if ("express".equals(info.lineMode)) {
                    mRidingLineTvBusType.setText(R.string.label_line_type_express);
                } else if ("shuttle".equals(info.lineMode)) {
                    mRidingLineTvBusType.setText(R.string.label_line_type_shuttle);
                } else if ("school".equals(info.lineMode)) {
                    mRidingLineTvBusType.setText(R.string.label_line_type_school);
                }
            }

            String lineTypeStr = info.getLineTypeStr();
            // Visibility is set in both branches, so a reused holder never keeps a badge from
            // another row.
            if (StringUtils.isEmpty(lineTypeStr)) {
                mRidingTvLineMode.setVisibility(View.GONE);
            } else {
                mRidingTvLineMode.setVisibility(View.VISIBLE);
                mRidingTvLineMode.setText(lineTypeStr);
                mRidingTvLineMode.setBackgroundDrawable(info.getLineTypeBg(mRidingTvLineMode.getContext()));
            }

            mRidingTvLineNo.setText(info.getLineNoStr());


            // The format needs both values. If either is null, the cost text is not set on this
            // bind.
            if (info.mileage != null && info.runTime != null) {
                // The format gets mileage as its first argument and runTime as its second.
                mRidingLineTvCosttime.setText(itemView.getContext().getString(R.string.route_cost_time_route_length, info.mileage, info.runTime));
            }
            mRidingLineTvStartDate.setText(info.getFormatDate());
            mRidingLineTvStartWeek.setText(info.getFormatWeek());
        }

    }

    /**
     * Holds one of three title texts, chosen by view type when the holder is created.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private int titleRes;
        private TextView titleView;

        public TitleViewHolder(View itemView, int titleRes) {
            super(itemView);
            this.titleRes = titleRes;
            // Looked up once per holder; the title layout must contain this id, or bindTitle fails
            // on a null view.
            titleView = (TextView) itemView.findViewById(R.id.tv_riding_line_title_label);
        }

        public void bindTitle() {
            titleView.setText(titleRes);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds the same ids as RidingRouteViewHolder, because it is built on the same row layout.
     */
    public class EvaluateViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.riding_line_tv_start_station)
        TextView mRidingLineTvStartStation;
        @Bind(R.id.riding_line_tv_end_station)
        TextView mRidingLineTvEndStation;
        @Bind(R.id.adapter_riding_line_tv_starttime)
        TextView mAdapterRidingLineTvStarttime;
        @Bind(R.id.riding_line_tv_bus_type)
        TextView mRidingLineTvBusType;
        @Bind(R.id.riding_line_tv_costtime)
        TextView mRidingLineTvCosttime;
        @Bind(R.id.riding_line_tv_start_date)
        TextView mRidingLineTvStartDate;
        @Bind(R.id.riding_line_tv_start_week)
        TextView mRidingLineTvStartWeek;
        @Bind(R.id.riding_line_tv_ticket_state)
        TextView mRidingLineTvTicketState;
        @Bind(R.id.riding_line_tv_line_mode)
        TextView mRidingTvLineMode;
        @Bind(R.id.user_route_tv_line_no)
        TextView mRidingTvLineNo;

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindEvaluation(LinePlanEvaluation evaluation) {
            mRidingLineTvStartStation.setText(evaluation.getStartNameWithOpenCurly());
            mRidingLineTvEndStation.setText(evaluation.getEndNameWithCloseCurly());

            // Unlike route rows, the time shown here comes from getFormatStartTime.
            mAdapterRidingLineTvStarttime.setText(evaluation.getFormatStartTime());

            if (StringUtils.isNotEmpty(evaluation.lineMode)) {
                if ("quality".equals(evaluation.lineMode)) {
                    mRidingLineTvBusType.setText(R.string.label_line_type_quality);
                } else if ("express".equals(evaluation.lineMode)) {
                    mRidingLineTvBusType.setText(R.string.label_line_type_express);
                } else if ("shuttle".equals(evaluation.lineMode)) {
                    mRidingLineTvBusType.setText(R.string.label_line_type_shuttle);
                } else if ("school".equals(evaluation.lineMode)) {
                    mRidingLineTvBusType.setText(R.string.label_line_type_school);
                }
            }
            String lineTypeStr = evaluation.getLineTypeStr();
            if (StringUtils.isEmpty(lineTypeStr)) {
                mRidingTvLineMode.setVisibility(View.GONE);
            } else {
                mRidingTvLineMode.setVisibility(View.VISIBLE);
                mRidingTvLineMode.setText(lineTypeStr);
                mRidingTvLineMode.setBackgroundDrawable(evaluation.getLineTypeBg(mRidingTvLineMode.getContext()));
            }

            mRidingTvLineNo.setText(evaluation.getLineNoStr());

            // Written on every bind with mileage then runTime as the format arguments, so the text
            // never carries over from an earlier row.
            mRidingLineTvCosttime.setText(itemView.getContext().getString(R.string.route_cost_time_route_length, evaluation.mileage, evaluation.runTime));
            mRidingLineTvStartDate.setText(evaluation.getFormatDate());
            mRidingLineTvStartWeek.setText(evaluation.getFormatWeek());
            // Every evaluation row shows the same fixed state label.
            mRidingLineTvTicketState.setText(R.string.wait_to_evaluate);
        }


    }

    /**
     * ButterKnife fills its five fields from the charter row layout in the constructor.
     */
    public class RidingCharterHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.riding_charter_line_tv_start_station)
        TextView tvStartPlace;
        @Bind(R.id.riding_charter_line_tv_end_station)
        TextView tvEndPlace;
        @Bind(R.id.riding_charter_tv_type)
        TextView tvCharterType;
        @Bind(R.id.riding_charter_line_tv_start_time)
        TextView tvStartTime;
        @Bind(R.id.riding_charter_line_tv_state)
        TextView tvStatus;

        public RidingCharterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindCharterPlan(CharterLinePlan plan){
            Context context = itemView.getContext();

            tvStartPlace.setText(plan.startPlace);
            tvEndPlace.setText(plan.endPlace);

            // Only trip and day set the type text, and day passes serviceDays into its format. Any
            // other value leaves the text as it was.
            if ("trip".equals(plan.charterType)) {
                tvCharterType.setText(context.getString(R.string.charter_type_with_trip));
            } else if ("day".equals(plan.charterType)) {
                tvCharterType.setText(context.getString(R.string.charter_type_with_day_args, plan.serviceDays));
            }

            // Only an exact match with STATUS_RUNNING counts as running; a null or any other
            // status shows the other label. The selected state is set in both branches, so a
            // reused holder never keeps the previous row's state.
            if (DayRouteTicketInfo.STATUS_RUNNING.equals(plan.status)) {
                tvStatus.setText(R.string.has_send_car);
                tvStatus.setSelected(true);
            } else {
                tvStatus.setText(R.string.has_not_send_car);
                tvStatus.setSelected(false);
            }

            // startTime is formatted by FormatUtils.formatTime, then placed into the start-time
            // format string.
            tvStartTime.setText(context.getString(R.string.start_riding_time_args, FormatUtils.formatTime(plan.startTime)));
        }
    }

    /**
     * Gets the evaluation of a tapped evaluation row; it is called only when this listener is set.
     */
    public interface EvaluationClickListener {
        void onEvaluationClick(LinePlanEvaluation evaluation);
    }

    /**
     * onRouteClick serves both route row kinds, while date taps split by item class: DayRouteItem
     * goes to onRouteDateClick and PendingRouteItem to onPendingRouteDateClick.
     */
    public interface ItemClickListener {
        void onCharterPlanClick(CharterLinePlan plan);

        void onRouteClick(DayRouteTicketInfo info);

        void onRouteDateClick(DayRouteTicketInfo info);

        void onPendingRouteDateClick(DayRouteTicketInfo info);
    }


}
