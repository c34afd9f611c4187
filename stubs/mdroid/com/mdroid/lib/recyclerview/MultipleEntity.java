// Stands in for the com.mdroid library (not served): a row of a multi-type list, whose type picks its layout.
package com.mdroid.lib.recyclerview;

public interface MultipleEntity {
    int getItemType();
}
