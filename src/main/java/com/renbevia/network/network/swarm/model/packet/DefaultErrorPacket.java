/*
 * Transport error with a message; Gson fills msg from the reply's "msg" key.
 */
package com.renbevia.network.network.swarm.model.packet;

public class DefaultErrorPacket {
    private String msg;

    public DefaultErrorPacket(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return msg;
    }
}
