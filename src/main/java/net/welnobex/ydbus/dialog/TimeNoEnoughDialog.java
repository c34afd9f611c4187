/*
 * Shows the refund-deadline tip from its constructor, with the given day text placed inside a
 * fixed sentence. tag picks both whether the refund-rule link appears (tag 1) and which "already
 * shown" flag the confirm button writes to DBUtils when the choice view was toggled on. Confirming
 * dismisses, writes the flag, then calls the optional listener; dismissing only closes the dialog.
 */
package net.welnobex.ydbus.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.utils.SystemUtil;

public class TimeNoEnoughDialog extends Dialog {

    /**
     * Keys written as true through DBUtils.write, one each for tag 1, 2 and 3.
     */
    public static final String ALREADY_SHOW = "already_show";
    public static final String ALREADY_SHOW_SPEAL = "already_show_speal";
    public static final String ALREADY_SHOW_REGULAR_ROUND = "already_show_regular_round_ticket";


    /**
     * linid and lineName are used only in the refund-rule link; day goes into the content
     * sentence.
     */
    public TimeNoEnoughDialog(final Activity context, final String linid, final String lineName, final int tag, String day, final View.OnClickListener listener) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_pay_tips);
        // 点击返回键关闭
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        final View choicelyView = findViewById(R.id.iv_choicely);
        final ImageView selectorIV = (ImageView) findViewById(R.id.iv_choice);
        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        TextView contentTV = (TextView) findViewById(R.id.tv_content);
        TextView dismissTV = (TextView) findViewById(R.id.tv_dismiss);
        TextView sureTV = (TextView) findViewById(R.id.tv_sure);
        final View linkTV = findViewById(R.id.tv_link);
        String content = "因个人原因无法乘车，在班次首站发车" + day + "之前可申请全额退票，超过该时间点后退票将根据退票时间收取手续费。";
        contentTV.setText(content);
        if (tag == 1) {
            linkTV.setVisibility(View.VISIBLE);
        }
        // A one-element array lets the anonymous listeners change the flag, since captured locals
        // must be final.
        final boolean[] isSlector = {false};
        choicelyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected state mirrors the flag: the first click sets both to true,
                // the second sets them back to false.
                selectorIV.setSelected(!isSlector[0]);
                isSlector[0] = !isSlector[0];
            }
        });
        dismissTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A tag other than 1, 2 or 3 writes no flag, but the listener is still called.
                switch (tag) {
                    case 1:
                        if (isSlector[0])
                            DBUtils.write(ALREADY_SHOW, true);
                        break;
                    case 2:
                        if (isSlector[0])
                            DBUtils.write(ALREADY_SHOW_SPEAL, true);
                        break;
                    case 3:
                        if (isSlector[0])
                            DBUtils.write(ALREADY_SHOW_REGULAR_ROUND, true);
                        break;
                }
                if (listener != null)
                    listener.onClick(null);
            }
        });
        linkTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query string is built by concatenation. For example, city 3 adds
                // "&cityId=3", and a missing stored city adds "&cityId=0".
                SystemUtil.goWeb(context, "退票规则", ConfigParameter.H5_SHUTTLE_REFUND_RULE + "?lineId=" + linid + "&lineName=" + lineName + "&cityId=" + getCityId());
            }
        });
        show();
    }

    /**
     * Reads the stored "operation_city" object and returns 0 when none is stored.
     */
    public int getCityId() {
        OperationCity selectedCity = (OperationCity) DBUtils.read("operation_city");
        if (selectedCity != null) {
            return selectedCity.cityId;
        }
        return 0;
    }
}
