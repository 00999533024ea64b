/*
 * Sends a request bean to one fixed URL as a multipart POST and turns the reply into a
 * BaseResponseBean. excute first calls prepareData, which walks the bean's fields by reflection.
 * It pulls out each File and byte[] value under a dotted path name, nulls those fields on the
 * bean, and adds the bean's toString text under JSON_DATA_KEY. The form then goes to requestHttp
 * or requestHttps according to the URL protocol. Both write the form, read at most about 64K of
 * reply and reject non-200 statuses. Failures after form preparation become an error response
 * rather than a thrown exception.
 */
package com.bw.rd.framework.client.core;

import com.bw.rd.framework.core.FrameErrorConstants;
import com.bw.rd.framework.core.bean.BaseBean;
import com.bw.rd.framework.core.bean.BaseResponseBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 一个解耦的客户端
 * 
 * */
public class BWRDFRQuerior<REQ extends BaseBean, RESP extends BaseBean> {
	/**
	 * 链接超时时间：ms
	 */
	private static final int CONNECT_TIMEOUT_IN_MILLSECONDS = 1000 * 10;

	/**
	 * 最大返回报文的大小：64K
	 */
	private static final int RESPONSE_BUFFER_MAX = 1024 * 64;

	/**
	 * 请求的服务地址
	 * */
	private URL serviceUrl;

	/**
	 * 日志记录器，用于排错，若未填则直接采用printStackTrace
	 */
	private ILogger logger;

	/**
	 * The URL is parsed here, so a malformed address fails at construction. Without a logger,
	 * errors go to printStackTrace.
	 */
	public BWRDFRQuerior(String url) throws MalformedURLException {
		serviceUrl = new URL(url);
	}

	/**
	 * 用于自定义服务以及日志记录
	 * 
	 * */

	public BWRDFRQuerior(String url, ILogger logger) throws MalformedURLException {
		this.logger = logger;
		serviceUrl = new URL(url);
	}

	/**
	 * 递归抽象根对象中的文件字段
	 * 
	 * @param root
	 *            根目录 必须以"."结束
	 * @param target
	 *            抽象目标
	 * @param result
	 *            返回结果
	 */
	private void abstractFileField(String root, Object target, List<ListElement<File>> result) {
		// getDeclaredFields lists only the fields declared on this exact class, so File fields
		// inherited from a superclass are not extracted.
		Field[] fields = target.getClass().getDeclaredFields();
		for (Field field : fields) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue; // 静态字段不属于请求数据，且可能是自身类型（如枚举常量），递归不会结束
			}
			field.setAccessible(true);
			Class<?> fieldType = field.getType();
			// Names are dotted paths. A top-level field attachment holding an object whose field
			// photo is a File yields attachment.photo, because the recursion passes fieldName plus
			// a dot as the new root.
			String fieldName = root + field.getName();

			if (File.class.isAssignableFrom(fieldType)) {
				// 文件：抽取后将原字段置空
				try {
					// A null File is still listed, with a null value. If field.get fails, nothing
					// is added. If only the set fails, the File is listed yet stays on the bean.
					result.add(new ListElement<File>(fieldName, (File) field.get(target)));
					field.set(target, null);
				} catch (IllegalArgumentException e) {
					if (logger == null)
						e.printStackTrace();
					else
						logger.error("An IllegalArgumentException was catched when abstractFileField!", e);
				} catch (IllegalAccessException e) {
					if (logger == null)
						e.printStackTrace();
					else
						logger.error("An IllegalAccessException was catched when abstractFileField!", e);
				}
			} else if (isBaseType(fieldType)) {
				// 基本元类型
			} else {
				// 对象
				try {
					// Types in java., sun. or org.apache. packages are filtered out before this
					// branch, so a File inside a List or Map is not found. Only other object types
					// are descended into.
					Object itemTarget = field.get(target);
					if (itemTarget != null) {
						// 非空值才解析
						abstractFileField(fieldName + ".", itemTarget, result);
					}
				} catch (IllegalArgumentException e) {
					if (logger == null)
						e.printStackTrace();
					else
						logger.error("An IllegalArgumentException was catched when abstractFileField!", e);
				} catch (IllegalAccessException e) {
					if (logger == null)
						e.printStackTrace();
					else
						logger.error("An IllegalAccessException was catched when abstractFileField!", e);
				}
			}
		}
	}

	/**
	 * 递归抽象根对象中的二进制字段
	 * 
	 * @param root
	 *            根目录 必须以"."结束
	 * @param target
	 *            抽象目标
	 * @param result
	 *            返回结果
	 */
	private void abstractByteArrayField(String root, Object target, List<ListElement<byte[]>> result) {
		// Same walk as abstractFileField, but it matches byte[] instead of File. prepareData runs
		// it second, on the same bean.
		Field[] fields = target.getClass().getDeclaredFields();
		for (Field field : fields) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue; // 静态字段不属于请求数据，且可能是自身类型（如枚举常量），递归不会结束
			}
			field.setAccessible(true);
			Class<?> fieldType = field.getType();
			String fieldName = root + field.getName();

			if (byte[].class.isAssignableFrom(fieldType)) {
				// 字节数组：抽取后将原字段置空
				try {
					result.add(new ListElement<byte[]>(fieldName, (byte[]) field.get(target)));
					field.set(target, null);
				} catch (IllegalArgumentException e) {
					if (logger == null)
						e.printStackTrace();
					else
						logger.error("An IllegalArgumentException was catched when abstractByteArrayField!", e);

				} catch (IllegalAccessException e) {
					if (logger == null)
						e.printStackTrace();
					else
						logger.error("An IllegalAccessException was catched when abstractByteArrayField!", e);
				}

			} else if (isBaseType(fieldType)) {
				// 基本元类型
			} else {
				// 对象
				try {
					Object itemTarget = field.get(target);
					if (itemTarget != null) {
						// 非空值才解析
						abstractByteArrayField(fieldName + ".", itemTarget, result);
					}
				} catch (IllegalArgumentException e) {
					if (logger == null)
						e.printStackTrace();
					else
						logger.error("An IllegalArgumentException was catched when abstractByteArrayField!", e);
				} catch (IllegalAccessException e) {
					if (logger == null)
						e.printStackTrace();
					else
						logger.error("An IllegalAccessException was catched when abstractByteArrayField!", e);
				}
			}
		}
	}

	/**
	 * 判定类型是否属于base type类型
	 * 
	 * @param c
	 *            被判定的类型
	 * @return true base type false not base type
	 * 
	 * 
	 *         <pre>
	 * isBaseType(int.class) = true;
	 * isBaseType(Object.class) = true;
	 * isBaseType(String.class) = true;
	 * </pre>
	 */
	private static boolean isBaseType(Class<?> c) {
		// A null package counts as an empty name. int.class is true as a primitive, String.class
		// is true through java.lang, and a class under com.bw is false.
		Package pkg = c.getPackage();
		String pkgStr = pkg == null ? "" : pkg.getName();
		return c.isPrimitive() || pkgStr.startsWith("java.") || pkgStr.startsWith("sun.") || pkgStr.startsWith("org.apache.");
	}

	private HttpFormData prepareData(REQ req) {
		// 剥离File以及字节数组
		List<ListElement<File>> fileTargets = new ArrayList<ListElement<File>>();
		List<ListElement<byte[]>> byteArrayTargets = new ArrayList<ListElement<byte[]>>();
		// Files are stripped before byte arrays, and both passes run before req.toString. The JSON
		// text is therefore built from the bean with those fields already null. The caller's req
		// keeps these nulls afterwards.
		abstractFileField("", req, fileTargets);
		abstractByteArrayField("", req, byteArrayTargets);

		// 打包参数
		HttpFormData data = new HttpFormData();
		// The serialized bean is the first part, followed by files and then byte arrays, each in
		// the order the walk found them.
		data.add(JSON_DATA_KEY, req.toString());
		for (ListElement<File> e : fileTargets) {
			data.add(e.name, e.value);
		}

		for (ListElement<byte[]> e : byteArrayTargets) {
			data.add(e.name, e.value);
		}
		return data;
	}

	/**
	 * HTTP方式请求
	 * 
	 * @param url
	 *            路径
	 * @param data
	 *            参数
	 * @return 返回的报文
	 * @throws IOException
	 */
	private byte[] requestHttp(URL url, HttpFormData data) throws IOException, ClientException {
		byte[] rs = null;
		// 新建连接实例
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// 设置连接超时时间，单位毫秒
		conn.setConnectTimeout(CONNECT_TIMEOUT_IN_MILLSECONDS);
		// 是否打开输出流
		conn.setDoOutput(true);
		// 是否禁止缓存
		conn.setUseCaches(false);

		conn.setRequestProperty("BWRDFR_AUTH_NAME", "");
		conn.setRequestProperty("BWRDFR_AUTH_CODE", "");
		// 设定传送的内容类型为multipart表单
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + data.getBoundary());

		// The declared length comes from data and has to match the bytes data.write produces.
		conn.setRequestProperty("Content-Length", "" + data.getContentLength());
		// 设定请求方式
		conn.setRequestMethod("POST");

		// Headers and method must be set before getOutputStream, which opens the connection.
		// Setting them afterwards throws IllegalStateException.
		do {
			OutputStream out = conn.getOutputStream();
			data.write(out);
		} while (false);

		do {
			// 读入返回的数据
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// getInputStream throws IOException for statuses of 400 and above. Those replies
			// therefore end in excute's IOException catch, not in the status check below.
			InputStream is = conn.getInputStream();
			byte[] bs = new byte[1024];
			int len = 0, amount = 0;
			while ((len = is.read(bs)) > 0) {
				out.write(bs, 0, len);
				amount += len;

				// Reading stops once the total reaches RESPONSE_BUFFER_MAX. With full 1024-byte
				// reads that happens after 64 reads, and a longer reply is returned cut at that
				// point. Each read adds up to 1024 bytes, so rs can run slightly past 64K.
				if (amount >= RESPONSE_BUFFER_MAX) {
					break;
				}
			}
			rs = out.toByteArray();
		} while (false);

		// 判断http状态
		int httpStatus = conn.getResponseCode();
		conn.disconnect();

		if (httpStatus != HttpURLConnection.HTTP_OK) {
			throw new ClientException(FrameErrorConstants.CLIENT_ERROR_STATUS);
		}
		return rs;
	}

	/**
	 * HTTPS方式请求
	 * 
	 * @param url
	 *            路径
	 * @param data
	 *            参数
	 * @return 返回的报文
	 * @throws IOException
	 * @throws KeyManagementException
	 * @throws NoSuchAlgorithmException
	 */
	private byte[] requestHttps(URL url, HttpFormData data) throws IOException, ClientException, NoSuchAlgorithmException, KeyManagementException {
		byte[] rs = null;
		// 新建连接实例
		SSLContext sc = SSLContext.getInstance("TLS");
		sc.init(null, null, null);
		// The cast holds because excute calls this only for https URLs.
		HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
		// SSL处理
		conn.setSSLSocketFactory(sc.getSocketFactory());

		// 设置连接超时时间，单位毫秒
		conn.setConnectTimeout(CONNECT_TIMEOUT_IN_MILLSECONDS);
		// 是否打开输出流
		conn.setDoOutput(true);
		// 是否禁止缓存
		conn.setUseCaches(false);

		conn.setRequestProperty("BWRDFR_AUTH_NAME", "");
		conn.setRequestProperty("BWRDFR_AUTH_CODE", "");
		// 设定传送的内容类型为multipart表单
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + data.getBoundary());

		conn.setRequestProperty("Content-Length", "" + data.getContentLength());
		// 设定请求方式
		conn.setRequestMethod("POST");

		// The same ordering rule as in requestHttp applies: every header is set before the output
		// stream is opened.
		do {
			OutputStream out = conn.getOutputStream();
			data.write(out);
		} while (false);

		do {
			// 读入返回的数据
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream is = conn.getInputStream();
			byte[] bs = new byte[1024];
			int len = 0, amount = 0;
			while ((len = is.read(bs)) > 0) {
				out.write(bs, 0, len);
				amount += len;

				if (amount >= RESPONSE_BUFFER_MAX) {
					break;
				}
			}
			rs = out.toByteArray();
		} while (false);

		// 判断http状态
		int httpStatus = conn.getResponseCode();
		conn.disconnect();
		if (httpStatus != HttpURLConnection.HTTP_OK) {
			throw new ClientException(FrameErrorConstants.CLIENT_ERROR_STATUS);
		}
		return rs;
	}

	/**
	 * 发起正式请求
	 * */
	public BaseResponseBean<RESP> excute(REQ req, Class<RESP> cls) {
		// 1. 准备表单提交数据
		HttpFormData data = prepareData(req);

		// 2. 发起连接(无论方式http还是https，提交表单方式一致)
		BaseResponseBean<RESP> response;
		// prepareData runs before this try, so an exception thrown there reaches the caller
		// instead of becoming an error response.
		try {
			// Only exact http or https are handled. Any other scheme yields
			// CLIENT_UNSUPPORTED_PROTOCOL without opening a connection.
			String protocol = serviceUrl.getProtocol();
			if (protocol.equals("http")) {
				response = BaseResponseBean.getInstance(requestHttp(serviceUrl, data), cls);
			} else if (protocol.equals("https")) {
				response = BaseResponseBean.getInstance(requestHttps(serviceUrl, data), cls);
			} else {
				if (logger != null) {
					logger.error("Unsupport protocol for " + protocol + "!");
				}
				response = new BaseResponseBean<RESP>(FrameErrorConstants.CLIENT_UNSUPPORTED_PROTOCOL);
			}

		} catch (IOException e) {
			if (logger == null)
				e.printStackTrace();
			else
				logger.error("An IOException was catched when excute!", e);
			response = new BaseResponseBean<RESP>(FrameErrorConstants.CLIENT_TRANS_ERROR);
		} catch (ClientException e) {
			if (logger == null)
				e.printStackTrace();
			else
				logger.error("An ClientException was catched when excute!", e);
			// This catch is needed because ClientException extends Throwable, so the Exception
			// catch below would not take it. Its reason code becomes the response error.
			response = new BaseResponseBean<RESP>(e.getErrorReason());
		} catch (Exception e) {
			if (logger == null)
				e.printStackTrace();
			else
				logger.error("An Exception was catched when excute!", e);
			// Covers the remaining cases, such as NoSuchAlgorithmException or
			// KeyManagementException from the TLS setup and runtime errors from
			// BaseResponseBean.getInstance.
			response = new BaseResponseBean<RESP>(FrameErrorConstants.CLIENT_EXCEPTION);
		}
		return response;
	}

	/**
	 * Non-static holder that pairs a dotted field path with its extracted value. The outer class
	 * reads name and value directly.
	 */
	private class ListElement<T> {
		public ListElement(String name, T value) {
			this.name = name;
			this.value = value;
		}

		private String name;
		private T value;
	}

	public static void main(String[] args) {
		System.out.println(Integer.class.isPrimitive());
	}

	/**
	 * Form field name under which prepareData places req.toString().
	 */
	public static final String JSON_DATA_KEY = "json-data";
}
