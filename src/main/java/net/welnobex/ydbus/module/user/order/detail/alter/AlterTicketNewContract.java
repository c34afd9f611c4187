/*
 * Declares the rebooking screen's view callbacks and the presenter requests behind them, as used
 * by AlterTicketNewActivity and AlterTicketNewPresenter. The flow is to load the order's ticket
 * groups, look up target dates for one group, then submit the collected rebookings. Each outcome
 * returns through one view method.
 */
package net.welnobex.ydbus.module.user.order.detail.alter;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.AlterTicketNew;
import net.welnobex.ydbus.bean.localbean.AlterTicket;

public interface AlterTicketNewContract {

	/**
	 * Each callback covers one outcome. In the activity, every one of them except
	 * onAlterTicketsLoadedFailed dismisses the progress dialog; that one closes the screen
	 * instead.
	 */
	interface IAlterTicketNewView extends AppBaseView<IAlterTicketNewPresenter> {

		/**
		 * 显示错误信息
		 * @param msg 错误信息
		 */
		void showError(String msg);

		/**
		 * 显示提示信息
		 * @param msg 提示信息
		 */
		void showMsg(String msg);

		/**
		 * 车票加载成功
		 * @param alterTicket 车票以供改签
		 */
		void onAlterTicketsLoaded(AlterTicketNew alterTicket);

		/**
		 * 车票加载失败
		 * @param msg 提示信息
		 */
		void onAlterTicketsLoadedFailed(String msg);

		/**
		 * 获取改签日期成功
		 */
		void onCanAlterDateLoaded(List<AlterTicketInfo> alterDesDates, List<AlterTicketInfo> nextDates);

		/**
		 * 获取改签日期失败
		 * @param msg 错误信息
		 */
		void onCanAlterDateNotFound(String msg);

		/**
		 * 改签失败,同一天多张票
		 */
		void onAlterSameDay(List<PrintTicket> printTickets);

		/**
		 * 改签失败，改签日期不在车票两天内
		 */
		void onAlterOutOfRange(List<PrintTicket> printTickets);

		/**
		 * 改签成功
		 */
		void onAlterSuccess();

	}

	/**
	 * Subclasses implement the three requests and report through IAlterTicketNewView.
	 * loadCanAlterTicket receives a group's first ticket plus currentNum, the number of tickets
	 * chosen in that group, which the activity sends only when it is above zero.
	 */
	abstract class IAlterTicketNewPresenter extends AppBaseActivityPresenter<IAlterTicketNewView> {

		/**
		 * 初始化Presenter
		 */
		public IAlterTicketNewPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler pausedHandler) {
			super(provider, pausedHandler);
		}

		/**
		 * 加载改签车票信息
		 * @param orderId   订单ID
		 * @param ticketId  车票ID
		 */
		public abstract void loadAlterTicketInfo(String orderId, String ticketId);

		/**
		 * 加载符合条件的可以改签的日期
		 * @param ticket 将要改签的车票
		 */
		public abstract void loadCanAlterTicket(@NonNull PrintTicket ticket,int currentNum);

		/**
		 * 执行改签
		 */
		public abstract void doAlterRequest(List<AlterTicket> alterTickets);
	}
}
