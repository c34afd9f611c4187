/*
 * When ButterKnife.bind(this) runs in onCreate, this finds the activity's message RecyclerView by
 * id and casts it. It fails with the field name if the view is missing or of another type, and it
 * clears the field on unbind.
 */
package net.welnobex.ydbus.module.message;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class MessagesActivity$$ViewBinder<T extends MessagesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_list, "field 'mMessageList'");
    target.mMessageList = (RecyclerView) finder.castView(view, R.id.message_list, "field 'mMessageList'");
  }

  @Override public void unbind(T target) {
    target.mMessageList = null;
  }
}
