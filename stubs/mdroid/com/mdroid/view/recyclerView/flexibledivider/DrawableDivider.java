// Stands in for the com.mdroid library (not served): the older package of the same divider.
package com.mdroid.view.recyclerView.flexibledivider;

public class DrawableDivider extends com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider {
    public DrawableDivider(DrawableProvider drawableProvider) {
        super(drawableProvider);
    }
}
