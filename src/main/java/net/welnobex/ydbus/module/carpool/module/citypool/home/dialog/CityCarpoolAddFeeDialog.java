/*
 * Shows a bottom-sheet dialog for adding more thank-you fee on top of an amount already paid. The
 * constructor builds the sheet, writes the existing amount into the description and wires every
 * control. Tapping an option calls setSelectedItem, which keeps at most one of the four option
 * rows (5, 10, 20, other) selected and shows the input row only for "other". The input's watcher
 * caps typed values at the remaining headroom and stores the result in price. The confirm button
 * calls doConfirm, which turns the current selection into a new CarpoolFee and passes it to the
 * listener.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CarpoolFee;
import net.welnobex.ydbus.module.carpool.module.citypool.listener.OnCarpoolFeeListener;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;

/**
 * 拼车追加感谢费Dialog
 */

public class CityCarpoolAddFeeDialog {

    /**
     * Built in the constructor before any view lookup, because every view is found through its
     * dialog.
     */
    private BottomDialog mBottomDialog;

    private RelativeLayout mLayoutFiveYuan;
    private RelativeLayout mLayoutTenYuan;
    private RelativeLayout mLayoutTweentyYuan;
    private RelativeLayout mLayoutOtherYuan;
    private TextView mFiveYuanView;
    private TextView mTenYuanView;
    private TextView mTweentyYuanView;
    private TextView mOtherYuanView;


    private EditText mInputPriceView;
    private View mLayoutInput;
    private TextView mConfirmView;
    private OnCarpoolFeeListener listener;
    private Context mContext;
    /**
     * The fee passed in, already added. It is read only in the constructor, to build the
     * description and the input's upper bound.
     */
    private CarpoolFee mFee;
    /**
     * Last value parsed from the input, already clamped to endFee. It is not reset when the text
     * is cleared, but doConfirm returns early on empty input, so a stale value is never sent.
     */
    private int price;

    public CityCarpoolAddFeeDialog(Context ctx,CarpoolFee fee) {
        mContext = ctx;
        mFee = fee;
        mBottomDialog = new BottomDialog.Builder(ctx)
                .setContentView(R.layout.module_citypool_dialog_add_fee_pick)
                .build();
        // The stored fee is divided by 100 for display. For example, 1050 becomes 10.5 before
        // NumberUtils formats it.
        String formatStr = NumberUtils.formatDouble(fee.fee * 1.0 / 100);
        TextView mDesc = (TextView) mBottomDialog.getDialog().findViewById(R.id.tv_desc);
        SpannableString ss = new SpannableString("您已添加" + formatStr + "元感谢费，继续添加感谢费将累加");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtils.getFontRed());
        // The span starts at 4 because the prefix "您已添加" is four characters long. It ends after
        // the formatted amount, so only the number turns red.
        ss.setSpan(colorSpan, 4, 4 + formatStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDesc.setText(ss);

        mLayoutInput = mBottomDialog.getDialog().findViewById(R.id.layout_input);

        mLayoutFiveYuan = (RelativeLayout) mBottomDialog.getDialog().findViewById(R.id.layout_five_yuan);
        mLayoutFiveYuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedItem(1);
            }
        });

        mLayoutTenYuan = (RelativeLayout) mBottomDialog.getDialog().findViewById(R.id.layout_ten_yuan);
        mLayoutTenYuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedItem(2);
            }
        });

        mLayoutTweentyYuan = (RelativeLayout) mBottomDialog.getDialog().findViewById(R.id.layout_twenty_yuan);
        mLayoutTweentyYuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedItem(3);
            }
        });

        mLayoutOtherYuan = (RelativeLayout) mBottomDialog.getDialog().findViewById(R.id.layout_other_yuan);
        mLayoutOtherYuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedItem(4);
            }
        });

        mFiveYuanView = (TextView) mBottomDialog.getDialog().findViewById(R.id.tv_five_yuan);
        // The span 0..2 covers the leading space and the digit, enlarging them to 27dip (the
        // second argument true means dip). "元" and the trailing space keep the default size.
        SpannableString spannableString = new SpannableString(" 5元 ");
        spannableString.setSpan(new AbsoluteSizeSpan(27, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFiveYuanView.setText(spannableString);
        mTenYuanView = (TextView) mBottomDialog.getDialog().findViewById(R.id.tv_ten_yuan);
        mTweentyYuanView = (TextView) mBottomDialog.getDialog().findViewById(R.id.tv_twenty_yuan);
        mOtherYuanView = (TextView) mBottomDialog.getDialog().findViewById(R.id.tv_other_yuan);

        setPriceView(mTenYuanView, "10");
        setPriceView(mTweentyYuanView, "20");

        mInputPriceView = (EditText) mBottomDialog.getDialog().findViewById(R.id.et_input_price);

        // Remaining headroom in whole units: the configured price minus the existing fee, using
        // integer division. For example, if getPrice() returned 300 and fee.fee were 1050, then
        // 1050/100 = 10 and endFee = 290. It is final so the watcher below can capture it.
        final int endFee = App.getInstance().getCityCarpoolConfigRes().getPrice() - mFee.fee / 100;
        mInputPriceView.setHint("请输入1-" + endFee + "的整数");

        mInputPriceView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is skipped, so price keeps its previous value.
                if (!TextUtils.isEmpty(s)) {
                    price = Integer.valueOf(s.toString());
                    // Values above endFee are replaced. setText runs onTextChanged again, and that
                    // pass reads endFee, which is not greater, so it stops after one round.
                    // setSelection keeps the cursor at the end. With endFee 290, typing 2950
                    // leaves "290" and price 290.
                    if (price > endFee) {
                        price = endFee;
                        mInputPriceView.setText(endFee+"");
                        mInputPriceView.setSelection(String.valueOf(endFee).length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Closing only dismisses; the listener is not called.
        mBottomDialog.getDialog().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mConfirmView = (TextView) mBottomDialog.getDialog().findViewById(R.id.btn_confirm);
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doConfirm();
            }
        });

    }

    /**
     * Builds a fresh CarpoolFee from the selected option. The local variable shadows the field, so
     * the fee passed to the constructor is left untouched. setSelectedItem allows at most one
     * selected row, so at most one branch assigns. With nothing selected, the listener still
     * receives a CarpoolFee with its default fee. The dialog is not dismissed here; the caller has
     * to do that.
     */
    private void doConfirm() {
        CarpoolFee mFee = new CarpoolFee();
        if (mLayoutFiveYuan.isSelected()) {
            mFee.fee = 5;
        }

        if (mLayoutTenYuan.isSelected()) {
            mFee.fee = 10;
        }

        if (mLayoutTweentyYuan.isSelected()) {
            mFee.fee = 20;
        }

        if (mLayoutOtherYuan.isSelected()) {
            // "Other" is selected but the box is empty: nothing is sent.
            if (TextUtils.isEmpty(mInputPriceView.getText())) {
                return;
            }
            mFee.fee = price;
        }

        if (listener != null) {
            listener.onCarpoolFee(mFee);
        }
    }

    /**
     * Appends "元" and enlarges only the digits to 27dip. For example, "20" becomes "20元" with the
     * span over 0..2.
     */
    private void setPriceView(TextView view, String price) {
        SpannableString spannableString = new SpannableString(price + "元");
        spannableString.setSpan(new AbsoluteSizeSpan(27, true), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    /**
     * 1 to 4 map to 5, 10, 20 and other. Tapping the selected row toggles it off, and every other
     * row is cleared, so one row or none ends up selected. The input row is hidden first, and only
     * case 4 shows it again. A value outside 1 to 4 only hides the input row.
     */
    private void setSelectedItem(int selectItem) {
        mLayoutInput.setVisibility(View.INVISIBLE);
        switch (selectItem) {
            case 1:
                mLayoutFiveYuan.setSelected(!mLayoutFiveYuan.isSelected());
                mLayoutTenYuan.setSelected(false);
                mLayoutTweentyYuan.setSelected(false);
                mLayoutOtherYuan.setSelected(false);
                hideInput();
                break;
            case 2:
                mLayoutTenYuan.setSelected(!mLayoutTenYuan.isSelected());
                mLayoutFiveYuan.setSelected(false);
                mLayoutTweentyYuan.setSelected(false);
                mLayoutOtherYuan.setSelected(false);
                hideInput();
                break;
            case 3:
                mLayoutTweentyYuan.setSelected(!mLayoutTweentyYuan.isSelected());
                mLayoutFiveYuan.setSelected(false);
                mLayoutTenYuan.setSelected(false);
                mLayoutOtherYuan.setSelected(false);
                hideInput();
                break;
            case 4:
                // Shown before toggling so the focus request below can land. If the toggle turns
                // "other" off, the else branch hides the row again.
                mLayoutInput.setVisibility(View.VISIBLE);
                mLayoutOtherYuan.setSelected(!mLayoutOtherYuan.isSelected());
                mLayoutFiveYuan.setSelected(false);
                mLayoutTenYuan.setSelected(false);
                mLayoutTweentyYuan.setSelected(false);

                if (mInputPriceView != null) {
                    mInputPriceView.requestFocus();
                }
                if (mLayoutOtherYuan.isSelected()) {
                    showInput();
                } else {
                    hideInput();
                    mLayoutInput.setVisibility(View.INVISIBLE);
                    // Clearing runs the watcher with empty text, which leaves price as it was.
                    // doConfirm never reads price while "other" is unselected.
                    mInputPriceView.setText("");
                }

                break;
        }

    }

    /**
     * Skips the keyboard call when the input view is null.
     */
    private void hideInput() {
        if (mInputPriceView != null) {
            AndroidUtils.hideSoftInput(mContext, mInputPriceView);
        }
    }

    /**
     * Opens the soft keyboard for the price box when it exists.
     */
    private void showInput() {
        if (mInputPriceView != null) {
            AndroidUtils.showInputMethod(mContext, mInputPriceView);
        }
    }

    /**
     * Closes the underlying dialog directly. Nothing is sent to the listener.
     */
    public void dismiss() {
        if (mBottomDialog != null) {
            mBottomDialog.getDialog().dismiss();
        }

    }

    /**
     * The listener is read only when confirm is tapped, so it can be set any time before that.
     */
    public void setListener(OnCarpoolFeeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the sheet built in the constructor; the views keep whatever selection they had before.
     */
    public void show() {
        mBottomDialog.show();
    }
}
