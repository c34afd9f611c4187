package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * The screen box of a station label, beside its icon: to the left or to the right of the anchor,
 * vertically centred on it.
 */
public class Boundary {
    private final Rect mRect = new Rect();

    public void initWithLeft(Point anchor, int width, int height) {
        mRect.set(anchor.x - width, anchor.y - height / 2, anchor.x, anchor.y + height / 2);
    }

    public void initWithRight(Point anchor, int width, int height) {
        mRect.set(anchor.x, anchor.y - height / 2, anchor.x + width, anchor.y + height / 2);
    }

    public boolean isIntersect(Boundary other) {
        return Rect.intersects(mRect, other.mRect);
    }

    public Boundary copy() {
        Boundary boundary = new Boundary();
        boundary.mRect.set(mRect);
        return boundary;
    }

}
