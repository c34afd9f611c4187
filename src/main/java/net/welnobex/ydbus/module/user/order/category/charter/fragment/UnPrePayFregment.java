/*
 * Shows a charter order that is still waiting for its prepayment. The order arrives as JSON in the
 * fragment arguments under "charter_order" and is parsed into a Charter. initView fills in the
 * text fields from that Charter and wires four listeners: the invoice row, the agreement line, the
 * prepay label and the submit button. Tapping the agreement line toggles its selected state, and
 * that state enables or disables submit. Tapping the last ten characters of the same line posts
 * GetAgreementEvent. Submit posts CharterPayEvent("prepay", charter) on the default bus, so any
 * subscriber to that event acts on the payment. There is no presenter, title or status, and
 * initData does nothing.
 */
package net.welnobex.ydbus.module.user.order.category.charter.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Charter;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseFragment;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.CharterPayEvent;
import net.welnobex.ydbus.bus.event.GetAgreementEvent;
import net.welnobex.ydbus.module.charter.invoice.InvoiceActivity;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.ClickPreventableTextView;

public class UnPrePayFregment extends AppBaseFragment {


    /**
     * Each annotated field is set by UnPrePayFregment_ViewBinding when the views are bound and
     * nulled by its unbind(). Outside that window these fields are null.
     */
    @BindView(R.id.charter_detail_tv_submit_time)
    TextView mTvSubmitTime;
    @BindView(R.id.charter_detail_tv_check_state)
    TextView mTvCheckState;
    @BindView(R.id.charter_detail_tv_place)
    TextView mTvPlace;
    @BindView(R.id.charter_detail_tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.charter_detail_tv_charter_type)
    TextView mTvCharterType;
    @BindView(R.id.charter_detail_tv_people_count)
    TextView mTvPeopleCount;
    @BindView(R.id.charter_detail_tv_bus_count)
    TextView mTvBusCount;
    @BindView(R.id.charter_detail_tv_contact_name)
    TextView mTvContactName;
    @BindView(R.id.charter_detail_tv_contact_phone)
    TextView mTvContactPhone;
    @BindView(R.id.charter_detail_tv_extra_info)
    TextView mTvExtraInfo;
    @BindView(R.id.charter_detail_ll_invoice)
    LinearLayout mLlInvoice;
    @BindView(R.id.charter_detail_unprepay_prepay_label)
    TextView mUnprepayPrepayLabel;
    @BindView(R.id.charter_detail_unprepay_prepay_price)
    TextView mUnprepayPrepayPrice;
    @BindView(R.id.charter_detail_unprepay_tv_proper_price)
    TextView mUnprepayTvProperPrice;
    @BindView(R.id.charter_detail_unprepay_duty_annoted)
    TextView mUnprepayDutyAnnoted;
    @BindView(R.id.charter_detail_unprepay_btn_submit)
    Button mUnprepayBtnSubmit;

    /**
     * This layout must contain every id bound below; a missing one fails at bind time.
     */
    @Override
    protected int getContentView() {
        return R.layout.fragment_un_pre_pay_charter;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * A missing or empty "charter_order" string returns before any view is filled or any listener
     * is attached. In that case the page shows only the layout's own text, and the submit button
     * does nothing.
     */
    @Override
    protected void initView(View mRootView) {
        String charter_order = getArguments().getString("charter_order");
        if (ValidateUtils.isEmptyText(charter_order)) {
            return;
        }
        // The Charter is final because the invoice and submit listeners capture it. Each click
        // therefore uses the order as it was parsed here.
        final Charter charter = GsonUtils.fromJson(charter_order, Charter.class);

        mTvSubmitTime.setText(getString(R.string.this_charter_has_submit_in_time, charter.createDate));
        // The check-state view is hidden, so the colour and text set on it next stay invisible
        // unless something else makes it visible.
        mTvCheckState.setVisibility(View.GONE);
        mTvCheckState.setTextColor(getResources().getColor(R.color.new_primary_blue));
        mTvCheckState.setText(R.string.check_pass);

        mTvPlace.setText(getString(R.string.charter_place, charter.startAddress, charter.endAddress));
        mTvStartTime.setText(StringUtils.getYYYYMMddHHmmfrom(charter.startTime));
        // The string literal comes first so a null charterType does not throw. "trip" shows the
        // one-trip text, and "day" formats serviceDays into the days string. Any other value
        // leaves the layout's text in place.
        if ("trip".equals(charter.charterType)) {
            mTvCharterType.setText(getString(R.string.charter_once_trip));
        } else if ("day".equals(charter.charterType)) {
            mTvCharterType.setText(getString(R.string.days, charter.serviceDays));
        }

        // String.valueOf turns the counts into text. A bare int passed to setText would instead be
        // looked up as a string resource id.
        mTvPeopleCount.setText(String.valueOf(charter.peopleNum));
        mTvBusCount.setText(String.valueOf(charter.busNum));
        mTvContactName.setText(charter.contactName);
        mTvContactPhone.setText(charter.contactPhone);
        mTvExtraInfo.setText(charter.extraInfo);

        // With no invoice the row is hidden and deselected. Otherwise it is shown, selected, and
        // opens InvoiceActivity with that invoice and false.
        if (charter.invoice == null) {
            mLlInvoice.setSelected(false);
            mLlInvoice.setVisibility(View.GONE);
        } else {
            mLlInvoice.setVisibility(View.VISIBLE);
            mLlInvoice.setSelected(true);
            mLlInvoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InvoiceActivity.launch(getActivity(), charter.invoice, false);
                }
            });
        }

        // Both amounts go through formatDouble2Price before being placed into their format
        // strings. prepaidAmount fills the yuan line and totalAmount fills the total line.
        mUnprepayPrepayPrice.setText(getString(R.string.money_append_yuan, StringUtils.formatDouble2Price(charter.prepaidAmount)));
        mUnprepayTvProperPrice.setText(getString(R.string.proper_total_money, StringUtils.formatDouble2Price(charter.totalAmount)));
        //协议
        mUnprepayDutyAnnoted.setSelected(true);
        // The agreement text starts selected, as set just above, so submit is allowed at first.
        // The layout's text is copied into a SpannableString so a clickable span can be laid over
        // part of it.
        CharSequence unprepayText = mUnprepayDutyAnnoted.getText();
        final SpannableString unprepaySS = new SpannableString(unprepayText);
        // The span covers the last ten characters: for a 30-character text, that is indices 20 to
        // 30. The text must therefore be at least ten characters long, or the start index goes
        // negative.
        unprepaySS.setSpan(new ClickableSpan() {
                               @Override
                               public void onClick(View widget) {
                                   // When the tapped widget is a ClickPreventableTextView, a true
                                   // ignoreSpannableClick() ends the handler. Otherwise
                                   // preventNextClick() is called on that view before the event is
                                   // posted.
                                   if (widget instanceof ClickPreventableTextView) {
                                       ClickPreventableTextView tv = (ClickPreventableTextView) widget;
                                       if (tv.ignoreSpannableClick()){
                                           return;
                                       }
                                       tv.preventNextClick();
                                   }
                                   BusProvider.getDefaultBus().post(new GetAgreementEvent());
                               }
                           }, unprepayText.length() - 10, unprepayText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // Each tap flips the selected state, and submit is enabled exactly when the text is
        // selected. Starting selected, the first tap deselects it and disables submit, and a
        // second tap enables submit again.
        mUnprepayDutyAnnoted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUnprepayDutyAnnoted.setSelected(!mUnprepayDutyAnnoted.isSelected());
                if (mUnprepayDutyAnnoted.isSelected()) {
                    mUnprepayBtnSubmit.setEnabled(true);
                } else {
                    mUnprepayBtnSubmit.setEnabled(false);
                }
            }
        });
        // Highlight colour 0 is fully transparent, so tapping the span shows no highlight
        // background.
        mUnprepayDutyAnnoted.setHighlightColor(0);
        // The spannable replaces the plain text. LinkMovementMethod is what lets the ClickableSpan
        // receive taps at all.
        mUnprepayDutyAnnoted.setText(unprepaySS);
        mUnprepayDutyAnnoted.setMovementMethod(LinkMovementMethod.getInstance());

        // Tapping the prepay label only shows an explanatory message dialog and does not change
        // any state.
        mUnprepayPrepayLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示dialog
                DialogUitls.showMessageDialog(R.string.charter_pre_pay_question, getActivity());
            }
        });
        // Submitting does no payment work here. It posts the "prepay" kind together with the
        // parsed order, and whichever subscriber handles CharterPayEvent acts on it.
        mUnprepayBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.getDefaultBus().post(new CharterPayEvent("prepay", charter));
            }
        });
    }

    /**
     * Returns null, so this fragment supplies no page title of its own.
     */
    @Override
    protected String getPageTitle() {
        return null;
    }

    /**
     * Nothing is loaded here, because every view is filled synchronously in initView from the
     * arguments.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Returns null, so no load status is reported for this page.
     */
    @Override
    protected Status getCurrentStatus() {
        return null;
    }
}
