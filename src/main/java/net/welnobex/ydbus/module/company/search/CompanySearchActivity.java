/*
 * Lets the user type a company name, looks up matching enterprises and lists them; tapping a row
 * opens that enterprise's line screen. Text edits flow through an RxBinding stream, sampled every
 * 500 ms, into searchCompany. That method fills the shared CompanyCondition and hands it to the
 * presenter, which answers through showEnterpriseSuccess or showError. Scrolling the list hides
 * the soft keyboard. The text subscription is kept so onDestroy can dispose it.
 */
package net.welnobex.ydbus.module.company.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseIndex;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;
import net.welnobex.ydbus.module.company.line.CompanyLineActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class CompanySearchActivity extends AppBaseActivity<CompanySearchContract.ICompanySearchView, CompanySearchContract.ICompanySearchPresenter> implements CompanySearchContract.ICompanySearchView {

    /**
     * Despite its name this is a TextView, and clicking it closes the screen.
     */
    @BindView(R.id.cancel)
    TextView mIvBack;

    @BindView(R.id.delete)
    ImageView mDeleteView;

    @BindView(R.id.input_word)
    EditText mSearchView;

    /**
     * Subscription to the input's text changes, held only so onDestroy can dispose it.
     */
    private Disposable mUpSearchSub;

    @BindView(R.id.dialog_text_search_list)
    RecyclerView mList;
    /**
     * Backed by companyList; item clicks read the tapped enterprise from companyList by adapter
     * position.
     */
    private CompanySearchAdapter adapter;
    private List<ShuttleEnterprise> companyList = new ArrayList<>();

    /**
     * One condition object reused by every search; each call to searchCompany overwrites pageNo,
     * pageSize and keyword before sending it.
     */
    private CompanyCondition mCondition = new CompanyCondition();

    private void initView() {
        mSearchView.setHint("输入企业名称");
        // Every scroll-state change hides the keyboard so it stops covering results; the null
        // check skips this once the view field has been cleared.
        RxRecyclerView.scrollStateChanges(mList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        if (mSearchView != null) {
                            AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                        }
                    }
                });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //监听输入框
        mUpSearchSub = RxTextView.afterTextChangeEvents(mSearchView)
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent resultsResponse) throws Exception {
                        return Observable.just(resultsResponse.editable().toString());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        searchCompany(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        UIUtil.setupDeleteView(mSearchView, mDeleteView);

        // Makes the input take focus when the screen opens so typing can start right away.
        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);
        mSearchView.requestFocus();


        mList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CompanySearchAdapter(companyList);
        mList.setAdapter(adapter);
        // Maps a tapped row back to its enterprise and opens the company line screen for it; null
        // entries are ignored.
        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ShuttleEnterprise enterprise = companyList.get(position);
                if (enterprise != null) {
                    CompanyLineActivity.launch(CompanySearchActivity.this, enterprise);
                }
            }
        });
    }

    /**
     * Starts the search screen with no extras; it needs nothing from the caller.
     */
    public static void launch(Context mContext) {
        Intent intent = new Intent(mContext, CompanySearchActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 查询企业名称列表
     *
     * @param companyName 企业名称
     */
    private void searchCompany(String companyName) {
        // Empty text, for example after clearing the input, sends no request and leaves the
        // previous results on screen.
        if (TextUtils.isEmpty(companyName)) {
            return;
        }
        // Every search starts again from page 1 and asks for up to 5000 items, so all matches come
        // back in one page.
        mCondition.pageNo = 1;
        mCondition.pageSize = 5000;
        mCondition.keyword = companyName;
        mPresenter.QueryEnterpriseList(mCondition);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_company_search_activity;
    }

    @Override
    protected Status getCurrentStatus() {
        // Always reports the normal status.
        return Status.STATUS_NORMAL;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    /**
     * After the base teardown, stops listening to the input so no further searches start.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUpSearchSub != null && !mUpSearchSub.isDisposed()) {
            mUpSearchSub.dispose();
        }
    }


    @Override
    public void showEnterpriseSuccess(ShuttleEnterpriseIndex data) {
        // The "no similar enterprise" placeholder is supplied here rather than in initView, so it
        // is given to the adapter only once a search has returned.
        adapter.setEmptyView(ToolBarUtils.getCityEmptyView(
                LayoutInflater.from(this), mList, "未找到相似企业，请重新输入", R.drawable.ic_empty_search_city
        ));
        // Replaces whatever the adapter shows with the enterprises from this response.
        adapter.resetData(data.enterpriseInfoList);
    }

    @Override
    public void showError(String message) {
        // Shows the failure text as a centered toast; the list keeps its current content.
        ToastUtils.showToastCenter(this, message);
    }

    @Override
    protected CompanySearchContract.ICompanySearchPresenter initPresenter() {
        // Gives the presenter the activity's lifecycle provider and handler so its requests can be
        // tied to this screen.
        return new CompanySearchPresenter(mLifecycleProvider, getHandler());
    }
}
