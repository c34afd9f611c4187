/*
 * Screen that lists passenger notices and opens a notice's URL in a web page when its row is
 * tapped. `initData` sets up a vertical list backed by `noticeList`, shows a progress dialog and
 * asks the presenter for the notices. The presenter answers through one of two callbacks, and each
 * of them dismisses the dialog: `showNoticeSuccess` replaces the adapter data, or closes the
 * screen if the list is empty, and `onFial` shows the message and closes the screen. `launch` is
 * the entry point and needs only a context.
 */
package net.welnobex.ydbus.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.NoticeBean;
import net.welnobex.ydbus.module.index.adapter.NoticeRecycleAdapter;
import net.welnobex.ydbus.utils.SystemUtil;

public class PassengerNoticeActivity extends AppBaseActivity <NoticeContract.IView, NoticeContract.IPresenter> implements NoticeContract.IView{

    @BindView(R.id.notice_recyclerView)
    RecyclerView mRecyclerView;

    private NoticeRecycleAdapter mAdapter;

    /**
     * This list is handed to the adapter, and the click handler reads the tapped item from it by
     * position.
     */
    List<NoticeBean> noticeList = new ArrayList<>();

    public static void launch(Context context) {
        Intent intent = new Intent(context, PassengerNoticeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_notice_list_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        // The screen starts in the loading state until the notices arrive.
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "乘车指引";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Nested scrolling is turned off, so the list does not pass its scroll on to any scrolling
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new NoticeRecycleAdapter(noticeList);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                NoticeBean noticeBean = noticeList.get(position);
                // Rows with a null or empty URL do nothing when tapped.
                if (!TextUtils.isEmpty(noticeBean.url)) {
                    SystemUtil.goWeb(PassengerNoticeActivity.this, noticeBean.itemName, noticeBean.url);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The dialog opens before the request, and both result callbacks close it.
        showProcessDialog(true);
        mPresenter.queryNoticeList();
    }

    @OnClick(R.id.back_finish_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_finish_btn:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onFial(String msg) {
        dismissProcessDialog();
        showToast(msg);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showNoticeSuccess(List<NoticeBean>  noticeBeans) {
        dismissProcessDialog();
        // A null or empty list counts as a failure: the toast is shown and the screen closes
        // instead of showing an empty list.
        if (noticeBeans == null || noticeBeans.size() == 0) {
            showToast("操作失败！");
            finish();
            return;
        }
        mAdapter.resetData(noticeBeans);

    }

    @Override
    protected NoticeContract.IPresenter initPresenter() {
        // The presenter gets this activity's lifecycle provider, which it uses to dispose its
        // request at destroy.
        return new NoticePresenter(mLifecycleProvider, getHandler());
    }
}
