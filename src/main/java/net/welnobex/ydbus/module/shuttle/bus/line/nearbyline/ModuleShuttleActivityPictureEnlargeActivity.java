/*
 * Shows a list of image URLs in a swipeable pager, opened at a chosen index. launch stores the
 * list under "data" and the index under "KEY_SELECTED". onCreate reads both back, logs each URL
 * with the index, and gives the list to an EnlargeImageAdapter on the ViewPager.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.nearbyline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import java.util.ArrayList;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.airport.confirm.EnlargeImageAdapter;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class ModuleShuttleActivityPictureEnlargeActivity extends AppCompatActivity {

    public static void launch(Context context, ArrayList<String> im, int selectPosition) {
        Intent intent = new Intent(context, ModuleShuttleActivityPictureEnlargeActivity.class);
        intent.putStringArrayListExtra("data", im);
        intent.putExtra("KEY_SELECTED", selectPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TranslucentStatusCompat.requestTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        //设置导航栏和状态栏的颜色为淡色
        ToolBarUtils.requestStatusBarLight(this, true);
        setContentView(R.layout.module_shuttle_activity_picture_ui);
        // Expects the "data" extra that launch always sets; the loop below iterates it without a
        // null check.
        ArrayList<String> data = getIntent().getStringArrayListExtra("data");
        // Falls back to the first image when no index was passed.
        int position = getIntent().getIntExtra("KEY_SELECTED",0);
        for (String datum : data) {
            LogUtils.d("PictureEnlarges",position+"   "+datum);
        }
        ViewPager viewPager = findViewById(R.id.view_pager);
        EnlargeImageAdapter enlargeImageAdapter = new EnlargeImageAdapter(this, data);
        viewPager.setAdapter(enlargeImageAdapter);
        // Called after setAdapter so the page exists. ViewPager clamps an out-of-range index into
        // the adapter's range.
        viewPager.setCurrentItem(position);
    }
}
