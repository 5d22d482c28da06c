// Stand-in for Google Play services' image loader (com.google.android.gms.common.images.ImageManager).
package com.google.android.gms.common.images;

import android.content.Context;

public final class ImageManager {

    private ImageManager(Context context) {
    }

    public static ImageManager create(Context context) {
        return new ImageManager(context);
    }
}
