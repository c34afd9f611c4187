/*
 * Shows a modal message dialog with a fixed width that the back key and outside taps cannot close;
 * only the OK view dismisses it. The constructor inflates the layout, binds the views, fills in
 * the text, wires the button and shows the dialog, so creating an instance is enough to display
 * it.
 */
package net.welnobex.ydbus.module.carpool.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.welnobex.ydbus.R;

public class AddTicketResultDialog extends Dialog {

  private TextView mContentTv;
  private TextView mOkTv;

  public AddTicketResultDialog(Activity activity, String content) {
    super(activity, R.style.PrivacyThemeDialog);
    setContentView(R.layout.dialog_addticket_result);
    //屏蔽物理返回键
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    initViews();
    mContentTv.setText(content);
    setupClickListeners();
    showDialog(activity);
  }

  private void initViews() {
    mContentTv = findViewById(R.id.tv_content);
    mOkTv = findViewById(R.id.dialog_ok);
  }

  private void setupClickListeners() {
    mOkTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  private void showDialog(Activity activity) {
    show();
    //设置宽度
    WindowManager m = activity.getWindowManager();
    Window d = getWindow();
    WindowManager.LayoutParams params = d.getAttributes();
    // Converts 325 dp to pixels, rounded to the nearest pixel; at density 3.0 this gives 975.5,
    // which becomes 975.
    int dialogWidth = (int) (325 * activity.getResources().getDisplayMetrics().density + 0.5f);
    params.width = dialogWidth;
    getWindow().setAttributes(params);
  }
}
