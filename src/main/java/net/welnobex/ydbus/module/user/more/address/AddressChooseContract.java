/*
 * MVP contract for the address picker. The view receives a list of places and a single position,
 * while the presenter declares a keyword search near a point, a lookup from a LatLng and a map
 * setup step.
 */
package net.welnobex.ydbus.module.user.more.address;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.Address;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface AddressChooseContract {
    interface IAddressChooseView extends AppBaseView<IAddressChoosePresenter> {
        void onPoiDetailLoaded(LatLng ll);

        void onPoiLoaded(List<Address> addresses);
    }

    abstract class IAddressChoosePresenter extends AppBaseActivityPresenter<IAddressChooseView> {

        public IAddressChoosePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * city and latLng may be null, since AddressChooseActivity can search before its first
         * location fix.
         */
        public abstract void loadCorrelationPoi(String keyword, String city, final LatLng latLng);

        public abstract void loadPoiByLatlon(LatLng ll);

        /**
         * Returns the map the caller should keep; AddressChooseActivity replaces its own reference
         * with it.
         */
        public abstract AMap configMap(Context context, AMap map);

    }
}
