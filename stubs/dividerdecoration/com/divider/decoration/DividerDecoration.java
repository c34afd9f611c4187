// Stand-in for com.divider.decoration.DividerDecoration (no library holds it): hands on to the flexible divider, a line of the given size and
// colour between list items.
package com.divider.decoration;

import android.content.Context;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class DividerDecoration {

    public static class Builder extends HorizontalDividerItemDecoration.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
