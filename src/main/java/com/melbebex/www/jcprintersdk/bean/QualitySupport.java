/*
 * Two int values, for high quality and high speed, both starting at 0 until set.
 */
package com.melbebex.www.jcprintersdk.bean;

public class QualitySupport {

    public int highQuality = 0;

    public int highSpeed = 0;

    @Override
    public String toString() {
        return "QualitySupport{" +
                "highQuality=" + highQuality +
                ", highSpeed=" + highSpeed +
                '}';
    }
}
