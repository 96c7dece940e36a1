/*
 * Wraps a list of groups as an ImmutableList. Loading the class runs the static block, which
 * touches ImmutableList, EmptyList and Util and builds one empty TrackList.
 */
package app.media;

import app.common.Util;

import java.util.List;

import app.collections.UnmodifiableIterator;
import app.collections.ImmutableList;
import app.collections.EmptyList;

public final class TrackList {
  public static final int DEFAULT;

  public final ImmutableList groups;
  
  public TrackList(List paramList) {
    this.groups = ImmutableList.copyOf(paramList);
  }
  
  static {
    DEFAULT = 0;
    UnmodifiableIterator iterator = ImmutableList.EMPTY_ITERATOR;
    new TrackList(EmptyList.INSTANCE);
    Util.toKey(0);
    Util.toKey(1);
  }
}
