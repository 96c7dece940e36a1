package org.alrebex.base.net;

/**
 * DownloaderHttp reports 0 to 100 here, not 0 to 1.
 */
public interface OnProgressListener {

  /**
   * Прогресс подгрузки
   *
   * @param percent Процент подгрузки
   */
  void onProgress(float percent);
}
