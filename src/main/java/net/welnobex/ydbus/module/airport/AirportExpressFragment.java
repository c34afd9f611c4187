/*
 * Drives the airport bus riding screen: it collects a travel date, a rider count and a destination
 * station, then asks the presenter to create a ticket order and opens payment with the returned
 * order id. The presenter calls back into the view methods here with the news list, the user's
 * current tickets or order results, and this fragment renders them into the emergency bar and a
 * hand-built ticket list. Three fields hold the chosen date, count and station code; each picker
 * writes one field and then recomputes whether the buy button is enabled. Scrolling collapses or
 * expands the bottom purchase bar through a height animation guarded by a status flag, and the
 * ticket list is reloaded on resume and after a login event.
 */
package net.welnobex.ydbus.module.airport;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.LazyLoadFragment;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.airport.AirportOrder;
import net.welnobex.ydbus.bean.apibean.airport.News;
import net.welnobex.ydbus.bean.apibean.airport.Station;
import net.welnobex.ydbus.bean.apibean.airport.TicketBody;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.airport.dialog.AirportHintDialog;
import net.welnobex.ydbus.module.airport.dialog.AirportOrderProcessDialog;
import net.welnobex.ydbus.module.airport.dialog.RideNumSelectDialog;
import net.welnobex.ydbus.module.airport.dialog.TimeSelectDialog;
import net.welnobex.ydbus.module.airport.pay.PayActivity;
import net.welnobex.ydbus.module.airport.station.StationChooseActivity;
import net.welnobex.ydbus.module.airport.ticket.TicketDetailActivity;
import net.welnobex.ydbus.module.airport.ticketlist.UserTicketsActivity;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.AutoTextView;

import org.greenrobot.eventbus.Subscribe;

/**
 * 机场大巴 - 乘车Fragment
 */
public class AirportExpressFragment extends LazyLoadFragment<AirportExpressContract.IAirportExpresssView, AirportExpressContract.IAirportExpressPresenter>
        implements AirportExpressContract.IAirportExpresssView{

    @BindView(R.id.state_layout)
    StateViewLayout mStateViewLayout;
    @BindView(R.id.emergency_container)
    View mLayoutEmergency;//底部提醒容器
    @BindView(R.id.emergency_content)
    AutoTextView emergencyContent;//紧急通知内容
    @BindView(R.id.emergency_more)
    ImageView emergencyMore;//更多图标
    @BindView(R.id.airport_current_schedule_text)
    TextView airportCurrentScheduleText;//当前行程字样
    @BindView(R.id.airport_ticket_container)
    LinearLayout airportTicketContainer;//行程容器
    @BindView(R.id.airport_express_scrollview)
    ScrollView airportExpressScrollview;//整个ScrollView
    @BindView(R.id.airport_express_bottom_layout)
    LinearLayout airportExpressBottomLayout;//底部购票容器
    @BindView(R.id.airport_express_choose_time)
    TextView airportExpressChooseTime;//时间选择控件
    @BindView(R.id.airport_express_choose_num)
    TextView airportExpressChooseNum;//人数选择控件
    @BindView(R.id.airport_express_choose_station)
    TextView airportExpressChooseStation;//站点选择空间
    @BindView(R.id.airport_express_ticket_buy_btn)
    TextView airportExpressTicketBuyBtn;//购票按钮

    /**
     * Set from the time dialog's timeYear while its timeWeek text is shown; empty or null means no
     * date chosen, which keeps the buy button disabled.
     */
    private String ticketDate;//to2购票日期
    /**
     * Rider count from the count dialog; 0 is the unchosen value, checked both in setBuyBtnEnable
     * and before ordering.
     */
    private int ticketNum;//to2购票人数
    /**
     * Code of the chosen station, sent to the presenter as the order's end station; the station
     * name is only displayed.
     */
    private String endStation;//to2购票目的地的code

    /**
     * Created on the first order attempt and then reused; the order success, order failure and
     * showError paths each dismiss it if it exists.
     */
    private AirportOrderProcessDialog airportOrderProcessDialog;//购票订单进程对话框
    /**
     * Guards both animations so a collapse only starts from 1 and an expand only from 0; without
     * it every scroll event would restart an animation over the full range.
     */
    private int bottomLayoutStatus = 1;//底部购票区域的状态 1:正常  0:合起来，看不到
    private boolean isScrolledToTop = false;
    /**
     * Set by the touch listener while the content is scrolled to its end; the scroll listener
     * reads it to skip expanding, since the touch listener has already expanded the bar there.
     */
    private boolean isScrolledToBottom = false;

    /**
     * Returns true for a logged-in user; otherwise it starts the login screen and returns false so
     * the caller stops its action.
     */
    private boolean checkLoginState(){
        if (!UserKeeper.getInstance().isLogin()){
            LoginActivity.launch(getActivity());
            return false;
        }

        return true;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected AirportExpressContract.IAirportExpressPresenter initPresenter() {
        return new AirportExpressPresenter(mLifecycleProvider,getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_airport_express;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // News is requested once when the view is built, while tickets are loaded in onResume
        // because they depend on login state.
        mPresenter.loadNewsList();
        //滚动
        airportExpressScrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A downward scroll collapses the bar only once the previous offset is past 1 px;
                // for example a move from 0 to 8 keeps the bar, while the next move from 8 to 16
                // hides it.
                if (scrollY > oldScrollY){
                    if (oldScrollY > 1){
                        //向下
                        hideBottomLayout();
                    }
                }

                // An upward scroll expands the bar unless the content was flagged as being at its
                // bottom.
                if (scrollY < oldScrollY){
                    //如果在底部，就不让底部显示了
                    if (!isScrolledToBottom)
                        //向上
                        showBottomLayout();
                }
            }
        });

        // Detects reaching the bottom during finger moves, so the bar can be shown again at the
        // end of the content.
        airportExpressScrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                         // The content is at its bottom when the child's measured height fits
                         // within the scroll offset plus the viewport height; e.g. a 1500 px
                         // child, a 600 px viewport and scrollY 900 give 1500 <= 1500, so the flag
                         // is set and the bar shown.
                         if (airportExpressScrollview.getChildAt(0).getMeasuredHeight() <= airportExpressScrollview.getScrollY() + airportExpressScrollview.getHeight()) {
                             isScrolledToBottom = true;
                             showBottomLayout();
                         }else {
                             isScrolledToBottom = false;
                         }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls by
                // itself.
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) { }

    @Override
    protected void lazyInitView(View view) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for the station request is used. Cancelled or
        // other results leave the chosen station as it was.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case StationChooseActivity.REQUEST_AIRPORT_STATION:
                    if (data !=null){
                        // The picker returns a serializable StationItem under the "station" extra;
                        // its code feeds the order and its name is shown.
                        Station.StationItem stationItem = (Station.StationItem) data.getSerializableExtra("station");
                        if (stationItem!=null){
                            endStation = stationItem.code;
                            airportExpressChooseStation.setText(stationItem.name);
                            // Switching to the primary text color marks the field as filled; the
                            // date and count pickers do the same.
                            airportExpressChooseStation.setTextColor(getResources().getColor(R.color.new_text_primary_black));
                            setBuyBtnEnable();
                        }
                    }

                    break;
                default:break;
            }
        }

    }

    /**
     * 隐藏购票区域
     */
    private void hideBottomLayout(){
        // Runs only while the bar is showing; the flag is flipped before the animation so repeated
        // scroll events during the 500 ms do not start a second collapse.
        if (bottomLayoutStatus == 1){
            bottomLayoutStatus = 0;
            // Animates from the value AndroidUtils.dp2px returns for 60 down to 0 over 500 ms. Each
            // frame writes the height into the layout params, which forces a relayout.
            ValueAnimator moveAnimator = ValueAnimator.ofInt(AndroidUtils.dp2px(getActivity(),60),0).setDuration(500);
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int currentHeight = (int)valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams params = airportExpressBottomLayout.getLayoutParams();
                    params.height = currentHeight;
                    airportExpressBottomLayout.setLayoutParams(params);
                }
            });
            moveAnimator.start();
        }
    }

    /**
     * 显示购票区域
     */
    private void showBottomLayout(){
        // Mirror of hideBottomLayout: grows the height from 0 to the same 60 dp value over 500 ms,
        // and only when the bar is collapsed.
        if (bottomLayoutStatus == 0){
            bottomLayoutStatus = 1;
            ValueAnimator moveAnimator = ValueAnimator.ofInt(0,AndroidUtils.dp2px(getActivity(),60)).setDuration(500);
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int currentHeight = (int)valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams params = airportExpressBottomLayout.getLayoutParams();
                    params.height = currentHeight;
                    airportExpressBottomLayout.setLayoutParams(params);
                }
            });
            moveAnimator.start();
        }
    }

    @OnClick({R.id.airport_express_choose_time,R.id.airport_express_choose_num,R.id.airport_express_choose_station,
            R.id.airport_express_my_ticket_btn,R.id.airport_express_contact_us_btn,R.id.airport_express_ticket_buy_btn,
            R.id.airport_express_buy_to_airport_btn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.airport_express_choose_time:
                //选择时间
                TimeSelectDialog timeSelectDialog = new TimeSelectDialog(getActivity());
                // The dialog returns a TimeItem; its timeWeek is shown and its timeYear is kept as
                // the date sent with the order.
                timeSelectDialog.setListener(new TimeSelectDialog.OnSendBackListener() {
                    @Override
                    public void onSendBack(TimeSelectDialog.TimeItem timeItem) {
                        airportExpressChooseTime.setText(timeItem.timeWeek);
                        airportExpressChooseTime.setTextColor(getResources().getColor(R.color.new_text_primary_black));
                        ticketDate = timeItem.timeYear;
                        setBuyBtnEnable();
                    }
                });
                timeSelectDialog.show();
                break;
            case R.id.airport_express_choose_num:
                //选择人数
                RideNumSelectDialog rideNumSelectDialog = new RideNumSelectDialog(getActivity());
                // The chosen count i is shown as "i人乘车", e.g. 3 gives "3人乘车".
                rideNumSelectDialog.setListener(new RideNumSelectDialog.OnSendBackListener() {
                    @Override
                    public void onSendBack(int i) {
                        ticketNum = i;
                        airportExpressChooseNum.setText(i+"人乘车");
                        airportExpressChooseNum.setTextColor(getResources().getColor(R.color.new_text_primary_black));
                        setBuyBtnEnable();
                    }
                });
                rideNumSelectDialog.show();
                break;
            case R.id.airport_express_choose_station:
                //选择 站点
                StationChooseActivity.launchForResult(getActivity(),this);
                break;
            case R.id.airport_express_my_ticket_btn:
                //我的车票
                if (checkLoginState()){
                    UserTicketsActivity.launch(getActivity());
                }
                break;
            case R.id.airport_express_contact_us_btn:
                //联系我们
                showReadPhoneWithCheck();
                break;
            case R.id.airport_express_ticket_buy_btn:
                //购票
                if (TextUtils.isEmpty(ticketDate)){
                    //请选择用车日期
                    ToastUtils.showToastCenter(mActivity,mActivity.getResources().getString(R.string.please_choose_date));
                    airportExpressTicketBuyBtn.setEnabled(false);
                    return;
                }

                if (ticketNum == 0){
                    //请选择用车人数
                    ToastUtils.showToastCenter(mActivity,mActivity.getResources().getString(R.string.please_choose_num));
                    airportExpressTicketBuyBtn.setEnabled(false);
                    return;
                }

                if (TextUtils.isEmpty(endStation)){
                    //请选择乘车站点
                    ToastUtils.showToastCenter(mActivity,mActivity.getResources().getString(R.string.please_choose_arrived_station));
                    airportExpressTicketBuyBtn.setEnabled(false);
                    return;
                }
                // Login is checked only after all three choices are set, and those fields stay as
                // they are while the user logs in.
                if (!checkLoginState()){
                    return;
                }
                //开始订单
                if (airportOrderProcessDialog==null){
                    airportOrderProcessDialog = AirportOrderProcessDialog.create(getActivity());
                }
                airportOrderProcessDialog.show();
                // The order is sent with the station code, the timeYear date and the rider count.
                mPresenter.creatTicketOrder(endStation,ticketDate,ticketNum);
                break;
            case R.id.airport_express_buy_to_airport_btn:
                //购票去机场、
                new AirportHintDialog(getActivity(),R.drawable.icon_airport_dialog_car,"即将开放，敬请期待！",null).show();
                break;
                default:break;
        }
    }

    /**
     * 设置购票按钮是否可用
     */
    private void setBuyBtnEnable(){
        // Enabled only when all three choices are present; called after every picker result so the
        // button follows the latest state.
        if (!TextUtils.isEmpty(ticketDate) && ticketNum!=0 && !TextUtils.isEmpty(endStation)){
            airportExpressTicketBuyBtn.setEnabled(true);
        }else {
            airportExpressTicketBuyBtn.setEnabled(false);
        }
    }



    @Override
    @Subscribe
    public void onNotify(EventBusEvent event) {
        // The base handler runs first; only TYPE_LOGIN is acted on here.
        super.onNotify(event);
        switch (event.getType()){
            case EventType.TYPE_LOGIN:
                //更新车票列表
                mPresenter.loadCurrectTicketList();
                break;
                default:break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, so the list also refreshes after coming back from
        // payment or ticket detail; a logged-out user gets the heading hidden and old rows
        // removed.
        if (UserKeeper.getInstance().isLogin()){
            mPresenter.loadCurrectTicketList();
        }else {
            airportCurrentScheduleText.setVisibility(View.GONE);
            airportTicketContainer.removeAllViews();
        }
    }

    @Override
    public void showError(String msg) {
        // Closes both the order progress dialog and the base progress dialog, whichever is open.
        if (airportOrderProcessDialog!=null)
            airportOrderProcessDialog.dismiss();
        dismissProcessDialog();
    }


    @Override
    public void showReadPhone() {
        super.showReadPhone();

        // The dialog shows the service number; the call button opens the dialer with a tel: URI
        // filled in, and ACTION_DIAL does not place the call by itself.
        new MaterialDialog.Builder(getActivity())
                .content("4000000000")
                .contentGravity(GravityEnum.CENTER)
                .positiveText("呼叫")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + "4000000000");
                        intent.setData(data);
                        startActivity(intent);
                    }
                })
                .negativeColor(0xFF999999)
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();


    }

    @Override
    public void showNewsListSuccess(final List<News.NewsItem> newsList) {
        // Only the first item is shown; an empty list hides the whole bar.
        if (!ValidateUtils.isEmptyList(newsList)){
            mLayoutEmergency.setVisibility(View.VISIBLE);
            emergencyContent.setText(newsList.get(0).title);
            emergencyContent.setScrollMode(2);
            // The more icon and the click that opens the item's url in the web browser screen are
            // set only when that url is non-empty.
            if (!TextUtils.isEmpty(newsList.get(0).url)){
                emergencyMore.setVisibility(View.VISIBLE);
                mLayoutEmergency.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入某个页面
                        WebBrowserActivity.launchForUrl(getActivity(),newsList.get(0).url,false);
                    }
                });
            }else {
                emergencyMore.setVisibility(View.GONE);
            }
        }else {
            mLayoutEmergency.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCurrectTicketListSuccess(List<TicketBody> ticketBodyList) {
        dismissProcessDialog();
        // A non-empty list shows the heading and rebuilds the rows; an empty one hides the heading
        // and clears the rows.
        if (ticketBodyList.size()>0){
            //有行程
            airportCurrentScheduleText.setVisibility(View.VISIBLE);
            //设置车票
            setCurrentTickets(ticketBodyList);
        }else {
            //无行程
            airportCurrentScheduleText.setVisibility(View.GONE);
            airportTicketContainer.removeAllViews();
        }
    }

    @Override
    public void showCurrectTicketListFailed(String msg) {
        //展示默认界面
        mLayoutEmergency.setVisibility(View.GONE);
        dismissProcessDialog();
        mStateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog();
                mPresenter.loadNewsList();
                mPresenter.loadCurrectTicketList();
            }
        });
    }

    @Override
    public void showCreatTicketOrderFailed(String msg) {
        if (airportOrderProcessDialog!=null)
            airportOrderProcessDialog.dismiss();
        // The presenter's failure message is shown as is in a hint dialog.
        new AirportHintDialog(getActivity(), R.drawable.icon_airport_dialog_solid,msg,null).show();
    }

    @Override
    public void showCreatTicketOrderSuccess(AirportOrder airportOrder) {
        if (airportOrderProcessDialog!=null)
            airportOrderProcessDialog.dismiss();

        // Only the order id is passed on to the payment screen.
        PayActivity.launch(getActivity(),airportOrder.orderId);
    }

    /**
     * 用户当前车票
     */
    private void setCurrentTickets(List<TicketBody> ticketBodyList){
        // Rows are cleared first because this runs on every resume and login event; otherwise the
        // same tickets would be listed again.
        airportTicketContainer.removeAllViews();
        for (final TicketBody tickeItem :ticketBodyList){
            // Inflated with the container as parent for layout params but not attached; the row is
            // added at the end of each pass.
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_airport_ticket,airportTicketContainer,false);
            // Each row opens ticket detail with that ticket's onStation, offStation and
            // ticketDate, captured per iteration through the final loop variable.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击进入车票详情
                    TicketDetailActivity.launch(getActivity(),tickeItem.onStation,tickeItem.offStation,tickeItem.ticketDate);
                }
            });
            TextView dateText = (TextView) itemView.findViewById(R.id.item_airport_ticket_date);
            TextView hintText = (TextView) itemView.findViewById(R.id.item_airport_ticket_type_hint);
            TextView fromText = (TextView) itemView.findViewById(R.id.item_airport_ticket_from);
            TextView toText = (TextView) itemView.findViewById(R.id.item_airport_ticket_to);
            TextView statusText = (TextView) itemView.findViewById(R.id.item_airport_ticket_status);
            // The date is split on "-" and parts 1 and 2 become month and day, so "y-m-d" is shown
            // as "m月d日".
            String date = tickeItem.ticketDate.split("-")[1] +"月"+ tickeItem.ticketDate.split("-")[2] + "日";
            dateText.setText(date);
            // The operation description is wrapped in full-width parentheses.
            hintText.setText("（"+tickeItem.operateDesc+"）");
            fromText.setText(tickeItem.onStationName);
            toText.setText(tickeItem.offStationName);
            //退票状态 //是否已经使用
            if (tickeItem.status.equals("refunded")){
                //已经退票
                statusText.setText("已退票");
                // A "refunded" status takes precedence over openStatus; otherwise openStatus 0
                // means unused and any other value means used, and only the unused state is drawn
                // in blue.
                statusText.setTextColor(getResources().getColor(R.color.text_color_grey));
            }else if (tickeItem.openStatus == 0){
                //没有使用
                statusText.setText("未使用");
                statusText.setTextColor(getResources().getColor(R.color.new_primary_blue));
            }else {
                //已经使用
                statusText.setText("已使用");
                statusText.setTextColor(getResources().getColor(R.color.text_color_grey));
            }
            airportTicketContainer.addView(itemView);
        }

    }




}
