/*
 * Hostname verifier that hands each check to the platform's current default HttpsURLConnection
 * verifier.
 */
package app.download;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class DelegatingHostnameVerifier implements HostnameVerifier {
   public DelegatingHostnameVerifier() {
   }

   @Override
   public boolean verify(String host, SSLSession session) {
      // The default is looked up on every call, so a later change to it applies without rebuilding
      // this object.
      HostnameVerifier delegate = HttpsURLConnection.getDefaultHostnameVerifier();
      return delegate.verify(host, session);
   }
}
