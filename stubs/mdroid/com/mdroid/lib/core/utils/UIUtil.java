// Stands in for the com.mdroid library (not served): a centred toolbar title and an input's clear button.
package com.mdroid.lib.core.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class UIUtil {
    private static final String TITLE_TAG = "center_title";

    /** Puts the title in the middle of the toolbar, in place of its own title, and returns its view. */
    public static TextView setCenterTitle(Toolbar toolbar, CharSequence title) {
        toolbar.setTitle("");
        TextView titleView = toolbar.findViewWithTag(TITLE_TAG);
        if (titleView == null) {
            titleView = new TextView(toolbar.getContext());
            titleView.setTag(TITLE_TAG);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setGravity(Gravity.CENTER);
            toolbar.addView(titleView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        titleView.setText(title);
        return titleView;
    }

    /** The delete view shows while the input has text, and a tap on it clears the input. */
    public static void bindDeleteButton(final TextView input, final View deleteView) {
        deleteView.setVisibility(TextUtils.isEmpty(input.getText()) ? View.GONE : View.VISIBLE);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                deleteView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input.setText("");
            }
        });
    }

    public static void setupDeleteView(TextView input, View deleteView) {
        bindDeleteButton(input, deleteView);
    }

    public static void renderEditText(TextView input, View deleteView) {
        bindDeleteButton(input, deleteView);
    }
}
