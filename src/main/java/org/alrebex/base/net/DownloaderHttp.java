/*
 * Opens an HTTP or HTTPS connection to the superclass's url and reads the whole response body into
 * memory. The bytes go to the subclass's content method, which builds the result object. Calls
 * must go in the order init, download, release: init connects, download reads only after a 200
 * response, and release closes the stream and disconnects. Progress, the result and errors all go
 * to the inherited onDownloadListener, which may be null.
 */
package org.alrebex.base.net;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.alrebex.base.io.Downloader;

public abstract class DownloaderHttp<T> extends Downloader<T> {

  private BufferedInputStream buffIS = null;

  private HttpURLConnection connection = null;

  public DownloaderHttp(String url) {
    super(url);
  }

  @Override
  public void init() {

    try {

      URL urlC = new URL(url);
      connection = (HttpURLConnection) urlC.openConnection();

      if (connection instanceof HttpsURLConnection) {
        ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
          @Override
          public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
          }
        });
      }

      connection.setDoInput(true);
      connection.setRequestProperty("Connection", "Keep-Alive");
      connection.connect();

    } catch (MalformedURLException e) {
      if (onDownloadListener != null) {
        onDownloadListener.onError("Error: URL incorrect");
      }
    } catch (IOException e) {
      // Clearing the connection makes download return at once, because this error has already been
      // reported here.
      connection = null;
      if (onDownloadListener != null) {
        onDownloadListener.onError("Error: Server not responding");
      }
    } catch (Exception e) {
      connection = null;
      if (onDownloadListener != null) {
        onDownloadListener.onError("Error: Server not responding");
      }
      e.printStackTrace();
    }
  }

  @Override
  public void download() {
    // init has already reported a connection that failed.
    if (connection == null) {
      return;
    }

    try {
      if (connection.getResponseCode() == 200) {

        contentLength = connection.getContentLength();
        // A negative length means the server gave none, and the read loop needs a known total; the
        // throw lands in the catch below as a failed download.
        if (contentLength < 0) {
          throw new IOException("Unknown content length");
        }
        // at least one byte per read, otherwise small contents never finish
        int buffLength = Math.min(Math.max(contentLength / 10, 1), 8192);

        buffIS = new BufferedInputStream(connection.getInputStream(), 8192);

        ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(contentLength, 8192));
        byte[] chunk = new byte[buffLength];

        int offset = 0;
        int restLength = 0;
        do {

          buffIS.available();

          // The read never asks for more than remains: with contentLength 25 and buffLength 2, the
          // thirteenth read asks for 1 byte.
          restLength = contentLength - offset > buffLength ? buffLength : contentLength - offset;

          int read = buffIS.read(chunk, 0, restLength);
          // A stream that ends early returns -1, which must not be added to offset; the throw
          // lands in the catch below.
          if (read < 0) {
            throw new IOException("Unexpected end of stream");
          }
          received.write(chunk, 0, read);
          offset += read;

          if (onDownloadListener != null) {
            onDownloadListener.onProgress((float) offset / contentLength * 100f);
          }

          try {
            // Pauses about a millisecond between reads.
            Thread.sleep(1);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        } while (offset < contentLength);

        byte[] buff = received.toByteArray();

        // Set only after every byte has arrived, before the listener sees the content.
        isDownload = true;

        if (onDownloadListener != null) {
          onDownloadListener.onDownload(content(buff, contentLength));
        }


      } else {
        onDownloadListener.onError("Error: Download failed");
      }
    } catch (Exception e) {
      if (onDownloadListener != null) {
        onDownloadListener.onError("Error: Download failed");
      }
    }
  }

  @Override
  public void release() {
    if (buffIS != null) {
      try {
        buffIS.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (connection != null) {
      connection.disconnect();
    }
  }
}
