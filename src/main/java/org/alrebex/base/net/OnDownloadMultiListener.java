/*
 * Adds a callback for the progress of a whole set of downloads to the single-download callbacks.
 */
package org.alrebex.base.net;

public interface OnDownloadMultiListener<T> extends OnDownloadObjectListener<T>, OnProgressListener,
    OnProgressMultiListener, OnErrorListener {

}
