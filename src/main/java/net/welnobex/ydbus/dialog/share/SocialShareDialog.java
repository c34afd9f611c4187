/*
 * Shows a bottom sheet grid of share options and sends each chosen option to SocialShare or the
 * clipboard, using the current ShareModel. The options load from a string array and can be edited
 * before the sheet is shown. Choosing an option reports a button code to two analytics helpers,
 * runs the share and dismisses the sheet. Dismissing without choosing reports code 0 instead. A
 * ShareModel must be set before an option is picked, and options must be added or removed before
 * show builds the grid.
 */
package net.welnobex.ydbus.dialog.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.shlc.BuriedShlcUtils;
import net.welnobex.ydbus.module.shuttle.bus.line.buried.BuriedLineDetail;
import net.welnobex.ydbus.utils.ToastUtils;

public class SocialShareDialog implements BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    /**
     * These labels serve as the list items and as the switch keys in onItemClick and the adapter,
     * so items must match them exactly.
     */
    public static final String WECHAT_FRIENDS = "微信好友";
    public static final String WECHAT_MOMENTS = "朋友圈";
    public static final String CHAT = "私信";
    public static final String QQ = "QQ";
    public static final String QQZONE = "QQ空间";
    public static final String WEIBO = "微博";
    public static final String COPY_LINK = "复制链接";
    public static final String FAVORITE = "收藏";
    public static final String DELETE = "删除";

    @BindView(R.id.share_cancel)
    TextView mCancel;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.list)
    RecyclerView mList;

    private Context mContext;

    private DialogPlus mDialogPlus;

    private List<String> mDatas = new ArrayList<>();

    private SocialShareAdapter mAdapter;

    private ShareModel mShareModel;

    /**
     * Set before the dismiss in onItemClick so the dismiss listener can tell a pick from a cancel.
     */
    private boolean isClick;

    public SocialShareDialog(Context context) {
        this(context, null);
    }

    public SocialShareDialog(Context context, String shareTitle) {
        mContext = context;
        isClick = false;
        mDialogPlus = new BottomDialog.Builder(context)
                .setContentView(R.layout.dialog_share)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        if (!isClick) {
                            BuriedLineDetail.upLoadBntShare(0);
                            BuriedShlcUtils.upLoadBntShare(0);
                        }
                    }
                }).build()
                .getDialog();
        // Binding must come before mTitle is used below, since the views are injected from the
        // dialog's container.
        ButterKnife.bind(this, mDialogPlus.getContainerView());
        // Starts with the options in the share string array; addShareTpye and remove edit this
        // same list.
        mDatas.addAll(Arrays.asList(mContext.getResources().getStringArray(R.array.share)));
        if (!TextUtils.isEmpty(shareTitle))
            mTitle.setText(shareTitle);
    }

    public void addShareTpye(String shareTpye) {
        mDatas.add(shareTpye);
    }

    public void doCopyLink() {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Trims the URL before copying; shareUrl must be set, because trim is called on it.
        cm.setPrimaryClip(ClipData.newPlainText(null, mShareModel.getShareUrl().trim()));
        ToastUtils.showToast(mContext, "链接已复制到剪贴板");

        String userId = UserKeeper.getInstance().getUserId();
        // The model's action only decides whether a report is sent; the report itself always uses
        // the copy type with the give-ticket action.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(mShareModel.getShareAction()))
            return;
        Api.getCommonApi().shareTrack(ShareModel.TYPE_COPY, ShareModel.ACTION_GIVE_TICKET, userId)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    public void doShareQQ() {
        // Checks for the QQ package so a missing app shows a toast instead of a share attempt; QQ
        // zone uses the same check.
        if (!AndroidUtils.isAppInstalled(mContext, "com.tencent.mobileqq")) {
            ToastUtils.showToast(mContext, R.string.qq_not_install_tips);
            return;
        }
        SocialShare.shareToQQ(mContext, mShareModel);
    }

    public void doShareQQZone() {
        if (!AndroidUtils.isAppInstalled(mContext, "com.tencent.mobileqq")) {
            ToastUtils.showToast(mContext, R.string.qq_not_install_tips);
            return;
        }
        SocialShare.shareToQzone(mContext, mShareModel);
    }

    public void doShareWechatFriends() {
        if (!AndroidUtils.isAppInstalled(mContext, "com.tencent.mm")) {
            ToastUtils.showToast(mContext, R.string.wx_not_install_tips);
            return;
        }
        // Mini program mode sets type 11 on the model itself, and share reads that type to add the
        // mini program fields.
        if (mShareModel.isMiniProgram()) {
            // 11: WeChat mini program share type
            mShareModel.setShareType(11);
            SocialShare.shareToMiniProgram(mContext, mShareModel);
        } else
            SocialShare.shareToWeixin(mContext, mShareModel);
    }

    public void doShareWechatMoments() {
        if (!AndroidUtils.isAppInstalled(mContext, "com.tencent.mm")) {
            ToastUtils.showToast(mContext, R.string.wx_not_install_tips);
            return;
        }
        SocialShare.shareToCircle(mContext, mShareModel);
    }

    /**
     * Weibo has no install check, unlike the other platforms.
     */
    public void doShareWeibo() {
        SocialShare.shareToSina(mContext, mShareModel);
    }

    @OnClick(R.id.share_cancel)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_cancel:
                mDialogPlus.dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        String key = mAdapter.getItem(position);
        // Codes sent to both analytics helpers: 1 for WeChat friends, 2 for Moments, 3 for both QQ
        // and QQ zone, 4 for copy link; Weibo sends none.
        switch (key) {
            case WECHAT_FRIENDS:
                BuriedLineDetail.upLoadBntShare(1);
                BuriedShlcUtils.upLoadBntShare(1);
                doShareWechatFriends();
                break;
            case WECHAT_MOMENTS:
                BuriedLineDetail.upLoadBntShare(2);
                BuriedShlcUtils.upLoadBntShare(2);
                doShareWechatMoments();
                break;
            case QQ:
                BuriedLineDetail.upLoadBntShare(3);
                BuriedShlcUtils.upLoadBntShare(3);
                doShareQQ();
                break;
            case QQZONE:
                BuriedLineDetail.upLoadBntShare(3);
                BuriedShlcUtils.upLoadBntShare(3);
                doShareQQZone();
                break;
            case WEIBO:
                doShareWeibo();
                break;
            case COPY_LINK:
                BuriedLineDetail.upLoadBntShare(4);
                BuriedShlcUtils.upLoadBntShare(4);
                doCopyLink();
                break;
            default:
                break;
        }
        // isClick turns true before dismiss, so the dismiss listener skips its code 0 report;
        // swapping these lines would report a cancel after every pick.
        isClick = true;
        mDialogPlus.dismiss();
    }

    public void remove(String shareTpye) {
        mDatas.remove(shareTpye);
    }

    public void setShareModel(@NonNull ShareModel model) {
        mShareModel = model;
    }

    public void show() {
        int size = mDatas.size();

        // Columns are capped at four: three options give one row of 3, while six give 4 columns
        // over two rows.
        if (size > 4)
            size = 4;
        mList.setLayoutManager(new GridLayoutManager(mContext, size));
        mList.setItemAnimator(new DefaultItemAnimator());

        // The adapter is built here from mDatas, so any option edits must happen before show.
        mAdapter = new SocialShareAdapter(mDatas);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mList.setAdapter(mAdapter);

        mDialogPlus.show();
    }
}
