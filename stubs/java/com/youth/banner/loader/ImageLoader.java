// Replacement for youth's Banner ImageLoader (an image carousel, not served): only the members this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Shows the image at path (whatever the app put in the banner's list) in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
