/*
 * Shows a screen explaining why the account cannot be deleted, with one button that closes it.
 * Callers start it through launch with an explanatory text. initData reads that text from the
 * intent and puts it into the description view; when no text was passed, the layout's own text
 * stays.
 */
package net.welnobex.ydbus.module.user.unregister;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;

public class CannotUnRegisterActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.cannot_unregister_desc)
    TextView mDescTv;
    /**
     * Intent extra key written by launch and read by initData; both must use the same key or the
     * message is lost.
     */
    private static final String KEY_DATA = "KEY_DATA";

    public static void launch(Context context, String info){
        Intent intent = new Intent(context, CannotUnRegisterActivity.class);
        intent.putExtra(KEY_DATA,info);
        context.startActivity(intent);
    }

    @OnClick(R.id.cannot_unregister_bnt)
    public void onClick(View view) {
        // Only closes the screen; no result is set for the caller.
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_cannot_unregister;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "注销账户";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar,getPageTitle());
        // A missing extra gives null here, which the check below skips.
        String info = getIntent().getStringExtra(KEY_DATA);
        if (info != null){
            mDescTv.setText(info);
        }
    }
}
