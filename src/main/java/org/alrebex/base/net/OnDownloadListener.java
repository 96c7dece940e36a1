/*
 * Combines the result, progress and error callbacks for a single download.
 */
package org.alrebex.base.net;

public interface OnDownloadListener<T> extends OnDownloadObjectListener<T>, OnProgressListener, OnErrorListener {

}
