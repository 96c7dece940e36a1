/*
 * Mutable holder pairing a URL string with a load callback.
 */
package app.download;

import app.puzzle.BitmapLoadCallback;

public final class RequestEntry {
   public String url;
   public BitmapLoadCallback body;

   public RequestEntry() {
   }
}
