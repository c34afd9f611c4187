/*
 * Fills the four views of one message row holder from its item view through ButterKnife, and nulls
 * them again on unbind. The holder's constructor calls bind with the inflated row, so these
 * lookups run once for each created holder, not once for each bound position.
 */
package net.welnobex.ydbus.module.message;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class MessageListListActivity$MessageListAdapter$MessageViewHolder$$ViewBinder<T extends net.welnobex.ydbus.module.message.MessageListListActivity.MessageListAdapter.MessageViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Every lookup is required, so a row layout missing any of these ids fails when the holder
        // is created, naming the field.
        target.iconView = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iconView, "field 'iconView'"), R.id.iconView, "field 'iconView'");
        target.messageTimeView = (TextView) finder.castView(finder.findRequiredView(source, R.id.messageTimeView, "field 'messageTimeView'"), R.id.messageTimeView, "field 'messageTimeView'");
        target.messageTitleView = (TextView) finder.castView(finder.findRequiredView(source, R.id.messageTitleView, "field 'messageTitleView'"), R.id.messageTitleView, "field 'messageTitleView'");
        target.messageContentView = (TextView) finder.castView(finder.findRequiredView(source, R.id.messageContentView, "field 'messageContentView'"), R.id.messageContentView, "field 'messageContentView'");
    }

    @Override
    public void unbind(T target) {
        target.iconView = null;
        target.messageTimeView = null;
        target.messageTitleView = null;
        target.messageContentView = null;
    }
}
