/*
 * Callbacks for completion, per-item progress, total progress and error messages.
 */
package org.alrebex.base.net;

public interface IDownloadListener {
  void onDownload();

  void onProgress(float procent);

  void onProgressTotal(float procent);

  void onError(String error);
}
