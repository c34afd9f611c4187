// Stand-in for DialogPlus's OnClickListener (com.orhanobut:dialogplus).
package com.orhanobut.dialogplus;

import android.view.View;

public interface OnClickListener {
    void onClick(DialogPlus dialog, View view);
}
