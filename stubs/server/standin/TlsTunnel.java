/*
 * Part of the stand-in for the SDK's servers: the HTTPS side. The JVM's https proxy properties
 * point here; each CONNECT is answered, its TLS ended with a certificate made in this run for the
 * host asked for (signed by a root this JVM is told to trust), and the plain requests inside are
 * relayed to the stand-in's HTTP server, which routes them by their Host header.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.SSLSocket;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

class TlsTunnel {
    private static HeldCertificate sRoot;
    private static File sTrustStore;

    private final ServerSocket mServerSocket;
    private final int mHttpPort;

    TlsTunnel(int httpPort) throws Exception {
        mHttpPort = httpPort;
        trustRoot();
        mServerSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "standin-tls");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return mServerSocket.getLocalPort();
    }

    void close() throws IOException {
        mServerSocket.close();
    }

    /** Makes the root once per JVM and has the JVM trust it. */
    private static synchronized void trustRoot() throws Exception {
        if (sRoot == null) {
            sRoot = new HeldCertificate.Builder().certificateAuthority(0).commonName("stand-in root").build();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("standin", sRoot.certificate());
            sTrustStore = File.createTempFile("standin-trust", ".p12");
            sTrustStore.deleteOnExit();
            try (OutputStream out = new FileOutputStream(sTrustStore)) {
                store.store(out, "standin".toCharArray());
            }
        }
        System.setProperty("javax.net.ssl.trustStore", sTrustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
    }

    private void acceptLoop() {
        while (!mServerSocket.isClosed()) {
            try {
                final Socket client = mServerSocket.accept();
                new Thread(() -> tunnel(client), "standin-tls-conn").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try {
            String head = readHead(client.getInputStream());
            String[] requestLine = head.split("\r\n")[0].split(" ");
            if (!"CONNECT".equals(requestLine[0])) {
                client.close();
                return;
            }
            String host = requestLine[1].split(":")[0];
            // A proxy that follows HTTP's CONNECT opens a plain byte tunnel to the named host and
            // port. This one instead answers at once, ends the TLS itself with a certificate it
            // makes for that host, and relays the decrypted requests to the local HTTP server. The
            // port asked for is dropped, so every https host and port lands on the same routes.
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            HeldCertificate serverCert = new HeldCertificate.Builder().commonName(host).addSubjectAlternativeName(host)
                    .signedBy(sRoot).build();
            HandshakeCertificates certs = new HandshakeCertificates.Builder().heldCertificate(serverCert).build();
            SSLSocket tls = (SSLSocket) certs.sslSocketFactory().createSocket(client, host, client.getPort(), true);
            tls.setUseClientMode(false);
            tls.startHandshake();
            Socket upstream = new Socket(InetAddress.getLoopbackAddress(), mHttpPort);
            pipe(tls.getInputStream(), upstream.getOutputStream(), upstream);
            pipe(upstream.getInputStream(), tls.getOutputStream(), tls);
        } catch (Exception e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // already gone
            }
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            byte[] bytes = head.toByteArray();
            int n = bytes.length;
            if (n >= 4 && bytes[n - 4] == '\r' && bytes[n - 3] == '\n' && bytes[n - 2] == '\r' && bytes[n - 1] == '\n') {
                break;
            }
        }
        return head.toString("US-ASCII");
    }

    private static void pipe(final InputStream in, final OutputStream out, final Socket closeAfter) {
        Thread thread = new Thread(() -> {
            byte[] buf = new byte[8192];
            try {
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    out.flush();
                }
            } catch (IOException ignored) {
                // the other side closed
            } finally {
                try {
                    closeAfter.shutdownOutput();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }, "standin-pipe");
        thread.setDaemon(true);
        thread.start();
    }
}
