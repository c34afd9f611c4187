/*
 * Shows the app's version and, on request, asks AuthModel for the newest Android version code. The
 * request runs on the io scheduler and its result arrives on the main thread. There the code is
 * compared with a fixed threshold, and the screen either offers a jump to the app market or
 * reports the app as current. The single Disposable field holds the check in flight, so a new tap
 * or onDestroy can cancel it.
 */
package net.welnobex.ydbus.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.model.AuthModel;
import net.welnobex.ydbus.api.response.GetVersionResponse;
import net.welnobex.ydbus.util.DialogUtils;
import net.welnobex.ydbus.util.AppMarketUtils;
import net.welnobex.ydbus.module.base.BaseAnalysisActivity;

public class UpGradeActivity extends BaseAnalysisActivity {
    public static final String TAG = UpGradeActivity.class.getSimpleName();
    @Bind(R.id.upgrade_current_version) TextView mCurrentVersion;
    @Bind(R.id.upgrade_check_version) Button mCheckVersion;

    private Disposable versionSubscription;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UpGradeActivity.class));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_grade);
        ButterKnife.bind(this);
        showCurrentVersion();
    }

    private void showCurrentVersion() {
        // The label shows a fixed version string, not one read from the installed package.
        mCurrentVersion.setText(getString(R.string.current_version,
                "1.7.0"));
    }

    @OnClick(R.id.upgrade_check_version) public void onCheckVersionClick(){
        // Each tap disposes any pending check before replacing it, so onDestroy only has the
        // latest one to release.
        if (versionSubscription != null && !versionSubscription.isDisposed()) {
            versionSubscription.dispose();
        }
        versionSubscription = AuthModel.INSTANCE.getVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<GetVersionResponse>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error only shows a toast; the button stays available for another
                        // try.
                        toastMessage("检查更新失败");
                    }

                    // A null response, or one missing data or version, shows the empty-result
                    // toast. A status other than 200 is treated the same as being on the latest
                    // version.
                    @Override
                    public void onNext(GetVersionResponse getVersionResponse) {
                        if (getVersionResponse == null) {
                            toastMessage("返回结果为空");
                        } else {
                            if (getVersionResponse.status == 200) {
                                if (getVersionResponse.data == null || getVersionResponse.data.version == null) {
                                    toastMessage("返回结果为空");
                                } else {
                                    int androidRecentVersion = getVersionResponse.data.version.androidRecentVersion;

                                    handleRecentVersion(androidRecentVersion);
                                }
                            } else {
                                showLatestDialog();
                            }
                        }
                    }
                });
    }

    /**
     * Codes strictly above 33 offer the upgrade; 33 or lower counts as current.
     */
    private void handleRecentVersion(int androidRecentVersion) {
        if (androidRecentVersion > 33) {
            showUpgradeDialog();
        } else {
            showLatestDialog();
        }
    }

    private void showUpgradeDialog() {
        // Only the confirm button's listener opens the app market page.
        DialogUtils.showConfirm(R.string.please_jump_market, R.string.cancel, R.string.jump, new View.OnClickListener() {
            @Override public void onClick(View v) {
                AppMarketUtils.jumpToMarket(UpGradeActivity.this);
            }
        }, this);
    }

    private void showLatestDialog() {
        DialogUtils.showMessage(R.string.current_is_latest, this);
    }

    /**
     * Disposing before super.onDestroy stops a late result from showing a toast or dialog on a
     * finished activity.
     */
    @Override protected void onDestroy() {
        if (versionSubscription!=null && !versionSubscription.isDisposed()){
            versionSubscription.dispose();
        }
        super.onDestroy();
    }
}
