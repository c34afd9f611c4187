// Stands in for the com.mdroid library (not served): the states a screen's content can be in.
package com.mdroid.lib.core.base;

public enum Status {
    STATUS_NORMAL,
    STATUS_LOADING,
    STATUS_EMPTY,
    STATUS_ERROR
}
