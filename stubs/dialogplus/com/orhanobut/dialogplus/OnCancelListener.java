// Stand-in for DialogPlus's OnCancelListener (com.orhanobut:dialogplus).
package com.orhanobut.dialogplus;

public interface OnCancelListener {
    void onCancel(DialogPlus dialog);
}
