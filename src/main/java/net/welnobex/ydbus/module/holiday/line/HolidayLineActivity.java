/*
 * Hosts the holiday-line list for one destination. launch packs the destination id and line name
 * into the intent. initData reads them back, titles the toolbar with the line name, and closes the
 * screen if the id is empty. Otherwise it places a HolidayLineFragment built from the same two
 * values into the fragment container. The search view opens the holiday search screen for the same
 * destination; this screen supplies no presenter or status of its own.
 */
package net.welnobex.ydbus.module.holiday.line;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.holiday.search.HolidaySearchActivity;

public class HolidayLineActivity extends AppBaseActivity {
  /**
   * Intent extra keys; these are separate from the fragment's argument keys and only need to match
   * between launch and initData.
   */
  private static final String HOLIDAY_DESTINATION_ID = "destinationId";
  private static final String HOLIDAY_LINE_NAME = "line_name";

  private String destinationId;

  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  @BindView(R.id.tv_search)

  TextView tVsearch;


  public static void launch(Context context, String destId, String lineName) {
    Intent intent = new Intent(context, HolidayLineActivity.class);
    intent.putExtra(HOLIDAY_DESTINATION_ID, destId);
    intent.putExtra(HOLIDAY_LINE_NAME, lineName);
    context.startActivity(intent);
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_holiday_line;
  }

  @Override
  protected Status getCurrentStatus() {
    return null;
  }

  @Override
  protected String getPageTitle() {
    return "";
  }

  @Override
  protected BasePresenter initPresenter() {
    return null;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // A missing line name falls back to an empty string, which is then used as the toolbar title.
    String lineName = getIntent().getExtras().getString(HOLIDAY_LINE_NAME, "");
    requestBaseInit(mToolbar, lineName);

    destinationId = getIntent().getExtras().getString(HOLIDAY_DESTINATION_ID, "");

    // An empty or missing id ends the activity before any fragment is added or the search click is
    // wired.
    if(TextUtils.isEmpty(destinationId)){
      this.finish();
      return;
    }

    HolidayLineFragment mHolidayLineFragment =
            HolidayLineFragment.newInstance(destinationId, lineName);
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // replace rather than add, so the container holds only this one fragment.
    transaction.replace(R.id.fragment_container, mHolidayLineFragment);
    transaction.commit();

    tVsearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The stored destinationId is passed on, so search stays scoped to the destination shown
        // here.
        HolidaySearchActivity.launch(HolidayLineActivity.this, destinationId);
      }
    });
  }

}
