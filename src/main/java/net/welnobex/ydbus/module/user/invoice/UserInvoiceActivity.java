/*
 * Sets up the invoice screen: initData builds the toolbar with the title from getPageTitle, then
 * adds a right-hand text button sized 13 and colored with main_color_normal.
 */
package net.welnobex.ydbus.module.user.invoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class UserInvoiceActivity extends AppBaseActivity<UserInvoiceContract.IUserInvoiceView, UserInvoiceContract.IUserInvoicePresenter>
        implements UserInvoiceContract.IUserInvoiceView {
    /**
     * Assigned by UserInvoiceActivity_ViewBinding from R.id.toolbar and set back to null by its
     * unbind.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected int getContentView() {
        return R.layout.activity_user_invoice;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        requestBaseInit(mToolbar, getPageTitle());
        // ToolBarUtils returns the added TextView, so the click listener, size and color below are
        // applied to the button itself after it is placed.
        TextView twoBtnTv = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(UserInvoiceActivity.this), "联系客服");
        twoBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        twoBtnTv.setTextSize(13);
        twoBtnTv.setTextColor(getResources().getColor(R.color.main_color_normal));

    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "开发票";
    }

    @Override
    protected UserInvoiceContract.IUserInvoicePresenter initPresenter() {
        // The presenter gets this activity's lifecycle provider and handler, the same pair the
        // contract's base constructor requires.
        return new UserInvoicePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showError(String errorMsg) {

    }
}
