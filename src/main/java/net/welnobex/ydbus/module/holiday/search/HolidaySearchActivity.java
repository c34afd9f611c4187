/*
 * Drives a station search screen for round-trip holiday lines. Text typed into mEtSearch is
 * debounced and sent to the presenter as a fuzzy keyword query, or, once the box is empty,
 * triggers a reload of local history. The presenter answers through showStationSearchSuccess or
 * onHistoryLoaded, each of which clears mLlResult and rebuilds its rows. Every row keeps its
 * Address as the view tag and shares one onClick, which records history and opens
 * HolidaySearchLineActivity with the destinationId that launch put into the Intent.
 * ButterKnife.bind must run before initView, because initView reads the bound fields.
 */
package net.welnobex.ydbus.module.holiday.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.core.utils.text.SpanUtils;
import com.mdroid.lib.core.utils.text.URLSpan;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.holiday.result.HolidaySearchLineActivity;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class HolidaySearchActivity extends BaseMvpActivity<HolidaySearchPresenter> implements HolidaySearchView, View.OnClickListener {
    /**
     * Extra key written by launch and read back in initView, so both sides must use this same
     * constant.
     */
    private static final String HOLIDAY_DESTINATION_ID = "destinationId";
    @BindView(R.id.input_word)
    EditText mEtSearch;
    @BindView(R.id.delete)
    ImageView mDeleteView;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.elec_search_ll_result)
    LinearLayout mLlResult;
    @BindView(R.id.elec_search_layout)
    ScrollView elecSearchLayout;


    /**
     * Debounced text-change subscription, kept so onDestroy can dispose it and no query fires
     * after the screen is gone.
     */
    private Disposable mTextChengeSubscribe;
    /**
     * Creates the colored span rendText applies to each keyword match; assigned in onCreate,
     * before any asynchronous search result can arrive.
     */
    private URLSpan.SpanCreator mSpanCreator;

    /**
     * Passed through unchanged to HolidaySearchLineActivity on every result click; empty string
     * when the extra lacks the key.
     */
    private String destinationId;


    /**
     * Builds one 45 dp history row; only an Address gets a name and station icon, and the object
     * itself becomes the tag so onClick can dispatch on its type.
     */
    private TextView getHistoryTextView(Object o) {
        TextView tv = new TextView(this);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtils.dip2px(this, 45)));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(DimensionUtils.dip2px(this, 17), 0, 0, 0);
        // Size is given in pixels because getDimensionPixelSize has already converted the
        // dimension.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_15));
        tv.setTextColor(getResources().getColor(R.color.new_text_primary_black));
        tv.setSingleLine(true);
        Drawable drawableLeft = null;
        if (o instanceof Address) {
            drawableLeft = getResources().getDrawable(R.drawable.icon_bus_station_gray);
            tv.setText(((Address) o).name);
        }
        tv.setTag(o);
        tv.setOnClickListener(this);
        if (drawableLeft != null) {
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // intrinsic size.
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(),
                    drawableLeft.getIntrinsicHeight());
            tv.setCompoundDrawables(drawableLeft, null, null, null);
            tv.setCompoundDrawablePadding(DimensionUtils.dip2px(this, 5));
        }
        return tv;
    }

    private void initSpan() {
        // Every match gets a fresh URLSpan colored main_color_normal; the target argument is
        // ignored.
        mSpanCreator = new URLSpan.SpanCreator() {
            @Override
            public URLSpan create(@Nullable String target) {
                return new URLSpan(null, ResourcesCompat.getColor(getResources()
                        , R.color.main_color_normal, getTheme()), 0, 0, false);
            }
        };
    }

    private void initView() {
        // launch always supplies this key; the "" default applies only if the Intent carries
        // extras without it.
        destinationId = getIntent().getExtras().getString(HOLIDAY_DESTINATION_ID, "");
        mEtSearch.setHint("输入站点查询景点的往返线路");
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key queries at once with the current text, skipping the debounce,
                // then hides the keyboard; returning true consumes the action, and other actions
                // fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CharSequence hint = v.getText();
                    getPresenter().keywordFuzzyQuery(hint.toString());
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
        // A query fires only after 500 ms without further edits, so typing "abc" quickly produces
        // one query for "abc" rather than three.
        mTextChengeSubscribe = RxTextView.textChanges(mEtSearch)
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(
                        new Consumer<CharSequence>() {

                            @Override
                            public void accept(CharSequence charSequence) {
                                // Non-empty text searches remotely; clearing the box brings the
                                // history list back.
                                if (charSequence.length() > 0) {
                                    getPresenter().keywordFuzzyQuery(charSequence.toString());
                                } else {
                                    getPresenter().queryLocalHistory();
                                }
                            }
                        }
                );
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        UIUtil.bindDeleteButton(mEtSearch, mDeleteView);
        mEtSearch.setFocusable(true);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // Together with requestFocus in initView, this opens the screen with the keyboard showing.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_elec_search);
        // Must precede initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
        initSpan();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending debounced emissions from reaching the presenter after destruction.
        if (mTextChengeSubscribe != null && !mTextChengeSubscribe.isDisposed()) {
            mTextChengeSubscribe.dispose();
        }
    }

    /**
     * Entry point for other screens; destinationId travels as an Intent extra.
     */
    public static void launch(Context context, String destinationId) {
        Intent intent = new Intent(context, HolidaySearchActivity.class);
        intent.putExtra(HOLIDAY_DESTINATION_ID, destinationId);
        context.startActivity(intent);
    }

    /**
     * The keyword is matched as literal text.
     */
    private CharSequence rendText(String name, String keyWord) {
        // Returns name unchanged when either string is empty. Pattern.quote keeps regex characters
        // literal, so a keyword such as "(" matches a bracket instead of failing to compile. If
        // addLinks throws, the text is still returned without highlights.
        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(name)) {
            return name;
        }
        SpannableString text = new SpannableString(name);
        try {
            SpanUtils.addLinks(text, Pattern.compile(Pattern.quote(keyWord)), null, mSpanCreator);
        } catch (Exception e) {
        }
        return text;
    }

    @Override
    public void showStationSearchSuccess(String keyword, List<Address> mList) {
        // Cleared first so new results replace the previous search or history view.
        mLlResult.removeAllViews();
        if (ValidateUtils.isNotEmptyList(mList)) {
            showAddressList(keyword, mList);
        }
        // When the response has no entries, an empty-state view replaces the list.
        if (ValidateUtils.isEmptyList(mList)) {
            mLlResult.addView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mLlResult, "无相似的站点", R.drawable.ic_empty_search_address));
        }
    }

    /**
     * true gives a white background with no top margin; false gives the gray background with a 10
     * px top margin.
     */
    private void setBgParams(boolean flag) {
        if (flag) {
            //有数据之后，灰色不要高度
            elecSearchLayout.setBackgroundResource(R.color.white);
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ((FrameLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, 0);
            mLlResult.setLayoutParams(layoutParams);
        } else {
            elecSearchLayout.setBackgroundResource(R.color.new_window_background_gray);
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ((FrameLayout.LayoutParams) layoutParams).setMargins(0, 10, 0, 0);
            mLlResult.setLayoutParams(layoutParams);
        }
    }

    private void showAddressList(String keyword, List<Address> mList) {
        setBgParams(true);
        for (int i = 0; i < mList.size(); i++) {
            Address address = mList.get(i);
            // Inflated with attachToRoot false so it gets mLlResult's layout params but is only
            // attached by the addView below.
            View view = LayoutInflater.from(this).inflate(R.layout.item_list_holiday_search, mLlResult, false);
            TextView tvName = view.findViewById(R.id.item_holiday_search_station);
            tvName.setText(address.name);
            tvName.setText(rendText(address.name, keyword));
            // The Address tag is what onClick reads to save history and open the line search.
            view.setTag(address);
            view.setOnClickListener(this);
            mLlResult.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by search-result rows and history rows; the tag decides the action, and untagged
        // views do nothing.
        Object o = v.getTag();
        if (o != null) {
            if (o instanceof Address) {
                // Records the pick in local history, then opens line search with the address
                // coordinates and name plus this screen's destinationId.
                getPresenter().saveAddressHistory((Address) o);
                HolidaySearchLineActivity.launch(this, destinationId, ((Address) o).lat, ((Address) o).lng, ((Address) o).name);
            } else if (o instanceof BusStation) {
                //历史记录站点的点击不做处理
            }
        }

    }

    @Override
    public void onHistoryLoaded(List list) {
        // Empty or null history shows a placeholder and returns before any header is built.
        mLlResult.removeAllViews();
        if (ValidateUtils.isEmptyList(list)) {
            mLlResult.addView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mLlResult, "暂无相关信息，请输入搜索吧", R.drawable.ic_empty_search_address));
            return;
        }
        setBgParams(true);
        View view = LayoutInflater.from(this).inflate(R.layout.elec_search_result_history, mLlResult, false);
        TextView title = view.findViewById(R.id.elec_search_result_item_tv_title);
        title.setText(R.string.search_history);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_search_history);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        title.setCompoundDrawables(drawable, null, null, null);
        View mDivider = view.findViewById(R.id.elec_search_result_divider);
        TextView clearHistory = view.findViewById(R.id.elec_search_result_item_tv_more);
        // The header's "more" slot is reused as a text-only clear-history button.
        clearHistory.setCompoundDrawables(null, null, null, null);
        clearHistory.setText(getString(R.string.clear_search_history));
        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter clears storage and then queries history again, so this view is
                // rebuilt from the reloaded list.
                getPresenter().clearLocalHistory();
            }
        });
        mDivider.setVisibility(View.GONE);
        LinearLayout mHistoryContainer = view.findViewById(R.id.elec_search_result_item_container);
        // At most the first 10 entries are shown; for example, 25 loaded entries display entries 0
        // through 9.
        List data = new ArrayList();
        if (list.size() < 10) {
            data.addAll(list);
        } else {
            data.addAll(list.subList(0, 10));
        }
        for (Object o : data) {
            // Null entries are skipped rather than producing blank rows.
            if (o != null) {
                mHistoryContainer.addView(getHistoryTextView(o));
            }
        }
        mLlResult.addView(view);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Shows stored history as soon as the presenter exists after onCreate.
        getPresenter().queryLocalHistory();
    }

    @NonNull
    @Override
    public HolidaySearchPresenter createPresenter() {
        // The lifecycle provider lets the presenter's streams end at ON_DESTROY; the handler backs
        // the scheduler that delivers their results.
        return new HolidaySearchPresenter(this.mLifecycleProvider, getHandler());
    }
}
