/*
 * Holds an immutable pair of a tag string and an integer version, plus two short string keys that
 * are built once when the class loads.
 */
package app.media;

import app.common.Util;

public final class IndexedValue {
  public final int version;
  
  public final String tag;
  
  public IndexedValue(String paramString, int paramInt) {
    this.tag = paramString;
    this.version = paramInt;
  }
  
  // Makes sure Util is initialised before the keys
  static {
    int value = Util.VERSION;
  }
  
  /**
   * Integer.toString in base 36 gives "1" here and "0" for KEY_INDEX.
   */
  public static final String KEY_VALUE = Integer.toString(1, 36);
  
  public static final String KEY_INDEX = Integer.toString(0, 36);
}
