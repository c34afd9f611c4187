/*
 * Shows one or more station photos in a swipeable pager, with a row of dot indicators that tracks
 * the current page. start packs comma-separated image URLs and a name into the intent.
 * onPostCreate reads them back, builds one indicator per URL and hands the URL list to
 * ImagePagerAdapter. Indicators are added in the same order as the list, so indicator i belongs to
 * page i, and the page-change listener relies on that. Views are bound in onCreate, before
 * onPostCreate touches them.
 */
package net.welnobex.ydbus.module.station;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.base.BaseAnalysisActivity;
import net.welnobex.ydbus.widget.HandleErrorViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看站点图片activity
 */
public class StationImageActivity extends BaseAnalysisActivity {
    /**
     * Comma-separated list of image URLs, one pager page per entry.
     */
    private String imageUrl;
    /**
     * Shown as the toolbar title. A null value aborts the screen in onPostCreate.
     */
    private String imageName;
    @Bind(R.id.station_image_viewpager)
    HandleErrorViewPager mViewpager;
    @Bind(R.id.station_image_indicator_container)
    LinearLayout mIndicatorContainer;


    /**
     * imageUrl may hold several URLs joined by commas. Both extras are needed, because
     * onPostCreate finishes the activity if either is null.
     */
    public static void start(Context context, String imageUrl, String name){
        Intent intent = new Intent(context, StationImageActivity.class);
        intent.putExtra("extra_station_image_url",imageUrl).putExtra("extra_station_image_name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_image);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A restored bundle takes priority only when it carries the URL key. Otherwise both values
        // come from the launching intent.
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_station_image_url")){
            imageUrl = savedInstanceState.getString("extra_station_image_url");
            imageName = savedInstanceState.getString("extra_station_image_name");
        }else {
            imageUrl = getIntent().getStringExtra("extra_station_image_url");
            imageName = getIntent().getStringExtra("extra_station_image_name");
        }
        // The title is set before the null check, so a name can be shown even when the URL is
        // missing and the screen then closes.
        if (StringUtils.isNotEmpty(imageName)){
            tvToolBarTitle.setText(imageName);
        }
        // With either value missing there is nothing to show. A generic error toast appears and
        // the activity finishes before any indicator or adapter is created.
        if (imageUrl == null || imageName == null){
            toastMessage(R.string.unknow_error);
            finish();
            return;
        }
        // For example "a.jpg,b.jpg" splits into two entries, giving two pages and two indicators.
        // String.split drops trailing empty entries, so a trailing comma adds no page.
        String[] images = imageUrl.split(",");
        List<String> imageList = new ArrayList<>();
        for (String image : images) {
            imageList.add(image);
            ImageView imageView = new ImageView(this);
            // The selector drawable makes each indicator's look follow the selected state set here
            // and in onPageSelected. The padding is in raw pixels.
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.selector_pager_indicator_bg));
            imageView.setPadding(20, 20, 20, 20);
            // Only the first indicator starts selected, matching page 0, which the pager shows
            // first.
            if (imageList.size() == 1){
                imageView.setSelected(true);
            }
            mIndicatorContainer.addView(imageView);
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter(imageList);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // marks only the indicator at the given index as selected
            @Override
            public void onPageSelected(int position) {
                // Every indicator is visited rather than only the previous one, so exactly one
                // stays selected however far the pager jumps.
                int count = mIndicatorContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (i == position){
                        mIndicatorContainer.getChildAt(i).setSelected(true);
                    }else {
                        mIndicatorContainer.getChildAt(i).setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int value) {

            }
        });
        mViewpager.setAdapter(adapter);
    }

    /**
     * Builds pages on demand from the URL list. The page view itself serves as the key object that
     * the pager tracks.
     */
    private class ImagePagerAdapter extends PagerAdapter{
        private List<String> images;
        public ImagePagerAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the same PhotoView it
            // added to the container.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PhotoView photoView = new PhotoView(StationImageActivity.this);
            // Each page fills the pager in both directions.
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            params.height = ViewPager.LayoutParams.MATCH_PARENT;
            photoView.setLayoutParams(params);
            // The attacher is created before loading starts so both Picasso callbacks can reach
            // it. Each callback calls update() after the drawable is set.
            final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);

            // Picasso loads asynchronously, so the page is added and returned before the image
            // arrives.
            Picasso.with(StationImageActivity.this).load(images.get(position)).into(photoView, new Callback() {
                @Override
                public void onSuccess() {
                    attacher.update();
                }

                @Override
                public void onError() {
                    // The page shows the banner mipmap instead of staying empty, and update() runs
                    // after the swap as in onSuccess().
                    photoView.setImageResource(R.mipmap.banner);
                    attacher.update();
                }
            });
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets the pager drop pages outside its kept range. instantiateItem
            // rebuilds and reloads such a page when it is needed again.
            container.removeView(((View)object));
        }
    }
}
