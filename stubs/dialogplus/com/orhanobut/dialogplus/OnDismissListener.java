// Stand-in for DialogPlus's OnDismissListener (com.orhanobut:dialogplus).
package com.orhanobut.dialogplus;

public interface OnDismissListener {
    void onDismiss(DialogPlus dialog);
}
