/*
 * Contract for the charter screen in an MVP setup. ICharterBusView holds the callbacks that show
 * results and errors, and ICharterBusPresenter declares the requests the screen can make. A
 * concrete presenter implements the requests and hands outcomes back through the view interface.
 */
package net.welnobex.ydbus.module.charter;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.model.entity.CalcCharter;
import net.welnobex.model.entity.Charter;
import net.welnobex.ydbus.api.response.CheckCharterStatusResponse;
import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface CharterBuContract {
  
  interface ICharterBusView extends AppBaseView<ICharterBusPresenter> {
    
    // 检测订单状态成功
    void onCheckStatusOk(CheckCharterStatusResponse.Data data);
    
    //试算包车费用成功
    void onCalcSuccess(CalcCharter value);
    
    //显示错误
    void showError(String error);
    
    //绑定邀请码成功
    void onBindShareCodeSuccess(int credit);
    
    //提交成功
    void onSubmitSuccess();
    
    //能免费乘车的攻略加载完成
    void onGuideLoaded(String url);
    
    //出行服务电话
    void onServicePhoneLoaded(String servicePhone);
  }
  
  /**
   * Abstract presenter bound to ICharterBusView; subclasses supply every request method below.
   */
  abstract class ICharterBusPresenter extends AppBaseFragmentPresenter<ICharterBusView> {
    
    /**
     * The lifecycle provider and paused handler are handed unchanged to AppBaseFragmentPresenter.
     */
    public ICharterBusPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler presenterWeakHandler) {
      super(lifecycleProvider, presenterWeakHandler);
    }
    
    //检测订单状态
    public abstract void checkOrderState();
    
    //绑定体验码
    public abstract void bindShareCode(String code, String phone);
    
    //试算包车费用
    public abstract void calcCharterAmount(Charter jsonData);
    
    //提交包车信息
    public abstract void submitCharter(String linesJsonData, String phoneNumber, String random );
    
    //请求能免费乘车攻略
    public abstract void loadCharterLearn();
    
    //加载出行服务电话
    public abstract void loadServicePhone();
  }
}
