/*
 * Holds printer identity and capability values with sentinel defaults: -1 (or "-1") means not yet
 * read, and -3 (or "-3") marks a printer that does not support the info query.
 * NO_SUPPORT_PRINTER_INFO is a shared instance preset to the -3 values. refreshData returns an
 * instance to its constructed state, setData copies another instance into this one, and the
 * version getters parse the stored strings as numbers on demand.
 */
package com.melbebex.www.jcprintersdk.bean;

import androidx.annotation.NonNull;

/**
 * 打印机信息
 */
public class PrinterInfo {
    // 打印机软件版本号
    public String printerSoftwareVersion = "-1";
    // 打印机硬件版本号
    public String printerHardwareVersion = "-1";
    // 打印头宽度
    public int printerHeadWidth = -1;
    // 打印头精度
    public int printingAccuracy = -1;
    // 打印头是否对齐
    public int printHeadAlignment = -1;
    // 是否支持rfid
    public boolean isSupportRfid = false;
    // 是否支持获取打印机信息的指令
    public int isSupportGetPrinterInfo = -3;
    // 打印机是否支持写入RFID
    public boolean isPrinterSupportWriteRfid = false;

    // 不支持获取信息时使用的打印机信息
    public static final PrinterInfo NO_SUPPORT_PRINTER_INFO = new PrinterInfo();

    static {
        // Runs once when the class loads. The constant is a single shared object with public
        // setters, so any later setter call on it is seen by every user of
        // NO_SUPPORT_PRINTER_INFO.
        NO_SUPPORT_PRINTER_INFO.setPrinterSoftwareVersion("-3");
        NO_SUPPORT_PRINTER_INFO.setPrinterHardwareVersion("-3");
        NO_SUPPORT_PRINTER_INFO.setPrintHeadAlignment(-3);
        NO_SUPPORT_PRINTER_INFO.setPrintingAccuracy(-3);
        NO_SUPPORT_PRINTER_INFO.setPrinterHeadWidth(-3);
        NO_SUPPORT_PRINTER_INFO.setPrinterSupportWriteRfid(false);
        NO_SUPPORT_PRINTER_INFO.setSupportRfid(false);
        NO_SUPPORT_PRINTER_INFO.setIsSupportGetPrinterInfo(-3);
    }

    /**
     * Every assignment matches the field initializers, including isSupportGetPrinterInfo = -3
     * rather than -1, so afterwards this object equals a freshly constructed PrinterInfo.
     */
    public void refreshData() {
        // 打印机软件版本号
        printerSoftwareVersion = "-1";
        // 打印机硬件版本号
        printerHardwareVersion = "-1";
        // 打印头宽度
        printerHeadWidth = -1;
        // 打印头精度
        printingAccuracy = -1;
        // 打印头是否对齐
        printHeadAlignment = -1;
        // 是否支持rfid
        isSupportRfid = false;

        isSupportGetPrinterInfo = -3;

        // 打印机是否支持写入RFID
        isPrinterSupportWriteRfid = false;
    }

    /**
     * Copies all eight fields from other, so other must be non-null. The version Strings end up
     * referenced by both objects, which is harmless because Strings are immutable.
     */
    public void setData(PrinterInfo other) {
        // 打印机软件版本号
        printerSoftwareVersion = other.getPrinterSoftwareVersion();
        // 打印机硬件版本号
        printerHardwareVersion = other.getPrinterHardwareVersion();
        // 打印头宽度
        printerHeadWidth = other.getPrinterHeadWidth();
        // 打印头精度
        printingAccuracy = other.getPrintingAccuracy();
        // 打印头是否对齐
        printHeadAlignment = other.getPrintHeadAlignment();
        // 是否支持rfid
        isSupportRfid = other.isSupportRfid;
        isSupportGetPrinterInfo = other.isSupportGetPrinterInfo;

        // 打印机是否支持写入RFID
        isPrinterSupportWriteRfid = other.isPrinterSupportWriteRfid;
    }

    public String getPrinterSoftwareVersion() {
        return printerSoftwareVersion;
    }

    /**
     * Double.parseDouble throws NumberFormatException for non-numeric text and
     * NullPointerException for null. The sentinels parse to -1.0 ("-1") or -3.0 ("-3"), and "3.12"
     * gives 3.12.
     */
    public double getPrinterSoftwareVersionNumber() {
        return Double.parseDouble(printerSoftwareVersion);
    }

    public void setPrinterSoftwareVersion(String printerSoftwareVersion) {
        this.printerSoftwareVersion = printerSoftwareVersion;
    }

    public String getPrinterHardwareVersion() {
        return printerHardwareVersion;
    }

    /**
     * Same parsing and exceptions as the software version. The -1.0 or -3.0 results let callers
     * test for an unread or unsupported value numerically.
     */
    public double getPrinterHardwareVersionNumber() {
        return Double.parseDouble(printerHardwareVersion);
    }

    public void setPrinterHardwareVersion(String printerHardwareVersion) {
        this.printerHardwareVersion = printerHardwareVersion;
    }

    public int getPrinterHeadWidth() {
        return printerHeadWidth;
    }

    public void setPrinterHeadWidth(int printerHeadWidth) {
        this.printerHeadWidth = printerHeadWidth;
    }

    public int getPrintingAccuracy() {
        return printingAccuracy;
    }

    public void setPrintingAccuracy(int printingAccuracy) {
        this.printingAccuracy = printingAccuracy;
    }

    public int getPrintHeadAlignment() {
        return printHeadAlignment;
    }

    public void setPrintHeadAlignment(int printHeadAlignment) {
        this.printHeadAlignment = printHeadAlignment;
    }

    public boolean isSupportRfid() {
        return isSupportRfid;
    }

    public void setSupportRfid(boolean supportRfid) {
        isSupportRfid = supportRfid;
    }

    public int getIsSupportGetPrinterInfo() {
        return isSupportGetPrinterInfo;
    }

    public void setIsSupportGetPrinterInfo(int supportGetPrinterInfo) {
        isSupportGetPrinterInfo = supportGetPrinterInfo;
    }

    public boolean isPrinterSupportWriteRfid() {
        return isPrinterSupportWriteRfid;
    }

    public void setPrinterSupportWriteRfid(boolean printerSupportWriteRfid) {
        isPrinterSupportWriteRfid = printerSupportWriteRfid;
    }

    @NonNull
    @Override
    public String toString() {
        return "PrinterInfo{" +
                "printerSoftwareVersion='" + printerSoftwareVersion + '\'' +
                ", printerHardwareVersion='" + printerHardwareVersion + '\'' +
                ", printerHeadWidth=" + printerHeadWidth +
                ", printingAccuracy=" + printingAccuracy +
                ", printHeadAlignment=" + printHeadAlignment +
                ", isSupportRfid=" + isSupportRfid +
                ", isSupportGetPrinterInfo=" + isSupportGetPrinterInfo +
                ", isPrinterSupportWriteRfid=" + isPrinterSupportWriteRfid +
                '}';
    }


}
