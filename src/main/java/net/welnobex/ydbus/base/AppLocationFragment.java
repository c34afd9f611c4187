/*
 * Fragment counterpart of the activity location code. activateGode creates and starts a continuous
 * AMap location client bound to the host activity, deactivateGode tears it down, and each
 * successful fix is stored on the App instance.
 */
package net.welnobex.ydbus.base;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import net.welnobex.ydbus.utils.AMapLocationOptionFactory;

public abstract class AppLocationFragment<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> extends LazyLoadFragment<V, T> implements AMapLocationListener {
    private AMapLocationClient mAMapLocationClient;


    /**
     * 初始化高德定位
     */
    protected void activateGode() {
        // Setup runs only while the field is null, so repeated calls start one client. If a step
        // after construction throws, the field stays set and later calls skip setup.
        if (mAMapLocationClient == null) {
            try {
                mAMapLocationClient = new AMapLocationClient(mActivity);
                AMapLocationClientOption option = AMapLocationOptionFactory.continuousOption(1000, true);
                mAMapLocationClient.setLocationListener(this);
                mAMapLocationClient.setLocationOption(option);
                AMapLocationOptionFactory.attach(mAMapLocationClient);
                mAMapLocationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消高德的定位
     */
    protected void deactivateGode() {
        // Nulls the field afterwards so that a later activateGode can start again; it can be
        // called when no client exists.
        if (mAMapLocationClient != null) {
            AMapLocationOptionFactory.detach(mAMapLocationClient);
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.unRegisterLocationListener(this);
            mAMapLocationClient.onDestroy();
        }
        mAMapLocationClient = null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Failed fixes are ignored, which leaves the last stored location in place.
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            App.getInstance().setAMapLocation(aMapLocation);
        }
    }
}
