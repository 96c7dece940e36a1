/*
 * Searches a directory of puzzle save files by tag and reports one page of matches at a time
 * through an OnDownloadListener. The constructor starts a background thread that reads every
 * save's tag into a list, which getTags() hands out once that scan is done. Each call to
 * searchImage() records the query and page in the history, queues a search and starts a new thread
 * on run(). That thread filters the files by tag, loads the requested slice, and reports progress
 * as it goes. The result is stored and delivered only if no newer search has started by then.
 */
package org.alrebex.puzzle.store.save;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.alrebex.base.io.Serializ;
import org.alrebex.base.net.OnDownloadListener;
import org.alrebex.puzzle.serializ.PuzzleSave;

public class SaveStore implements Runnable
{

    /**
     * Searches started through searchImage(), newest last; searchImageBack() drops the last one
     * and reruns the one before it.
     */
    List<HistorySearch> history = new ArrayList<HistorySearch>();
    // Searches started but not yet picked up by a search thread, and the newest one started.
    private final List<HistorySearch> pending = new ArrayList<HistorySearch>();
    /**
     * Search threads read this without the pending lock to learn whether their search is still the
     * newest; volatile makes each new assignment visible to them.
     */
    private volatile HistorySearch current = null;
    private Integer perPage = 20;
    private final Object lockTags = new Object();
    private List<String> tags = new ArrayList<String>();
    /**
     * Set when the scan ends, so getTags() stops waiting even if no save could be read and the
     * list stays empty.
     */
    private boolean tagsLoaded = false;
    private String query = "";
    private Integer page = 1;
    private SaveResponse saveResponse = null;
    private String pathSave;
    private OnDownloadListener<SaveResponse> onDownloadListener;

    /**
     * The tag scan starts right away on its own thread, so an early getTags() call may block until
     * it completes.
     */
    public SaveStore(String pathSave, OnDownloadListener<SaveResponse> onDownloadListener)
    {
        this.pathSave = pathSave;
        this.onDownloadListener = onDownloadListener;
        new Thread(new Runnable()
        {
            public void run()
            {
                asyncGetTags();
            }
        }, "asyncGetTags").start();
    }

    public void setPerPage(int perPage)
    {
        this.perPage = perPage;
    }

    /**
     * Waits until at least one tag exists or the tag scan has finished, and returns the live list
     * rather than a copy.
     */
    public List<String> getTags()
    {
        synchronized (this.lockTags)
        {
            try
            {
                // asyncGetTags() holds lockTags for its whole scan, so in practice the list is
                // returned only after the scan has finished; the loop also re-checks after
                // spurious wakeups.
                while (this.tags.isEmpty() && !this.tagsLoaded)
                {
                    this.lockTags.wait();
                }
            }
            catch (Exception e)
            {
                // An interrupt ends the wait early, and whatever the list holds at that point is
                // returned.
                e.printStackTrace();
            }
            return this.tags;
        }
    }

    public SaveStore setQuery(String query)
    {
        this.query = query;
        return this;
    }

    public Integer getPage()
    {
        return this.page;
    }

    public SaveStore setPage(int page)
    {
        this.page = page;
        return this;
    }

    public SaveResponse getSaveResponse()
    {
        return this.saveResponse;
    }

    private void asyncGetTags()
    {
        try
        {
            synchronized (this.lockTags)
            {
                // Only names are kept from these files; each save is then loaded by rebuilding its
                // path from pathSave.
                List<File> saveFiles = Serializ.getInstance().getFilesFromPath(this.pathSave,
                    "*." + PuzzleSave.extSave);
                for (int i = 0; i < saveFiles.size(); i++)
                {
                    try
                    {
                        PuzzleSave save = (PuzzleSave) Serializ.getInstance().load(
                            this.pathSave + File.separator + saveFiles.get(i).getName());
                        // One entry per readable save, so repeated tags appear more than once and
                        // a null tag is added as is.
                        this.tags.add(save.getTag());
                    }
                    catch (Exception e)
                    {
                        // An unreadable save is skipped and the scan goes on with the next file.
                        e.printStackTrace();
                    }
                }
                this.tagsLoaded = true;
                // wake up callers blocked in getTags()
                this.lockTags.notifyAll();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    public void searchImageBack()
    {
        // With a single entry there is nothing to go back to. The private overload does not record
        // history, so each step back shortens the list by one.
        if (this.history.size() > 1)
        {
            this.history.remove(this.history.size() - 1);
            HistorySearch h = this.history.get(this.history.size() - 1);
            this.searchImage(h.query, h.page);
        }
    }

    public void searchImage()
    {
        this.history.add(new HistorySearch(this.query, this.page));
        this.searchImage(this.query, this.page);
    }

    private void searchImage(String query, int page)
    {
        // Stored so that getPage() and a later searchImage() call reflect the search that was last
        // started.
        this.query = query;
        this.page = page;
        synchronized (this.pending)
        {
            // The queue and current are updated under the same lock, so a search thread never sees
            // an entry queued without it having first been made current.
            this.current = new HistorySearch(query, page);
            this.pending.add(this.current);
        }
        new Thread(this, "Save searchImage").start();
    }

    public void run()
    {
        final HistorySearch search;
        synchronized (this.pending)
        {
            // Each thread takes the oldest queued search.
            search = this.pending.remove(0);
        }
        try
        {
            List<File> files = Serializ.getInstance().getFilesFromPath(this.pathSave, "*." + PuzzleSave.extSave);
            // A query keeps only the saves whose tag holds it; the empty query keeps all.
            if (search.query.length() > 0)
            {
                List<File> tagged = new ArrayList<File>();
                for (File file : files)
                {
                    try
                    {
                        String tag = ((PuzzleSave) Serializ.getInstance().load(this.pathSave + File.separator + file.getName())).getTag();
                        // A plain substring match, so it is case-sensitive; a save without a tag
                        // never matches.
                        if (tag != null && tag.contains(search.query))
                        {
                            tagged.add(file);
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                files = tagged;
            }

            if (files.isEmpty())
            {
                // A newer search has started since this one, so its empty result is dropped.
                if (search != this.current)
                {
                    return;
                }
                this.saveResponse = new SaveResponse(0, new ArrayList<PuzzleSave>());
                if (this.onDownloadListener != null)
                {
                    this.onDownloadListener.onDownload(this.saveResponse);
                }
                return;
            }
            int total = files.size();
            List<PuzzleSave> data = new ArrayList<PuzzleSave>();
            // With page 3, perPage 20 and total 45, hitsFrom is 40 and hitsTo is 45, giving five
            // saves. With page 4, hitsFrom is 60, so no save is loaded but total still reports 45.
            int hitsFrom = (search.page - 1) * this.perPage;
            int hitsTo = hitsFrom + this.perPage > total ? total : hitsFrom + this.perPage;
            for (int i = hitsFrom; i < hitsTo; i++)
            {
                try
                {
                    PuzzleSave save = (PuzzleSave) Serializ.getInstance().load(
                        this.pathSave + File.separator + files.get(i).getName());
                    save.setPuzzleURL("file:" + files.get(i).getAbsolutePath());
                    data.add(save);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                if (this.onDownloadListener != null)
                {
                    // Progress is measured against all matches, not the page: page 1 of 45 ends at
                    // 100*20/45 = 44.
                    this.onDownloadListener.onProgress(100 * (i + 1) / total);
                }
            }
            // Stale check again after loading, since a newer search may have started during the
            // load.
            if (search != this.current)
            {
                return;
            }
            this.saveResponse = new SaveResponse(total, data);
            if (this.onDownloadListener != null)
            {
                this.onDownloadListener.onDownload(this.saveResponse);
            }
        }
        catch (Exception e)
        {
            // Failures outside the per-file handlers, such as listing the directory, reach the
            // listener as onError with the exception message.
            if (this.onDownloadListener != null)
            {
                this.onDownloadListener.onError(e.getMessage());
            }
        }
    }

    private class HistorySearch
    {

        public String query;
        public Integer page;

        public HistorySearch(String query, Integer page)
        {
            this.query = query;
            this.page = page;
        }

        public String toString()
        {
            return String.format("query: %s, page: %d, ", new Object[] { this.query, this.page });
        }
    }
}
