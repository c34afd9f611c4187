package net.welnobex.ydbus.module.user.help;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

/**
 * Binds the views and clicks of HelpActivity.
 */
public class HelpActivity_ViewBinding implements Unbinder {
    private HelpActivity target;
    private View viewitem_suggestion;
    private View viewitem_guide;
    private View viewitem_question;
    private View viewprivacy;
    private View viewprotocol;

    @UiThread
    public HelpActivity_ViewBinding(final HelpActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View viewitem_suggestion = Utils.findRequiredView(source, R.id.item_suggestion, "method 'onClick'");
        this.viewitem_suggestion = viewitem_suggestion;
        viewitem_suggestion.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewitem_guide = Utils.findRequiredView(source, R.id.item_guide, "method 'onClick'");
        this.viewitem_guide = viewitem_guide;
        viewitem_guide.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewitem_question = Utils.findRequiredView(source, R.id.item_question, "method 'onClick'");
        this.viewitem_question = viewitem_question;
        viewitem_question.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewprivacy = Utils.findRequiredView(source, R.id.privacy, "method 'onClick'");
        this.viewprivacy = viewprivacy;
        viewprivacy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewprotocol = Utils.findRequiredView(source, R.id.protocol, "method 'onClick'");
        this.viewprotocol = viewprotocol;
        viewprotocol.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HelpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        viewitem_suggestion.setOnClickListener(null);
        viewitem_suggestion = null;
        viewitem_guide.setOnClickListener(null);
        viewitem_guide = null;
        viewitem_question.setOnClickListener(null);
        viewitem_question = null;
        viewprivacy.setOnClickListener(null);
        viewprivacy = null;
        viewprotocol.setOnClickListener(null);
        viewprotocol = null;
    }
}
