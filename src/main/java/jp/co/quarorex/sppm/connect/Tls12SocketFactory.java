/*
 * Wraps the socket factory of a given SSLContext so that every socket it creates allows only
 * TLSv1.2. Each createSocket overload delegates and then passes the result through enableTls12,
 * while cipher suite queries are forwarded unchanged.
 */
package jp.co.quarorex.sppm.connect;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

class Tls12SocketFactory extends SSLSocketFactory {
    private SSLSocketFactory _delegate;

    public Tls12SocketFactory(SSLContext context) {
        this._delegate = context.getSocketFactory();
    }

    /**
     * Sockets that are not SSLSocket instances are returned untouched. For SSL sockets the enabled
     * protocol list is replaced, not extended, so every other protocol version is turned off.
     */
    private Socket enableTls12(Socket sock) {
        if (sock instanceof SSLSocket) {
            ((SSLSocket) sock).setEnabledProtocols(new String[] { "TLSv1.2" });
        }

        return sock;
    }

    @Override
    public Socket createSocket() throws IOException {
        return enableTls12(_delegate.createSocket());
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return _delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return _delegate.getSupportedCipherSuites();
    }

    /**
     * The layered form wraps an existing socket, and the wrapper is also limited to TLSv1.2.
     */
    @Override
    public Socket createSocket(Socket sock, String host, int port, boolean autoClose) throws IOException {
        return enableTls12(_delegate.createSocket(sock, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls12(_delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls12(_delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(_delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls12(_delegate.createSocket(host, port, localAddress, localPort));
    }
}
