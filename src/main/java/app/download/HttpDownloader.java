/*
 * Blocking HTTP GET client. connect opens and configures the connection and sets connected, and
 * download then reads the whole response into memory while reporting progress from 0 to 100 to the
 * inherited listener. connect (or openConnection2) must run before download, because download does
 * nothing unless connected is set and it closes the stream and connection when it finishes. A 200
 * body is turned into result by the inherited cache converter and passed to onDownload. Other
 * codes send the body text to onError, and an optional speedListener receives the measured
 * throughput.
 */
package app.download;

import app.io.Logger2;
import app.serial.Downloader;

import metrics.SpeedListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public class HttpDownloader extends Downloader
{

    /**
     * Buffered input stream.
     */
    public BufferedInputStream inputStream = null;

    /**
     * HTTP request method.
     */
    public final String method = "GET";

    /**
     * HTTP connection.
     */
    public HttpURLConnection connection = null;

    /**
     * Successful connection flag.
     */
    public boolean connected = false;

    /**
     * HTTP headers.
     */
    public Map headers;

    /**
     * Whether HTTP redirects are followed.
     */
    public final boolean followRedirects = true;

    /**
     * maxAttempts bounds connect's retries after socket timeouts. attempts counts timeouts in the
     * current connect chain and is reset to 0 when connect returns.
     */
    public int maxAttempts = 1;
    public int attempts = 0;
    public int connectTimeout = 1000;
    public int readTimeout = 3000;


   public long startTime;


    /**
     * HTTP response code.
     */
    public int responseCode;
    public String contentType;
    public Object result;
    public SpeedListener speedListener;

    /**
     * Both are created lazily by connect on the first HTTPS connection and reused for later ones
     * unless they were set beforehand.
     */
    public TlsSocketFactory socketFactory;
    public DelegatingHostnameVerifier hostnameVerifier;

    /**
     * Constructor.
     */
    public HttpDownloader()
    {
        this("");
    }
    /**
     * Constructor.
     */
    public HttpDownloader(final String url)
    {
        super(url);
        headers = new HashMap();
    }

    /**
     * Downloads a file from an URL.
     */
    @Override
    public final void download()
    {
       // connected is only set by a connect call that did not throw, so without it nothing is read
       // and the listener is not called.
       if(connected) {
          try {
             startTime = System.currentTimeMillis();
             responseCode = connection.getResponseCode();
             // -1 means no valid HTTP status could be read, so that case skips reading and reports
             // a generic download failure.
             if(responseCode != -1){
                connection.getHeaderFields();

                // Redirect codes are reported to the listener and then return. The finally block
                // still closes the connection.
                if(responseCode == 302 || responseCode == 301 || responseCode == 307){
                   if (listener != null) {
                      listener.onError("Error: Redirect " + responseCode);
                   }
                   return;
                } else if(responseCode == 200){
                   inputStream = new BufferedInputStream(connection.getInputStream(), 8192);
                } else {
                   // Non-200 codes read the error body instead. An empty stream stands in when
                   // there is none, so the read loop below still runs and reaches end of stream.
                   inputStream = new BufferedInputStream(connection.getErrorStream() != null ? connection.getErrorStream() : new ByteArrayInputStream(new byte[0]), 8192);
                }

                connection.getResponseMessage();
                contentLength = connection.getContentLength();
                contentType = connection.getContentType();
                if(contentType != null) {
                   if (contentType.contains("charset")) {
                      Pattern enc = Pattern.compile("(.+);\\s*charset=(.+)");
                      Matcher m = enc.matcher(contentType);
                      if (m.find()) {
                         m.group(1);
                         m.group(2);
                      }
                   }
                }

                // Presizes the buffer to the declared length when the server sent one, and
                // otherwise starts small and grows.
                final ByteArrayOutputStream contentByteArrayOS = new ByteArrayOutputStream(contentLength > 0 ? contentLength : 32);

                /* read data buffer */
                final byte[] dataBuffer = new byte[1024];

                float progress = 15;

                int readBufferCount = 0;

                do
                {
                   readBufferCount = inputStream.read(dataBuffer, 0, dataBuffer.length);
                   if (readBufferCount > 0)
                   {
                      contentByteArrayOS.write(dataBuffer, 0, readBufferCount);
                   }

                   if (listener != null) {
                      // With a known length, 512 of 1024 bytes read gives 15 + 0.5 * 85 = 57.5.
                      if(contentLength > 0) {
                         // 15...100
                         progress = (float)contentByteArrayOS.size()/contentLength;
                         listener.onProgress(15 + progress * 85);
                      } else {
                         // With an unknown length, each step adds a tenth of the remaining
                         // distance to 100, scaled by 1024 over the bytes so far, so steps shrink
                         // as data grows. The first 1024 bytes from 15 give 15 + 1 * 8.5 = 23.5.
                         progress += dataBuffer.length / (float)contentByteArrayOS.size() * ((100 - progress) * 0.1f);
                         listener.onProgress(progress);
                      }
                   }
                   try {
                      // sleep(0) throws when the thread's interrupt flag is set, so an interrupt
                      // stops the read here. No result reaches the listener, but the finally block
                      // still closes the connection.
                      Thread.sleep(0);
                   } catch (InterruptedException e) {
                      e.printStackTrace();
                      return;
                   }
                } while (readBufferCount >= 0);
                long time = System.currentTimeMillis();
                float timeSum = (time -startTime)/1000f;
                // Computes kilobits per second: 256000 bytes in 2 s give 256000 * 8 / 2 / 1024 =
                // 1000.
                int kbs	= (int)(contentByteArrayOS.size()*8 / timeSum / 1024f);
                if(speedListener !=null ) speedListener.onSpeed( kbs);

                // From here on, contentLength holds the bytes actually read rather than the
                // declared header value.
                contentLength = contentByteArrayOS.size();
                if (listener != null) {
                   listener.onProgress(100);
                }
                // Without a cache converter, result is not assigned here, so onDownload receives
                // whatever result already held.
                if(cache != null) result = cache.content(contentByteArrayOS.toByteArray(), contentByteArrayOS.size());
                if (listener != null) {
                   if(responseCode == 200){
                      listener.onDownload(result);
                   } else {
                      // Error bodies are decoded as UTF-8 whatever charset the response declared.
                      listener.onError(contentByteArrayOS.toString("UTF-8"));
                   }
                }
             } else {
                if (listener != null) {
                   listener.onError("Error: Download failed");
                }
             }
          } catch (Exception e) {
             e.printStackTrace();
             if (listener != null) {
                listener.onError("Exception: " + e.getMessage());
             }
          } finally {
             closeConnection();
          }
       }
    }

    @Override
    public final void openConnection2() {
       connect( connectTimeout);
    }

    /**
     * Closes the stream and the connection.
     */
    @Override
    public final void closeConnection()
    {
        try
        {
            if (inputStream != null) {inputStream.close();}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Separate try blocks let the connection still be disconnected when closing the stream
        // fails.
        try
        {
            if (connection != null) {connection.disconnect();}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Connect to the url.
     * @param connectionTimeOut a timeout for the connection
     */
    public final void connect(final int connectionTimeOut)
    {
        final String requestVerb = this.method;
        try
        {
            if (listener != null)  {
               listener.onProgress(5);
            }

            connection = (HttpURLConnection) new URL(url).openConnection();
            if(connection instanceof HttpsURLConnection){
               if (hostnameVerifier == null  ) {
                  hostnameVerifier = new DelegatingHostnameVerifier();
               }

               ((HttpsURLConnection)connection).setHostnameVerifier(  hostnameVerifier);

               if (socketFactory == null) {
                  socketFactory = new TlsSocketFactory();
               }

               ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory );
            }

            if (requestVerb.compareToIgnoreCase("POST") == 0)
            {
                connection.setDoOutput(true);
            }
            connection.setRequestMethod(requestVerb);
            // Every entry in headers is sent as a request property. Keys and values must be
            // Strings, or the casts throw and the generic catch reports it.
            Iterator keys	= headers.keySet().iterator();
            String key;
            while(keys.hasNext()){
               connection.setRequestProperty( key = (String)keys.next(), (String)headers.get(key));
            }
            connection.setConnectTimeout(connectionTimeOut);
            connection.setReadTimeout(readTimeout);
            connection.setInstanceFollowRedirects(followRedirects);
            if (listener != null)  {
               listener.onProgress(10);
            }
            // connected becomes true only after connect() returns without throwing.
            connection.connect();

            connected = true;
            if (listener != null) {
               listener.onProgress(15);
            }
        } catch (java.net.SocketTimeoutException	e) {
           attempts++;
           Logger2.config.log("DownloaderHttp", String.format("init SocketTimeoutException url %s..., timeout connect %d, attempts use %d, attempts total %d",url.substring(0, Math.min( 80,  url.length() )), connectionTimeOut, attempts, maxAttempts));
           // Each retry adds 1000 ms to the timeout: maxAttempts 3 starting at 1000 ms tries 1000,
           // 2000 and 3000 ms before reporting the error. With the default of 1, the first timeout
           // is reported at once.
           if(attempts< maxAttempts ) {
              if (listener != null) {
                 // Progress drops back to 0 before the retry climbs to 5 again.
                 listener.onProgress(0);
              }
              connect(connectionTimeOut + 1000);
           } else {
              if (listener != null) {
                 listener.onError("Server not connected over timeout. Error: " + e.getMessage());
              }
           }
        } catch (java.net.MalformedURLException e) {
           if (listener != null) {
              listener.onError("Error: URL incorrect");
           }
           Logger2.config.log("DownloaderHttp", "init MalformedURLException " + e.getMessage());
        } catch (java.io.IOException e) {
           if (listener != null) {
              listener.onError("Server not connected. Error: "+e.getMessage());
           }
           Logger2.config.log("DownloaderHttp", "init IOException " + e.getMessage());
        } catch (Exception e) {
           if (listener != null) {
              listener.onError("Error: Server not responding");
           }
           Logger2.config.log("DownloaderHttp", "init Exception " + e.getMessage());
        } catch (Throwable e) {
           Logger2.config.log("DownloaderHttp", "init Throwable " + e.getMessage());
        }
        // Runs after success and after every handled failure, so the next connect call starts
        // counting timeouts from zero. Nested retries reset it too, but only after their own
        // attempt checks.
        attempts = 0;
    }
}
