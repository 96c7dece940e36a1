/*
 * Loads images and video for a screen, picking a downloader by URL scheme and running it on a
 * background task. loadImage and loadBestSource decide which location to read and wrap the
 * caller's listener. Both end in fetchImage, which chooses an HTTP, stream or plain bitmap
 * downloader and reports through a CallbackAdapter. The public path fields hold the current
 * source, primary and fallback locations, plus temp and save paths built from Defaults.EMPTY.
 */
package app.screens;

import android.os.Bundle;

import adapters.CallbackAdapter;

import callbacks.DownloadListener;

import app.media2.ProfileCodecHelper;

import app.dispatch.BitmapDecoder;

import app.download.DefaultHttpDownloader;

import hosts.ImageHost;

import app.io.ProductStorage;

import media.MediaOwner;

import app.multitype.TaggedHolder;

import app.screen2.ActivityScreen;

import app.serial.BitmapUrlDownloader;
import app.serial.Defaults;
import app.serial.Downloader;
import app.serial.PlainUrlDownloader;
import app.serial.StreamDownloader;

import app.util.Dispatcher;

import puzzle.view.ShadowLayer;

import workers.BackgroundTask;

public class MediaActivity extends ActivityScreen{
	public String label = "",summary = "",category = "",note = "";
	public String sourceUrl = "";
	public String primaryUrl = "";
	public String fallbackUrl = "";
	public String extraPath="",extraName="";
	public String imageSavePath = "";
	public String tempImagePath = "";
	public String tempMoviePath = "";
	public String saveDirPath = "";

	@Override
	public void onCreateScreen(Bundle state){
		super.onCreateScreen(state);

		String[] paths = new String[2];
		paths[0] = Defaults.EMPTY.directory;
		paths[1] = "save";
		saveDirPath = ProductStorage.joinPaths(paths);
	}

	public final void loadImage(String url,Dispatcher result){
		sourceUrl = url;
		imageSavePath = "";

		// One array serves both temp paths; all three slots are overwritten before the second
		// join, so nothing carries over from the first.
		String[] paths = new String[3];
		paths[0] = Defaults.EMPTY.productId;
		paths[1] = "temp";
		paths[2] = "tempImage";
		tempImagePath = ProductStorage.joinPaths(paths);
		paths[0] = Defaults.EMPTY.productId;
		paths[1] = "temp";
		paths[2] = "tempMovie";
		tempMoviePath = ProductStorage.joinPaths(paths);

		fetchImage(sourceUrl,new TaggedHolder((ImageHost) this,result,new ImageCallback(result,1)));
	}

	/**
	 * If all three locations are empty or missing, no download starts and result is never called.
	 */
	public final void loadBestSource(DownloadListener result){
		DownloadListener secondaryCallback = new CallbackAdapter((MediaOwner) this,new ImageCallback(result,0),result,2);
		// Prefer an existing primary file, then an existing fallback file, then the original source
		if(!primaryUrl.isEmpty()&&ProductStorage.exists(primaryUrl)){
			fetchImage(primaryUrl,secondaryCallback);
		}else{
			if(!fallbackUrl.isEmpty()&&ProductStorage.exists(fallbackUrl)){
				fetchImage(fallbackUrl,secondaryCallback);
			}else{
				if(!sourceUrl.isEmpty()){
					fetchImage(sourceUrl,secondaryCallback);
				}
			}
		}
	}

	public final void fetchImage(String url,DownloadListener icon){
		Downloader task;
		if(url.contains("http:")||url.contains("https:")){
			DefaultHttpDownloader http = new DefaultHttpDownloader(url);
			task = http;
			http.connectTimeout = 8000;
			http.readTimeout = 15000;
		}else{
			if(url.contains("content:")||url.contains("resource:")){
				StreamDownloader stream = new StreamDownloader(url);
				task = stream;
				stream.resolver = null;
				stream.context = hub;
				task.codec = new BitmapDecoder();
			}else{
				task = new BitmapUrlDownloader(url);
			}
		}

		task.executor = new BackgroundTask(0);
		task.callback = new CallbackAdapter(this,url,icon,3);
		task.execute();
	}

	public final void loadVideo(String url,ShadowLayer result){
		Downloader task;
		// Only the substring http is tested here, so any URL containing it, with or without a
		// colon, takes the HTTP branch; every other URL uses PlainUrlDownloader.
		if(url.contains("http")){
			DefaultHttpDownloader http = new DefaultHttpDownloader(url,0);
			task = http;
			http.connectTimeout = 8000;
			http.readTimeout = 15000;
		}else{
			task = new PlainUrlDownloader(url,0);
		}

		task.codec = new ProfileCodecHelper(27);
		task.executor = new BackgroundTask(0);
		task.callback = new CallbackAdapter(this,url,result,4);
		task.execute();
	}
}
