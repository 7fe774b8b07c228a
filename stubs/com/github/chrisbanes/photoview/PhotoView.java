/*
 * Stand-in for the PhotoView library, which no registry reachable here serves: the adapters only
 * hold a field of this type.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }
}
