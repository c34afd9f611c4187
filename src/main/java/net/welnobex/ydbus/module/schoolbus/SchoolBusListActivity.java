/*
 * Shows school bus routes and lets the user search for a school to narrow them. The presenter
 * starts loading in onPostCreate and answers through onDataLoaded, onSchoolsLoaded and
 * onRoutesLoaded, which feed the route adapter and the school adapter. While the search field has
 * focus, the school list is shown over the routes, and typing triggers a school search after a
 * pause. Tapping a school asks the presenter for that school's routes, puts the school's name in
 * the field and drops focus. The handler, searchRunnable and searchKeyword are shared between the
 * text watcher and the delayed search.
 */
package net.welnobex.ydbus.module.schoolbus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.School;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.BitmapUtils;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.ListItem;
import net.welnobex.ydbus.module.customroute.RidingRouteDetailActivity;
import net.welnobex.ydbus.module.schoolbus.presenter.SchoolBusPresenter;
import net.welnobex.ydbus.module.schoolbus.adapter.SchoolAdapter;
import net.welnobex.ydbus.module.schoolbus.adapter.SchoolBusAdapter;
import net.welnobex.ydbus.module.schoolbus.view.SchoolBusView;

public class SchoolBusListActivity extends BaseMvpActivity implements SchoolBusView {
    @Bind(R.id.school_bus_et_search)
    EditText mSchoolBusEtSearch;
    @Bind(R.id.school_bus_rv_line)
    RecyclerView mSchoolBusRvLine;
    @Bind(R.id.school_bus_rv_school)
    RecyclerView mSchoolBusRvSchool;
    @Bind(R.id.school_bus_tv_back)
    TextView mTvSearchBack;

    private SchoolBusAdapter busAdapter;
    private SchoolAdapter schoolAdapter;
    /**
     * Holds the school last tapped in the school list; it is assigned on each tap.
     */
    private School selectedSchool;
    private Handler handler;
    /**
     * The runnable reads searchKeyword only when it runs, so it always searches for the text as it
     * was after the last edit.
     */
    private Runnable searchRunnable;
    private String searchKeyword;

    @Override
    public BasePresenter onCreatePresenter() {
        // Every cast of getPresenter() to SchoolBusPresenter in this class depends on this
        // returning that type.
        return createPresenter();
    }

    public SchoolBusPresenter createPresenter() {
        return new SchoolBusPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_bus);
        // Binding has to happen before initRecyclerViews, because the bound view fields are null
        // until then.
        ButterKnife.bind(this);
        searchRunnable = new Runnable() {
            @Override
            public void run() {
                ((SchoolBusPresenter) getPresenter()).searchSchools(searchKeyword);
            }
        };
        // Created on the main thread in onCreate, so the delayed search runs on the UI thread's
        // looper.
        handler = new Handler();
        initRecyclerViews();
    }

    @Override
    protected void onRetryClick() {
        ((SchoolBusPresenter) getPresenter()).loadData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The state view wraps the route list, so showEmptyView and showContent swap that list
        // only. Loading starts here, after onCreate has built both adapters, so the callbacks
        // always find them set.
        mStateView.attachContentView(mSchoolBusRvLine);
        ((SchoolBusPresenter) getPresenter()).loadData();
    }

    private void initRecyclerViews() {
        LinearLayoutManager lineLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSchoolBusRvLine.setLayoutManager(lineLayoutManager);
        busAdapter = new SchoolBusAdapter();
        // Route cards are separated by a 12 dp gray gap, while school rows get a 1 px line below.
        RecyclerView.ItemDecoration lineDecoration = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .color(BitmapUtils.getColor(SchoolBusListActivity.this, R.color.window_background_gray))
                .size(DensityUtils.dp2px(this, 12.0F))
                .build();
        mSchoolBusRvLine.addItemDecoration(lineDecoration);
        busAdapter.setListener(new SchoolBusAdapter.RouteClickListener() {
            @Override
            public void onRouteClick(Route route) {
                RidingRouteDetailActivity.start(SchoolBusListActivity.this, route);
            }
        });
        mSchoolBusRvLine.setAdapter(busAdapter);

        LinearLayoutManager schoolLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSchoolBusRvSchool.setLayoutManager(schoolLayoutManager);
        schoolAdapter = new SchoolAdapter();
        RecyclerView.ItemDecoration schoolDecoration = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .color(BitmapUtils.getColor(SchoolBusListActivity.this, R.color.window_background_gray))
                .size(1)
                .build();
        mSchoolBusRvSchool.addItemDecoration(schoolDecoration);
        schoolAdapter.setListener(new SchoolAdapter.SchoolClickListener() {
            @Override
            public void onSchoolClick(School school) {
                ((SchoolBusPresenter) getPresenter()).loadSchoolRoutes(school.schoolId);
                selectedSchool = school;
                mSchoolBusEtSearch.setText(school.schoolName);
                // Losing focus hides the school list and the back label, and the focus listener
                // hides the keyboard.
                mSchoolBusEtSearch.clearFocus();
            }
        });
        mSchoolBusRvSchool.setAdapter(schoolAdapter);
        initSearchListeners();
    }

    private void initSearchListeners() {
        // INVISIBLE keeps the school list and label in the layout, so the routes underneath do not
        // shift when focus changes.
        mSchoolBusEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mSchoolBusRvSchool.setVisibility(View.VISIBLE);
                    mTvSearchBack.setVisibility(View.VISIBLE);
                } else {
                    mSchoolBusRvSchool.setVisibility(View.INVISIBLE);
                    mTvSearchBack.setVisibility(View.INVISIBLE);
                }
                if (!hasFocus) {
                    // The keyboard is hidden only when focus is lost.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        mSchoolBusEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is stored even when the text is empty, but then nothing is posted. A
                // search already pending is cancelled first.
                String input = s.toString();
                searchKeyword = input;
                // Debounce the school search while the user is typing
                handler.removeCallbacks(searchRunnable);
                // An emptied field runs no search, so the school list keeps its previous results.
                if (input.length() == 0) {
                    return;
                }
                handler.postDelayed(searchRunnable, 500);
            }
        });
    }

    @Override
    public void onDataLoaded(List<ListItem> routeItems, List<ListItem> schoolItems) {
        // With no route items, the empty view is shown and the route adapter keeps what it had.
        // Only RouteItem entries are turned into routes, and other ListItem kinds are skipped.
        if (StringUtils.isEmpty(routeItems)) {
            showEmptyView();
        } else {
            List<Route> routes = new ArrayList<>();
            for (ListItem item : routeItems) {
                if (item instanceof SchoolBusAdapter.RouteItem) {
                    routes.add(((SchoolBusAdapter.RouteItem) item).route);
                }
            }
            busAdapter.setRoutes(routes);
            showContent();
        }

        // Schools are refreshed whatever the route outcome was, taking only SchoolItem entries.
        List<School> schools = new ArrayList<>();
        for (ListItem item : schoolItems) {
            if (item instanceof SchoolAdapter.SchoolItem) {
                schools.add(((SchoolAdapter.SchoolItem) item).school);
            }
        }
        schoolAdapter.setSchools(schools);
    }

    @Override
    public void onSchoolsLoaded(List<School> list) {
        // SchoolAdapter ignores a null list, so the previous schools stay on screen in that case.
        schoolAdapter.setSchools(list);
    }

    @Override
    public void onRoutesLoaded(List<Route> list) {
        // An empty result shows the empty view. SchoolBusAdapter would ignore an empty list
        // anyway, so the previous routes stay in the hidden list.
        if (StringUtils.isEmpty(list)) {
            showEmptyView();
        } else {
            showContent();
            busAdapter.setRoutes(list);
        }
    }

    @OnClick(R.id.school_bus_tv_back)
    public void onSearchBackPress() {
        // Dropping focus runs the focus listener, which hides the school list, the back label and
        // the keyboard.
        mSchoolBusEtSearch.clearFocus();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the school list if it is showing. Only that list is hidden here, so
        // the field keeps its focus and the back label stays visible.
        if (mSchoolBusRvSchool.getVisibility() == View.VISIBLE) {
            mSchoolBusRvSchool.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending search so the runnable cannot reach the presenter after the activity
        // is destroyed.
        handler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }
}
