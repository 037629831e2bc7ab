/*
 * Pairs a name with a mutable list; getItems returns that same list, so callers fill it in place.
 */
package com.RalsaRio.snapshots;

import java.util.ArrayList;
import java.util.List;

public class MediaBundle
{
  private String name;
  private List items = new ArrayList();

  public MediaBundle(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return this.name;
  }

  public List getItems()
  {
    return this.items;
  }
}
