// Stands in for the com.mdroid library (not served): what a list adapter tells StickyHeaderDecoration about its group headers.
package com.mdroid.lib.core.view.recyclerView.stickyHeader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    /** Rows with the same id share one header; -1 means the row has none. */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);

    /** Whether the row is left out of the headers. */
    boolean isSkip(int position);
}
