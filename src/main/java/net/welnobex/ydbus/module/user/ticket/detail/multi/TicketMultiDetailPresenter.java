/*
 * Runs the ticket operations of a ticket detail screen (load details, check and open, refund,
 * alter, cancel a reservation, share) against the backend and reports each outcome to mView. Every
 * operation method builds its request from a TicketDetailCondition and subscribes on the io
 * scheduler. Results are observed on a scheduler made from mHandler, and each chain is bound to
 * ON_DESTROY through mLifecycleProvider. For the alter flow, loadAlterTicketData fetches the dates
 * that can be chosen, and getAlterTicketDate pads them into a calendar grid before the view
 * receives them.
 */
package net.welnobex.ydbus.module.user.ticket.detail.multi;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.AlterTicketRequest;
import net.welnobex.ydbus.api.request.CanAlterDesDateRequest;
import net.welnobex.ydbus.api.request.CanOpenTicketRequest;
import net.welnobex.ydbus.api.request.GetValidTicketRequest;
import net.welnobex.ydbus.api.request.OpenTicketRequest;
import net.welnobex.ydbus.api.response.AlterTicketResponse;
import net.welnobex.ydbus.api.response.CanAlterDesDateResponse;
import net.welnobex.ydbus.api.response.CheckCanOpenTicketResponse;
import net.welnobex.ydbus.api.response.GetValidTicketResponse;
import net.welnobex.ydbus.api.response.OpenTicketResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.TicketDetail;
import net.welnobex.ydbus.bean.apibean.TicketShare;
import net.welnobex.ydbus.bean.apibean.response.CancelReservationTicketResult;
import net.welnobex.ydbus.bean.localbean.AlterTicketInfos;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.user.ticket.detail.TicketDetailCondition;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.order.AlterTicketBody;
import net.welnobex.ydbus.network.body.order.AlterTicketListBody;
import net.welnobex.ydbus.network.body.order.RefundTicketBody;
import net.welnobex.ydbus.network.body.ticket.OpenTicketBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

@Deprecated
public class TicketMultiDetailPresenter extends TicketMultiDetailContract.ITicketDetailPresenter {

	/**
	 * Both arguments go to the base presenter. The methods below use mHandler to deliver results
	 * and post delayed messages, and mLifecycleProvider to end each request when the screen
	 * reaches ON_DESTROY.
	 */
	public TicketMultiDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
		super(lifecycle, handler);
	}

	/**
	 * Nothing is released here, because every subscription below is already cut off by
	 * bindUntilEvent(ON_DESTROY).
	 */
	@Override
	protected void destroy() {
	}

	/**
	 * 获取车票详情
	 */
	@Override
	public void getTicketDetail(TicketDetailCondition param) {
		// Only the first id of a comma-separated list is queried, so "101,102" becomes "101".
		// TextUtils.isEmpty covers both null and "" and sends "" in those cases, which also keeps
		// split from running on null.
		String ticketPrintId = TextUtils.isEmpty(param.ticketPrintId) ? "" : param.ticketPrintId.split(",")[0];
		// The network call runs on Schedulers.io(), and the callbacks run through the
		// PausedHandler scheduler. The view is only touched from there, and the chain stops once
		// ON_DESTROY arrives.
		ApiService.getTicketApi().getTicketDetail(ticketPrintId, param.linePlanId)
				.subscribeOn(Schedulers.io())
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<ApiResult<List<TicketDetail>>>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull final ApiResult<List<TicketDetail>> response) throws Exception {
						// Status 200 passes the detail list to the view. isNotFound() shows a
						// fixed "ticket already cancelled" text, and any other status shows the
						// server's msg.
						if (response.status == 200) {
							mView.showTicketSuccessV2(response.data);
						} else if (response.isNotFound()) {
							// Error texts are not shown at once but posted through
							// mHandler.sendAction with a delay of 300, and the success path has no
							// such delay.
							mHandler.sendAction(new Runnable() {
								@Override
								public void run() {
									mView.showTicketError("该车票已经取消");
								}
							}, 300);
						} else {
							mHandler.sendAction(new Runnable() {
								@Override
								public void run() {
									mView.showTicketError(response.msg);
								}
							}, 300);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull final Throwable throwable) throws Exception {
						// A transport failure is turned into readable text by ExceptionUtil and
						// delayed the same way as the server-side errors above.
						mHandler.sendAction(new Runnable() {
							@Override
							public void run() {
								mView.showTicketError(ExceptionUtil.getMessage(throwable));
							}
						}, 300);
					}
				});
	}

	/**
	 * 获取车票详情（已废弃）
	 */
	@Override
	@Deprecated
	public void getValidTicket(TicketDetailCondition param) {
		// This older lookup sends the whole ticketPrintId, without splitting it, plus userId and
		// an empty second field as a request map. It reads the ticket list from
		// data.ticketPrintEntityList and reports it through showTicketSuccess instead of
		// showTicketSuccessV2.
		Api.getOrderService().getValidTicket(new GetValidTicketRequest(param.userId, "", param.ticketPrintId).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<GetValidTicketResponse>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull final GetValidTicketResponse response) throws Exception {
						if (response.status == 200) {
							mView.showTicketSuccess(response.data.ticketPrintEntityList);
						} else if (response.isNotFound()) {
							mHandler.sendAction(new Runnable() {
								@Override
								public void run() {
									mView.showTicketError("该车票已经取消");
								}
							}, 300);
						} else {
							mHandler.sendAction(new Runnable() {
								@Override
								public void run() {
									mView.showTicketError(response.msg);
								}
							}, 300);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull final Throwable throwable) throws Exception {
						mHandler.sendAction(new Runnable() {
							@Override
							public void run() {
								mView.showTicketError(ExceptionUtil.getMessage(throwable));
							}
						}, 300);
					}
				});
	}

	/**
	 * 检测车票是否可以开启
	 */
	@Override
	public void checkCanOpenTicket(TicketDetailCondition param) {
		// Status 200 passes the server's canOpenTicket flag and openTime to the view, and other
		// statuses go to showCheckTicketOpenFailed. A thrown error is reported through
		// showTicketError with the network_error string resource, not through the failed callback.
		Api.getOrderService().checkCanOpenTicket(new CanOpenTicketRequest(param.ticketPrintId, param.userId).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<CheckCanOpenTicketResponse>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull CheckCanOpenTicketResponse response) throws Exception {
						if (response.status == 200) {
							mView.showCheckTicketOpen(response.data.canOpenTicket, response.data.openTime);
						} else {
							mView.showCheckTicketOpenFailed(response.msg);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
						mView.showTicketError(mContext.getString(R.string.network_error));
					}
				});
	}

	/**
	 * 打开车票
	 */
	@Override
	public void openTicket(TicketDetailCondition param) {
		// The last location stored in UserKeeper is sent with the open request. When none is
		// stored, both coordinates are sent as 0.
		LatLng latLng = UserKeeper.getInstance().getLocation();
		OpenTicketBody body = new OpenTicketBody();
		body.ticketPrintId = param.ticketPrintId;
		if (latLng != null) {
			body.lat = latLng.latitude;
			body.lng = latLng.longitude;
		} else {
			body.lat = 0;
			body.lng = 0;
		}
		ApiService.getTicketApi().openTicket(body)
				.subscribeOn(Schedulers.io())
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<ApiResult<TicketDetail>>() {
					@Override
					public void accept(@NonNull ApiResult<TicketDetail> response) throws Exception {
						// A 403 response still carries a TicketDetail in data, which is passed to
						// showOpenTicketForbidden. Any status other than 200 or 403 shows the
						// server message.
						switch (response.status) {
							case 200:
								mView.showOpenTicketSuccess(response.data);
								break;
							case 403:
								mView.showOpenTicketForbidden(response.data);
								break;
							default:
								mView.showOpenTicketFail(response.msg);
								break;
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						mView.showOpenTicketFail("网络异常");
					}
				});
	}

	/**
	 * 开票接口（已废弃）
	 */
	@Deprecated
	public void openTicket_V1(TicketDetailCondition param) {
		LatLng latLng = UserKeeper.getInstance().getLocation();
		// This older open call builds its request map from userId, ticketPrintId and the raw
		// LatLng, which may be null here. Statuses 200 and 403 leave the view untouched, and only
		// other statuses and thrown errors reach showOpenTicketFail.
		Api.getOrderService().openTicket(new OpenTicketRequest(param.userId, param.ticketPrintId, latLng).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<OpenTicketResponse>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull OpenTicketResponse response) throws Exception {
						switch (response.status) {
							case 200:
								break;
							case 403:
								break;
							default:
								mView.showOpenTicketFail(response.msg);
								break;
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
						mView.showOpenTicketFail("网络异常");
					}
				});
	}

	/**
	 * 退票
	 */
	@Override
	public void refundTicket(TicketDetailCondition param) {
		// The refund is identified by orderId plus the full ticketPrintId string, which may hold
		// several ids, put into ticketPrintIdStr.
		RefundTicketBody refundTicketBody = new RefundTicketBody();
		refundTicketBody.orderId = param.orderId;
		refundTicketBody.ticketPrintIdStr = param.ticketPrintId;
		ApiService.getOrderApi().doRefundTicketV2(refundTicketBody)
				.subscribeOn(Schedulers.io())
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<ApiResult>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull ApiResult refundTicketResponse) throws Exception {
						if (refundTicketResponse.status == 200) {
							mView.showOperationSuccess("退票成功");
						} else {
							mView.showOperationError(refundTicketResponse.msg);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
						mView.showOperationError("网络异常");
					}
				});
	}

	/**
	 * 改签
	 */
	@Override
	public void alterTicket(TicketDetailCondition param) {
		// A single-entry alter list is built, so param.ticketInfo must be non-null before this is
		// called.
		AlterTicketListBody body = new AlterTicketListBody();
		AlterTicketBody tickeBody = new AlterTicketBody();
		tickeBody.ticketPrintId = param.ticketPrintId;
		tickeBody.ticketId = param.ticketInfo.ticketId;
		body.alterTicektInfoList.add(tickeBody);
		ApiService.getOrderApi().doAlterTicket(body)
				.subscribeOn(Schedulers.io())
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<ApiResult>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull ApiResult response) throws Exception {
						// isSuccess() shows the success text and 404 shows the server's msg. Every
						// other non-success status shows the generic network-error text instead of
						// the server message.
						if (response.isSuccess()) {
							mView.showOperationSuccess("改签成功");
						} else if (response.status == 404) {
							mView.showOperationError(response.msg);
						} else {
							mView.showOperationError("网络异常");
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
						mView.showOperationError("网络异常");
					}
				});
	}

	/**
	 * This older alter path serializes one AlterTicketMap entry to JSON with Gson and sends it,
	 * URL-encoded, together with the stored user id through the older order service.
	 */
	public void alterTicket1(TicketDetailCondition param) {
		AlterTicketInfos alterTicketInfos = new AlterTicketInfos();
		List<AlterTicketInfos.AlterTicketMap> alterTicketMaps = new ArrayList<>();
		// AlterTicketMap is an inner class, so it has to be created through an AlterTicketInfos
		// instance.
		AlterTicketInfos.AlterTicketMap alterTicketMap = alterTicketInfos.new AlterTicketMap();
		alterTicketMap.ticketPrintId = param.ticketPrintId;
		alterTicketMap.ticketId = param.ticketInfo.ticketId;
		alterTicketMaps.add(alterTicketMap);
		alterTicketInfos.alterTicketMaps = alterTicketMaps;
		String alterTicketInfosJson = GsonUtils.toJson(alterTicketInfos);
		// The user id is read on the calling thread, before the chain starts, and captured as
		// final for the flatMap below.
		final String userId = UserKeeper.getInstance().getUserId();
		// Observable.just emits on subscription and the chain is subscribed on io, so the UTF-8
		// URL encoding and the request creation inside flatMap run off the main thread. An
		// encoding exception there reaches the error consumer.
		Observable.just(alterTicketInfosJson).flatMap(new Function<String, Observable<AlterTicketResponse>>() {
			@Override
			public Observable<AlterTicketResponse> apply(@io.reactivex.annotations.NonNull String alterTicketInfosJson) throws Exception {
				alterTicketInfosJson = URLEncoder.encode(alterTicketInfosJson, "utf-8");
				AlterTicketRequest request = new AlterTicketRequest(userId, alterTicketInfosJson);
				return Api.getOrderService().alterTicket(request.toMap());
			}
		}).subscribeOn(Schedulers.io()).observeOn(PausedHandlerScheduler.from(mHandler)).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<AlterTicketResponse>() {
			@Override
			public void accept(@io.reactivex.annotations.NonNull AlterTicketResponse alterTicketResponse) throws Exception {
				if (alterTicketResponse.status == 200) {
					mView.showOperationSuccess("改签成功");
				} else {
					mView.showOperationError(alterTicketResponse.msg);
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
				mView.showOperationError("网络异常");
			}
		});
	}

	@Override
	public void loadAlterTicketData(TicketDetailCondition param) {
		// Asks the server which dates this ticket can be moved to, using ticketPrintId and userId.
		Api.getOrderService().getCanAlterDesDateV2(new CanAlterDesDateRequest(param.ticketPrintId, param.userId).toMap())
				.subscribeOn(Schedulers.io())
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<CanAlterDesDateResponse>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull CanAlterDesDateResponse canAlterDesDateResponse) throws Exception {
						int status = canAlterDesDateResponse.status;
						// Status 200 sends the padded date grid to the view. 404 is treated as
						// success with an empty list, meaning no alternative dates, and other
						// statuses show the server message.
						if (status == 200) {
							// getAlterTicketDate reads element 0, so this path relies on a 200
							// response containing at least one date.
							mView.showAlterTicketsSuccess(getAlterTicketDate(canAlterDesDateResponse.data.alterDesDates));
						} else if (status == 404) {
							mView.showAlterTicketsSuccess(new ArrayList<AlterTicketInfo>(0));
						} else {
							mView.showOperationError(canAlterDesDateResponse.msg);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
						mView.showOperationError(ExceptionUtil.getMessage(throwable));
					}
				});
	}

	/**
	 * 将可改签日期补齐为整周（周日起始），不足三周时在末尾补足三周
	 */
	private List<AlterTicketInfo> getAlterTicketDate(List<AlterTicketInfo> alterTicketInfos) {
		// The result is a new list, so the server's list is not modified. Padding entries only get
		// a date string, and their other fields keep their defaults.
		List<AlterTicketInfo> alterTicketInfoList = new ArrayList<>();
		alterTicketInfoList.addAll(alterTicketInfos);
		// The first date is parsed with "yy-MM-dd". If parsing fails, the empty catch skips the
		// leading padding and the method goes on with the trailing padding.
		String alterTicketDesDate = alterTicketInfos.get(0).date;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd");
		try {
			Date date = simpleDateFormat.parse(alterTicketDesDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so week counts the days back to
			// the preceding Sunday. For a Wednesday it is 3, and Tue, Mon and Sun are inserted.
			// Each goes to index 0 and is one day earlier than the previous, so the list stays
			// ascending.
			int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			for (int i = 0; i < week; i++) {
				long dayMills = 24 * 60 * 60 * 1000L;
				Date startDate = new Date(date.getTime() - (i + 1) * dayMills);
				AlterTicketInfo alterTicketInfo = new AlterTicketInfo();
				alterTicketInfo.date = simpleDateFormat.format(startDate);
				alterTicketInfoList.add(0, alterTicketInfo);
			}
		} catch (ParseException e) {
		}
		// The trailing padding starts from the last entry's getlinePlanTimeMills() instead of
		// re-parsing its date string, so for a padded entry that value must follow from its date.
		AlterTicketInfo alterTicketInfo = alterTicketInfoList.get(alterTicketInfoList.size() - 1);
		long alterTicketDesMills = alterTicketInfo.getlinePlanTimeMills();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(alterTicketDesMills);
		// The days are filled up to the Saturday. If the last entry is Tuesday, week is 2 and i
		// runs from 1 to 4, adding Wed through Sat. A Saturday gives week 6, and nothing is added.
		int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		for (int i = 1; i < 7 - week; i++) {
			long dayMills = 24 * 60 * 60 * 1000L;
			Date endDate = new Date(alterTicketDesMills + i * dayMills);
			AlterTicketInfo endalterTicketInfo = new AlterTicketInfo();
			endalterTicketInfo.date = simpleDateFormat.format(endDate);
			alterTicketInfoList.add(endalterTicketInfo);
		}
		// Integer division counts full weeks, and the list is topped up with whole weeks until it
		// holds three. Example: server dates Wed to the next Tue (7) become 10 after the leading
		// padding and 14 after the trailing padding. 14/7 = 2, so 7 more days follow, giving 21.
		// At 21 or more entries needOverDays is 0 or negative and the loop does not run.
		int aredyLineWeek = alterTicketInfoList.size() / 7;
		int needLineWeek = 3 - aredyLineWeek;
		int needOverDays = needLineWeek * 7;
		// The extra weeks continue directly after the Saturday that ended the trailing padding,
		// each entry one fixed day-length later.
		AlterTicketInfo lastalterTicketInfo = alterTicketInfoList.get(alterTicketInfoList.size() - 1);
		long lastalterTicketDesMills = lastalterTicketInfo.getlinePlanTimeMills();
		for (int i = 0; i < needOverDays; i++) {
			long dayMills = 24 * 60 * 60 * 1000L;
			Date lastDate = new Date(lastalterTicketDesMills + (i + 1) * dayMills);
			AlterTicketInfo lastInfo = new AlterTicketInfo();
			lastInfo.date = simpleDateFormat.format(lastDate);
			alterTicketInfoList.add(lastInfo);
		}
		return alterTicketInfoList;
	}

	/**
	 * 取消预约
	 */
	@Deprecated
	public void cancelPreordainV1(TicketDetailCondition param) {
		// The older cancel sends orderId, seq, token and userId to the service from Api. The
		// current version below needs only orderId and ticketPrintId.
		Api.getSZTApi().cancelPreordain(param.orderId, param.seq, param.token, param.userId)
				.subscribeOn(Schedulers.io())
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<ApiResult<CancelReservationTicketResult>>() {
					@Override
					public void accept(@NonNull ApiResult<CancelReservationTicketResult> response) throws Exception {
						if (response.isSuccess()) {
							mView.showOperationSuccess("取消预约成功");
						} else {
							mView.showOperationError(response.msg);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						mView.showOperationError("网络异常");
					}
				});
	}

	/**
	 * 取消预约
	 */
	@Override
	public void cancelPreordain(TicketDetailCondition param) {
		// isSuccess() decides the outcome. Failures show the server's msg, and thrown errors show
		// the generic network text.
		ApiService.getSZTApi().cancelPreordain(param.orderId, param.ticketPrintId)
				.subscribeOn(Schedulers.io())
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<ApiResult<CancelReservationTicketResult>>() {
					@Override
					public void accept(@NonNull ApiResult<CancelReservationTicketResult> response) throws Exception {
						if (response.isSuccess()) {
							mView.showOperationSuccess("取消预约成功");
						} else {
							mView.showOperationError(response.msg);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						mView.showOperationError("网络异常");
					}
				});
	}

	@Override
	public void share(TicketDetailCondition param) {
		// A share link is requested with the ticket id, user id and token, and the fourth argument
		// is passed as null. Failures use response.getMessage() instead of the msg field that the
		// other methods read.
		Api.getOrderService().ticketShare(param.ticketPrintId, param.userId, param.token, null)
				.subscribeOn(Schedulers.io())
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<ApiResult<TicketShare>>() {
					@Override
					public void accept(@NonNull ApiResult<TicketShare> response) throws Exception {
						if (response.isSuccess()) {
							mView.showShareSuccess(response.data);
						} else {
							mView.showOperationError(response.getMessage());
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						mView.showOperationError("网络异常");
					}
				});
	}

}
