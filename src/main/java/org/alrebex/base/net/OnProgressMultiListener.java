package org.alrebex.base.net;

/**
 * Uses the same 0 to 100 scale as onProgress, but across the whole set.
 */
public interface OnProgressMultiListener {

  /**
   * Прогресс подгрузки набора объектов
   *
   * @param percent Процент подгрузки
   */
  void onProgressMulti(float percent);
}
