/*
 * Sends GET and POST requests through one reused asynchronous client and logs each request. Both
 * kinds of callback pass through two shared routines that turn the raw response into calls on the
 * caller's handler. Failures arrive as an error code with the body and message text; successes go
 * to the JSON overload when the body parses as a JSON object and to the string overload otherwise.
 * Because the client instance is shared, request headers are cleared and re-added on every call.
 * An inner socket factory ties TLS trust to the bundled certificate: the chain must validate
 * against it, and the server certificate must be signed by its key, be valid now and carry one
 * exact subject name.
 */
package cn.valrerex.sdk.common.net;

import android.content.Context;
import android.text.TextUtils;

import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.common.log.LogFormat;
import cn.valrerex.sdk.common.log.Logg;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;

public class MGHttpClient {

  /**
   * Boolean.valueOf yields true only for the text "true" in any case, so a missing or other
   * metadata value leaves debug off.
   */
  private static final boolean DEBUG = Boolean.valueOf(MetaData.getValue(null, "VALREREX_DEBUG_MODE"));

  /**
   * Shared by every request; headers set on it persist between calls until removed.
   */
  private AsyncHttpClient client;

  private static final boolean NO_CHECK_SSL = true;

  /**
   * Compared by exact string equality with the server certificate's subject name in
   * checkX509Certificate, so order, spacing and case must match what getSubjectDN().getName()
   * returns.
   */
  private String MIGU_SUBJECT_NAME = "CN=*.video-portal.example,OU=研发部,O=Example Media Ltd,L=ShangHai,ST=ShangHai,C=CN";
  /**
   * PEM text parsed afresh by getSocketFactory and checkX509Certificate; it serves both as the
   * trust anchor for chain validation and as the key that must have signed the server certificate.
   */
  private String CER_MIGU1 =
      "-----BEGIN CERTIFICATE-----\n"
      + "MIIFODCCBCCgAwIBAgIQUT+5dDhwtzRAQY0wkwaZ/zANBgkqhkiG9w0BAQsFADCB\n"
      + "yjELMAkGA1UEBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMR8wHQYDVQQL\n"
      + "ExZWZXJpU2lnbiBUcnVzdCBOZXR3b3JrMTowOAYDVQQLEzEoYykgMjAwNiBWZXJp\n"
      + "U2lnbiwgSW5jLiAtIEZvciBhdXRob3JpemVkIHVzZSBvbmx5MUUwQwYDVQQDEzxW\n"
      + "ZXJpU2lnbiBDbGFzcyAzIFB1YmxpYyBQcmltYXJ5IENlcnRpZmljYXRpb24gQXV0\n"
      + "aG9yaXR5IC0gRzUwHhcNMTMxMDMxMDAwMDAwWhcNMjMxMDMwMjM1OTU5WjB+MQsw\n"
      + "CQYDVQQGEwJVUzEdMBsGA1UEChMUU3ltYW50ZWMgQ29ycG9yYXRpb24xHzAdBgNV\n"
      + "BAsTFlN5bWFudGVjIFRydXN0IE5ldHdvcmsxLzAtBgNVBAMTJlN5bWFudGVjIENs\n"
      + "YXNzIDMgU2VjdXJlIFNlcnZlciBDQSAtIEc0MIIBIjANBgkqhkiG9w0BAQEFAAOC\n"
      + "AQ8AMIIBCgKCAQEAstgFyhx0LbUXVjnFSlIJluhL2AzxaJ+aQihiw6UwU35VEYJb\n"
      + "A3oNL+F5BMm0lncZgQGUWfm893qZJ4Itt4PdWid/sgN6nFMl6UgfRk/InSn4vnlW\n"
      + "9vf92Tpo2otLgjNBEsPIPMzWlnqEIRoiBAMnF4scaGGTDw5RgDMdtLXO637QYqzu\n"
      + "s3sBdO9pNevK1T2p7peYyo2qRA4lmUoVlqTObQJUHypqJuIGOmNIrLRM0XWTUP8T\n"
      + "L9ba4cYY9Z/JJV3zADreJk20KQnNDz0jbxZKgRb78oMQw7jW2FUyPfG9D72MUpVK\n"
      + "Fpd6UiFjdS8W+cRmvvW1Cdj/JwDNRHxvSz+w9wIDAQABo4IBYzCCAV8wEgYDVR0T\n"
      + "AQH/BAgwBgEB/wIBADAwBgNVHR8EKTAnMCWgI6Ahhh9odHRwOi8vczEuc3ltY2Iu\n"
      + "Y29tL3BjYTMtZzUuY3JsMA4GA1UdDwEB/wQEAwIBBjAvBggrBgEFBQcBAQQjMCEw\n"
      + "HwYIKwYBBQUHMAGGE2h0dHA6Ly9zMi5zeW1jYi5jb20wawYDVR0gBGQwYjBgBgpg\n"
      + "hkgBhvhFAQc2MFIwJgYIKwYBBQUHAgEWGmh0dHA6Ly93d3cuc3ltYXV0aC5jb20v\n"
      + "Y3BzMCgGCCsGAQUFBwICMBwaGmh0dHA6Ly93d3cuc3ltYXV0aC5jb20vcnBhMCkG\n"
      + "A1UdEQQiMCCkHjAcMRowGAYDVQQDExFTeW1hbnRlY1BLSS0xLTUzNDAdBgNVHQ4E\n"
      + "FgQUX2DPYZBV34RDFIpgKrL1evRDGO8wHwYDVR0jBBgwFoAUf9Nlp8Ld7LvwMAnz\n"
      + "Qzn6Aq8zMTMwDQYJKoZIhvcNAQELBQADggEBAF6UVkndji1l9cE2UbYD49qecxny\n"
      + "H1mrWH5sJgUs+oHXXCMXIiw3k/eG7IXmsKP9H+IyqEVv4dn7ua/ScKAyQmW/hP4W\n"
      + "Ko8/xabWo5N9Q+l0IZE1KPRj6S7t9/Vcf0uatSDpCr3gRRAMFJSaXaXjS5HoJJtG\n"
      + "QGX0InLNmfiIEfXzf+YzguaoxX7+0AjiJVgIcWjmzaLmFN5OUiQt/eV5E1PnXi8t\n"
      + "TRttQBVSK/eHiXgSgW7ZTaoteNTCLD0IX4eRnh8OsN4wUmSGiaqdZpwOdgyA8nTY\n"
      + "Kvi4Os7X1g8RvmurFPW9QaAiY4nxug9vKWNmLT+sjHLF+8fk1A/yO0+MKcc=\n"
      + "-----END CERTIFICATE-----";

  /**
   * Uses HTTP port 8080 in debug mode and 80 otherwise; HTTPS stays on 443, and the
   * NoHttpResponseException workaround is off in both cases.
   */
  public MGHttpClient() {
    if (DEBUG) {
      client = new AsyncHttpClient(false, 8080, 443);
    } else {
      client = new AsyncHttpClient(false, 80, 443);
    }
  }

  /**
   * Creates a client with the given port settings.
   *
   * @param fixNoHttpResponseException 是否进行 {@code NoHttpResponseException} 的修复
   * @param httpPort                   http连接使用的端口号
   * @param httpsPort                  https连接使用的端口号
   */
  public MGHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
    client = new AsyncHttpClient(fixNoHttpResponseException, httpPort, httpsPort);
  }

  /**
   * Builds a socket factory whose key store holds only the bundled certificate under the alias
   * trust. Any parsing or key store failure is swallowed and null is returned, so a caller must
   * handle a null result.
   */
  private SSLSocketFactory getSocketFactory() {

    SSLSocketFactoryEx sf = null;
    InputStream caInput = null;
    // 取证书
    try {
      caInput = new ByteArrayInputStream(CER_MIGU1.getBytes("UTF-8"));
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      Certificate ca = cf.generateCertificate(caInput);
      KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      // Loading with null initializes an empty store; setting an entry on a store that was never
      // loaded throws.
      keyStore.load(null, null);
      keyStore.setCertificateEntry("trust", ca);
      sf = new SSLSocketFactoryEx(keyStore);
    } catch (Exception e) {
      // DO NOTHING
    } finally {
      if (caInput != null) {
        try {
          caInput.close();
        } catch (Exception e2) {
          // DO NOTHING
        }
      }
    }
    return sf;
  }


  /**
   * Reports every failed request to the handler as ERR_HTTP, joining body and error message with
   * no separator; body "oops" and message "timeout" give "oopstimeout". A null message is printed
   * as null by String.format.
   */
  private void onCommonFailure(int statusCode, Header[] headers, byte[] responseBody,
                               Throwable error, final MGHttpResponseHandler handler) {
    String body = "";
    String msg = "";

    if (null != responseBody) {
      // Decoded with the platform default charset.
      body = new String(responseBody);
    }

    if (null != error) {
      msg = error.getMessage();
    }

    Logg.w(LogFormat
        .format("http", ErrCode.ERR_HTTP.name(), String.format("%s%s", body, msg)));

    handler.onFailure(ErrCode.ERR_HTTP.name(), String.format("%s%s", body, msg));

  }

  private void onCommonSuccess(int statusCode, Header[] headers, byte[] data,
                               final MGHttpResponseHandler handler) {
    // Defaults to JSON when no Content-Type header is present; only the first header named exactly
    // Content-Type is used.
    String contentType = "application/json";
    for (Header header : headers) {
      if (MGHttpConstants.CONTENT_TYPE.equals(header.getName())) {
        contentType = header.getValue();
        break;
      }
    }
    if (null != data) {
      String strResult = new String(data);
      // A body longer than 500 characters is logged as its first 500 characters followed by three
      // dots.
      Logg.d(strResult.length() > 500 ? strResult.substring(0, 500) + "..." : strResult);

      // Uses contains, not equals, so a value such as application/json; charset=utf-8 still counts
      // as JSON.
      if (contentType.contains("application/json")) {
        JSONObject object;
        try {
          object = JSON.parseObject(new String(data));
        } catch (Exception e) {
          object = null;
        }
        // When parsing throws or yields null, the body falls back to the string overload, which
        // parses again and calls onFailure with ERR_HTTP and the raw text if that also fails.
        if (object != null) {
          handler.onSuccess(object);
        } else {
          handler.onSuccess(new String(data));
        }
      } else {
        handler.onSuccess(new String(data));
      }
    } else {
      // An empty response still goes through the string overload rather than straight to
      // onSuccess(JSONObject).
      handler.onSuccess("");
    }
  }

  /**
   * 请求方法.
   *
   * @param context    the context
   * @param request    the request
   * @param httpHandle the http handle
   * @throws UnsupportedEncodingException the unsupported encoding exception
   */
  public void startAsyncHttpRequest(Context context, MGHttpRequest request,
                                    final MGHttpResponseHandler httpHandle)
      throws UnsupportedEncodingException {

    //先清除老的header
    client.removeAllHeaders();

    //再添加新的headder
    Map<String, String> header = request.getHeader().getHeaderParams();
    // Headers are logged as a JSON string; with no headers the log shows an empty string.
    String params = "";
    if (header != null && header.size() > 0) {
      for (String key : header.keySet()) {
        client.addHeader(key, header.get(key));
      }
      params = JSON.toJSONString(header);
    }

    // The instance id is read from app metadata through the given context and appears only in the
    // log line.
    String instanceId = MetaData.getValue(context, "VALREREX_INSTANCE_ID");
    Logg.i(LogFormat
        .format("http", request.getMethod().name(), request.getUrl(), request.getBody(), params,
            instanceId));

    // Only GET and POST issue a request; the other branches leave the switch without sending
    // anything, so the handler gets no callback.
    switch (request.getMethod()) {
      case GET: {
        // The URL from getUrl already carries any query parameters; no body is sent.
        client.get(context, request.getUrl(), new AsyncHttpResponseHandler() {

          @Override
          public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                Throwable error) {
            onCommonFailure(statusCode, headers, responseBody, error, httpHandle);
          }

          @Override
          public void onSuccess(int statusCode, Header[] headers, byte[] data) {
            onCommonSuccess(statusCode, headers, data, httpHandle);
          }
        });
        break;
      }

      case POST: {
        ByteArrayEntity entity = null;
        // A null or empty body sends a null entity instead of zero bytes; getBytes is why the
        // method declares UnsupportedEncodingException.
        if (!TextUtils.isEmpty(request.getBody())) {
          entity = new ByteArrayEntity(
              request.getBody().getBytes("UTF-8"));
        }
        // The content type comes from the request's MGHeader, text/plain unless set, and is passed
        // separately from the headers added above.
        client.post(context, request.getUrl(), entity,
            request.getHeader().getContentType(), new AsyncHttpResponseHandler() {

              @Override
              public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                    Throwable error) {
                onCommonFailure(statusCode, headers, responseBody, error, httpHandle);
              }

              @Override
              public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                onCommonSuccess(statusCode, headers, data, httpHandle);
              }
            });
        break;
      }

      case DELETE: {
        break;
      }

      case HEAD: {
        break;
      }

      case OPTIONS: {
        break;
      }

      case PUT: {
        break;
      }

      case TRACE: {
        break;
      }

      default: {
        break;
      }
    }
  }

  /**
   * Posts form parameters without touching the shared headers, so headers left by an earlier
   * startAsyncHttpRequest call are still sent.
   */
  public void startAsyncPostRequest(Context context, String url, RequestParams params,
                                    final MGHttpResponseHandler httpHandle)
      throws UnsupportedEncodingException {

    String instanceId = MetaData.getValue(context, "VALREREX_INSTANCE_ID");
    // Body and header fields are logged as empty strings because the parameters are not serialized
    // here.
    Logg.i(LogFormat.format("http", MGRequestMethod.POST.name(), url, "", "", instanceId));

    client.post(context, url, params, new AsyncHttpResponseHandler() {

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
        onCommonFailure(statusCode, headers, responseBody, error, httpHandle);
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        onCommonSuccess(statusCode, headers, data, httpHandle);
      }
    });
  }


  /**
   * Apache socket factory whose sockets come from its own TLS context rather than the one the
   * superclass builds from the trust store.
   */
  class SSLSocketFactoryEx extends SSLSocketFactory {

    /**
     * Initialized after the superclass constructor returns and before the rest of this constructor
     * runs, so it is ready when init is called below.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public SSLSocketFactoryEx(KeyStore truststore)
        throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
        UnrecoverableKeyException {
      super(truststore);

      // A trust manager from the default factory, given the same key store, does standard chain
      // validation against the bundled certificate; the first X509 one found is kept.
      TrustManagerFactory tmf =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(truststore);
      X509TrustManager storeTm = null;
      for (TrustManager candidate : tmf.getTrustManagers()) {
        if (candidate instanceof X509TrustManager) {
          storeTm = (X509TrustManager) candidate;
          break;
        }
      }
      if (storeTm == null) {
        throw new KeyStoreException("No X509TrustManager available");
      }
      final X509TrustManager chainTm = storeTm;

      // set up a TrustManager that only accepts server chains that validate against the
      // bundled CA and whose server certificate carries the expected subject name
      X509TrustManager tm = new X509TrustManager() {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
          // An empty or null chain is rejected before delegating, so chain[0] below always exists.
          if (chain == null || chain.length == 0) {
            throw new CertificateException("服务器验证不通过");
          }
          // Chain validation runs first and throws on failure; only a chain that passes reaches
          // the signature and subject check on the server certificate.
          chainTm.checkServerTrusted(chain, authType);
          if (!checkX509Certificate(chain[0])) {
            throw new CertificateException("服务器验证不通过");
          }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
          return chainTm.getAcceptedIssuers();
        }
      };
      // Null key managers mean no client certificate is offered; a null random source makes the
      // context use its default.
      sslContext.init(null, new TrustManager[]{tm}, null);
    }

    /**
     * Returns true only when the certificate is signed directly by the bundled certificate's key,
     * is valid at the current time and has the exact subject name; any exception along the way
     * yields false. A certificate issued by an intermediate under the bundled one fails the
     * signature step.
     */
    public boolean checkX509Certificate(X509Certificate cert) {
      boolean isCheck = false;
      X509Certificate ca;
      InputStream caInput = null;
      try {
        caInput = new ByteArrayInputStream(CER_MIGU1.getBytes("UTF-8"));
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        ca = (X509Certificate) cf.generateCertificate(caInput);
        caInput.close();
      } catch (Exception e) {
        return isCheck;
      }
      if (null == ca) {
        return false;
      }
      try {
        PublicKey publicKey = ca.getPublicKey();
        cert.verify(publicKey);
      } catch (Exception e) {
        return isCheck;
      }
      try {
        // 检查证书是否过期
        Date current = new Date();
        // Throws when the current time is outside the certificate's validity period, which skips
        // the name check and leaves the result false.
        cert.checkValidity(current);
        Principal security = cert.getSubjectDN();
        if (MIGU_SUBJECT_NAME.equals(security.getName())) {
          isCheck = true;
        }
      } catch (Exception e) {
      }
      return isCheck;
    }

    @Override
    public Socket createSocket() throws IOException {
      // Sockets come from the custom context so that its trust manager applies to them.
      return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
        throws IOException, UnknownHostException {
      SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
          .createSocket(socket, host, port, autoClose);
      // The verifier throws on a host name mismatch, so a socket for the wrong host is never
      // returned.
      getHostnameVerifier().verify(host, sslSocket);
      return sslSocket;
    }

  }
}
