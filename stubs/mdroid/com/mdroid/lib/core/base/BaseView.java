// Stands in for the com.mdroid library (not served): the view side of an MVP pair, typed by its presenter.
package com.mdroid.lib.core.base;

public interface BaseView<T> {
}
