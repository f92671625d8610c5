/*
 * Reads assets/config.json into a shared JSONObject that other classes query by key. An unreadable
 * or malformed file fails with IllegalStateException. Before loading, the object is empty, so opt
 * lookups return their defaults. partnerConfigSmsRestrictions pulls a list of strings out of a
 * nested array.
 */
package com.renbevia.common.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtils {
    private static ConfigUtils instance;
    private JSONObject mainJson = new JSONObject();

    public static synchronized ConfigUtils getInstance() {
        if (instance == null) {
            instance = new ConfigUtils();
        }
        return instance;
    }

    public void loadConfig(Context context) {
        try (InputStream inputStream = context.getAssets().open("config.json")) {
            // The whole asset is read and decoded as UTF-8 before parsing.
            mainJson = new JSONObject(new String(inputStream.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("config.json is not readable", e);
        }
    }

    /**
     * Returns the live object, so callers that put keys into it, tests included, change what later
     * readers see.
     */
    public JSONObject getMainJson() {
        return mainJson;
    }

    public List<String> partnerConfigSmsRestrictions() {
        List<String> restrictions = new ArrayList<>();
        JSONObject partnerConfig = mainJson.optJSONObject("partnerConfig");
        // A missing partnerConfig or a missing array gives an empty list, not null.
        JSONArray smsRestrictions = partnerConfig == null ? null : partnerConfig.optJSONArray("smsRestrictions");
        for (int i = 0; smsRestrictions != null && i < smsRestrictions.length(); i++) {
            restrictions.add(smsRestrictions.optString(i));
        }
        return restrictions;
    }
}
