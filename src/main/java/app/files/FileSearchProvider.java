/*
 * Starts one page of local file search: request logs the current query and page, then hands them
 * with the page size and download listener to a LocalFilesLoadTask of type 0, which it runs
 * through the provider's executor.
 */
package app.files;

import app.core.AppServices;
import app.download.DownloadListener;
import app.executor.Executor2;

import java.util.ArrayList;

import org.alrebex.puzzles.base.provider.BaseProvider;

public final class FileSearchProvider extends BaseProvider {
	public final ArrayList requests = new ArrayList();

	@Override
	public final void request() {
		ArrayList requests = this.requests;

		Object instance = AppServices.instance;

		String query = getQuery();
		Integer page = this.getPage();

		AppServices appServices = new AppServices(5, false);
		appServices.primary = query;
		appServices.secondary = page;

		// requests grows by one entry per call and is not cleared in request.
		requests.add(appServices);

		String query1 = getQuery();
		int page1 = this.getPage();
		int perPage = this.getPerPage();
		Executor2 executor = getExecutor();

		DownloadListener onDownloadListener = this.getOnDownloadListener();

		executor.wrap(new LocalFilesLoadTask(this, query1, onDownloadListener, page1, perPage, 0)).run();
	}
}
