/*
 * Builds a notification-settings form from a JSON page description and submits the user's choices.
 * buildPage fills the main container in two passes. For each entry under "groups", it builds the
 * entries of "group_items", separates them with 1dp dividers and wraps them in a titled GroupItem.
 * It then appends each entry under "items" directly. The confirm button starts the loader, hides
 * the keyboard and calls getFieldValues. That method walks the same JSON, finds each built view by
 * its tag, and collects yes/no states and text values under their "id". It adds an optional
 * confirmation code and sends everything as "user_info" in a NotificationSettingsPacket. Outcomes
 * are reported through SwarmSocketListener.
 */
package com.renbevia.common.profile.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.renbevia.common.R;
import com.renbevia.common.cashier.interfaces.LoaderStartStopListener;
import com.renbevia.common.profile.activities.PrivacyPolicyActivity;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.registration.listener.SystemHideListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.view.viewBuilder.CustomEditText;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.ViewUtils;
import com.renbevia.common.utils.swarmPacket.NotificationSettingsPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsSettingsPage extends BasePage {

    private LinearLayout mainContainer;
    /**
     * The page description kept by buildPage. getFieldValues walks the same groups and items
     * later, so it finds exactly the views that were built.
     */
    private JSONObject jsonObject;
    private final SwarmSocketListener swarmSocketListener;
    private final SystemHideListener systemHideListener;
    private final LoaderStartStopListener loaderStartStopListener;

    /**
     * swarmSocketListener is null-checked before each use, but loaderStartStopListener is called
     * without a check in the confirm handler.
     */
    public NotificationsSettingsPage(OnItemClickListener onItemClickListener, SwarmSocketListener swarmSocketListener, SystemHideListener systemHideListener, LoaderStartStopListener loaderStartStopListener) {
        super(onItemClickListener);
        this.swarmSocketListener = swarmSocketListener;
        this.systemHideListener = systemHideListener;
        this.loaderStartStopListener = loaderStartStopListener;
    }

    @Override
    public NotificationsSettingsPage buildPage(Context context, JSONObject jsonPage) {
        // With no user info loaded, nothing is built and null is returned, because the check-box
        // states are read from that JSON.
        if (UserInformation.getInstance().getUserInformationJson() == null) {
            return null;
        }
        // The context is cast to Activity, so it must be one, and its current layout must contain
        // main_container, confirm_button and, on submit, the verification views.
        mainContainer = ((Activity) context).findViewById(R.id.main_container);
        this.jsonObject = jsonPage;

        Button confirmButton = ((Activity) context).findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(
                v -> {
                    loaderStartStopListener.startLoader();
                    // The keyboard is hidden only when some view has focus, using that view's
                    // window token.
                    if (((Activity) context).getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
                    }
                    getFieldValues(context);
                });

        // "groups" and "items" are read with optJSONArray and then used without a null check, so
        // the page JSON must contain both arrays.
        JSONArray groupListJsonArray = jsonPage.optJSONArray("groups");
        for (int i = 0; i < groupListJsonArray.length(); i++) {
            JSONObject groupJsonObject = null;
            try {
                groupJsonObject = (JSONObject) groupListJsonArray.get(i);
            } catch (JSONException e) {
                e.getMessage();
            }
            // An entry that can't be read stays null and is skipped, as is a group without
            // "group_items".
            if (groupJsonObject == null) {
                continue;
            }
            JSONArray groupItemsJsonArray = groupJsonObject.optJSONArray("group_items");
            if (groupItemsJsonArray == null) {
                continue;
            }

            List<View> childViewList = new ArrayList<>();
            JSONObject viewJsonObject;
            for (int j = 0; j < groupItemsJsonArray.length(); j++) {
                viewJsonObject = null;
                try {
                    viewJsonObject = (JSONObject) groupItemsJsonArray.get(j);
                } catch (JSONException e) {
                    e.getMessage();
                }
                if (viewJsonObject == null) {
                    continue;
                }
                // Group entries are built with isGroupItem set to true, and entries under "items"
                // with false.
                View itemView = initViewByType(context, viewJsonObject, true);
                childViewList.add(itemView);

                // A divider follows every entry except the last index. Three items give item,
                // divider, item, divider, item.
                if (j != groupItemsJsonArray.length() - 1) {
                    View divider = new View(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            ViewUtils.dpToPx(context, 1));
                    divider.setLayoutParams(layoutParams);
                    divider.setBackgroundColor(ContextCompat.getColor(context, R.color.actionbar_background_color));
                    childViewList.add(divider);
                }
            }
            // The group "title" is treated as a string resource name in the app package, so it
            // must name an existing string. getIdentifier returns 0 for an unknown name, and
            // getString then throws.
            String groupTitle = context.getString(context.getResources().getIdentifier(
                    groupJsonObject.optString("title", ""), "string", context.getPackageName()));
            GroupItem groupItem = new GroupItem(context, childViewList, groupTitle);
            groupItem.createView();
            mainContainer.addView(groupItem);
        }

        JSONArray jsonArray = jsonPage.optJSONArray("items");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = (JSONObject) jsonArray.get(i);
            } catch (JSONException e) {
                e.getMessage();
            }
            if (jsonObject == null) {
                continue;
            }
            View view = initViewByType(context, jsonObject, false);
            // The privacy-policy item opens PrivacyPolicyActivity when clicked. The
            // current-password item, unless its type is edit_text_pin, has its CustomEditText
            // (found by tag) wired to systemHideListener.
            if (jsonObject.optString("tag").equals("notifications_settings_privacy_policy")) {
                view.setOnClickListener(v -> context.startActivity(new Intent(context, PrivacyPolicyActivity.class)));
            } else {
                if (jsonObject.optString("tag").equals("notifications_settings_current_password") && !jsonObject.optString("type", "").equals("edit_text_pin")) {
                    ((CustomEditText) view.findViewWithTag(jsonObject.optString("tag"))).setSystemHideListener(systemHideListener);
                }
            }
            mainContainer.addView(view);
        }
        return this;
    }

    /**
     * Gathers all field values into one JsonObject keyed by each entry's "id", then passes it to
     * updateUserInformation. An empty text field stops the whole submission early.
     */
    private void getFieldValues(Context context) {
        JsonObject userFieldValues = new JsonObject();

        JSONArray groupListJsonArray = jsonObject.optJSONArray("groups");
        for (int i = 0; i < groupListJsonArray.length(); i++) {
            JSONObject groupJsonObject = null;
            try {
                groupJsonObject = (JSONObject) groupListJsonArray.get(i);
            } catch (JSONException e) {
                e.getMessage();
            }
            if (groupJsonObject == null) {
                continue;
            }
            JSONArray groupItemsJsonArray = groupJsonObject.optJSONArray("group_items");
            if (groupItemsJsonArray == null) {
                continue;
            }
            JSONObject viewJsonObject;
            for (int j = 0; j < groupItemsJsonArray.length(); j++) {
                viewJsonObject = null;
                try {
                    viewJsonObject = (JSONObject) groupItemsJsonArray.get(j);
                } catch (JSONException e) {
                    e.getMessage();
                }
                if (viewJsonObject == null) {
                    continue;
                }
                try {
                    // Every group entry is assumed to be a CheckBoxYesNoField found by its "tag",
                    // and it needs both "tag" and "id". A missing key throws JSONException, which
                    // is printed, and only that entry is skipped.
                    CheckBoxYesNoField checkBoxYesNoField = mainContainer.findViewWithTag(viewJsonObject.getString("tag"));
                    // An invalid checkbox is left out. The rest are still collected.
                    if (!checkBoxYesNoField.isValidField()) {
                        continue;
                    }
                    // Stores the yes state. For example, an entry {"id":"sms","tag":"t"} with yes
                    // checked adds "sms": true.
                    userFieldValues.addProperty(viewJsonObject.getString("id"), checkBoxYesNoField.getRadioButtonYesState());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        JSONArray jsonArray = jsonObject.optJSONArray("items");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject viewJsonObject = null;
            try {
                viewJsonObject = (JSONObject) jsonArray.get(i);
            } catch (JSONException e) {
                e.getMessage();
            }
            try {
                // Entries without an "id", such as a privacy-policy link, are skipped. Every other
                // entry must be an EditText found by its tag.
                if (viewJsonObject == null || TextUtils.isEmpty(viewJsonObject.optString("id", ""))) {
                    continue;
                }
                EditText editText = mainContainer.findViewWithTag(viewJsonObject.getString("tag"));
                // An empty field aborts the submission. The message says PIN or password depending
                // on the "havePinOption" config flag, it is reported through swarmBackendError,
                // and the method returns without sending anything.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    if (swarmSocketListener != null) {
                        String msg = ConfigUtils.getInstance().getMainJson().optBoolean("havePinOption", false) ? mainContainer.getContext().getString(R.string.enter_current_pin_key) :
                                mainContainer.getContext().getString(R.string.enter_current_password_key);
                        swarmSocketListener.swarmBackendError(msg);
                    }
                    return;
                }
                userFieldValues.addProperty(viewJsonObject.getString("id"), editText.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The code is added only when the verification layout is visible and the field is not
        // empty. The value is trimmed, but the emptiness check is not, so a field holding only
        // spaces adds an empty "confirmation_code".
        View verificationCodeLayout = ((Activity) context).findViewById(R.id.lay_verification);
        if (verificationCodeLayout.getVisibility() == View.VISIBLE) {
            EditText verificationCodeEditText = ((Activity) context).findViewById(R.id.verificationCodeEditText);
            if (!TextUtils.isEmpty(verificationCodeEditText.getText().toString())) {
                userFieldValues.addProperty("confirmation_code", verificationCodeEditText.getText().toString().trim());
            }
        }
        updateUserInformation(userFieldValues);
    }

    /**
     * Sends {"user_info": {...}}. Success calls swarmSuccess. A swarm error passes its message and
     * a backend error passes its details text, both through swarmBackendError.
     */
    private void updateUserInformation(JsonObject userFieldValues) {
        JsonObject params = new JsonObject();
        params.add("user_info", userFieldValues);

        NotificationSettingsPacket notificationSettingsPacket = new NotificationSettingsPacket();
        notificationSettingsPacket.setParams(params);

        SwarmSocket.getInstance().send(notificationSettingsPacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> responsePacket) {
                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmSuccess();
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmBackendError(defaultErrorPacket.getMessage());
                }
            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmBackendError(backendErrorModel.getData().getDetails());
                }
            }
        });
    }

    @Override
    protected View initViewByType(Context context, JSONObject jsonObject, boolean isGroupItem) {
        // Only "check_box_yes_no" is handled here. Every other type, including a missing one
        // (which defaults to "text_view"), is built by BasePage.
        switch (jsonObject.optString("type", "text_view")) {
            case "check_box_yes_no": {
                CheckBoxYesNoField checkBoxYesNoField = new CheckBoxYesNoField(context);
                checkBoxYesNoField.createView();
                // The "title" is resolved as a string resource name, as for group titles.
                checkBoxYesNoField.setFieldText(context.getString(context.getResources().getIdentifier(
                        jsonObject.optString("title", ""), "string", context.getPackageName())));
                // The tag is how getFieldValues finds this field again on submit.
                checkBoxYesNoField.setTag(jsonObject.optString("tag", ""));
                try {
                    // Starting state comes from the user info entry named by "id", with exactly
                    // one of yes or no checked. If "id" or its entry is absent, the field keeps
                    // its defaults.
                    JsonElement userValue = UserInformation.getInstance().getUserInformationJson().get(jsonObject.getString("id"));
                    if (userValue != null) {
                        // Gson's getAsBoolean turns the stored value into the yes state, and the
                        // no button is set to its opposite.
                        boolean isCurrentCheckBoxEnabled = userValue.getAsBoolean();
                        checkBoxYesNoField.setRadioButtonYesChecked(isCurrentCheckBoxEnabled);
                        checkBoxYesNoField.setRadioButtonNoChecked(!isCurrentCheckBoxEnabled);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return checkBoxYesNoField;
            }
            default:
                return super.initViewByType(context, jsonObject, isGroupItem);

        }
    }
}
