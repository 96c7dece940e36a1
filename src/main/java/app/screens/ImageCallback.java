/*
 * Forwards download, error and progress events from a ShadowLayer to a listener. Mode 0 calls the
 * DownloadListener directly; any other mode first casts it to Dispatcher, so there the listener
 * must be one. A finished download hands on the inherited owner field as a Bitmap, not the
 * incoming data.
 */
package app.screens;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import callbacks.DownloadListener;

import app.util.Dispatcher;

import puzzle.view.ShadowLayer;

public final class ImageCallback extends ShadowLayer{
	public final int mode;
	public final DownloadListener callback;

	public ImageCallback(DownloadListener callback,int mode){
		super(1);
		this.mode = mode;
		this.callback = callback;
	}

	@Override
	public final void onDownload(Object data){
		switch(mode){
			case 0:{
				// The incoming data must still be a ByteBuffer, or this cast throws.
				ByteBuffer buffer = (ByteBuffer) data;
				Bitmap bm = (Bitmap) owner;
				callback.onDownload(bm);
			}
			break;
			default:{
				ByteBuffer buffer = (ByteBuffer) data;
				Bitmap bm = (Bitmap) owner;
				Dispatcher callback = (Dispatcher) this.callback;
				callback.onDownload(bm);
			}
		}
	}

	@Override
	public final void onError(String err){
		switch(mode){
			case 0:callback.onError(err);break;
			default:{
				Dispatcher callback = (Dispatcher) this.callback;
				callback.onError(err);
			}
		}
	}

	@Override
	public final void onProgress(float u){
		switch(mode){
			case 0:callback.onProgress(u);break;
			default:{
				Dispatcher callback = (Dispatcher) this.callback;
				callback.onProgress(u);
			}
		}
	}
}
