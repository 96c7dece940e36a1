/*
 * Concrete HttpDownloader: the URL-only constructor sets an OpaqueBitmapConverter as cache, so
 * download converts 200 bodies through it, while the other constructor leaves cache as the
 * superclass set it.
 */
package app.download;

import app.serial.OpaqueBitmapConverter;

public final class DefaultHttpDownloader extends HttpDownloader
{
   public DefaultHttpDownloader(final String url) {
      super(url);
      this.cache = new OpaqueBitmapConverter();
   }

   // The timeout argument is not used.
   public DefaultHttpDownloader(final String url, int connectionTimeOut) {
      super(url);
   }
}
