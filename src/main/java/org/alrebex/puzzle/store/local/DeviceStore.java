package org.alrebex.puzzle.store.local;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.base.net.OnDownloadListener;
import org.alrebex.base.permissions.Permissions;

/**
 * This class work Device Storage.
 * The main method is searchImage
 * This requires "android.permission.WRITE_EXTERNAL_STORAGE"
 */
public class DeviceStore implements Runnable {

    /**
     * Searches issued through searchImage(). The last entry is the current one.
     */
    List<HistorySearch> history = new ArrayList<>();

    /**
     * Searches started but not yet picked up by a search thread, and the newest one started.
     */
    private final List<HistorySearch> pending = new ArrayList<>();
    private volatile HistorySearch current = null;

    /**
     * Page N covers rows (N-1)*perPage up to N*perPage-1. For example, page 3 at 20 per page is
     * rows 40 to 59.
     */
    private Integer perPage = 20;

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    /**
     * Allow work the commands getTags, searchImage
     */
    private final Object lockPermission = new Object();

    /**
     * Set once the storage permission has been granted
     */
    private boolean isPermission = false;

    /**
     * For synchronized access to the tags
     */
    private final Object lockTags = new Object();

    private List<String> tags = new ArrayList<String>();

    /**
     * Set once asyncGetTags has read the bucket names
     */
    private boolean isTags = false;

    /**
     * Return folder list the Device Storage
     */
    public List<String> getTags() {
        // Blocks the caller until asyncGetTags has read the bucket names (none on an empty
        // device). Returns the live list, not a copy. If interrupted, it returns whatever the list
        // holds.
        synchronized (lockTags) {
            try {
                while (!isTags) {
                    lockTags.wait();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return tags;
        }
    }

    /**
     * Search param. Request text.
     */
    private String query = "";

    /**
     * The setters return this for chaining. They only change what the next searchImage() uses.
     */
    public DeviceStore setQuery(String query) {
        this.query = query;
        return this;
    }

    /**
     * Search param. What page to return the results.
     */
    private Integer page = 1;

    public DeviceStore setPage(int page) {
        this.page = page;
        return this;
    }

    /**
     * At the end Method searchImage contain the result of the search.
     */
    private DeviceResponse deviceResponse = null;

    public DeviceResponse getDeviceResponse() {
        return deviceResponse;
    }


    private boolean extMount = false;

    /**
     * Constructor
     *
     * @param activity           anchor activity for Device Storage may opening dialogs for given user permission for
     * @param onDownloadListener implemented interface allows you to intercept the execution of methods
     */
    public DeviceStore(Activity activity, OnDownloadListener<DeviceResponse> onDownloadListener) {
        this.activity = activity;
        this.onDownloadListener = onDownloadListener;
        // Mount state is read once here. Every later query picks the external or internal content
        // URI from it.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            extMount = true;
        }

        //Callback. Loads tags
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lockPermission) {
                    try {
                        while (!isPermission)
                            lockPermission.wait();
                        asyncGetTags();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "asyncGetTags").start();
    }

    /**
     * anchor activity for Device Storage may opening dialogs for given user permission for
     */
    private Activity activity;

    private OnDownloadListener<DeviceResponse> onDownloadListener;

    private void asyncGetTags() {
        // DISTINCT placed in the projection makes each bucket name come back once.
        String[] CAT_PROJECTION = {"DISTINCT " + MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        try {
            Uri contentUri;
            if (extMount) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else {
                contentUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            }
            // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
            Cursor cursor = activity.managedQuery(contentUri, CAT_PROJECTION, null, null, null);
            synchronized (lockTags) {
                if (cursor != null) {
                    int bucketNameCol = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                    int count = cursor.getCount();
                    for (int i = 0; i < count; i++) {
                        cursor.moveToPosition(i);
                        String bucketName = cursor.getString(bucketNameCol);
                        if (bucketName == null) continue;
                        // Keeps only the text before the first space: "Camera Roll" becomes
                        // "Camera". A name that starts with a space is kept whole. Different
                        // buckets can end up as duplicate tags.
                        int st = bucketName.indexOf(' ');
                        if (st > 0) {
                            bucketName = bucketName.substring(0, st);
                        }
                        tags.add(bucketName);
                    }
                }
                // Wakes callers blocked in getTags. They re-check isTags.
                isTags = true;
                lockTags.notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * return to previous search results
     */
    public void searchImageBack() {
        // Needs at least two entries. The current search is dropped, and the previous one is rerun
        // without being pushed again, so it becomes the current entry.
        if (history.size() > 1) {
            history.remove(history.size() - 1);
            HistorySearch hs = history.get(history.size() - 1);
            searchImage(hs.query, hs.page);
        }
    }

    /**
     * Search of images on the request specified in query prior to a specific page page.
     * This request marked as the current search and saves previous search request
     */
    public void searchImage() {
        // Pushed before starting so that searchImageBack can return to it later.
        history.add(new HistorySearch(query, page));
        searchImage(query, page);
    }

    /*
     * Search of images on the request specified in query prior to a specific page page.
     * This is a private method and start asynchronous execution
     */
    private void searchImage(String query, int page) {
        // The fields keep the latest query and page. run() takes its own copy from pending, which
        // is filled before the thread starts.
        this.query = query;
        this.page = page;
        synchronized (pending) {
            current = new HistorySearch(query, page);
            pending.add(current);
        }
        new Thread(this, "Device searchImage").start();
    }

    /**
     * Executed in a separate thread.
     * Search of images on the request specified in query prior to a specific page page.
     */
    @Override
    public void run() {
        final HistorySearch search;
        synchronized (pending) {
            search = pending.remove(0);
        }
        final String query = search.query;
        final int page = search.page;
        // The search runs inside the permission callback. Its first step records the permission
        // and wakes the tag-loading thread.
        Permissions.getInstance().executeWithPermision(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, // permission
                new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lockPermission) {
                            isPermission = true;
                            lockPermission.notifyAll();
                        }
                        try {
                            String[] THUMB_PROJECTION = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.WIDTH, MediaStore.Images.Thumbnails.HEIGHT};
                            String[] IMAGE_PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
                            Cursor cursor;
                            Uri contentUri;
                            if (extMount) {
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else {
                                contentUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                            }
                            // Matches images whose file path contains query anywhere. The query is
                            // a bound LIKE argument, so any % or _ in it still acts as a wildcard.
                            cursor = activity.managedQuery(contentUri, IMAGE_PROJECTION, android.provider.MediaStore.Images.Media.DATA + " LIKE ?", new String[]{"%" + query + "%"}, null);
                            // A null cursor is reported as an empty result with a total of 0.
                            if (cursor == null) {
                                if (search != current) return;
                                deviceResponse = new DeviceResponse(0, new ArrayList<DeviceImage>());
                                if (onDownloadListener != null)
                                    onDownloadListener.onDownload(deviceResponse);
                                return;
                            }
                            int idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                            int imageUrlCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            int widthCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
                            int heightCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
                            int bucketNameCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                            int count = cursor.getCount();
                            List<DeviceImage> images = new ArrayList<>();
                            // Pages are 1-based, and the last page is clamped to count. With count
                            // 45, perPage 20 and page 3: start is 40 and end is 45, giving 5
                            // images. If start is at or past count, the loop does not run and an
                            // empty page is reported.
                            int start = (page - 1) * perPage;
                            int end;
                            if (start + perPage > count)
                                end = count;
                            else
                                end = start + perPage;
                            for (int i = start; i < end; i++) {
                                cursor.moveToPosition(i);
                                String id = cursor.getString(idCol);
                                Cursor tcur;
                                if (extMount) {
                                    contentUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
                                } else {
                                    contentUri = MediaStore.Images.Thumbnails.INTERNAL_CONTENT_URI;
                                }
                                // The thumbnail is looked up per image by IMAGE_ID. When none is
                                // found, the original file serves as the preview, with its own
                                // size.
                                tcur = activity.getContentResolver().query(contentUri, THUMB_PROJECTION, MediaStore.Images.Thumbnails.IMAGE_ID + "=?", new String[]{id}, null);
                                if (tcur != null && tcur.moveToFirst()) {
                                    int tidCol = tcur.getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID);
                                    int tImageIdCol = tcur.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID);
                                    int tUrlCol = tcur.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA);
                                    int tWidthCol = tcur.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.WIDTH);
                                    int tHeightCol = tcur.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.HEIGHT);
                                    // Paths are prefixed with "file:" to form file URIs.
                                    images.add(new DeviceImage(cursor.getInt(idCol),
                                            "file:" + tcur.getString(tUrlCol),
                                            tcur.getInt(tWidthCol),
                                            tcur.getInt(tHeightCol),
                                            "file:" + cursor.getString(imageUrlCol),
                                            cursor.getInt(widthCol),
                                            cursor.getInt(heightCol),
                                            cursor.getString(bucketNameCol)));
                                } else {
                                    images.add(new DeviceImage(cursor.getInt(idCol),
                                            "file:" + cursor.getString(imageUrlCol),
                                            cursor.getInt(widthCol),
                                            cursor.getInt(heightCol),
                                            "file:" + cursor.getString(imageUrlCol),
                                            cursor.getInt(widthCol),
                                            cursor.getInt(heightCol),
                                            cursor.getString(bucketNameCol)));
                                }
                                if (tcur != null)
                                    tcur.close();
                                // Progress is measured against the total count, not the page. Page
                                // 1 of 45 matches at 20 per page ends at (20*100)/45 = 44.
                                if (onDownloadListener != null)
                                    onDownloadListener.onProgress(((i + 1) * 100) / count);
                            }
                            // count is the total number of matches, while images holds only this
                            // page.
                            if (search != current) return;
                            deviceResponse = new DeviceResponse(count, images);
                            if (onDownloadListener != null)
                                onDownloadListener.onDownload(deviceResponse);
                        } catch (Exception e) {
                            // Any exception is reported through onError with its message, and
                            // onDownload is not called for this search.
                            if (onDownloadListener != null)
                                onDownloadListener.onError(e.getMessage());
                        }
                    }
                });
    }

    /**
     * One entry in history: the query and page used for a search.
     */
    private class HistorySearch {
        public String query;
        public Integer page;

        public HistorySearch(String query, Integer page) {
            this.query = query;
            this.page = page;
        }

        @Override
        public String toString() {
            return String.format("query: %s, page: %d, ", query, page);
        }
    }

}
