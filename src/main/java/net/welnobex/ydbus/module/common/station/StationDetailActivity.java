/*
 * Shows one or more station photos in a swipeable, zoomable pager, with one indicator dot per
 * photo and an optional description panel. launch packs a comma-separated URL string, the station
 * name and a description into the intent. onPostCreate reads these from saved state after a
 * recreation, or from the intent otherwise. It then builds one indicator and one pager page per
 * URL. onSaveInstanceState writes the same three values back under the same keys, so recreation
 * restores the same screen.
 */
package net.welnobex.ydbus.module.common.station;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.RouteStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BaseAnalysisActivity;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.HandleErrorViewPager;

/**
 * 站点图片详情页
 */
public class StationDetailActivity extends BaseAnalysisActivity{

    /**
     * These keys serve both as intent extra names and as saved-state bundle keys.
     */
    public static final String EXTRA_STATION_IMAGE_URL = "extra_station_image_url";
    public static final String EXTRA_STATION_IMAGE_NAME = "extra_station_image_name";
    public static final String EXTRA_STATION_IMAGE_DESC = "extra_station_image_desc";

    @BindView(R.id.station_image_viewpager)
    HandleErrorViewPager mViewpager;//展示图片的viewpager控件
    @BindView(R.id.station_image_indicator_container)
    LinearLayout mIndicatorContainer;//图片集合 指示器 容器
    @BindView(R.id.toolbar_back)
    ImageView mBack;

    @BindView(R.id.relative_desc)
    RelativeLayout relative_desc;//信息描述整体

    @BindView(R.id.tv_detail_desc)
    TextView tv_detail_desc;//展示描述信息

    /**
     * Holds the comma-separated URLs; each part becomes one page.
     */
    private String mImgUrlStr;//获取到的图片路径集合
    private String mStationName;//获取到的站点名字
    private String mStationDesc;//获取到站点描述信息


    /**
     * 启动当前页面  (路线站点)
     */
    public static void launch(Context context, String imgUrlStr, String stationName,RouteStation station){
        // station must be non-null, because its stationTag is read directly.
        Intent intent = new Intent(context,StationDetailActivity.class);
        String stationDesc = null;
        //站点的描述信息
        if (!TextUtils.isEmpty(station.stationTag)){
            // The description is the station address, and it is only passed when stationTag has
            // text; otherwise it stays null and the description panel is hidden.
            stationDesc = station.address;
        }
        intent.putExtra(EXTRA_STATION_IMAGE_URL,imgUrlStr)
                .putExtra(EXTRA_STATION_IMAGE_NAME,stationName)
                .putExtra(EXTRA_STATION_IMAGE_DESC,stationDesc);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_detail);
        ButterKnife.bind(this);
        getToolbar().setBackgroundResource(R.color.white);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the intent extra keys so that onPostCreate reads either source the same way.
        outState.putString(EXTRA_STATION_IMAGE_URL, mImgUrlStr);
        outState.putString(EXTRA_STATION_IMAGE_NAME, mStationName);
        outState.putString(EXTRA_STATION_IMAGE_DESC, mStationDesc);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Saved state takes precedence over the intent after the activity is recreated.
        if (savedInstanceState != null){
            mImgUrlStr = savedInstanceState.getString(EXTRA_STATION_IMAGE_URL);
            mStationName = savedInstanceState.getString(EXTRA_STATION_IMAGE_NAME);
            mStationDesc = savedInstanceState.getString(EXTRA_STATION_IMAGE_DESC);
        }else{
            mImgUrlStr = getIntent().getStringExtra(EXTRA_STATION_IMAGE_URL);
            mStationName = getIntent().getStringExtra(EXTRA_STATION_IMAGE_NAME);
            mStationDesc = getIntent().getStringExtra(EXTRA_STATION_IMAGE_DESC);
        }


        if (ValidateUtils.isNotEmptyText(mStationName)) {
            tvToolBarTitle.setText(mStationName);
        }
        //初始化数据
        if (mImgUrlStr != null && mStationName != null) {
            // INVISIBLE hides the panel but keeps its layout space, unlike GONE.
            if (TextUtils.isEmpty(mStationDesc)){
                relative_desc.setVisibility(View.INVISIBLE);
            }else{
                //展示字符信息
                tv_detail_desc.setText(mStationDesc);
            }

            //拆分图片地址
            String[] split = mImgUrlStr.split(",");
            // For "a.jpg,b.jpg", split yields two entries, so two pages and two dots are created
            // in the same order.
            List<String> urlList = new ArrayList<>();
            for (String s : split) {
                urlList.add(s);
                //添加对应的指示器
                ImageView iv = new ImageView(this);
                iv.setImageDrawable(getResources().getDrawable(R.drawable.selector_pager_indicator_bg));
                iv.setPadding(10, 10, 10, 10);
                // The list size is 1 only on the first pass, so only the first dot starts
                // selected, matching the pager's initial page 0.
                if (urlList.size() == 1) {
                    iv.setSelected(true);
                }
                mIndicatorContainer.addView(iv);
            }
            //初始化适配器
            MyPagerAdapter myPagerAdapter = new MyPagerAdapter(urlList);
            //设置切换的监听
            mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Dots were added one per URL in list order, so child index i matches page
                    // position i; exactly one dot ends up selected.
                    int childCount = mIndicatorContainer.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        if (i == position) {
                            mIndicatorContainer.getChildAt(i).setSelected(true);
                        } else {
                            mIndicatorContainer.getChildAt(i).setSelected(false);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            // The page listener is attached before the adapter is set.
            mViewpager.setAdapter(myPagerAdapter);

        } else {
            // Without a URL string or a name there is nothing to show, so the screen closes after
            // the toast.
            toastMessage(R.string.unknow_error);
            finish();
        }
    }

    /**
     * One page per URL; each page is a PhotoView created on demand and removed when the pager
     * discards it.
     */
    private class MyPagerAdapter extends PagerAdapter{

        private  List<String> urls;

        public MyPagerAdapter(List<String> urls){
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView imageView = new PhotoView(StationDetailActivity.this);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            params.height = ViewPager.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(params);

            // The attacher adds zoom and pan; update is called after each image is set so it
            // recomputes for the new drawable.
            final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);

            Picasso.with(StationDetailActivity.this).load(urls.get(position)).into(imageView, new com.squareup.picasso.Callback() {

                @Override
                public void onSuccess() {
                    attacher.update();
                }

                @Override
                public void onError() {
                    // On a failed load, the page shows the ic_banner drawable instead, and the
                    // attacher is refreshed for it.
                    imageView.setImageResource(R.drawable.ic_banner);
                    attacher.update();
                }
            });
            //加入容器
            container.addView(imageView);

            return imageView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the PhotoView returned by instantiateItem, so removing it from the
            // container releases that page.
            container.removeView((View) object);
        }
    }

}
