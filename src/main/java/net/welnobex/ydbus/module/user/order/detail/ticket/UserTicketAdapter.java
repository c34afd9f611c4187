/*
 * Shows a user's printed bus tickets in a RecyclerView and picks one of two row layouts from each
 * ticket's checkTicketType: "szt" rows use UserTicketSZTHolder and every other value uses
 * UserTicketHolder. Tickets come in through setPrintTickets, and later results come back through
 * notifyOpenTicketSuccess, which replaces a row, and onOpenTicketFail, which resets that row's
 * slider. currentSelectPosition marks one row as selected, and every bind reports that state to an
 * internal listener that starts or stops a sliding animation on verification-code tickets. Clicks,
 * slides, unlocks and share taps go to an optional OnItemEventListener, and QR bitmaps are built
 * on a worker thread and posted back to the row.
 */
package net.welnobex.ydbus.module.user.order.detail.ticket;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.DriverEntity;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.model.entity.RouteStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.user.route.detail.TicketLineDetailActivity;
import net.welnobex.ydbus.utils.CommonUtils;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.utils.security.MD5;
import net.welnobex.ydbus.widget.SlideToUnlock;

/**
 * Adapter state is the ticket list, the selected position and the shared route info, and the
 * RecyclerView is kept so the adapter can scroll to a row and find live holders. Both holder
 * classes are inner classes because they read the adapter's fields (mPrintTickets,
 * mDayRouteTicketInfo, mOnItemEventListener) while binding and inside their click handlers.
 */
public class UserTicketAdapter extends RecyclerView.Adapter {

    /**
     * Index of the selected row. It starts at 0, so the first ticket is selected until
     * setSelectItem changes it, and onBindViewHolder compares each bound position against it.
     */
    private int currentSelectPosition = 0;

    /**
     * View types returned by getItemViewType and read by onCreateViewHolder: TYPE_SZT for "szt"
     * tickets and TYPE_NORMAL for everything else.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_SZT = 1;

    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Backing list that setPrintTickets fills and notifyOpenTicketSuccess edits in place. Its size
     * is also the denominator of the "n/total" counter drawn on each row.
     */
    private LinkedList<PrintTicket> mPrintTickets;
    /**
     * Shared route info for every row. A null value hides the "show route" label at bind time, and
     * the station-area click only launches the route screen when this is non-null at the moment of
     * the click.
     */
    private DayRouteTicketInfo mDayRouteTicketInfo;
    private OnItemEventListener mOnItemEventListener;
    private OnSelectedChangeListener mOnSelectedChangeListener;
    private int mSelectItem;

    /**
     * Installs a default selection listener that manages the scrolling code text on "identifycode"
     * tickets. It runs when a row is selected, opened and not expired, and any other combination
     * stops the animation. The ObjectAnimator is stored in the text view's tag, so a later bind of
     * the same recycled view can find it and cancel it.
     */
    public UserTicketAdapter(RecyclerView recyclerView, Context context) {
        mContext = context;
        mPrintTickets = new LinkedList<>();
        mRecyclerView = recyclerView;
        //处理check状态位变化
        setOnSelectedChangeListener(new OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(boolean isSelected, View itemView, PrintTicket ticket) {
                if (itemView == null || ticket == null) return;
                //只有验证码票需要处理
                if ("identifycode".equals(ticket.checkTicketType)) {
                    final TextView tvVaildCode = (TextView) itemView.findViewById(R.id.adapter_user_ticket_validarea_tv_code);
                    FrameLayout layout = (FrameLayout) itemView.findViewById(R.id.adapter_user_ticket_fl_valid_area);
                    // Animates only when all three conditions hold. Any other state falls to the
                    // else branch, which cancels the stored animator and sets translation back to
                    // 0 so a recycled view doesn't keep an offset.
                    if (isSelected && ticket.isOpened() && !ticket.isTicketExpried()) {
                        // Deferred with post so it runs after the current bind pass. measure(0, 0)
                        // then measures the text with unspecified size, giving its natural width.
                        tvVaildCode.post(new Runnable() {
                            @Override
                            public void run() {
                                tvVaildCode.measure(0, 0);
                                int measuredWidth = tvVaildCode.getMeasuredWidth();
                                // Half the space left once the side inset and the text width are
                                // taken from the screen width. Example: a 1080 px screen, an inset
                                // of about 213 px at density 3 and a 300 px text give (1080 - 213
                                // - 300) / 2 = 283 px of travel each way.
                                int total_distance = ((DimensionUtils.getScreenWidth() - DimensionUtils.dip2px(App.Instance(), 71.04f)) - measuredWidth) / 2;
                                // An animator from an earlier bind of this view is cancelled
                                // first, so two animators never drive the same property.
                                if (tvVaildCode.getTag() instanceof ObjectAnimator) {
                                    ((ObjectAnimator) tvVaildCode.getTag()).cancel();
                                }
                                // The text moves from the centre to the left edge, back, to the
                                // right edge and back, taking 3000 ms per cycle at a linear pace
                                // and repeating without end until it is cancelled.
                                ObjectAnimator oa = ObjectAnimator.ofFloat(tvVaildCode, "translationX", 0, -total_distance, 0, total_distance, 0);
                                oa.setDuration(3000);
                                oa.setRepeatCount(ValueAnimator.INFINITE);
                                oa.setRepeatMode(ValueAnimator.RESTART);
                                tvVaildCode.setTag(oa);
                                oa.setInterpolator(new LinearInterpolator());
                                oa.start();
                            }
                        });
                    } else {
                        try {
                            ObjectAnimator oa = (ObjectAnimator) tvVaildCode.getTag();
                            if (oa != null) {
                                oa.cancel();
                            }
                        } catch (Exception e) {
                        }
                        tvVaildCode.setTranslationX(0);
                    }
                }
            }
        });
    }

    private Animation buildTranslationAnimation(int x, int y) {
        TranslateAnimation translateAnimation = new TranslateAnimation(x, y, 0, 0);
        return translateAnimation;
    }


    /**
     * A non-empty list replaces the contents and redraws every row. A null or empty list, as
     * judged by ValidateUtils.isNotEmptyList, leaves the current tickets and display as they are.
     */
    public void setPrintTickets(List<PrintTicket> printTickets) {
        if (ValidateUtils.isNotEmptyList(printTickets)) {
            mPrintTickets.clear();
            mPrintTickets.addAll(printTickets);
            //重新刷新。
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the value and does not notify. Rows drawn earlier update their route label on
     * their next bind, while the click handler reads the field when it fires.
     */
    public void setDayRouteTicketInfo(DayRouteTicketInfo mDayRouteTicketInfo) {
        this.mDayRouteTicketInfo = mDayRouteTicketInfo;
    }

    @Override
    public int getItemCount() {
        return mPrintTickets.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "szt" selects the SZT layout. Any other value, including null,
        // gives TYPE_NORMAL because the literal is the receiver of equals.
        String checkTicketType = mPrintTickets.get(position).checkTicketType;
        if ("szt".equals(checkTicketType)) {
            return TYPE_SZT;
        }
        return TYPE_NORMAL;
    }

    /**
     * update a PrintTicket
     *
     * @param ticketPrintEntity
     */
    public void notifyOpenTicketSuccess(PrintTicket ticketPrintEntity) {
        // Finds the first row whose ticketPrintId matches the updated ticket, swaps the new object
        // in at the same index, and scrolls to it. Rows with a null id are skipped, and an id that
        // matches nothing changes nothing.
        if (ticketPrintEntity == null) return;

        for (int i = 0; i < mPrintTickets.size(); i++) {
            String ticketPrintId = mPrintTickets.get(i).ticketPrintId;
            if (ticketPrintId != null) {
                if (ticketPrintId.equals(ticketPrintEntity.ticketPrintId)) {
                    //update recycle
                    mPrintTickets.remove(i);
                    // Remove and insert are announced separately, so the RecyclerView animates the
                    // row as replaced and rebinds it from the new object, which picks up its new
                    // status.
                    notifyItemRemoved(i);
                    mPrintTickets.add(i, ticketPrintEntity);
                    notifyItemInserted(i);
                    mRecyclerView.smoothScrollToPosition(i);
                    break;
                }
            }
        }
    }

    /**
     * 验票
     *
     * @param ticketPrintId
     */
    public void onOpenTicketFail(String ticketPrintId) {
        // Looks up the row for the failed ticket and resets its slide control so the user can try
        // again. findViewHolderForAdapterPosition only returns holders that are currently laid
        // out, so an off-screen row is not reset.
        for (int i = 0; i < mPrintTickets.size(); i++) {
            PrintTicket entity = mPrintTickets.get(i);
            if (entity != null && entity.ticketPrintId != null) {
                if (entity.ticketPrintId.equals(ticketPrintId)) {
                    RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof UserTicketHolder) {
                        ((UserTicketHolder) viewHolder).mValidareaSlideunlock.resetButton();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Moves the selection. Only the old and new rows are rebound, and through onBindViewHolder
     * that rebind starts or stops their code animation. Passing the current position does nothing.
     */
    public void setSelectItem(int position) {
        int i = currentSelectPosition;
        if (position != i) {
            currentSelectPosition = position;
            notifyItemChanged(i);
            notifyItemChanged(currentSelectPosition);
        }
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener onSelectedChangeListener) {
        mOnSelectedChangeListener = onSelectedChangeListener;
    }

    public void setOnItemEventListener(OnItemEventListener onItemEventListener) {
        mOnItemEventListener = onItemEventListener;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final PrintTicket ticket = mPrintTickets.get(position);
        if (holder instanceof UserTicketHolder) {
            final UserTicketHolder ticketHolder = (UserTicketHolder) holder;
            // Both branches call the listener. Unselecting matters as much as selecting, because a
            // recycled view may still carry an animator from another ticket.
            if (position == currentSelectPosition) {
                ticketHolder.itemView.setSelected(true);
                if (mOnSelectedChangeListener != null) {
                    mOnSelectedChangeListener.onSelectedChange(true, ticketHolder.itemView, ticket);
                }
            } else {
                ticketHolder.itemView.setSelected(false);
                if (mOnSelectedChangeListener != null) {
                    mOnSelectedChangeListener.onSelectedChange(false, ticketHolder.itemView, ticket);
                }
            }
            ticketHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemEventListener != null) {
                        mOnItemEventListener.onItemClick(ticketHolder.getAdapterPosition());
                    }
                }
            });
            ticketHolder.bindPrintTicket(ticket, position);
            // The listener is set again on every bind, so a recycled slider always forwards to
            // this adapter's current OnItemEventListener.
            SlideToUnlock slideToUnlock = ticketHolder.itemView.findViewById(R.id.adapter_user_ticket_validarea_slideunlock);
            slideToUnlock.setOnUnlockListener(new SlideToUnlock.OnUnlockListener() {
                @Override
                public void onSlideStart() {
                    if (mOnItemEventListener != null) {
                        mOnItemEventListener.onSlideStart();
                    }
                }

                @Override
                public void onUnlock() {
                    if (mOnItemEventListener != null) {
                        // The ticket is read from the list at unlock time using the row's current
                        // adapter position.
                        mOnItemEventListener.onUnlock(mPrintTickets.get(ticketHolder.getAdapterPosition()));
                    }
                }
            });
        } else if (holder instanceof UserTicketSZTHolder) {
            UserTicketSZTHolder sztHolder = (UserTicketSZTHolder) holder;
            sztHolder.bindSZTTicket(ticket, position);
            // SZT rows have no slider or code area. They only forward row clicks.
            sztHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemEventListener != null) {
                        mOnItemEventListener.onItemClick(sztHolder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout, and the two holders bind views by the ids found
        // in their own layout.
        if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_ticket, parent, false);
            return new UserTicketHolder(view);
        } else if (viewType == TYPE_SZT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_ticket_szt, parent, false);
            return new UserTicketSZTHolder(view);
        }
        return null;
    }


    /**
     * Holder for QR-code and verification-code tickets. bindPrintTicket sets every view's
     * visibility on each call because the holder is recycled across tickets of both check types.
     */
    public class UserTicketHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.adapter_user_ticket_ll_muti_bus)
        RelativeLayout mMutiBusContainer;
        @BindView(R.id.adapter_user_ticket_iv_tag_checked)
        ImageView mIvTagChecked;
        @BindView(R.id.adapter_user_ticket_tv_label_ticket_no)
        TextView mTvTicketNo;
        @BindView(R.id.adapter_user_ticket_tv_start_date)
        TextView mTvStartDate;
        @BindView(R.id.adapter_user_ticket_tv_start_time)
        TextView mTvStartTime;
        @BindView(R.id.adapter_user_ticket_tv_start_station)
        TextView mTvStartStation;
        @BindView(R.id.adapter_user_ticket_tv_end_station)
        TextView mTvEndStation;
        @BindView(R.id.adapter_user_ticket_tv_cost_time)
        TextView mTvCostTime;
        @BindView(R.id.adapter_user_ticket_tv_cost_mile)
        TextView mTvCostMile;
        @BindView(R.id.adapter_user_ticket_tv_ticket_num)
        TextView mTvTicketNum;
        @BindView(R.id.adapter_user_ticket_iv_flag_time)
        ImageView mIvFlagTime;
        @BindView(R.id.adapter_user_ticket_rl_single_bus)
        RelativeLayout mSingleBusContainer;
        @BindView(R.id.adapter_user_ticket_tv_bus_no)
        TextView mTvBusNo;
        @BindView(R.id.adapter_user_ticket_tv_driver_name)
        TextView mTvDriverName;
        @BindView(R.id.adapter_user_ticket_iv_show_all_bus)
        ImageView mIvShowAllBus;
        @BindView(R.id.adapter_user_ticket_tv_bus_type)
        TextView mTvBusType;
        @BindView(R.id.adapter_user_ticket_rl_qrcode)
        RelativeLayout mContainerQRCode;
        @BindView(R.id.adapter_user_ticket_validarea_bg)
        View mValidareaBg;
        @BindView(R.id.adapter_user_ticket_validarea_slideunlock)
        SlideToUnlock mValidareaSlideunlock;
        @BindView(R.id.adapter_user_ticket_iv_qr_code)
        ImageView mIvQRCode;
        @BindView(R.id.adapter_user_ticket_validarea_tv_code)
        TextView mValidareaTvCode;
        @BindView(R.id.adapter_user_ticket_ll_text)
        LinearLayout mLlContainerText;
        @BindView(R.id.adapter_user_ticket_ll_share)
        LinearLayout mLlShareQRCode;
        @BindView(R.id.adapter_user_ticket_label_check_color_container)
        LinearLayout mLabelCheckColorContainer;
        @BindView(R.id.adapter_user_ticket_tv_valid_color)
        TextView mTvValidColor;
        @BindView(R.id.station_layout)
        RelativeLayout mStationLayout;
        @BindView(R.id.show_route)
        TextView mShowRoute;


        public UserTicketHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the shared route, station, time, bus and status views, then branches on
         * checkTicketType. "identifycode" shows the text code area with its slider, "qrcode" shows
         * an asynchronously generated QR image and a share action, and any other value leaves both
         * areas as the previous bind left them.
         */
        public void bindPrintTicket(final PrintTicket ticket, int position) {
            if (mDayRouteTicketInfo == null) {
                mShowRoute.setVisibility(View.GONE);
            } else {
                mShowRoute.setVisibility(View.VISIBLE);
            }
            //线路图点击
            mStationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDayRouteTicketInfo != null) {
                        TicketLineDetailActivity.launch(mContext, mDayRouteTicketInfo, "from_route");
                    }
                }
            });

            //station
            RouteStation onStation = ticket.onStation;
            // Station names are only written when present, so a null station keeps whatever text
            // the view already had.
            if (onStation != null)
                mTvStartStation.setText(onStation.stationName);
            RouteStation offStation = ticket.offStation;
            if (offStation != null)
                mTvEndStation.setText(offStation.stationName);
            //costtime mile
            mTvCostTime.setText(StringUtils.getString(R.string.ticket_cost_time, String.valueOf(ticket.timeCost)));
            mTvCostMile.setText(StringUtils.getString(R.string.ticket_routh_length, ticket.getIntegerMileage()));
            //position
            String s = (position + 1) + "/" + mPrintTickets.size();
            SpannableString spannableString = new SpannableString(s);
            spannableString.setSpan(new RelativeSizeSpan(2f), 0, String.valueOf(position + 1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTicketNum.setText(spannableString);

            String ticketNum = ticket.ticketNum;
            if (ticketNum == null || ticketNum.isEmpty()) {
                mTvTicketNo.setText("");
            } else {
                mTvTicketNo.setText("No." + ticket.ticketNum);
            }
            mTvStartTime.setText(ticket.getStartTime());
            mTvStartDate.setText(ticket.getStartDate());
            //多车次
            List<DriverEntity> busDriverList = ticket.busDriverList;
            // Two or more drivers show a collapsed multi-bus chip that opens a popup, exactly one
            // shows that bus's number, driver and type inline, and none hides both containers.
            if (ValidateUtils.isNotEmptyList(busDriverList)) {
                if (busDriverList.size() > 1) {
                    mMutiBusContainer.setVisibility(View.VISIBLE);
                    mSingleBusContainer.setVisibility(View.GONE);
                    //点击展开车次信息。
                    mMutiBusContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //展开多车次信息
                            Context context = mIvShowAllBus.getContext();
                            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                            View contentView = layoutInflater.inflate(R.layout.pop_window_drivers, null, false);
                            PopupWindow popupWindow = new PopupWindow(context);
                            LinearLayout busNumContainer = (LinearLayout) contentView.findViewById(R.id.popwindow_drivers_bus_container);
                            View viewTriangle = contentView.findViewById(R.id.popwindow_drivers_triangle);
                            //重新设置三角的位置--指向车次号的中间
                            int triangleBorderSize = DimensionUtils.dip2px(context, 9.6f);
                            RelativeLayout.LayoutParams triangleLayoutParams = new RelativeLayout.LayoutParams(triangleBorderSize, triangleBorderSize);
                            triangleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            mMutiBusContainer.measure(0, 0);
                            int measureWidth = mMutiBusContainer.getMeasuredWidth();
                            // Places the popup's triangle so it points at the middle of the chip.
                            // Its right margin is half the chip's measured width, rounded with
                            // +0.5, plus two fixed dp offsets. Example: a measured width of 201 px
                            // gives 100.5 + 0.5, which is 101 px before the offsets.
                            triangleLayoutParams.rightMargin = (int) (((float) measureWidth / 2) + 0.5f) + DimensionUtils.dip2px(context, 16.32f) + DimensionUtils.dip2px(context, 4.3199997f);
                            viewTriangle.setLayoutParams(triangleLayoutParams);
                            // One padded rounded label per bus number. The 4 dp padding is also
                            // used as each label's margin on all four sides.
                            for (int i = 0; i < busDriverList.size(); i++) {
                                DriverEntity driverEntity = busDriverList.get(i);
                                TextView bus = new TextView(context);
                                bus.setText(driverEntity.busNo);
                                bus.setTextColor(context.getResources().getColor(R.color.text_white));
                                bus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_rect_gray_corner));
                                int padding = DimensionUtils.dip2px(context, 4f);
                                bus.setPadding(padding, padding, padding, padding);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.leftMargin = padding;
                                layoutParams.rightMargin = padding;
                                layoutParams.topMargin = padding;
                                layoutParams.bottomMargin = padding;
                                bus.setLayoutParams(layoutParams);
                                busNumContainer.addView(bus);
                            }
                            popupWindow.setContentView(contentView);

                            popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Focusable plus outside-touchable with a background drawable set lets
                            // a touch outside the popup dismiss it.
                            popupWindow.setFocusable(true);
                            popupWindow.setOutsideTouchable(true);
                            ColorDrawable dw = new ColorDrawable();
                            popupWindow.setBackgroundDrawable(dw);
                            popupWindow.showAsDropDown(mMutiBusContainer);
                        }
                    });
                } else {
                    mMutiBusContainer.setVisibility(View.GONE);
                    mSingleBusContainer.setVisibility(View.VISIBLE);
                    //bus
                    DriverEntity driverEntity = busDriverList.get(0);
                    mTvBusNo.setText(driverEntity.busNo);
                    mTvDriverName.setText(driverEntity.driver);
                    String busType = driverEntity.busType;
                    if (busType == null || busType.isEmpty()) {
                        mTvBusType.setText("");
                    } else {
                        // The "车型" prefix is added only when a bus type exists. Otherwise the view
                        // is cleared so a recycled row shows no stale type.
                        mTvBusType.setText("车型: " + driverEntity.busType);
                    }
                }
            } else {
                mMutiBusContainer.setVisibility(View.GONE);
                mSingleBusContainer.setVisibility(View.GONE);
            }
            //是否已经乘车
            if (ticket.isChecked()) {
                mIvTagChecked.setVisibility(View.VISIBLE);
            } else {
                mIvTagChecked.setVisibility(View.GONE);
            }
            //是否已经过期
            if (ticket.isTicketExpried()) {
                mIvFlagTime.setVisibility(View.VISIBLE);
            } else {
                mIvFlagTime.setVisibility(View.GONE);
            }
            //验证码验证
            if ("identifycode".equals(ticket.checkTicketType)) {
                mContainerQRCode.setVisibility(View.GONE);
                mLlContainerText.setVisibility(View.VISIBLE);
                // Unused tickets can still be opened by sliding unless they are expired, in which
                // case the slider is disabled and made invisible while keeping its space.
                // resetButton clears any half-finished slide left over from a recycled row.
                if ("unused".equals(ticket.status)) {//未开票
                    Drawable shapeDrawableByColor = getShapeDrawableByColor(CommonUtils.getColor(R.color.divider_gray));
                    mValidareaBg.setBackgroundDrawable(shapeDrawableByColor);
                    mValidareaTvCode.setText(StringUtils.getString(R.string.valid_area));
                    mValidareaTvCode.setTextColor(CommonUtils.getColor(R.color.valid_code_color_disable));

                    if (ticket.isTicketExpried()) {//过期
                        mValidareaSlideunlock.setCanSlide(false);
                        mValidareaSlideunlock.setVisibility(View.INVISIBLE);
                    } else {//未过期可用。
                        mValidareaSlideunlock.setCanSlide(true);
                        mValidareaSlideunlock.resetButton();
                        mValidareaSlideunlock.setVisibility(View.VISIBLE);
                        mValidareaSlideunlock.startUnlockAnimation();
                    }
                    mLabelCheckColorContainer.setVisibility(View.INVISIBLE);
                } else if ("opened".equals(ticket.status)) {//已开票
                    //slide消失
                    mLabelCheckColorContainer.setVisibility(View.VISIBLE);
                    mValidareaSlideunlock.setVisibility(View.GONE);
                    // Falls back to fully transparent when colorStr is missing or not a format
                    // Color.parseColor accepts, because any exception is swallowed here.
                    int color = Color.argb(0, 0, 0, 0);
                    try {
                        color = Color.parseColor(ticket.colorStr);
                    } catch (Exception e) {
                    }
                    mTvValidColor.setText(ticket.colorName);
                    mTvValidColor.setTextColor(color);
                    //颜色和验票码
                    mLabelCheckColorContainer.setVisibility(View.INVISIBLE);
                    mValidareaTvCode.setText(ticket.identifyCode);
                    mValidareaTvCode.setTextColor(Color.WHITE);
                    // Expired opened tickets keep their code text but switch to the grey
                    // background instead of the ticket colour.
                    if (!ticket.isTicketExpried()) {//未过期
                        Drawable shapeDrawableByColor = getShapeDrawableByColor(color);
                        mValidareaBg.setBackgroundDrawable(shapeDrawableByColor);
                    } else {//已过期
                        //灰色
                        Drawable shapeDrawableByColor = getShapeDrawableByColor(CommonUtils.getColor(R.color.divider_gray));
                        mValidareaBg.setBackgroundDrawable(shapeDrawableByColor);
                    }
                }
                View view1 = itemView.findViewById(R.id.adapter_user_ticket_tv_valid_part_1);
                view1.setVisibility(View.VISIBLE);
                View view2 = itemView.findViewById(R.id.adapter_user_ticket_tv_valid_part_2);
                view2.setVisibility(View.VISIBLE);
            } else if ("qrcode".equals(ticket.checkTicketType)) {//二维码验证
                mContainerQRCode.setVisibility(View.VISIBLE);
                mLlContainerText.setVisibility(View.GONE);
                // The text code area is hidden for QR tickets, so an animator left on it by an
                // earlier bind of this recycled view is stopped here.
                if (mValidareaTvCode.getTag() instanceof ObjectAnimator) {
                    ((ObjectAnimator) mValidareaTvCode.getTag()).cancel();
                }
                // The ticket is stored as the image view's tag before the worker starts. The
                // posted result checks it, so a QR finished after the view was rebound to another
                // ticket is thrown away instead of showing on the wrong row.
                mIvQRCode.setTag(ticket);

                // QR encoding and the pixel loop run on a new thread, and only the final
                // setImageDrawable is posted back to the UI thread. A null bitmap, from missing
                // data, no logged-in user or an encoding failure, becomes an empty ColorDrawable,
                // so the image is cleared rather than left stale.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The last argument is the version prefix that starts the encoded content.
                        Bitmap bitmap = genarateQRCode(ticket.QRCodeStr, ticket.ticketPrintId, ticket.linePlanId, ticket.ticketTime, "001");
                        final Drawable drawable;
                        if (bitmap == null) {
                            drawable = new ColorDrawable();
                        } else {
                            drawable = new BitmapDrawable(bitmap);
                        }
                        mIvQRCode.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIvQRCode.getTag() != ticket) {
                                    return;
                                }
                                mIvQRCode.setImageDrawable(drawable);
                            }
                        });
                    }
                });
                thread.start();
                mLlShareQRCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemEventListener != null) {
                            // Shares a snapshot of the whole ticket row taken from the view's
                            // drawing cache, not just the QR image.
                            itemView.setDrawingCacheEnabled(true);
                            itemView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
                            Bitmap bitmap = itemView.getDrawingCache();
                            mOnItemEventListener.onShareQRCodeClick(bitmap);
                        }
                    }
                });
                //是否显示分享按钮
                if (ticket.isChecked() || ticket.isTicketExpried()) {
                    mLlShareQRCode.setVisibility(View.GONE);
                } else {
                    mLlShareQRCode.setVisibility(View.VISIBLE);
                }

                // The two text parts that belong to the verification-code layout are hidden for QR
                // tickets and shown again in the identifycode branch, since the holder can be
                // reused for either type.
                View view1 = itemView.findViewById(R.id.adapter_user_ticket_tv_valid_part_1);
                view1.setVisibility(View.GONE);
                View view2 = itemView.findViewById(R.id.adapter_user_ticket_tv_valid_part_2);
                view2.setVisibility(View.GONE);
            }
        }

        /**
         * A new rounded rectangle with a 2.88 dp corner radius and the given fill colour is built
         * on each call, so backgrounds are never shared between rows.
         */
        private Drawable getShapeDrawableByColor(int color) {
            GradientDrawable normal = new GradientDrawable();
            normal.setColor(color);
            normal.setCornerRadius(DimensionUtils.dip2px(App.Instance(), 2.88f));
            return normal;
        }

        /**
         * The TreeMap orders the keys by natural String order, uppercase before lowercase, so
         * "Date", "QRCode", "linePlanId", "phoneNum" and "ticketPrintId" always reach
         * CommonUtils.createLinkString in that order whatever order they were put in. The joined
         * string is then passed to MD5.md5Sting.
         */
        private String getQRCodeSignStr(String phoneNum, String ticketPrintId, String QRCode, String linePlanId, String date) {
            Map<String, String> params = new TreeMap<>();
            params.put("phoneNum", phoneNum);
            params.put("ticketPrintId", ticketPrintId);
            params.put("QRCode", QRCode);
            params.put("linePlanId", linePlanId);
            params.put("Date", date);
            return MD5.md5Sting(false, CommonUtils.createLinkString(params));
        }

        /**
         * Returns null, with no bitmap, when QRCodeStr is empty or no user is logged in. Otherwise
         * it signs the ticket fields, joins version, phone number, signature, print id and QR
         * string into the content, encodes it as a QR code at least 131.52 dp square, trims the
         * white border and paints black and white pixels.
         */
        private Bitmap genarateQRCode(String QRCodeStr, String ticketPrintId, String linePlanId, String ticketTime, String ver) {
            int minSideLength = DimensionUtils.dip2px(App.Instance(), 131.52f);
            if (ValidateUtils.isEmptyText(QRCodeStr)) return null;
            if (!UserKeeper.getInstance().isLogin()) return null;
            String phoneNum = null;
            String date;
            // Only the first 10 characters of ticketTime are signed, so "yyyy-MM-dd HH:mm" becomes
            // "yyyy-MM-dd". If ticketTime is shorter or null, substring throws and the whole value
            // is used instead, and a phone number still null after the exception becomes an empty
            // string.
            try {
                phoneNum = UserKeeper.getInstance().getPhoneNum();
                //只取日期部分
                date = ticketTime.substring(0, 10);
            } catch (Exception e) {
                if (phoneNum == null) phoneNum = "";
                date = ticketTime;
            }
            String signStr = getQRCodeSignStr(phoneNum, ticketPrintId, QRCodeStr, linePlanId, date);
            // Content order is fixed: ver, phoneNum, signStr, ticketPrintId, then QRCodeStr.
            String QRContent = ver + phoneNum + signStr + ticketPrintId + QRCodeStr;

            try {
                Hashtable hints = new Hashtable();
                // UTF-8 is requested so any non-ASCII characters in the content encode
                // consistently.
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置字符编码
                QRCodeWriter writer = new QRCodeWriter();
                BitMatrix reMatrix = writer.encode(QRContent, BarcodeFormat.QR_CODE, minSideLength, minSideLength, hints);
                BitMatrix matrix = deleteWhite(reMatrix);
                int width = matrix.getWidth();
                int height = matrix.getHeight();
                int[] pixels = new int[width * height];
                // Copies the matrix into a row-major ARGB array, index y * width + x, with opaque
                // black for set modules and opaque white for the rest, then writes it into a new
                // ARGB_8888 bitmap in one setPixels call.
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;
                        } else {
                            pixels[y * width + x] = 0xffffffff;
                        }

                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                return bitmap;
            } catch (WriterException e) {
            }
            return null;
        }

        /**
         * BitMatrix 为编码的数值矩阵，
         * 因此需要对二维码的空白边进行删除，如果不删除那么生成的二维码就会
         * 带有白色的外边。
         *
         * @param matrix
         * @return 进行边界去除的BitMatrix
         */
        private BitMatrix deleteWhite(BitMatrix matrix) {
            // getEnclosingRectangle gives left, top, width and height of the set modules. The copy
            // is width + 1 by height + 1 and reads from the source offset by left and top.
            // Example: {10, 10, 100, 100} yields a 101 x 101 matrix read from source columns and
            // rows 10 to 110.
            int[] rec = matrix.getEnclosingRectangle();
            int resWidth = rec[2] + 1;
            int resHeight = rec[3] + 1;

            BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
            // A new BitMatrix starts all unset. Only the set bits are copied across, so unset
            // source modules stay white.
            resMatrix.clear();
            for (int i = 0; i < resWidth; i++) {
                for (int j = 0; j < resHeight; j++) {
                    if (matrix.get(i + rec[0], j + rec[1])) {
                        resMatrix.set(i, j);
                    }
                }
            }
            return resMatrix;
        }

    }

    /**
     * Holder for "szt" tickets. It shares the route, station, time, bus and status binding with
     * UserTicketHolder but has no verification area, and instead shows a date and a row of card
     * numbers.
     */
    public class UserTicketSZTHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.adapter_user_ticket_tv_label_ticket_no)
        TextView mTvTicketNo;
        @BindView(R.id.adapter_user_ticket_tv_start_date)
        TextView mTvStartDate;
        @BindView(R.id.adapter_user_ticket_tv_start_time)
        TextView mTvStartTime;
        @BindView(R.id.adapter_user_ticket_tv_start_station)
        TextView mTvStartStation;
        @BindView(R.id.adapter_user_ticket_tv_end_station)
        TextView mTvEndStation;
        @BindView(R.id.adapter_user_ticket_tv_cost_time)
        TextView mTvCostTime;
        @BindView(R.id.adapter_user_ticket_tv_cost_mile)
        TextView mTvCostMile;
        @BindView(R.id.adapter_user_ticket_tv_ticket_num)
        TextView mTvTicketNum;
        @BindView(R.id.adapter_user_ticket_iv_flag_time)
        ImageView mIvFlagTime;
        @BindView(R.id.adapter_user_ticket_rl_single_bus)
        RelativeLayout mRlSingleBus;
        @BindView(R.id.adapter_user_ticket_tv_bus_no)
        TextView mTvBusNo;
        @BindView(R.id.adapter_user_ticket_tv_driver_name)
        TextView mTvDriverName;
        @BindView(R.id.adapter_user_ticket_iv_show_all_bus)
        ImageView mIvShowAllBus;
        @BindView(R.id.adapter_user_ticket_tv_bus_type)
        TextView mTvBusType;
        @BindView(R.id.adapter_user_ticket_ll_muti_bus)
        RelativeLayout mLlMutiBus;
        @BindView(R.id.adapter_user_ticket_szt_date)
        TextView mTvSZTDate;
        @BindView(R.id.adapter_user_ticket_iv_tag_checked)
        ImageView mIvTagChecked;
        @BindView(R.id.adapter_user_ticket_szt_card_num)
        LinearLayout mLLSZTCardNumContainer;
        @BindView(R.id.station_layout)
        RelativeLayout mStationLayout;
        @BindView(R.id.show_route)
        TextView mShowRoute;

        public UserTicketSZTHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Binding goes in the same order as bindPrintTicket up to the status flags, then writes
         * the month.day label and rebuilds the card-number strip from SZTCardList.
         */
        public void bindSZTTicket(PrintTicket ticket, int position) {
            if (mDayRouteTicketInfo == null) {
                mShowRoute.setVisibility(View.GONE);
            } else {
                mShowRoute.setVisibility(View.VISIBLE);
            }
            //线路图点击
            mStationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDayRouteTicketInfo != null) {
                        TicketLineDetailActivity.launch(mContext, mDayRouteTicketInfo, "from_route");
                    }
                }
            });
            //station
            RouteStation onStation = ticket.onStation;
            if (onStation != null)
                mTvStartStation.setText(onStation.stationName);
            RouteStation offStation = ticket.offStation;
            if (offStation != null)
                mTvEndStation.setText(offStation.stationName);
            //costtime mile
            mTvCostTime.setText(StringUtils.getString(R.string.ticket_cost_time, String.valueOf(ticket.timeCost)));
            mTvCostMile.setText(StringUtils.getString(R.string.ticket_routh_length, ticket.getIntegerMileage()));
            //position

            String s = (position + 1) + "/" + mPrintTickets.size();
            SpannableString spannableString = new SpannableString(s);
            spannableString.setSpan(new RelativeSizeSpan(2f), 0, String.valueOf(position + 1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTicketNum.setText(spannableString);
            mTvTicketNum.setSelected(true);

            String ticketNum = ticket.ticketNum;
            if (ticketNum == null || ticketNum.isEmpty()) {
                mTvTicketNo.setText("");
            } else {
                mTvTicketNo.setText("No." + ticket.ticketNum);
            }
            mTvStartTime.setText(ticket.getStartTime());
            mTvStartDate.setText(ticket.getStartDate());
            //多车次
            final List<DriverEntity> busDriverList = ticket.busDriverList;
            // Same three-way bus display as the normal holder: a popup chip for two or more
            // drivers, inline details for one, and both hidden for none.
            if (ValidateUtils.isNotEmptyList(busDriverList)) {
                if (busDriverList.size() > 1) {
                    mLlMutiBus.setVisibility(View.VISIBLE);
                    mRlSingleBus.setVisibility(View.GONE);
                    //点击展开车次信息。
                    mLlMutiBus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Context context = mIvShowAllBus.getContext();
                            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View contentView = layoutInflater.inflate(R.layout.pop_window_drivers, null, false);
                            PopupWindow popupWindow = new PopupWindow(context);
                            LinearLayout busNumContainer = (LinearLayout) contentView.findViewById(R.id.popwindow_drivers_bus_container);
                            View viewTriangle = contentView.findViewById(R.id.popwindow_drivers_triangle);
                            //重新设置三角的位置--指向车次号的中间
                            int triangleBorderSize = DimensionUtils.dip2px(context, 9.6f);
                            RelativeLayout.LayoutParams triangleLayoutParams = new RelativeLayout.LayoutParams(triangleBorderSize, triangleBorderSize);
                            triangleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            mLlMutiBus.measure(0, 0);
                            int measureWidth = mLlMutiBus.getMeasuredWidth();
                            // Same triangle placement as the normal holder: half the chip's
                            // measured width, rounded, plus the same two fixed dp offsets.
                            triangleLayoutParams.rightMargin = (int) (((float) measureWidth / 2) + 0.5f) + DimensionUtils.dip2px(context, 16.32f) + DimensionUtils.dip2px(context, 4.3199997f);
                            viewTriangle.setLayoutParams(triangleLayoutParams);
                            for (int i = 0; i < busDriverList.size(); i++) {
                                DriverEntity driverEntity = busDriverList.get(i);
                                TextView bus = new TextView(context);
                                bus.setText(driverEntity.busNo);
                                bus.setTextColor(context.getResources().getColor(R.color.text_white));
                                bus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_rect_gray_corner));
                                int padding = DimensionUtils.dip2px(context, 4f);
                                bus.setPadding(padding, padding, padding, padding);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.leftMargin = padding;
                                layoutParams.rightMargin = padding;
                                layoutParams.topMargin = padding;
                                layoutParams.bottomMargin = padding;
                                bus.setLayoutParams(layoutParams);
                                busNumContainer.addView(bus);
                            }
                            popupWindow.setContentView(contentView);

                            popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setFocusable(true);
                            popupWindow.setOutsideTouchable(true);
                            ColorDrawable dw = new ColorDrawable();
                            popupWindow.setBackgroundDrawable(dw);
                            popupWindow.showAsDropDown(mLlMutiBus);
                        }
                    });
                } else {
                    mLlMutiBus.setVisibility(View.GONE);
                    mRlSingleBus.setVisibility(View.VISIBLE);
                    //bus
                    DriverEntity driverEntity = busDriverList.get(0);
                    mTvBusNo.setText(driverEntity.busNo);
                    mTvDriverName.setText(driverEntity.driver);
                    String busType = driverEntity.busType;
                    if (busType == null || busType.isEmpty()) {
                        mTvBusType.setText("");
                    } else {
                        mTvBusType.setText("车型: " + driverEntity.busType);
                    }
                }
            } else {
                mLlMutiBus.setVisibility(View.GONE);
                mRlSingleBus.setVisibility(View.GONE);
            }
            //是否已经乘车
            if (ticket.isChecked()) {
                mIvTagChecked.setVisibility(View.VISIBLE);
            } else {
                mIvTagChecked.setVisibility(View.GONE);
            }
            //是否已经过期
            if (ticket.isTicketExpried()) {
                mIvFlagTime.setVisibility(View.VISIBLE);
            } else {
                mIvFlagTime.setVisibility(View.GONE);
            }
            //日期
            mTvSZTDate.setText(ticket.getMonth() + "." + ticket.getDayStr());
            List<String> sztCardList = ticket.SZTCardList;
            final Context context = itemView.getContext();
            // The strip is cleared on every bind because the holder is recycled. Otherwise card
            // views from an earlier ticket would pile up.
            mLLSZTCardNumContainer.removeAllViews();
            if (ValidateUtils.isNotEmptyList(sztCardList)) {
                // Each card gets an equal-weight centred TextView, with a 1 px divider, inset 2 dp
                // top and bottom, placed before every card but the first. Example: three cards
                // give five children, text, divider, text, divider, text.
                for (int i = 0; i < sztCardList.size(); i++) {
                    if (i != 0) {
                        View divider = new View(context);
                        LinearLayout.LayoutParams dividerLP = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                        dividerLP.topMargin = DimensionUtils.dip2px(context, 2f);
                        dividerLP.bottomMargin = DimensionUtils.dip2px(context, 2f);
                        divider.setLayoutParams(dividerLP);
                        divider.setBackgroundColor(context.getResources().getColor(R.color.new_text_primary_black));
                        mLLSZTCardNumContainer.addView(divider);
                    }
                    TextView textView = new TextView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.weight = 1f;
                    textView.setLayoutParams(layoutParams);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                    textView.setTextColor(context.getResources().getColor(R.color.new_text_primary_black));
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(sztCardList.get(i));
                    mLLSZTCardNumContainer.addView(textView);
                }
            }
        }

    }


    /**
     * Callbacks the host screen registers through setOnItemEventListener. Every call site checks
     * for null, so running without a listener is allowed.
     */
    public interface OnItemEventListener {
        /**
         * Fired when the user begins dragging a verification-code ticket's slider.
         */
        void onSlideStart();

        /**
         * Fired when a slide completes, with the ticket at the row's current adapter position. The
         * host is expected to open the ticket and report back through notifyOpenTicketSuccess or
         * onOpenTicketFail.
         */
        void onUnlock(PrintTicket ticketPrintEntity);

        /**
         * Receives the row snapshot taken from the item view's drawing cache when the share area
         * is tapped.
         */
        void onShareQRCodeClick(Bitmap bitmap);

        /**
         * Receives the row's adapter position at click time, from both holder types.
         */
        void onItemClick(int adapterPosition);
    }

    /**
     * Internal hook that onBindViewHolder calls on every bind with the row's selected state. The
     * constructor installs the only implementation, which drives the verification-code animation.
     */
    private interface OnSelectedChangeListener {
        void onSelectedChange(boolean isSelected, View itemView, PrintTicket ticket);
    }
}
