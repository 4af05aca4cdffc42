/*
 * Plain holder with two public fields and no behaviour.
 */
package com.melbebex.www.jcprintersdk.bean;

/** One compressed batch: its raw bytes and the packets (or diff lines) in them. */
public class PressBean {
    public byte[] data;
    public int number;
}
