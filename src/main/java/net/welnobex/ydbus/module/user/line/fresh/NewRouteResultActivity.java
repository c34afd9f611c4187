/*
 * Shows, as a vertical list, a fixed four-step explanation of what follows a custom-route
 * submission. The strings "0" to "3" exist only to give the list four rows, because
 * NewRouteResultAdapter picks each row's text by position. This screen has no presenter.
 */
package net.welnobex.ydbus.module.user.line.fresh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;

public class NewRouteResultActivity extends AppBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private NewRouteResultAdapter mAdapter;

    private List<String> mDatas=new ArrayList<>();

    public static void launch(Context context){
        Intent intent=new Intent(context,NewRouteResultActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_line_new_route_result_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "定制线路说明";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar,getPageTitle());

        // Exactly four rows match the four positions the adapter fills; any row past index 3 would
        // get no text from the adapter.
        for (int i=0;i<4;i++){
            mDatas.add(i+"");
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter=new NewRouteResultAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
