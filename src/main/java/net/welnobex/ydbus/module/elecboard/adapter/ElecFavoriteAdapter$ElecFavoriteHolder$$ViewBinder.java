/*
 * Connects the five views of a favorite-line row to the fields of ElecFavoriteHolder, and later
 * disconnects them, following the ButterKnife ViewBinder pattern. bind looks up each view by its
 * id inside the source, casts it to the field's type and assigns it to the holder. unbind sets the
 * same five fields back to null so the holder no longer holds the views.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class ElecFavoriteAdapter$ElecFavoriteHolder$$ViewBinder<T extends ElecFavoriteAdapter.ElecFavoriteHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView is used for every id, so a layout without one of these ids fails here
        // instead of leaving a null field behind; the quoted field name labels the view in that
        // failure.
        view = finder.findRequiredView(source, R.id.relevante_line_name, "field 'mRelevanteLineName'");
        target.mRelevanteLineName = finder.castView(view, R.id.relevante_line_name, "field \'mRelevanteLineName\'");
        view = finder.findRequiredView(source, R.id.relevante_line_tv_next_station, "field 'mRelevanteLineTvNextStation'");
        target.mRelevanteLineTvNextStation = finder
                .castView(view, R.id.relevante_line_tv_next_station, "field \'mRelevanteLineTvNextStation\'");
        view = finder.findRequiredView(source, R.id.relevante_line_start_station, "field 'mRelevanteLineStartStation'");
        target.mRelevanteLineStartStation = finder
                .castView(view, R.id.relevante_line_start_station, "field \'mRelevanteLineStartStation\'");
        view = finder.findRequiredView(source, R.id.relevante_line_tv_real_time, "field 'mRelevanteLineTvRealTime'");
        target.mRelevanteLineTvRealTime = finder
                .castView(view, R.id.relevante_line_tv_real_time, "field \'mRelevanteLineTvRealTime\'");
        view = finder.findRequiredView(source, R.id.relevante_line_iv_favorite_type, "field 'mRelevanteLineIvFavoriteType'");
        target.mRelevanteLineIvFavoriteType = finder
                .castView(view, R.id.relevante_line_iv_favorite_type, "field \'mRelevanteLineIvFavoriteType\'");
    }

    @Override
    public void unbind(T target) {
        // Clears each field that bind assigned; any field added to bind needs a matching line
        // here.
        target.mRelevanteLineName = null;
        target.mRelevanteLineTvNextStation = null;
        target.mRelevanteLineStartStation = null;
        target.mRelevanteLineTvRealTime = null;
        target.mRelevanteLineIvFavoriteType = null;
    }
}
