/*
 * Shows a full-screen dialog where the user types a start and an end place, picks addresses from a
 * result list, and then opens the route result screen for the two chosen addresses. Each text
 * field feeds an Rx pipeline that waits for 500 ms of quiet and then calls searchAddress2, which
 * cancels any earlier search and fills the adapter with the server's matches. Clicking a result
 * fills the field that was focused or typed in last, tracked by upFocused, and stores the address
 * as startAddress or endAddress. The shared flag suppressTextChange is set false around text set
 * from code, so that text starts no search. The header and list slide in on every resume and slide
 * out before the dialog is dismissed.
 */
package net.welnobex.ydbus.module.textsearch;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;
import rx.Subscription;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.APIService;
import net.welnobex.ydbus.api.request.SearchAddressRequest;
import net.welnobex.ydbus.api.response.SearchAddressResponse;
import net.welnobex.ydbus.module.customroute.RouteSearchResultActivity;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.util.ToastUtils;

public class TextSearchFragment extends DialogFragment {
    @Bind(R.id.dialog_text_search_iv_back)
    ImageView mIvBack;
    @Bind(R.id.dialog_text_search_et_up)
    EditText mEtUp;
    @Bind(R.id.dialog_text_search_et_down)
    EditText mEtDown;
    @Bind(R.id.dialog_text_search_iv_search)
    ImageView mIvSearch;
    @Bind(R.id.dialog_text_search_header)
    LinearLayout mHeader;
    @Bind(R.id.dialog_text_search_list)
    RecyclerView mList;

    /**
     * Kept so that onDestroyView can stop both field pipelines.
     */
    private Subscription upInputSubscription;
    private Subscription downInputSubscription;
    /**
     * True when the start field was focused or typed in last; it decides which field a clicked
     * result fills and whether it becomes the start or the end address.
     */
    private boolean upFocused;
    // false while the text is set from code, so that no search is started
    private boolean suppressTextChange;
    private SearchAdapter searchAdapter;
    /**
     * Both addresses must be non-null before the search button opens the route screen;
     * startAddress may already be set from the arguments.
     */
    private Address startAddress;
    private Address endAddress;

    /**
     * Starting with upFocused true makes the first clicked result fill the start field;
     * suppressTextChange true lets typing start searches.
     */
    public TextSearchFragment() {
        upFocused = true;
        suppressTextChange = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, for the no-title style and theme
        // to apply.
        setStyle(STYLE_NO_TITLE, R.style.text_search_fragment);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, hence the check before the
        // window is stretched to fill the screen.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here because the fragment attaches it; bind then fills the
        // @Bind fields, so they are usable from onViewCreated on.
        View view = inflater.inflate(R.layout.fragment_text_search, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both addresses are checked before any animation so a missing one only shows a hint and
        // the dialog stays open.
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startAddress == null) {
                    ToastUtils.show(getActivity(), R.string.please_select_a_start_station);
                    return;
                }
                if (endAddress == null) {
                    ToastUtils.show(getActivity(), R.string.please_select_a_end_station);
                    return;
                }

                // Moves the header from its place up by its own height (RELATIVE_TO_SELF, -1) over
                // 300 ms, the same exit as dismissWithAnimation, but on the end it also opens the
                // route screen.
                TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
                anim.setInterpolator(new AccelerateInterpolator());
                anim.setDuration(300);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Moves the list down by the header's measured height while the header
                        // moves up, so both leave together; for a 120 px header the list ends 120
                        // px lower.
                        TranslateAnimation recyclerAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, mHeader.getMeasuredHeight());
                        recyclerAnim.setDuration(300);
                        recyclerAnim.setInterpolator(new AccelerateInterpolator());
                        mList.startAnimation(recyclerAnim);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The addresses are checked again after dismissing, so only a null address
                        // prevents the route screen from opening.
                        dismiss();
                        if (startAddress == null) {
                            ToastUtils.show(getActivity(), R.string.please_select_a_start_station);
                            return;
                        }

                        if (endAddress == null) {
                            ToastUtils.show(getActivity(), R.string.please_select_a_end_station);
                            return;
                        }

                        // Converts each Address to a LocationInfo field by field, with district
                        // becoming the description, because the route screen takes LocationInfo.
                        LocationInfo startInfo = new LocationInfo();
                        startInfo.latitude = startAddress.lat;
                        startInfo.longitude = startAddress.lng;
                        startInfo.locationName = startAddress.name;
                        startInfo.locationDesc = startAddress.district;
                        LocationInfo endInfo = new LocationInfo();
                        endInfo.latitude = endAddress.lat;
                        endInfo.longitude = endAddress.lng;
                        endInfo.locationName = endAddress.name;
                        endInfo.locationDesc = endAddress.district;
                        net.welnobex.ydbus.module.customroute.RouteSearchResultActivity.start(getActivity(), startInfo, endInfo);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mHeader.startAnimation(anim);
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchAdapter = new SearchAdapter();
        searchAdapter.setOnAddressClickListener(new SearchAdapter.AddressClickListener() {
            @Override
            public void onAddressClick(Address address) {
                // The flag is false only for the duration of setText, so the pipeline filters that
                // change out; clearing focus then ends editing of the filled field.
                if (upFocused) {
                    suppressTextChange = false;
                    mEtUp.setText(address.name);
                    suppressTextChange = true;
                    startAddress = address;

                    mEtUp.clearFocus();
                } else {
                    suppressTextChange = false;
                    mEtDown.setText(address.name);
                    suppressTextChange = true;
                    endAddress = address;

                    mEtDown.clearFocus();
                }
            }
        });

        mEtUp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // When the start field shows the current location label and gains focus, the
                    // label is cleared. This emits an empty text, which only cancels a running
                    // search in searchAddress2.
                    if (mEtUp.getEditableText().toString().equals(getString(R.string.my_current_location))) {
                        mEtUp.setText("");
                    }
                    upFocused = true;
                } else {
                    // Leaving the start field empty after a start was chosen puts the chosen name
                    // back without a search; the address itself stays unchanged.
                    if (mEtUp.getEditableText().length() == 0 && startAddress != null) {
                        suppressTextChange = false;
                        mEtUp.setText(startAddress.name);
                        suppressTextChange = true;
                    }
                }
            }
        });

        mEtDown.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only focus gained is tracked here; losing focus leaves upFocused as it is.
                if (hasFocus)
                    upFocused = false;
            }
        });

        mList.setAdapter(searchAdapter);
        // The back icon and the back key both go through dismissWithAnimation, so the list and
        // header always slide out before closing.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });

        // The arguments carry the current location as JSON under "location_info", written by
        // newInstance. A missing, empty or unparsable value leaves startAddress null, and parse
        // errors are only printed.
        Bundle args = getArguments();
        if (args != null) {
            String locationInfoStr = args.getString("location_info");
            if (StringUtils.isNotEmpty(locationInfoStr)) {
                try {
                    LocationInfo locationInfo = GsonUtils.fromJson(locationInfoStr, LocationInfo.class);
                    if (locationInfo != null) {
                        Address address = new Address();
                        address.lat = locationInfo.latitude;
                        address.lng = locationInfo.longitude;
                        address.name = locationInfo.locationName;
                        // The district is set to the current location label, marking this address
                        // as the device position rather than a search result.
                        address.district = getString(R.string.my_current_location);
                        startAddress = address;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The field shows the label instead of the place name, and the adapter is given the same
        // address as the current one.
        if (startAddress != null) {
            mEtUp.setText(getString(R.string.my_current_location));
            searchAdapter.setCurrentAddress(startAddress);
        }

        // textChangeEvents emits the field's current text as soon as it is subscribed. With the
        // flag false, the filter drops those first events, so the prefilled label starts no
        // search. The flag is set back to true once both pipelines are set up.
        suppressTextChange = false;
        // Events pass the filter only while the flag is true, and throttleWithTimeout then emits
        // only the last event after 500 ms without a new one. For example, typing "a", "ab" and
        // "abc" within 500 ms starts a single search for "abc".
        upInputSubscription = com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(mEtUp)
                .filter(new Func1<TextViewTextChangeEvent, Boolean>() {
                    @Override
                    public Boolean call(TextViewTextChangeEvent event) {
                        return suppressTextChange;
                    }
                })
                .throttleWithTimeout(500, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<TextViewTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> call(TextViewTextChangeEvent event) {
                        // Only maps the event to its text; Observable.just completes at once, so
                        // switchMap cancels nothing here.
                        return Observable.just(event.text().toString());
                    }
                })
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        // The flag is read again because it may have changed during the 500 ms
                        // wait. The field that produced the text is marked as focused so a clicked
                        // result fills that same field.
                        if (suppressTextChange) {
                            upFocused = true;
                            searchAddress2(s);
                        }
                    }
                });

        // Same pipeline as for the start field, but a result from it marks the end field as
        // focused.
        downInputSubscription = com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(mEtDown)
                .filter(new Func1<TextViewTextChangeEvent, Boolean>() {
                    @Override
                    public Boolean call(TextViewTextChangeEvent event) {
                        return suppressTextChange;
                    }
                })
                .throttleWithTimeout(500, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<TextViewTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> call(TextViewTextChangeEvent event) {
                        return Observable.just(event.text().toString());
                    }
                })
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        if (suppressTextChange) {
                            upFocused = false;
                            searchAddress2(s);
                        }
                    }
                });
        suppressTextChange = true;
    }

    /**
     * Holds the search in flight so a newer key can cancel it and onDestroyView can stop it.
     */
    private Subscription searchSubscription;

    /**
     * Starts one address search for key, first unsubscribing any earlier search so an older
     * response cannot replace newer results in the list. A null or empty key only cancels and
     * leaves the list as it was.
     */
    private void searchAddress2(String key) {
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }

        if (key == null || key.length() == 0)
            return;

        searchSubscription = Observable.just(key)
                .switchMap(new Func1<String, Observable<SearchAddressResponse>>() {
                    @Override
                    public Observable<SearchAddressResponse> call(String key) {
                        // The user id is sent only when the user is logged in; the keyword is
                        // always sent, and the request goes out as a map.
                        SearchAddressRequest request = new SearchAddressRequest();
                        if (UserManager.getInstance().isLoggedIn()) {
                            request.setUserId(UserManager.getInstance().getUserId());
                        }
                        request.setKeyWord(key);

                        // blockingFirst waits for the first response of the service call and wraps
                        // it again so the result is delivered on the main thread.
                        return Observable.just(APIService.getLineService()
                                .searchAddress(request.toMap()).blockingFirst());
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchAddressResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SearchAddressResponse response) {
                        // A null response or any status other than 200 is ignored, so the list
                        // keeps its previous addresses; errors are also ignored.
                        if (response == null || response.status != 200) {

                            return;
                        }

                        List<Address> addressList = response.data.result;
                        searchAdapter.setAddresses(addressList);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every back key event is consumed so the dialog does not close at once. Only the event
        // that is not ACTION_DOWN, the key release, starts dismissWithAnimation, so one press
        // plays the exit once.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        dismissWithAnimation();
                    }

                    return true;
                }

                return false;
            }
        });

        // Entrance: the header moves from one own height above its place down to it over 300 ms.
        // This runs on every resume, not only when the dialog is first shown.
        TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The list starts the header's measured height below its place and moves up to it
                // alongside the header.
                TranslateAnimation recyclerAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, mHeader.getMeasuredHeight(), TranslateAnimation.ABSOLUTE, 0);
                recyclerAnim.setDuration(300);
                recyclerAnim.setInterpolator(new AccelerateInterpolator());
                mList.startAnimation(recyclerAnim);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mHeader.startAnimation(anim);
    }

    /**
     * Plays the same slide-out as the search button, moving the header up and the list down by the
     * header height, and dismisses only when the header animation ends.
     */
    private void dismissWithAnimation() {
        TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                TranslateAnimation recyclerAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, mHeader.getMeasuredHeight());
                recyclerAnim.setDuration(300);
                recyclerAnim.setInterpolator(new AccelerateInterpolator());
                mList.startAnimation(recyclerAnim);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // dismiss runs after the 300 ms slide so the views stay visible for the whole
                // animation.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mHeader.startAnimation(anim);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops both pipelines and any running search so no callback reaches the adapter or fields
        // after the view is destroyed.
        if (upInputSubscription != null && !upInputSubscription.isUnsubscribed()) {
            upInputSubscription.unsubscribe();
        }

        if (downInputSubscription != null && !downInputSubscription.isUnsubscribed()) {
            downInputSubscription.unsubscribe();
        }

        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
    }

    /**
     * Stores locationInfo as JSON in the arguments, which onViewCreated reads back as the start
     * address; arguments also survive the fragment being recreated.
     */
    public static TextSearchFragment newInstance(LocationInfo locationInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("location_info", GsonUtils.toJson(locationInfo));
        TextSearchFragment fragment = new TextSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
