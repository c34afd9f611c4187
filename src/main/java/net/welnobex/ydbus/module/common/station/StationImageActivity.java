package net.welnobex.ydbus.module.common.station;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.base.BaseAnalysisActivity;
import net.welnobex.ydbus.widget.HandleErrorViewPager;

/**
 * A stop's photos (a JSON list of urls) in a pager with one indicator per photo.
 */
public class StationImageActivity extends BaseAnalysisActivity {
    Toolbar mToolbar;
    HandleErrorViewPager mViewpager;
    LinearLayout mIndicatorContainer;

    public static void launch(Context context, String sceneUrlList, String stopName) {
        Intent intent = new Intent(context, StationImageActivity.class);
        intent.putExtra("extra_station_image_url", sceneUrlList).putExtra("extra_station_image_name", stopName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_image);
        ButterKnife.bind(this);
        tvToolBarTitle.setText(getIntent().getStringExtra("extra_station_image_name"));
        final List<String> urls = App.getAppGson().fromJson(getIntent().getStringExtra("extra_station_image_url"),
                new TypeToken<List<String>>() {}.getType());
        if (urls == null || urls.isEmpty()) {
            toastMessage(R.string.unknow_error);
            finish();
            return;
        }
        for (int i = 0; i < urls.size(); i++) {
            ImageView indicator = new ImageView(this);
            indicator.setImageResource(R.drawable.selector_pager_indicator_bg);
            indicator.setPadding(10, 10, 10, 10);
            indicator.setSelected(i == 0);
            mIndicatorContainer.addView(indicator);
        }
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mIndicatorContainer.getChildCount(); i++) {
                    mIndicatorContainer.getChildAt(i).setSelected(i == position);
                }
            }
        });
        mViewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(StationImageActivity.this);
                Glide.with(StationImageActivity.this).load(urls.get(position)).error(R.drawable.ic_banner).into(photoView);
                container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
