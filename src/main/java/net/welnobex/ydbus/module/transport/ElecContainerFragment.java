/*
 * Hosts two child fragments, a list and a nearby map, in one frame and lets a button switch
 * between them. The chosen tab is saved under the "is_map" key through DBUtils, so a fresh start
 * reopens the last tab; after recreation the saved TabManager state is restored instead. Each
 * switch also posts an ElecHomeChangeEvent and changes the toggle button's label and icon to name
 * the other tab. Visibility calls from outside are forwarded to whichever child currently sits in
 * the frame.
 */
package net.welnobex.ydbus.module.transport;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.view.TabManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.LazyLoadFragment;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.ElecHomeChangeEvent;
import net.welnobex.ydbus.module.base.BaseLazyLoadFragment;
import net.welnobex.ydbus.module.transport.elecboard.ElecSearchActivity;
import net.welnobex.ydbus.module.transport.elecboard.favorite.TransportFavoriteActivity;
import net.welnobex.ydbus.module.transport.list.ElecHomeFragment;
import net.welnobex.ydbus.module.transport.map.ElecNearMapFragment;

/**
 * Description: 交通大厅Tab容器
 */
@Deprecated
public class ElecContainerFragment extends LazyLoadFragment {

    /**
     * Tab tags registered with TabManager; initView and setChildFragment compare getCurrentTag
     * against them to decide what the toggle button shows and which way it switches.
     */
    public static final String MAP = "map";
    public static final String LIST = "list";
    @BindView(R.id.elec_container_tv_change)
    TextView mElecContainerTvChange;
    @BindView(R.id.elec_container_tv_search)
    TextView mElecContainerTvSearch;
    @BindView(R.id.elec_container_tv_favoirte)
    TextView mElecContainerTvFavoirte;
    @BindView(R.id.elec_container_fl)
    FrameLayout mElecContainerFl;
    /**
     * Created in initView, so it is null until the view exists; onSaveInstanceState checks for
     * that.
     */
    private TabManager mTabManager;
    /**
     * Kept from initData for use in initView, where null means a fresh start and non-null means
     * TabManager state should be restored.
     */
    private Bundle mSavedInstanceState;

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected void initData(Bundle mSavedInstanceState) {
        this.mSavedInstanceState = mSavedInstanceState;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Guards a save that happens before initView has built the manager.
        if (mTabManager != null) {
            mTabManager.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        mTabManager = new TabManager(getActivity(), getChildFragmentManager(), R.id.elec_container_fl);
        mTabManager.addTab(LIST, ElecHomeFragment.class, null)
                .addTab(MAP, ElecNearMapFragment.class, null);
        // On a fresh start, opens the tab last saved by setChildFragment, falling back to the list
        // when nothing has been written yet.
        if (mSavedInstanceState == null) {
            Boolean isMap = DBUtils.read("is_map", false);
            if(isMap) {
                mTabManager.changeTab(MAP);
            }
            else {
                mTabManager.changeTab(LIST);
            }
        } else {
            mTabManager.restoreState(mSavedInstanceState);
        }
        // Only the map case rewrites the toggle button here so that it offers the list. In the
        // list case the button keeps whatever the layout sets.
        if (MAP.equals(mTabManager.getCurrentTag())) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_elec_list_blue);
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // intrinsic width and height before it is placed above the text.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mElecContainerTvChange.setText(getResources().getString(R.string.list));
            mElecContainerTvChange.setCompoundDrawables(null, drawable, null, null);
        }
        // throttleFirst drops clicks within one second of an accepted one, so a quick double tap
        // toggles once instead of twice.
        RxView.clicks(mElecContainerTvChange)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        setChildFragment();
                    }
                });
        // The search and favorite buttons each open their own activity, with a 500 ms throttle
        // against duplicate launches.
        RxView.clicks(mElecContainerTvSearch).throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        ElecSearchActivity.launch(getActivity());
                    }
                });
        RxView.clicks(mElecContainerTvFavoirte).throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        TransportFavoriteActivity.launch(getActivity());
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void lazyInitView(View contentView) {
    }

    /**
     * Toggles on the current tag. From the list it saves true, shows the map and posts an event
     * with false; from the map it shows the list, saves false and posts true. The button then
     * shows the label and icon of the tab it would switch to next. Any other tag leaves everything
     * unchanged.
     */
    private void setChildFragment() {
        if (LIST.equals(mTabManager.getCurrentTag())) {
            DBUtils.write("is_map",true);
            mTabManager.changeTab(MAP);
            BusProvider.getDefaultBus().post(new ElecHomeChangeEvent(false));
            String edit = getResources().getString(R.string.list);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_elec_list_blue);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mElecContainerTvChange.setText(edit);
            mElecContainerTvChange.setCompoundDrawables(null, drawable, null, null);
        } else if (MAP.equals(mTabManager.getCurrentTag())) {
            mTabManager.changeTab(LIST);
            DBUtils.write("is_map",false);
            BusProvider.getDefaultBus().post(new ElecHomeChangeEvent(true));
            String edit = getResources().getString(R.string.map);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_elec_map_blue);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mElecContainerTvChange.setText(edit);
            mElecContainerTvChange.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_elec_container;
    }

    @Override
    protected String getPageTitle() {
        return "公交";
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Forwards visibility only when the child in the frame is a BaseLazyLoadFragment; any other
     * child, or an empty frame, is skipped.
     */
    public void onVisiableToUser() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.elec_container_fl);
        if (fragment instanceof BaseLazyLoadFragment) {
            ((BaseLazyLoadFragment) fragment).onVisiableToUser();
        }
    }

    /**
     * Same lookup as onVisiableToUser, forwarding the hidden state instead.
     */
    public void onInVisiableToUser() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.elec_container_fl);
        if (fragment instanceof BaseLazyLoadFragment) {
            ((BaseLazyLoadFragment) fragment).onInVisiableToUser();
        }

    }

    public void notifyChangeFragment() {

    }
}
