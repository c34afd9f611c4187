/*
 * Shows a submitted charter order read from the charter_order JSON argument and lets the user
 * cancel it. onViewCreated parses the Charter, fills the bound text views and shows the invoice
 * row only when the charter carries an invoice. It also wires the cancel button to the presenter's
 * cancelCharter with the charter id. The presenter answers through onCancelSuccess, which
 * announces the cancel on the event bus and leaves the screen. Views are bound in onCreateView and
 * unbound in onDestroyView.
 */
package net.welnobex.ydbus.module.chartered.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import net.welnobex.ydbus.bus.event.AlterCancelEvent;
import net.welnobex.ydbus.bus.event.CancelCharterEvent;
import net.welnobex.ydbus.module.base.BaseFragment;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.chartered.InvoiceActicity;
import net.welnobex.ydbus.module.chartered.presenter.CharterCheckingPresenter;
import net.welnobex.ydbus.module.chartered.view.CharterCheckingView;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;

/**
 * Implements CharterCheckingView so the presenter can call back into onCancelSuccess once a cancel
 * request succeeds.
 */
public class CheckingCharterFragment extends BaseFragment implements CharterCheckingView {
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
    @Bind(R.id.charter_detail_ll_invoice)
    LinearLayout mLlInvoice;
    @Bind(R.id.charter_detail_checking_btn_cancle)
    Button mCheckingBtnCancle;

    /**
     * Delegates to createCharterPresenter, so the presenter is always a CharterCheckingPresenter;
     * the cast in the cancel button's listener relies on that.
     */
    @Override
    public BasePresenter createPresenter() {
        return createCharterPresenter();
    }

    public CharterCheckingPresenter<CharterCheckingView> createCharterPresenter() {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the returned view is attached by the fragment
        // machinery. Binding right after fills every @Bind field before onViewCreated reads them.
        View view = inflater.inflate(R.layout.fragment_checking_charter, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be set. When the charter_order string is empty or missing, nothing below
        // runs: the views keep their layout text and the cancel button gets no listener.
        String charterStr = getArguments().getString("charter_order");
        if (!StringUtils.isEmpty(charterStr)) {
            final Charter charter = GsonUtils.fromJson(charterStr, Charter.class);
            mTvSubmitTime.setText(getString(R.string.this_charter_has_submit_in_time,
                    charter.createDate));
            // The check-state line is always hidden on this screen, whatever the charter holds.
            mTvCheckState.setVisibility(View.GONE);
            mTvPlace.setText(getString(R.string.charter_place, charter.startAddress, charter.endAddress));
            mTvStartTime.setText(FormatUtils.formatDateTime(charter.startTime));
            // Only the two known type values set a label. trip shows the one-trip text, and day
            // formats serviceDays into the days string. Any other value, including null, leaves
            // the layout's text, since equals is called on the literal and cannot throw.
            if ("trip".equals(charter.charterType)) {
                mTvCharterType.setText(getString(R.string.charter_once_trip));
            } else if ("day".equals(charter.charterType)) {
                mTvCharterType.setText(getString(R.string.days, charter.serviceDays));
            }
            // Counts go through String.valueOf so that setText receives text; a bare int would be
            // read by setText(int) as a string resource id.
            mTvPeopleCount.setText(String.valueOf(charter.peopleNum));
            mTvBusCount.setText(String.valueOf(charter.busNum));
            mTvContactName.setText(charter.contactName);
            mTvContactPhone.setText(charter.contactPhone);
            mTvExtraInfo.setText(charter.extraInfo);
            // The selected state follows visibility. With no invoice the row is hidden and
            // deselected. With an invoice it is shown and selected, and a tap opens the invoice
            // screen with the charter's invoice and false as the third argument.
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
            // The listener captures the final charter from this call and sends only its charterId;
            // the outcome comes back through onCancelSuccess.
            mCheckingBtnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CharterCheckingPresenter) getPresenter()).cancelCharter(charter.charterId);
                }
            });
        }
    }

    /**
     * After unbinding, the view fields are null, so nothing may touch them from here until the
     * view is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Runs after the presenter reports a successful cancel. It shows a toast, broadcasts
     * CancelCharterEvent to other subscribers, then leaves the screen through the activity's back
     * handling. It needs getActivity to be non-null at that moment.
     */
    @Override
    public void onCancelSuccess() {
        toastMessage(R.string.cancle_charter_success);
        EventBus.getInstance().post(new CancelCharterEvent());
        getActivity().onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result for request LOGIN_FOR_TOKEN_ERROR posts AlterCancelEvent.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR && resultCode == Activity.RESULT_CANCELED) {
            EventBus.getInstance().post(new AlterCancelEvent());
        }
    }
}
