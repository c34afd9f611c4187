/*
 * Binds the start-station search screen's views into the activity's fields and connects the
 * clear-list and back buttons to its onClick. Lookups run once in the constructor against the
 * source view, and they throw on a missing id or a wrong view type. unbind clears every assigned
 * field, removes both listeners and throws if called a second time. Unlike the end-station
 * binding, this one binds a nearby-station list and has no bottom layout or point icon.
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

public class BookingStartStationSearchActivity_ViewBinding implements Unbinder {

    /**
     * Set to null on unbind, which is how a repeated unbind is detected.
     */
    private BookingStartStationSearchActivity target;

    /**
     * Kept only for listener removal in unbind; these views are not assigned to activity fields.
     */
    private View clearListView;
    private View backView;

    @UiThread
    public BookingStartStationSearchActivity_ViewBinding(BookingStartStationSearchActivity target) {
        // Searches from the decor view, so the layout must already be in the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookingStartStationSearchActivity_ViewBinding(final BookingStartStationSearchActivity target, View source) {
        this.target = target;

        // Required lookups fail with an exception naming the field when the id is absent or the
        // view type differs.
        target.mCityNameView = Utils.findRequiredViewAsType(source, R.id.btn_city_name, "field 'mCityNameView'", TextView.class);
        target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.seach_title_clear, "field 'mDeleteView'", ImageView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'", EditText.class);
        target.mTitleTopLy = Utils.findRequiredView(source, R.id.title_top_ly, "field 'mTitleTopLy'");
        target.mScreenshotLy = Utils.findRequiredView(source, R.id.seach_screenshot_ly, "field 'mScreenshotLy'");
        target.mEmptyLy = Utils.findRequiredView(source, R.id.seach_empty_ly, "field 'mEmptyLy'");
        target.mHistoryLy = Utils.findRequiredView(source, R.id.seach_ly, "field 'mHistoryLy'");
        target.mHistoryList = Utils.findRequiredViewAsType(source, R.id.smallbus_search_list, "field 'mHistoryList'",
                RecyclerView.class);
        target.mNearbyLy = Utils.findRequiredView(source, R.id.nearby_ly, "field 'mNearbyLy'");
        target.mNearbyList = Utils.findRequiredViewAsType(source, R.id.list_nearby, "field 'mNearbyList'", RecyclerView.class);
        target.mRecommendLy = Utils.findRequiredView(source, R.id.recommend_ly, "field 'mRecommendLy'");
        target.mRecommendList = Utils.findRequiredViewAsType(source, R.id.list_recommend, "field 'mRecommendList'",
                RecyclerView.class);
        target.mPoiLy = Utils.findRequiredView(source, R.id.gaode_poi_ly, "field 'mPoiLy'");
        target.mPoiRecyclerView = Utils.findRequiredViewAsType(source, R.id.gaode_poi_recyclerView,
                "field 'mPoiRecyclerView'", RecyclerView.class);
        clearListView = Utils.findRequiredView(source, R.id.smallbus_clear_list, "method 'onClick'");
        // The debouncing listener drops extra taps in quick succession before forwarding to
        // onClick.
        clearListView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Back shares onClick with clear-list, so the handler must tell them apart by the view
        // passed in.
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
        // Capturing target and then nulling it makes the method single-use; a second call throws.
        BookingStartStationSearchActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCityNameView = null;
        target.mDeleteView = null;
        target.mSearchView = null;
        target.mTitleTopLy = null;
        target.mScreenshotLy = null;
        target.mEmptyLy = null;
        target.mHistoryLy = null;
        target.mHistoryList = null;
        target.mNearbyLy = null;
        target.mNearbyList = null;
        target.mRecommendLy = null;
        target.mRecommendList = null;
        target.mPoiLy = null;
        target.mPoiRecyclerView = null;

        // Listeners are detached before the references are dropped, so a surviving view stops
        // calling the released activity.
        clearListView.setOnClickListener(null);
        clearListView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
