/*
 * Gson target for a backend error reply; it exposes data.details as the message the presenter
 * passes on.
 */
package com.renbevia.network.network.swarm.model;

public class BackendErrorModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String details;

        public String getDetails() {
            return details;
        }
    }
}
