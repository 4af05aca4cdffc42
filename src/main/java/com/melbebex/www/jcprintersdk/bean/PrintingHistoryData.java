/*
 * Usage record for one uuid: the allowed print count and the count already used. Values are set
 * through setters or directly on the public fields; nothing here compares the two counts or
 * enforces the limit.
 */
package com.melbebex.www.jcprintersdk.bean;

import androidx.annotation.NonNull;

public class PrintingHistoryData {
    public String uuid;

    //限制数量
    public int limitNumber;

    //已经打印了的数量
    public int alreadyUsedNumber;

    public void setUuId(String uuid) {
        this.uuid = uuid;
    }

    public void setLimitNumber(int limitNumber) {
        this.limitNumber = limitNumber;
    }

    public void setAlreadyUsedNumber(int alreadyUsedNumber) {
        this.alreadyUsedNumber = alreadyUsedNumber;
    }

    @NonNull
    @Override
    public String toString() {
        return "PrintingHistoryData{" +
                "uuid='" + uuid + '\'' +
                ", limitNumber=" + limitNumber +
                ", alreadyUsedNumber=" + alreadyUsedNumber +
                '}';
    }
}
