/*
 * Declares the contract between the shuttle home page view and its presenter. IShuttleView lists
 * display callbacks that each receive a result bean, list or message string. IShuttlePresenter is
 * an abstract fragment presenter bound to that view, and its request methods mostly take a
 * ShuttleBusCondition. The implementing subclass decides which callbacks each request ends in. The
 * no-argument disposable and stop methods take no handle, so any ongoing work they end must be
 * held by the implementing presenter.
 */
package net.welnobex.ydbus.module.shuttle.bus.main;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.AssembleArea;
import net.welnobex.ydbus.bean.apibean.shuttle.CityAreaRes;
import net.welnobex.ydbus.bean.apibean.shuttle.LineEtaDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAreaCondition;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEvent;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleInit;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleNearStopLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.network.shuttle.body.ShuttleEtaQueryBody;

public interface ShuttleBusContract {
    /**
     * Implemented by the fragment. Its type parameter ties the view to IShuttlePresenter through
     * AppBaseView.
     */
    interface IShuttleView extends AppBaseView<ShuttleBusContract.IShuttlePresenter> {

        /**
         * 获取定制公交主页线路分组数据
         *
         * @param groups  线路列表
         */
        void showGroupLines(List<ShuttleLine> groups);

        /**
         * Receives the user's collected lines. The signature does not say whether an empty list is
         * passed or showEmpty is called instead.
         */
        void showCollectLines(List<ShuttleLine> collect);

        void showRecommendLines(List<ShuttleLine> lines);

        /**
         * Takes nearby stop entries as ShuttleNearStopLine items rather than ShuttleLine.
         */
        void showNearbyStasion(List<ShuttleNearStopLine> lines);

        void showEmpty();

        /**
         * Carries a display message. The failure callbacks below also pass plain strings.
         */
        void showError(String error);

        /**
         * 首页状态码和票据信息
         */
        void showCheckSuccess(int status, ShuttleTicket ticket);

        /**
         * 获取首页消息数量
         */
        void showMsg(ShuttleMessage shuttleMessage);

        /**
         * 显示服务区域
         */
        void onAreaSuccess(List<CityAreaRes> list);

        /**
         * 根据坐标获取集合区域
         */
        void showPositionSuccess(List<ShuttleAddress> address, OperationCity operationCity);

        //获取根据坐标集合点
        void showPositionSuccess(List<ShuttleAddress> list);

        /**
         * Receives the enterprise bean, which the condition class also carries in its enterprise
         * field.
         */
        void showCheckEnterpriseUserSuccess(ShuttleEnterprise enterprise);

        /**
         * Takes a single AssembleArea object rather than a list.
         */
        void showAssembleArea(AssembleArea assembleAreas);

        /**
         * Receives per-line arrival estimate details as a list of LineEtaDetail.
         */
        void showLineEtaSuccess(List<LineEtaDetail> etas);

        void showLineFailed(String error);

        void showActionSuccess(String msg);

        void showActionFailed(String error);

        /**
         * Takes no arguments, so the view must already know which collected line was removed.
         */
        void showCancelCollectSuccess();

        /**
         * Receives the order whose payment status was checked.
         */
        void onPayStatusSuccess(ShuttleOrder order);

        void showInit(ShuttleInit result);

        /**
         * The time is a boxed Long, so an implementation can receive null as well as a number.
         */
        void showCountDown(Long time);


        void showShareSuccess(ShuttleShare shuttleShare);

        /**
         * Receives a list of ShuttleEvent items shown as advertisements.
         */
        void showAdvertiseSuccess(List<ShuttleEvent> activities);
    }

    /**
     * An abstract class rather than an interface, so implementations inherit the lifecycle and
     * handler plumbing of AppBaseFragmentPresenter.
     */
    public abstract class IShuttlePresenter extends AppBaseFragmentPresenter<ShuttleBusContract.IShuttleView> {
        /**
         * Subclasses must pass both the lifecycle provider and the paused handler up to
         * AppBaseFragmentPresenter.
         */
        public IShuttlePresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * 定制公交首页推荐线路
         */
        public abstract void recommendLines(ShuttleBusCondition condition);


        /**
         * 查询线路及其站点停靠预估时间
         */
        public abstract void queryLineEta(ShuttleEtaQueryBody condition);


        /**
         * Takes no arguments, unlike queryLineEta, which takes an ShuttleEtaQueryBody instead of a
         * ShuttleBusCondition.
         */
        public abstract void disposableQueryLineEta();

        /**
         * 查询附近站点线路
         */
        public abstract void nearbyStopLines(ShuttleBusCondition condition);

        /**
         * 获取首页状态码和票据信息
         */
        public abstract void check(ShuttleBusCondition condition);


        /**
         * 查询首页消息数
         */
        public abstract void msg(ShuttleBusCondition condition);


        /**
         * Takes the same condition type as the home page queries. No matching view callback is
         * named for it.
         */
        public abstract void unHomePopNext(ShuttleBusCondition condition);

        /**
         * 倒计时
         */
        public abstract void countDown(ShuttleBusCondition condition);

        /**
         * Declared next to countDown and, like it, must be implemented by every concrete
         * presenter.
         */
        public abstract void disposableCountDown();

        /**
         * 获取服务区域接口
         */
        public abstract void queryarea(ShuttleAreaCondition condition);

        /**
         * 查询当前坐标位置的集合区域
         */
        public abstract void queryCurrentPosition(ShuttleBusCondition condition);


        /**
         * 根据线路id获取集合区域
         */
        public abstract void queryAssembleArea(ShuttleBusCondition condition);


        /**
         * 查询广告
         */
        public abstract void queryAdvertise(ShuttleBusCondition condition);


        /**
         * 查询其他位置的集合点
         */
        public abstract void queryOtherCurrentPosition(ShuttleBusCondition condition);


        /**
         * 确定支付接口
         */
        public abstract void confirmPay(String orderId);


        /**
         * 取消订单
         */
        public abstract void cancelOrder(ShuttleBusCondition condition);


        /**
         * 取消收藏线路
         */
        public abstract void cancelCollectLine(String id);


        /**
         * 查询是否是该企业的员工
         */
        public abstract void QueryCheckEnterpriseUser(ShuttleBusCondition condition);


        /**
         * 初始化
         */
        public abstract void initall(ShuttleBusCondition condition);


        /**
         * 销毁初始化
         */
        public abstract void disposableInitall();


        /**
         * 停止订阅
         */
        public abstract void stopDisposable();


        /**
         * 分享
         */
        public abstract void share(ShuttleShareCondition condition);


    }
}
