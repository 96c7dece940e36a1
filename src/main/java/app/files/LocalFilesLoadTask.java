/*
 * Loads one page of files matching a query for a listener. Type 0 lists matches under the
 * FileSearchProvider's path, sorts them newest modified first, turns the requested page into
 * "file:" plus absolute path strings, stores a PageResult on the provider and passes it to the
 * listener; other types go to SaveProvider.runSearchImage.
 */
package app.files;

import app.download.DownloadListener;
import app.io.ProductStorage;
import app.store.StorageAccess;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.alrebex.puzzles.base.provider.BaseProvider;
import org.alrebex.puzzles.base.provider.save.SaveProvider;

public final class LocalFilesLoadTask implements Runnable 
{
	public final BaseProvider provider;
	public final int page;
	public final String query;
	public final int perPage;
	public final DownloadListener listener;
	public final int taskType;

	public LocalFilesLoadTask(BaseProvider provider, String query, DownloadListener listener, int page, int perPage, int taskType) {
		this.taskType = taskType;
		this.provider = provider;
		this.query = query;
		this.listener = listener;
		this.page = page;
		this.perPage = perPage;
	}

	@Override
	public final void run() {
		int perPage = this.perPage;
		int page = this.page;
		DownloadListener listener = this.listener;
		String query = this.query;
		BaseProvider provider = this.provider;

		switch (taskType) {
			case 0: {
				// This cast is outside the try, so type 0 with any other provider throws instead
				// of reaching onError.
				FileSearchProvider searchProvider = (FileSearchProvider) provider;
				try {
					ProductStorage storage = StorageAccess.storage;
					List files = ProductStorage.listMatching(searchProvider.getPath(), query);
					if (files.isEmpty()) {
						searchProvider.setResponse(new PageResult(0, new ArrayList()));
						if (listener != null) {
							listener.onDownload((PageResult) searchProvider.getResponse());
						}
					} else {
						File[] fileArray = (File[]) files.toArray(new File[0]);
						Arrays.sort(fileArray, new SortComparator(0));

						int size = fileArray.length;
						ArrayList result = new ArrayList();
						// Pages count from 1: with 25 matches and perPage 10, page 2 covers
						// indices 10 to 19 with progress in 10% steps; page 4 starts at 30 and
						// ends at 25, so it skips the loop and sends an empty list.
						int startIndex = (page - 1) * perPage;
						int endIndex = Math.min(startIndex + perPage, size);
						int total = endIndex - startIndex;

						for (int i = startIndex; i < endIndex; ++i) {
							result.add("file:" + fileArray[i].getAbsolutePath());

							if (listener != null) {
								listener.onProgress((i - startIndex + 1) * 100.0F / (float) total);
							}
						}

						// The PageResult total is the full match count, not the page length.
						searchProvider.setResponse(new PageResult(size, result));
						if (listener != null) {
							listener.onDownload((PageResult) searchProvider.getResponse());
						}
					}
				} catch (Exception cause) {
					// Any exception, including one thrown by the listener, is printed and its
					// message forwarded to onError.
					cause.printStackTrace();
					if (listener != null) {
						listener.onError(cause.getMessage());
					}
				}
				break;
			}
			default: {
				SaveProvider.runSearchImage((SaveProvider) provider, query, listener, page, perPage);
				break;
			}
		}
	}
}
