/*
 * Downloads a URL through URLConnection into memory, then decodes the bytes with cache and hands
 * the result to listener. openConnection2 must run first to set connection. download reads in
 * bounded steps and reports percentage progress when the length is known. It always ends by
 * calling closeConnection, which closes the buffered stream and the connection's input stream.
 */
package app.serial;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

/**
 * 一个为了使用 URLConnection 进行连接并下载的类
 */
public class UrlDownloader extends Downloader {

    // 与远程的连接
    public URLConnection connection;
    public BufferedInputStream bufferedStream = null;


    public UrlDownloader(String url) {
        super(url);
        connection = null;
    }

    public UrlDownloader(String url, int unused) {
        super(url);
    }

    /**
     * 用接开始下载
     */
    @Override
    public void download() {
        try {

            if (connection != null) {

                int totalReadSize = 0;
                // A value of -1 from getContentLength means the length is unknown; reads then run
                // until end of stream and no progress is reported.
                contentLength = connection.getContentLength();
                // Steps are a tenth of a known positive length, at least 1, else 65536. For
                // 1,000,000 bytes the tenth is 100,000, but reads below are also capped at the
                // 65536-byte chunk.
                int perPecentSize = contentLength > 0 ? Math.max(contentLength / 10, 1) : 65536;

                bufferedStream = new BufferedInputStream(connection.getInputStream(), 8192);
                ByteArrayOutputStream received = new ByteArrayOutputStream(8192);
                byte[] chunk = new byte[65536];
                do {
                    final int availableSize = bufferedStream.available();
                    // For a length of 0 this asks for 0 bytes, read returns 0, and the loop ends
                    // at once with an empty result.
                    int readNum = contentLength >= 0
                            ? Math.min(Math.min(perPecentSize, contentLength - totalReadSize), chunk.length)
                            : chunk.length;

                    int count = bufferedStream.read(chunk, 0, readNum);
                    // End of stream stops reading; a body shorter than its known length is
                    // rejected after the loop.
                    if (count == -1) {
                        break;
                    }
                    received.write(chunk, 0, count);
                    totalReadSize += count;

                    if (listener != null && contentLength > 0) { // 监听进度
                        listener.onProgress((float) totalReadSize / contentLength * 100f);
                    }
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt ends the download with no callback; finally still closes
                        // the connection.
                        return;
                    }

                } while (contentLength < 0 || totalReadSize < contentLength);
                // This IOException reaches the catch below and becomes an onError call.
                if (contentLength >= 0 && totalReadSize < contentLength) {
                    throw new IOException("Unexpected end of stream");
                }
                byte[] buff = received.toByteArray();
                contentLength = buff.length;
                if (listener != null) {
                    // 对最后的数据进行处理并传回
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
            // Runs on success, failure and interrupt alike.
            closeConnection();
        }
    }

    /**
     * 使用 URLConnection 打开连接
     */
    @Override
    public void openConnection2() {
        try {
            URL url = new URL(this.url);
            // connection is assigned before connect(), so if connect fails it stays set and
            // download still tries to read from it.
            connection = url.openConnection();
            connection.connect();

        } catch (MalformedURLException e) {
            if (listener != null) {
                listener.onError(String.format(Locale.getDefault(), "Error: %s", e.getMessage()));
            }

        } catch (IOException e) {
            if (listener != null) {
                listener.onError(String.format(Locale.getDefault(), "Error: %s", e.getMessage()));
            }

        } catch (Exception e) {
            if (listener != null) {
                listener.onError(String.format(Locale.getDefault(), "Error: %s", e.getMessage()));
            }
            e.printStackTrace();
        }

    }

    /**
     * 关闭连接
     */
    @Override
    public void closeConnection() {
        try {
            if (bufferedStream != null)
                bufferedStream.close();
        } catch (IOException ignore) {

        }

        try {
            if (connection != null) {
                // IOExceptions from closing are ignored so that both closes are attempted.
                if (connection.getInputStream() != null)
                    connection.getInputStream().close();
            }
        } catch (IOException ignore) {

        }
    }
}
