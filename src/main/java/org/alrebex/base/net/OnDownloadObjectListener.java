/*
 * A single callback that receives the finished content of type T.
 */
package org.alrebex.base.net;

public interface OnDownloadObjectListener<T> {

  /**
   * Подгрузка завершена
   */
  void onDownload(T content);
}
