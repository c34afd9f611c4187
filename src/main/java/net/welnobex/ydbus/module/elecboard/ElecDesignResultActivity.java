/*
 * Lists route design results between two addresses and opens a detail screen for the result that
 * is tapped. start serializes both addresses into JSON extras. onCreate builds the list,
 * onPostCreate parses the extras back and sets the title, and each onResume asks the presenter for
 * results, which arrive in showResults. onPause cancels the pending request, so returning to the
 * screen issues a fresh one.
 */
package net.welnobex.ydbus.module.elecboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.elecboard.adapter.ElecDesignResultAdapter;
import net.welnobex.ydbus.module.elecboard.presenter.ElecDesignResultPresenter;
import net.welnobex.ydbus.module.elecboard.view.ElecDesignResultView;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.widget.StateView;

public class ElecDesignResultActivity extends BaseMvpActivity<ElecDesignResultPresenter> implements ElecDesignResultView {

    @Bind(R.id.design_result_rv)
    RecyclerView mDesignResultRv;
    @Bind(R.id.design_result_sv)
    StateView mDesignResultSv;

    /**
     * Both are set together from the intent in onPostCreate and stay null if parsing fails;
     * onResume requests results only when both are set.
     */
    private Address startAddress,endAddress;
    private ElecDesignResultAdapter routeAdapter;
    @Override
    public ElecDesignResultPresenter createPresenter() {
        return newPresenter();
    }

    public ElecDesignResultPresenter newPresenter() {
        return new ElecDesignResultPresenter();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_design_result);
        ButterKnife.bind(this);
        setupRecyclerView();
    }

    private void setupRecyclerView(){
        mDesignResultRv.setLayoutManager(new LinearLayoutManager(this));
        // The spacing between result items is 11.52 dp, converted to pixels for this screen's
        // density.
        mDesignResultRv.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                    .color(0)
                    .size(DensityUtils.dpToPx(this,11.52f))
                    .build()
        );
        routeAdapter = new ElecDesignResultAdapter();
        routeAdapter.setListener(new ElecDesignResultAdapter.ResultClickListener() {
            @Override
            public void onResultClick(RouteDesignResult route) {
                ElecDesignDetailActivity.start(ElecDesignResultActivity.this,route);
            }
        });
        mDesignResultRv.setAdapter(routeAdapter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = getIntent();
        String start = intent.getStringExtra("start_address");
        String end = intent.getStringExtra("end_address");
        // Both extras must be present and non-empty; otherwise the screen shows a parameter error
        // and closes.
        if(!StringUtils.isEmpty(start) && !StringUtils.isEmpty(end)) {
            // A parse exception is swallowed here and leaves the addresses null, and the check
            // below turns that into the same error and finish.
            try {
                startAddress = GsonUtils.fromJson(start,Address.class);
                endAddress = GsonUtils.fromJson(end,Address.class);
            }catch (Exception ignored){
            }
            if(startAddress == null || endAddress== null){
                toastMessage(R.string.params_error);
                finish();
            }else{
                // Titles the toolbar with both names joined by a dash; for example, names "A" and
                // "B" give "A-B".
                String title=startAddress.name+"-"+endAddress.name;
                tvToolBarTitle.setText(title);
            }
        } else {
            toastMessage(R.string.params_error);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPostCreate runs before onResume, so the addresses are parsed before the first request;
        // the null check skips the request when parsing failed.
        if(startAddress != null && endAddress != null) {
            getPresenter().requestDesignResults(startAddress,endAddress);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the request in onResume: each resume starts one request and each pause calls
        // cancelRequest.
        getPresenter().cancelRequest();
    }

    public static void start(Context context,Address startAddress,Address endAddress){
        Intent intent = new Intent(context, ElecDesignResultActivity.class);
        intent.putExtra("start_address", GsonUtils.toJson(startAddress));
        intent.putExtra("end_address", GsonUtils.toJson(endAddress));
        context.startActivity(intent);
    }

    @Override
    public void showResults(List<RouteDesignResult> resultList) {
        // A non-empty list switches the state view to state 0 and fills the adapter. An empty
        // result shows state 2 and leaves whatever list the adapter already held.
        if(StringUtils.isNotEmpty(resultList)){
            mDesignResultSv.setViewState(0);
            routeAdapter.setResults(resultList);
        }else{
            mDesignResultSv.setViewState(2);
        }
    }
}
