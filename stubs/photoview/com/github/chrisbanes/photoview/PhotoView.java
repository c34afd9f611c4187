// Stand-in for PhotoView 2.x's PhotoView (com.github.chrisbanes.photoview, not served): the served PhotoView 1.x
// (uk.co.senab.photoview) zooms and pans the picture.
package com.github.chrisbanes.photoview;

import android.content.Context;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }
}
