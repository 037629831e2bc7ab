package com.RalsaRio.main;

/**
 * A picture to decode: the Uri in, the bitmap and its size out. It is ImageInfo, the holder
 * ImageLoader.decodeUri fills, under the name the players use.
 */
public class BitmapRequest extends ImageInfo {
}
