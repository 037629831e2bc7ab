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
}
