/*
 * Serves saved puzzles from files in the provider's path. A search lists the files matching a name
 * pattern, sorts them newest first, parses one page of them as JSON into SavePuzzle objects and
 * hands a SaveResponse to a DownloadListener. getCollectionPhotos and getCollections wrap the
 * caller's listener so that the response becomes either a puzzle array or a single SaveCollection.
 * request pushes each query and page onto a history list so that searchImageBack can rerun the
 * previous search. getTags scans the saved puzzles for tags once, under lockTags, and clear may
 * delete folder files that no saved puzzle names.
 */
package org.alrebex.puzzles.base.provider.save;

import download.DownloadListener;

import org.alrebex.puzzles.base.provider.BaseProvider;

import app.settings.SettingsHolder;
import app.serial.Defaults;
import tasks.BackgroundTask;
import tasks.Executor2;
import util.ScreenMetrics;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SaveProvider extends BaseProvider
{
    private static final String TAG = "SaveProvider";

    /**
     * A query and page pair, recorded by request and replayed by searchImageBack.
     */
    public static class HistorySearch
    {
        public String query;
        public Integer page;

        public HistorySearch(final String query, final Integer page)
        {
            this.query = query;
            this.page = page;
        }

        @Override
        public String toString()
        {
            return String.format(Locale.getDefault(), "query: %s, page: %d, ", this.query, this.page);
        }
    }

    /**
     * Filled by asyncGetTags while lockTags is held. It has one entry per .pzl file that parses to
     * a non-null puzzle, so duplicates are kept and an entry can be null when a puzzle has no tag.
     */
    private final List<String> tags = new ArrayList<>();
    private final Object lockTags = new Object();
    /**
     * Set after the first scan even when that scan found nothing, so later getTags calls return
     * the cached list and never rescan.
     */
    private boolean tagsLoaded;

    private final List<HistorySearch> history = new ArrayList<>();

    /**
     * Runs on the calling thread. It reads every .pzl file in the save path, parses it as a
     * SavePuzzle and appends its tag. A file that fails to read or parse is logged and skipped,
     * and the loop goes on with the next file.
     */
    private void asyncGetTags() {
        try {
            synchronized (this.lockTags) {
                final List<File> files = Defaults.EMPTY.listMatching(this.getPath(), "*.pzl");

                for (int i = 0; i < files.size(); i++) {
                    try {
                        final File file = files.get(i);
                        final byte[] buffer = Defaults.EMPTY.readBytes(this.getPath() + File.separator + file.getName());
                        String strJson = null;
                        try {
                            // UTF-8 is always supported by Java, so the platform-charset fallback
                            // only answers the checked exception.
                            strJson = new String(buffer, "UTF-8");
                        } catch (final UnsupportedEncodingException e) {
                            strJson = new String(buffer);
                        }
                        SavePuzzle savePuzzle = (SavePuzzle)ScreenMetrics.fromJson(strJson, SavePuzzle.class);
                        if (savePuzzle != null) {
                            this.tags.add(savePuzzle.getTag());
                        }
                    } catch (final Exception e) {
                        SettingsHolder.config.error(e);
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the folder files that are not .pzl, .prv or .cnt. It acts only when there are more
     * of them than .pzl files. For example, with 3 puzzles and 5 other files, each puzzle's image
     * path is taken out of the 5 and whatever remains is deleted. With 3 or fewer other files
     * nothing is deleted.
     */
    private void deleteUnusedFiles() {
        try {
            String strJson;
            final List<File> filesAll = Defaults.EMPTY.listMatching(this.getPath(), "*");
            final ArrayList<File> fileListAll = new ArrayList<>(filesAll);
            final List<File> filesPuzzleOld = Defaults.EMPTY.listMatching(this.getPath(), "*.pzl");
            final ArrayList<File> filesPuzzleOldList = new ArrayList<>(filesPuzzleOld);
            final List<File> filesPreviewOld = Defaults.EMPTY.listMatching(this.getPath(), "*.prv");
            final ArrayList<File> filesPreviewOldList = new ArrayList<>(filesPreviewOld);
            final List<File> filesCountOld = Defaults.EMPTY.listMatching(this.getPath(), "*.cnt");
            final ArrayList<File> filesCountOldList = new ArrayList<>(filesCountOld);
            fileListAll.removeAll(filesPuzzleOldList);
            fileListAll.removeAll(filesPreviewOldList);
            fileListAll.removeAll(filesCountOldList);
            if (fileListAll.size() > filesPuzzleOldList.size()) {
                // keep the images still referenced by a saved puzzle
                for (final File file2 : filesPuzzleOldList) {
                    final byte[] buffer = Defaults.EMPTY.readBytes(file2.getAbsolutePath());
                    strJson = new String(buffer, Charset.defaultCharset());
                    // Takes the first "file:/" after the first "urlImageL" key, which may be
                    // urlImageLoc or urlImageLarge. The +5 lands on the slash, and the text runs
                    // up to the next double quote (char 34), so "file:/data/a.jpg" yields
                    // "/data/a.jpg".
                    final int index = strJson.indexOf("urlImageL");
                    final int indexR = strJson.indexOf("file:/", index) + 5;
                    final int indexRE = strJson.indexOf(34, indexR);
                    final String uriString = strJson.substring(indexR, indexRE);
                    // File equality compares path strings, so an image is kept only if the
                    // extracted path matches the listed File's path exactly.
                    fileListAll.remove(new File(uriString));
                }
                for (final File file3 : fileListAll) {
                    try {
                        file3.delete();
                    } catch (final Exception ignored) {
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Comparing o2 to o1 gives newest-first order; a null on either side counts as equal.
     */
    private static int compareLastModified(final File o1, final File o2)
    {
        if ((o1 != null) && (o2 != null)) {
            return Long.compare(o2.lastModified(), o1.lastModified());
        }
        return 0;
    }

    /**
     * The query is a file-name pattern passed to listMatching. An empty match still stores an
     * empty response and calls onDownload. totalHits counts every matching file, not just the
     * files on this page.
     */
    private void loadSearchImages(final String query, final DownloadListener onDownloadListener, final int page, final int perPage)
    {
        try {
            final List<File> fileList = Defaults.EMPTY.listMatching(this.getPath(), query);

            if (fileList.isEmpty()) {
                this.setResponse(new SaveResponse(0, new ArrayList<>()));

                if (onDownloadListener != null) {
                    onDownloadListener.onDownload((SaveResponse)this.getResponse());
                }
            }
            else {
                final File[] files = fileList.toArray(new File[0]);
                Arrays.sort(files, SaveProvider::compareLastModified);
                final int totalHits = files.length;

                final List<SavePuzzle> hits = new ArrayList<>();
                // Pages are 1-based: page 2 with perPage 10 reads sorted files 10 to 19, clipped
                // to the file count. A page past the end gives fromIndex >= toIndex, so no file is
                // read and hits stays empty.
                final int fromIndex = (page - 1) * perPage;
                final int toIndex = Math.min(fromIndex + perPage, files.length);
                final int indexMax = toIndex - fromIndex;
                for (int i = fromIndex; i < toIndex; i++) {
                    try {
                        final byte[] buffer = Defaults.EMPTY.readBytes(this.getPath() + File.separator + files[i].getName());
                        String strJson = null;
                        try {
                            strJson = new String(buffer, "UTF-8");
                        } catch (final UnsupportedEncodingException e) {
                            strJson = new String(buffer);
                        }
                        final SavePuzzle savePuzzle = (SavePuzzle)ScreenMetrics.fromJson(strJson, SavePuzzle.class);
                        if (savePuzzle != null) {
                            // urlPuzzle is a plain field rather than a map entry, so it is set
                            // here after parsing, as a URI of the file's absolute path.
                            savePuzzle.setUrlPuzzle(Defaults.EMPTY.toUri(files[i].getAbsolutePath()));

                            hits.add(savePuzzle);
                        } else {
                            SettingsHolder.config.info(TAG, "Deserialize " + files[i].getName() + " file failed!");
                        }
                    } catch (final Exception e) {
                        SettingsHolder.config.error(e);
                    }

                    if (onDownloadListener != null) {
                        // Progress counts files attempted, failed ones included: with indexMax 4,
                        // the calls report 25, 50, 75 and 100.
                        onDownloadListener.onProgress(100F * (i - fromIndex + 1) / indexMax);
                    }
                }
                // The response is stored on the provider before the listener runs, and onDownload
                // reads it back through getResponse.
                this.setResponse(new SaveResponse(totalHits, hits));

                if (onDownloadListener != null) {
                    onDownloadListener.onDownload((SaveResponse)this.getResponse());
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();

            if (onDownloadListener != null) {
                onDownloadListener.onError(e.getMessage());
            }
        }
    }

    private void searchImage(final String query, final int page, final int perPage, final Executor2 asyncTaskExecutor, final DownloadListener onDownloadListener) {
        // Whether the load leaves the calling thread depends on what the executor's wrap returns;
        // run is called at once.
        asyncTaskExecutor.wrap(() -> this.loadSearchImages(query, onDownloadListener, page, perPage)).run();
    }

    public void clear() {
        final BackgroundTask asyncTask = new BackgroundTask("ThreadClearSaveFolder");
        // The cleanup runs through a BackgroundTask named ThreadClearSaveFolder.
        asyncTask.runnable = this::deleteUnusedFiles;
        asyncTask.run();
    }

    /**
     * collectionId is used directly as the file-name pattern. The wrapper turns the SaveResponse
     * into a SavePuzzle array and passes progress and errors straight through.
     */
    public void getCollectionPhotos(final String collectionId, final int page, final int perPage, final Executor2 asyncTaskExecutor, final DownloadListener listener) {
        this.searchImage(collectionId, page, perPage, asyncTaskExecutor, new DownloadListener() {
            @Override
            public void onProgress(final float progress) {
                listener.onProgress(progress);
            }

            // Not an override: the Object overload below casts the data and forwards it here.
            public void onDownload(final SaveResponse response) {
                listener.onDownload(response.getHits().toArray(new SavePuzzle[0]));
            }

            @Override
            public void onDownload(final Object data) {
                this.onDownload((SaveResponse)data);
            }

            @Override
            public void onError(final String errorMessage) {
                listener.onError(errorMessage);
            }
        });
    }

    public void getCollections(final String query, final Executor2 asyncTaskExecutor, final DownloadListener listener) {
        // Reads only the newest matching file (page 1, size 1) to use as the cover, while
        // totalHits still gives the count of every match.
        this.searchImage(query, 1, 1, asyncTaskExecutor, new DownloadListener() {
            @Override
            public void onProgress(final float progress) {
                listener.onProgress(progress);
            }

            public void onDownload(final SaveResponse response) {
                final SaveCollection collection = new SaveCollection();
                final List<SavePuzzle> hits = response.getHits();
                // With no matches the collection keeps a null cover and 0 photos but is still
                // delivered as a one-element array.
                if (!hits.isEmpty()) {
                    collection.setCover(hits.get(0));
                    collection.setTotalPhotos(response.getTotalHits());
                }
                listener.onDownload(new SaveCollection[] {collection});
            }

            @Override
            public void onDownload(final Object data) {
                this.onDownload((SaveResponse)data);
            }

            @Override
            public void onError(final String errorMessage) {
                listener.onError(errorMessage);
            }
        });
    }

    /**
     * Scans the save folder for tags on the first call, holding lockTags, and later calls reuse
     * that result, possibly empty. The shared list itself is returned.
     */
    public List<String> getTags() {
        synchronized (this.lockTags) {
            try {
                if (!this.tagsLoaded) {
                    this.asyncGetTags();
                    this.tagsLoaded = true;
                }
                while (this.tags.isEmpty() && !this.tagsLoaded) {
                    this.lockTags.wait();
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return this.tags;
        }
    }

    @Override
    public void request() {
        // Each call pushes the current query and page before searching, so the last history entry
        // is always the latest search.
        this.history.add(new HistorySearch(this.getQuery(), this.getPage()));
        this.searchImage(this.getQuery(),
                this.getPage(),
                this.getPerPage(),
                this.getExecutor(),
                this.getOnDownloadListener());
    }

    public void searchImageBack() {
        // Needs at least two entries. It drops the latest search and reruns the one before it,
        // which stays as the new last entry. perPage comes from the provider's current setting,
        // not from the history.
        if (this.history.size() > 1) {
            this.history.remove(this.history.size() - 1);
            final HistorySearch historySearch = this.history.get(this.history.size() - 1);
            this.searchImage(
                    historySearch.query,
                    historySearch.page,
                    this.getPerPage(),
                    this.getExecutor(),
                    this.getOnDownloadListener());
        }
    }
}
