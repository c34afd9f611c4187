/*
 * Connects MessageListListActivity's list and pull-to-refresh fields to views in its content
 * layout through ButterKnife, and sets both fields back to null on unbind.
 */
package net.welnobex.ydbus.module.message;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrFrameLayout;

import net.welnobex.ydbus.R;

public class MessageListListActivity$$ViewBinder<T extends net.welnobex.ydbus.module.message.MessageListListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required, so a layout without either id makes binding fail with the
        // quoted field name rather than leaving a null field.
        target.recyclerView = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        target.ptrFrameLayout = (PtrFrameLayout) finder.castView(finder.findRequiredView(source, R.id.msg_ptr_framelayout, "field 'ptrFrameLayout'"), R.id.msg_ptr_framelayout, "field 'ptrFrameLayout'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.ptrFrameLayout = null;
    }
}
