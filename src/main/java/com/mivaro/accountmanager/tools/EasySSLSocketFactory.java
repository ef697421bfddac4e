/*
 * Builds TLS client sockets for Apache HttpClient from one SSLContext that is created on first
 * use. The hostname check runs each time before a socket is handed back, in both the connect path
 * and the layered path. A socket that fails the check is closed and its IOException is rethrown.
 */
package com.mivaro.accountmanager.tools;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Socket factory of the "https" scheme that SNHttpClientOperate registers: TLS sockets whose server
 * certificate chains are checked by EasyX509TrustManager against the default trust store.
 */
public class EasySSLSocketFactory implements LayeredSocketFactory {

	private static final X509HostnameVerifier HOSTNAME_VERIFIER = new BrowserCompatHostnameVerifier();

	private SSLContext sslContext = null;

	/**
	 * Closing on failure means no caller ever gets an open socket for the wrong host.
	 */
	private static void verifyHostname(SSLSocket sslSocket, String host) throws IOException {
		try {
			// Reading the socket's session makes the TLS handshake run here if it has not already
			// run, so handshake errors also come out of this call.
			HOSTNAME_VERIFIER.verify(host, sslSocket);
		} catch (IOException e) {
			sslSocket.close();
			throw e;
		}
	}

	private SSLContext getSSLContext() throws IOException {
		if (sslContext == null) {
			try {
				SSLContext context = SSLContext.getInstance("TLS");
				// With null key managers, no client certificate is offered; with a null
				// SecureRandom, the default source is used.
				context.init(null, new TrustManager[] { new EasyX509TrustManager(null) }, null);
				sslContext = context;
			} catch (Exception e) {
				// Only the message survives; the cause's type and stack are lost.
				throw new IOException(e.getMessage());
			}
		}
		return sslContext;
	}

	@Override
	public Socket createSocket() throws IOException {
		return getSSLContext().getSocketFactory().createSocket();
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
			HttpParams params) throws IOException {
		SSLSocket sslSocket = (SSLSocket) (sock != null ? sock : createSocket());
		if (localAddress != null || localPort > 0) {
			// A negative localPort becomes 0, an ephemeral port. For example, a null address with
			// port 8080 binds the wildcard address at 8080.
			sslSocket.bind(new InetSocketAddress(localAddress, Math.max(localPort, 0)));
		}
		sslSocket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		// The read timeout is set before verifyHostname, so the handshake it triggers is bounded
		// by it too.
		sslSocket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		verifyHostname(sslSocket, host);
		return sslSocket;
	}

	@Override
	public boolean isSecure(Socket sock) {
		return true;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// This wraps a socket that is already connected, such as a proxy tunnel; with autoClose,
		// closing the TLS socket closes that socket as well.
		SSLSocket sslSocket = (SSLSocket) getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose);
		verifyHostname(sslSocket, host);
		return sslSocket;
	}
}
