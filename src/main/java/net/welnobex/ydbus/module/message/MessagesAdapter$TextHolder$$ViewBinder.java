/*
 * Binds a text-message row holder: its title and content TextViews are found by id and cast. If
 * either is missing or of another type, the error uses the field name. unbind nulls both fields so
 * the holder drops the row's views.
 */
package net.welnobex.ydbus.module.message;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class MessagesAdapter$TextHolder$$ViewBinder<T extends MessagesAdapter.TextHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_message_tv_title, "field 'mAdapterMessageTvTitle'");
    target.mAdapterMessageTvTitle = (TextView) finder.castView(view, R.id.adapter_message_tv_title, "field 'mAdapterMessageTvTitle'");
    view = finder.findRequiredView(source, R.id.adapter_message_tv_content, "field 'mAdapterMessageTvContent'");
    target.mAdapterMessageTvContent = (TextView) finder.castView(view, R.id.adapter_message_tv_content, "field 'mAdapterMessageTvContent'");
  }

  @Override public void unbind(T target) {
    target.mAdapterMessageTvTitle = null;
    target.mAdapterMessageTvContent = null;
  }
}
