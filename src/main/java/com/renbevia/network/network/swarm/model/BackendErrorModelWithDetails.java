/*
 * Backend error shape whose message is read from data.result_text; the annotation maps that JSON
 * key onto the field.
 */
package com.renbevia.network.network.swarm.model;

import com.google.gson.annotations.SerializedName;

public class BackendErrorModelWithDetails {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("result_text")
        private String resultText;

        public String getResultText() {
            return resultText;
        }
    }
}
