/*
 * Base for downloaders. A subclass opens its source in openConnection2, reads it in download, and
 * hands the bytes to cache, a ContentDecoder, whose result goes to listener. contentLength is
 * shared state that download sets and then updates to the real byte count.
 */
package app.serial;

import app.listener.DownloadListener;
import app.factory.ComparatorFactory;
import app.executor.Executor2;
import app.dispatch5.DispatchRunnable;

/**
 * 下载基类
 */
public abstract class Downloader {

    public String url;
    public ContentDecoder cache = new ComparatorFactory(16);

    public int contentLength = 0; // 文件流长度
    public DownloadListener listener;
    public Executor2 scheduler = new Executor2();
    public final DispatchRunnable runner;

    public Downloader(String url) {
        this.url = url;
        runner = new DispatchRunnable(16, this);
    }

    /**
     * Calls run() on whatever scheduler.wrap returns for runner, on the calling thread.
     */
    public final void execute() {
        Runnable newRunner = scheduler.wrap(runner);
        newRunner.run();
    }

    /**
     * 使用连接开始下载
     */
    public abstract void download();

    /**
     * 打开连接
     */
    public abstract void openConnection2();

    /**
     * 关闭连接
     */
    public abstract void closeConnection();
}
