/*
 * A profile-style page whose header shows either a login prompt or the signed-in account name with
 * its middle digits masked, and whose rows each open another screen or web page. The header and
 * every row route through one click handler. Most rows first check login and do nothing further
 * when that check returns false. The header is refreshed in onResume, so a login or logout made on
 * another screen shows up when the user comes back.
 */
package net.welnobex.ydbus.module.index;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseFragment;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.home.PassengerNoticeActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.ShopMyOrderActivity;
import net.welnobex.ydbus.module.shuttle.user.boarding.ShuttleBoardingCodeActivity;
import net.welnobex.ydbus.module.shuttle.user.coupon.ShuttleCouponActivity;
import net.welnobex.ydbus.module.shuttle.user.feedback.DidiFeedbackActivity;
import net.welnobex.ydbus.module.shuttle.user.info.UsualInfoActivity;
import net.welnobex.ydbus.module.shuttle.user.order.OrderActivity;
import net.welnobex.ydbus.module.shuttle.user.order.RefundActivity;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;

public class MyHomeFragment extends AppBaseFragment{
  /**
   * Both views are assigned by the generated binding before any click or onResume can reach them,
   * and are written again on every onResume.
   */
  @BindView(R.id.home_tv_login) TextView mTvLogin;
  @BindView(R.id.home_header_icon) ImageView mImgHeader;
  /**
   * Creates the fragment with no arguments attached.
   */
  public static Fragment newInstance() {
    return new MyHomeFragment();
  }




  /**
   * 获取Activity或者注册控件
   */
  @Override protected void initView(View view) {
    Bundle bundle = getArguments();
  }

  /**
   * 初始化事件
   */
  @Override protected void initData(Bundle savedInstanceState) {
  }

  @OnClick({R.id.home_header_icon,
      R.id.home_tv_login,
      R.id.my_card,
      R.id.my_orders,
      R.id.my_code,
      R.id.my_sevicers,
      R.id.my_coupons,
      R.id.my_privacy,
      R.id.my_protocol,
      R.id.my_guide_tobus,
      R.id.my_refund,
      R.id.my_real_name,
      R.id.my_shop_order,
      R.id.my_address,
      R.id.my_feedback}) public void onClick(View v) {
    // Rows fall into three groups: some open without any check, some require Actions.isLogin to
    // return true, and some require isShuttleLogin to return true.
    switch (v.getId()) {
      case R.id.home_header_icon:
      case R.id.home_tv_login:
        // The boolean result is discarded, so tapping the header or login text does only what
        // Actions.isLogin itself does.
        Actions.isLogin(getContext());
        break;
      case R.id.my_privacy:
        goWeb("隐私政策", ConfigParameter.H5_PRIACY, false);
        break;
      case R.id.my_protocol:
        goWeb("用户协议", ConfigParameter.H5_PROTOCOL, false);
        break;
      case R.id.my_sevicers:
        // 打电话
        ToastUtils.CallUs(getActivity());
        break;
      case R.id.my_orders:
        if (Actions.isLogin(getContext())) {
          OrderActivity.launch(getActivity());
        }
        break;
      case R.id.my_refund:
        if (Actions.isLogin(getContext())) {
          RefundActivity.launch(getActivity());
        }
        break;
      case R.id.my_shop_order:
        if (Actions.isLogin(getContext())) {
          ShopMyOrderActivity.launch(getActivity());
        }
        break;
      case R.id.my_card:
        // This row needs both a shuttle login and a non-null current city; if either is missing,
        // the tap does nothing. The query string is built by plain concatenation of the token,
        // city id and city name.
        OperationCity currentCity = App.getInstance().getCurrentCity();
        if (isShuttleLogin() && currentCity != null) {
          WebBrowserActivity.launchForUrl(getActivity(), Constants.H5_TRAFFIC_CARD + "?token=" + UserKeeper.getInstance().getToken() + "&cityId=" + currentCity.cityId + "&cityName=" + currentCity.name, false);
        }
        break;
      case R.id.my_coupons:
        if (Actions.isLogin(getContext())) {

          ShuttleCouponActivity.launch(getActivity());
        }
        break;
      case R.id.my_code:
        if (Actions.isLogin(getContext())) {
          ShuttleBoardingCodeActivity.launch(getActivity());
        }
        break;
      case R.id.my_address:
        if (isShuttleLogin())
          UsualInfoActivity.launch(getActivity(), 2,false);
        break;
      case R.id.my_guide_tobus:
        // This row opens without any login check.
        PassengerNoticeActivity.launch(getActivity());
        break;
      case R.id.my_feedback:
        if (isShuttleLogin())
          DidiFeedbackActivity.launch(getContext());
        break;
      case R.id.my_real_name:
        if (isShuttleLogin())
          UsualInfoActivity.launch(getActivity(),1,false);
        break;
    }
  }



  /**
   * 页面类型为fragment的页面,标题
   */
  @Override protected String getPageTitle() {
    // Returning null supplies no page title to the base fragment.
    return null;
  }

  /**
   * 当前fragment所需要的状态
   */
  @Override protected Status getCurrentStatus() {
    return null;
  }

  /**
   * 获取fragment的layout文件
   */
  @Override protected int getContentView() {
    // The layout must contain every id bound in the binding class, or binding fails when the view
    // is created.
    return R.layout.home_myfragment_ui;
  }

  @Override
  protected BasePresenter initPresenter() {
    return null;
  }

  /**
   * 使用域名跳转到webview页面
   */
  private void goWeb(String title,String url , boolean isShare) {
    // Only the title and url are passed on; SystemUtil.goWeb opens the page from the host
    // activity.
    SystemUtil.goWeb(getActivity(), title, url);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The login state is re-read on every resume instead of being cached, so the header always
    // matches UserKeeper.
    if (UserKeeper.getInstance().isLogin()) {
      // If reading or masking the account name throws, the exception is swallowed and both views
      // keep whatever they showed before.
      try {
        String accountName = UserKeeper.getInstance().getAccountName();
        mTvLogin.setText(hideName(accountName));
        mImgHeader.setImageResource(R.drawable.ic_default_login_header);
      } catch (Exception e) {

      }
    } else {
      mTvLogin.setText("登录 / 注册");
      mImgHeader.setImageResource(R.drawable.ic_default_login);
    }
  }

  private String hideName(String accountName) {
    // The pattern matches 3, 4 and 4 digits in a row and hides the middle four, so "13812345678"
    // becomes "138****5678". replaceAll changes every match anywhere in the string, and a string
    // without 11 consecutive digits is returned unchanged.
    return accountName.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
  }
}
