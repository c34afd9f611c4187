/*
 * Screen for requesting a refund of a shuttle ticket. It reads a ticket id from the launching
 * intent and lets the user choose between refunding the current trip (range 1) or the remaining
 * trips (range 2). It collects a reason of up to 100 characters in an edit field whose filter
 * drops leading blanks. Submitting packs the range, reason and ticket id into a map for the
 * presenter's getSchoolRefund, which answers through onPostSchoolRefundSuccess or showError; both
 * dismiss the progress dialog and report through a toast.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import java.util.HashMap;
import java.util.Map;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class ShuttleTicketRefundActivity extends AppBaseActivity<ShuttleTicketRefundContract.IView, ShuttleTicketRefundContract.IPresenter> implements ShuttleTicketRefundContract.IView {
    @BindView(R.id.et_refund_reason)
    EditText mInputContent; //退票原因
    @BindView(R.id.tv_word_count)
    TextView mTextLenthView; //退票字数长度
    @BindView(R.id.current_ticket)
    TextView currentTicket;
    @BindView(R.id.remain_ticket)
    TextView remainTicket;
    @BindView(R.id.tips_tv)
    TextView mTipsTv;
    @BindView(R.id.btn_submit)
    Button mSubmitBtn; //提交退票申请按钮


    /**
     * Read from the "key_ticket_id" extra in initView; it stays 0 if the extra is absent and is
     * sent as is.
     */
    private long mTicketId;//当前车票id
    /**
     * Only the two option cases in onClick change it, and its value is sent as "refundRange".
     */
    private int mRefundRange = 1;//退款类型  1当前行程退款 2剩余行程退款

    /**
     * @param mContext 上下文
     */
    public static void launch(Context mContext, long ticketId) {
        Intent intent = new Intent(mContext, ShuttleTicketRefundActivity.class);
        // The id travels under "key_ticket_id", the same key initView reads back with a default of
        // 0.
        intent.putExtra("key_ticket_id", ticketId);
        mContext.startActivity(intent);
    }

    @Override
    protected ShuttleTicketRefundContract.IPresenter initPresenter() {
        // The presenter receives the page's lifecycle provider and handler, which it uses to end
        // the request at ON_DESTROY and to deliver the result.
        return new ShuttleTicketRefundPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.shuttle_ticket_refund_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "退票申请";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    protected void initView() {
        mTicketId = getIntent().getLongExtra("key_ticket_id", 0);
        // Marks the current-trip option as chosen, so the initial screen matches mRefundRange
        // starting at 1.
        currentTicket.setSelected(true);
        SpannableString spannableString = new SpannableString("* 温馨提示: " + "退票结果查询路径: 我的→常用功能→退票申请");
        // Characters 0 to 8 cover the "* 温馨提示: " prefix (asterisk, space, four characters, colon,
        // space), so only that label is tinted.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F4662B")), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipsTv.setText(spannableString);

        // While the field is empty, inserted text loses its leading spaces and control characters,
        // so a reason cannot start with blanks; pasting "  late" into an empty box inserts "late".
        // Once the field holds text, input passes through unchanged.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (mInputContent == null || TextUtils.isEmpty(mInputContent.getText().toString())) {

                    return trim(source.toString());
                }
                return source;
            }
        };

        // The trim filter runs before the 100-character LengthFilter, so the cap counts what
        // remains after leading blanks are dropped.
        mInputContent.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(100)});

        mInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().trim().length();
                if (length > 200) {
                    ToastUtils.showToastCenter(ShuttleTicketRefundActivity.this, "最多输入200个字符");
                }
                // The counter shows the raw room left, so 30 typed characters show 70. The button
                // uses the trimmed length, so a reason of only spaces (left after deleting the
                // text before them) keeps submit disabled.
                mTextLenthView.setText(getString(R.string.text_length_leave, 100 - s.length()));
                mSubmitBtn.setEnabled(length > 0);
            }
        });
    }

    @OnClick({R.id.current_ticket, R.id.remain_ticket, R.id.toolbar_finish_btn, R.id.btn_submit})
    public void onClick(View view) {
        // One handler serves the two range options, the toolbar close button and submit. The
        // option cases swap the selected state and colours so that just one option looks chosen.
        switch (view.getId()) {
            case R.id.current_ticket:
                mRefundRange = 1;
                currentTicket.setSelected(true);
                currentTicket.setTextColor(Color.parseColor("#1B6FFF"));
                remainTicket.setSelected(false);
                remainTicket.setTextColor(Color.parseColor("#222222"));
                break;
            case R.id.remain_ticket:
                mRefundRange = 2;
                currentTicket.setSelected(false);
                currentTicket.setTextColor(Color.parseColor("#222222"));
                remainTicket.setSelected(true);
                remainTicket.setTextColor(Color.parseColor("#1B6FFF"));
                break;
            case R.id.toolbar_finish_btn:
                finish();
                break;
            case R.id.btn_submit:
                // The map keys refundRange, refundReason and ticketId form the request. The reason
                // goes out with any trailing blanks, since the filter only strips leading ones.
                Map<String, Object> refundTicketMap = new HashMap<>();
                refundTicketMap.put("refundRange", mRefundRange);// 1当前行程退款 2剩余行程退款
                refundTicketMap.put("refundReason", mInputContent.getText().toString());// 退票原因
                refundTicketMap.put("ticketId", mTicketId);// 要退票的ticketId
                mPresenter.getSchoolRefund(refundTicketMap);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Translucent status is requested before super.onCreate runs the base setup, and the light
        // status bar style is set after it.
        TranslucentStatusCompat.requestTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        ToolBarUtils.requestStatusBarLight(this, false);
    }

    @Override
    public void onPostSchoolRefundSuccess() {
        // Success closes the screen after the toast, while showError leaves it open so the user
        // can submit again.
        dismissProcessDialog();
        ToastUtils.showToast(this, "提交成功");
        finish();
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        ToastUtils.showToast(this, msg);
    }

    /*
     * 去除开头的空白字符
     */
    public String trim(String text) {
        // Advances past each leading char at or below ' ' (U+0000 to U+0020) and returns the rest,
        // or the same string when there are none. For example "\t ab " becomes "ab ", and an empty
        // string comes back unchanged.
        int len = text.length();
        int st = 0;
        char[] val = text.toCharArray();

        while ((st < len) && (val[st] <= ' ')) {
            st++;
        }
        return (st > 0) ? text.substring(st, len) : text;
    }

}
