/*
 * Binds the views of the end-station search screen into the activity's fields, and wires three
 * clickable views to its onClick through ButterKnife's Unbinder contract. The constructor looks up
 * each id under the source view, so every bound id must exist in the layout. unbind later nulls
 * the same fields and detaches the listeners, and it may run only once. The bottom layout is both
 * a field and a click target. The clear-list and back views are kept here only so their listeners
 * can be removed.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class BookingEndStationSearchActivity_ViewBinding implements Unbinder {

    /**
     * Cleared on unbind; a null value marks the binding as already released.
     */
    private BookingEndStationSearchActivity target;

    /**
     * Held only so unbind can detach their click listeners; the activity has no field for the
     * clear-list or back views.
     */
    private View clearListView;
    private View bottomLyView;
    private View backView;

    @UiThread
    public BookingEndStationSearchActivity_ViewBinding(BookingEndStationSearchActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must be
        // set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookingEndStationSearchActivity_ViewBinding(final BookingEndStationSearchActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source or, for the typed variants,
        // if the view is not of the given class; the description string names the field in that
        // error.
        target.mCityNameView = Utils.findRequiredViewAsType(source, R.id.btn_city_name, "field 'mCityNameView'", TextView.class);
        target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.seach_title_clear, "field 'mDeleteView'", ImageView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'", EditText.class);
        target.mTitleTopLy = Utils.findRequiredView(source, R.id.title_top_ly, "field 'mTitleTopLy'");
        target.mPointView = Utils.findRequiredViewAsType(source, R.id.seach_title_point, "field 'mPointView'", ImageView.class);
        bottomLyView = Utils.findRequiredView(source, R.id.seach_bottom_ly, "field 'mBottomLy' and method 'onClick'");
        target.mBottomLy = bottomLyView;
        // The debouncing listener drops repeated taps that arrive in quick succession, so onClick
        // receives one call per burst of taps.
        bottomLyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mScreenshotLy = Utils.findRequiredView(source, R.id.seach_screenshot_ly, "field 'mScreenshotLy'");
        target.mEmptyLy = Utils.findRequiredView(source, R.id.seach_empty_ly, "field 'mEmptyLy'");
        target.mHistoryLy = Utils.findRequiredView(source, R.id.seach_ly, "field 'mHistoryLy'");
        target.mHistoryList = Utils.findRequiredViewAsType(source, R.id.smallbus_search_list, "field 'mHistoryList'",
                RecyclerView.class);
        target.mNearbyLy = Utils.findRequiredView(source, R.id.nearby_ly, "field 'mNearbyLy'");
        target.mRecommendLy = Utils.findRequiredView(source, R.id.recommend_ly, "field 'mRecommendLy'");
        target.mRecommendTv = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mRecommendTv'", TextView.class);
        target.mRecommendList = Utils.findRequiredViewAsType(source, R.id.list_recommend, "field 'mRecommendList'",
                RecyclerView.class);
        target.mPoiLy = Utils.findRequiredView(source, R.id.gaode_poi_ly, "field 'mPoiLy'");
        target.mPoiTv = Utils.findRequiredViewAsType(source, R.id.gaode_poi_header, "field 'mPoiTv'", TextView.class);
        target.mPoiRecyclerView = Utils.findRequiredViewAsType(source, R.id.gaode_poi_recyclerView,
                "field 'mPoiRecyclerView'", RecyclerView.class);
        // All three click targets route to the same onClick, which must tell them apart by the
        // view passed in.
        clearListView = Utils.findRequiredView(source, R.id.smallbus_clear_list, "method 'onClick'");
        clearListView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        backView = Utils.findRequiredView(source, R.id.title_seach_back, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading and then nulling target first makes a second unbind fail fast with
        // IllegalStateException instead of touching fields that are already null.
        BookingEndStationSearchActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCityNameView = null;
        target.mDeleteView = null;
        target.mSearchView = null;
        target.mTitleTopLy = null;
        target.mPointView = null;
        target.mBottomLy = null;
        target.mScreenshotLy = null;
        target.mEmptyLy = null;
        target.mHistoryLy = null;
        target.mHistoryList = null;
        target.mNearbyLy = null;
        target.mRecommendLy = null;
        target.mRecommendTv = null;
        target.mRecommendList = null;
        target.mPoiLy = null;
        target.mPoiTv = null;
        target.mPoiRecyclerView = null;

        // Listeners are removed before the references are dropped, so views that outlive this
        // binding no longer call back into the activity.
        bottomLyView.setOnClickListener(null);
        bottomLyView = null;
        clearListView.setOnClickListener(null);
        clearListView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
