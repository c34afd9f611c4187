/*
 * Binds each view of a ticket row onto the matching field of a UserTicketHolder, and clears those
 * fields again on unbind. ButterKnife calls bind with a Finder, which looks each view up by
 * resource id in the source object, usually the item view given to the holder's constructor, and
 * assigns it field by field in the order listed. unbind must null out the same set of fields so
 * the holder keeps no views once it is released.
 */
package net.welnobex.ydbus.module.riding.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

/**
 * The type parameter lets one binder serve UserTicketHolder or any subclass of it. The fields are
 * written directly, so they must not be private in the holder.
 */
public class UserTicketAdapter$UserTicketHolder$$ViewBinder<T extends UserTicketAdapter.UserTicketHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first requires the view to exist, then casts it to the field's declared
   * type. The quoted text names the field, so a missing id or a wrong view type fails at that
   * field with a message naming it. Binding never leaves a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is filled from the view with the matching id, starting with the route summary
    // text. If a field is renamed here but not in the holder, or the other way round, this code no
    // longer compiles.
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_tv_start_station, "field 'mTvStartStation'");
    target.mTvStartStation = finder.castView(view, R.id.adapter_user_ticket_tv_start_station, "field 'mTvStartStation'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_tv_cost_time, "field 'mTvCostTime'");
    target.mTvCostTime = finder.castView(view, R.id.adapter_user_ticket_tv_cost_time, "field 'mTvCostTime'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_tv_cost_mile, "field 'mTvCostMile'");
    target.mTvCostMile = finder.castView(view, R.id.adapter_user_ticket_tv_cost_mile, "field 'mTvCostMile'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_tv_end_station, "field 'mTvEndStation'");
    target.mTvEndStation = finder.castView(view, R.id.adapter_user_ticket_tv_end_station, "field 'mTvEndStation'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_tv_ticket_num, "field 'mTvTicketNum'");
    target.mTvTicketNum = finder.castView(view, R.id.adapter_user_ticket_tv_ticket_num, "field 'mTvTicketNum'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_tv_label_ticket_no, "field 'mTvTicketNo'");
    target.mTvTicketNo = finder.castView(view, R.id.adapter_user_ticket_tv_label_ticket_no, "field 'mTvTicketNo'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_tv_start_time, "field 'mTvStartTime'");
    target.mTvStartTime = finder.castView(view, R.id.adapter_user_ticket_tv_start_time, "field 'mTvStartTime'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_tv_start_date, "field 'mTvStartDate'");
    target.mTvStartDate = finder.castView(view, R.id.adapter_user_ticket_tv_start_date, "field 'mTvStartDate'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_tv_bus_no, "field 'mTvBusNo'");
    target.mTvBusNo = finder.castView(view, R.id.adapter_user_ticket_tv_bus_no, "field 'mTvBusNo'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_tv_bus_type, "field 'mTvBusType'");
    target.mTvBusType = finder.castView(view, R.id.adapter_user_ticket_tv_bus_type, "field 'mTvBusType'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_tv_driver_name, "field 'mTvDriverName'");
    target.mTvDriverName = finder.castView(view, R.id.adapter_user_ticket_tv_driver_name, "field 'mTvDriverName'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_iv_show_all_bus, "field 'mIvShowAllBus'");
    target.mIvShowAllBus = finder.castView(view, R.id.adapter_user_ticket_iv_show_all_bus, "field 'mIvShowAllBus'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_tv_valid_color, "field 'mTvValidColor'");
    target.mTvValidColor = finder.castView(view, R.id.adapter_user_ticket_tv_valid_color, "field 'mTvValidColor'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_label_check_color_container, "field 'mLabelCheckColorContainer'");
    target.mLabelCheckColorContainer = finder.castView(view, R.id.adapter_user_ticket_label_check_color_container, "field 'mLabelCheckColorContainer'");
    // This field is declared as a plain View, so it is assigned without a cast, and any view type
    // under this id is accepted.
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_validarea_bg, "field 'mValidareaBg'");
    target.mValidareaBg = view;
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_validarea_tv_code, "field 'mValidareaTvCode'");
    target.mValidareaTvCode = finder.castView(view, R.id.adapter_user_ticket_validarea_tv_code, "field 'mValidareaTvCode'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_validarea_slideunlock, "field 'mValidareaSlideunlock'");
    target.mValidareaSlideunlock = finder.castView(view, R.id.adapter_user_ticket_validarea_slideunlock, "field 'mValidareaSlideunlock'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_iv_flag_time, "field 'mIvFlagTime'");
    target.mIvFlagTime = finder.castView(view, R.id.adapter_user_ticket_iv_flag_time, "field 'mIvFlagTime'");
    // The multi-bus and single-bus containers and the QR-code views are all bound here, even
    // though a given ticket shows only some of them. bindTicket changes their visibility rather
    // than leaving any of them unbound.
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_ll_muti_bus, "field 'mMutiBusContainer'");
    target.mMutiBusContainer = finder.castView(view, R.id.adapter_user_ticket_ll_muti_bus, "field 'mMutiBusContainer'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_rl_single_bus, "field 'mSingleBusContainer'");
    target.mSingleBusContainer = finder.castView(view, R.id.adapter_user_ticket_rl_single_bus, "field 'mSingleBusContainer'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_rl_qrcode, "field 'mContainerQRCode'");
    target.mContainerQRCode = finder.castView(view, R.id.adapter_user_ticket_rl_qrcode, "field 'mContainerQRCode'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_iv_qr_code, "field 'mIvQRCode'");
    target.mIvQRCode = finder.castView(view, R.id.adapter_user_ticket_iv_qr_code, "field 'mIvQRCode'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_iv_tag_checked, "field 'mIvTagChecked'");
    target.mIvTagChecked = finder.castView(view, R.id.adapter_user_ticket_iv_tag_checked, "field 'mIvTagChecked'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_ll_share, "field 'mLlShareQRCode'");
    target.mLlShareQRCode = finder.castView(view, R.id.adapter_user_ticket_ll_share, "field 'mLlShareQRCode'");
    view = finder.findRequiredView(source, R.id.adapter_user_ticket_ll_text, "field 'mLlContainerText'");
    target.mLlContainerText = finder.castView(view, R.id.adapter_user_ticket_ll_text, "field 'mLlContainerText'");
  }

  /**
   * Clears every field set in bind, in the same order, so a released holder no longer holds the
   * row's view tree through these references. After this call the holder's views are null and a
   * bindTicket call on it would throw, so unbind must come only after the holder's last use.
   */
  @Override public void unbind(T target) {
    target.mTvStartStation = null;
    target.mTvCostTime = null;
    target.mTvCostMile = null;
    target.mTvEndStation = null;
    target.mTvTicketNum = null;
    target.mTvTicketNo = null;
    target.mTvStartTime = null;
    target.mTvStartDate = null;
    target.mTvBusNo = null;
    target.mTvBusType = null;
    target.mTvDriverName = null;
    target.mIvShowAllBus = null;
    target.mTvValidColor = null;
    target.mLabelCheckColorContainer = null;
    target.mValidareaBg = null;
    target.mValidareaTvCode = null;
    target.mValidareaSlideunlock = null;
    target.mIvFlagTime = null;
    target.mMutiBusContainer = null;
    target.mSingleBusContainer = null;
    target.mContainerQRCode = null;
    target.mIvQRCode = null;
    target.mIvTagChecked = null;
    target.mLlShareQRCode = null;
    target.mLlContainerText = null;
  }
}
