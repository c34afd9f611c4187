// Stand-in for DialogPlus's OnBackPressListener (com.orhanobut:dialogplus).
package com.orhanobut.dialogplus;

public interface OnBackPressListener {
    void onBackPressed(DialogPlus dialog);
}
