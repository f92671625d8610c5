/*
 * A vertical yes/no question: a label above a radio group that holds a Yes button and then a No
 * button. createView must run before any setter or getter, because it creates the child views they
 * use. The field counts as answered once either button is checked.
 */
package com.renbevia.common.profile.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbevia.common.R;

public class CheckBoxYesNoField extends LinearLayout {
    private TextView fieldTextView;
    private RadioButton radioButtonYes;
    private RadioButton radioButtonNo;

    public CheckBoxYesNoField(Context context) {
        super(context);
    }

    public void createView() {
        setOrientation(VERTICAL);
        fieldTextView = new TextView(getContext());
        radioButtonYes = new RadioButton(getContext());
        radioButtonYes.setText(R.string.yes);
        radioButtonNo = new RadioButton(getContext());
        radioButtonNo.setText(R.string.no);
        // Both buttons share one RadioGroup, so clicking one clears the other. The child order
        // matters: child 1 of this layout is the group, with Yes at index 0 and No at 1, and tests
        // find the buttons by these positions.
        RadioGroup radioGroup = new RadioGroup(getContext());
        radioGroup.addView(radioButtonYes);
        radioGroup.addView(radioButtonNo);
        addView(fieldTextView);
        addView(radioGroup);
    }

    public void setFieldText(String text) {
        fieldTextView.setText(text);
    }

    public void setRadioButtonYesChecked(boolean checked) {
        radioButtonYes.setChecked(checked);
    }

    public void setRadioButtonNoChecked(boolean checked) {
        radioButtonNo.setChecked(checked);
    }

    public boolean isValidField() {
        return radioButtonYes.isChecked() || radioButtonNo.isChecked();
    }

    /**
     * A false result means either No or nothing is checked; use isValidField to tell the two
     * apart.
     */
    public boolean getRadioButtonYesState() {
        return radioButtonYes.isChecked();
    }
}
