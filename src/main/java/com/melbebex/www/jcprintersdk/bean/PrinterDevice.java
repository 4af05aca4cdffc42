/*
 * Serializable record of one printer's name, address, IP, port and connection count. Accessors
 * cover only name, address and IP; port and connNum are read and written directly as public
 * fields.
 */
package com.melbebex.www.jcprintersdk.bean;

import java.io.Serializable;

// 打印设备信息类
public class PrinterDevice implements Serializable {
    // 打印机设备名称.
    public String deviceName;
    // 打印机设备地址.
    public String deviceAddress;
    // 端口号
    public int port;
    // 打印机IP
    public String deviceIp;

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    // 连接数
    public int connNum;
}
