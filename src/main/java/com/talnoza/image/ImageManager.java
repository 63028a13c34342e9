package com.talnoza.image;

/**
 * Held by the screens that show check-in images; the images themselves are fetched with
 * UserInfo.loadBitmap and cached as files, so nothing more is asked of it.
 */
public class ImageManager {
}
