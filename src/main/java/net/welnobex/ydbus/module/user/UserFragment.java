/*
 * Shows the user tab: a header pager that rotates through published events, a login-state label,
 * and a list of options that open other screens. The presenter from createPresenter loads the
 * events in onViewCreated and, on each resume while logged in, the user info; results come back
 * through showIssuedEvents, showUserInfo, showEmptyImage and onTokenError. Most of the open*
 * option methods send a logged-out user to the login screen first. AutoScrollHandler advances the
 * pager every 3 seconds while there is more than one event. The paused flag, shared with onResume,
 * onPause and the touch listener, keeps it from being started twice.
 */
package net.welnobex.ydbus.module.user;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.manager.UserManager;
import net.welnobex.ydbus.utils.DensityUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.module.auth.LoginActivity;
import net.welnobex.ydbus.module.base.BaseFragment;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.search.adapter.BannerPagerAdapter;
import net.welnobex.ydbus.module.user.adapter.UserOptionsAdapter;
import net.welnobex.ydbus.module.user.listener.UserInfoView;
import net.welnobex.ydbus.module.user.presenter.UserPresenter;
import net.welnobex.ydbus.module.user.view.UserView;
import net.welnobex.ydbus.module.userorder.UserOrdersActivity;
import net.welnobex.ydbus.widget.ControlScrollViewPager;

/**
 * 我的
 */
public class UserFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener, UserInfoView, UserView {

    private static final String TAG = UserFragment.class.getSimpleName();

    @Bind(R.id.user_header_view_pager)
    ControlScrollViewPager mUserHeaderViewPager;

    @Bind(R.id.user_login_state_text)
    TextView mUserLoginStateText;

    @Bind(R.id.user_listview)
    RecyclerView mUserOptions;

    /**
     * 发布事件的指示器容器
     */
    @Bind(R.id.user_header_indicator_container)
    LinearLayout mIndicatorContainer;

    /**
     * 无数据时的图片
     */
    @Bind(R.id.user_header_empty_img)
    ImageView ivEmpty;

    @Bind(R.id.user_login_state_container)
    RelativeLayout mRlLoginContainer;

    /**
     * 当前指示器的index
     */
    private int currentPage;

    /**
     * Set by stop and cleared by start; onResume and touch-up restart scrolling only when this is
     * true, so a second copy of the runnable is not posted while one is already pending.
     */
    private boolean paused = false;
    /**
     * Null until the first list arrives, which is why every caller checks it; replaced on each
     * showIssuedEvents call after the old one is stopped.
     */
    private AutoScrollHandler autoScroller;
    private List<IssuedEvent> issuedEvents;//发布的事件

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    public UserPresenter<UserView> newPresenter() {
        return new UserPresenter<>();
    }

    @Override
    public void onResume() {
        super.onResume();

        //更新登陆状态
        updateLoginState();

        //加载用户信息
        if (UserManager.getInstance().isLoggedIn()) {
            ((UserPresenter) getPresenter()).loadUserInfo();
        }

        //开启自动滚动
        if (autoScroller != null
                && StringUtils.isNotEmpty(issuedEvents)
                && issuedEvents.size() > 1
                && paused) {
            // Requiring paused means a handler that showIssuedEvents has already started, with no
            // pause since, is not posted a second time.
            autoScroller.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        //停止自动滚动
        if (autoScroller != null
                && StringUtils.isNotEmpty(issuedEvents)
                && issuedEvents.size() > 1) {
            // Stopping sets paused, which is what allows onResume to start it again.
            autoScroller.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null; AutoScrollHandler.run checks the pager for
        // null so a tick landing later leaves the pager alone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before the events are loaded, since it turns pager swiping off and
        // showIssuedEvents turns it on only for more than one event.
        initViews();

        //展示发布信息
        ((UserPresenter) getPresenter()).loadIssuedEvents();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews() {
        // Swiping stays off until showIssuedEvents sees at least two events.
        mUserHeaderViewPager.setCanScroll(false);
        mUserOptions.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        UserOptionsAdapter optionsAdapter = new UserOptionsAdapter(getContext());
        optionsAdapter.setListener(this);
        mUserOptions.setAdapter(optionsAdapter);


    }

    /**
     * 更新登陆状态
     */
    private void updateLoginState() {
        if (UserManager.getInstance().isLoggedIn()) {
            // Stays null when there is no cached info or no user object in it, which leads to the
            // "nickname not set" text rather than an empty label.
            String userNickName = null;
            if (UserManager.getInstance().getUserInfo() != null) {
                UserInfo userModel = UserManager.getInstance().getUserInfo();
                //昵称
                if (userModel.user != null) {
                    userNickName = userModel.user.nickName;

                }
            }

            if (!TextUtils.isEmpty(userNickName)) {
                mUserLoginStateText.setText(userNickName);
            } else {
                mUserLoginStateText.setText(R.string.did_not_set_nick_name);
            }
        } else {
            mUserLoginStateText.setText(R.string.login_or_regist);
        }
    }

    /**
     * 点击登录状态区域
     */
    @OnClick(R.id.user_login_state_container)
    public void onLoginStateClick() {
        if (UserManager.getInstance().isLoggedIn()) {
            //打开用户信息界面
            UserInfoActivity.start(getContext());
        } else {
            //未登陆
            //打开登陆界面
            LoginActivity.start(getContext());
        }
    }

    /**
     * 未登陆就重定向到登陆界面，已登陆就什么都不干
     *
     * @return 是否重定向，true->重定向
     */
    private boolean redirectIfNotLoggedIn() {
        if (UserManager.getInstance().isLoggedIn()) {
            return false;
        } else {
            // Uses the activity as context; callers must return when this yields true so the
            // requested screen is not opened as well.
            LoginActivity.start(getActivity());
            return true;
        }
    }

    @Override
    public void openOrders() {
        if (redirectIfNotLoggedIn()) {
            return;
        }
        UserOrdersActivity.start(getActivity());
    }

    @Override
    public void openRoutes() {
        if (redirectIfNotLoggedIn()) {
            return;
        }
        UserRoutesActivity.startActivity(getActivity());
    }

    @Override
    public void openCoupons() {
        if (redirectIfNotLoggedIn()) {
            return;
        }
        UserCouponsActivity.start(getActivity());
    }

    @Override
    public void openAccount() {
        if (redirectIfNotLoggedIn()) {
            return;
        }
        UserAccountActivity.start(getContext());
    }


    @Override
    public void openMoreFunctions() {
        // Opens without a login check, unlike the other options.
        MoreFunctionsActivity.start(getContext());
    }

    @Override
    public void openComplaints() {
        if (redirectIfNotLoggedIn()) {
            return;
        }
        ComplaintAndAdviceActivity.start(getContext());
    }

    @Override
    public void openNeededRoute() {
        if (redirectIfNotLoggedIn()) {
            return;
        }
        UserNeededRouteActivity.start(getContext());
    }

    @Override
    public void openAccountBill() {
        if (redirectIfNotLoggedIn()) {
            return;
        }

        AccountBillActivity.launch(getContext());
    }


    /**
     * 获取发布的事件展示在viewpager
     *
     * @param issuedEventList 发布事件列表
     */
    @Override
    public void showIssuedEvents(final List<IssuedEvent> issuedEventList) {
        //如果发布事件列表大于1则开启滚动
        if (StringUtils.isNotEmpty(issuedEventList) && issuedEventList.size() > 1) {
            // With zero or one event the pager keeps its earlier scroll setting, which is off
            // after initViews.
            mUserHeaderViewPager.setCanScroll(true);
        }

        this.issuedEvents = issuedEventList;

        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(issuedEventList);
        mUserHeaderViewPager.setAdapter(pagerAdapter);
        // Matches addIndicators, which marks the first dot selected.
        currentPage = 0;
        addIndicators(issuedEventList);

        mUserHeaderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions grow past the list size, so the modulo maps a position back to a
                // dot; with 3 events, position 101 gives dot 2.
                int index = position % issuedEventList.size();
                //设置当前指示器的状态
                mIndicatorContainer.getChildAt(currentPage).setSelected(false);
                mIndicatorContainer.getChildAt(index).setSelected(true);
                currentPage = index;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mUserHeaderViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //停止自动滚动
                        if (autoScroller != null
                                && StringUtils.isNotEmpty(issuedEvents)
                                && issuedEvents.size() > 1) {
                            autoScroller.stop();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        //恢复自动滚动
                        if (autoScroller != null
                                && StringUtils.isNotEmpty(issuedEvents)
                                && issuedEvents.size() > 1
                                && paused) {
                            autoScroller.start();
                        }
                        break;
                }
                // Returning false lets the pager still handle the touch as a normal swipe.
                return false;
            }
        });
        // The pager is placed at position 100; with 3 events the listener above maps it to 100 % 3
        // = 1 and moves the selection from dot 0 to dot 1.
        mUserHeaderViewPager.setCurrentItem(100);
        if (autoScroller != null) {
            // The previous handler is stopped so its pending tick does not keep advancing the
            // pager alongside the new one.
            autoScroller.stop();
        }
        autoScroller = new AutoScrollHandler();
        //开始自动轮播
        if (StringUtils.isNotEmpty(issuedEvents) && issuedEvents.size() > 1) {
            autoScroller.start();
        }

        // The empty image follows the argument list: visible for null or no events, hidden
        // otherwise.
        if (StringUtils.isEmpty(issuedEventList)) {
            ivEmpty.setVisibility(View.VISIBLE);
        } else {
            ivEmpty.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showUserInfo(final UserInfo userInfo) {
        // The label is filled from UserManager's cached info, not from the userInfo argument.
        String nickName = UserManager.getInstance().getUserInfo().user.nickName;
        if (StringUtils.isNotEmpty(nickName)) {
            mUserLoginStateText.setText(nickName);
        } else {
            mUserLoginStateText.setText(R.string.did_not_set_nick_name);
        }

    }

    @Override
    public void showEmptyImage() {
        ivEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * 轮播的handler
     */
    private class AutoScrollHandler extends Handler implements Runnable {

        @Override
        public void run() {
            // The field is nulled by unbind, so a tick after the view is destroyed skips the
            // pager, though start below still reposts.
            if (mUserHeaderViewPager != null) {
                int currentItem = mUserHeaderViewPager.getCurrentItem();
                // Moving to currentItem + 1 fires the page listener, which updates the dots.
                mUserHeaderViewPager.setCurrentItem(currentItem + 1);
            }

            //等待3秒,再滚动
            start();
        }

        public void start() {
            paused = false;
            // Posts this same runnable, so each run schedules the next one 3000 ms later until
            // stop removes it.
            postDelayed(this, 3000);
        }

        public void stop() {
            paused = true;
            // removeCallbacks drops every pending post of this runnable.
            removeCallbacks(this);
        }
    }


    /**
     * 添加发布事件的指示器
     */
    private void addIndicators(List<IssuedEvent> issuedEventList) {
        if (StringUtils.isEmpty(issuedEventList)) {
            return;
        }

        for (int i = 0; i < issuedEventList.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            // Each dot is 4.8 dp converted to pixels, and the same value is used as the gap to the
            // right of every dot except the last.
            int width_height = DensityUtils.dp2px(getContext(), 4.8f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width_height, width_height);
            if (i != issuedEventList.size() - 1) {
                layoutParams.rightMargin = width_height;
            }
            imageView.setLayoutParams(layoutParams);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.selector_pager_indicator_bg);
            imageView.setBackgroundDrawable(drawable);
            // Only the first dot starts selected, matching currentPage = 0.
            if (i == 0) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            mIndicatorContainer.addView(imageView);
        }

    }

    @Override
    public void onTokenError() {
        // Clearing the stored login makes later option taps redirect to the login screen, and the
        // label is reset to match.
        UserManager.getInstance().logout();
        mUserLoginStateText.setText(R.string.login_or_regist);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
    }
}
