// Stand-in for DialogPlus's Holder (com.orhanobut:dialogplus): the content of a dialog.
package com.orhanobut.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface Holder {
    View getView(LayoutInflater inflater, ViewGroup parent);

    View getInflatedView();

    void setBackgroundResource(int colorResource);
}
