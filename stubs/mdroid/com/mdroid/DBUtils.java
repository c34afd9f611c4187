// Stands in for the com.mdroid library (not served): the older package of the same key-value store.
package com.mdroid;

public class DBUtils extends com.mdroid.lib.core.utils.DBUtils {
}
