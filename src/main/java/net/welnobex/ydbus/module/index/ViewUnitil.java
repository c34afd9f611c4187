/*
 * Builds the home screen's function-entry views from a list of HomeFun items and appends them to a
 * caller-supplied List<View>. HomeFunMoreView picks a fixed one-, two- or three-item layout or a
 * paged grid, depending on how many items there are. HomeFunMoreView2 always builds paged grids of
 * 5 or 10 items per page. Every tap runs initLinkUrl, which fills in an empty linkUrl, and then
 * openFunItem, which routes by linkUrl and bizType to an activity, the Companycallback or
 * SystemUtil.processLaunchOuterEvent. That callback is one static field shared by all calls and is
 * set through setmCompanycallback.
 */
package net.welnobex.ydbus.module.index;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.ClickUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.HomeFun;
import net.welnobex.ydbus.bean.shuttlebus.ShareContent;
import net.welnobex.ydbus.module.index.adapter.HomeFunctionalZoneAdapter;
import net.welnobex.ydbus.module.index.adapter.HomeSecondFunctionalAdapter;
import net.welnobex.ydbus.module.schoolline.SchoolBusMainActivity;
import net.welnobex.ydbus.module.schoolline.SchoolMothBusActivity;
import net.welnobex.ydbus.module.shuttle.appoint.ShuttleAppointBusMainActivity;
import net.welnobex.ydbus.utils.SystemUtil;

public class ViewUnitil {
    /**
     * Static and shared by every view built here. Only gotoWebView reads it, for "/myCompany"
     * links or bizType 789. While it is null, taps on those items do nothing.
     */
    private static Companycallback mCompanycallback;
    /**
     * Clears the given list first, so it holds only the views from this call. The two- and
     * three-item layouts read fixed indexes, which is safe here because lineCount equals the list
     * size for sizes up to 3.
     */
    public static void HomeFunMoreView(Activity context, List<View> view, List<HomeFun> menuInfos) {
        view.clear();
        //这里 我做了一个 3个以下 2 3  排版安卓默认布局管理类 3个以上5个以下 大于5个分页 布局规定为5个
        int lineCount= menuInfos.size()<=3? menuInfos.size() : ((menuInfos.size()<=5&&menuInfos.size()>3)? menuInfos.size() : 5);
        switch (lineCount) {
            case 1:
                oneView(context, view, menuInfos.get(0));
                break;
            case 2:
                TwoView(context, view, menuInfos);
                break;
            case 3:
                ThreeView(context, view, menuInfos);
                break;
            default:
                // Reached for 4, 5 or more items, and for 0. With 12 items and lineCount 5,
                // initRecyclerView builds pages of 5, 5 and 2. With 0 items the page count is
                // (int) Math.ceil(NaN), which is 0, so no view is added.
                initRecyclerView(context,view,menuInfos,lineCount);
                break;
        }
    }
    /**
     * 单独布局
     * @param context
     */
    private static void oneView(final Activity context, List<View> view, final HomeFun menuInfos) {
        // Inflated without a parent, so the root's layout params come from whoever later attaches
        // the view.
        View itemView = LayoutInflater.from(context).inflate(R.layout.fun_one_item_ui, null);
        TextView itemName=  itemView.findViewById(R.id.item_name);
        TextView itemDescr=  itemView.findViewById(R.id.item_descr);
        ImageView itemImg= itemView.findViewById(R.id.item_img);
        itemName.setText(menuInfos.name);
        itemDescr.setText(menuInfos.remark);
        // Any URL containing "gif" anywhere, not only as its extension, is loaded as an animated
        // GIF. Every other URL is loaded as a static bitmap.
        if (menuInfos.picUrl.contains("gif")){
            Glide.with(App.Instance()).asGif()
                    .load(menuInfos.picUrl).into(itemImg);;
        }else {
            Glide.with(App.Instance()).asBitmap()
                    .load(menuInfos.picUrl).into(itemImg);;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initLinkUrl must run first. gotoWebView ignores items whose linkUrl is empty,
                // and setLinkUrl fills that field in on the shared HomeFun object.
                initLinkUrl(menuInfos);
                openFunItem(context,menuInfos);
            }
        });
        view.add(itemView);
    }
    /**
     * 两个  布局
     * @param context
     */
    private static void TwoView(final Activity context, List<View> view, List<HomeFun> menuInfos) {
        View itemView=LayoutInflater.from(context).inflate(R.layout.fun_two_item_ui,null);
        View oneLy=itemView.findViewById(R.id.one_ly);
        View twoLy=itemView.findViewById(R.id.two_ly);
        TextView itemName1=itemView.findViewById(R.id.item_name1);
        TextView itemDescr1=itemView.findViewById(R.id.item_descr1);
        ImageView itemImg1= itemView.findViewById(R.id.item_img1);
        TextView itemName2=itemView.findViewById(R.id.item_name2);
        TextView itemDescr2=itemView.findViewById(R.id.item_descr2);
        ImageView itemImg2= itemView.findViewById(R.id.item_img2);
        // Reads indexes 0 and 1 only. The caller sends exactly two items here.
        final HomeFun oneItem=menuInfos.get(0);
        final HomeFun TwoItem=menuInfos.get(1);
        itemName1.setText(oneItem.name);
        itemDescr1.setText(oneItem.remark);
        if (oneItem.picUrl.contains("gif")){
            Glide.with(App.Instance()).asGif()
                    .load(oneItem.picUrl).into(itemImg1);;
        }else {
            Glide.with(App.Instance()).asBitmap()
                    .load(oneItem.picUrl).into(itemImg1);;
        }
        itemName2.setText(TwoItem.name);
        itemDescr2.setText(TwoItem.remark);
        if (TwoItem.picUrl.contains("gif")){
            Glide.with(App.Instance()).asGif()
                    .load(TwoItem.picUrl).into(itemImg2);;
        }else {
            Glide.with(App.Instance()).asBitmap()
                    .load(TwoItem.picUrl).into(itemImg2);;
        }
        oneLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLinkUrl(oneItem);
                openFunItem(context,oneItem);
            }
        });
        twoLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLinkUrl(TwoItem);
                openFunItem(context,TwoItem);
            }
        });
       view.add(itemView);
    }
    /**
     * Thin wrapper, so every tap handler goes through one routing entry point.
     */
    static void openFunItem(Activity activity,HomeFun homeInfo){
        gotoWebView(activity, homeInfo);
    }
    /**
     * Changes the HomeFun in place, so the generated link stays on the item in the caller's list.
     */
    static void initLinkUrl(HomeFun homeInfo){
        setLinkUrl(homeInfo);
    }
    private static void gotoWebView(Activity mActivity, HomeFun homeInfo) {
        // After initLinkUrl this check only skips items whose link could not be built. Items
        // without a link are not routed.
        if (!TextUtils.isEmpty(homeInfo.linkUrl)) {
            // The company check comes first, so a "/myCompany" link wins over any bizType. A
            // bizType of 789 with any other link also takes this branch.
            if (homeInfo.linkUrl.contains("/myCompany") || homeInfo.bizType == 789) {
                if (mCompanycallback != null) {
                    mCompanycallback.chackCompany();
                }
            } else if (homeInfo.bizType == 790) {
                SchoolBusMainActivity.launch(mActivity, homeInfo.name);
            } else if (homeInfo.bizType == 791) {
                SchoolMothBusActivity.launch(mActivity, homeInfo.name);
            } else if (homeInfo.bizType == 792) {
                ShuttleAppointBusMainActivity.launch(mActivity, homeInfo.name);
            } else {
                // Every other bizType is passed on as share content. For an item that had no link,
                // the url is the generated ydbus dispatch URI.
                ShareContent shareContent = new ShareContent();
                shareContent.title = homeInfo.name;
                shareContent.url = homeInfo.linkUrl;
                shareContent.content = homeInfo.bizTypeDesc;
                shareContent.imageUrl = homeInfo.picUrl;
                SystemUtil.processLaunchOuterEvent(mActivity,shareContent);
            }
        }
    }
    /**
     * 三个  布局
     * @param context
     */
    private static void ThreeView(final Activity context, List<View> view, List<HomeFun> menuInfos) {
        View itemView=LayoutInflater.from(context).inflate(R.layout.fun_three_item_ui,null);
        View oneLy=itemView.findViewById(R.id.one_ly);
        View twoLy=itemView.findViewById(R.id.two_ly);
        View threeLy=itemView.findViewById(R.id.three_ly);
        TextView itemName1=itemView.findViewById(R.id.item_name1);
        ImageView itemImg1= itemView.findViewById(R.id.item_img1);
        TextView itemName2=itemView.findViewById(R.id.item_name2);
        TextView itemName3=itemView.findViewById(R.id.item_name3);
        ImageView itemImg2= itemView.findViewById(R.id.item_img2);
        ImageView itemImg3= itemView.findViewById(R.id.item_img3);
        // Reads indexes 0 to 2. The caller sends exactly three items here.
        final HomeFun oneItem=menuInfos.get(0);
        final HomeFun TwoItem=menuInfos.get(1);
        final HomeFun ThreeItem=menuInfos.get(2);
        itemName1.setText(oneItem.name);
        if (oneItem.picUrl.contains("gif")){
            Glide.with(App.Instance()).asGif()
                    .load(oneItem.picUrl).into(itemImg1);;
        }else {
            Glide.with(App.Instance()).asBitmap()
                    .load(oneItem.picUrl).into(itemImg1);;
        }
        itemName2.setText(TwoItem.name);
        if (TwoItem.picUrl.contains("gif")){
            Glide.with(App.Instance()).asGif()
                    .load(TwoItem.picUrl).into(itemImg2);;
        }else {
            Glide.with(App.Instance()).asBitmap()
                    .load(TwoItem.picUrl).into(itemImg2);;
        }
        itemName3.setText(ThreeItem.name);
        if (ThreeItem.picUrl.contains("gif")){
            Glide.with(App.Instance()).asGif()
                    .load(ThreeItem.picUrl).into(itemImg3);;
        }else {
            Glide.with(App.Instance()).asBitmap()
                    .load(ThreeItem.picUrl).into(itemImg3);;
        }
        oneLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLinkUrl(oneItem);
                openFunItem(context,oneItem);
            }
        });
        twoLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLinkUrl(TwoItem);
                openFunItem(context,TwoItem);
            }
        });
        threeLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLinkUrl(ThreeItem);
                openFunItem(context,ThreeItem);
            }
        });
        view.add(itemView);
    }
    /**
     * 三个以上 分页
     * @param mActivity
     */
    private static void initRecyclerView(final Activity mActivity, List<View> view, List<HomeFun> menuInfos, final int zoneOneCount ) {
         // Rounds up, so a partly filled last page still gets a page. For example, 7 items with 5
         // per page give 2 pages.
         int mPagerCount= (int) Math.ceil(menuInfos.size() * 1.0 / zoneOneCount);
        for (int i = 0; i <mPagerCount ; i++) {
            View itemView=LayoutInflater.from(mActivity).inflate(R.layout.fun_viewpager_item_ui,null) ;
            RecyclerView recyclerView=itemView.findViewById(R.id.recyclerView);
            // The grid has as many columns as items per page, so each page shows a single row.
            // Scrolling is turned off both ways so the grid never scrolls inside its page.
            LinearLayoutManager layoutManager = new GridLayoutManager(mActivity, zoneOneCount) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            layoutManager.setSmoothScrollbarEnabled(false);
            List<HomeFun> menuInfos1 = new ArrayList<>();
            // Each page takes the next zoneOneCount items; the last page takes what is left.
            menuInfos1.addAll(menuInfos.subList(i*zoneOneCount, Math.min((i+1)*zoneOneCount, menuInfos.size())));
            BaseRecyclerViewAdapter<HomeFun> mFunctionalZoneAdapter = new HomeFunctionalZoneAdapter(menuInfos1);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mFunctionalZoneAdapter);
            mFunctionalZoneAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    /**禁止重复点击*/
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // The position is relative to this page's own sublist, not to the full menu
                    // list.
                    HomeFun homeInfo = menuInfos1.get(position);
                    initLinkUrl(homeInfo);
                    openFunItem(mActivity,homeInfo);
                }
            });
            view.add(itemView);
        }
    }
    /**
     * 大于5个 分页
     * @param mActivity
     * @param menuInfos
     * @param recyclerviewtype 用来确定布局 5或10为一页
     */
    public static void HomeFunMoreView2(final Activity mActivity, List<View> view, List<HomeFun> menuInfos, int recyclerviewtype) {
      // A recyclerviewtype of 0 gives 5 items per page. Any other value gives 10.
      final  int key=recyclerviewtype==0 ? 5 : 10;
        view.clear();
        // For lists shorter than a full page, the page size shrinks to the list size. For example,
        // 3 items with key 10 give one page of 3. An empty list gives 0, and the page count below
        // then comes to 0, so no view is added.
        int mOtherPagerCount= (menuInfos.size()<key) ? menuInfos.size() : key;//pager中显示的数目
        // For example, 23 items with key 10 give pages of 10, 10 and 3.
        int mPagerCount = (int) Math.ceil(menuInfos.size() * 1.0 / mOtherPagerCount);
        for (int i = 0; i < mPagerCount; i++) {
            //动态产生
            View itemView=LayoutInflater.from(mActivity).inflate(R.layout.fun_viewpager_item_ui,null) ;
            RecyclerView recyclerView=itemView.findViewById(R.id.recyclerView);
            // Based on the total item count, not on this page's count. So only a list of exactly 4
            // items gets 4 columns, and a page of 10 shows two rows of 5.
            int spanCount = (menuInfos.size() == 4) ? 4 : 5;//此处判断如果四个item 每行显示四个,否则显示5个
            LinearLayoutManager layoutManager =new GridLayoutManager(mActivity, spanCount);
            layoutManager.setSmoothScrollbarEnabled(false);
            List<HomeFun> menuInfos1 = new ArrayList<>();
            menuInfos1.addAll(menuInfos.subList(i*mOtherPagerCount, Math.min((i+1)*mOtherPagerCount, menuInfos.size())));
            BaseRecyclerViewAdapter<HomeFun> mSecondFunctional = new HomeSecondFunctionalAdapter(menuInfos1);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mSecondFunctional);
            // Each page's listener holds its own sublist, so taps resolve within that page.
            final List<HomeFun> finalMenuInfos1 = menuInfos1;
            mSecondFunctional.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    /**禁止重复点击*/
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    HomeFun homeInfo = finalMenuInfos1.get(position);
                    initLinkUrl(homeInfo);
                    openFunItem(mActivity,homeInfo);
                }
            });
            view.add(itemView);
        }
    }
    private static void setLinkUrl(HomeFun homeInfo) {
        // Only fills the link when it is empty, so an existing link is never replaced. Uri.encode
        // escapes the name, for example turning a space into %20, so it stays a single query
        // value.
        if (TextUtils.isEmpty(homeInfo.linkUrl)) {
            // Built from bizType and the URL-encoded name.
            homeInfo.linkUrl = "ydbus://net.welnobex.ydbus/dispatch?bizType=" + homeInfo.bizType + "&title=" + Uri.encode(homeInfo.name);
        }
    }


    public interface Companycallback{
        void  chackCompany();
    }
    /**
     * Replaces any earlier callback for every view built by this class. Passing null makes company
     * taps do nothing.
     */
    public static void setmCompanycallback(Companycallback companycallback) {
        mCompanycallback = companycallback;
    }
}
