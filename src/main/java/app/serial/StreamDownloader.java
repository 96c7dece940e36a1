/*
 * Reads the content behind a content-resolver URI into memory and passes the decoded result to
 * listener. openConnection2 needs context set and opens inputStream from url. download then reads
 * that stream, reports progress, decodes through cache and closes both streams whatever happens.
 * closeConnection does nothing because download already does the closing.
 */
package app.serial;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 从资源里获取流下载
 */
public final class StreamDownloader extends Downloader {
    public Context context;
    public InputStream inputStream;
    public BufferedInputStream bufferedStream;

    public StreamDownloader(String url) {
        super(url);
    }

    /**
     * 使用连接开始下载
     */
    @Override
    public void download() {
        try {
            if (inputStream != null) {

                int totalReadSize = 0;
                // The initial buffer size and the progress steps both come from this one reading of
                // available().
                contentLength = inputStream.available();
                // Progress steps are a tenth of the reported size and at least one byte. For
                // example, available() of 1000 gives reads of up to 100 and ten progress calls at
                // 10, 20, up to 100.
                int perPecentSize = Math.max(1, contentLength / 10);

                bufferedStream = new BufferedInputStream(inputStream, 8192);
                // The buffer starts at the available() size. When that size is 0, the loop below
                // makes one zero-length read and all bytes arrive through the chunk loop that
                // follows.
                byte[] buff = new byte[contentLength];
                do {
                    final int availableSize = bufferedStream.available();
                    int readNum = (contentLength - totalReadSize) > perPecentSize ?
                            perPecentSize : (contentLength - totalReadSize);
                    // read may return fewer bytes than asked, so the loop continues until the
                    // total reaches contentLength.
                    totalReadSize += bufferedStream.read(buff, totalReadSize, readNum);

                    if (listener != null) {  // 监听进度
                        listener.onProgress((float) totalReadSize / contentLength * 100f);
                    }
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt during the pause ends the download without a result or
                        // error callback; finally still closes the streams.
                        return;
                    }

                } while (totalReadSize < contentLength);

                byte[] chunk = new byte[8192];
                int extra;
                // available() is only an estimate, so any bytes past it are appended here. The
                // array grows by exactly each chunk's count: 1000 plus a full 8192 chunk gives
                // 9192.
                while ((extra = bufferedStream.read(chunk)) != -1) {
                    buff = Arrays.copyOf(buff, totalReadSize + extra);
                    System.arraycopy(chunk, 0, buff, totalReadSize, extra);
                    totalReadSize += extra;
                }
                // contentLength now holds the true total, which the decoder receives.
                contentLength = totalReadSize;

                // Decoding happens only when a listener exists to receive the result.
                if (listener != null) {
                    Object content = cache.content(buff, contentLength);
                    listener.onDownload(content);
                }
            } else {
                listener.onError("Error: Download failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("Error: Download failed");
            }
        } finally {
            try {
                if (bufferedStream != null) {
                    bufferedStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 打开连接
     */
    @Override
    public void openConnection2() {
        try {
            Uri imageUri = Uri.parse(url);
            inputStream = context.getContentResolver().openInputStream(imageUri);
        } catch (IOException e) {
            if (listener != null) {
                listener.onError("Error: ".concat(e.getMessage()));
            }
        } catch (Exception exception) {
            if (listener != null) {
                listener.onError("Error: ".concat(exception.getMessage()));
            }
            exception.printStackTrace();
        }
    }

    /**
     * 关闭连接
     */
    @Override
    public void closeConnection() {

    }
}
