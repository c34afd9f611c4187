/*
 * Shows why no vehicle was matched, using the tips of a CallBusRes passed in the intent extra
 * "data". The back button returns RESULT_OK to the starting activity and closes the screen.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;

public class MatchingFailureActivity extends AppBaseActivity  {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btn_back)
    TextView mBackView;

    @BindView(R.id.tv_reason)
    TextView mReasonView;

    private CallBusRes res;

    /**
     * Started for a result with request code 1000, so the caller's onActivityResult must check
     * 1000 to see the RESULT_OK set by the back button.
     */
    public static void launch(Activity activity, CallBusRes res) {
        Intent intent = new Intent(activity, MatchingFailureActivity.class);
        intent.putExtra("data", res);
        activity.startActivityForResult(intent,1000);
    }


    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_match_failure;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected BasePresenter initPresenter() {
        // The screen needs no presenter because it only displays data from the intent.
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());

        res = (CallBusRes) getIntent().getSerializableExtra("data");
        // If the extra is missing or its tips are empty, the reason view keeps whatever text the
        // layout gives it.
        if(res!=null && !TextUtils.isEmpty(res.getTips())){
            mReasonView.setText(res.getTips());
        }

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected String getPageTitle() {
        return "暂无车辆";
    }
}
