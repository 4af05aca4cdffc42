/*
 * Holds one printer's capability configuration in public fields, filled one attribute at a time by
 * printConfig from a numeric attribute type and that attribute's raw payload bytes. Flag
 * attributes become strings of '0'/'1' characters where character i is bit i; two-byte numbers are
 * read big-endian; range attributes are stored as two-element arrays of first byte and second
 * byte. toString prints every field, but only once supportGetPauseTime (type 21) has been set.
 * partSupport and maxCompress keep their defaults ("00000000", 0) until types 29 and 30 arrive.
 */
package com.melbebex.www.jcprintersdk.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melbebex.www.jcprintersdk.PrintLog;
import com.melbebex.www.jcprintersdk.util.ByteUtil;

import java.util.TreeMap;

public class ConfigBean {
    //语言
    public String language;
    //打印机模式
    public String printerModel;
    //超高频rfid
    public String superRfid;
    //打印头DPI
    public int printerDpi;
    //支持rfid
    public String rfidSupport;
    //电量
    public int[] electric;
    //浓度
    public int[] density;
    //速度
    public int[] speed;
    //支持的纸张类型
    public String lableType;
    //打印头宽度
    public int printerWidth;
    //最大打印高度
    public int printerHeight;
    //标签高度与缝隙
    public int cutHeight;
    //打印头位置
    public int printerPosition;
    //打印机音量
    public String voiceSupport;
    //打印主机
    public String styleSupport;
    //支持协议
    public String supportProtocol;
    //自动关机时间
    public int[] supportAutoClose;
    //支持切刀
    public String slicer;
    //切刀深度
    public int[] slicerHigh;
    //打印机控制
    public String printerControl;
    //支持暂停时间
    public String supportGetPauseTime;
    //测纸功能
    public int testPageMaxTime;
    //实时时间
    public String currentTime;
    //按键功能
    public TreeMap<Integer, String> keyBeans;
    //支持颜色
    public String supportColor;
    //速度/质量模式
    public String speedQuality;
    //走管长度校准
    public String pipeCalibration;
    //是否支持部分重传
    public String partSupport = "00000000";
    //最大压缩行数
    public int maxCompress = 0;

    // 字节转为补零的8位二进制字符串
    public static String getBinaryString(byte b) {
        // Masking with 0xFF gives 0..255, and adding 0x100 makes the value nine bits long so that
        // leading zeros survive. substring(1) then drops the extra top bit. Examples: 0x05 gives
        // 261, "100000101", then "00000101"; (byte) 0xFF gives 511, then "11111111".
        return Integer.toBinaryString((b & 0xFF) + 0x100).substring(1);
    }

    /**
     * Dispatches on type. Types 25, 0 and anything above 30 leave the bean untouched. arr is not
     * length-checked, so it must hold at least as many bytes as the chosen branch reads, or
     * indexing throws.
     */
    public static void printConfig(ConfigBean configBean, int type, byte[] arr) {

        if (type == 1) {
            String arg0 = getBinaryString(arr[0]);
            // Reversing the MSB-first binary string puts bit 0 at index 0, so callers test a
            // feature with charAt(bit). Example: 0x05 gives "00000101", reversed "10100000", so
            // bits 0 and 2 are '1'.
            configBean.language = new StringBuffer(arg0).reverse().toString();
            PrintLog.log("ConfigBean","printConfig", "打印机语言   "+configBean.language + "");
        } else if (type == 2) {
            String arg0 = getBinaryString(arr[0]);
            configBean.printerModel = new StringBuffer(arg0).reverse().toString();
            PrintLog.log("ConfigBean","printConfig", "打印模式   " + configBean.printerModel + "");
        } else if (type == 3) {
            String arg0 = getBinaryString(arr[0]);
            configBean.superRfid = new StringBuffer(arg0).reverse().toString();
            PrintLog.log("ConfigBean","printConfig", "超高频rfid：" + configBean.superRfid + "");
        } else if (type == 4) {
            // arr[0] is the high byte and arr[1] the low byte. Example: 0x01, 0x2C gives 256 + 44
            // = 300.
            int h = ByteUtil.byte2int(arr[0]) * 256;
            int l = ByteUtil.byte2int(arr[1]);
            configBean.printerDpi = h + l;
            PrintLog.log("ConfigBean","printConfig", "打印头DPI：" + configBean.printerDpi + "");
        } else if (type == 5) {
            String arg0 = getBinaryString(arr[0]);
            configBean.rfidSupport = new StringBuffer(arg0).reverse().toString();
            PrintLog.log("ConfigBean","printConfig", "支持的rfid：" + configBean.rfidSupport);
        } else if (type == 6) {
            int h = ByteUtil.byte2int(arr[0]);
            int l = ByteUtil.byte2int(arr[1]);
            // Kept in payload order, {arr[0], arr[1]}, which the log labels as max then min.
            configBean.electric = new int[]{h, l};
            PrintLog.log("ConfigBean","printConfig", "最大电量：" + h + "最小电量：" + l + "");
        } else if (type == 7) {
            int h = ByteUtil.byte2int(arr[0]);
            int l = ByteUtil.byte2int(arr[1]);
            configBean.density = new int[]{h, l};
            PrintLog.log("ConfigBean","printConfig", "最大浓度：" + h + "最小浓度：" + l + "");
        } else if (type == 8) {
            int h = ByteUtil.byte2int(arr[0]);
            int l = ByteUtil.byte2int(arr[1]);
            configBean.speed = new int[]{h, l};
            PrintLog.log("ConfigBean","printConfig", "最大速度：" + h + "最小速度：" + l + "");
        } else if (type == 9) {
            String arg0 = getBinaryString(arr[0]);
            String arg1 = getBinaryString(arr[1]);
            String arg2 = getBinaryString(arr[2]);
            String arg3 = getBinaryString(arr[3]);
            // The four bytes are joined with arr[0] first and then the whole 32-character string
            // is reversed. Index 0 is therefore bit 0 of arr[3], and index 31 is bit 7 of arr[0].
            // Example: 00 00 00 01 yields a string starting with "1".
            configBean.lableType = new StringBuffer(arg0 + arg1 + arg2 + arg3).reverse().toString();
            PrintLog.log("ConfigBean","printConfig", "支持的纸张类型：" + configBean.lableType);
        } else if (type == 10) {
            int h = ByteUtil.byte2int(arr[0]) * 256;
            int l = ByteUtil.byte2int(arr[1]);
            configBean.printerWidth = h + l;
            PrintLog.log("ConfigBean","printConfig", "打印头宽度：" + configBean.printerWidth + "");
        } else if (type == 11) {
            int h = ByteUtil.byte2int(arr[0]) * 256;
            int l = ByteUtil.byte2int(arr[1]);
            configBean.printerHeight = h + l;
            PrintLog.log("ConfigBean","printConfig", "最大打印高度：" + configBean.printerHeight + "");
        } else if (type == 12) {
            // A single unsigned-range byte is enough here, unlike width and height, which take two
            // bytes.
            configBean.cutHeight = ByteUtil.byte2int(arr[0]);
            PrintLog.log("ConfigBean","printConfig", "标签高度与缝隙：" + configBean.cutHeight + "");
        } else if (type == 13) {
            configBean.printerPosition = ByteUtil.byte2int(arr[0]);
            PrintLog.log("ConfigBean","printConfig", "打印头位置：" + configBean.printerPosition + "");
        } else if (type == 14) {
            String arg0 = getBinaryString(arr[0]);
            configBean.voiceSupport = new StringBuffer(arg0).reverse().toString();
            PrintLog.log("ConfigBean","printConfig", "打印机音量：" + configBean.voiceSupport + "");
        } else if (type == 15) {
            String arg0 = getBinaryString(arr[0]);
            configBean.styleSupport = new StringBuffer(arg0).reverse().toString();
            PrintLog.log("ConfigBean","printConfig", "打印主机：" + configBean.styleSupport + "");
        } else if (type == 16) {
            String arg0 = getBinaryString(arr[0]);
            configBean.supportProtocol = new StringBuffer(arg0).reverse().toString();
            PrintLog.log("ConfigBean","printConfig", "打印协议：" + configBean.supportProtocol + "");
        } else if (type == 17) {
            int h = ByteUtil.byte2int(arr[0]);
            int l = ByteUtil.byte2int(arr[1]);
            configBean.supportAutoClose = new int[]{h, l};
            PrintLog.log("ConfigBean","printConfig", "最大关机时间：" + h + "最小关机时间：" + l + "");
        } else if (type == 18) {
            String arg0 = getBinaryString(arr[0]);
            configBean.slicer = new StringBuffer(arg0).reverse().toString();
            PrintLog.log("ConfigBean","printConfig", "切刀功能：" + configBean.slicer + "");
        } else if (type == 19) {
            // Same {arr[0], arr[1]} ordering as the other range arrays, logged as max then min.
            configBean.slicerHigh = new int[]{ByteUtil.byte2int(arr[0]), ByteUtil.byte2int(arr[1])};
            PrintLog.log("ConfigBean","printConfig", "最大切刀深度：" + configBean.slicerHigh[0] + "最小切刀深度：" + configBean.slicerHigh[1] + "");
        } else if (type == 20) {
            String arg0 = getBinaryString(arr[0]);
            configBean.printerControl = new StringBuffer(arg0).reverse().toString();
            PrintLog.log("ConfigBean","printConfig", "打印控制：" + configBean.printerControl + "");
        } else if (type == 21) {
            String arg0 = getBinaryString(arr[0]);
            configBean.supportGetPauseTime = new StringBuffer(arg0).reverse().toString();
            PrintLog.log("ConfigBean","printConfig", "暂停时间：" + configBean.supportGetPauseTime + "");
        } else if (type == 22) {
            configBean.testPageMaxTime = ByteUtil.byte2int(arr[0]);
            PrintLog.log("ConfigBean","printConfig", "测纸功能：" + configBean.testPageMaxTime + "");
        } else if (type == 23) {
            String arg0 = getBinaryString(arr[0]);
            configBean.currentTime = new StringBuffer(arg0).reverse().toString();
            PrintLog.log("ConfigBean","printConfig", "实时时间功能：" + configBean.currentTime + "");
        } else if (type == 24) {
            String keycode = "";
            // A new TreeMap replaces any earlier one, so keys from a previous report do not
            // linger, and entries iterate in ascending key-code order.
            configBean.keyBeans = new TreeMap<>();

            // 每5个字节一个按键：1字节键值 + 4字节功能位
            for (int i = 0; i < arr.length / 5; i++) {
                // The raw byte is widened with its sign, so key codes 0x80 and above become
                // negative map keys.
                int keycodeValue = arr[i * 5 + 0];
                // The bytes are read as 4, 3, 2, 1 and the joined string is then reversed, so
                // index 0 is bit 0 of byte 1 and index 8 is bit 0 of byte 2. Example: bytes 1 to 4
                // = 01 00 00 00 gives "1" followed by 31 zeros.
                String arg0 = getBinaryString(arr[i * 5 + 4]);
                String arg1 = getBinaryString(arr[i * 5 + 3]);
                String arg2 = getBinaryString(arr[i * 5 + 2]);
                String arg3 = getBinaryString(arr[i * 5 + 1]);
                // The log text is built as "key,bits&" per record, for example "3,1000…0&".
                keycode += keycodeValue + ",";
                keycode += new StringBuffer(arg0 + arg1 + arg2 + arg3).reverse().toString();
                keycode += "&";
                // A repeated key code overwrites the earlier map entry, while the log text still
                // shows both records.
                configBean.keyBeans.put(keycodeValue, new StringBuffer(arg0 + arg1 + arg2 + arg3).reverse().toString());
            }
            PrintLog.log("ConfigBean","printConfig", "按键功能：" + keycode);
        } else if (type == 26) {
            String arg0 = getBinaryString(arr[0]);
            configBean.supportColor = new StringBuffer(arg0).reverse().toString();
            PrintLog.log("ConfigBean","printConfig", "打印颜色：" + configBean.supportColor + "");
        } else if (type == 27) {
            String arg0 = getBinaryString(arr[0]);
            configBean.speedQuality = new StringBuffer(arg0).reverse().toString();
            PrintLog.log("ConfigBean","printConfig", "速度/质量模式：" + configBean.speedQuality + "");
        } else if (type == 28) {
            String arg0 = getBinaryString(arr[0]);
            configBean.pipeCalibration = new StringBuffer(arg0).reverse().toString();
            PrintLog.log("ConfigBean","printConfig", "走管长度校准：" + configBean.pipeCalibration + "");
        } else if (type == 29) {
            String arg0 = getBinaryString(arr[0]);
            // Replaces the "00000000" default, which otherwise reads as no partial-resend support
            // on every bit.
            configBean.partSupport = new StringBuffer(arg0).reverse().toString();
            PrintLog.log("ConfigBean","printConfig", "是否支持部分重传：" + configBean.partSupport + "");
        } else if (type == 30) {
            // Big-endian like DPI. Example: 0x00, 0x80 gives 128 rows; it stays 0 if type 30 never
            // arrives.
            int h = ByteUtil.byte2int(arr[0]) * 256;
            int l = ByteUtil.byte2int(arr[1]);
            configBean.maxCompress = h + l;
            PrintLog.log("ConfigBean","printConfig", "最大压缩行：" + configBean.maxCompress + "");
        }

    }

    @NonNull
    @Override
    public String toString() {

        // A bean whose type-21 attribute was never parsed (null or empty) prints only the failure
        // text "获取失败", even when other fields are filled.
        if (TextUtils.isEmpty(supportGetPauseTime)) {
            return "获取失败";
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("打印机语言   " + language + "\n");
        buffer.append("打印模式   " + printerModel + "\n");
        buffer.append("超高频rfid：" + superRfid + "\n");
        buffer.append("打印头DPI：" + printerDpi + "\n");
        buffer.append("支持的rfid：" + rfidSupport + "\n");
        // The range arrays stay null until their type is parsed, so they are guarded. Unset String
        // fields simply print "null".
        if (electric != null) {
            buffer.append("最大电量：" + electric[0] + "最小电量：" + electric[1] + "\n");
        }
        if (density != null) {
            buffer.append("最大浓度：" + density[0] + "最小浓度：" + density[1] + "\n");
        }
        if (speed != null) {
            buffer.append("最大速度：" + speed[0] + "最小速度：" + speed[1] + "\n");
        }
        buffer.append("纸张类型：" + lableType + "\n");
        buffer.append("打印头宽度：" + printerWidth + "\n");
        buffer.append("最大打印高度：" + printerHeight + "\n");
        buffer.append("标签高度与缝隙：" + cutHeight + "\n");
        buffer.append("打印头位置：" + printerPosition + "\n");
        buffer.append("打印机音量：" + voiceSupport + "\n");
        buffer.append("打印主机：" + styleSupport + "\n");
        buffer.append("打印协议：" + supportProtocol + "\n");
        if (supportAutoClose != null) {
            buffer.append("最大关机时间：" + supportAutoClose[0] + "最小关机时间：" + supportAutoClose[1] + "\n");
        }
        buffer.append("切刀功能：" + slicer + "\n");
        if (slicerHigh != null) {
            buffer.append("最大切刀深度：" + slicerHigh[0] + "最小切刀深度：" + slicerHigh[1] + "\n");
        }
        buffer.append("打印控制：" + printerControl + "\n");
        buffer.append("暂停时间：" + supportGetPauseTime + "\n");
        buffer.append("测纸功能：" + testPageMaxTime + "\n");
        buffer.append("实时时间功能：" + currentTime + "\n");
        // Printed via TreeMap.toString as {key=bits, ...} in ascending key order, or "null" if
        // type 24 never arrived.
        buffer.append("按键功能：" + keyBeans + "\n");
        buffer.append("打印颜色：" + supportColor + "\n");
        buffer.append("速度/质量模式：" + speedQuality + "\n");
        buffer.append("走管长度校准：" + pipeCalibration + "\n");
        buffer.append("是否支持部分重传：" + partSupport + "\n");
        buffer.append("最大压缩行：" + maxCompress + "\n");

        return buffer.toString();
    }
}
