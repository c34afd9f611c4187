/*
 * Binds an image-message row holder: its ImageView and title TextView are found by id and cast. If
 * either is missing or of another type, the error uses the field name. unbind nulls both fields so
 * the holder drops the row's views.
 */
package net.welnobex.ydbus.module.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class MessagesAdapter$ImgHolder$$ViewBinder<T extends MessagesAdapter.ImgHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_message_iv, "field 'mAdapterMessageIv'");
    target.mAdapterMessageIv = (ImageView) finder.castView(view, R.id.adapter_message_iv, "field 'mAdapterMessageIv'");
    view = finder.findRequiredView(source, R.id.adapter_message_tv_title, "field 'mAdapterMessageTvTitle'");
    target.mAdapterMessageTvTitle = (TextView) finder.castView(view, R.id.adapter_message_tv_title, "field 'mAdapterMessageTvTitle'");
  }

  @Override public void unbind(T target) {
    target.mAdapterMessageIv = null;
    target.mAdapterMessageTvTitle = null;
  }
}
