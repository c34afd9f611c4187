// Stand-in for PhotoView 2.x's PhotoViewAttacher (com.github.chrisbanes.photoview, not served): the served
// PhotoView 1.x attacher (uk.co.senab.photoview) fits, zooms and drags the picture of an ImageView.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
