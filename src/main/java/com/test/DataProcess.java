package com.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class DataProcess {

    /**
     * A frame of the video file at path, or null when none can be taken from it.
     */
    public static Bitmap createVideoThumbnail(Context context, String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
    }
}
