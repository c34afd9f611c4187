// Stands in for the com.mdroid library (not served): parent of the app's intent extra key holders.
package com.mdroid.lib.core.base;

public interface BaseExtraKeys {
}
