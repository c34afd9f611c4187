/*
 * Shows a bottom dialog with a single non-cyclic wheel of passenger types and reports the chosen
 * type when the user confirms. The constructor builds the whole dialog and wires the wheel and
 * both buttons, so a caller only needs to add a listener and call show. The wheel's change
 * listener keeps personType in step with the current wheel position, and the confirm button hands
 * that value to the listener. Cancelling closes the dialog and notifies no one.
 */
package net.welnobex.ydbus.module.shuttle.user.passenger.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;

/**
 * 选择乘车人滚轮选择弹试图
 */

public class ShuttlePassengerPickDialog {

    private Context mContext;

    private WheelView mWheelView;

    private final BottomDialog mBottomDialog;

    /**
     * Copy of the caller's list, so later changes to that list do not change what the wheel shows
     * or what a position maps to.
     */
    private List<ShuttlePassengerType> mData = new ArrayList<>();

    private OnPersonListener mListener;

    /**
     * Type at the wheel's current position. It starts as the preselected entry and is updated on
     * each wheel change.
     */
    private ShuttlePassengerType personType;

    /**
     * selectedIndex must be a valid index into persons. Otherwise persons.get throws and the
     * dialog is never built.
     */
    public ShuttlePassengerPickDialog(Context context, List<ShuttlePassengerType> persons, int selectedIndex) {

        mContext = context;
        mData.clear();
        mData.addAll(persons);

        mBottomDialog = new BottomDialog.Builder(context)
                .setContentView(R.layout.module_shuttle_dialog_client_count_pick)
                .setHeader(R.layout.module_shuttle_dialog_client_pick_header)
                .build();
        DialogPlus dialog = mBottomDialog.getDialog();
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText("乘客类型");

        mWheelView = (WheelView) dialog.findViewById(R.id.wheel_view1);
        PersonTypeWheelAdapter adapter = new PersonTypeWheelAdapter(context, mData);
        initWheelViewAdapter(adapter, context);
        adapter.setGravity(Gravity.CENTER);
        mWheelView.setViewAdapter(adapter);
        mWheelView.setDrawShadows(false);
        mWheelView.setCyclic(false);
        mWheelView.setCurrentItem(selectedIndex);
        // Seeded here because the change listener below is added after setCurrentItem, so this
        // first selection never reaches it. Confirming without scrolling then returns this entry.
        personType = persons.get(selectedIndex);

        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is a wheel position, and it indexes mData because the adapter was built
                // over the same list.
                personType = mData.get(newValue);
            }
        });

        View tvCancel = dialog.findViewById(R.id.cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
            }
        });

        View tvConfirm = dialog.findViewById(R.id.confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener may be called before or after
                // show.
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    mListener.onPersonListener(personType);
                }
            }
        });
    }

    /**
     * Styles each wheel row: primary black text at size 16, plus padding in which two of the
     * values are 10 dp converted to pixels.
     */
    private void initWheelViewAdapter(PersonTypeWheelAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.new_text_primary_black));
        adapter.setTextSize(16);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10F), AndroidUtils.dp2px(context, 10F));
    }

    public void setListener(OnPersonListener listener) {
        mListener = listener;
    }

    public void show() {
        mBottomDialog.show();
    }

    public interface OnPersonListener {
        void onPersonListener(ShuttlePassengerType person);
    }
}
