/*
 * Placeholder page that shows only its fixed layout, with no presenter, view setup or data
 * loading, and with null status and page title. DispatchTabAdapter returns it for any business
 * type it has no case for.
 */
package net.welnobex.ydbus.module.common.fragment;

import android.os.Bundle;
import android.view.View;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseFragment;

public class UnServiceCityFragment extends AppBaseFragment {

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_un_service_city;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }
}
