/*
 * Builds a multipart/form-data body from string, file and byte-array fields, kept in the order
 * they were added. getContentLength predicts the exact byte count that write sends, using the same
 * boundary and CRLF framing, so the two methods must change together. The boundary is fixed per
 * instance, so getBoundary, getContentLength and write agree for one form.
 */
package com.bw.rd.framework.client.core;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * multipart/form-data表单，由字符串、文件、字节数组字段组成
 */
public class HttpFormData {
	private static final String CRLF = "\r\n";

	/**
	 * Made from the current millisecond and nanosecond clocks in hex, so forms built at different
	 * moments get different boundaries.
	 */
	private String boundary = "----BWRDFRFormBoundary" + Long.toHexString(System.currentTimeMillis()) + Long.toHexString(System.nanoTime());

	private List<BaseFormField> fields = new ArrayList<BaseFormField>();

	public void add(String name, String data) {
		fields.add(new StringFormField(name, data));
	}

	public void add(String name, File data) {
		fields.add(new FileFormField(name, data));
	}

	public void add(String name, byte[] data) {
		fields.add(new ByteFormField(name, data));
	}

	public String getBoundary() {
		return boundary;
	}

	/**
	 * 表单总长度：每个字段为"--boundary\r\n" + 字段头 + 字段体 + "\r\n"，结尾为"--boundary--\r\n"
	 */
	public long getContentLength() {
		long len = 0;
		for (BaseFormField field : fields) {
			// Per field, the count adds the opening boundary line, the field's own header-and-body
			// length and the trailing CRLF. With a boundary of "----X", a field adds 9 +
			// getLength() + 2 bytes. The total is correct only if getLength matches what the
			// field's write emits.
			len += bytes("--" + boundary + CRLF).length + field.getLength() + bytes(CRLF).length;
		}
		// The closing delimiter line is added once; an empty form consists of this line alone.
		return len + bytes("--" + boundary + "--" + CRLF).length;
	}

	public void write(OutputStream out) throws IOException {
		for (BaseFormField field : fields) {
			out.write(bytes("--" + boundary + CRLF));
			field.write(out);
			out.write(bytes(CRLF));
		}
		out.write(bytes("--" + boundary + "--" + CRLF));
		// Flushes so the whole body leaves any buffering in the stream.
		out.flush();
	}

	private static byte[] bytes(String s) {
		try {
			return s.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}
}
