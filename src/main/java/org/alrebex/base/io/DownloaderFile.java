/*
 * Downloads a URL's whole body into memory. init opens and connects a URLConnection, and download
 * reads it in parts, reporting percent progress as it goes. It then passes the bytes through
 * content and hands the result to onDownload. init must run before download, which does nothing
 * while connection is null. release closes the stream afterwards, and errors reach onError only
 * when a listener is set.
 */
package org.alrebex.base.io;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloaderFile<T> extends Downloader<T>
{

	public DownloaderFile(String url)
	{
		super(url);
	}

	private URLConnection connection = null;

	@Override
	public void init()
	{
		try 
		{
			// If this fails, connection stays null: the error is reported here and download does
			// nothing.
			URLConnection opened = new URL(url).openConnection();
			opened.connect();
			connection = opened;
		}
		catch (MalformedURLException e) 
		{
			if(onDownloadListener != null)
				onDownloadListener.onError("Error: " + e.getMessage());
		}
		catch (IOException e) 
		{
			if(onDownloadListener != null)
				onDownloadListener.onError("Error: " + e.getMessage());
		}
		catch (Exception e) 
		{
			if(onDownloadListener != null)
				onDownloadListener.onError("Error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	private BufferedInputStream buffIS = null;

	@Override
	public void download()
	{
		try 
		{			 
			if(connection != null) 
			{
				contentLength = connection.getContentLength(); 
				// URLConnection reports -1 when the length is unknown, so such responses are
				// rejected rather than read.
				if(contentLength < 0)
					throw new IOException("Unknown content length");
			
				// read in about ten parts of at most 8192 bytes, at least one byte at a time
				int partSize = Math.min(8192, Math.max(1, contentLength / 10));
				
				buffIS = new BufferedInputStream(connection.getInputStream(), 8192);		
				ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(contentLength, 8192));
				byte[] part = new byte[partSize];
				int totalReadCount = 0;
				// A zero length skips the loop, so onDownload receives the content of an empty
				// array.
				while(totalReadCount < contentLength)
				{
					buffIS.available();
					// Asks for at most partSize and never past contentLength. For example, a
					// length of 25000 gives a partSize of 2500, and the last read requests only
					// what remains. read may return fewer bytes, so only the actual count is
					// added.
					int readCount = (contentLength - totalReadCount > partSize) ? partSize : (contentLength - totalReadCount);
					int count = buffIS.read(part, 0, readCount);
					if(count < 0)
						throw new IOException("Unexpected end of stream");
					received.write(part, 0, count);
					totalReadCount += count;
					
					
					if(onDownloadListener != null)
					{				
						// totalReadCount never exceeds contentLength, so progress stays between 0
						// and 100.
						onDownloadListener.onProgress(((float)totalReadCount / (float)contentLength) * 100.0f);
					}
					
					try 
					{
						Thread.sleep(1);
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
						
					}
				} 
				byte[] backText = received.toByteArray();
				
				if(onDownloadListener != null)
					onDownloadListener.onDownload(content(backText, backText.length));
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// Any failure while reading, in content or in a listener callback lands here and
			// yields only this generic message.
			if(onDownloadListener != null)
				onDownloadListener.onError("Error: Download failed");
		} 
		finally 
		{
			
		}
	}

	@Override
	public void release()
	{
		// buffIS is set only after download has opened the input stream.
		if(buffIS != null)
		{
			try 
			{
				buffIS.close();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		} 
	}
}
