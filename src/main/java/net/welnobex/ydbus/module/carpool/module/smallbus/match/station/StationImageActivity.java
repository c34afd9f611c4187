/*
 * Shows one station's details taken from a Station passed in the launching intent: its name and
 * optional alias, a swipeable pager of zoomable photos with dot indicators, a three-column grid of
 * service-time ranges, and a button that opens a web page about opening hours. launch stores the
 * Station under the "data" extra and initData reads it back with the same key, so the activity
 * must be started with that extra set. The companion binding class assigns the annotated view
 * fields. Pages and dots are kept in step by index: selecting a page marks the dot at the same
 * position and clears the rest.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match.station;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.widget.HandleErrorViewPager;

public class StationImageActivity extends AppBaseActivity {

    @BindView(R.id.station_image_viewpager)
    HandleErrorViewPager mViewpager;
    @BindView(R.id.station_image_indicator_container)
    LinearLayout mIndicatorContainer;
    @BindView(R.id.layout_station_time)
    LinearLayout mLayoutStationTime;
    @BindView(R.id.iv_no_station_image)
    ImageView mNoStationImageView;
    @BindView(R.id.btn_protocol)
    TextView mBtnProtocol;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_station_name)
    TextView mStationNameView;
    @BindView(R.id.tv_station_alias)
    TextView mStationAliasView;

    /**
     * Read from the intent in initData and used there without a null check, so the "data" extra
     * must hold a Station.
     */
    private Station mStation;


    /**
     * The Station travels as a serializable extra and is read back with getSerializableExtra, so
     * it must survive serialization.
     */
    public static void launch(Context context, Station station) {
        Intent intent = new Intent(context, StationImageActivity.class);
        intent.putExtra("data", station);
        context.startActivity(intent);
    }


    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_station_image;
    }

    @Nullable
    @Override
    protected Status getCurrentStatus() {
        // No Status is supplied to the base activity for this page.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "站点信息";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());


        // The key must match the one used in launch.
        mStation = (Station) getIntent().getSerializableExtra("data");

        mStationNameView.setText(mStation.stationName);
        // A null or empty alias clears the text; otherwise it is wrapped in full-width
        // parentheses, so an alias of North Gate shows as （North Gate）.
        if (TextUtils.isEmpty(mStation.getAlias())) {
            mStationAliasView.setText("");

        } else {
            mStationAliasView.setText("（" + mStation.getAlias() + "）");
        }


        // With no images, the placeholder image takes the place of both the pager and the dots.
        if (ValidateUtils.isEmptyList(mStation.stationImgList)) {
            mNoStationImageView.setVisibility(View.VISIBLE);
            mViewpager.setVisibility(View.GONE);
            mIndicatorContainer.setVisibility(View.GONE);
        } else {
            mNoStationImageView.setVisibility(View.GONE);
            mViewpager.setVisibility(View.VISIBLE);
            mIndicatorContainer.setVisibility(View.VISIBLE);
        }

        if (ValidateUtils.isEmptyList(mStation.serviceTime)) {
            mLayoutStationTime.setVisibility(View.GONE);
        } else {
            mLayoutStationTime.setVisibility(View.VISIBLE);
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                // Converted once from 10dp to pixels, so the gaps scale with screen density.
                private final int SPACING = AndroidUtils.dp2px(StationImageActivity.this, 10.0F);

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int pos = parent.getChildAdapterPosition(view);

                    // Offsets depend on the column. With SPACING of 10px, column 0 gets 10 left
                    // and 5 right, column 1 gets 5 on each side, and column 2 gets 5 left and 10
                    // right, so the outer edges get 10 and each gap between columns adds up to 10.
                    // Every cell gets 10 below. A view with no adapter position gives -1 % 3 = -1
                    // and falls to the default branch.
                    switch (pos % 3) {
                        case 0:
                            outRect.bottom = SPACING;
                            outRect.left = SPACING;
                            outRect.right = SPACING / 2;
                            break;
                        case 1:
                            outRect.left = SPACING / 2;
                            outRect.right = SPACING / 2;
                            outRect.bottom = SPACING;
                            break;
                        default:
                            outRect.left = SPACING / 2;
                            outRect.bottom = SPACING;
                            outRect.right = SPACING;
                            break;
                    }
                }
            };
            // The span count of 3 must match the pos % 3 in the decoration above, or the edge
            // spacing would land on the wrong columns.
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
            ServiceTimeAdapter mServiceTimeAdapter = new ServiceTimeAdapter(mStation.serviceTime);
            mRecyclerView.addItemDecoration(itemDecoration);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mServiceTimeAdapter);
        }

        mBtnProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a web page titled with the Chinese for "opening hours explanation" at the
                // notice address in UrlConstant.
                Actions.goWeb(StationImageActivity.this, "开放时间说明", UrlConstant.H5_STATION_NOTICE);
            }
        });

        // Everything below builds the pager and dots, so it runs only when the station has images.
        if (ValidateUtils.isEmptyList(mStation.stationImgList))
            return;
        // A single image gets no dots, since there is no other page to show.
        if (mStation.stationImgList.size() <= 1) {
            mIndicatorContainer.setVisibility(View.GONE);
        } else {
            mIndicatorContainer.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < mStation.stationImgList.size(); i++) {
            //动态创建与图片数量一致的ImageView作为指示器设置到LinearLayout中
            ImageView imageView = new ImageView(this);
            // The dots differ only by their selected state, which is set here for the first dot
            // and changed later in onPageSelected.
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.selector_pager_indicator_bg));
            // These padding values are raw pixels, unlike SPACING, which is converted from dp.
            imageView.setPadding(10, 20, 10, 20);
            if (i == 0) {
                //默认设置第一个小圆点选中
                imageView.setSelected(true);
            }
            mIndicatorContainer.addView(imageView);

            // The adapter gets the same list that sizes the dots, so page index and dot index
            // match one to one.
            MyPagerAdapter adapter = new MyPagerAdapter(mStation.stationImgList);
            //添加页面切换监听
            mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // For example, with three dots and position 2, dots 0 and 1 are deselected and dot
                // 2 is selected. Exactly one dot stays selected while position is below the child
                // count.
                @Override
                public void onPageSelected(int position) {
                    //遍历Indicator中的ImageView通过设置selected状态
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

            // Setting the adapter shows the first page, which matches the dot marked selected at
            // index 0.
            mViewpager.setAdapter(adapter);
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    /**
     * Supplies one zoomable page per image URL. The pager asks for pages as they come into range
     * and hands them back when they drop out. The page view itself is the key object that
     * destroyItem and isViewFromObject receive.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<String> urls;

        public MyPagerAdapter(List<String> urls) {
            this.urls = urls;

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem added and returned for this position.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoView imageView = new PhotoView(StationImageActivity.this);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            params.height = ViewPager.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);//ScaleType.FIT_XY：拉伸图片且不保持缩放比例，使其填满ImageView的整个界面。
            // The attacher is kept so that it can be told to refresh once the real bitmap arrives
            // after the asynchronous load.
            PhotoViewAttacher photoView = new PhotoViewAttacher(imageView);
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.ic_station_no_image)
                    .centerCrop();
            // Loading through the application context ties the request to the app's lifetime
            // rather than this activity's.
            Glide.with(App.Instance())
                    .asBitmap()
                    .load(urls.get(position))
                    .apply(requestOptions)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal handling, so the
                            // placeholder stays in the view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Makes the attacher recalculate its scaling for the loaded image
                            // instead of the placeholder it measured first.
                            photoView.update();
                            // Returning false lets Glide still set the bitmap into the view
                            // itself.
                            return false;
                        }
                    })
                    .into(imageView);

            // The page must be in the container before it is returned, because the pager finds it
            // again through isViewFromObject.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // key.
            return view == object;
        }
    }


}
