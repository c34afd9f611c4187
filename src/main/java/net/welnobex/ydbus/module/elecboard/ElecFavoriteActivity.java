/*
 * Shows the user's favourite bus lines for one of three categories, picked with three tabs. Each
 * tab calls selectType, which marks that tab selected, stores the category in currentType and asks
 * the FavoritePresenter for that list; the presenter answers through showFavorites, which fills
 * the adapter or switches the state view. Tapping a row's category button opens a dialog, saves
 * the new category and reloads the current list, while tapping the row opens the line screen.
 * ButterKnife.bind must run before initViews, because initViews reads every bound field.
 */
package net.welnobex.ydbus.module.elecboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.adapter.ElecFavoriteAdapter;
import net.welnobex.ydbus.module.elecboard.presenter.FavoritePresenter;
import net.welnobex.ydbus.module.elecboard.view.FavoriteView;
import net.welnobex.ydbus.util.DialogUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.widget.StateView;

public class ElecFavoriteActivity extends BaseMvpActivity implements FavoriteView {
    @Bind(R.id.favorite_tv_normal)
    TextView mFavoriteTvNormal;
    @Bind(R.id.favorite_tv_company)
    TextView mFavoriteTvCompany;
    @Bind(R.id.favorite_tv_home)
    TextView mFavoriteTvHome;
    @Bind(R.id.favorite_rv)
    RecyclerView mFavoriteRv;
    @Bind(R.id.favorite_state_view)
    StateView mFavoriteStateView;
    /**
     * 数据适配器
     */
    private ElecFavoriteAdapter adapter;


    /**
     * The base activity takes its presenter from here, and the rest of this class casts
     * getPresenter() to FavoritePresenter, so this must keep returning one.
     */
    @Override
    public BasePresenter createPresenter() {
        return createFavoritePresenter();
    }

    public FavoritePresenter createFavoritePresenter() {
        return new FavoritePresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_favorite);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        // Rows are stacked vertically, with a thin #cccccc divider of size 1 between them.
        mFavoriteRv.setLayoutManager(new LinearLayoutManager(this));
        mFavoriteRv.addItemDecoration(
                new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).color(Color.parseColor("#cccccc")).size(1).build());

        adapter = new ElecFavoriteAdapter();
        adapter.setListener(new ElecFavoriteAdapter.OnFavoriteClickListener() {
            @Override
            public void onFavoriteTypeClick(final BusLineDetail line) {
                // The dialog is given the line's current category as its last argument.
                DialogUtils.showFavoriteTypeDialog(ElecFavoriteActivity.this, new DialogUtils.FavoriteTypeListener() {
                    @Override
                    public void onSelected(int type) {
                        // The new category is written into the same object the adapter holds and
                        // then saved. The list for currentType is fetched again so the rows
                        // reflect the change.
                        line.favoriteType = type;
                        ((FavoritePresenter) getPresenter()).updateFavoriteType(line);
                        // 重新获取数据
                        ((FavoritePresenter) getPresenter()).loadFavorites(currentType);
                    }
                }, line.favoriteType);
            }

            @Override
            public void onLineClick(BusLineDetail line) {
                // Null lines and lines with an empty direction or lineId are ignored, so only
                // lines that have both open ElecLineActivity.
                if (line != null && StringUtils.isNotEmpty(line.direction) && StringUtils.isNotEmpty(line.lineId)) {
                    ElecLineActivity.launch(ElecFavoriteActivity.this, line);
                }
            }
        });
        mFavoriteRv.setAdapter(adapter);


        // Each tab handles only the first click in every 500 ms window, so a quick double tap
        // triggers one load. Results are observed on the main thread because selectType changes
        // views. The normal tab selects category 1.
        com.jakewharton.rxbinding.view.RxView.clicks(mFavoriteTvNormal).throttleFirst(500L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onClick((Void) o);
            }

            public void onClick(Void aVoid) {
                selectType(1);
            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        // The home tab selects category 2.
        com.jakewharton.rxbinding.view.RxView.clicks(mFavoriteTvHome).throttleFirst(500L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onClick((Void) o);
            }

            public void onClick(Void aVoid) {
                selectType(2);
            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        // The company tab selects category 3.
        com.jakewharton.rxbinding.view.RxView.clicks(mFavoriteTvCompany).throttleFirst(500L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onClick((Void) o);
            }

            public void onClick(Void aVoid) {
                selectType(3);
            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable throwable) {
            }
        });

    }

    /**
     * 实例化方法
     * @param context 上下文
     */
    public static void start(Context context) {
        // Starts the screen with an explicit intent and no extras. The category is always set to 1
        // by onPostCreate.
        Intent starter = new Intent(context, ElecFavoriteActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first load runs here, after onCreate has bound the views, so the screen always opens
        // on category 1.
        selectType(1);
    }

    /*** 当前选中的类型 */
    int currentType;

    /**
     * 选中不同类型状态的方法
     * @param type 类型标识
     */
    private void selectType(int type) {
        // All three tabs are cleared first so that only one ends up selected. Any type other than
        // 2 or 3 highlights the normal tab. For example, selectType(5) highlights normal but still
        // stores and loads type 5.
        mFavoriteTvCompany.setSelected(false);
        mFavoriteTvHome.setSelected(false);
        mFavoriteTvNormal.setSelected(false);
        switch (type) {
            case 2:
                mFavoriteTvHome.setSelected(true);
                break;
            case 3:
                mFavoriteTvCompany.setSelected(true);
                break;
            default:
                mFavoriteTvNormal.setSelected(true);
        }
        // currentType must be set before the load, so that a category change made in the dialog
        // later reloads this same list.
        currentType = type;
        // 根据不同状态去获取不同列表
        ((FavoritePresenter) getPresenter()).loadFavorites(type);
    }


    @Override
    public void showFavorites(List<BusLineDetail> lines) {
        // An empty result shows state 2 and leaves the adapter's previous rows in place. A
        // non-empty result shows state 0 and replaces the rows.
        if (StringUtils.isEmpty(lines)) {
            mFavoriteStateView.setViewState(2);
        } else {
            mFavoriteStateView.setViewState(0);
            adapter.setLines(lines);
        }
    }

}
