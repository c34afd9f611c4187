/*
 * Feeds a RecyclerView with the user's printed bus tickets, one card per ticket, from an in-memory
 * list that setTickets replaces and updateTicket patches by ticketPrintId. Binding runs in two
 * layers. bindHolder applies the selected-or-not style through the SelectionStyler and wires item
 * clicks and slide-to-unlock to the OnTicketActionListener, then the holder's bindTicket fills the
 * route, driver and check-area views. Identify-type tickets show a text code with a slide control,
 * while QR-type tickets get a code image encoded on a background thread and posted back to the
 * view. selectedPosition is the state shared by binding and selection changes.
 */
package net.welnobex.ydbus.module.riding.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import net.welnobex.model.entity.DriverEntity;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.YdBusApplication;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.util.BitmapUtils;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.util.security.SignatureUtils;
import net.welnobex.ydbus.widget.SlideToUnlock;

public class UserTicketAdapter extends RecyclerView.Adapter<UserTicketAdapter.UserTicketHolder> {
    @Override
    public void onBindViewHolder(UserTicketHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public UserTicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Replaces the whole list and redraws every row, but only when StringUtils.isNotEmpty accepts
     * the list. Otherwise the current tickets stay on screen unchanged. selectedPosition is kept
     * as it was in both cases.
     */
    public void setTickets(List<PrintTicket> printTickets) {
        if (StringUtils.isNotEmpty(printTickets)) {
            tickets.clear();
            tickets.addAll(printTickets);
            notifyDataSetChanged();
        }
    }

    /**
     * Callbacks to the hosting screen. Every call site checks for a listener first, so events are
     * silently dropped until setListener is called.
     */
    public interface OnTicketActionListener {
        void onTicketUnlocked(PrintTicket ticket);

        void onQrCodeShare(Bitmap bitmap);

        void onUnlockStart();

        void onItemClick(int position);
    }

    /**
     * Hook run on every bind with whether the row is the selected one. The constructor installs
     * the only implementation shown, which animates the identify code.
     */
    private interface SelectionStyler {
        void applyStyle(boolean selected, View view, PrintTicket ticket);
    }

    private SelectionStyler selectionCallback;

    private OnTicketActionListener listener;
    /**
     * Backing list for getItemCount and every position lookup; each position passed to a notify
     * call is an index into it.
     */
    private LinkedList<PrintTicket> tickets = new LinkedList<>();
    /**
     * Index of the highlighted row, starting at the first ticket. It is an index, not an id, so
     * after the list changes it refers to whatever ticket now sits there.
     */
    private int selectedPosition = 0;
    /**
     * Kept so updateTicket can scroll, and so resetUnlockState can look up a live holder by
     * position.
     */
    private RecyclerView recyclerView;

    public UserTicketAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Only identify-type tickets are styled. For a selected, opened and unexpired ticket, the
        // code text sways left and right. Every other case cancels any running sway and puts the
        // text back, which matters because a recycled view keeps the translation and animator tag
        // from the row it showed before.
        setSelectionCallback(new SelectionStyler() {
            @Override
            public void applyStyle(boolean selected, View view, PrintTicket ticket) {
                if (view != null && ticket != null && PrintTicket.CHECKTICKETTYPE_IDENTIFY.equals(ticket.checkTicketType)) {
                    final TextView tv_code = (TextView) view.findViewById(R.id.adapter_user_ticket_validarea_tv_code);
                    final FrameLayout valid_area = (FrameLayout) view.findViewById(R.id.adapter_user_ticket_fl_valid_area);

                    if (selected && ticket.isOpened() && !ticket.isTicketExpried()) {
                        // Posted, so the measurement and the animation run from the view's message
                        // queue after the current bind rather than inside it.
                        tv_code.post(new Runnable() {
                            @Override
                            public void run() {
                                // Measuring with zero specs, which means unspecified, gives the
                                // text's full natural width whatever its current layout bounds
                                // are.
                                tv_code.measure(0, 0);
                                int textWidth = tv_code.getMeasuredWidth();
                                int screenWidth = DensityUtils.getScreenWidth();
                                int bg_padding = DensityUtils.dp2px(YdBusApplication.getInstance(), 35.52f * 2);
                                // The offset is half the free width beside the text inside the
                                // padded background. For example, a 1080 px screen, 213 px of
                                // padding and 300 px of text give (1080 - 213 - 300) / 2 = 283 px
                                // each way.
                                final int offset = (screenWidth - bg_padding - textWidth) / 2;

                                // A previous animator is kept in the view's tag. Cancelling it
                                // first stops two animations from fighting over translationX when
                                // the row is rebound.
                                if (tv_code.getTag() instanceof ObjectAnimator) {
                                    ((ObjectAnimator) tv_code.getTag()).cancel();
                                }
                                // Keyframes 0, -offset, 0, offset, 0 over 3 seconds with a linear
                                // interpolator give four equal 750 ms legs. RESTART repeats from
                                // 0, so the loop has no jump.
                                ObjectAnimator animator = ObjectAnimator.ofFloat(tv_code, "translationX", 0, -offset, 0, offset, 0);
                                animator.setDuration(3 * 1000);
                                animator.setRepeatCount(ObjectAnimator.INFINITE);
                                animator.setRepeatMode(ObjectAnimator.RESTART);
                                // Stored in the tag so that the else branch below, the QR branch
                                // of bindTicket and the next bind can all find it and cancel it.
                                tv_code.setTag(animator);
                                animator.setInterpolator(new LinearInterpolator());
                                animator.start();
                            }
                        });
                    } else {
                        // The cast sits inside a try because the tag could hold some other object.
                        // In that case nothing is cancelled, but the translation is still reset
                        // below.
                        try {
                            ObjectAnimator animator = (ObjectAnimator) tv_code.getTag();
                            if (animator != null) {
                                animator.cancel();
                            }
                        } catch (Exception e) {
                        }
                        tv_code.setTranslationX(0);
                    }
                }
            }
        });
    }

    /**
     * Setting null turns selection styling off, because bindHolder checks for null before each
     * call.
     */
    public void setSelectionCallback(SelectionStyler selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    public void setListener(OnTicketActionListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps in the given copy of the ticket whose ticketPrintId matches, at the same index, then
     * scrolls there. Only the first match is replaced, list entries with a null id never match,
     * and a ticket that is not in the list changes nothing.
     */
    public void updateTicket(PrintTicket ticket) {
        if (ticket != null) {

        } else {
            return;
        }

        for (int i = 0; i < tickets.size(); i++) {
            PrintTicket item = tickets.get(i);
            if (item.ticketPrintId != null && item.ticketPrintId.equals(ticket.ticketPrintId)) {
                //update entity
                tickets.remove(i);
                // The removal and the insertion are each notified right after their own list edit,
                // so the item count the RecyclerView sees always matches the list.
                notifyItemRemoved(i);
                tickets.add(i, ticket);
                notifyItemInserted(i);
                recyclerView.scrollToPosition(i);
                break;
            }
        }
    }

    /**
     * Moves the slide control of the ticket with this id back to its start. Only a holder the
     * RecyclerView currently has for that position is touched. If the row is not laid out, the
     * lookup returns null and nothing happens; the next bind of an unused, unexpired ticket calls
     * resetButton anyway.
     */
    public void resetUnlockState(String ticketId) {
        int size = tickets.size();
        for (int i = 0; i < size; i++) {
            PrintTicket item = tickets.get(i);
            if (null != item) {
                if (null != item.ticketPrintId) {
                    if (item.ticketPrintId.equals(ticketId)) {
                        UserTicketHolder holder = (UserTicketHolder) recyclerView.findViewHolderForAdapterPosition(i);
                        if (holder != null) {
                            holder.mValidareaSlideunlock.resetButton();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Moves the highlight and notifies both the old row and the new row, so each is rebound with
     * its new selected flag; passing the current position does nothing. For example, going from 0
     * to 2 rebinds rows 0 and 2, stopping the sway on row 0 and starting it on row 2 if their
     * tickets qualify.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition != this.selectedPosition) {
            int old = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            notifyItemChanged(old);
            notifyItemChanged(this.selectedPosition);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Inflated with attachToRoot false because the RecyclerView attaches the item itself; passing
     * the parent still lets the layout root's own layout parameters apply.
     */
    public UserTicketHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_ticket, parent, false);
        UserTicketHolder holder = new UserTicketHolder(view);
        return holder;
    }

    public void bindHolder(final UserTicketHolder holder, int position) {
        final PrintTicket ticket = tickets.get(position);
        // The selected state is set both on the item view, for state-based drawables, and through
        // the styler. Both branches run on every bind because a recycled view keeps the previous
        // row's state.
        if (position == selectedPosition) {
            holder.itemView.setSelected(true);
            if (selectionCallback != null) {
                selectionCallback.applyStyle(true, holder.itemView, ticket);
            }
        } else {
            holder.itemView.setSelected(false);
            if (selectionCallback != null) {
                selectionCallback.applyStyle(false, holder.itemView, ticket);
            }
        }

        // The listener gets the holder's adapter position at click time, which can differ from the
        // position at bind time once rows are inserted or removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

        // The unlock listener below is set on every bind, replacing the one left from the row this
        // view showed before.
        holder.bindTicket(ticket, position);

        SlideToUnlock slideToUnlock = (SlideToUnlock) holder.itemView.findViewById(R.id.adapter_user_ticket_validarea_slideunlock);
        slideToUnlock.setOnUnlockListener(new SlideToUnlock.OnUnlockListener() {
            @Override
            public void onSlideStart() {
                if (listener != null) {
                    listener.onUnlockStart();
                }
            }

            @Override
            public void onUnlock() {
                if (listener != null) {
                    // The ticket is read from the list by the current adapter position when the
                    // slide finishes, so the listener receives whatever ticket now occupies this
                    // row.
                    listener.onTicketUnlocked(tickets.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * A non-static inner class, so bindTicket can read the adapter's ticket count and its
     * listener.
     */
    public class UserTicketHolder extends RecyclerView.ViewHolder {
        //ticket intro columns
        @Bind(R.id.adapter_user_ticket_tv_start_station)
        TextView mTvStartStation;
        @Bind(R.id.adapter_user_ticket_tv_cost_time)
        TextView mTvCostTime;
        @Bind(R.id.adapter_user_ticket_tv_cost_mile)
        TextView mTvCostMile;
        @Bind(R.id.adapter_user_ticket_tv_end_station)
        TextView mTvEndStation;
        @Bind(R.id.adapter_user_ticket_tv_ticket_num)
        TextView mTvTicketNum;
        @Bind(R.id.adapter_user_ticket_tv_label_ticket_no)
        TextView mTvTicketNo;
        @Bind(R.id.adapter_user_ticket_tv_start_time)
        TextView mTvStartTime;
        @Bind(R.id.adapter_user_ticket_tv_start_date)
        TextView mTvStartDate;
        //end columns

        //driver intro columns
        @Bind(R.id.adapter_user_ticket_tv_bus_no)
        TextView mTvBusNo;
        @Bind(R.id.adapter_user_ticket_tv_bus_type)
        TextView mTvBusType;
        @Bind(R.id.adapter_user_ticket_tv_driver_name)
        TextView mTvDriverName;
        @Bind(R.id.adapter_user_ticket_iv_show_all_bus)
        ImageView mIvShowAllBus;
        //end

        //valid area columns
        @Bind(R.id.adapter_user_ticket_tv_valid_color)
        TextView mTvValidColor;
        @Bind(R.id.adapter_user_ticket_label_check_color_container)
        LinearLayout mLabelCheckColorContainer;
        @Bind(R.id.adapter_user_ticket_validarea_bg)
        View mValidareaBg;
        @Bind(R.id.adapter_user_ticket_validarea_tv_code)
        TextView mValidareaTvCode;
        @Bind(R.id.adapter_user_ticket_validarea_slideunlock)
        SlideToUnlock mValidareaSlideunlock;
        //end columns

        //flag column
        @Bind(R.id.adapter_user_ticket_iv_flag_time)
        ImageView mIvFlagTime;
        //end

        //other container
        @Bind(R.id.adapter_user_ticket_ll_muti_bus)
        RelativeLayout mMutiBusContainer;
        @Bind(R.id.adapter_user_ticket_rl_single_bus)
        RelativeLayout mSingleBusContainer;
        @Bind(R.id.adapter_user_ticket_rl_qrcode)
        RelativeLayout mContainerQRCode;
        @Bind(R.id.adapter_user_ticket_iv_qr_code)
        ImageView mIvQRCode;
        @Bind(R.id.adapter_user_ticket_iv_tag_checked)
        ImageView mIvTagChecked;
        @Bind(R.id.adapter_user_ticket_ll_share)
        LinearLayout mLlShareQRCode;
        @Bind(R.id.adapter_user_ticket_ll_text)
        LinearLayout mLlContainerText;
        //end

        public UserTicketHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @Bind fields here. Every field is required, so this
            // constructor fails if the inflated layout lacks any of the ids.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each branch sets the visibility of both the views it shows and the views it hides,
         * because this holder may have shown a ticket of a different type or status before.
         */
        public void bindTicket(final PrintTicket ticket, int positon) {
            //bind intro columns
            mTvStartStation.setText(ticket.startStationName);
            mTvEndStation.setText(ticket.endStationName);
            mTvCostTime.setText(FormatUtils.formatString(R.string.ticket_cost_time, String.valueOf(ticket.timeCost)));
            mTvCostMile.setText(FormatUtils.formatString(R.string.ticket_routh_length, ticket.getIntegerMileage()));

            // The counter shows the one-based position over the list size, with only the position
            // digits drawn at double size. For position 9 in a list of 12, the text is "10/12" and
            // the span covers its first two characters.
            String ticketNumStr = (positon + 1) + "/" + tickets.size();
            SpannableString spannableString = new SpannableString(ticketNumStr);
            spannableString.setSpan(new RelativeSizeSpan(2f), 0, String.valueOf((positon + 1)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTicketNum.setText(spannableString);

            // A null or empty ticketNum clears the text rather than showing a bare prefix, so a
            // recycled row does not keep the previous ticket's number.
            String ticketNo = (ticket.ticketNum == null || ticket.ticketNum.isEmpty()) ? "" : "No." + ticket.ticketNum;
            mTvTicketNo.setText(ticketNo);

            mTvStartTime.setText(ticket.getStartTime());
            mTvStartDate.setText(ticket.getStartDate());
            //end intro

            //bind driver info
            final List<DriverEntity> driveEntityList = ticket.busDriverList;
            // More than one driver shows the multi-bus container, which opens a popup when tapped.
            // Exactly one driver shows the bus number, driver and type directly. A list that
            // StringUtils.isNotEmpty rejects hides both containers.
            if (StringUtils.isNotEmpty(driveEntityList)) {
                if (driveEntityList.size() > 1) {
                    //muti driver
                    mMutiBusContainer.setVisibility(View.VISIBLE);
                    mSingleBusContainer.setVisibility(View.GONE);

                    // The popup content is inflated anew on every tap, so driver rows from earlier
                    // taps never pile up in it.
                    mMutiBusContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Context context = mIvShowAllBus.getContext();
                            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_window_drivers, null, false);
                            PopupWindow popupWindow = new PopupWindow(context);
                            LinearLayout align_right_container = (LinearLayout) view.findViewById(R.id.popwindow_drivers_bus_container);
                            View triangle = view.findViewById(R.id.popwindow_drivers_triangle);
                            int triangle_border = DensityUtils.dp2px(context, 9.6f);
                            RelativeLayout.LayoutParams triangle_params = new RelativeLayout.LayoutParams(triangle_border, triangle_border);
                            triangle_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            mMutiBusContainer.measure(0, 0);
                            // The right margin puts the triangle under the middle of the tapped
                            // container, plus two fixed dp offsets. Half the width is rounded half
                            // up: a measured width of 121 px gives (int)(60.5 + 0.5) = 61 px
                            // before the offsets are added.
                            int distance = (int) (mMutiBusContainer.getMeasuredWidth() / 2f + 0.5f) + DensityUtils.dp2px(context, 16.32f) + DensityUtils.dp2px(context, 4.3199997f);

                            triangle_params.rightMargin = distance;
                            triangle.setLayoutParams(triangle_params);
                            // Adds one padded, rounded gray label per driver entry, showing its
                            // bus number, in list order.
                            for (int i = 0; i < driveEntityList.size(); i++) {
                                DriverEntity entity = driveEntityList.get(i);
                                TextView tv_item = new TextView(context);
                                tv_item.setText(entity.busNo);
                                tv_item.setTextColor(context.getResources().getColor(R.color.text_white));
                                tv_item.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_rect_gray_corner));
                                int leftRight = DensityUtils.dp2px(context, 4f);
                                tv_item.setPadding(leftRight, leftRight, leftRight, leftRight);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.leftMargin = leftRight;
                                layoutParams.rightMargin = leftRight;
                                layoutParams.topMargin = leftRight;
                                layoutParams.bottomMargin = leftRight;
                                tv_item.setLayoutParams(layoutParams);
                                align_right_container.addView(tv_item);
                            }
                            popupWindow.setContentView(view);
                            // setWindowLayoutMode makes the window full width and as tall as its
                            // content, whatever the popup's own size fields say.
                            popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            popupWindow.setFocusable(true);
                            popupWindow.setOutsideTouchable(true);
                            // A non-null background, together with focusable and
                            // outside-touchable, lets a touch outside the popup or the back key
                            // close it.
                            popupWindow.setBackgroundDrawable(new ColorDrawable());
                            popupWindow.showAsDropDown(mMutiBusContainer);
                        }
                    });

                } else {
                    //single driver
                    mMutiBusContainer.setVisibility(View.GONE);
                    mSingleBusContainer.setVisibility(View.VISIBLE);
                    DriverEntity busDriver = driveEntityList.get(0);

                    mTvBusNo.setText(busDriver.busNo);
                    mTvDriverName.setText(busDriver.driver);

                    // A null or empty bus type shows nothing rather than a bare label prefix.
                    String busTypeStr = (busDriver.busType == null || busDriver.busType.isEmpty()) ? "" : "车型: " + busDriver.busType;
                    mTvBusType.setText(busTypeStr);
                }
            } else {
                mMutiBusContainer.setVisibility(View.GONE);
                mSingleBusContainer.setVisibility(View.GONE);
            }
            //end

            if (ticket.isChecked()) {
                mIvTagChecked.setVisibility(View.VISIBLE);
            } else {
                mIvTagChecked.setVisibility(View.GONE);
            }

            if (ticket.isTicketExpried()) {
                mIvFlagTime.setVisibility(View.VISIBLE);
            } else {
                mIvFlagTime.setVisibility(View.GONE);
            }

            //current item simple identify
            if (PrintTicket.CHECKTICKETTYPE_IDENTIFY.equals(ticket.checkTicketType)) {
                // Identify-type tickets show the text code area and hide the QR container. The
                // status then picks the look: an unused ticket shows a gray placeholder and the
                // slide control, and an opened ticket shows its identify code on its own color.
                mContainerQRCode.setVisibility(View.GONE);
                mLlContainerText.setVisibility(View.VISIBLE);

                if (PrintTicket.STATUS_UNUSED.equals(ticket.status)) {
                    //only on visible
                    Drawable validDrawable = makeRoundedDrawable(BitmapUtils.getColor(R.color.divider_gray));
                    mValidareaBg.setBackgroundDrawable(validDrawable);
                    mValidareaTvCode.setText(FormatUtils.formatString(R.string.valid_area));
                    mValidareaTvCode.setTextColor(BitmapUtils.getColor(R.color.valid_code_color_disable));

                    // An expired unused ticket keeps the slide control's layout space, since it is
                    // made INVISIBLE and not GONE, but the control cannot be slid. Otherwise the
                    // control is enabled, reset and animated, which also clears a half-finished
                    // slide left from this view's previous ticket.
                    if (ticket.isTicketExpried()) {
                        mValidareaSlideunlock.setCanSlide(false);
                        mValidareaSlideunlock.setVisibility(View.INVISIBLE);
                    } else {
                        mValidareaSlideunlock.setCanSlide(true);
                        mValidareaSlideunlock.resetButton();
                        mValidareaSlideunlock.setVisibility(View.VISIBLE);
                        mValidareaSlideunlock.startUnlockAnimation();
                    }

                    mLabelCheckColorContainer.setVisibility(View.INVISIBLE);

                } else if (PrintTicket.STATUS_OPENED.equals(ticket.status)) {
                    //other visible
                    //get local color and validate area bg
                    //temp
                    mLabelCheckColorContainer.setVisibility(View.VISIBLE);
                    mValidareaSlideunlock.setVisibility(View.GONE);
                    //end

                    int color = Color.argb(0, 0, 0, 0);
                    // The color starts fully transparent. If Color.parseColor throws on colorStr,
                    // that value is kept and the area is drawn with no visible fill.
                    try {
                        color = Color.parseColor(ticket.colorStr);
                    } catch (Exception e) {
                    }

                    //temp
                    mTvValidColor.setText(ticket.colorName);
                    mTvValidColor.setTextColor(color);
                    mLabelCheckColorContainer.setVisibility(View.INVISIBLE);
                    //end

                    mValidareaTvCode.setText(ticket.identifyCode);
                    mValidareaTvCode.setTextColor(Color.WHITE);

                    // An expired opened ticket falls back to the gray background, so only a live
                    // ticket shows its color.
                    if (!ticket.isTicketExpried()) {
                        Drawable validDrawable = makeRoundedDrawable(color);
                        mValidareaBg.setBackgroundDrawable(validDrawable);
                    } else {
                        Drawable validDrawable = makeRoundedDrawable(BitmapUtils.getColor(R.color.divider_gray));
                        mValidareaBg.setBackgroundDrawable(validDrawable);
                    }
                }

                itemView.findViewById(R.id.adapter_user_ticket_tv_valid_part_1).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.adapter_user_ticket_tv_valid_part_2).setVisibility(View.VISIBLE);
            } else if (PrintTicket.CHECKTICKETTYPE_QECODE.equals(ticket.checkTicketType)) {
                // QR-type tickets hide the text code area and show the code image instead.
                mContainerQRCode.setVisibility(View.VISIBLE);
                mLlContainerText.setVisibility(View.GONE);
                // Cancels a sway animator left on this view by an identify-type ticket it showed
                // before.
                if (mValidareaTvCode.getTag() instanceof ObjectAnimator) {
                    ((ObjectAnimator) mValidareaTvCode.getTag()).cancel();
                }
                // The tag records which ticket this image belongs to. The background result is
                // applied only if the tag still holds the same ticket object.
                mIvQRCode.setTag(ticket);

                //current item qr code identify create in thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Encoding runs off the main thread. A null result becomes an empty
                        // ColorDrawable, so the image is still replaced and a previous ticket's
                        // code is not left showing.
                        final Bitmap bitmap = createQrBitmap(ticket.QRCodeStr, ticket.ticketPrintId, ticket.linePlanId, ticket.ticketTime, "001");
                        final Drawable qrDrawable = bitmap == null ? new ColorDrawable() : new BitmapDrawable(bitmap);
                        mIvQRCode.post(new Runnable() {
                            @Override
                            public void run() {
                                // Compares against the tag set before the thread started. If the
                                // holder was rebound to another ticket in the meantime, this late
                                // result is dropped.
                                if (mIvQRCode.getTag() != ticket) {
                                    return;
                                }
                                mIvQRCode.setImageDrawable(qrDrawable);
                            }
                        });

                    }
                }).start();

                // Hands the listener a snapshot of the whole card, taken from the view's drawing
                // cache, but only when a listener is set.
                mLlShareQRCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            itemView.setDrawingCacheEnabled(true);
                            itemView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
                            Bitmap bitmap = itemView.getDrawingCache();
                            listener.onQrCodeShare(bitmap);
                        }
                    }
                });

                if (ticket.isChecked() || !ticket.isTicketExpried()) {
                    mLlShareQRCode.setVisibility(View.GONE);
                } else {
                    mLlShareQRCode.setVisibility(View.VISIBLE);
                }

                itemView.findViewById(R.id.adapter_user_ticket_tv_valid_part_1).setVisibility(View.GONE);
                itemView.findViewById(R.id.adapter_user_ticket_tv_valid_part_2).setVisibility(View.GONE);
            }
        }

        /**
         * Returns null when there is no QR code string or no user is logged in. Otherwise it
         * encodes a square code of 131.52 dp per side converted to pixels, trims the white margin
         * and paints the result black on white.
         */
        private Bitmap createQrBitmap(String QrCode, String ticketNO, String linePlanId, String TicketTime, String userNO) {
            int border = DensityUtils.dp2px(YdBusApplication.getInstance(), 131.52f);
            Bitmap bitmap = null;
            if (StringUtils.isEmpty(QrCode)) {
                return bitmap;
            }

            if (!UserManager.getInstance().isLogin()) {
                return bitmap;
            }

            String phoneNo = "";
            String tempTime;
            // If the login info or the substring throws, phoneNo keeps what was read (else empty)
            // and the full TicketTime is used. A null TicketTime therefore passes through as null.
            try {
                phoneNo = UserManager.getInstance().getLoginInfo().user.phoneNum;
                tempTime = TicketTime.substring(0, 10);
            } catch (Exception e) {
                tempTime = TicketTime;
            }
            // The content joins userNO and the phone number, then the signature over the sorted
            // fields, then the ticket id and the raw QR code, with no separators between them.
            String qr_id = (userNO + phoneNo) + buildQrContent(phoneNo, ticketNO, QrCode, linePlanId, tempTime) + ticketNO + QrCode;

            try {
                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
                //内容所使用字符集编码
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

                // The requested size is in pixels. The matrix is then cropped, so the final bitmap
                // is only as large as the part that holds the code.
                BitMatrix bitMatrix = new QRCodeWriter().encode(qr_id, BarcodeFormat.QR_CODE, border, border, hints);
                bitMatrix = cropMatrix(bitMatrix);
                int width = bitMatrix.getWidth();
                int height = bitMatrix.getHeight();
                int[] pixels = new int[width * height];

                // Fills row by row. In a 100-wide matrix, the module at x 3, y 2 goes to index 2 *
                // 100 + 3 = 203.
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;
                        } else {
                            pixels[y * width + x] = 0xffffffff;
                        }
                    }
                }

                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            } catch (WriterException e) {
                // Only encoding errors are caught here. They leave bitmap null, which the caller
                // turns into an empty drawable.
                e.printStackTrace();
            }

            return bitmap;
        }

        /**
         * Copies the set modules inside the matrix's enclosing rectangle into a new matrix whose
         * origin is that rectangle's top-left corner. This drops the white border that
         * QRCodeWriter draws around the code.
         */
        private BitMatrix cropMatrix(BitMatrix matrix) {
            int[] table = matrix.getEnclosingRectangle();
            int left = table[0];
            int top = table[1];
            int width = table[2] + 1;
            int height = table[3] + 1;

            BitMatrix lastBitMatrix = new BitMatrix(width, height);
            lastBitMatrix.clear();

            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    if (matrix.get(left + i, top + j)) {
                        lastBitMatrix.set(i, j);
                    }
                }
            }
            return lastBitMatrix;
        }

        /**
         * A TreeMap orders its keys by String order, so mapToString always gets the keys as Date,
         * QRCode, linePlanId, phoneNum, ticketPrintId, whatever the insertion order. Uppercase
         * letters sort before lowercase ones.
         */
        private String buildQrContent(String phoneNO, String ticketId, String qrCode, String linePlanId, String ticketTime) {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("phoneNum", phoneNO);
            params.put("ticketPrintId", ticketId);
            params.put("QRCode", qrCode);
            params.put("linePlanId", linePlanId);
            params.put("Date", ticketTime);

            return SignatureUtils.sign(false, BitmapUtils.mapToString(params));
        }


        /**
         * Builds a new drawable on each call, since each row sets its own color. The corner radius
         * is 2.88 dp converted to pixels.
         */
        private Drawable makeRoundedDrawable(int color) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(DensityUtils.dp2px(YdBusApplication.getInstance(), 2.88f));
            return drawable;
        }
    }
}
