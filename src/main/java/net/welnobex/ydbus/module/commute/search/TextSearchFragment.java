/*
 * Full-screen dialog for picking a start or end address by typing. Text changes are throttled and
 * passed to searchAddress. Empty text loads saved history from the local address table; other text
 * calls the address search API and puts a current-location row first. Both paths end in
 * showAddresses, which fills mAddresses and the adapter in the same order. Tapping a row saves it
 * to history, hands it to the listener and dismisses. mSubscription holds the one query in flight,
 * and opening and closing animate the main layout's top padding between the height argument and
 * zero. Create it through newInstance so the arguments are present.
 */
package net.welnobex.ydbus.module.commute.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.utils.AndroidUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.SearchAddressRequest;
import net.welnobex.ydbus.api.response.SearchAddressResponse;
import net.welnobex.ydbus.db.DBRoom;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.user.line.all.AllLineActivity;

public class TextSearchFragment extends DialogFragment {
    /**
     * Values for the "search_type" argument. They pick the hint and icon, and any other value
     * leaves the layout's default hint.
     */
    public static final int TYPE_SEARCH_START = 100;
    public static final int TYPE_SEARCH_END = 200;
    /**
     * Opening takes this many milliseconds (300); closing takes 100 less.
     */
    private static final int ANIMATION_TIME = 300;

    /**
     * Its top padding is what the open and close animations move.
     */
    @BindView(R.id.main_layout)
    LinearLayout mMainLayout;

    @BindView(R.id.dialog_text_search_header)
    RelativeLayout mHeader;
    @BindView(R.id.dialog_text_search_et_up)
    EditText mSearchView;
    @BindView(R.id.dialog_text_search_list)
    RecyclerView mList;
    @BindView(R.id.cancel)
    TextView mIvBack;
    @BindView(R.id.delete)
    ImageView mDeleteView;
    @BindView(R.id.all_line)
    TextView mAllLine;

    /**
     * The single search or history query now running. It is disposed before another starts, so a
     * slow old reply cannot overwrite newer results.
     */
    private Disposable mSubscription;
    private Disposable mUpSearchSub;
    /**
     * Kept in the same order as the adapter rows, so a click position indexes straight into it.
     */
    private List<Address> mAddresses = new ArrayList<>();
    private Unbinder mBind;
    private OnLocationSearchListener mListener;
    private int mSearchType;
    private SearchAddressAdapter mAddressAdapter;
    private LocationInfo mLocationInfo;
    /**
     * Top padding in pixels of the closed state. Opening goes from it to 0, closing from 0 back to
     * it.
     */
    private int mHeight;

    /**
     * Both animators are kept so a call made while one is running does not start a second.
     */
    private ValueAnimator mShowAnimator;
    private ValueAnimator mHideAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built, or it has no effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.text_search_fragment);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() can return null, so the window is only set up when a dialog with a window
        // exists.
        if (dialog != null && dialog.getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            // 0.98 leaves the window slightly see-through. 0.5 half-dims what lies behind it, once
            // FLAG_DIM_BEHIND is added below.
            lp.alpha = 0.98f;
            lp.dimAmount = 0.5f;
            getDialog().getWindow().setAttributes(lp);
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // setStatusBarColor only exists from API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                getDialog().getWindow().setStatusBarColor(getResources().getColor(R.color.text_fragment_bg));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_text_search, container, false);
        // Kept so onDestroyView can unbind. Unbinding nulls the views, which is what the null
        // checks in later callbacks test for.
        mBind = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, mSearchType stays 0 so no hint branch runs, mHeight stays 0 so the
        // animations do nothing, and mLocationInfo stays null so no location is sent.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mLocationInfo = (LocationInfo) arguments.getSerializable("data");
            mSearchType = arguments.getInt("search_type");
            mHeight = arguments.getInt("height");
        }

        if (mSearchType == TYPE_SEARCH_START) {
            mSearchView.setHint("从哪里出发");
            Drawable drawable = getResources().getDrawable(R.drawable.ic_search_start);
            // setCompoundDrawables draws nothing unless bounds are set, so the size is taken from
            // the drawable's minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mSearchView.setCompoundDrawables(drawable, null, null, null);
        }
        if (mSearchType == TYPE_SEARCH_END) {
            mSearchView.setHint("您要去哪里");
            Drawable drawable = getResources().getDrawable(R.drawable.ic_search_end);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mSearchView.setCompoundDrawables(drawable, null, null, null);
        }

        // Any change in scroll state hides the keyboard, so the list can be read once the user
        // starts to scroll.
        RxRecyclerView.scrollStateChanges(mList).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                if (mSearchView != null) AndroidUtils.hideInputMethod(mSearchView.getContext(), mSearchView);
            }
        });

        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty. Rows are Route objects that showAddresses builds from addresses.
        mAddressAdapter = new SearchAddressAdapter(new ArrayList<Route>());
        mAddressAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only valid because mAddresses and the adapter rows are filled together in
                // showAddresses.
                Address address = mAddresses.get(position);
                insertAddress(address);
                if (mListener != null) mListener.locationSearchListener(address);
                // Closes at once, skipping the hide animation.
                dismiss();
            }
        });
        mList.setAdapter(mAddressAdapter);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // RxBinding sends the current text on subscribe, so about 500 ms after opening an empty
        // string arrives and history loads. After that, throttleLast sends only the last text of
        // each 500 ms window: typing "a", "ab", "abc" inside one window gives one search for
        // "abc". The switchMap just turns the event into its text. throttleLast runs on a
        // background scheduler, hence observeOn the main thread before touching views.
        mUpSearchSub = RxTextView.afterTextChangeEvents(mSearchView).throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        return Observable.just(textViewAfterTextChangeEvent.editable().toString());
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        searchAddress(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        UIUtil.renderEditText(mSearchView, mDeleteView);

        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);
        // Focus is taken now so the keyboard opened later in onResume goes to this field.
        mSearchView.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume replays the opening animation from mHeight to 0, unless one is already
        // running.
        show();

        // Back is consumed on both its down and up events, but hide runs only on the up event, so
        // one press starts one closing animation.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                        hide();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The keyboard is opened 500 ms later, once the dialog window is showing. The view may be
        // unbound by then, hence the null check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSearchView != null)
                    AndroidUtils.showInputMethod(mSearchView.getContext(), mSearchView);
            }
        }, 500);
    }

    @OnClick(R.id.all_line)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_line:
                // Opens the all-lines screen and closes this dialog without animation.
                AllLineActivity.launch(getActivity());
                dismiss();
                break;
        }
    }

    private void searchAddress(final String keyword) {
        if (mSubscription != null && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }
        // The keyword goes to the adapter before branching, including when it is empty.
        mAddressAdapter.setWord(keyword);
        // Null or empty text shows the all-lines entry and the history instead of calling the API.
        if (keyword == null || keyword.length() == 0) {
            mAllLine.setVisibility(View.VISIBLE);
            queryHistory();
        } else {
            // The request is built inside switchMap, so with subscribeOn(io) it is built off the
            // main thread. Login state and location are read when the search runs.
            mSubscription = Observable.just(keyword).switchMap(new Function<String, Observable<SearchAddressResponse>>() {
                @Override
                public Observable<SearchAddressResponse> apply(String s) {
                    SearchAddressRequest request = new SearchAddressRequest();
                    // The user id is sent only when logged in, and lat/lng only when location info
                    // was given; otherwise those fields are left unset.
                    if (UserKeeper.getInstance().isLogin()) {
                        String userId = UserKeeper.getInstance().getUserId();
                        request.setUserId(userId);
                    }
                    if (mLocationInfo != null) {
                        request.setLng(String.valueOf(mLocationInfo.longitude));
                        request.setLat(String.valueOf(mLocationInfo.latitude));
                    }
                    request.setKeyWord(s);
                    return Api.getLineService().searchAddress(request.toMap());
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SearchAddressResponse>() {
                @Override
                public void accept(SearchAddressResponse response) {
                    // Only a non-null reply with status 200 changes the list. Anything else keeps
                    // the rows already shown.
                    if (response != null && response.status == 200) {
                        // A null result list is replaced by a new one, so the insert below has a
                        // list to add to.
                        List<Address> result = response.data.result != null ? response.data.result : new ArrayList<Address>();
                        if (mLocationInfo != null) {
                            // With location info, a current-location row goes to index 0. Its name
                            // is the bare prefix, or the prefix plus the location name in
                            // parentheses, e.g. name "X" gives "当前位置(X)". insertAddress matches
                            // this prefix to skip saving the row.
                            Address address = new Address();
                            address.lat = mLocationInfo.latitude;
                            address.lng = mLocationInfo.longitude;
                            if (TextUtils.isEmpty(mLocationInfo.locationName)) {
                                address.name = "当前位置";
                            } else {
                                address.name = "当前位置(" + mLocationInfo.locationName + ")";
                            }
                            address.district = mLocationInfo.locationDesc;
                            result.add(0, address);
                        }

                        // result is never null here. With location info it holds at least one row,
                        // so the all-lines entry is only shown when there is no location and no
                        // match.
                        if (result != null && result.size() > 0) {
                            mAllLine.setVisibility(View.GONE);
                        } else {
                            mAllLine.setVisibility(View.VISIBLE);
                        }
                        showAddresses(result);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {

                }
            });
        }
    }

    /**
     * Lists the addresses, kept in mAddresses for the clicks, as the place rows (no routeId) the
     * adapter shows.
     */
    private void showAddresses(List<Address> addresses) {
        // The list is emptied and refilled rather than replaced, so the click listener keeps
        // reading the same object.
        mAddresses.clear();
        mAddresses.addAll(addresses);
        List<Route> rows = new ArrayList<>();
        for (Address address : addresses) {
            // Each row copies only name, district, lat and lng.
            Route row = new Route();
            row.name = address.name;
            row.district = address.district;
            row.lat = address.lat;
            row.lng = address.lng;
            rows.add(row);
        }
        mAddressAdapter.resetData(rows);
    }

    /**
     * Disposes any search in flight and reads every saved address off the main thread.
     * onBackpressureDrop drops history lists that arrive before the main thread has taken the last
     * one.
     */
    private void queryHistory() {
        if (mSubscription != null && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }
        mSubscription = DBRoom.getInstance().getAddressDao().getAll().onBackpressureDrop().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Address>>() {
                    @Override
                    public void accept(List<Address> addresses) throws Exception {
                        showAddresses(addresses);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void insertAddress(Address address) {
        // Any address whose name contains the current-location prefix is never saved, which covers
        // the row added by searchAddress.
        if (address.name.contains("当前位置")) return;
        Observable.just(address).map(new Function<Address, Long>() {
            @Override
            public Long apply(Address address) throws Exception {
                // The time is stamped just before the insert, on the io thread. The insert's
                // result and any error are ignored.
                address.time = System.currentTimeMillis();
                return DBRoom.getInstance().getAddressDao().insert(address);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

    }

    /**
     * Animates the top padding linearly from mHeight to 0 in 300 ms, with 12dp side padding; e.g.
     * mHeight 600 gives padding 300 at 150 ms. It does nothing while an opening animation is
     * already running.
     */
    public void show() {
        if (mShowAnimator == null || !mShowAnimator.isStarted()) {
            mShowAnimator = ValueAnimator.ofInt(mHeight, 0);
            mShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    // The view or dialog can be gone while the animation still runs, so updates
                    // are skipped then.
                    if (mMainLayout != null && getDialog() != null)
                        mMainLayout.setPadding(AndroidUtils.dp2px(getDialog().getContext(), 12), value, AndroidUtils.dp2px(getDialog().getContext(), 12), 0);
                }
            });
            mShowAnimator.setInterpolator(new LinearInterpolator());
            mShowAnimator.setTarget(mMainLayout);
            mShowAnimator.setDuration(ANIMATION_TIME);
            mShowAnimator.start();
        }
    }

    /**
     * Hides the keyboard, then animates the top padding from 0 to mHeight over 200 ms with the
     * default accelerate-decelerate curve. It dismisses when the animation ends. A second call
     * while closing neither restarts the animation nor dismisses twice.
     */
    public void hide() {
        if (mSearchView != null) AndroidUtils.hideInputMethod(mSearchView.getContext(), mSearchView);

        if (mHideAnimator == null || !mHideAnimator.isStarted()) {
            mHideAnimator = ValueAnimator.ofInt(0, mHeight);
            mHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    if (mMainLayout != null && getDialog() != null)
                        mMainLayout.setPadding(AndroidUtils.dp2px(getDialog().getContext(), 12), value, AndroidUtils.dp2px(getDialog().getContext(), 12), 0);
                }
            });
            mHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dismiss();
                }
            });
            mHideAnimator.setTarget(mMainLayout);
            mHideAnimator.setDuration(ANIMATION_TIME - 100);
            mHideAnimator.start();
        }
    }

    /**
     * Installs the same back handling as onResume. It then slides the header down from one
     * header-height above into place over 300 ms and loads the history when that ends.
     */
    public void showBack() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                        hide();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // A fromY of -1 relative to self starts the header its own height above its laid-out
        // position.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                queryHistory();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mHeader.startAnimation(animation);
    }

    /**
     * Slides the header up by its own height while the list moves down by the header's height and
     * the all-lines entry plays push_bottom_out. It dismisses when the header's animation ends.
     */
    private void dismissWithAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                TranslateAnimation translation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                        Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, mHeader.getMeasuredHeight());
                translation.setDuration(300);
                translation.setInterpolator(new AccelerateInterpolator());
                mList.startAnimation(translation);

                Animation postAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
                mAllLine.startAnimation(postAnimation);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mHeader.startAnimation(animation);
    }

    /**
     * If no listener is set, a tapped row is still saved and the dialog still closes.
     */
    public void setListener(OnLocationSearchListener listener) {
        mListener = listener;
    }

    /**
     * Disposes the text watch and any running query so their callbacks cannot reach views that
     * unbind() is about to null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUpSearchSub != null && !mUpSearchSub.isDisposed()) {
            mUpSearchSub.dispose();
        }
        if (mSubscription != null && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }
        if (mBind != null) {
            mBind.unbind();
        }
    }

    /**
     * The keys must match those read in onViewCreated. height is used as raw pixels of top
     * padding.
     */
    public static TextSearchFragment newInstance(LocationInfo locationInfo, int searchType, int height) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", locationInfo);
        bundle.putInt("search_type", searchType);
        bundle.putInt("height", height);
        TextSearchFragment fragment = new TextSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
