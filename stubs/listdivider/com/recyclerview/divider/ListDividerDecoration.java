// Stand-in for com.recyclerview.divider.ListDividerDecoration (no library holds it): hands on to the flexible divider, a line of the given size and
// colour between list items.
package com.recyclerview.divider;

import android.content.Context;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class ListDividerDecoration {

    public static class Builder extends HorizontalDividerItemDecoration.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
