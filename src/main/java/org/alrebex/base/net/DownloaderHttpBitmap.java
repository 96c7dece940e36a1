/*
 * Decodes the downloaded bytes into a Bitmap and marks it with the default density, so Android
 * scales it as a baseline-density image.
 */
package org.alrebex.base.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class DownloaderHttpBitmap extends DownloaderHttp<Bitmap> {

  public DownloaderHttpBitmap(String url) {
    super(url);
  }

  @Override
  public Bitmap content(byte[] buff, long buffLenght) {
    Bitmap temp = BitmapFactory.decodeByteArray(buff, 0, (int) buffLenght);
    temp.setDensity(DisplayMetrics.DENSITY_DEFAULT);
    return temp;
  }
}
