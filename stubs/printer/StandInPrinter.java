package printer;

import com.melbebex.www.jcprintersdk.PageDiffUtil;

import org.anarres.lzo.LzoAlgorithm;
import org.anarres.lzo.LzoDecompressor;
import org.anarres.lzo.LzoLibrary;
import org.anarres.lzo.lzo_uintp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.melbebex.www.jcprintersdk.data.DataSend.COMPRESSED;
import static com.melbebex.www.jcprintersdk.data.DataSend.PAGE_SIZE;
import static com.melbebex.www.jcprintersdk.data.DataSend.PAGE_SIZE_REPLY;
import static com.melbebex.www.jcprintersdk.data.DataSend.PROGRESS;

/**
 * Stand-in for the label printer (a device): listens on 127.0.0.1 and speaks the protocol that
 * com.melbebex.www.jcprintersdk writes. It takes the page size (55 55 13), line records
 * (85 row n pixels) or LZO1X batches of them (55 55 8B), answers progress queries (55 55 A3) and
 * each batch with progress frames, and prints a page once all its lines (or, for a diff page, the
 * announced changed lines) have come. Compressed (maxCompress > 0) or raw frame layout.
 */
public class StandInPrinter implements AutoCloseable {
    public final int maxCompress;
    public int spareLines = 400;
    /** Sent as an error frame (55 55 DB) in place of the next progress frame, then cleared. */
    public volatile int errorCode;
    /** Asks once for this batch index again (answer 2), dropping its data. */
    public volatile int resendBatch = -1;
    /** Every copy printed, as its lines of pixels. */
    public final List<byte[][]> printed = new ArrayList<>();
    public int batchesReceived, pageSizes;

    private final ServerSocket server;
    private final Thread thread;
    private OutputStream out;
    private byte[][] page, previous;
    private int copies, expected, received, pageCounter, lastBatch = -1;

    public StandInPrinter(int maxCompress) throws IOException {
        this.maxCompress = maxCompress;
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        thread = new Thread(this::serve, "stand-in printer");
        thread.start();
    }

    public Socket connect() throws IOException {
        return new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
    }

    private void serve() {
        try (Socket socket = server.accept()) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            while (true) {
                int b = in.readUnsignedByte();
                if (b == PageDiffUtil.LINE) {
                    line(in, in.readUnsignedShort());
                    if (page != null && received == expected) print();
                } else if (b == 0x55 && in.readUnsignedByte() == 0x55) {
                    int cmd = in.readUnsignedByte();
                    byte[] body = new byte[in.readUnsignedShort()];
                    in.readFully(body);
                    in.readFully(new byte[3]);
                    command(cmd, body);
                }
            }
        } catch (EOFException closed) {
        } catch (IOException e) {
            if (!server.isClosed()) e.printStackTrace();
        }
    }

    private void line(DataInputStream in, int row) throws IOException {
        byte[] pixels = new byte[in.readUnsignedByte()];
        in.readFully(pixels);
        if (page != null && row < page.length) {
            page[row] = pixels;
            received++;
        }
    }

    private void command(int cmd, byte[] body) throws IOException {
        if (cmd == PAGE_SIZE) {
            pageSizes++;
            int height = u16(body, 0);
            copies = u16(body, 4);
            boolean full = body[9] == 1;
            page = full || previous == null ? new byte[height][] : previous.clone();
            expected = full ? height : u16(body, 10);
            received = 0;
            lastBatch = -1;
            answer(PAGE_SIZE_REPLY, new byte[]{0});
            if (expected == 0) print();
        } else if (cmd == COMPRESSED) {
            int index = u16(body, 0);
            boolean resend = index == resendBatch;
            if (resend) {
                resendBatch = -1;
            } else {
                batchesReceived++;
                lastBatch = index;
                lines(decompress(Arrays.copyOfRange(body, 2, body.length)));
            }
            progress(index, resend ? 2 : 1);
        } else if (cmd == PROGRESS) {
            int index = u16(body, 0);
            progress(index, maxCompress == 0 || index <= lastBatch ? 1 : 0);
        }
    }

    private void lines(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        while (in.available() > 0 && in.readUnsignedByte() == PageDiffUtil.LINE) line(in, in.readUnsignedShort());
        if (page != null && received == expected) print();
    }

    private byte[] decompress(byte[] lzo) {
        LzoDecompressor decompressor = LzoLibrary.getInstance().newDecompressor(LzoAlgorithm.LZO1X, null);
        byte[] raw = new byte[Math.max(maxCompress, 1) * 2 + 64];
        lzo_uintp len = new lzo_uintp(raw.length);
        decompressor.decompress(lzo, 0, lzo.length, raw, 0, len);
        return Arrays.copyOf(raw, len.value);
    }

    private void print() {
        for (int i = 0; i < copies; i++) printed.add(page);
        pageCounter += copies;
        previous = page;
        page = null;
    }

    /** A progress frame in the printer's layout, time 1 and no RFID. */
    private void progress(int index, int ack) throws IOException {
        byte[] body = maxCompress > 0
                ? new byte[]{(byte) (index >> 8), (byte) index, (byte) ack, (byte) (pageCounter >> 8), (byte) pageCounter,
                (byte) batchesReceived, 0, (byte) (spareLines >> 8), (byte) spareLines, 0, 0, 0, 1}
                : new byte[]{(byte) (pageCounter >> 8), (byte) pageCounter, (byte) received, (byte) ack,
                (byte) (spareLines >> 8), (byte) spareLines, 0, 0, 0, 1};
        if (errorCode != 0) {
            answer(0xDB, new byte[]{(byte) errorCode});
            errorCode = 0;
        } else {
            answer(0x88, body);
        }
    }

    private void answer(int cmd, byte[] body) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(new byte[]{0x55, 0x55, (byte) cmd, (byte) body.length});
        frame.write(body);
        frame.write(new byte[]{0, (byte) 0xAA, (byte) 0xAA});
        out.write(frame.toByteArray());
        out.flush();
    }

    private static int u16(byte[] b, int i) {
        return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
