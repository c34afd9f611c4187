/*
 * A bottom panel that inflates its own layout and wraps a single SearchView. Callers configure and
 * query the search view through this panel rather than directly. init supplies the fragment,
 * presenter and condition. The location, start/end address and operation-check calls are passed
 * straight through, and the operation type getters return the search view's values. getSearchView
 * exposes the inner view for anything this wrapper does not forward.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.localbean.LocationInfo;
import net.welnobex.ydbus.module.carpool.module.citypool.home.CitypoolCondition;
import net.welnobex.ydbus.module.carpool.module.citypool.home.CitypoolContract;
import net.welnobex.ydbus.module.carpool.module.citypool.home.CitypoolFragment;

public class BottomLayout extends LinearLayout {

    /**
     * Found in the inflated layout by id. Every public method here depends on it being present.
     */
    private SearchView mSearchView;

    public BottomLayout(Context context) {
        this(context, null);
    }

    public BottomLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from every constructor, so mSearchView is set before any public method can be called.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.module_smallbus_layout_main_bottom, this);
        mSearchView = (SearchView) findViewById(R.id.bottom_search_view);
    }

    /**
     * Passes a start-point operation check result to the search view, and checkEndOperation does
     * the same for the end point.
     */
    public void checkStartOperation(CheckOperation checkOperation) {
        mSearchView.checkStartOperation(checkOperation);
    }

    public void checkEndOperation(CheckOperation checkOperation) {
        mSearchView.checkEndOperation(checkOperation);
    }

    /**
     * Hands the search view the fragment, presenter and condition it works with.
     */
    public void init(CitypoolFragment activity, CitypoolContract.ICitypoolPresenter presenter, CitypoolCondition condition) {
        mSearchView.setPresenter(presenter);
        mSearchView.setActivity(activity);
        mSearchView.setCondition(condition);
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    private LocationInfo mLocationInfo;

    /**
     * Stores the location locally and also forwards it to the search view.
     */
    public void setLocationInfo(LocationInfo locationInfo) {
        this.mLocationInfo = locationInfo;
        mSearchView.setLocationInfo(locationInfo);
    }

    public void setStartLocation(Address address) {
        mSearchView.setStartLocation(address);
    }

    public void setEndLocation(Address address) {
        mSearchView.setEndLocation(address);
    }

    /**
     * Both operation type getters return whatever the search view currently holds, with no caching
     * in this layout.
     */
    public int getOperationTimeType() {
        return mSearchView.getOperationTimeType();
    }

    public int getOperationRangeType() {
        return mSearchView.getOperationRangeType();
    }
}
