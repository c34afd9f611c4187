package net.welnobex.ydbus.module.face.nfc;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcB;

import java.io.IOException;

/**
 * Static helpers that read NFC tags and return text, with each response as a hex line.
 */
public class NfcReadHander {
    /**
     * Fixed command bytes sent as-is by readIsoDepTag. Their responses appear in the output in
     * this order.
     */
    private static byte[] sheb = {0x00, (byte) 0x14, 0x04, 0x00, 0x0F, 0x13, 0x18, 0x11, 0x1E, 0x13, 0x18, 0x2E, 0x19, (byte) 0xE1, (byte) 0xB1, (byte) 0xE1, 0x11, 0x13, 0x15, (byte) 0xCF};//sheb指令
    private static byte[] JIAOTONG = {0x00, (byte) 0x14, 0x04, 0x00, 0x18, 0x10, 0x10, 0x00, 0x06, 0x12, 0x11, 0x11, 0x15};//JIAOTONG指令

    /**
     * 将字节数组转换为字符串
     *
     * @param inarray
     * @return
     */
    public static String ByteArrayToHexString(byte[] inarray) {
        // Each byte becomes two uppercase hex digits, high nibble first. For example, {0x0A,
        // (byte) 0xFF} gives "0AFF". An empty array gives "", and null throws
        // NullPointerException.
        int i, j, in;
        String[] hex = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
        String out = "";

        for (j = 0; j < inarray.length; ++j) {
            in = (int) inarray[j] & 0xff;
            i = (in >> 4) & 0x0f;
            out += hex[i];
            i = in & 0x0f;
            out += hex[i];
        }
        return out;
    }

    /**
     * 读取ISO14443-4卡片内容
     *
     * @param tag
     * @param isodep
     */
    public static String readIsoDepTag(Tag tag, IsoDep isodep) {
        // If connect or a command throws, the text gathered so far is returned.
        String msg = "";
        try {
            //链接
            isodep.connect();
            //判断是否链接
            isodep.isConnected();
            msg += "sheb指令读取的数据：" + "\n";
            msg += transcMsg(isodep, sheb) + "\n";
            msg += "JIAOTONG指令读取的数据：" + "\n";
            msg += transcMsg(isodep, JIAOTONG) + "\n";

        } catch (Exception e) {

        }
        return msg;
    }

    /**
     * Sends cmd and returns the response as hex. Any exception propagates to the caller.
     */
    public static String transcMsg(IsoDep tech, byte[] cmd) throws Exception {
        byte[] resp = tech.transceive(cmd);
        return ByteArrayToHexString(resp);
    }

    /**
     * 读取Mifare(mfc)卡片内容
     *
     * @param tag
     * @param mfc
     */
    public static String readMifareTag(Tag tag, MifareClassic mfc) {
        // Returns null when connecting or reading card info fails. An error in one sector only
        // skips that sector. The card is closed in every case.
        String msg = "";
        try {
            //链接
            mfc.connect();
            int type = mfc.getType();
            String typeS = "";
            switch (type) {
                case MifareClassic.TYPE_CLASSIC:
                    typeS = "TYPE_CLASSIC";
                    break;
                case MifareClassic.TYPE_PLUS:
                    typeS = "TYPE_PLUS";
                    break;
                case MifareClassic.TYPE_PRO:
                    typeS = "TYPE_PRO";
                    break;
                case MifareClassic.TYPE_UNKNOWN:
                    typeS = "TYPE_UNKNOWN";
                    break;
            }
            msg += "卡片类型：" + typeS + "\n共" + mfc.getSectorCount() + "个扇区\n共" + mfc.getBlockCount() + "个块\n存储空间: " + mfc.getSize() + "B\n";
            System.out.println(msg);
            // Sectors 0 to 15 are tried, each in its own try block.
            for (int j = 0; j < 16; j++) {
                try {
                    System.out.println(j);
                    msg += "扇区:" + j + ",key:";
                    byte[] pwByteDemo = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
                    boolean isOpen = false;
                    // Key A is tried with each key in turn. The first key that authenticates is
                    // named in the output, and the rest are not tried.
                    if (mfc.authenticateSectorWithKeyA(j, MifareClassic.KEY_DEFAULT)) {
                        isOpen = true;
                        msg += "KEY_DEFAULT";
                    } else if (mfc.authenticateSectorWithKeyA(j, MifareClassic.KEY_NFC_FORUM)) {
                        isOpen = true;
                        msg += ".KEY_NFC_FORUM";
                    } else if (mfc.authenticateSectorWithKeyA(j, MifareClassic.KEY_MIFARE_APPLICATION_DIRECTORY)) {
                        isOpen = true;
                        msg += ".KEY_MIFARE_APPLICATION_DIRECTORY";
                    } else if (mfc.authenticateSectorWithKeyA(j, pwByteDemo)) {
                        isOpen = true;
                        msg += ByteArrayToHexString(pwByteDemo);
                    }
                    msg += "\n";
                    // Four blocks are read from the sector's first block onward.
                    if (isOpen) {
                        int bIndex = mfc.sectorToBlock(j);
                        msg += ByteArrayToHexString(mfc.readBlock(bIndex)) + "\n";
                        msg += ByteArrayToHexString(mfc.readBlock(bIndex + 1)) + "\n";
                        msg += ByteArrayToHexString(mfc.readBlock(bIndex + 2)) + "\n";
                        msg += ByteArrayToHexString(mfc.readBlock(bIndex + 3)) + "\n";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            msg = null;
        } finally {
            if (mfc != null) {
                try {
                    mfc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return msg;
    }

    /**
     * 读取NfcB标签数据
     *
     * @param tag
     * @param nfcb
     */
    public static String readNfcBTag(Tag tag, NfcB nfcb) {
        // Returns three hex lines: the application data, the response to a fixed command, then the
        // application data again. On error, the lines read so far are returned.
        String msg = "";
        try {
            nfcb.connect();
            byte[] getAppData = nfcb.getApplicationData();
            msg += ByteArrayToHexString(getAppData) + "\n";
            byte[] getprotocolinfo = nfcb.transceive(new byte[]{
                    (byte) 0x05, (byte) 0x00, (byte) 0x00
            });
            msg += ByteArrayToHexString(getprotocolinfo) + "\n";
            byte[] getAppData2 = nfcb.getApplicationData();
            msg += ByteArrayToHexString(getAppData2) + "\n";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }
}
