/*
 * Wires SmallbusRecommondStationActivity to its layout. It looks up each view by id, stores it in
 * the matching activity field, and routes clicks on the confirm and return views to the activity's
 * onClick. The two clickable views are also kept here so unbind can detach their listeners and
 * clear every field it set. Construction must happen after the layout is set, and unbind may be
 * called only once.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;

import net.welnobex.ydbus.R;

public class SmallbusRecommondStationActivity_ViewBinding implements Unbinder {
    private SmallbusRecommondStationActivity target;

    /**
     * Same view as mOkTv, kept so unbind can remove its listener.
     */
    private View confirmView;
    private View returnView;

    @UiThread
    public SmallbusRecommondStationActivity_ViewBinding(SmallbusRecommondStationActivity target) {
        // With no root given, lookups search the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmallbusRecommondStationActivity_ViewBinding(final SmallbusRecommondStationActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing or the view has the wrong type; the string
        // names the field in that error.
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.recommend_title, "field 'mTitleTv'", TextView.class);
        target.mDescTv = Utils.findRequiredViewAsType(source, R.id.recommend_desc, "field 'mDescTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.recommend_confirm, "field 'mOkTv' and method 'onClick'");
        target.mOkTv = Utils.castView(view, R.id.recommend_confirm, "field 'mOkTv'", TextView.class);
        confirmView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap on confirm does not
        // run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.recommend_map, "field 'mMapView'", TextureMapView.class);
        target.mRcommendTitleView = Utils.findRequiredView(source, R.id.bg_recommend_top, "field 'mRcommendTitleView'");
        target.mRightIconView = Utils.findRequiredViewAsType(source, R.id.recommend_right_icon, "field 'mRightIconView'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.recommend_return_img, "method 'onClick'");
        returnView = view;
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
        SmallbusRecommondStationActivity target = this.target;
        // A cleared target marks an earlier unbind, so a second call fails loudly instead of
        // clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTv = null;
        target.mDescTv = null;
        target.mOkTv = null;
        target.mMapView = null;
        target.mRcommendTitleView = null;
        target.mRightIconView = null;
        target.mRecyclerView = null;

        // Removing the listeners stops their anonymous classes from keeping the activity reachable
        // through the views.
        confirmView.setOnClickListener(null);
        confirmView = null;
        returnView.setOnClickListener(null);
        returnView = null;
    }
}
