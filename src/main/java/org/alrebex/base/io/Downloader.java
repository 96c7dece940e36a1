/*
 * Base for downloaders of a single URL: subclasses implement init and download, fill
 * contentLength, and report through the optional listener.
 */
package org.alrebex.base.io;

import org.alrebex.base.net.OnDownloadListener;

public abstract class Downloader<T> 
{
	protected String url = "";
	protected int contentLength = 0;
	protected boolean isDownload = false;
	protected OnDownloadListener<T> onDownloadListener;
	
	
	public String getUrl()
	{
		return url;
	}
	
	public int getContentLength() 
	{
		return contentLength;
	}

	public Downloader(String url)
	{
		this.url = url;
	}

	public abstract void init();

	public abstract void download();

	/**
	 * Converts the received bytes to the result type; this default returns null, so subclasses
	 * override it.
	 */
	public T content(byte[] data, long contentLength)
	{
		return null;
	}

	public void release()
	{
		
	}

	public void setOnDownloadListener(OnDownloadListener<T> value)
	{
		onDownloadListener = value;
	}
	
	public boolean isDownload()
	{
		return isDownload;
	}
}
