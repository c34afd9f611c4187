/*
 * Binds and releases the single month text view of the sticky header holder, which `bindMonth`
 * later fills.
 */
package net.welnobex.ydbus.module.userorder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class UserOrdersAdapter$UserOrdersHeaderViewHolder$$ViewBinder<T extends UserOrdersAdapter.UserOrdersHeaderViewHolder>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Only one view is required here, so a header layout without this id fails at binding with
		// a message naming `mOrdersItemTvMonth`.
		View view;
		view = finder.findRequiredView(source, R.id.orders_item_tv_month, "field 'mOrdersItemTvMonth'");
		view = finder.castView(view, R.id.orders_item_tv_month, "field 'mOrdersItemTvMonth'");
		target.mOrdersItemTvMonth = (TextView) view;
	}

	@Override
	public void unbind(T target) {
		target.mOrdersItemTvMonth = null;
	}
}
