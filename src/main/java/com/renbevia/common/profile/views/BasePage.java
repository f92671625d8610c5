/*
 * Base for config-driven pages. Each subclass turns a JSON page description into views, and
 * initViewByType maps one JSON item to a widget. An item's "title" names a string resource, "type"
 * picks the widget, "tag" marks the view for later lookup, and an optional "url" makes a text item
 * clickable.
 */
package com.renbevia.common.profile.views;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.registration.view.viewBuilder.CustomEditText;

import org.json.JSONObject;

public abstract class BasePage {
    protected final OnItemClickListener onItemClickListener;

    public BasePage(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public abstract BasePage buildPage(Context context, JSONObject jsonPage);

    protected View initViewByType(Context context, JSONObject jsonObject, boolean isGroupItem) {
        // The title is looked up by name among the app package's string resources; getIdentifier
        // returns 0 when no resource has that name.
        int titleId = context.getResources().getIdentifier(jsonObject.optString("title", ""), "string", context.getPackageName());
        // A missing type falls back to "text_view", and any unknown type also takes the default
        // branch.
        switch (jsonObject.optString("type", "text_view")) {
            case "edit_text_password":
            case "edit_text_pin": {
                boolean pin = jsonObject.optString("type").equals("edit_text_pin");
                // PIN fields get a plain EditText and passwords a CustomEditText, which can report
                // that the keyboard was dismissed with the back key.
                EditText editText = pin ? new EditText(context) : new CustomEditText(context);
                editText.setTag(jsonObject.optString("tag"));
                editText.setHint(titleId);
                // For example, "edit_text_pin" gives a masked numeric input and
                // "edit_text_password" a masked text input.
                editText.setInputType(pin ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                return editText;
            }
            default: {
                TextView textView = new TextView(context);
                textView.setTag(jsonObject.optString("tag"));
                textView.setText(titleId);
                String url = jsonObject.optString("url");
                // optString returns "" for a missing key, so items without a url are not
                // clickable.
                if (!url.isEmpty()) {
                    textView.setOnClickListener(v -> onItemClickListener.onItemClick(url));
                }
                return textView;
            }
        }
    }
}
