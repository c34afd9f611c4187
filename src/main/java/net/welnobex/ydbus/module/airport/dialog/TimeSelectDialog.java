/*
 * Shows a bottom-sheet wheel for picking a departure day among the next 15 days, counting today,
 * and reports the chosen TimeItem. The constructor first builds the items, each with a display
 * label and a yyyy-MM-dd value. It then builds the dialog and binds a TimeWheelAdapter over that
 * same list. A change listener keeps mTime on the row under the wheel. Confirm dismisses and
 * passes mTime to the listener from setListener, while cancel only dismisses.
 */
package net.welnobex.ydbus.module.airport.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.BaseModel;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;

public class TimeSelectDialog {

    private OnSendBackListener mListener;

    private final BottomDialog mBottomDialog;
    private Context mContext;
    private List<TimeItem> mList = new ArrayList<>();
    private TimeItem mTime;

    public interface OnSendBackListener {
        void onSendBack(TimeItem timeItem);
    }

    public TimeSelectDialog(Context context) {
        this.mContext = context;
        // Both formatters use the default locale and time zone, and E renders the weekday name in
        // that locale.
        SimpleDateFormat sdfWeek = new SimpleDateFormat("MM月dd日 E");
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < 15; i++) {
            TimeItem timeItem = new TimeItem();
            // Offsets are whole 24-hour steps from now, and the 1000L makes the product a long;
            // for example, i = 2 gives 172,800,000 ms, two days ahead.
            Date d = new Date(System.currentTimeMillis() + i * 24 * 3600 * 1000L);
            if (i == 0) {
                String dayWeek = sdfWeek.format(d);
                // For the first two days the weekday after the space is dropped and replaced by a
                // today or tomorrow label. Later days keep the weekday.
                timeItem.timeWeek = dayWeek.split(" ")[0] + " 今天";
            } else if (i == 1) {
                String dayWeek = sdfWeek.format(d);
                timeItem.timeWeek = dayWeek.split(" ")[0] + " 明天";
            } else {
                timeItem.timeWeek = sdfWeek.format(d);
            }
            // timeYear carries the machine-readable date, while timeWeek is only what the wheel
            // displays.
            timeItem.timeYear = sdfYear.format(d);
            mList.add(timeItem);
        }
        // Defaults the selection to today, matching setCurrentItem(0), so confirming without
        // scrolling reports the first item.
        if (mTime == null) {
            mTime = mList.get(0);
        }

        mBottomDialog = new BottomDialog.Builder(mContext)
                .setContentView(R.layout.dialog_wheel_content)
                .setHeader(R.layout.dialog_picker_header)
                .build();

        DialogPlus dialog = mBottomDialog.getDialog();

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("出发时间");
        WheelView wheelView = (WheelView) dialog.findViewById(R.id.wheel_view);
        TimeWheelAdapter adapter = new TimeWheelAdapter(context, mList);
        initWheelViewAdapter(adapter, context);
        adapter.setGravity(Gravity.CENTER);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(0);
        wheelView.setDrawShadows(false);
        wheelView.setCyclic(false);

        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mTime = mList.get(newValue);
            }
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
            }
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    mListener.onSendBack(mTime);
                }
            }
        });
    }

    private void initWheelViewAdapter(TimeWheelAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.new_text_primary_black));
        adapter.setTextSize(18);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10.0F), AndroidUtils.dp2px(context, 10.0F));
    }

    public void setListener(OnSendBackListener mListener) {
        this.mListener = mListener;
    }

    public void show() {
        mBottomDialog.show();
    }

    /**
     * A plain pair of strings built only by this dialog and handed to the listener.
     */
    public static class TimeItem extends BaseModel {
        public String timeYear;
        public String timeWeek;
    }
}
