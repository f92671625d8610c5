/*
 * Titled vertical container that shows a heading followed by the given views in list order.
 * createView should run only once, because adding a view that already has a parent throws
 * IllegalStateException.
 */
package com.renbevia.common.profile.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class GroupItem extends LinearLayout {
    private final List<View> views;
    private final String title;

    public GroupItem(Context context, List<View> views, String title) {
        super(context);
        this.views = views;
        this.title = title;
    }

    public void createView() {
        setOrientation(VERTICAL);
        TextView titleTextView = new TextView(getContext());
        titleTextView.setText(title);
        addView(titleTextView);
        for (View view : views) {
            addView(view);
        }
    }
}
