/*
 * Small replacement for the printer maker's CPCL SDK (served by no registry here): opens a
 * Bluetooth serial (SPP) socket to the printer and writes CPCL text lines to it. Only the members
 * that the project calls.
 */
package cpcl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class PrinterHelper {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** Chinese CPCL printers take text in GBK. */
    private static final Charset CHARSET = Charset.forName("GBK");
    /** How long getstatus waits for the printer's answer. */
    private static final long STATUS_TIMEOUT = 2000;
    /** Paper sensing commands by paper type: continuous, gap (labels), black mark. */
    private static final String[] PAPER_TYPES = {"JOURNAL", "GAP-SENSE", "BAR-SENSE"};

    public static final String LEFT = "LEFT";
    public static final String CENTER = "CENTER";
    public static final String RIGHT = "RIGHT";
    public static final String TEXT = "TEXT";
    public static final String TEXT270 = "TEXT270";
    public static final String BARCODE = "BARCODE";
    public static final String VBARCODE = "VBARCODE";

    public static final String UPCA = "UPCA";
    public static final String UPCA2 = "UPCA2";
    public static final String UPCA5 = "UPCA5";
    public static final String UPCE = "UPCE";
    public static final String UPCE2 = "UPCE2";
    public static final String UPCE5 = "UPCE5";
    public static final String EAN13 = "EAN13";
    public static final String EAN132 = "EAN132";
    public static final String EAN8 = "EAN8";
    public static final String EAN82 = "EAN82";
    public static final String EAN85 = "EAN85";
    public static final String code39 = "39";
    public static final String code39C = "39C";
    public static final String F39 = "F39";
    public static final String F39C = "F39C";
    public static final String code93 = "93";
    public static final String I2OF5 = "I2OF5";
    public static final String I2OF5C = "I2OF5C";
    public static final String I2OF5G = "I2OF5G";
    public static final String code128 = "128";
    public static final String UCCEAN128 = "UCCEAN128";
    public static final String CODABAR = "CODABAR";
    public static final String CODABAR16 = "CODABAR16";
    public static final String MSI = "MSI";
    public static final String MSI10 = "MSI10";
    public static final String MSI1010 = "MSI1010";
    public static final String MSI1110 = "MSI1110";
    public static final String POSTNET = "POSTNET";
    public static final String FIM = "FIM";

    private static BluetoothSocket socket;

    /** 0 when connected, -2 for a malformed address, -1 when the connection fails. */
    public static synchronized int portOpenBT(String mac) {
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            return -2;
        }
        try {
            BluetoothSocket s = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
                    .createRfcommSocketToServiceRecord(SPP_UUID);
            s.connect();
            socket = s;
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** true when an open port was closed. */
    public static synchronized boolean portClose() {
        if (socket == null) {
            return false;
        }
        try {
            socket.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            socket = null;
        }
    }

    public static synchronized boolean IsOpened() {
        return socket != null && socket.isConnected();
    }

    /** Writes one CPCL line: 0 when written, -1 when the port is not open or the write fails. */
    private static synchronized int write(String line) {
        if (!IsOpened()) {
            return -1;
        }
        try {
            socket.getOutputStream().write((line + "\r\n").getBytes(CHARSET));
            socket.getOutputStream().flush();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static String join(Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            line.append(line.length() == 0 ? "" : " ").append(part);
        }
        return line.toString();
    }

    public static int printAreaSize(String offset, String horizontal, String vertical, String height, String quantity) {
        return write(join("!", offset, horizontal, vertical, height, quantity));
    }

    public static int Align(String align) {
        return write(align);
    }

    public static int Text(String command, String font, String size, String x, String y, String text) {
        return write(join(command, font, size, x, y, text));
    }

    public static int SetMag(String width, String height) {
        return write(join("SETMAG", width, height));
    }

    public static int SetBold(String bold) {
        return write(join("SETBOLD", bold));
    }

    public static int SetSp(String spacing) {
        return write(join("SETSP", spacing));
    }

    public static int Underline(boolean underline) {
        return write(underline ? "UNDERLINE ON" : "UNDERLINE OFF");
    }

    public static int Barcode(String command, String type, String width, String ratio, String height, String x, String y,
                              boolean underText, String number, String size, String offset, String data) {
        if (underText && write(join("BARCODE-TEXT", number, size, offset)) < 0) {
            return -1;
        }
        if (write(join(command, type, width, ratio, height, x, y, data)) < 0) {
            return -1;
        }
        return underText ? write("BARCODE-TEXT OFF") : 0;
    }

    public static int PrintQR(String command, String x, String y, String m, String unitWidth, String data) {
        if (write(join(command, "QR", x, y, "M", m, "U", unitWidth)) < 0 || write("MA," + data) < 0) {
            return -1;
        }
        return write("ENDQR");
    }

    public static int Box(String x0, String y0, String x1, String y1, String width) {
        return write(join("BOX", x0, y0, x1, y1, width));
    }

    public static int Line(String x0, String y0, String x1, String y1, String width) {
        return write(join("LINE", x0, y0, x1, y1, width));
    }

    public static int Contrast(String level) {
        return write(join("CONTRAST", level));
    }

    public static int Beep(String time) {
        return write(join("BEEP", time));
    }

    public static int PageWidth(String width) {
        return write(join("PAGE-WIDTH", width));
    }

    public static int papertype_CPCL(int type) {
        if (type < 0 || type >= PAPER_TYPES.length) {
            return -1;
        }
        return write(PAPER_TYPES[type]);
    }

    public static int Form() {
        return write("FORM");
    }

    public static int Print() {
        return write("PRINT");
    }

    /**
     * Wraps text into lines that fit width dots, with font size dots high (a double-size font is
     * twice as wide and high; other characters than ASCII are a full size wide, ASCII half), and
     * writes one TEXT line each, going down from y. Returns the number of lines written, or -1.
     */
    public static int AutLine(String x, String y, int width, int size, boolean bold, boolean doubleSize, String text) {
        int scale = doubleSize ? 2 : 1;
        int top = Integer.parseInt(y);
        int lines = 0;
        if (bold && SetBold("1") < 0 || doubleSize && SetMag("2", "2") < 0) {
            return -1;
        }
        int start = 0;
        while (start < text.length()) {
            int end = start;
            int used = 0;
            while (end < text.length()) {
                int charWidth = (text.charAt(end) < 128 ? size / 2 : size) * scale;
                if (end > start && used + charWidth > width) {
                    break;
                }
                used += charWidth;
                end++;
            }
            if (Text(TEXT, String.valueOf(size), "0", x, String.valueOf(top + lines * size * scale), text.substring(start, end)) < 0) {
                return -1;
            }
            lines++;
            start = end;
        }
        if (bold && SetBold("0") < 0 || doubleSize && SetMag("1", "1") < 0) {
            return -1;
        }
        return lines;
    }

    /**
     * Sends the bitmap as a one-bit CPCL graphic (EG, hex) at x, y: a pixel is black when it is
     * opaque and darker than mid grey. bpp, gLevel and set are not honoured: the graphic is always
     * one bit, uncompressed.
     */
    public static int printBitmapCPCL(Bitmap bitmap, int x, int y, int bpp, int gLevel, int set) {
        if (bitmap == null) {
            return -2;
        }
        int rowBytes = (bitmap.getWidth() + 7) / 8;
        StringBuilder hex = new StringBuilder();
        for (int row = 0; row < bitmap.getHeight(); row++) {
            for (int b = 0; b < rowBytes; b++) {
                int bits = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int col = b * 8 + bit;
                    if (col < bitmap.getWidth()) {
                        int pixel = bitmap.getPixel(col, row);
                        int grey = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
                        if (Color.alpha(pixel) >= 128 && grey < 128) {
                            bits |= 0x80 >> bit;
                        }
                    }
                }
                hex.append(String.format("%02X", bits));
            }
        }
        return write(join("EG", rowBytes, bitmap.getHeight(), x, y, hex));
    }

    /**
     * Asks the printer for its status (ESC h) and reads the one status byte it answers: 0 ready,
     * otherwise the printer's fault bits; -1 when it cannot be asked or does not answer in time.
     */
    public static int getstatus() {
        InputStream in;
        synchronized (PrinterHelper.class) {
            if (!IsOpened()) {
                return -1;
            }
            try {
                socket.getOutputStream().write(new byte[]{0x1B, 0x68});
                socket.getOutputStream().flush();
                in = socket.getInputStream();
            } catch (IOException e) {
                return -1;
            }
        }
        try {
            // Counted, as the sleeps are real time while the test host's clock may stand still.
            for (long waited = 0; waited < STATUS_TIMEOUT; waited += 10) {
                if (in.available() > 0) {
                    return in.read();
                }
                Thread.sleep(10);
            }
        } catch (IOException | InterruptedException e) {
            return -1;
        }
        return -1;
    }
}
