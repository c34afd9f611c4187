package net.welnobex.ydbus.module.face.nfc;

import android.nfc.Tag;

/**
 * Callback that receives each NFC tag read.
 */
public interface NfcListener {
    public void doing(Tag tag);
}
