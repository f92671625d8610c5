/*
 * Outgoing request that Gson serializes as command, params and rid. params starts as an empty
 * object, and SwarmSocket sets rid just before sending.
 */
package com.renbevia.network.network.swarm.model.packet;

import com.google.gson.JsonObject;

public class RequestPacket {
    private final String command;
    private JsonObject params = new JsonObject();
    private String rid;

    public RequestPacket(String command) {
        this.command = command;
    }

    public void setParams(JsonObject params) {
        this.params = params;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
