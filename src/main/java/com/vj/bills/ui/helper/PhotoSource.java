package com.vj.bills.ui.helper;

/**
 * Where the photo on screen came from: the stored file, the camera, or the gallery.
 */
public enum PhotoSource {
    NONE,
    CAPTURED,
    FROM_GALLERY
}
