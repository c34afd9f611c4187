/*
 * Connects StationSearchActivity to its layout through Butterknife. The constructor looks up each
 * required view by resource id, stores it in the activity's fields, and attaches debounced click
 * listeners that all forward to the single target.onClick(View), which must tell the views apart
 * by id. Eleven clickable views are also kept in this object's own fields: eight of them have no
 * activity field, and the other three are cleared from the activity before their listeners are
 * removed. unbind() undoes everything once, nulling the activity fields and detaching every
 * listener.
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

public class StationSearchActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind() sets it to null, which is how a second unbind is detected.
     */
    private StationSearchActivity target;

    /**
     * Kept apart from the activity's fields so unbind() can still reach each clickable view to
     * remove its listener after those fields are nulled.
     */
    private View addPassClickView;
    private View bottomLyClickView;
    private View dialogBgClickView;
    /**
     * These eight clickable views have no matching activity field, so this object's reference is
     * the only one used to detach them.
     */
    private View homeLyView;
    private View companyLyView;
    private View moreItemLyView;
    private View smallbusClearListView;
    private View addPass2View;
    private View addOkView;
    private View searchDialogTvView;
    private View titleSeachBackView;

    @UiThread
    public StationSearchActivity_ViewBinding(StationSearchActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the activity's
        // window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StationSearchActivity_ViewBinding(final StationSearchActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException if the id is missing or the view
        // has another type; the quoted text names the field in that error.
        target.mPointView = Utils.findRequiredViewAsType(source, R.id.seach_title_point, "field 'mPointView'", ImageView.class);
        target.mCityNameView = Utils.findRequiredViewAsType(source, R.id.btn_city_name, "field 'mCityNameView'", TextView.class);
        target.mAddPassDescView = Utils.findRequiredViewAsType(source, R.id.seach_add_num_desc, "field 'mAddPassDescView'", TextView.class);
        target.mAddPassTV2 = Utils.findRequiredViewAsType(source, R.id.seach_add_pass2_tv, "field 'mAddPassTV2'", TextView.class);
        // A view that is both a field and a click target is looked up once, cast for the field,
        // and remembered in addPassClickView for unbind().
        View addPassView = Utils.findRequiredView(source, R.id.seach_add_pass, "field 'mAddPassView' and method 'onClick'");
        target.mAddPassView = Utils.castView(addPassView, R.id.seach_add_pass, "field 'mAddPassView'", TextView.class);
        addPassClickView = addPassView;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not run
        // onClick twice.
        addPassView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSeachAddPassImg2 = Utils.findRequiredViewAsType(source, R.id.seach_add_pass2_img, "field 'mSeachAddPassImg2'", ImageView.class);
        target.mSeachEndLableView = Utils.findRequiredViewAsType(source, R.id.seach_title_lable, "field 'mSeachEndLableView'", ImageView.class);
        target.mSeachEndCloseView = Utils.findRequiredViewAsType(source, R.id.title_seach_close, "field 'mSeachEndCloseView'", ImageView.class);
        // Plain findRequiredView is used where the field type is View, so no cast is needed.
        target.mSeachLy = Utils.findRequiredView(source, R.id.title_search_top_ly, "field 'mSeachLy'");
        target.mSeachLy4 = Utils.findRequiredView(source, R.id.seach_add_ly4, "field 'mSeachLy4'");
        target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.seach_title_clear, "field 'mDeleteView'", ImageView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'", EditText.class);
        target.mCurrentAreaView = Utils.findRequiredView(source, R.id.current_area_search_ly, "field 'mCurrentAreaView'");
        target.mCurrentAreaTextView = Utils.findRequiredViewAsType(source, R.id.tv_current_area_name, "field 'mCurrentAreaTextView'", TextView.class);
        target.mCurrentAreaList = Utils.findRequiredViewAsType(source, R.id.current_area_search_list, "field 'mCurrentAreaList'", RecyclerView.class);
        target.mCurrentAreaEmptyView = Utils.findRequiredView(source, R.id.tv_empty, "field 'mCurrentAreaEmptyView'");
        target.mOtherAreaView = Utils.findRequiredView(source, R.id.other_area_search_ly, "field 'mOtherAreaView'");
        target.mOtherAreaList = Utils.findRequiredViewAsType(source, R.id.other_area_search_list, "field 'mOtherAreaList'", RecyclerView.class);
        target.mSearchList = Utils.findRequiredViewAsType(source, R.id.smallbus_search_list, "field 'mSearchList'", RecyclerView.class);
        target.mPoiList = Utils.findRequiredViewAsType(source, R.id.poi_search_list, "field 'mPoiList'", RecyclerView.class);
        target.mNearbyList = Utils.findRequiredViewAsType(source, R.id.list_nearby, "field 'mNearbyList'", RecyclerView.class);
        target.mTitleAddList = Utils.findRequiredViewAsType(source, R.id.search_add_recycler, "field 'mTitleAddList'", RecyclerView.class);
        target.mTitleTopLy = Utils.findRequiredView(source, R.id.title_top_ly, "field 'mTitleTopLy'");
        // mBottomLy is a plain View field, so the found view is stored without castView.
        View bottomLyView = Utils.findRequiredView(source, R.id.seach_bottom_ly, "field 'mBottomLy' and method 'onClick'");
        target.mBottomLy = bottomLyView;
        bottomLyClickView = bottomLyView;
        bottomLyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mHomeTextView = Utils.findRequiredViewAsType(source, R.id.my_home_tv, "field 'mHomeTextView'", TextView.class);
        target.mCompanyTextView = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'mCompanyTextView'", TextView.class);
        target.mScreenshotLy = Utils.findRequiredView(source, R.id.seach_screenshot_ly, "field 'mScreenshotLy'");
        target.mSearchLy = Utils.findRequiredView(source, R.id.search_ly, "field 'mSearchLy'");
        target.mPoiSearchLy = Utils.findRequiredView(source, R.id.poi_search_ly, "field 'mPoiSearchLy'");
        target.mEmptyLy = Utils.findRequiredView(source, R.id.seach_empty_ly, "field 'mEmptyLy'");
        target.mHistoryTitleLy = Utils.findRequiredView(source, R.id.seach_history_title_ly, "field 'mHistoryTitleLy'");
        target.mNearbyLy = Utils.findRequiredView(source, R.id.nearby_ly, "field 'mNearbyLy'");
        target.mSelectMapDescView = Utils.findRequiredViewAsType(source, R.id.seach_select_map_desc, "field 'mSelectMapDescView'", TextView.class);
        target.mEmptyTV = Utils.findRequiredViewAsType(source, R.id.seach_empty_tv, "field 'mEmptyTV'", TextView.class);
        View dialogBgView = Utils.findRequiredView(source, R.id.search_dialog_bg, "field 'mDialogBgView' and method 'onClick'");
        target.mDialogBgView = dialogBgView;
        dialogBgClickView = dialogBgView;
        dialogBgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCollectAddressView = Utils.findRequiredView(source, R.id.my_collect_address_ly, "field 'mCollectAddressView'");

        // From here on, views are bound only for clicks, so the description in the error text
        // mentions just the method.
        homeLyView = Utils.findRequiredView(source, R.id.my_home_ly, "method 'onClick'");
        homeLyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        companyLyView = Utils.findRequiredView(source, R.id.company_ly, "method 'onClick'");
        companyLyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        moreItemLyView = Utils.findRequiredView(source, R.id.more_item_ly, "method 'onClick'");
        moreItemLyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        smallbusClearListView = Utils.findRequiredView(source, R.id.smallbus_clear_list, "method 'onClick'");
        smallbusClearListView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        addPass2View = Utils.findRequiredView(source, R.id.seach_add_pass2, "method 'onClick'");
        addPass2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        addOkView = Utils.findRequiredView(source, R.id.seach_add_ok, "method 'onClick'");
        addOkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        searchDialogTvView = Utils.findRequiredView(source, R.id.search_dialog_tv, "method 'onClick'");
        searchDialogTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        titleSeachBackView = Utils.findRequiredView(source, R.id.title_seach_back, "method 'onClick'");
        titleSeachBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        StationSearchActivity target = this.target;
        // A second call fails at once with IllegalStateException instead of working on fields that
        // were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this binding stops referencing the activity before the per-field
        // cleanup runs.
        this.target = null;

        // Every field assigned in the constructor is set back to null, so the activity no longer
        // holds views from its layout.
        target.mPointView = null;
        target.mCityNameView = null;
        target.mAddPassDescView = null;
        target.mAddPassTV2 = null;
        target.mAddPassView = null;
        target.mSeachAddPassImg2 = null;
        target.mSeachEndLableView = null;
        target.mSeachEndCloseView = null;
        target.mSeachLy = null;
        target.mSeachLy4 = null;
        target.mDeleteView = null;
        target.mSearchView = null;
        target.mCurrentAreaView = null;
        target.mCurrentAreaTextView = null;
        target.mCurrentAreaList = null;
        target.mCurrentAreaEmptyView = null;
        target.mOtherAreaView = null;
        target.mOtherAreaList = null;
        target.mSearchList = null;
        target.mPoiList = null;
        target.mNearbyList = null;
        target.mTitleAddList = null;
        target.mTitleTopLy = null;
        target.mBottomLy = null;
        target.mHomeTextView = null;
        target.mCompanyTextView = null;
        target.mScreenshotLy = null;
        target.mSearchLy = null;
        target.mPoiSearchLy = null;
        target.mEmptyLy = null;
        target.mHistoryTitleLy = null;
        target.mNearbyLy = null;
        target.mSelectMapDescView = null;
        target.mEmptyTV = null;
        target.mDialogBgView = null;
        target.mCollectAddressView = null;

        // Listeners are removed through this object's own references because the activity fields
        // were nulled above; each click view reference is then dropped.
        addPassClickView.setOnClickListener(null);
        addPassClickView = null;
        bottomLyClickView.setOnClickListener(null);
        bottomLyClickView = null;
        dialogBgClickView.setOnClickListener(null);
        dialogBgClickView = null;
        homeLyView.setOnClickListener(null);
        homeLyView = null;
        companyLyView.setOnClickListener(null);
        companyLyView = null;
        moreItemLyView.setOnClickListener(null);
        moreItemLyView = null;
        smallbusClearListView.setOnClickListener(null);
        smallbusClearListView = null;
        addPass2View.setOnClickListener(null);
        addPass2View = null;
        addOkView.setOnClickListener(null);
        addOkView = null;
        searchDialogTvView.setOnClickListener(null);
        searchDialogTvView = null;
        titleSeachBackView.setOnClickListener(null);
        titleSeachBackView = null;

    }
}
