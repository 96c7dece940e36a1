/*
 * Downloader whose result is an Android Bitmap: the received bytes are decoded in full and tagged
 * with the default display density.
 */
package org.alrebex.base.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class DownloaderFileBitmap extends DownloaderFile<Bitmap> 
{

	public DownloaderFileBitmap(String url) 
	{
		super(url);
	}
	@Override
	public Bitmap content(byte[] data, long contentLength)
	{
		Bitmap bitmap = BitmapFactory.decodeByteArray(
				data, 
		         0,
		         (int) contentLength);
	    bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
	    return bitmap;
	}
}
