/*
 * Lifecycle for a downloader: connect, download, release, a completion query and listener setup.
 */
package org.alrebex.base.net;

public interface INetDownloader {
  void connect();

  void downloadContent();

  void release();

  boolean isAllContentDownload();

  void setDownloadListener(IDownloadListener downloadListener);
}
