/*
 * startAndWait blocks until onStart releases the latch, and onMessage is synchronized, so requests
 * change the one in-memory user in turn; after sms_verify_by_username stores a six-digit code,
 * update_user must carry the password and that code, copies only fields the user already has, and
 * clears the code on success.
 */
package swarmstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stand-in for the Swarm backend, not the real one: a WebSocket server that keeps one user in
 * memory and answers get_user, sms_verify_by_username and update_user. It prints each SMS code
 * it makes, in place of an SMS gateway.
 */
public class SwarmStubServer extends WebSocketServer {
    private final JsonObject user = new JsonObject();
    private final JsonPrimitive password = new JsonPrimitive("secret");
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile String sentCode;

    public SwarmStubServer(int port) {
        super(new InetSocketAddress("localhost", port));
        setReuseAddr(true);
        user.addProperty("username", "player");
        user.addProperty("subscribed_to_email", true);
        user.addProperty("subscribed_to_sms", false);
    }

    public void startAndWait() throws InterruptedException {
        start();
        started.await();
    }

    public String getSentCode() {
        return sentCode;
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String message) {
        JsonObject request = JsonParser.parseString(message).getAsJsonObject();
        JsonObject params = request.getAsJsonObject("params");
        JsonObject answer = new JsonObject();
        answer.add("rid", request.get("rid"));
        answer.addProperty("code", 0);
        JsonObject data = new JsonObject();
        data.addProperty("result", 0);
        switch (request.get("command").getAsString()) {
            case "get_user":
                data = user.deepCopy();
                break;
            case "sms_verify_by_username":
                if (!user.get("username").equals(params.get("login"))) {
                    data = backendError("result_text", "User not found");
                    break;
                }
                sentCode = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
                System.out.println("SMS code for " + params.get("login") + ": " + sentCode);
                break;
            case "update_user":
                JsonObject userInfo = params.getAsJsonObject("user_info");
                if (!password.equals(userInfo.get("password"))) {
                    data = backendError("details", "Wrong password");
                } else if (sentCode != null && !new JsonPrimitive(sentCode).equals(userInfo.get("confirmation_code"))) {
                    data = backendError("details", "Wrong confirmation code");
                } else {
                    for (Map.Entry<String, JsonElement> field : userInfo.entrySet()) {
                        if (user.has(field.getKey())) {
                            user.add(field.getKey(), field.getValue());
                        }
                    }
                    sentCode = null;
                }
                break;
            default:
                answer.addProperty("code", 12);
                answer.addProperty("msg", "Unknown command");
        }
        answer.add("data", data);
        conn.send(answer.toString());
    }

    private static JsonObject backendError(String key, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("result", -1);
        data.addProperty(key, text);
        return data;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
