/*
 * Binds each Charter in the list to an editable form row and turns edits into
 * OnDataChangedListener callbacks keyed by data index. Count and contact fields report through
 * RxBinding subscriptions kept per EditText in mTextSubscriptions, so a recycled view never feeds
 * an old row. Tappable fields open dialogs for extra info, service days and start time, and their
 * confirm buttons write back to the row and the listener. The listener is expected to store
 * changes in the Charter objects; type switches then call notifyChanged, which rebinds the row and
 * posts a TYPE_CHAERTER_CHECK event on the default EventBus.
 */
package net.welnobex.ydbus.module.charter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelStraightPicker;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.Charter;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.NumberPicker;

import org.greenrobot.eventbus.EventBus;

public class CharterBusAdapter extends BaseRecyclerViewAdapter<Charter> {
  
  /**
   * Receives every edit; when null, edits only change the views and the dialog and tab handlers
   * skip their rebind.
   */
  private OnDataChangedListener mListener;
  
  private Context mContext;
  
  /**
   * Live text-change subscription for each EditText. Entries are replaced in bindTextChanges and
   * are only removed there, when the same view is bound again.
   */
  private final Map<View, Disposable> mTextSubscriptions = new HashMap<>();
  
  public CharterBusAdapter(Context context, @NonNull List<Charter> data) {
    super(R.layout.adapter_add_charater_bus_content, data);
    mContext = context;
  }
  
  
  /**
   * 格式化单位
   *
   */
  private String formatInteger(int value) {
    // Zero-pads to two digits for the wheel labels, e.g. 7 becomes "07" while 12 stays "12";
    // callers here only pass 0 to 59.
    if (value < 10) {
      return "0" + value;
    }
    
    return String.valueOf(value);
  }
  
  //生成日期字符串
  private List<String> getDaysStr(){
    // Thirty labels starting today, so wheel index i means today plus i days. The day wheel
    // listener and the initial index check both rely on this 0..29 range.
    List<String> days = new ArrayList<>();
    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
    Calendar calendar = Calendar.getInstance();
    for (int i = 0; i < 30; i++) {
      String format = sdf.format(calendar.getTime());
      days.add(format);
      calendar.add(Calendar.DATE, 1);
    }
    return days;
  }

  //生成小时字符串
  private List<String> getHourStr(){
    List<String> strings = new ArrayList<>();
    // The index equals the hour, so the hour wheel's position can be written straight into
    // HOUR_OF_DAY; the minute list works the same way.
    for (int i = 0; i <= 23; i++) {
      strings.add(formatInteger(i));
    }
    return strings;
  }

  private List<String> getMinuteStr(){
    List<String> strings = new ArrayList<>();
    for (int i = 0; i <= 59; i++) {
      strings.add(formatInteger(i));
    }
    return strings;
  }

  private void showInputExtraInfoDialog(final TextView desc,final Charter item,final int pos) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_input_extra_info, null);
    final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(view).create();
    final EditText et = view.findViewById(R.id.dialog_input_extra_info_et);
    // Prefills the field with the row's current text and puts the cursor at the end.
    et.setText(desc.getText());
    et.setSelection(et.length());
    Button btn_confirm = view.findViewById(R.id.dialog_input_extra_info_btn_confirm);
    btn_confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Copies the edited text into the row first, then reports the row's text, so the view and
        // the listener see the same value. The keyboard is hidden last, using the row's window
        // token.
        dialog.dismiss();
        desc.setText(et.getText());
        if (mListener!=null) {
          mListener.onExtraInfo(desc.getText().toString(),pos);
        }
        AndroidUtils.hideSoftInput(mContext, desc.getWindowToken());
      }
    });
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);

    Window window = dialog.getWindow();
    if (window != null) {
      WindowManager.LayoutParams params = window.getAttributes();
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      // Fixed dialog height of 163.2dp, converted to pixels for the screen density by
      // DimensionUtils.dip2px.
      int mHeight = DimensionUtils.dip2px(mContext, 163.2f);
      params.height = mHeight;
      dialog.onWindowAttributesChanged(params);
    }
    dialog.show();
  }

  //选择包车天数
  private void showSelectDaysDialog(final Charter item,final int pos) {
    // Bottom-sheet picker for the number of service days.
    final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_charter_days, null);
    final NumberPicker numberPicker = view.findViewById(R.id.dialog_select_charter_day_picker);
    Button btnConfirm = view.findViewById(R.id.dialog_select_charter_btn_confim);
    btnConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        // Sends type "day" with the picker's current number. The row is rebound only when a
        // listener exists to store the change.
        if (mListener != null) {
          mListener.onCharterType("day", numberPicker.getCurrentNumber(), pos);
          notifyChanged(pos);
        }
      }
    });
    dialog.setContentView(view);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);
    Window dialogWindow = dialog.getWindow();
    if (dialogWindow != null) {
      // Full-width sheet with a slide animation; the y offset is the full display height, which
      // pushes it to the bottom of the screen.
      dialogWindow.setWindowAnimations(R.style.PopwindowAnimation);
      WindowManager.LayoutParams lp = dialogWindow.getAttributes();
      lp.x = 0;
      final int cMakeBottom = ((WindowManager)App.Instance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
      lp.y = cMakeBottom;
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      dialog.onWindowAttributesChanged(lp);
    }
    dialog.show();
  }

  //选择出发时间
  private void showSelectStartTimeDialog(final TextView startTime,final Charter item,final int pos) {
    final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
    // Holds the chosen time. It starts at the row's start time and is changed by the wheel listeners.
    final Calendar calendar = Calendar.getInstance();
    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_charter_time, null);
    final WheelStraightPicker day = view.findViewById(R.id.dialog_select_time_picker_day);
    final SimpleDateFormat resultFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    day.setData(getDaysStr());
    day.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
      @Override
      public void onWheelScrolling(float v, float v1) {

      }

      @Override
      public void onWheelScrollStateChanged(int state) {

      }

      @Override
      public void onWheelSelected(int position, String data) {
        Date currentDate = new Date();
        // Hour and minute are read before setTime overwrites them, so a day change keeps the
        // chosen time of day. For example, position 2 with 08:30 selected gives the day after
        // tomorrow at 08:30; the seconds come from now until confirm zeroes them.
        int selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        int selectedMinute = calendar.get(Calendar.MINUTE);
        // Rebuilt from now plus the selected day offset, keeping the chosen hour and minute.
        calendar.setTime(currentDate);
        calendar.add(Calendar.DATE, position);
        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
        calendar.set(Calendar.MINUTE, selectedMinute);
      }
    });
    final WheelStraightPicker hour = view.findViewById(R.id.dialog_select_time_picker_hour);
    hour.setData(getHourStr());
    hour.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
      @Override
      public void onWheelScrolling(float v, float v1) {
      }

      @Override
      public void onWheelScrollStateChanged(int state) {
      }

      @Override
      public void onWheelSelected(int position, String data) {
        // Wheel position 0..23 maps directly onto HOUR_OF_DAY; the minute wheel below maps 0..59
        // onto MINUTE the same way.
        calendar.set(Calendar.HOUR_OF_DAY, position);
      }
    });
    final WheelStraightPicker minute = view.findViewById(R.id.dialog_select_time_picker_minute);
    minute.setData(getMinuteStr());
    minute.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
      @Override
      public void onWheelScrolling(float v, float v1) {
      }

      @Override
      public void onWheelScrollStateChanged(int state) {
      }

      @Override
      public void onWheelSelected(int position, String data) {
        calendar.set(Calendar.MINUTE, position);
      }
    });
    // Starts from the row's text in yyyy-MM-dd HH:mm:ss form; empty or unparsable text falls back
    // to now.
    String text = startTime.getText().toString();
    Date startDate = new Date();
    if (ValidateUtils.isNotEmptyText(text)) {
      try {
        startDate = resultFormater.parse(text);
      } catch (ParseException e) {
      }
    }
    Calendar startDayCalendar = Calendar.getInstance();
    startDayCalendar.setTime(startDate);
    calendar.setTime(startDate);
    // 刚开始显示的时间
    Calendar to0Calendar = Calendar.getInstance();
    // to0Calendar is today at the start's exact time of day, so the difference to the start is a
    // whole number of days. For example, a start two days ahead at 09:15 gives 2, which selects
    // the third day label.
    to0Calendar.set(Calendar.HOUR_OF_DAY, startDayCalendar.get(Calendar.HOUR_OF_DAY));
    to0Calendar.set(Calendar.MINUTE, startDayCalendar.get(Calendar.MINUTE));
    to0Calendar.set(Calendar.SECOND, startDayCalendar.get(Calendar.SECOND));
    to0Calendar.set(Calendar.MILLISECOND, startDayCalendar.get(Calendar.MILLISECOND));
    long mDiff = startDayCalendar.getTimeInMillis() - to0Calendar.getTimeInMillis();
    int mDays = (int) Math.ceil(TimeUnit.DAYS.convert(mDiff, TimeUnit.MILLISECONDS));
    // A start in the past, or 30 or more days ahead, leaves the day wheel at its default index.
    if (mDays >= 0 && mDays < 30) {
      day.setItemIndex(mDays);
    }

    // Hour and minute indices equal the values themselves, because both wheel lists start at 00.
    int hourIndex = startDayCalendar.get(Calendar.HOUR_OF_DAY);
    hour.setItemIndex(hourIndex);
    int minuteIndex = startDayCalendar.get(Calendar.MINUTE);
    minute.setItemIndex(minuteIndex);

    Button btnConfirm = view.findViewById(R.id.dialog_select_charter_time_btn_confim);
    btnConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        // Seconds are dropped, and a time before now is replaced by now (also without seconds), so
        // the saved time is never in the past. For example, picking 07:00 today at 10:42 saves
        // 10:42.
        calendar.set(Calendar.SECOND, 0);
        Calendar current;
        if (calendar.getTime().getTime() < Calendar.getInstance().getTime().getTime()) {     //出发时间应该大于当前时间
          current = Calendar.getInstance();
          current.set(Calendar.SECOND, 0);
        } else {
          current = calendar;
        }
        // The row shows the yyyy-MM-dd HH:mm:ss form, while the listener receives
        // StringUtils.formatDateToStandard of the same moment.
        startTime.setText(resultFormater.format(current.getTime()));
        if (mListener != null) {
          mListener.onStartTime(StringUtils.formatDateToStandard(current.getTime()),pos);
        }
      }
    });
    dialog.setContentView(view);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    Window window = dialog.getWindow();

    if (window != null) {
      window.setWindowAnimations(R.style.PopwindowAnimation);
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.x = 0;
      final int mScreenHeight = ((WindowManager)App.Instance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
      lp.y = mScreenHeight;
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      dialog.onWindowAttributesChanged(lp);
    }
    dialog.show();
  }


  public void notifyChanged(int pos) {
    // Rebinds one data row, with the header offset handled by notifyItemChangedIgnoreHeader, then
    // posts TYPE_CHAERTER_CHECK for subscribers to re-evaluate the whole form.
    notifyItemChangedIgnoreHeader(pos);
    EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CHAERTER_CHECK));
  }

  
  public void setListener(OnDataChangedListener listener) {
    mListener = listener;
  }
  
  private void bindTextChanges(EditText et, Consumer<CharSequence> consumer) {
    // Disposes the subscription left on this EditText by a previous bind before subscribing again;
    // without this, a recycled view would keep reporting to the row it showed before.
    // RxTextView.textChanges emits the current text on subscribe, so each bind reports the field's
    // value once straight away.
    Disposable old = mTextSubscriptions.remove(et);
    if (old != null) {
      old.dispose();
    }
    mTextSubscriptions.put(et, RxTextView.textChanges(et).subscribe(consumer));
  }
  
  @Override protected void convert(final BaseViewHolder holder,final Charter item) {
    // The title shows only at layout position 1 and is hidden explicitly elsewhere, because reused
    // holders keep their last visibility.
    if (holder.getLayoutPosition() == 1) {
      holder.setVisible(R.id.title, true);
    } else {
      holder.setVisible(R.id.title, false);
    }
    // Delete taps go through the base adapter's item-child click handling rather than a listener
    // callback.
    holder.setOnItemChildClickListener(R.id.adapter_add_charter_tv_delete, new OnItemChildClickListener());
    //人数
    final EditText peopleCountEt = holder.getView(R.id.adapter_add_charter_tv_people_count);
    // Counts below 1 are raised to 1 in the model object itself before display; bus count below
    // follows the same rule.
    if (item.peopleNum <= 0) {
      item.peopleNum = 1;
    }
    peopleCountEt.setText(item.peopleNum + "");
    bindTextChanges(peopleCountEt, new Consumer<CharSequence>() {
      @Override public void accept(@NonNull CharSequence charSequence) throws Exception {
        // Empty text is ignored, and text that does not parse as an int (for example anything
        // above 2147483647) is dropped silently. The data index is computed when the change
        // arrives rather than at bind time, so it stays correct after rows move.
        String text = charSequence.toString().trim();
        if(!TextUtils.isEmpty(text) && mListener != null) {
          int count;
          try {
            count = Integer.parseInt(text);
          } catch (NumberFormatException e) {
            return;
          }
          mListener.onPeopleCount(count, holder.getLayoutPosition() - getHeaderViewsCount());
        }
      }
    });
    //包车数量
    final EditText charterCountEt = holder.getView(R.id.adapter_add_charter_tv_bus_count);
    if (item.busNum <= 0) {
      item.busNum = 1;
    }
    charterCountEt.setText(item.busNum + "");
    bindTextChanges(charterCountEt, new Consumer<CharSequence>() {
      @Override public void accept(@NonNull CharSequence charSequence) throws Exception {
        String text = charSequence.toString().trim();
        if (!TextUtils.isEmpty(text) && mListener != null) {
          int count;
          try {
            count = Integer.parseInt(text);
          } catch (NumberFormatException e) {
            return;
          }
          mListener.onCharterCount(count,
              holder.getLayoutPosition() - getHeaderViewsCount());
        }
      }
    });
    //联系人
    final EditText ContactNameEt = holder.getView(R.id.adapter_add_charter_et_contact_name);
    // Null or empty names show as blank, which also clears text left over from a reused holder.
    if (!TextUtils.isEmpty(item.contactName)) {
      ContactNameEt.setText(item.contactName);
    }else {
      ContactNameEt.setText("");
    }
    bindTextChanges(ContactNameEt, new Consumer<CharSequence>() {
      @Override
      public void accept(@io.reactivex.annotations.NonNull CharSequence charSequence) throws Exception {
        String text = charSequence.toString().trim();
        // Unlike the counts, empty text is forwarded, so clearing the field reports "".
        if (mListener!=null) {
          mListener.onContactName(text, holder.getLayoutPosition() - getHeaderViewsCount());
        }
      }
    });
    //联系电话
    final EditText ContactPhoneEt = holder.getView(R.id.adapter_add_charter_et_contact_number);
    if (!TextUtils.isEmpty(item.contactPhone)) {
      ContactPhoneEt.setText(item.contactPhone);
    }else {
      ContactPhoneEt.setText("");
    }
    bindTextChanges(ContactPhoneEt, new Consumer<CharSequence>() {
      @Override
      public void accept(@io.reactivex.annotations.NonNull CharSequence charSequence) throws Exception {
        String text = charSequence.toString().trim();
        if (mListener!=null) {
          mListener.onContactPhone(text, holder.getLayoutPosition() - getHeaderViewsCount());
        }
      }
    });

    //按线路规划
    final TextView byLinePlan = holder.getView(R.id.adapter_add_charter_tv_by_line_plan);
    holder.setOnClickListener(R.id.adapter_add_charter_tv_by_line_plan, new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Acts only when the row is by-day: it switches the row to "trip" with 0 days and rebinds
        // it. charterType must be non-null for this and the later equals calls.
        if (item.charterType.equals("day")) {
          if (mListener != null) {
            mListener.onCharterType("trip", 0, holder.getLayoutPosition() - getHeaderViewsCount());
            notifyChanged(holder.getLayoutPosition() - getHeaderViewsCount());
          }
        }
      }
    });
    //按天数包车
    final TextView days = holder.getView(R.id.adapter_add_charter_tv_days);
    final TextView byDays = holder.getView(R.id.adapter_add_charter_tv_by_day);
    byDays.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showSelectDaysDialog(item,holder.getLayoutPosition()-getHeaderViewsCount());
      }
    });
    // Sets the selected tab. The day count is shown only on by-day rows, and the by-day tab is
    // lifted to Z 1 when selected and reset to 0 otherwise.
    if (item.charterType.equals("trip")) {
      byLinePlan.setSelected(true);
      byDays.setSelected(false);
      days.setVisibility(View.GONE);
      byDays.bringToFront();
      byDays.setTranslationZ(0);
    } else {
      byLinePlan.setSelected(false);
      byDays.setSelected(true);
      days.setText(item.serviceDays + "天");
      days.setVisibility(View.VISIBLE);
      byDays.bringToFront();
      byDays.setTranslationZ(1);
    }
    //出发地
    final TextView startPlace = holder.getView(R.id.adapter_add_charter_et_start_place);
    if (!TextUtils.isEmpty(item.startAddress)) {
      startPlace.setText(item.startAddress);
    }else {
      startPlace.setText("");
    }
    // Start and end places are not typed here; taps are routed through the adapter's item-child
    // click handling.
    holder.setOnItemChildClickListener(R.id.adapter_add_charter_et_start_place,new OnItemChildClickListener());
    //目的地
    final TextView endPlace = holder.getView(R.id.adapter_add_charter_et_end_place);
    if (!TextUtils.isEmpty(item.endAddress)) {
      endPlace.setText(item.endAddress);
    }else {
      endPlace.setText("");
    }
    holder.setOnItemChildClickListener(R.id.adapter_add_charter_et_end_place, new OnItemChildClickListener());
    holder.setOnItemChildClickListener(R.id.adapter_add_charter_et_end_place, new OnItemChildClickListener());
    //出发时间
    final TextView startTime = holder.getView(R.id.adapter_add_charter_et_start_time);
    if (!TextUtils.isEmpty(item.startTime)) {
      startTime.setText(item.startTime);
    }else {
      startTime.setText("");
    }
    // The time dialog reads this view's current text as its starting value and writes the
    // confirmed time back into it.
    startTime.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showSelectStartTimeDialog(startTime, item, holder.getLayoutPosition() - getHeaderViewsCount());
      }
    });

    //额外要求
    final TextView desc = holder.getView(R.id.adapter_add_charter_et_plus_info);
    if (!TextUtils.isEmpty(item.extraInfo)) {
      desc.setText(item.extraInfo);
    }else {
      desc.setText("");
    }
    // Extra info is edited only through the dialog; this text view is updated when the dialog is
    // confirmed.
    desc.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showInputExtraInfoDialog(desc,item, holder.getLayoutPosition() - getHeaderViewsCount());
      }
    });
  }
  //数据改变监听器
  public interface OnDataChangedListener {
    /**
     * 人数变化
     * @param peopleCount
     * @param position
     */
    void onPeopleCount(int peopleCount, int position);
    
    /**
     * 车辆数目变化
     * @param charterCount
     * @param position
     */
    void onCharterCount(int charterCount, int position);
    
    /**
     * 包车类型的变化
     * @param charterType 包车类型
     * @param days  天数
     * @param position 位置
     */
    void onCharterType(String charterType, int days, int position);

    /**
     * 联系人的修改
     * @param contactName
     * @param position
     */
    void onContactName(String contactName, int position);

    /**
     * 联系电话
     * @param contactPhone
     * @param position
     */
    void onContactPhone(String contactPhone, int position);
    /**
     * 出发时间修改
     * @param startTime
     * @param position
     */
    void onStartTime(String startTime, int position);
    /**
     * 额外要求
     * @param extraInfo
     * @param position
     */
    void onExtraInfo(String extraInfo, int position);
  }
}
