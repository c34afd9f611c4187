// Stands in for the com.mdroid library (not served): the older package of the same helpers.
package com.mdroid.utils;

public class AndroidUtils extends com.mdroid.lib.core.utils.AndroidUtils {
}
