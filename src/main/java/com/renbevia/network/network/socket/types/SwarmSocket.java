/*
 * One shared websocket client sends JSON request packets and routes each reply to the listener
 * registered for it. send gives each packet an increasing rid, queues its JSON and opens the
 * connection only when needed. Queued packets go out once the socket is open. Each reply is
 * matched by rid, sorted into transport error, backend error or success, and delivered on the main
 * thread. When the connection closes, every waiting listener gets an error, and setUrl resets the
 * client and all pending state.
 */
package com.renbevia.network.network.socket.types;

import android.os.Handler;
import android.os.Looper;

import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.network.network.swarm.model.packet.RequestPacket;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwarmSocket {
    private static SwarmSocket instance;

    private final Gson gson = new Gson();
    /**
     * Listeners keyed by rid string; an entry stays until its reply arrives, the connection closes
     * or the URL changes.
     */
    private final Map<String, OnEventListener> listeners = new HashMap<>();
    /**
     * Serialized packets not yet written; send adds to it, and flush or a close empties it.
     */
    private final List<String> pendingPackets = new ArrayList<>();
    private WebSocketClient client;
    private String url;
    /**
     * Request id counter; it is incremented before use, so the first request gets "1", and setUrl
     * does not reset it.
     */
    private int rid;

    public static synchronized SwarmSocket getInstance() {
        if (instance == null) {
            instance = new SwarmSocket();
        }
        return instance;
    }

    /**
     * Once client is cleared, a later close callback from the old connection is ignored by closed.
     */
    public synchronized void setUrl(String url) {
        this.url = url;
        if (client != null) {
            client.close();
        }
        client = null;
        listeners.clear();
        pendingPackets.clear();
    }

    public synchronized void send(RequestPacket packet, OnEventListener<ResponsePacket<JsonObject>, ?, ?> listener) {
        // For example, after two earlier requests rid becomes 3, and this packet and its listener
        // both use "3".
        packet.setRid(String.valueOf(++rid));
        listeners.put(String.valueOf(rid), listener);
        pendingPackets.add(gson.toJson(packet));
        // With no client, connect creates one and onOpen flushes the queue. Otherwise flush writes
        // at once if the socket is open; if not, the packet waits for onOpen.
        if (client == null) {
            connect();
        } else {
            flush(client);
        }
    }

    private void connect() {
        // These callbacks run on the library's own thread, so they go through synchronized methods
        // and post results to the main thread.
        client = new WebSocketClient(URI.create(url)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                flush(this);
            }

            @Override
            public void onMessage(String message) {
                receive(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                closed(this);
            }

            @Override
            public void onError(Exception exception) {
            }
        };
        // connect returns at once; the handshake happens in the background.
        client.connect();
    }

    private synchronized void flush(WebSocketClient socket) {
        // The identity check drops flushes from a client that has been replaced; the isOpen check
        // keeps packets queued until the handshake finishes.
        if (socket == client && socket.isOpen()) {
            pendingPackets.forEach(socket::send);
            pendingPackets.clear();
        }
    }

    private synchronized void closed(WebSocketClient socket) {
        // Events from a client that setUrl replaced are ignored.
        if (socket != client) {
            return;
        }
        client = null;
        pendingPackets.clear();
        // Every waiting request fails with this one message, which names the URL in use.
        DefaultErrorPacket errorPacket = new DefaultErrorPacket("Could not connect to " + url);
        for (OnEventListener listener : listeners.values()) {
            post(() -> listener.onSwarmError(errorPacket));
        }
        listeners.clear();
    }

    @SuppressWarnings("unchecked")
    private void receive(String message) {
        // Each message is expected to be a JSON object with "rid" and "code" fields.
        JsonObject answer = JsonParser.parseString(message).getAsJsonObject();
        OnEventListener listener;
        synchronized (this) {
            // Removing the entry instead of reading it means each listener gets at most one reply;
            // a reply with an unknown rid is dropped.
            listener = listeners.remove(answer.get("rid").getAsString());
        }
        if (listener == null) {
            return;
        }
        JsonObject data = answer.getAsJsonObject("data");
        // Sorting order: a nonzero "code" is a transport error; code 0 with a nonzero data.result
        // is a backend error; everything else is success. For example,
        // {"code":0,"data":{"result":12}} goes to onBackendError.
        if (answer.get("code").getAsInt() != 0) {
            post(() -> listener.onSwarmError(gson.fromJson(answer, DefaultErrorPacket.class)));
        } else if (data != null && data.has("result") && data.get("result").getAsInt() != 0) {
            // The backend error class comes from the listener's third generic type argument. This
            // requires a listener class that implements OnEventListener directly with concrete
            // type arguments, as the presenter's anonymous class does.
            Type errorType = ((ParameterizedType) listener.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[2];
            post(() -> listener.onBackendError(gson.fromJson(answer, errorType)));
        } else {
            // Success payloads are parsed as ResponsePacket<JsonObject> whatever the listener
            // declares.
            Type packetType = TypeToken.getParameterized(ResponsePacket.class, JsonObject.class).getType();
            post(() -> listener.publishEvent(gson.fromJson(answer, packetType)));
        }
    }

    private void post(Runnable runnable) {
        // Posting to the main looper lets listeners update views.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
