/*
 * Shows one menu ad image and forwards taps on it. newInstance puts the event into the arguments
 * under "data". initView reads it back, uses an empty IssuedEvent when none is there, and loads
 * its imgUrlV2 into the bound icon over a default drawable. A tap on the icon passes the stored
 * event and the host activity to IssueEventUtils.processEventClick. The fragment has no presenter,
 * title or status and returns null for each.
 */
package net.welnobex.ydbus.module.home.ad;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.ImageLoader;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseFragment;
import net.welnobex.ydbus.utils.IssueEventUtils;
import net.welnobex.ydbus.widget.roundimage.RoundedImageView;

public class MenuAdFragment extends AppBaseFragment {
    @BindView(R.id.icon)
    RoundedImageView mIcon;
    private IssuedEvent mEvent;

    public static MenuAdFragment newInstance(IssuedEvent event) {
        MenuAdFragment fragment = new MenuAdFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", event);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_menu_ad;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void initView(View view) {
        mEvent = (IssuedEvent) getArguments().getSerializable("data");
        if (mEvent == null) {
            // This fallback keeps mEvent non-null for both the image load and the later tap
            // handling.
            mEvent = new IssuedEvent();
        }
        ImageLoader.loadImage(mIcon, R.drawable.ic_default_menu_ad, mEvent.imgUrlV2);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @OnClick(R.id.icon)
    public void onClick(View v) {
        IssueEventUtils.processEventClick(mEvent, getActivity());
    }
}
