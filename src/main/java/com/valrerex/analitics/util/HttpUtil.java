/*
 * Uploads JSON analytics records to a collection server as RSA-encrypted POST bodies, and keeps
 * records that fail to upload in app-private files so they can be retried later. sendDataByPost
 * and sendLaunchInfoByPost queue work on a shared two-thread pool. Each task posts through
 * httpPost or httpSendLaunchInfoByPost, and any exception makes it append the record to data.log
 * or launchInfo.log instead. sendLocalDataToServer drains data.log by reading it, deleting it and
 * resubmitting each record. saveReportedData, readReportedData and sendLocalDataToServer all lock
 * HttpUtil.class, because static synchronized methods use that same monitor.
 */
package com.valrerex.analitics.util;

import android.text.TextUtils;

import com.valrerex.analitics.core.Logcat;
import com.valrerex.appframework.MGRuntimeInfoHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    public static final String KEY_ALGORITHM = "RSA";
    /**
     * X.509 public key as Base64 text, decoded again on every encryptByPublicKey call; the
     * embedded \r characters are part of the text handed to the decoder.
     */
    private static final String DEFAULT_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC6yLYId+pBjzVS30tfby7/3wkt\r" +
                    "Wkrns1pvZZo7y/302wJ9LQpEIhQM7UO/eM+BlAXNR6WMtPkWFM6WJF8CyiwXHGbR\r" +
                    "U2EiQv3A0mjSnPQ1hMI4YtVGQpI2SKkE+qRxvm4UBAjxMUCWTcn1h/vpIo24lVw7\r" +
                    "Apu/g5ipKMH5AkCSXQIDAQAB\r";

    /**
     * PKCS#1 v1.5 padding lets each block carry at most the modulus length minus 11 bytes, so 117
     * works only with a modulus of at least 128 bytes.
     */
    private static final   int MAX_ENCRYPT_BLOCK = 117;

    /**
     * Both send methods share these two workers, and extra tasks wait in the pool's unbounded
     * queue.
     */
    private ExecutorService service;

    /**
     * volatile makes the double-checked lock in getInstance work, so no thread sees a half-built
     * instance.
     */
    private static volatile HttpUtil instance;

    private HttpUtil() {
        service = Executors.newFixedThreadPool(2);
    }

    /**
     * The outer check skips locking once the instance exists, and the inner one stops two threads
     * that both saw null from each creating one. The lock is HttpUtil.class, so a first call can
     * wait behind file I/O.
     */
    public static HttpUtil getInstance() {
        if (instance == null) {
            synchronized (HttpUtil.class) {
                if (instance == null) {
                    instance = new HttpUtil();
                }
            }
        }
        return instance;
    }

    /**
     *   本地保存数据上报
     * @throws IOException
     * @throws JSONException
     */
    public void sendLocalDataToServer() throws IOException, JSONException {
        synchronized (HttpUtil.class) { // 与 saveReportedData 互斥：读取与删除之间不再写入
        String localString = readReportedData();//读取本地保存的日志
        if (!TextUtils.isEmpty(localString)) {
            // Deleting before resubmitting matters because each upload runs later on the pool: a
            // failing one calls saveReportedData, waits for this lock, then appends to a new
            // data.log, so old records are not kept twice.
            reportedFileDelete();;//删除异常日志上次保存的异常文件
            // saveReportedData joined the records with this marker, e.g.
            // {"a":1}###boarderline###{"b":2} splits into two records.
            String[] arr = localString.split("###boarderline###");
            JSONObject json;
            for (int i=0; i < arr.length; i++) {
                Logcat.loge("---------------i-------------" + i);
                try {
                    // A fragment that is not valid JSON is dropped for good, because data.log is
                    // already gone.
                    json = new JSONObject(arr[i]);
                } catch (JSONException e) {
                    e.printStackTrace(); // 跳过读不出的一条，其余照常上报
                    continue;
                }
                // This only queues the upload and does not wait for it, so the method returns
                // before any record is sent.
                HttpUtil.getInstance().sendDataByPost(json);
            }
        } else {
            Logcat.loge("file is null");
        }
        }
    }

    public void sendLaunchInfoByPost(final JSONObject object) {
        service.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    httpSendLaunchInfoByPost(object);
                } catch (Exception e) {
                    try {
                        // SocketTimeoutException is not a SocketException subclass, so both are
                        // tested; the test only picks the log line, and every exception, including
                        // a non-200 code or a reply other than "1", leads to the save.
                        if (e instanceof SocketException || e instanceof SocketTimeoutException) {
                            Logcat.loge("------------不能连接到服务器，进行保存LaunchInfo数据-----------");
                        }
                        saveLaunchInfoData(object);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Appends to launchInfo.log and adds the marker only when the file already has text, so the
     * first record has no leading marker. Takes no lock itself; readLaunchInfoData holds the class
     * lock only while reading.
     */
    private void saveLaunchInfoData(JSONObject object) throws Exception {
        Logcat.loge("=============saveLaunchInfoData===============");
        File localFile = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "launchInfo.log");
        StringBuffer sb = new StringBuffer(object.toString());
        if (localFile.exists()) {
            String lastText = readLaunchInfoData();
            //本地文件已有数据时，在数据前拼接字符串标识boarderline来标识另一条数据的开始
            if (!TextUtils.isEmpty(lastText)) {
                sb.insert(0, "###boarderline###");
            }
        } else {
            localFile.createNewFile();
        }
        // Append mode keeps earlier records. getBytes() uses the platform default charset, while
        // uploads encode as UTF-8.
        FileOutputStream fos = new FileOutputStream(localFile, true);
        fos.write(sb.toString().getBytes());
        fos.flush();
        fos.close();
    }

    //发送启动信息
    private void httpSendLaunchInfoByPost(JSONObject object) throws Exception {

        // The system property nordetra.url, if set, replaces HTTP_BASE. It is read on every call,
        // so changing it redirects later uploads.
        URL url = new URL(System.getProperty("nordetra.url", SdkUtil.HTTP_BASE) + SdkUtil.HTTP_LAUNCHINFO);
        Logcat.loge("httpPost_json_url-->> " + url);
        Logcat.loge("httpPost_json: " + object.toString());
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        // When the connect time passes 5000 ms, the resulting SocketTimeoutException sends the
        // record down the save path.
        connection.setConnectTimeout(5000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        //这段代码是告诉服务器我传的是二进制的文件
        connection.setRequestProperty("Content-type", "application/octet-stream");
        OutputStream output = connection.getOutputStream();
        DataOutputStream dos = new DataOutputStream(output);

        // The body is the RSA blocks joined with no framing, so the receiver must split it into
        // modulus-length blocks.
        byte[] data = encryptByPublicKey(object.toString().getBytes("UTF-8"));
        Logcat.loge("http.LaunchInfoLength: " + data.length);
        dos.write(data, 0, data.length);
        dos.flush();
        dos.close();
        output.close();
        // The response code is read only after the whole body is written and the stream is closed.
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new RuntimeException("Upload failed resp code=" + code);
        }
        // Reply lines are joined without separators, so a reply of "1" followed by a newline still
        // counts as "1".
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        StringBuffer sb = new StringBuffer();
        String s = null;
        while ((s = reader.readLine()) != null) {
            sb.append(s);
        }
        reader.close();
        connection.disconnect();
        String resp = sb.toString();
        Logcat.loge("http resp_LaunchInfo=" + resp);
        // Success needs the exact text "1". Anything else, including an empty body, throws, and
        // the caller then saves the record.
        boolean success = "1".equals(resp);
        if (!success) {
            throw new RuntimeException("Upload failed resp=" + resp);
        } else {
            Logcat.loge("LaunchInfo数据上报完成");
        }
    }


    /**
     * Returns "" when the file is missing and joins the lines without newline characters. It
     * shares the HttpUtil.class lock with saveReportedData.
     */
    public static synchronized String readLaunchInfoData() throws IOException {
        File localFile = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "launchInfo.log");
        StringBuffer sb = new StringBuffer();
        if (localFile.exists()) {
            FileInputStream fis = new FileInputStream(localFile);
            BufferedReader read = new BufferedReader(new InputStreamReader(fis));
            String line = null;
            while ((line = read.readLine()) != null) {
                sb.append(line);
            }
            fis.close();
        }
        return sb.toString();

    }

    /**
     * Takes no lock, so it can run while another thread is appending.
     */
    public static void deleteLaunchInfoData() {
        File localFile = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "launchInfo.log");
        if (localFile.exists()) {
            localFile.delete();
            Logcat.loge("=============deleteLaunchInfoData===============" + localFile.toString());
        }

    }

    /**
     *
     * @param object  需要上报的log日志
     */
    public void sendDataByPost(final JSONObject object) {
        // Returns at once. On any failure the record goes to data.log, and sendLocalDataToServer
        // later resubmits it.
        service.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    httpPost(object);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        if (e instanceof SocketException || e instanceof SocketTimeoutException) {
                            Logcat.loge("------------不能连接到服务器，进行保存数据-----------");
                        }
                        saveReportedData(object);//进行数据保存
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Throws instead of saving, so a direct caller gets no fallback save; sendDataByPost supplies
     * that.
     */
    public void httpPost(JSONObject object) throws Exception {
        URL url = new URL(System.getProperty("nordetra.url", SdkUtil.HTTP_BASE) + SdkUtil.HTTP_DESTINATE);
        Logcat.loge("httpPost_json_url-->> " + url);
        Logcat.loge("httpPost_json: " + object.toString());
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(5000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        //这段代码是告诉服务器我传的是二进制的文件
        connection.setRequestProperty("Content-type", "application/octet-stream");
        OutputStream output = connection.getOutputStream();
        DataOutputStream dos = new DataOutputStream(output);

        // Same encryption and framing as the launch-info upload, and it needs the same exact "1"
        // reply.
        byte[] data = encryptByPublicKey(object.toString().getBytes("UTF-8"));
        Logcat.loge("http.dataLength: " + data.length);
        dos.write(data, 0, data.length);
        dos.flush();
        dos.close();
        output.close();
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new RuntimeException("Upload failed resp code=" + code);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        StringBuffer sb = new StringBuffer();
        String s = null;
        while ((s = reader.readLine()) != null) {
            sb.append(s);
        }
        reader.close();
        connection.disconnect();
        String resp = sb.toString();
        Logcat.loge("http resp=" + resp);
        boolean success = "1".equals(resp);
        if (!success) {
            throw new RuntimeException("Upload failed resp=" + resp);
        } else {
            Logcat.loge("数据上报完成");
        }
    }


    /**
     * 保存关闭程序信息
     * @param object
     * @throws IOException
     */
    public static synchronized void saveKillProcessData(JSONObject object) throws IOException {
        Logcat.loge("=============saveKillProcessData===============");
        // Goes into a separate file that the data.log methods never touch.
        File localFile = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "saveKillProcess.log");
        StringBuffer sb = new StringBuffer(object.toString());
        if (!localFile.exists()) {
            localFile.createNewFile();
        }
        // No append flag: each call truncates the file, so it holds only the latest record.
        FileOutputStream fos = new FileOutputStream(localFile);
        fos.write(sb.toString().getBytes());
        fos.flush();
        fos.close();
    }


    /**
     * Takes no lock itself; sendLocalDataToServer calls it while holding HttpUtil.class. The log
     * line prints whether or not the file existed.
     */
    public static void reportedFileDelete() {
        File localFile = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "data.log");
        if (localFile.exists()) {
            localFile.delete();
        }
        Logcat.loge("=============reportedFileDelete===============" + localFile.toString());
    }

    /**
     * Locks HttpUtil.class. The nested readReportedData call re-enters that same lock, so the
     * check and the append happen without another saveReportedData running in between.
     */
    public static synchronized void saveReportedData(JSONObject object) throws IOException {
        Logcat.loge("=============save log===============");
        File localFile = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "data.log");
        StringBuffer sb = new StringBuffer(object.toString());
        if (localFile.exists()) {
            String lastText = readReportedData();
            //本地文件已有数据时，在数据前拼接字符串标识boarderline来标识另一条数据的开始
            if (lastText != null && !TextUtils.isEmpty(lastText) && lastText.length() > 0) {
                sb.insert(0, "###boarderline###");
            }
        } else {
            localFile.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(localFile, true);
        fos.write(sb.toString().getBytes());
        fos.flush();
        fos.close();
    }

    /**
     * 读取data.log文件
     *
     * @return
     * @throws IOException
     */
    public static synchronized String readReportedData() throws IOException {
        // Lines are joined without newlines, which works because JSONObject.toString writes each
        // record without raw line breaks.
        File localFile = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "data.log");
        StringBuffer sb = new StringBuffer();
        if (localFile.exists()) {
            FileInputStream fis = new FileInputStream(localFile);
            BufferedReader read = new BufferedReader(new InputStreamReader(fis));
            String line = null;
            while ((line = read.readLine()) != null) {
                sb.append(line);
            }
            fis.close();
        }
        return sb.toString();
    }

    //RSA加密方法
    public byte[] encryptByPublicKey(byte[] data) throws Exception

    {
        // The key is decoded and built on every call; nothing is cached between uploads.
        BASE64Decoder decoder = new BASE64Decoder();
        byte[] keyBytes = decoder.decodeBuffer(DEFAULT_PUBLIC_KEY);

        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);

        // A new Cipher is made per call, so the two pool threads never share cipher state.
        final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        int inputLen = data.length;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                // Each doFinal pads and encrypts its slice on its own, so every block yields one
                // full modulus-length output.
                cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }

            outStream.write(cache, 0, cache.length);
            i++;
            // offSet comes from the block count, so it always moves in steps of MAX_ENCRYPT_BLOCK.
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = outStream.toByteArray();
        outStream.close();
        return encryptedData;
    }
}
