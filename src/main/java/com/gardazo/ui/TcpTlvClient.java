/*
 * Sends one request over TCP to a host and port read from a file in external storage, framing the
 * bytes with 0x7e and escaping with 0x7d, and reads back one reply frame. The file is read again
 * on every call, so edits take effect on the next send. sendTlv turns its argument into bytes with
 * ao.h and passes each escaped byte through ao.d before writing. It then removes the escaping from
 * the reply and builds the returned string with ao.a. An UnknownHostException or IOException is
 * logged and yields an empty string.
 */
package com.gardazo.ui;

import android.os.Environment;

import com.gardazo.xpos.ao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;

public class TcpTlvClient {


    /**
     * Returns the first three lines of the named file under external storage; a line past the end
     * of the file is null, and if opening or reading fails the exception is printed and the lines
     * not yet read stay null.
     */
    private static String[] readConfigLines(String filename) {
        BufferedReader bufReader;
        String[] lines = new String[3];
        try {
            File sdCardFile = new File(Environment.getExternalStorageDirectory(), "/" + filename);
            PosLog.debug("file path :" + sdCardFile.getPath());
            FileInputStream filein = new FileInputStream(sdCardFile);
            bufReader = new BufferedReader(new InputStreamReader(filein));
            lines[0] = bufReader.readLine();
            lines[1] = bufReader.readLine();
            lines[2] = bufReader.readLine();
            bufReader.close();
            PosLog.debug(lines[0] + "," + lines[1] + "," + lines[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }


    /**
     * Blocks until a whole reply frame arrives, the stream ends or an I/O error occurs; connecting
     * waits at most 5000 ms.
     */
    public static String sendTlv(String para) {
        String rs = "";
        String[] configLines = readConfigLines("port.ini");
        // Config line one is the host; line two is the port, parsed as a decimal integer.
        String ip = configLines[0];
        int port = Integer.valueOf(configLines[1]);
        // is_escape is 1 right after an unescaped 0x7d; flag7e becomes 1 once the opening 0x7e of
        // the reply has been seen.
        int is_escape = 0;
        int flag7e = 0;
        int flag7d = 0x7d;
        // Starts as the frame delimiter for writing and is then reused to hold each byte read from
        // the reply.
        int flag7 = 0x7e;
        byte[] buf = new byte[1024];
        try (Socket socket = new Socket()) {
            InetSocketAddress inetSocketAddress = new InetSocketAddress(ip, port);
            socket.connect(inetSocketAddress, 5000);
            InputStream is = socket.getInputStream();
            OutputStream os = socket.getOutputStream();
            byte[] b = ao.h(para);
            // frame is delimited by 0x7e; 0x7e and 0x7d inside are sent as 0x7d followed by (byte & 0xf | 0x50)
            os.write(flag7);
            for (int i = 0; i < b.length; i++) {
                if (b[i] == 0x7e || b[i] == 0x7d) {
                    PosLog.debug("----i = " + i);
                    os.write(flag7d);
                    // Example: 0x7e becomes 0x5e and 0x7d becomes 0x5d, written after the 0x7d
                    // marker.
                    b[i] = (byte) ((b[i] & 0xf) | (0x5 << 4));
                }
                os.write(ao.d(new byte[]{b[i]}));
            }
            os.write(flag7);
            os.flush();
            int size = 0;
            PosLog.debug("write end ");
            boolean flag = true;
            while (flag) {
                flag7 = is.read();
                // If the stream ends before a closing delimiter, the size is reset, so the result
                // is built from zero bytes.
                if (flag7 == -1) {
                    size = 0;
                    break;
                }
                // An unescaped 0x7e opens the frame the first time, which discards any bytes
                // stored before it, and ends the loop the second time.
                if (flag7 == 0x7e && is_escape == 0) {
                    if (flag7e == 1) {
                        break;
                    }
                    size = 0;
                    flag7e = 1;
                    is_escape = 0;
                } else if (flag7 == 0x7d && is_escape == 0) {
                    is_escape = 1;
                } else {
                    if (is_escape == 1) {
                        is_escape = 0;
                        // Reverses the sender's escape by setting the high nibble to 7: 0x5e
                        // becomes 0x7e and 0x5d becomes 0x7d.
                        flag7 = flag7 & 0xf | (0x7 << 4);
                    }
                    // Doubles the capacity when the buffer is full, e.g. from 1024 to 2048, so
                    // longer replies are kept whole.
                    if (size >= buf.length) {
                        buf = Arrays.copyOf(buf, buf.length * 2);
                    }
                    buf[size++] = (byte) flag7;
                }
            }
            os.close();
            is.close();
            socket.close();
            PosLog.debug("size = " + size);
            // 将buf中的有效数据复制给cbBuf
            byte[] cbBuf = new byte[size];
            System.arraycopy(buf, 0, cbBuf, 0, size);
            // 将cbBuf转换为String rs返回
            rs = ao.a(cbBuf);
            PosLog.debug("rs:" + rs);
        } catch (UnknownHostException e) {
            PosLog.debug("client UnknownHostException");
            e.printStackTrace();
        } catch (IOException e) {
            PosLog.debug("client IOException");
            e.printStackTrace();
        }
        return rs;
    }
}
