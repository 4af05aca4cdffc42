/*
 * Plain holder for the loaded label paper's measurements: gap, total height, width and tail
 * length, each kept both as a pixel count and as a float value, plus paper type and direction.
 * state starts at -1, so an instance that was never filled can be told apart.
 */
package com.melbebex.www.jcprintersdk.bean;

/**
 * 打印纸信息
 */
public class PaperInfo {
    // 状态
    public int state = -1;
    // 纸与纸之间的高度 像素大小
    public int gapHeightPixel;
    // 标签的总高度 像素大小
    public int totalHeightPixel;
    // 纸张类型
    public int paperType;
    // 纸与纸之间的高度
    public float gapHeight;
    // 标签的总高度
    public float totalHeight;
    // 标签的宽度 像素大小
    public int paperWidthPixel;
    // 标签的宽度
    public float paperWidth;
    // 标签的方向
    public int direction;
    // 尾部长度 像素大小
    public int tailLengthPixel;
    // 尾部长度
    public float tailLength;


    /**
     * Log keys for paperType, paperWidthPixel and paperWidth are written as "pagerType",
     * "pagerWidthPixel" and "pagerWidth", so log searches must use those spellings.
     */
    @Override
    public String toString() {
        return "PaperInfo{" +
                "state=" + state +
                ", gapHeightPixel=" + gapHeightPixel +
                ", totalHeightPixel=" + totalHeightPixel +
                ", pagerType=" + paperType +
                ", gapHeight=" + gapHeight +
                ", totalHeight=" + totalHeight +
                ", pagerWidthPixel=" + paperWidthPixel +
                ", pagerWidth=" + paperWidth +
                ", direction=" + direction +
                ", tailLengthPixel=" + tailLengthPixel +
                ", tailLength=" + tailLength +
                '}';
    }
}
