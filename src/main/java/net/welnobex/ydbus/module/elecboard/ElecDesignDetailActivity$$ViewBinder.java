/*
 * Looks up nine views by resource id in the given source and stores each one, cast to its field's
 * declared type, in the matching field of an ElecDesignDetailActivity. unbind sets those same nine
 * fields back to null. bind reads the inflated layout, so it can only succeed after the content
 * view has been set.
 */
package net.welnobex.ydbus.module.elecboard;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

/**
 * The generic bound T lets one binder serve the activity and any subclass, since every field is
 * reached through target.
 */
public class ElecDesignDetailActivity$$ViewBinder<T extends ElecDesignDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, quoting the field description in its
        // message. castView then converts the view to the field's type, so a layout view of
        // another class fails here instead of at first use.
        view = finder.findRequiredView(source, R.id.design_detail_tv_name, "field 'mDesignDetailTvName'");
        target.mDesignDetailTvName = finder.castView(view, R.id.design_detail_tv_name, "field 'mDesignDetailTvName'");
        view = finder.findRequiredView(source, R.id.design_detail_tv_info, "field 'mDesignDetailTvInfo'");
        target.mDesignDetailTvInfo = finder.castView(view, R.id.design_detail_tv_info, "field 'mDesignDetailTvInfo'");
        view = finder.findRequiredView(source, R.id.design_detail_map, "field 'mDesignDetailMap'");
        target.mDesignDetailMap = finder.castView(view, R.id.design_detail_map, "field 'mDesignDetailMap'");
        view = finder.findRequiredView(source, R.id.design_detail_rv, "field 'mDesignDetailRv'");
        target.mDesignDetailRv = finder.castView(view, R.id.design_detail_rv, "field 'mDesignDetailRv'");
        view = finder.findRequiredView(source, R.id.design_detail_tv_switch, "field 'mDesignDetailTvSwitch'");
        target.mDesignDetailTvSwitch = finder.castView(view, R.id.design_detail_tv_switch, "field 'mDesignDetailTvSwitch'");
        view = finder.findRequiredView(source, R.id.design_detail_ll_anchor, "field 'mLlAnchor'");
        target.mLlAnchor = finder.castView(view, R.id.design_detail_ll_anchor, "field 'mLlAnchor'");
        view = finder.findRequiredView(source, R.id.design_detail_rv_container, "field 'mRvContainer'");
        target.mRvContainer = finder.castView(view, R.id.design_detail_rv_container, "field 'mRvContainer'");
        view = finder.findRequiredView(source, R.id.design_detail_text_container, "field 'mTextContainer'");
        target.mTextContainer = finder.castView(view, R.id.design_detail_text_container, "field 'mTextContainer'");
        view = finder.findRequiredView(source, R.id.design_detail_content_container, "field 'mContentContainer'");
        target.mContentContainer = finder.castView(view, R.id.design_detail_content_container, "field 'mContentContainer'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the references drops the activity's hold on the views. A field read after unbind
        // is null.
        target.mDesignDetailTvName = null;
        target.mDesignDetailTvInfo = null;
        target.mDesignDetailMap = null;
        target.mDesignDetailRv = null;
        target.mDesignDetailTvSwitch = null;
        target.mLlAnchor = null;
        target.mRvContainer = null;
        target.mTextContainer = null;
        target.mContentContainer = null;
    }
}
