/*
 * Socket adapter factory for sockets whose classes come from the
 * com.google.android.gms.org.conscrypt. package.
 */
package net.selladex;

import javax.net.ssl.SSLSocket;

import r4.p_2;

public final class ConscryptSocketAdapter implements SocketAdapterFactory {
    @Override
    public final boolean matchesSocket(SSLSocket socket) {
        // Matches by passing the socket's class name and that package prefix to p_2.r0 with a
        // false flag.
        return p_2.r0(socket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
    }

    @Override
    public final SocketPlatform buildSocketAdapter(SSLSocket socket) throws NoSuchMethodException {
        Class clazz, cls;

        cls = socket.getClass();
        clazz = cls;

        // Walks up from the socket's own class to the first class whose simple name is
        // OpenSSLSocketImpl, which may be the socket class itself; reaching the top of the
        // hierarchy throws an AssertionError that names the original class.
        while (!cls.getSimpleName().equals("OpenSSLSocketImpl")) {
            cls = cls.getSuperclass();
            if (cls == null) {
                throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + clazz);
            }
        }
        return new ConscryptSocketPlatform(cls);
    }
}
