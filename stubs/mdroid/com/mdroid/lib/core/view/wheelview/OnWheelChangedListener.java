// Stands in for the com.mdroid library (not served): told when a WheelView's current item changes.
package com.mdroid.lib.core.view.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
