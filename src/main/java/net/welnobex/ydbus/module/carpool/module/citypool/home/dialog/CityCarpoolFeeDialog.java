/*
 * Shows a bottom-sheet dialog for choosing a thank-you fee of 5, 10, 20 or a typed amount. The
 * constructor finds and wires the views, then preselects the option that matches the fee passed
 * in. Taps go through setSelectedItem, which allows at most one row selected and shows the input
 * row only for "other". The input watcher keeps price between 0 and 300. doConfirm builds a new
 * CarpoolFee from the selection and hands it to the listener.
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

/**
 * 拼车感谢费Dialog
 */

public class CityCarpoolFeeDialog {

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
     * Last typed value, clamped to 300. It is reset to 0 whenever the box is emptied, and read
     * only by doConfirm.
     */
    private int price;

    public CityCarpoolFeeDialog(Context ctx, CarpoolFee fee) {
        mContext = ctx;
        mBottomDialog = new BottomDialog.Builder(ctx)
                .setContentView(R.layout.module_citypool_dialog_fee_pick)
                .build();

        TextView mDesc = (TextView) mBottomDialog.getDialog().findViewById(R.id.tv_desc_2);
        SpannableString ss = new SpannableString("付款后感谢费不可撤回哦");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtils.getFontRed());
        // "付款后感谢费" is six characters, so 6..10 colors the next four, "不可撤回", red.
        ss.setSpan(colorSpan, 6, 6 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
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
        SpannableString spannableString = new SpannableString(" 5元 ");
        // The span 0..2 enlarges the leading space and the digit; "元" stays at the normal size.
        spannableString.setSpan(new AbsoluteSizeSpan(27, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFiveYuanView.setText(spannableString);
        mTenYuanView = (TextView) mBottomDialog.getDialog().findViewById(R.id.tv_ten_yuan);
        mTweentyYuanView = (TextView) mBottomDialog.getDialog().findViewById(R.id.tv_twenty_yuan);
        mOtherYuanView = (TextView) mBottomDialog.getDialog().findViewById(R.id.tv_other_yuan);

        setPriceView(mTenYuanView, "10");
        setPriceView(mTweentyYuanView, "20");

        mInputPriceView = (EditText) mBottomDialog.getDialog().findViewById(R.id.et_input_price);

        mInputPriceView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    price = Integer.valueOf(s.toString());
                    // A fixed cap of 300, independent of the config string used in the hint below.
                    // Typing 3000 leaves "300" and price 300, and setSelection(3) puts the cursor
                    // after it. setText re-enters this method once, and that pass stops because
                    // 300 is not above 300.
                    if (price > 300) {
                        price = 300;
                        mInputPriceView.setText("300");
                        mInputPriceView.setSelection(3);
                    }
                } else {
                    // Empty text sets price to 0, so confirming "other" with an empty box sends 0.
                    price = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mInputPriceView.setHint("请输入1-" + App.getInstance().getCityCarpoolConfigRes().getPriceStr() + "的整数");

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

        // Preselects from the incoming fee. 5, 10 and 20 click the matching row, which toggles it
        // on from the fresh unselected state. Any other positive value is first written into the
        // box, so the watcher sets price (for example, 15 gives price 15 and 500 becomes 300), and
        // then clicks "other" to show the row and keyboard. A null fee, or a fee of 0 or less,
        // selects nothing.
        if (fee != null) {
            int fee1 = fee.fee;
            if (fee1 == 5) {
                mLayoutFiveYuan.performClick();
            } else if (fee1 == 10) {
                mLayoutTenYuan.performClick();
            } else if (fee1 == 20) {
                mLayoutTweentyYuan.performClick();
            } else if (fee1 > 0) {
                mInputPriceView.setText(fee.fee + "");
                mInputPriceView.setSelection(mInputPriceView.getText().length());
                mLayoutOtherYuan.performClick();
            }
        }

    }

    /**
     * Builds a new CarpoolFee from the selected row. There is no empty-input check: "other" with
     * an empty box sends 0. With nothing selected, the fee keeps the default of a new CarpoolFee.
     * The dialog stays open.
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
            mFee.fee = price;
        }

        if (listener != null) {
            listener.onCarpoolFee(mFee);
        }
    }

    /**
     * Appends "元" and enlarges only the digits to 27dip, for example "10" to "10元" with the span
     * over 0..2.
     */
    private void setPriceView(TextView view, String price) {
        SpannableString spannableString = new SpannableString(price + "元");
        spannableString.setSpan(new AbsoluteSizeSpan(27, true), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    /**
     * Same toggle rule as the tap handlers: 1 to 4 map to 5, 10, 20 and other, and a tapped
     * selected row turns off while the rest are cleared. When case 4 deselects "other", clearing
     * the text makes the watcher reset price to 0.
     */
    private void setSelectedItem(int selectItem) {
        mLayoutInput.setVisibility(View.INVISIBLE);
        switch (selectItem) {
            case 1:
                mLayoutFiveYuan.setSelected(!mLayoutFiveYuan.isSelected());
                mLayoutTenYuan.setSelected(false);
                mLayoutTweentyYuan.setSelected(false);
                mLayoutOtherYuan.setSelected(false);
                if (mInputPriceView != null) {
                    AndroidUtils.hideSoftInput(mContext, mInputPriceView);
                }
                break;
            case 2:
                mLayoutTenYuan.setSelected(!mLayoutTenYuan.isSelected());
                mLayoutFiveYuan.setSelected(false);
                mLayoutTweentyYuan.setSelected(false);
                mLayoutOtherYuan.setSelected(false);
                if (mInputPriceView != null) {
                    AndroidUtils.hideSoftInput(mContext, mInputPriceView);
                }
                break;
            case 3:
                mLayoutTweentyYuan.setSelected(!mLayoutTweentyYuan.isSelected());
                mLayoutFiveYuan.setSelected(false);
                mLayoutTenYuan.setSelected(false);
                mLayoutOtherYuan.setSelected(false);
                if (mInputPriceView != null) {
                    AndroidUtils.hideSoftInput(mContext, mInputPriceView);
                }
                break;
            case 4:
                mLayoutInput.setVisibility(View.VISIBLE);
                mLayoutOtherYuan.setSelected(!mLayoutOtherYuan.isSelected());
                mLayoutFiveYuan.setSelected(false);
                mLayoutTenYuan.setSelected(false);
                mLayoutTweentyYuan.setSelected(false);
                // Focus is requested whether the toggle turns "other" on or off.
                mInputPriceView.requestFocus();
                if (mLayoutOtherYuan.isSelected()) {
                    if (mInputPriceView != null) {
                        AndroidUtils.showInputMethod(mContext, mInputPriceView);
                    }
                } else {
                    if (mInputPriceView != null) {
                        AndroidUtils.hideSoftInput(mContext, mInputPriceView);
                    }
                    mLayoutInput.setVisibility(View.INVISIBLE);
                    mInputPriceView.setText("");
                }

                break;
        }

    }

    /**
     * Closes the underlying dialog; the listener is not notified.
     */
    public void dismiss() {
        if (mBottomDialog != null) {
            mBottomDialog.getDialog().dismiss();
        }

    }

    /**
     * The listener is read at confirm time only, so it can be set after construction.
     */
    public void setListener(OnCarpoolFeeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the sheet with any preselection made in the constructor.
     */
    public void show() {
        mBottomDialog.show();
    }
}
