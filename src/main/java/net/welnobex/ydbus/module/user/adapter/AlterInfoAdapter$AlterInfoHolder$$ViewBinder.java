/*
 * Fills the four text views of a ticket-change row holder: the old time, the new time, the modify
 * action and the cancel action. bind finds each view by id in the source and casts it to its
 * field, and the quoted field text names the field in the error if a view is missing. unbind sets
 * all four fields to null so the holder lets go of its views.
 */
package net.welnobex.ydbus.module.user.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class AlterInfoAdapter$AlterInfoHolder$$ViewBinder<T extends AlterInfoAdapter.AlterInfoHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_alter_info_tv_old_time, "field 'mAdapterAlterInfoTvOldTime'");
    target.mAdapterAlterInfoTvOldTime = finder.castView(view, R.id.adapter_alter_info_tv_old_time, "field 'mAdapterAlterInfoTvOldTime'");
    view = finder.findRequiredView(source, R.id.adapter_alter_info_tv_des_time, "field 'mAdapterAlterInfoTvDesTime'");
    target.mAdapterAlterInfoTvDesTime = finder.castView(view, R.id.adapter_alter_info_tv_des_time, "field 'mAdapterAlterInfoTvDesTime'");
    view = finder.findRequiredView(source, R.id.adapter_alter_info_tv_modify, "field 'mAdapterAlterInfoTvModify'");
    target.mAdapterAlterInfoTvModify = finder.castView(view, R.id.adapter_alter_info_tv_modify, "field 'mAdapterAlterInfoTvModify'");
    view = finder.findRequiredView(source, R.id.adapter_alter_info_tv_cancle, "field 'mAdapterAlterInfoTvCancle'");
    target.mAdapterAlterInfoTvCancle = finder.castView(view, R.id.adapter_alter_info_tv_cancle, "field 'mAdapterAlterInfoTvCancle'");
  }

  @Override public void unbind(T target) {
    target.mAdapterAlterInfoTvOldTime = null;
    target.mAdapterAlterInfoTvDesTime = null;
    target.mAdapterAlterInfoTvModify = null;
    target.mAdapterAlterInfoTvCancle = null;
  }
}
