package com.RalsaRio.snapshots;

/**
 * Plain field bag with no behavior; every field starts null.
 */
public class PhotoInfo
{
  Integer rotation;
  String url;
  String path;
  Integer width;
  Integer height;
  Boolean local;
  /** The list row, the image view's id and size, its click payload and thumbnail flag, for updateImageView. */
  Integer position;
  Integer viewId;
  Integer size;
  String tag;
  Boolean flag;
}
