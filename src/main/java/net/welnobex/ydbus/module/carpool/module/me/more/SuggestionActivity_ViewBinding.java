/*
 * Connects a SuggestionActivity's views to its fields and sends clicks on the submit button and on
 * the main layout to the activity's onClick. The constructor looks up each view under a root view.
 * unbind reverses this by clearing the four fields and removing both click listeners, so it must
 * follow construction and can run only once.
 */
package net.welnobex.ydbus.module.carpool.module.me.more;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class SuggestionActivity_ViewBinding implements Unbinder {
	private SuggestionActivity target;

	/**
	 * Keeps the two click sources, the submit button and the main layout, so that unbind can
	 * detach the listeners set on them.
	 */
	private View view7f090c3c;
	private View view7f0908cf;

	@UiThread
	public SuggestionActivity_ViewBinding(SuggestionActivity target) {
		// With no explicit root, views are searched under the window's decor view, so the content
		// view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SuggestionActivity_ViewBinding(final SuggestionActivity target, View source) {
		this.target = target;

		View view;
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mLengthView = Utils.findRequiredViewAsType(source, R.id.textLenthView, "field 'mLengthView'", TextView.class);
		target.mInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'mInputContent'", EditText.class);
		// The submit button is both a field and a click source, so it is found once as a plain
		// View, cast for the field, and kept for unbind.
		view = Utils.findRequiredView(source, R.id.submitAdviceButton, "field 'mSubmitAdviceButton' and method 'onClick'");
		target.mSubmitAdviceButton = Utils.castView(view, R.id.submitAdviceButton, "field 'mSubmitAdviceButton'", TextView.class);
		view7f090c3c = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.main_layout, "method 'onClick'");
		view7f0908cf = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		SuggestionActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mToolbar = null;
		target.mLengthView = null;
		target.mInputContent = null;
		target.mSubmitAdviceButton = null;

		view7f090c3c.setOnClickListener(null);
		view7f090c3c = null;
		view7f0908cf.setOnClickListener(null);
		view7f0908cf = null;
	}
}
