/*
 * Shows a chartered-trip order whose prepayment is still open, and lets the user start checkout
 * once the agreement notice is checked. The order arrives as JSON under the "charter_order"
 * argument. onCreateView inflates the layout and binds the view fields, then onViewCreated parses
 * the order, fills the text fields and attaches listeners. User actions leave the fragment through
 * EventBus posts for the agreement and checkout events, through the invoice screen, or through a
 * message dialog. onDestroyView unbinds the fields, so they are only valid between onCreateView
 * and onDestroyView.
 */
package net.welnobex.ydbus.module.chartered.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Charter;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.EventBus;
import net.welnobex.ydbus.bus.event.ChargeCheckoutEvent;
import net.welnobex.ydbus.bus.event.AgreementEvent;
import net.welnobex.ydbus.util.DialogUtils;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseFragment;
import net.welnobex.ydbus.module.chartered.InvoiceActicity;
import net.welnobex.ydbus.module.chartered.presenter.CharterCheckingPresenter;
import net.welnobex.ydbus.widget.ClickPreventableTextView;

public class UnPrePayFregment extends BaseFragment {

    @Bind(R.id.charter_detail_tv_submit_time)
    TextView mTvSubmitTime;
    @Bind(R.id.charter_detail_tv_check_state)
    TextView mTvCheckState;
    @Bind(R.id.charter_detail_tv_place)
    TextView mTvPlace;
    @Bind(R.id.charter_detail_tv_start_time)
    TextView mTvStartTime;
    @Bind(R.id.charter_detail_tv_charter_type)
    TextView mTvCharterType;
    @Bind(R.id.charter_detail_tv_people_count)
    TextView mTvPeopleCount;
    @Bind(R.id.charter_detail_tv_bus_count)
    TextView mTvBusCount;
    @Bind(R.id.charter_detail_tv_contact_name)
    TextView mTvContactName;
    @Bind(R.id.charter_detail_tv_contact_phone)
    TextView mTvContactPhone;
    @Bind(R.id.charter_detail_tv_extra_info)
    TextView mTvExtraInfo;
    /**
     * Invoice row; it is shown and clickable only when the order carries an invoice.
     */
    @Bind(R.id.charter_detail_ll_invoice) LinearLayout mLlInvoice;
    @Bind(R.id.charter_detail_unprepay_prepay_label)
    TextView mUnprepayPrepayLabel;
    @Bind(R.id.charter_detail_unprepay_prepay_price)
    TextView mUnprepayPrepayPrice;
    @Bind(R.id.charter_detail_unprepay_tv_proper_price)
    TextView mUnprepayTvProperPrice;
    /**
     * Agreement notice used as a checkbox: its selected state decides whether submit is enabled,
     * and its trailing text is a link.
     */
    @Bind(R.id.charter_detail_unprepay_duty_annoted)
    TextView mUnprepayDutyAnnoted;
    @Bind(R.id.charter_detail_unprepay_btn_submit)
    Button mUnprepayBtnSubmit;

    /**
     * Hands the base class a fresh presenter through the public newCharterPresenter, so a subclass
     * overriding that factory also changes the presenter used here.
     */
    @Override
    public BasePresenter createPresenter() {
        return newCharterPresenter();
    }

    public CharterCheckingPresenter<Object> newCharterPresenter() {
        return new CharterCheckingPresenter<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. Binding right after inflation makes every field usable in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_un_pre_pay_charter, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments to have been set on the fragment. When StringUtils.isEmpty is true
        // for the stored value, the block below is skipped: the views keep their layout content
        // and no listeners are attached.
        final String charterJson = getArguments().getString("charter_order");
        if (!StringUtils.isEmpty(charterJson)) {
            // charter is final so the click listeners below can capture it; the checkout event
            // carries this same parsed object.
            final Charter charter = GsonUtils.fromJson(charterJson, Charter.class);
            mTvSubmitTime.setText(getString(R.string.this_charter_has_submit_in_time, charter.createDate));
            mTvCheckState.setVisibility(View.GONE);
            mTvCheckState.setTextColor(getResources().getColor(R.color.new_primary_blue));
            mTvCheckState.setText(R.string.check_pass);
            mTvPlace.setText(getString(R.string.charter_place, charter.startAddress, charter.endAddress));
            mTvStartTime.setText(FormatUtils.formatDate(charter.startTime));
            // Only the types "trip" and "day" set a label; any other value leaves the layout's
            // text in place. For "day", the service day count fills the days string.
            if ("trip".equals(charter.charterType)) {
                mTvCharterType.setText(getString(R.string.charter_once_trip));
            } else if ("day".equals(charter.charterType)) {
                mTvCharterType.setText(getString(R.string.days, charter.serviceDays));
            }
            mTvPeopleCount.setText(String.valueOf(charter.peopleNum));
            mTvBusCount.setText(String.valueOf(charter.busNum));
            mTvContactName.setText(charter.contactName);
            mTvContactPhone.setText(charter.contactPhone);
            mTvExtraInfo.setText(charter.extraInfo);

            // Without an invoice the row is hidden and gets no click listener, so only orders with
            // an invoice can open InvoiceActicity.
            if (charter.invoice == null) {
                mLlInvoice.setSelected(false);
                mLlInvoice.setVisibility(View.GONE);
            } else {
                mLlInvoice.setVisibility(View.VISIBLE);
                mLlInvoice.setSelected(true);
                mLlInvoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InvoiceActicity.start(getActivity(), charter.invoice, false);
                    }
                });
            }

            // Both amounts pass through FormatUtils.formatMoney before being placed into their
            // string templates.
            mUnprepayPrepayPrice.setText(getString(R.string.money_append_yuan, FormatUtils.formatMoney(charter.prepaidAmount)));
            mUnprepayTvProperPrice.setText(getString(R.string.proper_total_money, FormatUtils.formatMoney(charter.totalAmount)));
            // The notice starts selected, so the agreement counts as accepted until the user taps
            // it. The button's initial enabled state comes from the layout and only follows the
            // notice after the first tap.
            mUnprepayDutyAnnoted.setSelected(true);
            CharSequence text = mUnprepayDutyAnnoted.getText();
            // The span runs from length minus ten to length; for example, a 30-character notice
            // gives 20 to 30. The layout's notice text must therefore be at least ten characters
            // long, or setSpan rejects the negative start.
            SpannableString ss = new SpannableString(text);
            // The last ten characters of the notice open the agreement.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    // On a ClickPreventableTextView, the span marks the view with preventClick
                    // before posting, and a view that is already marked turns the tap into a
                    // no-op. Other views post on every tap.
                    if (v instanceof ClickPreventableTextView) {
                        if (((ClickPreventableTextView) v).isClickPrevented()) {
                            return;
                        }
                        ((ClickPreventableTextView) v).preventClick();
                    }
                    EventBus.getDefault().post(new AgreementEvent());
                }
            }, text.length() - 10, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mUnprepayDutyAnnoted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the selection, and the button follows it: selected enables
                    // submit, unselected disables it.
                    mUnprepayDutyAnnoted.setSelected(!mUnprepayDutyAnnoted.isSelected());
                    if (mUnprepayDutyAnnoted.isSelected()) {
                        mUnprepayBtnSubmit.setEnabled(true);
                    } else {
                        mUnprepayBtnSubmit.setEnabled(false);
                    }
                }
            });
            // A highlight color of 0 is fully transparent, so tapping the link leaves no colored
            // background behind.
            mUnprepayDutyAnnoted.setHighlightColor(0);
            // The spanned copy replaces the plain text. LinkMovementMethod is what routes touches
            // on the text to the ClickableSpan; without it the span never fires.
            mUnprepayDutyAnnoted.setText(ss);
            mUnprepayDutyAnnoted.setMovementMethod(LinkMovementMethod.getInstance());
            mUnprepayPrepayLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showMessage(R.string.charter_pre_pay_question, getActivity());
                }
            });
            // Checkout is handed off with the "prepay" mode and the parsed charter; this fragment
            // only posts the event.
            mUnprepayBtnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ChargeCheckoutEvent("prepay", charter));
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound field after the base class has torn down the view, so the fragment no
        // longer holds references into the old view hierarchy.
        ButterKnife.unbind(this);
    }
}
