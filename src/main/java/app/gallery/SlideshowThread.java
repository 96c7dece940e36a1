/*
 * The constructor records the list size and starts the thread at once, so callers must not call
 * start again. Each pass picks a random TagInfo and points the sprite's downloader at its URL at
 * half the screen width. It gives the downloader a new Executor2, registers a
 * SlideshowLoadCallback, and then waits up to five seconds on waitLock. The loop ends when running
 * is cleared or the list is empty.
 */
package app.gallery;

import app.display.ScreenMetrics;
import app.drawing.EditableBitmapView;
import app.executor.Executor2;
import app.menu.SlideshowLoadCallback;
import app.serial.BitmapUrlDownloader;
import app.tags.TagInfo;
import app.tags.TagList;

import java.util.Random;

// Loads a random image into the sprite every interval until interrupted.
public final class SlideshowThread extends Thread {
    public final GalleryFragment owner;
    public boolean running;
    public final Object countLock;
    /**
     * This is a snapshot of the list size taken at construction; it is not updated later.
     */
    public final int count;
    public final long interval;
    public final Object waitLock;
    public final TagList pageSource;
    public final Random random;
    public final EditableBitmapView sprite;

    public SlideshowThread(GalleryFragment owner, EditableBitmapView sprite, TagList pageSource) {
        super();
        this.running = true;
        this.countLock = new Object();
        this.owner = owner;
        this.waitLock = new Object();
        this.random = new Random();
        this.sprite = sprite;
        this.pageSource = pageSource;
        this.count = pageSource.items.size();
        this.interval = 5000L;
        this.setName(SlideshowThread.class.getName());
        this.start();
    }

    @Override
    public final void interrupt() {
        // running is cleared before the interrupt, so once the wait is cut short and the exception
        // is caught, the loop condition fails and the thread ends.
        this.running = false;
        super.interrupt();
    }

    @Override
    public final void run() {
        super.run();
        while(this.running && !this.pageSource.items.isEmpty()) {
            int currentCount;
            synchronized(this.countLock) {
                currentCount = this.count;
            }
            // The index is drawn below the recorded count; with a count of 5 it falls between 0
            // and 4.
            TagInfo imageInfo = (TagInfo)this.pageSource.items.get(this.random.nextInt(currentCount));
            this.sprite.downloader = new BitmapUrlDownloader(imageInfo.url, ((int)(ScreenMetrics.width * 0.5f)));
            EditableBitmapView bitmapView = this.sprite;
            // Each image gets its own Executor2 rather than the fragment's executor.
            bitmapView.downloader.scheduler = new Executor2();
            bitmapView.setDownloadListener(new SlideshowLoadCallback(this, 1, imageInfo));
            synchronized(this.waitLock) {
                try {
                    // The wait ends after the interval or early when interrupt is called.
                    this.waitLock.wait(this.interval);
                }
                catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
