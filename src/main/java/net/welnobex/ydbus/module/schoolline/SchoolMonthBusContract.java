/*
 * Declares the view and presenter halves of a screen for school shuttle lines. The presenter
 * requests school lines, collected lines, sharing and banner info, and the view receives each kind
 * of outcome through its own callback. Each side is typed to the other through its base type.
 */
package net.welnobex.ydbus.module.schoolline;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;

public interface SchoolMonthBusContract {
  interface IView extends AppBaseView<IPresenter> {
    /**
     * 错误提示视图
     *
     * @param desc 描述
     */
    void showError(String desc);

    /**
     * 显示线路错误提示视图
     *
     * @param desc 描述
     */
    void showLineFailed(String desc);

    void showCollectLines(List<ShuttleLine> shuttleLineList);

    void showRecommendLines(List<ShuttleLine> shuttleLineList);

    void showShareSuccess(ShuttleShare shuttleShare);

    void onBannerInfoListSuccess(HomeBannerBean bannerBean);
  }

  /**
   * This is an abstract class rather than an interface because it inherits
   * AppBaseActivityPresenter. The constructor only forwards the lifecycle provider and paused
   * handler to that base.
   */
  abstract class IPresenter extends AppBaseActivityPresenter<IView> {
    public IPresenter(LifecycleProvider provider, PausedHandler pausedHandler) {
      super(provider, pausedHandler);
    }

    public abstract void qurrySchoolList(SchoolBusCondition condition);

    public abstract void qurryCollect(SchoolBusCondition condition);

    public abstract void onPauseQurry();

    public abstract void share(ShuttleShareCondition conditionData);

    public abstract void queryBannerInfoList(int showPosition, String countryCode);
  }
}
