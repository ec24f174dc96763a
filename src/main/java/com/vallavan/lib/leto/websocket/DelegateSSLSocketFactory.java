/*
 * Wraps another SSLSocketFactory. Cipher-suite queries are forwarded unchanged, and every
 * createSocket overload applies the stored TCP_NODELAY flag to the socket the wrapped factory
 * returns. The flag must be set before any socket is created. It defaults to false, so without
 * setTcpNoDelay each socket is explicitly left with Nagle's algorithm on.
 */
package com.vallavan.lib.leto.websocket;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocketFactory;

public class DelegateSSLSocketFactory extends SSLSocketFactory {
    private SSLSocketFactory _sf;
    private boolean _tcpNoDelay;
    /**
     * Copied by reflection from a field of this name on the wrapped factory. It stays null when
     * that class lacks the field or access fails, because every Throwable there is swallowed.
     */
    protected Object sslParameters;

    public DelegateSSLSocketFactory(SSLSocketFactory sf) {
        _sf = sf;
        try {
            // getDeclaredField searches only the concrete class of sf, not its superclasses.
            Field f = sf.getClass().getDeclaredField("sslParameters");
            if (f != null) {
                f.setAccessible(true);
                sslParameters = f.get(sf);
            }
        } catch (Throwable e) {

        }
    }

    public boolean isTcpNoDelay() {
        return _tcpNoDelay;
    }

    public void setTcpNoDelay(boolean value) {
        _tcpNoDelay = value;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return _sf.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return _sf.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket sock = _sf.createSocket(s, host, port, autoClose);
        // For this layered form the option is set on the SSL socket returned for the wrapped
        // socket s.
        sock.setTcpNoDelay(_tcpNoDelay);
        return sock;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        Socket sock = _sf.createSocket(host, port);
        sock.setTcpNoDelay(_tcpNoDelay);
        return sock;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        Socket sock = _sf.createSocket(host, port, localHost, localPort);
        sock.setTcpNoDelay(_tcpNoDelay);
        return sock;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket sock = _sf.createSocket(host, port);
        sock.setTcpNoDelay(_tcpNoDelay);
        return sock;
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        Socket sock = _sf.createSocket(address, port, localAddress, localPort);
        sock.setTcpNoDelay(_tcpNoDelay);
        return sock;
    }
}
