// Stand-in for DialogPlus's OnShowListener (com.orhanobut:dialogplus).
package com.orhanobut.dialogplus;

public interface OnShowListener {
    void onShow(DialogPlus dialog);
}
