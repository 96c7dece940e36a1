/*
 * SSLSocketFactory that forwards every call unchanged to a delegate chosen once in the
 * constructor. The branch comes from k_2.a(1). For 0 and 1 the delegate comes from the shared
 * AppServices.fallbackInstance: its secondary field directly, or the socket factory of the
 * SSLContext in its primary field. For 2 a fresh context comes from AppServices.createTlsContext.
 * Each branch first creates the shared instance with argument 26 if none exists yet.
 */
package app.download;

import androidx.fragment.app.k_2;

import app.core.AppServices;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {

   /**
    * Assigned only in the constructor, and every override below reads it and adds nothing of its
    * own.
    */
   public SSLSocketFactory delegate;

   public TlsSocketFactory() {
      switch(k_2.a(1)){
         case 0:{
            if (AppServices.fallbackInstance == null) {
               AppServices.fallbackInstance = new AppServices(26);
            }
            this.delegate = (SSLSocketFactory) AppServices.fallbackInstance.secondary;
            break;
         }
         case 1:{
            if (AppServices.fallbackInstance == null) {
               AppServices.fallbackInstance = new AppServices(26);
            }
            this.delegate = ((SSLContext) AppServices.fallbackInstance.primary).getSocketFactory();
            break;
         }
         // This is the last case, so no break is needed.
         case 2:{
            if (AppServices.fallbackInstance == null) {
               AppServices.fallbackInstance = new AppServices(26);
            }
            // This branch builds a new context for each factory instead of reusing one held by the
            // shared instance.
            SSLContext sslContext = AppServices.createTlsContext();
            this.delegate = sslContext.getSocketFactory();
         }
      }
   }



   @Override
   public String[] getDefaultCipherSuites() {
      return delegate.getDefaultCipherSuites();
   }

   @Override
   public String[] getSupportedCipherSuites() {
      return delegate.getSupportedCipherSuites();
   }

   @Override
   public Socket createSocket(Socket s, String host, int port,
                              boolean autoClose) throws IOException {
      return delegate.createSocket(s, host, port, autoClose);
   }

   @Override
   public Socket createSocket(String host, int port) throws IOException {
      return delegate.createSocket(host, port);
   }

   @Override
   public Socket createSocket(String host, int port, InetAddress localHost,
                              int localPort) throws IOException {
      return delegate.createSocket(host, port, localHost, localPort);
   }

   @Override
   public Socket createSocket(InetAddress host, int port) throws IOException {
      return delegate.createSocket(host, port);
   }

   @Override
   public Socket createSocket(InetAddress address, int port,
                              InetAddress localAddress, int localPort) throws IOException {
      return delegate.createSocket(address, port, localAddress, localPort);
   }

   @Override
   public Socket createSocket() throws IOException {
      return delegate.createSocket();
   }

}
