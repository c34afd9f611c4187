/*
 * Builds and at once shows a full-width dialog at the bottom of the screen, announcing a switch to
 * the station named toStationName. With isStart true the layout keeps its default look; with false
 * the header background, header icon, title, station icon and text colour switch to the drop-off
 * variant. The recommend_no button closes the dialog and then calls the listener, while
 * recommend_yes only closes it. show() shows the same instance again after a dismiss.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.welnobex.ydbus.R;

public class CarpoolStationChangeDialog {
    private Context mContext;
    private Dialog mBottomDialog;
    private OnCarpoolStationSelectListener mListener;

    public CarpoolStationChangeDialog(Context context, String toStationName, boolean isStart, OnCarpoolStationSelectListener listener) {
        mContext = context;
        mListener = listener;
        initData(toStationName, isStart);
    }

    private void initData(String toStationName, boolean isStart) {
        mBottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_carpool_station_change, null);
        mBottomDialog.setContentView(dialogView);
        // The layout params are non-null only after setContentView has attached the view; widening
        // them to the screen width makes the sheet span the display.
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        dialogView.setLayoutParams(layoutParams);

        mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // The dialog is already shown here, before its texts, images and listeners are set below.
        mBottomDialog.show();

        View headLy = dialogView.findViewById(R.id.header_ly);
        ImageView headIv = dialogView.findViewById(R.id.header_iv);
        TextView titleTv = dialogView.findViewById(R.id.recommend_title_tv);
        ImageView recommendIv = dialogView.findViewById(R.id.recommend_station_iv);
        TextView recommendStationTv = dialogView.findViewById(R.id.recommend_station_tv);
        recommendStationTv.setText(toStationName);

        // The default layout applies when isStart is true; only the false case changes any view.
        if (!isStart) {
            headLy.setBackgroundResource(R.drawable.bg_orange_down);
            headIv.setImageResource(R.drawable.ic_location_3);
            titleTv.setText("为您切换至附近的下车点");
            recommendIv.setImageResource(R.drawable.ic_station_end);
            recommendStationTv.setTextColor(Color.parseColor("#FF5C32"));
        }

        View notButton = dialogView.findViewById(R.id.recommend_no);
        notButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
                // The listener may be null, in which case the tap only dismisses.
                if (mListener != null) {
                    mListener.onCarpoolStationSelect();
                }
            }
        });
        View checkButton = dialogView.findViewById(R.id.recommend_yes);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
            }
        });
    }

    public Dialog getDialog() {
        return mBottomDialog;
    }

    public void show() {
        mBottomDialog.show();
    }

    public interface OnCarpoolStationSelectListener {
        void onCarpoolStationSelect();
    }
}
