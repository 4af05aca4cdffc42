/*
 * Counts the copies of one queued page that the printer reports. onPagePrinted counts up, and
 * isFinished turns true once the count reaches copies.
 */
package com.melbebex.www.jcprintersdk;

public class PagePrintTask {
    public final Object pageData;
    public final int copies;
    private final int pageIndex;
    /**
     * Starts at 0 and only onPagePrinted raises it.
     */
    private int printed;

    public PagePrintTask(int pageIndex, Object pageData, int copies) {
        this.pageIndex = pageIndex;
        this.pageData = pageData;
        this.copies = copies;
    }

    public void onPagePrinted() {
        printed++;
    }

    public boolean isFinished() {
        return printed >= copies;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /** The copy printed last, from 1. */
    public int getCopyIndex() {
        return printed;
    }

    @Override
    public String toString() {
        return "page " + pageIndex + ": " + printed + "/" + copies;
    }
}
