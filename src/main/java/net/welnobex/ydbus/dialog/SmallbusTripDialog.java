/*
 * Shows a ticket notice as an Activity styled like a dialog. The launch helpers pass the title,
 * the HTML content and an optional list of cancel fee rules as Intent extras, and initData reads
 * them back under the same keys. The OK button records the current time in shared preferences when
 * the checkbox is ticked, then finishes. The cancel-rule row opens CarpoolCancelChargeDialog with
 * the list.
 */
package net.welnobex.ydbus.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import java.util.ArrayList;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.BuyTipInfoBean;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;

public class SmallbusTripDialog extends AppBaseActivity {
    private ArrayList<BuyTipInfoBean.CancelFeeRule> mCancelFeeList = new ArrayList<>();


    /**
     * No "cancelFeeList" extra is set here, so initData reads null for the list.
     */
    public static void launch(Activity context, String title, String content) {
        Intent intent = new Intent(context, SmallbusTripDialog.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    public static void launch(Activity context, String title, String content, ArrayList<BuyTipInfoBean.CancelFeeRule> cancelFeeList) {
        Intent intent = new Intent(context, SmallbusTripDialog.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        // The extra keys must match those read in initData.
        intent.putExtra("cancelFeeList", cancelFeeList);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        // A transparent window background leaves only the layout's own drawing visible, which
        // gives the dialog look.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return R.layout.dialog_ticket_notice_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        mCancelFeeList = getIntent().getParcelableArrayListExtra("cancelFeeList");
        TextView tvTitle = (TextView) findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) findViewById(R.id.dialog_content);
        final CheckBox mCheckBox = (CheckBox) findViewById(R.id.dialog_checkbox_select);
        TextView ok = (TextView) findViewById(R.id.dialog_ok);
        if (!TextUtils.isEmpty(content.toString())) {

            // Content is parsed as HTML, so markup in it is rendered rather than shown as text.
            tvContent.setText(Html.fromHtml(content));
        }
        // The title is set and revealed only when non-empty; otherwise the view keeps the state
        // the layout gives it.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamp under "TicketDialogTimeKey" is stored only when the box is ticked;
                // the screen closes either way.
                if (mCheckBox.isChecked()) {
                    SharedPreferenceUtils.putLong(SmallbusTripDialog.this, "TicketDialogTimeKey", System.currentTimeMillis());
                }
                finish();
            }
        });
        findViewById(R.id.layout_cancel_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CarpoolCancelChargeDialog(SmallbusTripDialog.this,mCancelFeeList);
            }
        });
    }

    /**
     * These base-class hooks return null: no status, page title or presenter for this screen.
     */
    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
