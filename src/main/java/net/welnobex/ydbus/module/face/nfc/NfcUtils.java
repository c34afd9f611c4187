package net.welnobex.ydbus.module.face.nfc;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

/**
 * Reads NFC/IC cards in reader mode while the activity is in front and hands each tag to the
 * listener on the main thread.
 */
public class NfcUtils {
    private static final NfcUtils INSTANCE = new NfcUtils();
    private NfcAdapter mNfcAdapter;
    private NfcListener mNfcListener;

    public static NfcUtils getInstance() {
        return INSTANCE;
    }

    public void setNfcListener(NfcListener listener) {
        mNfcListener = listener;
    }

    public void onStartNfcAdapter(Activity activity) {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(activity);
    }

    public void onResumeNfcAdapter(final Activity activity) {
        if (mNfcAdapter == null) {
            return;
        }
        mNfcAdapter.enableReaderMode(activity, new NfcAdapter.ReaderCallback() {
            @Override
            public void onTagDiscovered(final Tag tag) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mNfcListener != null) {
                            mNfcListener.doing(tag);
                        }
                    }
                });
            }
        }, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NFC_F
                | NfcAdapter.FLAG_READER_NFC_V, null);
    }

    public void onPauseNfcAdapter(Activity activity) {
        if (mNfcAdapter != null) {
            mNfcAdapter.disableReaderMode(activity);
        }
    }

    public String ByteArrayToHexString(byte[] bytes) {
        return NfcReadHander.ByteArrayToHexString(bytes);
    }
}
