/*
 * Sends one HTTP GET or POST request, decodes the reply and writes it to the log instead of
 * returning it. callHttpRequestAndResponse sets fixed headers and 20-second timeouts, and writes a
 * non-blank parameter string through the inner UTFwriter. It then chooses a reader from the status
 * code and Content-Encoding: readZipResponse buffers the body and passes it to
 * decompressGZIPContent for gzip, and readTextResponse handles everything else. On a non-200
 * status the text comes from a URL-encoded Exception response header. The static httpContext is
 * shared by all instances and feeds the User-Agent, and the request method is synchronized per
 * instance.
 */
package com.ht.sdk.net;

import android.content.Context;
import android.webkit.WebSettings;

import com.ht.sdk.net.exception.NetworkException;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.common.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpUtility {

    /**
     * HTTP请求类型
     */
    public enum HttpMethod {
        /**
         * setRequestMethod receives the constant's toString(), "GET" or "POST", so any new entry
         * must be a valid HTTP method name.
         */
        GET, POST;
    }

    /**
     * Same value as HttpURLConnection.HTTP_OK; 408 below also equals the standard Request Timeout
     * status.
     */
    public final static int CALLRESULT_OK = 200;
    /**
     * Static and never assigned in this class; every instance builds its User-Agent from it, so it
     * has to hold a usable Context before the first request.
     */
    public static Context httpContext;
    /**
     * Milliseconds, used for both the connect timeout and the read timeout, so each phase may take
     * up to 20 s.
     */
    protected static final int REQUEST_HTTP_TIMEOUT = 20000;
    public final static int CALLRESULT_USER_ERROR = 444;// 用户端错误.
    public final static int CALLRESULT_SERVER_ERROR = 555;// 服务器端错误.
    public final static int CALLRESULT_TIMEOUT = 408;// 请求超时.

    /**
     * 发送HTTP请求并记录响应结果
     *
     * @param sUrl       URL
     * @param sEncode    编码
     * @param sParameter 参数
     * @param method     HTTPMethod对象
     */
    public synchronized void callHttpRequestAndResponse(String sUrl,
                                                        String sEncode, String sParameter, HttpMethod method) {
        // Stays null if the request fails before a branch assigns it, and that null is what the
        // final log call receives.
        String sLog = null;
        HttpURLConnection urlConnection = null;
        try {
            // configure HTTP(s) connection parameters
            urlConnection = (HttpURLConnection) new URL(sUrl)
                    .openConnection();
            urlConnection.setDoInput(true);
            // http 请求方式,"GET" or "POST".
            urlConnection.setRequestMethod(method.toString());
            //设置不使用缓存
            urlConnection.setUseCaches(false);

            // 设置HTTP请求头

            // O.Set charset
            urlConnection.setRequestProperty("Accept-Charset", sEncode);
            // 1.Accept-Encoding: gzip,deflate
            urlConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
            // 2.Accept:
            // text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8
            urlConnection
                    .setRequestProperty(
                            "Accept",
                            "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            // 3.Content-Type:application/x-www-form-urlencoded
            urlConnection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // User-Agent

            urlConnection.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(httpContext)+"; SHZT");
            // 4.Cache-Control:no-cache
            urlConnection.setRequestProperty("Cache-Control", "no-cache");
            // 5.Pragma:no-cache
            urlConnection.setRequestProperty("Pragma", "no-cache");

            // A connect or read that passes 20 s throws, and the exception ends up in the catch
            // below.
            urlConnection.setReadTimeout(REQUEST_HTTP_TIMEOUT);
            urlConnection.setConnectTimeout(REQUEST_HTTP_TIMEOUT);
            urlConnection.setInstanceFollowRedirects(true);

            //如果参数非空，则写入请求体提交参数
            if (StringUtil.isNotBlank(sParameter)) {
                // Must be enabled before getOutputStream is called; it is set only when there is a
                // body, so a blank parameter sends no body at all.
                urlConnection.setDoOutput(true);
                //把参数写入到connection中.
                DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
                // Only the encoded bytes are written, without the two-byte length prefix that
                // DataOutputStream.writeUTF would add, so the server receives just the form text,
                // limited to 65535 encoded bytes.
                UTFwriter writer = new UTFwriter(dos);
                writer.writeUTF(sParameter);
                // Closing completes the request body before the status code is read below.
                dos.close();
            }

            // Only status 200 reads the body; every other status, including other 2xx codes, takes
            // the header path below.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                Map<String, List<String>> headerMap = urlConnection.getHeaderFields();
                // Header-name case depends on the HTTP stack, so both spellings are checked and
                // whichever list exists is used.
                if (headerMap.containsKey("Content-Encoding")
                        || headerMap.containsKey("content-encoding")) {
                    List<String> encodeList = headerMap
                            .get("Content-Encoding");
                    if (encodeList == null) {
                        encodeList = headerMap.get("content-encoding");
                    }
                    // Only the first value is compared, and it must equal exactly "gzip"; any
                    // other value, such as "deflate", leaves sLog null.
                    if (encodeList.get(0).equals("gzip")) {
                        sLog = readZipResponse(urlConnection);
                    }
                } else {
                    sLog = readTextResponse(urlConnection);
                }
            } else {
                // The server's error text arrives URL-encoded in a header named Exception; for
                // example, "a+b%21" decodes to "a b!".
                sLog = urlConnection.getHeaderField("Exception");
                if (sLog == null) {
                    sLog = "";
                } else {
                    sLog = URLDecoder.decode(sLog, "utf8");
                }
            }
            // Reached only on the success path; when an exception interrupts, the catch below
            // disconnects instead.
            urlConnection.disconnect();

        } catch (Exception e) {
            // Every exception, including NetworkException and timeouts, ends here and is printed
            // rather than passed to the caller.
            e.printStackTrace();
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        Logs.i("httputility", sLog);
    }

    /**
     * 读取普通文本响应
     *
     * @param conn Http连接(HttpURLConnection)
     * @return String sHtml
     * @throws IOException
     * @throws UnsupportedEncodingException
     */
    public static String readTextResponse(HttpURLConnection conn)
            throws IOException, UnsupportedEncodingException,
            NetworkException {
        String sHtml = null;
        // 读取页面
        int contentLength = conn.getContentLength();
        InputStream inStream = conn.getInputStream();
        // getContentLength returns -1 when the length is unknown, which sends control to the
        // line-reading branch.
        if (contentLength > 0) {
            byte[] tmpData = null;
            byte[] data = new byte[contentLength];
            int readCnt = 0;
            int offset = 0;
            do {
                // Each read fills data from index 0 and may request the full length, so the check
                // below rejects a read longer than the space still left to fill.
                readCnt = inStream.read(data, 0, contentLength);
                if (readCnt > 0) {
                    if (readCnt > contentLength - offset) {
                        throw new NetworkException("读取网络数据时出现数据逻辑错误");
                    }

                    // The first chunk keeps its array as the result buffer, already at index 0,
                    // and a fresh array takes later reads. With length 10, a 6-byte read becomes
                    // tmpData[0..5], a following 4-byte read is copied into tmpData[6..9], and
                    // offset reaches 10.
                    if (tmpData == null) {
                        tmpData = data;
                        data = new byte[contentLength];
                    } else {
                        for (int i = 0; i < readCnt; i++) {
                            tmpData[offset + i] = data[i];
                            data[i] = 0;
                        }
                    }
                    offset += readCnt;
                }
            } while (offset < contentLength && readCnt != -1);
            inStream.close();
            data = tmpData == null ? data : tmpData;
            // A stream that ends early, for example after 7 of 10 bytes, throws here instead of
            // returning partial text.
            if (offset != contentLength) {
                throw new NetworkException("读取网络数据时出现数据不一致的缺陷");
            } else {
                sHtml = new String(data, "utf-8");
            }
        } else {
            // Without a known length, only the first line is returned, with its terminator
            // dropped; an empty body gives null.
            BufferedReader buffReader = new BufferedReader(
                    new InputStreamReader(inStream, "utf-8"));
            sHtml = buffReader.readLine();
            inStream.close();
        }
        return sHtml;
    }

    /**
     * 读取ZIP响应
     *
     * @param conn Http连接(HttpURLConnection)
     * @return String 内容
     * @throws IOException
     */
    public static String readZipResponse(HttpURLConnection conn)
            throws IOException {
        byte[] buffer = new byte[128];
        byte[] content_byte = new byte[0];
        InputStream in = conn.getInputStream();
        int num = 0;
        // Grows content_byte by copying into a new array on each read of up to 128 bytes; for
        // example, reads of 128, 128 and 44 bytes produce arrays of 128, 256 and 300 bytes.
        while ((num = in.read(buffer, 0, 128)) != -1) {
            int len = content_byte.length;
            byte[] content_byte_tmp = new byte[content_byte.length + num];
            System.arraycopy(content_byte, 0, content_byte_tmp, 0,
                    content_byte.length);
            System.arraycopy(buffer, 0, content_byte_tmp, len, num);
            content_byte = content_byte_tmp;
        }
        in.close();
        // The whole compressed body is buffered before decompression starts.
        return decompressGZIPContent(content_byte);
    }

    /**
     * GZIP解压缩压缩内容
     *
     * @param aryContent 压缩后的字符流
     * @return String 还原后的字符
     * @throws IOException
     */
    private static String decompressGZIPContent(byte[] aryContent)
            throws IOException {
        byte[] content_byte = new byte[0];
        byte[] buffer = new byte[128];

        GZIPInputStream gzip = null;
        try {
            gzip = new GZIPInputStream(new ByteArrayInputStream(
                    aryContent));
            int num = 0;
            // Uses the same copy-and-grow step as readZipResponse, this time on the inflated
            // bytes.
            while ((num = gzip.read(buffer)) != -1) {
                int len = content_byte.length;
                byte[] content_byte_tmp = new byte[content_byte.length + num];
                System.arraycopy(content_byte, 0, content_byte_tmp, 0,
                        content_byte.length);
                System.arraycopy(buffer, 0, content_byte_tmp, len, num);
                content_byte = content_byte_tmp;
            }
        } catch (Throwable e) {
            // 出错时先关闭流再继续抛出
            if (gzip != null) {
                gzip.close();
            }
            // This compiles because e is never reassigned, so Java treats the rethrow as only the
            // IOException the try block can throw.
            throw e;
        }
        gzip.close();
        // Always decoded as UTF-8, whatever charset was sent in Accept-Charset.
        return new String(content_byte, "utf8");
    }

    /**
     * Inner class tied to an HttpUtility instance; it encodes a String in Java's modified UTF-8
     * and writes the bytes to the wrapped stream.
     */
    private class UTFwriter {
        public DataOutputStream dataOutputStream;

        public UTFwriter(DataOutputStream dataOutputStream) {
            this.dataOutputStream = dataOutputStream;
        }

        /**
         * Predicts the encoded size so that writeUTFBytes can allocate exactly once; for "aé中" the
         * count is 1 + 2 + 3 = 6.
         */
        private long countUTFBytes(String str) {
            int length = str.length();
            long count = 0L;

            for (int i = 0; i < length; ++i) {
                char ch = str.charAt(i);
                // Char 0 fails the first test and is counted as 2 bytes, matching the C0 80 pair
                // written for it later.
                if (ch > 0 && ch <= 127) {
                    ++count;
                } else if (ch <= 2047) {
                    count += 2L;
                } else {
                    count += 3L;
                }
            }

            return count;
        }

        public final void writeUTF(String str) throws UTFDataFormatException {
            long count = this.countUTFBytes(str);
            // 65535 is the largest length a two-byte length field can hold, the same limit
            // DataOutputStream.writeUTF enforces.
            if (count > 65535L) {
                throw new UTFDataFormatException("UTFwrite");
            } else {
                this.writeUTFBytes(str, count);
            }
        }

        void writeUTFBytes(String str, long count) {
            int length = str.length();
            byte[] bytes = new byte[(int) count];

            int offset = 0;
            for (int i = 0; i < length; ++i) {
                char ch = str.charAt(i);
                if (ch > 0 && ch <= 127) {
                    bytes[offset++] = (byte) ch;
                } else if (ch <= 2047) {
                    // The shift binds tighter than &, and & binds tighter than |. For 'é' (233),
                    // 233 >> 6 = 3 gives 0xC3, and 233 & 63 = 41 gives 0xA9, so the bytes are C3
                    // A9.
                    bytes[offset++] = (byte) (192 | 31 & ch >> 6);
                    bytes[offset++] = (byte) (128 | 63 & ch);
                } else {
                    // Each half of a surrogate pair is encoded separately as 3 bytes, so a
                    // supplementary character takes 6 bytes.
                    bytes[offset++] = (byte) (224 | 15 & ch >> 12);
                    bytes[offset++] = (byte) (128 | 63 & ch >> 6);
                    bytes[offset++] = (byte) (128 | 63 & ch);
                }
            }

            try {
                // offset now equals the count from countUTFBytes. A write error is printed here,
                // so writeUTF's caller never sees it.
                dataOutputStream.write(bytes, 0, offset);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
