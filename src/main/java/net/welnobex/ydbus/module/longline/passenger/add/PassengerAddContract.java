/*
 * Declares the passenger-add contract: the presenter is an abstract class on the app's activity
 * presenter base and takes one condition per submit. The view receives either a success callback
 * or an error message string.
 */
package net.welnobex.ydbus.module.longline.passenger.add;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface PassengerAddContract {
     abstract class  IPassengerAddPresenter extends AppBaseActivityPresenter<IPassengerAddView>{
         public IPassengerAddPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
             super(lifecycleProvider, handler);
         }

         //添加乘客
         public abstract void addPassenger(PassengerAddCondition condition);
     }

    interface IPassengerAddView extends AppBaseView<IPassengerAddPresenter> {
        void showAddPassengerSuccess();

        void showError(String error);
    }

}
