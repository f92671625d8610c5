/*
 * Process-wide holder for the latest user JSON. The presenter stores the "get_user" reply here and
 * other code reads it. The setter keeps the given reference, so changes made to the object are
 * seen by every reader.
 */
package com.renbevia.common.registration.model;

import com.google.gson.JsonObject;

public class UserInformation {
    private static UserInformation instance;
    /**
     * Null until setUserInformationJson is first called.
     */
    private JsonObject userInformationJson;

    public static synchronized UserInformation getInstance() {
        if (instance == null) {
            instance = new UserInformation();
        }
        return instance;
    }

    public JsonObject getUserInformationJson() {
        return userInformationJson;
    }

    public void setUserInformationJson(JsonObject userInformationJson) {
        this.userInformationJson = userInformationJson;
    }
}
