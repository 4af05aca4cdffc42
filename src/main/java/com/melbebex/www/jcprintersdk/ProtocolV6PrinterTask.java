/*
 * Sends page data to a printer in one of three forms (whole segments, difference segments against
 * the previous page, or LZO-compressed chunks) and tracks printing from the replies it reads back.
 * sendPageSize runs before each page's data and sets fullPageMode, which sendPage then reads to
 * pick whole or difference segments; a config.maxCompress above zero sends either set through
 * sendCompressedPackets instead. Before writing, waitForSpace polls the printer until its reported
 * free capacity in sparePacket covers what is about to go out, and waitIfPaused and isCancelled
 * are checked around each write. waitPrintProgress parses progress frames into sparePacket,
 * pauseState, lastPage, totalQuantity and the page queue, and reports printer errors.
 * generatePageData computes difference segments and records previousPage, which startJob clears.
 */
package com.melbebex.www.jcprintersdk;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melbebex.www.jcprintersdk.bean.PressBean;
import com.melbebex.www.jcprintersdk.bean.SendPageSizeBean;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.DataResloveUtil;
import com.niimbot.printsdk.minilzo.Minilzo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 協議釋出V6版本
 */
public class ProtocolV6PrinterTask extends PrinterTask {


    /**
     * The page the next generated page is compared with; diffPageData sets it to every page it
     * sees, and startJob clears it so a new job never diffs against the last page of an earlier
     * one.
     */
    public PageData previousPage;
    /**
     * True until a page's first segment is written; while set, waitForSpace accepts the cached
     * sparePacket before polling the printer, and each send loop clears it after its first write.
     */
    public boolean pageStart = true;
    /**
     * Chosen per page by sendPageSize; false makes sendPage send the page's difference segments
     * instead of its full segments, and the same flag goes out in the page-size command.
     */
    public boolean fullPageMode = true;

    /**
     * Sends one page's data after its page-size command. It first polls progress and waits for one
     * free packet, then walks diffSegments or segments, waiting before each write for enough
     * sparePacket and returning without error as soon as isCancelled reports true.
     */
    @Override
    public void sendPage(PageData page) {

        // Refreshes sparePacket, pauseState and the page counters before anything is written for
        // this page.
        pumpQueue(true);
        pageStart = true;
        waitForSpace(1);
        waitIfPaused();
        if (isCancelled()) return;
        // fullPageMode was set by sendPageSize for this page, so that call must come first.
        if (!fullPageMode) {
            try {
                // With maxCompress above zero the segments are regrouped into compressed chunks of
                // at most that many raw bytes, and the per-segment loop is skipped.
                if (config.maxCompress > 0)
                    sendCompressedPackets(page.diffSegments, config.maxCompress, true);
                else {

                    // Running total of difference packets sent on this page, passed to sendPacket
                    // in place of a height; segments of 3 and 5 packets pass 3, then 8.
                    int diffSize = 0;
                    for (PageData.PageSegment segment : page.diffSegments) {
                        diffSize += segment.packetCount;
                        PrintLog.debug("ProtocolV6PrinterTask", "sendPrintData", "diffSize is " + diffSize);

                        sending = false;
                        // An IOException below abandons the rest of the diff page and ends the
                        // job with 5632.
                        if (waitForSpace(segment.packetCount) || isCancelled()) return;
                        // Cancellation is checked again because waitIfPaused can end by the job
                        // being stopped, not only by resuming.
                        waitIfPaused();
                        if (isCancelled()) return;

                        // Holding DataSend.sendDataLock keeps other senders from interleaving
                        // bytes with this segment and its reply wait.
                        synchronized (DataSend.sendDataLock) {
                            sendPacket(segment, diffSize);
                        }
                        pageStart = false;
                    }
                }
            } catch (IOException e) {
                reportError(new JCPrinter.PrinterException(5632));
            }


        } else {
            if (config.maxCompress > 0) {
                sendCompressedPackets(page.segments, config.maxCompress, false);
            } else {
                // Local remaining height, lowered only when sendPacket returns 1; it decides which
                // height value the next segment passes.
                int pageHeight = page.pageHeight;
                PrintLog.debug("ProtocolV6PrinterTask", "sendPrintData", "pageHeight is " + pageHeight);
                int index = 1;
                for (PageData.PageSegment segment : page.segments) {

                    sending = false;
                    // The return of waitForSpace is ignored here; a cancellation that ends the
                    // wait is caught by the isCancelled check that follows.
                    waitForSpace(segment.packets.length);
                    waitIfPaused();
                    if (isCancelled()) return;

                    synchronized (DataSend.sendDataLock) {
                        try {
                            PrintLog.debug("ProtocolV6PrinterTask", "sendPrintData", "生成包数据前： ");
                            // Passes the cumulative height covered so far, or the full page height
                            // once fewer than packetSize rows remain. With packetSize 100,
                            // pageHeight 250 and every call returning 1: 100 (remaining 150), 200
                            // (remaining 50), then 250.
                            int status = sendPacket(segment, pageHeight < packetSize ? page.pageHeight : packetSize * index);

                            // Lowers the cached free space by packetSize per segment so the next
                            // wait sees it used, until a progress reply overwrites sparePacket
                            // with the printer's figure.
                            sparePacket -= packetSize;
                            PrintLog.debug("ProtocolV6PrinterTask", "sendPrintData", "sparePacket is " + sparePacket + " packetsize:" + packetSize + "   maxPacket:" + maxPacket);
                            if (status == 1) {
                                pageHeight -= packetSize;
                            }
                        } catch (IOException e) {
                            // Here an IOException is only logged and the loop goes on to the next
                            // segment.
                            e.printStackTrace();
                        }
                    }
                    // From now on waitForSpace polls the printer instead of trusting the cached
                    // sparePacket.
                    pageStart = false;
                    index++;
                }

            }
        }

    }

    /**
     * @param diff    true:差分包
     */
    public final void sendCompressedPackets(PageData.PageSegment[] packets, int maxSize, boolean diff) {
        // Regroups the packets of all segments into chunks of at most maxSize raw bytes,
        // compresses each with Minilzo and sends it as a numbered compress command, waiting for
        // the printer to confirm or ask for a resend before the next chunk. Each chunk carries a
        // count for the space wait: lines from PageDiffUtil.countLines when diff is true,
        // otherwise packets. With maxSize 1000 and packets of 400, 400 and 300 bytes: chunks of
        // 800 bytes (count 2) and 300 bytes (count 1).
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        List<PressBean> data = new ArrayList<>();
        // sendNumber is the raw byte size of the chunk being built and number its space count.
        int sendNumber = 0;
        int number = 0;
        try {
            //分成多份压缩
            for (int i = 0; i < packets.length; i++) {

                PageData.PageSegment segment = packets[i];

                for (int j = 0; j < segment.packets.length; j++) {
                    PageData.PacketData packet = segment.packets[j];
                    // A packet that would push the chunk past maxSize closes the current chunk and
                    // starts a new one with itself, so a packet larger than maxSize still forms a
                    // chunk of its own.
                    if (sendNumber + packet.bytes.length > maxSize) {
                        PressBean bean = new PressBean();
                        bean.data = bos.toByteArray();
                        bean.number = number;
                        data.add(bean);
                        bos = new ByteArrayOutputStream();
                        bos.write(packet.bytes);
                        number = diff ? PageDiffUtil.countLines(packet.bytes) : 1;
                        sendNumber = packet.bytes.length;
                    } else {
                        bos.write(packet.bytes);
                        if (diff) {
                            number += PageDiffUtil.countLines(packet.bytes);
                        } else {
                            number += 1;
                        }
                        sendNumber += packet.bytes.length;
                    }
                }

                // The last chunk is flushed only after the final segment, so chunks can span
                // segment boundaries; an empty remainder is dropped.
                if (i == packets.length - 1) {
                    PressBean bean = new PressBean();
                    bean.data = bos.toByteArray();
                    bean.number = number;
                    if (bean.data.length > 0) {
                        data.add(bean);
                    }
                }

            }
            bos.close();
        } catch (IOException e) {

        }
        //将分段数据压缩
        for (int index = 0; index < data.size(); index++) {
            // Each chunk is compressed on its own and sent with its position in data as the index,
            // which waitPrintProgress compares with bytes 4 and 5 of the progress frame.
            byte[] compressed = Minilzo.compress(data.get(index).data, data.get(index).data.length);
            sending = false;
            // Waits for room for this chunk's count and stops the whole send if the job was
            // cancelled.
            if (waitForSpace(data.get(index).number) || isCancelled()) return;
            waitIfPaused();
            if (isCancelled()) return;
            byte[] sendData = DataSend.getCompressCommand(compressed, index);

            // ByteBuffer.allocate zero-fills, so the written command is the DataSend command
            // followed by nine zero bytes.
            ByteBuffer sendBuf = ByteBuffer.allocate(sendData.length + 9);

            sendBuf.put(sendData);
            byte[] sendCommand = sendBuf.array();


            synchronized (DataSend.sendDataLock) {
                // Up to ten writes of the same chunk; after the tenth without a completion reply
                // the method goes on to the next chunk.
                resend:
                for (int i = 0; i < 10; i++) {
                    try {
                        // A chunkDelay of zero writes the command in one call; otherwise it is
                        // sliced into chunkSize pieces with a sleep of chunkDelay milliseconds
                        // after each.
                        if (chunkDelay == 0) {
                            output.write(sendCommand);
                            PrintLog.info("ProtocolV6PrinterTask", "sendPress", ByteUtil.toHexLog(sendCommand));
                        } else {

                            if (chunkSize == 0) {
                                // A chunkSize of zero is replaced by 200 and kept in the field for
                                // later writes.
                                chunkSize = 200;
                            }
                            // 分包发送 延时发送
                            int chunkCount = (int) Math.ceil(sendCommand.length / (float) chunkSize);// 向上取整 获取分片数量

                            for (int j = 0; j < chunkCount; j++) {

                                // Slice j covers [j*chunkSize, (j+1)*chunkSize) clipped to the
                                // array end: 450 bytes with chunkSize 200 give 0–200, 200–400 and
                                // 400–450, the three slices ceil(2.25) counts.
                                int start = j * chunkSize;
                                int end = chunkSize * (j + 1);
                                if (end > sendCommand.length) {
                                    end = sendCommand.length;
                                }
                                byte[] singleWriteBuffers = Arrays.copyOfRange(sendCommand, start, end);
                                PrintLog.debug(DataSend.class.getSimpleName(), "writeData", "start:" + start + "  end:" + end + "    sendData. length:" + sendData.length + "     " + String.format("SDK测试-send data %s", ByteUtil.toHexLog(singleWriteBuffers)));
                                output.write(singleWriteBuffers);
                                SystemClock.sleep(chunkDelay);
                            }
                        }
                    } catch (IOException e) {
                        // A write failure ends the whole compressed send, not just this chunk.
                        reportError(new JCPrinter.PrinterException(5632));
                        return;
                    }

                    // 1:完成，2:重发，-1:退出，其他继续等待
                    for (int t = 0; t < 50; t++) {
                        // Up to fifty polls per write. A result of 0 sleeps 10 ms and polls again,
                        // 1 goes to the next chunk, 2 leaves the poll loop so the chunk is written
                        // again, -1 aborts; other values poll again at once, and fifty polls
                        // without a decision also lead to a rewrite.
                        int res = waitPrintProgress(true, index, true, true);
                        if (res == 0) {

                            SystemClock.sleep(10);
                        }

                        if (res == -1) return;
                        if (res == 1) break resend;
                        if (res == 2) break;
                    }
                }
            }
            // Later space waits on this page poll the printer instead of trusting the cached
            // sparePacket.
            pageStart = false;
        }
    }

    /**
     * Blocks until the printer reports at least needPacket free packets. Returns true only when
     * the job is cancelled, false when space is found or a pending waitDone flag is consumed. Each
     * round without space polls through pumpQueue and then idles about 155 ms (100 ms sleep, up to
     * 5 ms on lock, 50 ms sleep); interruptions are logged and the loop carries on.
     */
    public final boolean waitForSpace(int needPacket) {
        while (true) {
            try {
                if (waitDone) {
                    // Resetting waitDone lets exactly one wait pass without checking space.
                    waitDone = false;
                    return false;
                }
                if (isCancelled()) {
                    return true;
                }
                PrintLog.debug("ProtocolV6PrinterTask", "sendPrintData", "剩余空间 " + sparePacket + "    needPacket:" + needPacket);
                // At the start of a page the cached value is tried first; only if it falls short
                // is the printer polled.
                if (pageStart) {
                    if (sparePacket >= needPacket) return false;
                }
                pumpQueue(true);
                if (sparePacket >= needPacket) return false;
                PrintLog.debug("ProtocolV6PrinterTask", "sendPrintData", "空间不足 " + sparePacket);
                Thread.sleep(100);
                synchronized (lock) {
                    lock.wait(5);

                }
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the page-size command and decides fullPageMode for the page. A page at least maxPacket
     * high goes out with one copy. A smaller page with difference segments, a diffIndex other than
     * -1 and no pending waitDone is sent in difference mode with that diffIndex, otherwise in full
     * mode with index 0. A nonzero result from DataSend.sendPageSize throws PrinterException 5642.
     */
    @Override
    public void sendPageSize(PagePrintTask task) {
        PageData pageData = (PageData) task.pageData;
        int pageHeight = pageData.pageHeight;
        int copies = pageHeight >= maxPacket ? 1 : task.copies;
        if (!waitDone && pageHeight < maxPacket && pageData.diffIndex != -1 && pageData.diffSegments != null) {
            fullPageMode = false;
        } else {
            fullPageMode = true;
        }
        synchronized (DataSend.sendDataLock) {
            // Slicing is requested only when config.slicer is non-empty with '1' as its first
            // character and the page itself is marked slice.
            boolean slice = config != null && !TextUtils.isEmpty(config.slicer) && config.slicer.charAt(0) == '1' && pageData.slice;
            SendPageSizeBean bean = new SendPageSizeBean(pageData.pageHeight, pageData.pageWidth, copies, 0,
                    slice, pageData.sliceIndex, fullPageMode, fullPageMode ? 0 : pageData.diffIndex);
            if (DataSend.sendPageSize(bean, output, input, jobContext) != 0) {
                throw new JCPrinter.PrinterException(5642);
            }
        }
    }

    /**
     * Builds page data through the superclass and then attaches difference segments, so each page
     * is diffed against whichever page was generated just before it.
     */
    @Override
    public Object generatePageData(String printData, String darkness, int count) {
        PageData pageData = (PageData) super.generatePageData(printData, darkness, count);
        diffPageData(pageData);
        return pageData;
    }

    /**
     * Returns true for states 0, 3 and 4, and also once totalQuantity, which waitPrintProgress
     * lowers per printed page, reaches zero; any other state with copies left returns false.
     */
    public final boolean isCancelled() {
        // 状态 0、3、4 或无剩余张数时停止发送
        if (state.get() != 0
                && state.get() != 3
                && state.get() != 4
                && totalQuantity != 0) {
            return false;
        }
        PrintLog.debug("ProtocolV6PrinterTask", "isCancel", "state： " + state.get() + "  totalQuantity:" + totalQuantity);
        return true;
    }

    /**
     * Spins while the printer reports pauseState 2 and the task state is 2 with copies left, about
     * 105 ms per round. The loop polls nothing itself, so it ends only when other code changes
     * pauseState, state or totalQuantity.
     */
    public final void waitIfPaused() {
        while (pauseState == 2 && state.get() == 2 && totalQuantity != 0) {
            try {
                Thread.sleep(100);
                synchronized (lock) {
                    lock.wait(5);
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            PrintLog.debug("ProtocolV6PrinterTask", "sendPrintData", "暂停等待中： " + state.get());
        }
    }

    /**
     * previousPage is cleared before the superclass starts the job.
     */
    @Override
    public void startJob(@NonNull PrintCallback callback, InputStream in, OutputStream out) {
        previousPage = null;
        super.startJob(callback, in, out);
    }


    /**
     * Computes difference segments only when config.partSupport starts with '1', a previous page
     * exists, and both pages share width and height with a height below maxPacket; otherwise
     * diffSegments is left untouched.
     */
    @Override
    public void diffPageData(PageData pageData) {
        PrintLog.info("ProtocolV6PrinterTask", "diffData", "partSupport:" + config.partSupport.charAt(0) + " comparePageData " + previousPage + "   maxPacket:" + maxPacket + "  datas.pageHeight:" + pageData.pageHeight);
        if (config.partSupport.charAt(0) == '1') {//打印机支持差分才生成差分包
            if (previousPage != null && pageData.pageHeight < maxPacket && pageData.pageWidth == previousPage.pageWidth && pageData.pageHeight == previousPage.pageHeight) {//只有在比较的宽高一样时才比较
                pageData.diffSegments = PageDiffUtil.diffPages(pageData, previousPage, diffMode, waitIfPausedCheck(), maxPacket, packetSize);
                PrintLog.info("ProtocolV6PrinterTask", "diffData", "diffData.size():" + pageData.diffSegments.length);
            }
        }
        // previousPage advances on every call, even when no difference was computed, so each page
        // is compared only with the one directly before it.
        previousPage = pageData;
    }

    /**
     * Joins every packet of the segment into one buffer, writes it whole or in chunkSize slices
     * spaced chunkDelay milliseconds apart, then returns the superclass's progress wait for the
     * given height and written bytes; sendPage lowers its remaining height only when this returns
     * 1.
     */
    public final int sendPacket(PageData.PageSegment segment, int pageHeight) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        for (PageData.PacketData packet : segment.packets) {
            bos.write(packet.bytes);
        }
        PrintLog.debug("ProtocolV6PrinterTask", "sendPrintData", "生成包数据后： ");
        byte[] allData = bos.toByteArray();
        PrintLog.debug(DataSend.class.getSimpleName(), "writeData", "    allData length:" + allData.length + "     " + String.format("SDK测试-send data %s", ByteUtil.toHexLog(allData)));
        bos.close();
        if (chunkDelay == 0) {
            output.write(allData);
        } else {

            // Same zero-size default as the compressed path; the field keeps 200 afterwards.
            if (chunkSize == 0) {
                chunkSize = 200;
            }
            // 分包发送 延时发送
            int chunkCount = (int) Math.ceil(allData.length / (float) chunkSize);// 向上取整 获取分片数量

            for (int j = 0; j < chunkCount; j++) {

                int start = j * chunkSize;
                int end = chunkSize * (j + 1);
                if (end > allData.length) {
                    end = allData.length;
                }
                byte[] singleWriteBuffers = Arrays.copyOfRange(allData, start, end);
                PrintLog.debug(DataSend.class.getSimpleName(), "writeData", "start:" + start + "  end:" + end + "    sendData. length:" + singleWriteBuffers.length + "     " + String.format("SDK测试-send data %s", ByteUtil.toHexLog(singleWriteBuffers)));
                output.write(singleWriteBuffers);
                SystemClock.sleep(chunkDelay);
            }
        }

        return waitPrintProgress(pageHeight, allData);
    }


    /**
     * Reads the time byte of a progress frame into map under "time", replacing the 0 put by
     * waitPrintProgress. With compression on, every position and threshold here is three higher.
     * The time byte lies one past the offset byte plus the offset: with index 0 and an offset of 3
     * in the uncompressed layout it is read from position 16. Any exception, including an
     * out-of-range read, is only logged.
     */
    @Override
    public void resolveTime(HashMap<String, Object> map, byte[] response, int index, int length) {
        //解析
        //时间
        if (config.maxCompress == 0) {
            if (length > 8) {//打印时间
                try {
                    byte timeOffset = response[index + 12];
                    if (length > timeOffset + 9) {
                        int timeIndex = index + 12 + timeOffset + 1;
                        if (response.length > timeIndex) {
                            // Stored as a Byte, so the map holds a Byte after a successful read
                            // and the Integer 0 otherwise.
                            map.put("time", response[timeIndex]);
                            PrintLog.debug("ProtocolV6PrinterTask", "resolveTime", "时间：" + (int) response[timeIndex]);
                        }
                    }
                } catch (Exception e) {
                    PrintLog.debug("ProtocolV6PrinterTask", "resolveTime", "未解析到时间");
                }
            }

        } else {
            if (length > 11) {//打印时间
                try {
                    byte timeOffset = response[index + 15];
                    if (length > timeOffset + 12) {
                        int timeIndex = index + 15 + timeOffset + 1;
                        if (response.length > timeIndex) {
                            map.put("time", response[timeIndex]);
                            PrintLog.debug("ProtocolV6PrinterTask", "resolveTime", "时间：" + (int) response[timeIndex]);
                        }
                    }
                } catch (Exception e) {
                    PrintLog.debug("ProtocolV6PrinterTask", "resolveTime", "未解析到时间");
                }
            }
        }
    }

    /**
     * Without compression the superclass handles the queue; with compression one progress poll for
     * index 0 stands in, calling DataSend.printCompressWaitPageNumber directly with cancellation
     * checks on. Always returns true.
     */
    @Override
    public synchronized boolean pumpQueue(boolean allowJump) {

        if (config.maxCompress == 0) {
            super.pumpQueue(allowJump);
        } else {
            waitPrintProgress(true, 0, false, false);
        }
        return true;
    }

    /**
     * @param index 第几页
     * @return -1:取消或出错，否则为重发状态
     */
    public synchronized int waitPrintProgress(boolean jump, int index, boolean forceWaitPrinted, boolean isCompress) {

        // Obtains one progress reply, applies it to the task's shared state and returns a retry
        // status for chunk index. With isCompress it first reads whatever DataSend.waitResponse
        // reports ready; otherwise, or if that yields nothing, it calls
        // DataSend.printCompressWaitPageNumber. forceWaitPrinted skips both cancellation checks,
        // and jump only decides whether this call counts toward retryCount.
        if (!forceWaitPrinted && isCancelled())
            return -1;

        PrintLog.debug("ProtocolV6PrinterTask", "waitProgress", "开始发送数据a3");

        byte[] dataResponse = null;
        if (isCompress) {
            try {
                if (DataSend.waitResponse(input)) {
                    // Reads exactly the bytes available at that moment, so a frame split across
                    // reads arrives incomplete and falls to the trailer check below.
                    dataResponse = new byte[input.available()];
                    input.read(dataResponse);
                    PrintLog.debug(DataSend.class.getSimpleName(), "readData", String.format("SDK测试-receive data %s", ByteUtil.toHexLog(dataResponse)));
                }
            } catch (Exception ignored) {

            }
        }
        if (dataResponse == null)
            dataResponse = DataSend.printCompressWaitPageNumber(output, input, index);
        int retryStatus = 0;
        // A missing reply fails the job at once with error 5632.
        if (dataResponse == null) {
            status.failed = true;
            reportError(new JCPrinter.PrinterException(5632));
            return -1;
        } else {
            //判断值是0
            if (Arrays.equals(dataResponse, new byte[dataResponse.length])) {
                emptyCount++;
                PrintLog.debug("ProtocolV6PrinterTask", "waitProgress", "emptyCount:" + emptyCount);
                if (emptyCount >= 5) {
                    status.failed = true;
                    reportError(new JCPrinter.PrinterException(5632));
                    return -1;
                }
            } else {
                emptyCount = 0;
            }
        }
        if (!forceWaitPrinted && isCancelled()) {
            return -1;
        }

        // Offsets below are taken from the progress header wherever it sits in the reply, so bytes
        // of other messages before it are skipped.
        int startIndex = DataResloveUtil.getByteIndexOf(dataResponse, status.progressHeader);

        if (startIndex != -1) {
            try {
                // Only a frame whose first three bytes match these values is decoded; byte 3 is
                // the payload length and the two bytes after the payload must be 0xAA, e.g. at
                // offsets 15 and 16 for length 10.
                if (dataResponse[startIndex] == (byte) 0x55 && dataResponse[startIndex + 1] == (byte) 0x55 && dataResponse[startIndex + 2] == (byte) 0x88) {
                    //数据不完整，中间穿插了其他指令或状态
                    byte length = dataResponse[startIndex + 3];
                    if (dataResponse[startIndex + 5 + length] != (byte) 0xAA || dataResponse[startIndex + 6 + length] != (byte) 0xAA) {
                        PrintLog.debug("ProtocolV6PrinterTask", "waitProgress", "包不完整：" + ByteUtil.toHexLog(dataResponse));
                        if (state.get() == 1 && jump) {
                            retryCount++;
                        }
                        // An incomplete frame returns 0, which the compressed sender answers with
                        // a 10 ms sleep and another poll.
                        return 0;
                    }


                    if (dataResponse.length >= startIndex + 8) {
                        // Free space is the big-endian value of bytes 11 and 12: 0x01 and 0x2C
                        // give 300.
                        sparePacket = ByteUtil.byte2int(dataResponse[startIndex + 11]) * 256;
                        sparePacket += ByteUtil.byte2int(dataResponse[startIndex + 12]);
                        PrintLog.debug("ProtocolV6PrinterTask", "waitProgress", "sparePacket is " + sparePacket);
                    }
                    if (dataResponse.length >= startIndex + 6) {
                        // Bytes 7–8 hold the printer's page counter and byte 9 a status; a change
                        // in either resets retryCount, so it counts only polls without progress.
                        int page = (ByteUtil.byte2int(dataResponse[startIndex + 7]) << 8) + ByteUtil.byte2int(dataResponse[startIndex + 8]);
                        int status = ByteUtil.byte2int(dataResponse[startIndex + 9]);
                        if (status != lastStatus) {
                            lastStatus = status;
                            retryCount = 0;
                        }
                        if (page != lastPage) {
                            retryCount = 0;
                            PrintLog.info("ProtocolV6PrinterTask", "waitProgress", "page:" + page + "   lastPage:" + lastPage + " byte：" + ByteUtil.toHexLog(dataResponse));
                            // Each step of the counter marks one page printed: going from 4 to 6
                            // reports two pages, each lowering totalQuantity and calling
                            // reportProgress; a drop reports none but still becomes lastPage.
                            int sendCount = page - lastPage;

                            lastPage = page;
                            PrintLog.info("ProtocolV6PrinterTask", "waitProgress", "   设置lastPage:" + lastPage);
                            if (currentPage != null) {
                                for (int i = 0; i < sendCount; i++) {
                                    currentPage.onPagePrinted();
                                    totalQuantity--;
                                    PrintLog.info("ProtocolV6PrinterTask", "waitProgress", "pagePrintTask:" + currentPage.toString());

                                    SystemClock.sleep(10);
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("time", 0);
                                    // RFID text is read only when enabled and the frame length
                                    // exceeds 11: byte 15 gives its length, the data starts at
                                    // byte 17, and it is reported with the page's carbon value.
                                    if (isRfidEnabled() && length > 11) {
                                        //获取RFID
                                        byte rfidLength = dataResponse[startIndex + 15];
                                        if (rfidLength > 0 && dataResponse.length > (startIndex + 17 + rfidLength)) {
                                            String rfid = ByteUtil.convertRFIDBytesToString(Arrays.copyOfRange(dataResponse, (startIndex + 17), (startIndex + 17 + rfidLength)));
                                            PrintLog.info("ProtocolV6PrinterTask", "waitProgress", "   rfids:" + rfid);
                                            if (!TextUtils.isEmpty(rfid)) {
                                                map.put("rfid", rfid);
                                                map.put("carbonUsed", ((PageData) currentPage.pageData).carbon);
                                            }
                                        }


                                    }
                                    resolveTime(map, dataResponse, startIndex, length);
                                    reportProgress(currentPage.getPageIndex(), currentPage.getCopyIndex(), map);
                                    if (isConsumptionEnabled()) {
                                        PageData pageData = (PageData) currentPage.pageData;
                                        double paperLength;
                                        if (pageData.rotation == 90 || pageData.rotation == 270) {
                                            paperLength = pageData.paperLength;
                                        } else {
                                            paperLength = pageData.carbon;

                                        }


                                    }
                                    // A finished task leaves pageQueue and the next queued one
                                    // becomes current; the locked re-check picks up a task queued
                                    // meanwhile, leaving currentPage null when there is none.
                                    if (currentPage.isFinished()) {
                                        pageQueue.remove(currentPage);
                                        if (pageQueue.size() > 0) {
                                            currentPage = pageQueue.get(0);
                                        } else {
                                            //加锁
                                            synchronized (lock) {
                                                if (currentPage != null) {
                                                    currentPage = null;
                                                }
                                                if (pageQueue.size() > 0) {
                                                    currentPage = pageQueue.get(0);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Byte 14 is the printer's pause state, which waitIfPaused reads.
                    if (dataResponse.length >= startIndex + 14) {
                        pauseState = dataResponse[startIndex + 14];
                    }
                    if (dataResponse.length >= startIndex + 13) {
                        //打印机返回错误码
                        if (dataResponse[startIndex + 13] > 0) {
                            reportPrinterError(new JCPrinter.PrinterException(dataResponse[startIndex + 13] << 8));
                            return -1;
                        }
                    }
                }

                // The chunk index is compared as two bytes with bytes 4 and 5, so index 300
                // matches 1 and 44; only a reply for this chunk sets retryStatus from byte 6,
                // otherwise it stays 0.
                byte high = (byte) (index / 256);
                byte low = (byte) (index % 256);
                if (dataResponse[startIndex + 4] == high && dataResponse[startIndex + 5] == low) {
                    retryStatus = dataResponse[startIndex + 6];
                }
            } catch (IndexOutOfBoundsException e) {//解析出现异常
            }
        }

        // A separate error frame, found by errorHeader with 0xDB as its third byte, reports the
        // code at byte 4 shifted the same way and returns -1.
        int errorIndex = DataResloveUtil.getByteIndexOf(dataResponse, status.errorHeader);
        if (errorIndex != -1 && dataResponse.length > (errorIndex + 4)) {
            if (dataResponse[errorIndex] == (byte) 0x55 && dataResponse[errorIndex + 1] == (byte) 0x55
                    && dataResponse[errorIndex + 2] == (byte) 0xDB) {//错误
                reportError(new JCPrinter.PrinterException(dataResponse[errorIndex + 4] << 8));
                return -1;
            }
        }
        // Polls made while state is 1 count toward the timeout; more than maxRetry of them without
        // a page or status change fail the job and throw 5644.
        if (state.get() == 1 && jump) {
            retryCount++;
        }

        if (retryCount > maxRetry) {
            PrintLog.debug("ProtocolV6PrinterTask", "waitProgressAlways", "超时抛出异常：");
            status.failed = true;
            throw new JCPrinter.PrinterException(5644);
        }

        PrintLog.info("ProtocolV6PrinterTask", "sendCompressData", "retryStatus:" + retryStatus);
        return retryStatus;
    }
}
