/*
 * Shows a bottom sheet offering camera, picture or cancel, and passes the choice to a listener as
 * an int code. The camera row sends 1 and the picture row sends 2. Cancel, an outside touch or the
 * back key only close the sheet, without a callback.
 */
package net.welnobex.ydbus.module.shuttle.user.passenger.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import net.welnobex.ydbus.R;

public class SlectPictureDialog {

    private final BottomSheetDialog mBottomDialog;

    /**
     * Codes passed to OnSelectListener: 2 for the picture row and 1 for the camera row. Listeners
     * must compare against these same numbers.
     */
    private final int TYPE_PICE = 2;
    private final int TYPE_CAMERA = 1;

    private OnSelectListener mListener;

    public SlectPictureDialog(Context context) {

        mBottomDialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_camera_pice_ui, null, false);
        mBottomDialog.setContentView(view);
        mBottomDialog.setCanceledOnTouchOutside(true);
        mBottomDialog.setCancelable(true);
        // design_bottom_sheet is the container that BottomSheetDialog puts the content into.
        // Making it transparent leaves only the inflated layout's own background visible.
        // getWindow is called after setContentView so that this view exists.
        mBottomDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

        view.findViewById(R.id.dialog_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before the callback, so a listener that opens a camera or
                // gallery screen does not leave the sheet on top.
                mBottomDialog.dismiss();
                if (mListener != null) {
                    mListener.onSelectListener(TYPE_CAMERA);
                }
            }
        });

        view.findViewById(R.id.dialog_pice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
                if (mListener != null) {
                    mListener.onSelectListener(TYPE_PICE);
                }
            }
        });

        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
            }
        });
    }

    /**
     * Replaces any previous listener. When it is null, the two option rows only close the sheet.
     */
    public void setListener(OnSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mBottomDialog.show();
    }

    public interface OnSelectListener {
        void onSelectListener(int type);
    }
}
