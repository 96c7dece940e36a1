/*
 * A single callback that receives a text status when a download fails.
 */
package org.alrebex.base.net;

public interface OnErrorListener {

  /**
   * Ошибка подгрузки
   */
  void onError(String status);
}
