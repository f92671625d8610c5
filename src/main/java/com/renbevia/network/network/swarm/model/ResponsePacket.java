/*
 * Gson shape of a reply: status code, echoed rid and a typed data payload.
 */
package com.renbevia.network.network.swarm.model;

public class ResponsePacket<T> {
    private int code;
    private String rid;
    private T data;

    public T getData() {
        return data;
    }
}
