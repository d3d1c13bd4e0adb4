/*
 * Opens a Socket.IO client connection to a given URL, registers the customer id with the server
 * once connected, and passes incoming chat events on to a SocketListener. startSocket builds the
 * connection options, creates the socket and attaches handlers for connection status and message
 * events, then starts connecting and returns the socket. If setup fails it prints the stack trace
 * and returns null. The callback fields hold the handlers from the latest startSocket call, and
 * each new call replaces them.
 */
package com.socket;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

public class SocketLibrary {

    private Emitter.Listener connectedCallback;
    private Emitter.Listener disconnetedCallback;
    private Emitter.Listener errorCallback;
    private Emitter.Listener systemCallback;
    private Emitter.Listener privateChatCallback;
    private Emitter.Listener groupChatCallback;

    /**
     * The socket is returned right after connect() is called, and that call is asynchronous, so it
     * may not be connected yet. Work that needs the link should wait for the connect event.
     */
    public Socket startSocket(String webUrl, final String custId, final SocketListener listener) {
        try {
            final IO.Options opts = new IO.Options();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // null trust managers: use the platform's default certificate validation
            sslContext.init(null, null, new SecureRandom());

            // This is a static, process-wide default, so it also applies to sockets created later
            // by other code, not only to this one.
            IO.setDefaultSSLContext(sslContext);

            String https = "https://";
            if (webUrl.startsWith(https)) {
                System.out.println(">>>>>>>>>> secured <<<<<<<<");
                opts.secure = true;
                opts.sslContext = sslContext;
                opts.port = 443;
                opts.forceNew = true;
                opts.multiplex = false;
            }

            // Reconnection is on for every URL, and each reconnect fires connect again, which
            // sends "new user" once more.
            opts.reconnection = true;

            final Socket mSocket = IO.socket(webUrl, opts);
            connectedCallback = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    System.out.println("socket >>>>>>>>>> " + mSocket);
                    // Announces the customer id to the server. The ack only logs whatever the
                    // server sends back.
                    mSocket.emit("new user", custId, new Ack() {
                        @Override
                        public void call(Object... args) {
                            System.out.println("new user :" + Arrays.toString(args));
                        }
                    });
                }
            };

            disconnetedCallback = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    System.out.println("disconnected");
                }
            };

            errorCallback = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    System.out.println("error :" + Arrays.toString(args));

                }
            };

            systemCallback = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // The first argument must be a JSONObject. Any other type throws
                    // ClassCastException, and an event with no arguments throws
                    // ArrayIndexOutOfBoundsException.
                    JSONObject object = (JSONObject) args[0];
                    System.out.println("system :" + object.toString());
                    // The listener gets the event name "private", which keeps it apart from
                    // "private-chat".
                    listener.onReceive("private", object);
                }
            };

            privateChatCallback = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    JSONObject object = (JSONObject) args[0];
                    System.out.println("private chat :" + object.toString());
                    listener.onReceive("private-chat", object);
                }
            };

            groupChatCallback = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    JSONObject object = (JSONObject) args[0];
                    System.out.println("group chat :" + object.toString());
                    listener.onReceive("group-chat", object);
                }
            };



            // Handlers are attached before connect() so that the first connect event is not
            // missed.
            mSocket.on("connect", connectedCallback).on("disconnect", disconnetedCallback).on("error", errorCallback).on("private", systemCallback).on("private-chat", privateChatCallback).on("group-chat", groupChatCallback);

            mSocket.connect();

            return mSocket;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class RelaxedHostNameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }



}
