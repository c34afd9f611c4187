/*
 * Shared list page for one favorite category, where a subclass picks the category through getType.
 * It asks the presenter for that category's lines on every resume and again when a favorite change
 * event arrives; results come back through onBusLineLoaded, which leaves the loading state and
 * resets the adapter. Tapping a row opens the line screen. Tapping a row's type icon opens a
 * dialog that stores the chosen category on the item, saves it through the presenter and posts a
 * change event, so pages that receive it reload their lists.
 */
package net.welnobex.ydbus.module.transport.elecboard.favorite.category;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseFragment;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.transport.elecboardnew.line.ElecLineNewActivity;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFavoriteFragment extends AppBaseFragment<FavoriteContract.IFavoriteView, FavoriteContract.IFavoritePresenter>
        implements FavoriteContract.IFavoriteView, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    /**
     * Category codes that are stored in BusLineDetail.favoriteType and passed to loadFavoriteLine;
     * FavoriteAdapter maps the same values to icons.
     */
    public static final int TYPE_FAVORITE =1;
    public static final int TYPE_HOME =2;
    public static final int TYPE_OFFICE =3;


    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private FavoriteAdapter mAdapter;


    /**
     * Handed to the adapter when it is created; both click handlers read rows from this list by
     * the clicked position.
     */
    private List<BusLineDetail> mBusLines = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.module_fragment_transport_favorite;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View parent) {
        mAdapter = new FavoriteAdapter(mBusLines);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter also acts as the divider provider, so the gaps follow its per-position
        // sizes.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        // The empty message comes from getEmptyTips, which the home and office pages override.
        View empty = ToolBarUtils.getEmptyView(mInflater, mRecyclerView,  getEmptyTips(), R.drawable.ic_empty_collect_line);
        mAdapter.setEmptyView(empty);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
    }

    protected String getEmptyTips() {
        return "您好没有收藏任何线路哦";
    }

    @Override
    protected Status getCurrentStatus() {
        // Each page starts in the loading state until the first result arrives.
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onBusLineLoaded(List<BusLineDetail> lines) {
        switchStatus(Status.STATUS_NORMAL);
        mAdapter.resetData(lines);
    }

    public abstract int getType();

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        final BusLineDetail detail = mBusLines.get(position);
        DialogUitls.showChangeFavoirteDialog(getActivity(), new DialogUitls.OnTypeSelectListener() {
            @Override
            public void onTypeChange(int type) {
                // The row object is changed in place before saving, and the dialog starts from the
                // item's current category.
                detail.favoriteType = type;
                mPresenter.saveType(detail);
                // Posted after saveType returns, this event reaches onNotify on the category pages
                // so each one reloads its own category.
                EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_BUS_FAVORITE));
            }
        },detail.favoriteType);
    }

    @Override
    public void onItemClick(View view, int position) {
        BusLineDetail lineDetail = mBusLines.get(position);
        ElecLineNewActivity.launch(getActivity(),lineDetail);
    }


    @Override
    public void onNotify(EventBusEvent event) {
        // The favorite-list-changed event is posted in onItemChildClick.
        if(event.getType() == EventType.TYPE_BUS_FAVORITE){
            // The reload is queued on the fragment's handler rather than run inside the event
            // callback.
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    mPresenter.loadFavoriteLine(getType());
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user comes back from the line
        // screen.
        mPresenter.loadFavoriteLine(getType());
    }

    @Override
    protected FavoriteContract.IFavoritePresenter initPresenter() {
        // The presenter gets this fragment's lifecycle provider and handler, which it uses to
        // deliver results and to stop work at destroy.
        return new FavoritePresenter(mLifecycleProvider,getHandler());
    }
}
