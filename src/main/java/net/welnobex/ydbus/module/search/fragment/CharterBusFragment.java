/*
 * Runs the screen for adding a charter bus request, passing user actions to a CharterBusPresenter
 * and showing what the presenter sends back. A RecyclerView adapter collects places, invoice and
 * charter details; its callbacks either start picker activities, whose results come back through
 * onActivityResult into the adapter, or hand charters to the presenter to calculate or submit. The
 * presenter answers through the CharterBusView methods, which show a price dialog, result dialogs,
 * a call dialog, a guide image or a sliding status flag. Two RxJava subscriptions are held: a
 * one-shot adapter reset after the view is created, and a delayed status check that is restarted
 * each time the page becomes visible and cancelled when it is hidden.
 */
package net.welnobex.ydbus.module.search.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Subscriber;
import rx.Subscription;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.search.core.PoiInfo;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.CalcCharter;
import net.welnobex.model.entity.Charter;
import net.welnobex.model.entity.Invoice;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.response.CheckCharterStatusResponse;
import net.welnobex.ydbus.manager.UserManager;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.auth.LoginActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.chartered.InvoiceActicity;
import net.welnobex.ydbus.module.chartered.adapter.AddCharteredBusAdapter;
import net.welnobex.ydbus.module.chartered.view.CharterBusView;
import net.welnobex.ydbus.module.search.presenter.CharterBusPresenter;
import net.welnobex.ydbus.module.trip.TripActivity;
import net.welnobex.ydbus.module.user.AddressChooseActivity;
import net.welnobex.ydbus.module.userorder.UserOrdersActivity;

public class CharterBusFragment extends SearchBaseFragment implements CharterBusView {
    private AddCharteredBusAdapter adapter;
    /**
     * One-shot timer from onViewCreated; it is unsubscribed in onDestroyView so the adapter reset
     * cannot fire after the view is gone.
     */
    private Subscription refreshSubscription;
    /**
     * Pending delayed status check; scheduleStatusCheck replaces it and onInvisible cancels it.
     */
    private Subscription statusCheckSubscription;

    @Override
    protected BasePresenter createPresenter() {
        return newCharterPresenter();
    }

    /**
     * Every getPresenter() cast to CharterBusPresenter in this class depends on the presenter
     * being the one built here.
     */
    protected CharterBusPresenter newCharterPresenter() {
        return new CharterBusPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_charter, container, false);
        // Binding happens before returning the view so the bound fields are set by the time
        // onViewCreated uses mRvNeeded.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before the timer below fires, since its callback calls
        // adapter.reset().
        setupRecyclerView();
        // If the page is already visible there may be no later onVisible call, so the first status
        // check is started here; otherwise onVisible starts it.
        if (isPageVisible) scheduleStatusCheck();
        // observeOn moves the reset onto the main thread, which the adapter's view updates need;
        // the timer itself emits on RxJava's default timer scheduler.
        refreshSubscription = rx.Observable.timer(1, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Long>() {
            @Override
            public void call(Long aLong) {
                adapter.reset();
            }
        });
    }


    private void setupRecyclerView() {
        // canScrollVertically returns false, so the list never scrolls itself vertically.
        mRvNeeded.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // A pool size of 0 for view type 1 means rows of that type are never kept for reuse and
        // are inflated afresh each time.
        mRvNeeded.getRecycledViewPool().setMaxRecycledViews(1, 0);
        adapter = new AddCharteredBusAdapter();
        adapter.setListener(new AddCharteredBusAdapter.AddCharteredCallback() {
            @Override
            public void onStartPlaceClick() {
                Intent intent = new Intent(getActivity(), AddressChooseActivity.class);
                // The address type extra and the request code are both 0 here; onActivityResult
                // checks request codes 0 and 1 to route the picked place.
                intent.putExtra("extra_address_type", 0);
                // When nested, the request is started from the parent fragment, so the result is
                // delivered to the parent's onActivityResult rather than directly to this one.
                if (getParentFragment() == null) {
                    startActivityForResult(intent, 0);
                } else {
                    getParentFragment().startActivityForResult(intent, 0);
                }
            }

            @Override
            public void onEndPlaceClick() {
                Intent intent = new Intent(getActivity(), AddressChooseActivity.class);
                intent.putExtra("extra_address_type", 1);
                if (getParentFragment() == null) {
                    startActivityForResult(intent, 1);
                } else {
                    getParentFragment().startActivityForResult(intent, 1);
                }
            }

            @Override
            public void onAddInvoiceClick() {
                Invoice invoice = adapter.getInvoice();
                Intent intent = new Intent(getActivity(), InvoiceActicity.class);
                // With no invoice yet, no invoice_info extra is put and the invoice screen opens
                // empty; can_edit is always true from here.
                if (invoice != null) {
                    intent.putExtra("invoice_info", GsonUtils.toJson(invoice));
                }
                intent.putExtra("can_edit", true);
                if (getParentFragment() == null) {
                    // Request code 12 is the one onActivityResult checks for invoice results.
                    startActivityForResult(intent, 12);
                } else {
                    getParentFragment().startActivityForResult(intent, 12);
                }
            }

            @Override
            public void onCalculate(Charter charter) {
                ((CharterBusPresenter) getPresenter()).calculateCharter(charter);
            }

            @Override
            public void onSubmit(List<Charter> charters, boolean isNeedInvoice, Invoice invoice) {
                UserManager userManager = UserManager.getInstance();
                // A logged-out user is sent to login and nothing is submitted; the charters stay
                // in the adapter.
                if (userManager.isLoggedIn()) {
                    String userId = userManager.getUserId();
                    // When StringUtils.isEmpty reports the list empty, only a toast is shown and
                    // the presenter is not called.
                    if (StringUtils.isEmpty(charters)) {
                        toastMessage(R.string.please_add_a_charter);
                    } else {
                        String chartersJson = GsonUtils.toJson(charters);
                        // invoiceJson stays null unless isNeedInvoice is true, so an invoice held
                        // by the adapter is ignored when none is requested.
                        String invoiceJson = null;
                        if (isNeedInvoice) {
                            invoiceJson = GsonUtils.toJson(invoice);
                        }
                        ((CharterBusPresenter) getPresenter()).submitCharter(userId, chartersJson, invoiceJson);
                    }
                } else {
                    LoginActivity.start(getActivity());
                }
            }
        });

        mRvNeeded.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Only the refresh timer is cancelled here; the status check is cancelled in onInvisible.
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, picks the field: request 0 with result 1 reads
        // extra_address_company and calls setEndPlace; a null intent returns before the invoice
        // check below.
        if (requestCode == 1 || requestCode == 0) {
            if (data == null) return;
            if (resultCode == 0) {
                PoiInfo placeInfo = data.getParcelableExtra("extra_address_home");
                adapter.setStartPlace(placeInfo);
            } else if (resultCode == 1) {
                PoiInfo placeInfo = data.getParcelableExtra("extra_address_company");
                adapter.setEndPlace(placeInfo);
            }
        }

        // Result code 0 leaves the invoice unchanged; 2 replaces it with the parsed JSON unless
        // that string is empty; 3 clears it.
        if (requestCode == 12 && resultCode != 0) {
            if (resultCode == 2) {
                String invoiceJson = data.getStringExtra("invoice_info");
                if (StringUtils.isNotEmpty(invoiceJson)) {
                    Invoice invoice = GsonUtils.fromJson(invoiceJson, Invoice.class);
                    adapter.setInvoice(invoice);
                }
            } else if (resultCode == 3) {
                adapter.setInvoice(null);
            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Every visible transition restarts the 1.5 second delay rather than stacking a second
        // check.
        scheduleStatusCheck();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Cancelling here means a check still waiting on its delay never reaches the presenter
        // once the page is hidden.
        if (statusCheckSubscription != null && !statusCheckSubscription.isUnsubscribed()) {
            statusCheckSubscription.unsubscribe();
        }
    }

    private void scheduleStatusCheck() {
        // An earlier handle is passed through unsubscribe() before being replaced, so only the newest one is
        // held.
        if (statusCheckSubscription != null && !statusCheckSubscription.isUnsubscribed()) {
            statusCheckSubscription.unsubscribe();
        }

        // Fires once after 1500 ms; with no observeOn, onNext and the presenter call run on the
        // timer's default scheduler, not the main thread.
        statusCheckSubscription = rx.Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long aLong) {
                ((CharterBusPresenter) getPresenter()).checkCharterStatus();
            }
        });
    }

    @Override
    public void showProcessFlag(CheckCharterStatusResponse.Data data) {
        // isProcessing true slides the flag in; false hides it with GONE so it takes no space.
        if (data.isProcessing) {
            // INVISIBLE keeps the view in layout, so its width is known when the posted animation
            // measures relative to itself.
            mTvProcessFlag.setVisibility(View.INVISIBLE);
            // Posting waits until after the pending layout pass, so the view has its size before
            // the animation starts.
            mTvProcessFlag.post(new Runnable() {
                @Override
                public void run() {
                    // X goes from 1 to 0 of the view's own width and Y stays at 0: the flag slides
                    // in from one full width to its right over 1000 ms.
                    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // The flag only becomes visible once the animation starts, so it never
                            // flashes at its final place first.
                            mTvProcessFlag.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    animation.setDuration(1000);
                    mTvProcessFlag.startAnimation(animation);
                }
            });
        } else {
            mTvProcessFlag.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCallDialog(String phone) {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.tips)
                .content(phone)
                .positiveText(R.string.call)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .show();
    }

    @Override
    public void showSubmitSuccessDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.tips)
                .content(R.string.submit_charter_success)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        if (!UserManager.getInstance().isLoggedIn()) {
                            LoginActivity.start(getActivity());
                        } else {
                            // Tab 2 of the orders screen is opened; onNeedProcessClick uses the
                            // same target.
                            UserOrdersActivity.startWithTab(getActivity(), 2);
                        }
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        adapter.reset();
                    }
                })
                .show();
    }

    @Override
    public void showPriceDialog(CalcCharter calcCharter) {
        FragmentActivity activity = getActivity();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_check_charter_price, null);
        TextView tvPeopleCount = (TextView) view.findViewById(R.id.dialog_check_price_tv_people_count);
        TextView tvMile = (TextView) view.findViewById(R.id.dialog_check_price_tv_mile);
        TextView tvStartTime = (TextView) view.findViewById(R.id.dialog_check_price_start_time);
        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.dialog_check_price_tv_container);
        TextView tvMoney = (TextView) view.findViewById(R.id.dialog_check_price_tv_money);
        Button btCancel = (Button) view.findViewById(R.id.dialog_check_price_btn_confirm);

        // The texts are filled from calcCharter before the dialog is built; mileage and total go
        // through FormatUtils.formatNumber.
        tvPeopleCount.setText(getString(R.string.people_count_args, calcCharter.people));
        tvMile.setText(getString(R.string.mile_args, FormatUtils.formatNumber(calcCharter.mileage)));
        tvStartTime.setText(FormatUtils.formatTime(calcCharter.startTime));
        tvMoney.setText(getString(R.string.money_append_yuan, FormatUtils.formatNumber(calcCharter.totalAmount)));

        // The container is cleared so only the rows added below appear.
        container.removeAllViews();

        // && binds tighter than ||, so this means exactly one bus type has a positive count: large
        // 2 with middle 0 takes this branch, both 2 take the next, and both 0 add no row.
        if (calcCharter.largeBusNum > 0 && calcCharter.middleBusNum <= 0 || calcCharter.largeBusNum <= 0 && calcCharter.middleBusNum > 0) { // 只显示一项
            TextView price = new TextView(activity);
            RelativeLayout.LayoutParams paramsVertical = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsVertical.addRule(RelativeLayout.CENTER_VERTICAL);
            price.setTextColor(getResources().getColor(R.color.new_text_gray));
            price.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_second_title));
            price.setLayoutParams(paramsVertical);
            price.setSingleLine(true);
            container.addView(price);

            // Inside this branch one count is positive, so one of these two setText calls always
            // runs.
            if (calcCharter.largeBusNum > 0) {
                price.setText(getString(R.string.charter_price_detail, getString(R.string.large_bus), calcCharter.largeBusSiteNum, calcCharter.largeBusNum, FormatUtils.formatNumber(calcCharter.largeBusAmount)));
            } else if (calcCharter.middleBusNum > 0) {
                price.setText(getString(R.string.charter_price_detail, getString(R.string.middle_bus), calcCharter.middleBusSiteNum, calcCharter.middleBusNum, FormatUtils.formatNumber(calcCharter.middleBusAmount)));
            }
        } else if (calcCharter.largeBusNum > 0 && calcCharter.middleBusNum > 0) {
            TextView priceBig = new TextView(activity);
            priceBig.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            priceBig.setTextColor(getResources().getColor(R.color.new_text_gray));
            priceBig.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_second_title));
            priceBig.setSingleLine(true);
            // The id is set before adding so the middle bus row's BELOW rule can anchor to it.
            priceBig.setId(R.id.dialog_check_charter_price_large);
            priceBig.setText(getString(R.string.charter_price_detail, getString(R.string.large_bus), calcCharter.largeBusSiteNum, calcCharter.largeBusNum, FormatUtils.formatNumber(calcCharter.largeBusAmount)));
            container.addView(priceBig);

            TextView priceSmall = new TextView(activity);
            RelativeLayout.LayoutParams smallLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            smallLayoutParam.addRule(RelativeLayout.BELOW, R.id.dialog_check_charter_price_large);
            // 9.8 dp is converted to pixels for the gap under the large bus row.
            smallLayoutParam.topMargin = DensityUtils.dp2px(activity, 9.8F);
            priceSmall.setLayoutParams(smallLayoutParam);
            priceSmall.setSingleLine(true);
            priceSmall.setTextColor(getResources().getColor(R.color.new_text_gray));
            priceSmall.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_second_title));
            priceSmall.setText(getString(R.string.charter_price_detail, getString(R.string.middle_bus), calcCharter.middleBusSiteNum, calcCharter.middleBusNum, FormatUtils.formatNumber(calcCharter.middleBusAmount)));
            container.addView(priceSmall);
        }


        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .create();


        // The confirm-id button only closes the dialog; it starts no action.
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showBindResultDialog(int code) {
        // Code 201 picks the already-bound message; any other code picks the plain success
        // message. Confirm then opens the trip screen.
        String mesasage = code == 201 ? getString(R.string.bind_share_code_success_has_bind) : getString(R.string.bind_share_code_success);
        new MaterialDialog.Builder(getActivity())
                .title(R.string.tips)
                .content(mesasage)
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        TripActivity.launch(getActivity());
                    }
                })
                .show();
    }

    @Override
    public void showGuideDialog(String url) {
        FragmentActivity activity = getActivity();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_charter_guide, null);
        // The dialog is created before the button listener is set, since the listener closes this
        // dialog.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.BottomDialog)
                .setView(view)
                .create();
        ImageView guideImage = (ImageView) view.findViewById(R.id.dialog_charter_guide_iv);
        TextView confirmBtn = (TextView) view.findViewById(R.id.dialog_charter_guide_tv_confirm);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // FIT_XY stretches the loaded image to fill the ImageView, ignoring its aspect ratio.
        guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(activity).load(Uri.parse(url)).into(guideImage);

        // The window size is set after create() and before show(), giving a fixed 278.40 × 334.08
        // dp dialog converted to pixels.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = DensityUtils.dp2px(activity, 278.40f);
            params.height = DensityUtils.dp2px(activity, 334.08f);
            dialogWindow.setAttributes(params);
        }
        dialog.show();
    }

    @OnClick(R.id.add_charter_bus_tv_need_help)
    public void onNeedHelpClick() {
        ((CharterBusPresenter) getPresenter()).requestHelpPhone();
    }

    @OnClick(R.id.add_charter_bus_tv_process_flag)
    public void onNeedProcessClick() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(getActivity());
        } else {
            UserOrdersActivity.startWithTab(getActivity(), 2);
        }
    }

    @OnClick(R.id.add_charter_bus_iv_submit_valid_code)
    public void onBindShareCodeClick() {
        // The code is trimmed, so input of only spaces counts as empty and shows the prompt toast.
        String code = mEtValidCode.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            toastMessage(R.string.please_input_charter_share_code);
        } else {
            // A logged-out user gets a toast and the login screen; the code stays in the field.
            if (!UserManager.getInstance().isLoggedIn()) {
                toastMessage(R.string.please_login_first);
                LoginActivity.start(getActivity());
            } else {
                ((CharterBusPresenter) getPresenter()).bindShareCode(UserManager.getInstance().getUserId(), code);
            }

        }
    }

    @OnClick(R.id.add_charter_bus_tv_learn_about)
    public void onLearnCharterClick() {
        ((CharterBusPresenter) getPresenter()).requestCharterGuide();
    }

    @Bind(R.id.add_charter_bus_et_valid_code)
    EditText mEtValidCode;
    @Bind(R.id.add_charter_bus_iv_submit_valid_code)
    ImageView mIvSubmitValidCode;
    @Bind(R.id.add_charter_bus_tv_learn_about)
    TextView mTvLearnAbout;
    @Bind(R.id.add_charter_bus_tv_need_help)
    TextView mTvNeedHelp;
    @Bind(R.id.add_charter_bus_rv_needed)
    RecyclerView mRvNeeded;
    @Bind(R.id.add_charter_bus_tv_process_flag)
    TextView mTvProcessFlag;

    /**
     * The empty body means the superclass's handling of this hint never runs; visibility here is
     * tracked through onVisible and onInvisible.
     */
    @Override
    public void setUserVisibleHint(boolean userVisibleHint) {

    }

    public void selectSecondBus(String secondBusId) {
    }

    /**
     * Creates the fragment with no arguments bundle.
     */
    public static CharterBusFragment newInstance() {
        return new CharterBusFragment();
    }
}
