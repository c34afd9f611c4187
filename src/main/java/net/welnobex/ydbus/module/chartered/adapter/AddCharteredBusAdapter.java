/*
 * Drives a charter request form in a RecyclerView: a header row, one or more charter rows and a
 * footer with add, invoice and submit controls. items only records each row's view type (0 head, 1
 * content, 2 foot). The entered data lives in each content holder's own Charter object. The
 * adapter records every holder it binds in holders and tracks the row being edited in
 * focusedHolder and focusPosition. The footer reads across all recorded holders to enable submit.
 * Place picks, calculation, invoice entry and submission are passed to an AddCharteredCallback.
 */
package net.welnobex.ydbus.module.chartered.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelStraightPicker;
import com.baidu.mapapi.search.core.PoiInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.Charter;
import net.welnobex.model.entity.Invoice;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.YdBusApplication;
import net.welnobex.ydbus.listener.SimpleTextWatcher;
import net.welnobex.ydbus.module.base.ListItem;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.ToastUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.widget.NumberPicker;

public class AddCharteredBusAdapter extends RecyclerView.Adapter {

    /**
     * The content holder that place results, the add-row check and deletion act on. A row's bind,
     * a click on it or typing in it sets this, so it follows the row last touched.
     */
    private RecyclerView.ViewHolder focusedHolder;
    /**
     * Adapter position of the focused content row. Adding a row inserts at focusPosition + 1 and
     * moves focus there. Deleting a row at or before it shifts it down by one.
     */
    private int focusPosition = 1;  // title and foot not had focus
    /**
     * One entry per row, in display order. An entry carries only its view type, which
     * getItemViewType returns.
     */
    private LinkedList<ListItem> items = new LinkedList<>();

    /**
     * 记录已绑定的holder,以便删除时移除holder
     */
    private List<RecyclerView.ViewHolder> holders = new ArrayList<>();

    /**
     * Receives place, calculate, invoice and submit events. Each call site checks it for null, so
     * the form runs without one.
     */
    private AddCharteredCallback listener;
    /**
     * The most recently bound footer holder. It is null until the footer row is bound and again
     * after reset, so every use from the content rows checks for null.
     */
    private AddCharteredFootHolder footHolder;

    /**
     * Delegates to the footer, so the footer row must have been bound since the last reset. The
     * result can be an invoice set earlier even while the toggle is off, because setInvoice(null)
     * keeps the stored value.
     */
    public Invoice getInvoice() {
        return footHolder.getInvoice();
    }

    /**
     * A non-null invoice is stored and selects the invoice toggle; null only deselects it. This
     * has the same binding precondition as getInvoice.
     */
    public void setInvoice(Invoice invoice) {
        footHolder.setInvoice(invoice);
    }

    /**
     * Rebuilds the starting shape: head, one content row and foot, with focus on position 1. Old
     * holders and the footer reference are dropped first. Each old holder carries its own Charter
     * data, and the add limit and submit read from holders.
     */
    public void reset() {
        holders.clear();
        this.footHolder = null;
        this.focusedHolder = null;
        focusPosition = 1;
        items.clear();
        HeadItem headItem = new HeadItem(0);
        ContentItem contentItem = new ContentItem(1);
        FootItem footItem = new FootItem(2);
        items.add(headItem);
        items.add(contentItem);
        items.add(footItem);
        // A full refresh makes RecyclerView bind the three rows again, which refills holders and
        // footHolder through onBindViewHolder.
        notifyDataSetChanged();
    }

    public void setListener(AddCharteredCallback listener) {
        this.listener = listener;
    }

    /**
     * Forwards a chosen start point to the focused charter row. When no content row holds focus,
     * the result is dropped.
     */
    public void setStartPlace(PoiInfo poiInfo) {
        if (focusedHolder != null && focusedHolder instanceof AddCharteredContentHolder) {
            ((AddCharteredContentHolder) focusedHolder).setStartPlace(poiInfo);
        }
    }

    /**
     * Same as setStartPlace, for the end point.
     */
    public void setEndPlace(PoiInfo tradeBean) {
        if (focusedHolder != null && focusedHolder instanceof AddCharteredContentHolder) {
            ((AddCharteredContentHolder) focusedHolder).setEndPlace(tradeBean);
        }
    }

    /**
     * viewType comes from the item's type field. 0, 1 and 2 map to the head, content and foot
     * layouts; any other value returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_charater_bus_head, parent, false);
                holder = new HeaderHolder(view);
                break;
            }
            case 1: {
                View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_charater_bus_content, parent, false);
                holder = new AddCharteredContentHolder(view);
                break;
            }
            case 2: {
                View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_charater_bus_foot, parent, false);
                holder = new AddCharteredFootHolder(view);
                break;
            }
        }

        return holder;
    }

    /**
     * Each holder is recorded once, however often it is bound. Its size drives the add limit and
     * the delete check.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 记录绑定过的holder,方便删除
        if (!holders.contains(holder)) {
            holders.add(holder);
        }

        // position is not used, because each row's content is kept by its holder. A content row's
        // init takes focus and sets its charter type back to trip. A footer bind replaces
        // footHolder and refreshes the submit button and the invoice toggle.
        if (holder instanceof AddCharteredContentHolder) {
            ((AddCharteredContentHolder) holder).init();
        } else if (holder instanceof AddCharteredFootHolder) {
            footHolder = ((AddCharteredFootHolder) holder);
            footHolder.init();
        }
    }

    @Override
    public int getItemCount() {
        // After reset this is 3. It is 0 when StringUtils.isNotEmpty rejects the list.
        if (StringUtils.isNotEmpty(items)) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The ListItem type doubles as the view type, which is why reset builds HeadItem,
        // ContentItem and FootItem with 0, 1 and 2.
        return items.get(position).type;
    }

    /**
     * Has no bound views or behavior. It still enters holders when bound, and both the add limit
     * and the delete check count it.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        HeaderHolder(View v) {
            super(v);
        }
    }

    /**
     * 包车信息内容
     */
    class AddCharteredContentHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener {
        /**
         * These fields are filled by ButterKnife.bind in the constructor. Their ids and types must
         * match the row layout.
         */
        @Bind(R.id.adapter_add_charter_tv_by_line_plan)
        TextView mTvByLinePlan;
        @Bind(R.id.adapter_add_charter_tv_by_day)
        TextView mTvByDay;
        @Bind(R.id.adapter_add_charter_tv_days)
        TextView mTvDays;
        @Bind(R.id.adapter_add_charter_et_start_place)
        TextView mEtStartPlace;
        @Bind(R.id.adapter_add_charter_et_end_place)
        TextView mEtEndPlace;
        @Bind(R.id.adapter_add_charter_et_start_time)
        TextView mEtStartTime;
        @Bind(R.id.adapter_add_charter_tv_people_count)
        EditText mTvPeopleCount;
        @Bind(R.id.adapter_add_charter_ll_people_count)
        LinearLayout mLlPeopleCount;
        @Bind(R.id.adapter_add_charter_tv_bus_count)
        EditText mTvBusCount;
        @Bind(R.id.adapter_add_charter_ll_bus_count)
        LinearLayout mLlBusCount;
        @Bind(R.id.adapter_add_charter_et_contact_name)
        EditText mEtContactName;
        @Bind(R.id.adapter_add_charter_et_contact_number)
        EditText mEtContactNumber;
        @Bind(R.id.adapter_add_charter_et_plus_info)
        TextView mEtPlusInfo;
        @Bind(R.id.adapter_add_charter_et_proper_money)
        TextView mEtProperMoney;
        @Bind(R.id.adapter_add_charter_ll_calc)
        LinearLayout mLlCalc;
        @Bind(R.id.adapter_add_charter_tv_delete)
        ImageView mTvDelete;

        /**
         * Per-row form data, kept by this holder for its whole life. The watchers, pickers and
         * place setters write into it; validate, isComplete and the footer's submit read it.
         */
        private Charter charter = new Charter();

        public Charter getCharter() {
            return charter;
        }

        /**
         * Counts start at 1 so a new row passes validate's count checks untouched. Watchers are
         * added here rather than in init: init runs on every bind, and adding a watcher each time
         * would stack duplicates.
         */
        AddCharteredContentHolder(View v) {
            super(v);
            charter.peopleNum = 1;
            charter.busNum = 1;

            ButterKnife.bind(this, v);
            addTextWatchers();
        }

        /**
         * Runs on every bind. It makes this row the focused one, sets the type back to trip and
         * sets click listeners. setOnClickListener replaces the previous listener, so repeating it
         * leaves one listener per view.
         */
        void init() {
            focusedHolder = this;
            updateCharterType(true, 0);

            mTvByLinePlan.setOnClickListener(this);
            mTvByDay.setOnClickListener(this);
            mEtStartTime.setOnClickListener(this);
            mEtStartPlace.setOnClickListener(this);
            mEtEndPlace.setOnClickListener(this);
            mEtPlusInfo.setOnClickListener(this);
            mLlCalc.setOnClickListener(this);
            mTvDelete.setOnClickListener(this);
        }

        /**
         * Each watcher copies its field into charter and marks this row as focused. Typing in a
         * row therefore makes it the target for place results and the add check.
         */
        private void addTextWatchers() {
            mTvPeopleCount.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    String value = editable.toString();
                    // Empty or non-numeric text keeps the previous count. Example: typing 12 gives
                    // 12; deleting one digit gives 1; deleting the last digit leaves peopleNum at
                    // 1.
                    if (value.length() > 0) {
                        try {
                            AddCharteredContentHolder.this.charter.peopleNum = Integer
                                    .parseInt
                                            (value);
                        } catch (Exception e) {
                        }
                    }

                    focusedHolder = AddCharteredContentHolder.this;
                }
            });

            mTvBusCount.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    String value = editable.toString();
                    if (value.length() > 0) {
                        try {
                            // Same rule as the people count: empty or unparsable text leaves
                            // busNum unchanged.
                            AddCharteredContentHolder.this.charter.busNum = Integer.parseInt(value);
                        } catch (Exception e) {
                        }
                    }

                    focusedHolder = AddCharteredContentHolder.this;
                }
            });

            mEtContactName.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    AddCharteredContentHolder.this.charter.contactName = editable.toString();
                    // The contact name counts toward isComplete, so the submit button state is
                    // recomputed on each change.
                    if (footHolder != null) {
                        footHolder.updateSubmitState();
                    }
                    focusedHolder = AddCharteredContentHolder.this;
                }
            });

            mEtContactNumber.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    String mobile = editable.toString();
                    // 验证手机号
                    if (StringUtils.isMobile(mobile)) {
                        // The number shows red while StringUtils.isMobile rejects it, but it is
                        // stored either way. validate and isComplete apply the same mobile check
                        // later.
                        mEtContactNumber.setTextColor(mEtContactNumber.getContext()
                                .getResources().getColor(R.color.new_text_gray));
                    } else {
                        mEtContactNumber.setTextColor(Color.RED);
                    }
                    AddCharteredContentHolder.this.charter.contactPhone = mobile;
                    if (footHolder != null) {
                        footHolder.updateSubmitState();
                    }

                    focusedHolder = AddCharteredContentHolder.this;
                }
            });

            mEtPlusInfo.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // This also fires when the extra-info dialog's confirm sets mEtPlusInfo, so
                    // charter.extraInfo follows that text too.
                    AddCharteredContentHolder.this.charter.extraInfo = editable.toString();
                    focusedHolder = AddCharteredContentHolder.this;
                }
            });
        }

        /**
         * 更新所选择的包车类型 是按天数还是按路程包车
         *
         * @param isPlan 是否为按路程包车
         * @param days   所选包车天数
         */
        private void updateCharterType(boolean isPlan, int days) {
            // The trip choice hides the day count and drops the by-day tab's elevation to 0.
            // serviceDays keeps any earlier value, which only counts while the type is day.
            if (isPlan) {
                // 选择按路线计划
                charter.charterType = "trip";
                mTvByLinePlan.setSelected(true);
                mTvByDay.setSelected(false);
                mTvDays.setVisibility(View.GONE);
                mTvByDay.getParent().bringChildToFront(mTvByDay);
                // setTranslationZ exists from API 21, hence the version check; older versions rely
                // on bringChildToFront alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mTvByDay.setTranslationZ(0);
                }
            } else {
                // 选择按天数
                charter.charterType = "day";
                // days comes from the days picker. isComplete needs it above 0, and validate
                // rejects 0.
                charter.serviceDays = days;

                mTvByLinePlan.setSelected(false);
                mTvByDay.setSelected(true);
                mTvDays.setText(FormatUtils.getString(R.string.days, days));
                mTvDays.setVisibility(View.VISIBLE);
                mTvByDay.getParent().bringChildToFront(mTvByDay);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Elevation 1 draws the selected by-day tab above the plan tab.
                    mTvByDay.setTranslationZ(1);
                }
            }

            // The type and day count feed isComplete, so the footer's submit button is refreshed.
            if (footHolder != null) {
                footHolder.updateSubmitState();
            }
        }

        @Override
        public void onClick(View v) {
            // Every control except delete makes this row focused before its action runs, so a
            // place chosen through the listener lands in this row.
            if (v.getId() != R.id.adapter_add_charter_tv_delete) {
                focusedHolder = this;
            }

            switch (v.getId()) {
                // 选择按路线计划
                case R.id.adapter_add_charter_tv_by_line_plan: {
                    updateCharterType(true, 0);
                    break;
                }
                // 选择按天数
                case R.id.adapter_add_charter_tv_by_day: {
                    showDaysPicker(v.getContext());
                    break;
                }
                case R.id.adapter_add_charter_et_start_place: {
                    if (listener != null) {
                        listener.onStartPlaceClick();
                    }
                    break;
                }
                case R.id.adapter_add_charter_et_end_place: {
                    if (listener != null) {
                        listener.onEndPlaceClick();
                    }
                    break;
                }
                case R.id.adapter_add_charter_et_start_time: {
                    showStartTimePicker(v.getContext());
                    break;
                }
                case R.id.adapter_add_charter_et_plus_info: {
                    //显示额外信息输入框
                    showExtraInfoDialog(v.getContext());
                    break;
                }
                // 点击计算按钮
                case R.id.adapter_add_charter_ll_calc: {
                    // Calculation checks route, time and counts but not contact details, hence
                    // validate(false).
                    if (validate(false)) {
                        if (listener != null) {
                            listener.onCalculate(charter);
                        }
                    }
                    break;
                }
                // 删除某项
                case R.id.adapter_add_charter_tv_delete: {
                    // This holder leaves holders before the focus search below, so it cannot be
                    // picked again.
                    holders.remove(this);
                    int position = getAdapterPosition();
                    // getAdapterPosition is -1 when the row is no longer in the adapter, and this
                    // range check skips that case.
                    if (position >= 0 && position < items.size()) {
                        items.remove(position);
                        notifyItemRemoved(position);
                        // Example: content rows at 1, 2 and 3 with focus at 3. Deleting row 2
                        // moves the focused row up to 2, and focusPosition follows it to 2.
                        if (position <= focusPosition) {
                            focusPosition--;
                        }
                        // Deleting the focused row moves focus to the remaining content holder at
                        // the new focusPosition, or else to any remaining content holder.
                        if (focusedHolder == this) {
                            focusedHolder = null;
                            // With no holder at focusPosition, the first content holder in holders
                            // wins. That list is in binding order, not screen order.
                            for (RecyclerView.ViewHolder h : holders) {
                                if (h instanceof AddCharteredContentHolder
                                        && (focusedHolder == null || h.getAdapterPosition() == focusPosition)) {
                                    focusedHolder = h;
                                }
                            }
                        }
                        // Removing an incomplete row can enable submit.
                        if (footHolder != null) {
                            footHolder.updateSubmitState();
                        }

                        // 删除后空白需要至少有一项
                        if (holders.size() <= 2) {
                            ContentItem contentItem = new ContentItem(1);
                            items.add(1, contentItem);
                            notifyItemInserted(1);
                            focusPosition++;
                        }
                    }
                    break;
                }
            }
        }

        /**
         * Edits the extra info in a dialog seeded with the current text, with the cursor at its
         * end. Only confirm writes back; cancelling or tapping outside changes nothing. The window
         * spans the screen width at a fixed height of 163.2 dp.
         */
        private void showExtraInfoDialog(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_extra_info,
                    null);
            final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
            final EditText extraInfoEdit = (EditText) view.findViewById(R.id
                    .dialog_input_extra_info_et);
            extraInfoEdit.setText(mEtPlusInfo.getText());
            extraInfoEdit.setSelection(extraInfoEdit.length());
            Button btnConfirm = (Button) view.findViewById(R.id.dialog_input_extra_info_btn_confirm);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEtPlusInfo.setText(extraInfoEdit.getText());
                    AddCharteredContentHolder.this.charter.extraInfo = mEtPlusInfo.getText().toString();
                    dialog.dismiss();
                }
            });

            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = DensityUtils.dpToPx(context, 163.2f);
                dialog.onWindowAttributesChanged(params);
            }
            dialog.show();
        }

        /**
         * Silent counterpart of validate(true), used for the submit button. It shows no toasts and
         * does not check the people or bus count. A day-type row also needs serviceDays above 0.
         */
        public boolean isComplete() {
            return charter != null
                    && !StringUtils.isEmpty(charter.charterType)
                    && (!"day".equals(charter.charterType) || charter.serviceDays > 0)
                    && !StringUtils.isEmpty(charter.startAddress)
                    && !StringUtils.isEmpty(charter.endAddress)
                    && !StringUtils.isEmpty(charter.contactName)
                    && !StringUtils.isEmpty(charter.contactPhone)
                    && !StringUtils.isEmpty(charter.startTime)
                    && StringUtils.isMobile(charter.contactPhone);
        }

        // 弹出出发时间选择框
        private void showStartTimePicker(Context context) {
            // The result is built in calendar, which starts at the current moment. Each wheel
            // changes one part of it, and confirm formats it.
            final Dialog dialog = new Dialog(context, R.style.BottomDialog);
            final Calendar calendar = Calendar.getInstance();
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_select_charter_time, null);
            final WheelStraightPicker dayPicker = (WheelStraightPicker) view.findViewById(R.id
                    .dialog_select_time_picker_day);
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            dayPicker.setData(dayItems());
            dayPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
                @Override
                public void onWheelScrolling(float objectX, float objectY) {

                }

                @Override
                public void onWheelSelected(int position, String data) {
                    // A day pick sets the date to today plus position and keeps the hour and
                    // minute already chosen; the seconds come from the current time. Example:
                    // position 2 with 08:30 chosen gives two days from today at 08:30.
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    calendar.setTime(new Date());
                    calendar.add(Calendar.DAY_OF_MONTH, position);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                }

                @Override
                public void onWheelScrollStateChanged(int state) {

                }
            });

            final WheelStraightPicker hourPicker = (WheelStraightPicker) view.findViewById(R.id
                    .dialog_select_time_picker_hour);
            hourPicker.setData(hourItems());
            hourPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
                @Override
                public void onWheelScrolling(float objectX, float objectY) {

                }

                @Override
                public void onWheelSelected(int position, String data) {
                    // The wheel position equals the hour, because hourItems lists 00 to 23 in
                    // order.
                    calendar.set(Calendar.HOUR_OF_DAY, position);
                }

                @Override
                public void onWheelScrollStateChanged(int state) {

                }
            });

            final WheelStraightPicker minutePicker = (WheelStraightPicker) view.findViewById(R.id
                    .dialog_select_time_picker_minute);
            minutePicker.setData(minuteItems());
            minutePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
                @Override
                public void onWheelScrolling(float objectX, float objectY) {

                }

                @Override
                public void onWheelSelected(int position, String data) {
                    // The position likewise equals the minute, from 00 to 59.
                    calendar.set(Calendar.MINUTE, position);
                }

                @Override
                public void onWheelScrollStateChanged(int state) {

                }
            });

            // The current text, if any, seeds the wheels. If it does not parse with the yyyy-MM-dd
            // HH:mm pattern, the stack trace is printed and the current time is used.
            String timeString = mEtStartTime.getText().toString();
            Date date = new Date();
            if (StringUtils.isNotEmpty(timeString)) {
                try {
                    date = sdf.parse(timeString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            //设置原来的时间
            Calendar oldTime = Calendar.getInstance();
            oldTime.setTime(date);
            // now gets oldTime's time of day, so the difference below counts days only. Example: a
            // stored start three days ahead at 14:00 gives 3, and the day wheel goes to index 3.
            Calendar now = Calendar.getInstance();
            now.set(Calendar.HOUR_OF_DAY, oldTime.get(Calendar.HOUR_OF_DAY));
            now.set(Calendar.MINUTE, oldTime.get(Calendar.MINUTE));
            now.set(Calendar.SECOND, oldTime.get(Calendar.SECOND));
            now.set(Calendar.MILLISECOND, oldTime.get(Calendar.MILLISECOND));
            long time = (oldTime.getTimeInMillis() - now.getTimeInMillis());
            // TimeUnit.DAYS.convert already truncates toward zero, so Math.ceil on its result
            // changes nothing.
            int days = (int) Math.ceil(TimeUnit.DAYS.convert(time, TimeUnit.MILLISECONDS));
            // Only offsets the 30-entry day wheel can show are applied. A past date or one 30 or
            // more days ahead leaves the wheel where it is.
            if (days >= 0 && days < 30) {
                dayPicker.setItemIndex(days);
            }

            // For both wheels the index equals the value, matching their listeners.
            hourPicker.setItemIndex(oldTime.get(Calendar.HOUR_OF_DAY));
            minutePicker.setItemIndex(oldTime.get(Calendar.MINUTE));

            Button btnConfirm = (Button) view.findViewById(R.id.dialog_select_charter_time_btn_confim);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The field shows the yyyy-MM-dd HH:mm text, which the next opening parses
                    // back. charter.startTime is stored separately through FormatUtils.formatDate.
                    mEtStartTime.setText(sdf.format(calendar.getTime()));
                    AddCharteredContentHolder.this.charter.startTime = FormatUtils.formatDate(calendar
                            .getTime());
                    if (footHolder != null) {
                        footHolder.updateSubmitState();
                    }
                }
            });

            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.PopwindowAnimation);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.x = 0;
                WindowManager windowManager = (WindowManager) YdBusApplication.getInstance()
                        .getSystemService(Context
                                .WINDOW_SERVICE);
                // Offsets the window by the display height to place it at the bottom of the
                // screen, full width and as tall as its content.
                lp.y = windowManager.getDefaultDisplay().getHeight();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.onWindowAttributesChanged(lp);
            }

            dialog.show();
        }

        /**
         * 60 entries, 00 to 59, so an entry's index is its minute.
         */
        private List<String> minuteItems() {
            List<String> items = new ArrayList<>();
            for (int i = 0; i <= 59; i++) {
                items.add(padTwoDigits(i));
            }
            return items;
        }

        /**
         * 24 entries, 00 to 23, so an entry's index is its hour.
         */
        private List<String> hourItems() {
            List<String> items = new ArrayList<>();
            for (int i = 0; i <= 23; i++) {
                items.add(padTwoDigits(i));
            }
            return items;
        }

        /**
         * Zero-pads single digits: 5 becomes 05, and 12 stays 12.
         */
        private String padTwoDigits(int data) {
            if (data < 10) {
                return "0" + data;
            } else {
                return String.valueOf(data);
            }
        }

        /**
         * 30 month-and-day labels starting today. Label i is today plus i days, the same offset
         * the day wheel listener adds.
         */
        private List<String> dayItems() {
            List<String> items = new ArrayList<>();
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < 30; i++) {
                items.add(sdf.format(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            return items;
        }

        /**
         * Confirm switches this row to the day type with the picked count. Dismissing without
         * confirming keeps the current type.
         */
        private void showDaysPicker(Context context) {
            final Dialog dialog = new Dialog(context, R.style.BottomDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_charter_days,
                    null);
            final NumberPicker dayPicker = (NumberPicker) view.findViewById(R.id
                    .dialog_select_charter_day_picker);
            Button btnConfirm = (Button) view.findViewById(R.id.dialog_select_charter_btn_confim);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    int days = dayPicker.getCurrentNumber();
                    updateCharterType(false, days);
                }
            });

            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.PopwindowAnimation);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.x = 0;
                WindowManager windowManager = (WindowManager) YdBusApplication.getInstance()
                        .getSystemService(Context
                                .WINDOW_SERVICE);
                lp.y = windowManager.getDefaultDisplay().getHeight();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.onWindowAttributesChanged(lp);
            }
            dialog.show();
        }

        /**
         * A null result changes nothing but still refreshes the submit button. A result without a
         * location updates the name but keeps any earlier coordinates.
         */
        public void setStartPlace(PoiInfo poiInfo) {
            if (poiInfo != null) {
                mEtStartPlace.setText(poiInfo.name);
                charter.startAddress = poiInfo.name;
                if (poiInfo.location != null) {
                    charter.startPointLat = poiInfo.location.latitude;
                    charter.startPointLng = poiInfo.location.longitude;
                }
            }

            if (footHolder != null) {
                footHolder.updateSubmitState();
            }
        }

        /**
         * Same rules as setStartPlace, for the end point.
         */
        public void setEndPlace(PoiInfo poiInfo) {
            if (poiInfo != null) {
                mEtEndPlace.setText(poiInfo.name);
                charter.endAddress = poiInfo.name;
                if (poiInfo.location != null) {
                    charter.endPointLat = poiInfo.location.latitude;
                    charter.endPointLng = poiInfo.location.longitude;
                }
            }

            if (footHolder != null) {
                footHolder.updateSubmitState();
            }
        }

        /**
         * Checks run in a fixed order and stop at the first failure, each with its own toast, so
         * the user sees one message at a time. containContact adds the contact name and mobile
         * checks. Calculation passes false; add-row and submit pass true.
         */
        public boolean validate(boolean containContact) {
            if (charter == null) {
                ToastUtils.show(itemView.getContext(), R.string.inside_error);
                return false;
            }
            if (charter.charterType == null) {
                ToastUtils.show(itemView.getContext(), R.string.inside_error);
                return false;
            }
            if ("day".equals(charter.charterType) && charter.serviceDays == 0) {
                ToastUtils.show(itemView.getContext(), R.string.inside_error);
                return false;
            }
            if (StringUtils.isEmpty(charter.startAddress)) {
                ToastUtils.show(mEtStartPlace.getContext(), R.string.must_select_start_place);
                return false;
            }
            if (StringUtils.isEmpty(charter.endAddress)) {
                ToastUtils.show(mEtEndPlace.getContext(), R.string.must_select_end_place);
                return false;
            }
            // A start time made only of spaces also fails here.
            if (StringUtils.isEmpty(charter.startTime) || StringUtils.isBlank(charter.startTime)) {
                ToastUtils.show(mEtStartTime.getContext(), R.string.must_select_start_time);
                return false;
            }
            // The counts start at 1, and the watchers keep the last parsed value. This check
            // therefore fails only after 0 or a negative number was typed.
            if (charter.peopleNum <= 0) {
                ToastUtils.show(mEtStartTime.getContext(), R.string.must_select_people_count);
                return false;
            }
            if (charter.busNum <= 0) {
                ToastUtils.show(mTvBusCount.getContext(), R.string.must_select_bus_count);
                return false;
            }

            if (containContact) {
                if (StringUtils.isEmpty(charter.contactName)) {
                    ToastUtils.show(mEtContactName.getContext(), R.string.must_input_contact_name);
                    return false;
                }
                if (StringUtils.isEmpty(charter.contactPhone) || !StringUtils.isMobile(charter.contactPhone)) {
                    ToastUtils.show(mEtContactName.getContext(), R.string.must_input_contact_phone);
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * 添加发票信息和提交的脚
     */
    class AddCharteredFootHolder extends RecyclerView
            .ViewHolder implements View.OnClickListener {
        @Bind(R.id.adapter_add_charter_btn_add_new)
        TextView mAdapterAddCharterBtnAddNew;
        @Bind(R.id.adapter_add_charter_add_invoice_info)
        LinearLayout mAdapterAddCharterAddInvoiceInfo;
        @Bind(R.id.adapter_add_charter_btn_submit)
        Button mAdapterAddCharterBtnSubmit;

        /**
         * Written only by setInvoice with a non-null value; nothing here clears it.
         */
        private Invoice invoice;

        AddCharteredFootHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Runs on each footer bind. It refreshes submit from the current holders and turns the
         * invoice toggle off, while any stored invoice stays.
         */
        void init() {
            mAdapterAddCharterBtnAddNew.setOnClickListener(this);
            mAdapterAddCharterAddInvoiceInfo.setOnClickListener(this);
            mAdapterAddCharterBtnSubmit.setOnClickListener(this);
            updateSubmitState();

            setInvoice(null);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.adapter_add_charter_btn_add_new: {
                    // holders includes the header and the footer, so 7 entries, with each bound
                    // once, means five charter rows.
                    if (holders.size() >= 7) {
                        ToastUtils.show(mAdapterAddCharterBtnAddNew.getContext(), R.string
                                .you_are_allow_to_submit_five_needed);
                        break;
                    }

                    // 添加前验证当前项的输入是否完整
                    if (focusedHolder instanceof AddCharteredContentHolder) {
                        // Runs only when a content row holds focus; otherwise the click does
                        // nothing. The focused row must pass validate(true) before another row is
                        // added.
                        AddCharteredContentHolder holder = (AddCharteredContentHolder)
                                focusedHolder;
                        boolean isValidate = holder.validate(true);
                        if (isValidate) {
                            ContentItem contentItem = new ContentItem(1);
                            // The new row goes right after the focused one, and focus moves to its
                            // position. Example: with focus at 1 the row is inserted at 2 and
                            // focusPosition becomes 2. The holder itself takes focus when init
                            // runs on its bind.
                            items.add(focusPosition + 1, contentItem);
                            focusPosition += 1;
                            notifyItemInserted(focusPosition);
                        } else {
                            // validate has already shown the specific problem; this second toast
                            // asks the user to finish the row.
                            ToastUtils.show(holder.itemView.getContext(), R.string
                                    .please_finish_latest_needed);
                        }
                    }

                    break;
                }
                case R.id.adapter_add_charter_add_invoice_info: {
                    if (listener != null) {
                        listener.onAddInvoiceClick();
                    }
                    break;
                }
                case R.id.adapter_add_charter_btn_submit: {
                    if (listener != null) {
                        // Each content holder is validated with contact details. Failing rows show
                        // their toast and are left out, and onSubmit fires only if at least one
                        // row passed. Rows come in holders order, the order they were first bound,
                        // which differs from screen order once a row is inserted between others.
                        List<Charter> charters = new ArrayList<>();
                        for (RecyclerView.ViewHolder holder : holders) {
                            if (holder instanceof AddCharteredContentHolder) {
                                AddCharteredContentHolder contentHolder = (AddCharteredContentHolder) holder;
                                if (contentHolder.validate(true)) {
                                    charters.add(contentHolder.getCharter());
                                }
                            }
                        }

                        if (StringUtils.isNotEmpty(charters)) {
                            // The need-invoice flag and the invoice both come from footHolder,
                            // which is this footer once bound.
                            listener.onSubmit(charters, footHolder.isInvoiceSelected(), footHolder.getInvoice());
                        }
                    }
                    break;
                }
            }
        }

        /**
         * The toggle's selected state, set by setInvoice, is the need-invoice flag passed to
         * onSubmit.
         */
        private boolean isInvoiceSelected() {
            return mAdapterAddCharterAddInvoiceInfo.isSelected();
        }

        /**
         * 更新提交按钮的状态
         */
        public void updateSubmitState() {
            // The button is enabled only when every recorded content holder is complete. If no
            // content holder is recorded, it stays enabled.
            boolean isAllComplete = true;
            for (RecyclerView.ViewHolder holder : holders) {
                if (holder instanceof AddCharteredContentHolder) {
                    AddCharteredContentHolder contentHolder = (AddCharteredContentHolder) holder;
                    if (!contentHolder.isComplete()) {
                        isAllComplete = false;
                        break;
                    }
                }
            }

            mAdapterAddCharterBtnSubmit.setEnabled(isAllComplete);
        }

        public Invoice getInvoice() {
            return invoice;
        }

        public void setInvoice(Invoice invoice) {
            // Only a non-null invoice is stored. Null deselects the toggle but keeps the previous
            // invoice, which getInvoice and onSubmit still pass on.
            if (invoice != null) {
                mAdapterAddCharterAddInvoiceInfo.setSelected(true);
                this.invoice = invoice;
            } else {
                mAdapterAddCharterAddInvoiceInfo.setSelected(false);
            }
        }
    }

    /**
     * 添加内容项
     */
    public static class ContentItem extends ListItem {

        /**
         * The type given here must be 1 for a charter row; reset, add-row and delete all pass 1.
         */
        public ContentItem(int type) {
            super(type);
        }
    }

    /**
     * 头item
     */
    public static class HeadItem extends ListItem {

        /**
         * reset passes 0, the header view type.
         */
        public HeadItem(int type) {
            super(type);
        }
    }

    /**
     * 尾item
     */
    public static class FootItem extends ListItem {

        /**
         * reset passes 2, the footer view type.
         */
        public FootItem(int type) {
            super(type);
        }
    }

    /**
     * All five methods are called from clicks in the charter rows or the footer, each behind a
     * null check on listener.
     */
    public interface AddCharteredCallback {
        /**
         * 点击计算
         *
         * @param charter 包车信息
         */
        void onCalculate(Charter charter);

        /**
         * 添加发票点击
         */
        void onAddInvoiceClick();

        /**
         * 包车报名提交
         *
         * @param charters      包车信息
         * @param needInvoice   是否需要发票
         * @param invoiceOption 发票信息
         */
        void onSubmit(List<Charter> charters, boolean needInvoice, Invoice invoiceOption);

        /**
         * 选择起点显示
         */
        void onStartPlaceClick();

        /**
         * 终点选择点击
         */
        void onEndPlaceClick();
    }
}
