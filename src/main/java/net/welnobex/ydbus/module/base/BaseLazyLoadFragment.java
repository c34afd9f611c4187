/*
 * Base fragment for ViewPager pages that turns setUserVisibleHint changes into onVisiableToUser
 * and onInVisiableToUser calls, but only while the page has a view. hasCreateView is true from
 * onViewCreated until onDestroyView, and a hint arriving outside that span is only stored in
 * isVisiableToUser.
 */
package net.welnobex.ydbus.module.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

/**
 * 针对使用ViewPager的懒加载基类
 * Warning:这个基类仅适用于ViewPager.
 */
public abstract class BaseLazyLoadFragment<P extends BaseFragmentMvpPresenter> extends BaseMvpFragment<P>{

    protected boolean isVisiableToUser;
    private boolean hasCreateView;

    public void onVisiableToUser() {

    }

    public void onInVisiableToUser() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hasCreateView = false;
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        hasCreateView = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hasCreateView = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisiableToUser = isVisibleToUser;
        // ViewPager can deliver the hint before the view exists; the callbacks are then skipped,
        // and subclasses must read isVisiableToUser themselves.
        if(!hasCreateView){
            return;
        }
        if(isVisibleToUser){
            onVisiableToUser();
        }else{
            onInVisiableToUser();
        }

    }
}
