/*
 * Concrete log uploader. For each file that SendLogService hands over, it POSTs the raw file bytes
 * to the log-upload endpoint, with client id, instance id and file name in the query string. It
 * reports success only for HTTP 200. Any exception yields false, which leaves the file on disk for
 * a later run.
 */
package cn.valrerex.sdk.common.service;

import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.log.SendLogService;
import cn.valrerex.sdk.common.net.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 把日志文件上传到平台
 */
public class SendService extends SendLogService {

    @Override
    protected boolean send(File file) {
        HttpURLConnection con = null;
        InputStream in = null;
        try {
            // Each value is UTF-8 URL-encoded so characters such as & or spaces in a file name
            // cannot break the query string.
            String url = String.format("%s?clientId=%s&instanceId=%s&fileName=%s", Resource.getLogUpload(),
                    URLEncoder.encode(MetaData.getValue(this, MetaData.VALREREX_CLIENT_ID), "UTF-8"),
                    URLEncoder.encode(MetaData.getValue(this, MetaData.VALREREX_INSTANCE_ID), "UTF-8"),
                    URLEncoder.encode(file.getName(), "UTF-8"));
            con = (HttpURLConnection) new URL(url).openConnection();
            // Only connecting is bounded here; no read timeout is set for the response.
            con.setConnectTimeout(5000);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            OutputStream out = con.getOutputStream();
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, and the test > 0 ends the loop there.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Closing the body stream completes the request before getResponseCode waits for the
            // reply.
            out.close();
            return con.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            // Both cleanups run on success and on failure; an error while closing the file is
            // ignored so it cannot change the result.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
