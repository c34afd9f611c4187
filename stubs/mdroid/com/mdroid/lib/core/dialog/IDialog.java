// Stands in for the com.mdroid library (not served): the click callback of the library's dialogs' buttons.
package com.mdroid.lib.core.dialog;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

public interface IDialog {
    interface OnClickListener {
        void onClick(DialogPlus dialog, View view);
    }
}
