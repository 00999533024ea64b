/*
 * Base for multipart form parts. The constructor builds the part header once, as text and as UTF-8
 * bytes, and subclasses supply the body through writeData and getDataLenth. getLength adds header
 * bytes to body length, and write emits the header and then the body, with no boundary lines.
 */
package com.bw.rd.framework.client.core;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 表单中，文件字段，字符串字段继承于此类
 * */
public abstract class BaseFormField {
	private String header;

	private byte[] headerData;

	protected BaseFormField(String name, String filename, DataType type) {
		// For name a, no filename and STRING, the header is Content-Disposition: form-data;
		// name="a" followed by two CRLFs. STRING has no content type, so no Content-Type line is
		// added.
		StringBuffer headerStrBuffer = new StringBuffer()//
				.append("Content-Disposition: ").append("form-data").append(";").append(" name=\"")//
				.append(name == null ? "" : name)//
				.append("\"");

		if (filename != null) {
			headerStrBuffer.append("; ").append("filename=\"")//
					.append(filename)//
					.append("\"");

		}
		headerStrBuffer.append("\r\n");

		if (type.contentTypeStr() != null) {
			headerStrBuffer.append("Content-Type: ").append(type.contentTypeStr()).append("\r\n");
		}

		headerStrBuffer.append("\r\n");

		this.header = headerStrBuffer.toString();
		try {
			headerData = header.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public String getHeader() {
		return header;
	}

	/**
	 * This counts UTF-8 bytes, not characters, so a non-ASCII name makes it larger than
	 * getHeader().length().
	 */
	public int getHeaderLength() {
		return ((headerData == null) ? 0 : headerData.length);
	}

	public long getLength() {
		return getHeaderLength() + getDataLenth();
	}

	public void write(OutputStream out) throws IOException {
		if (headerData != null) {
			out.write(headerData);
			writeData(out);
		}
	}

	/**
	 * write body of field
	 */
	protected abstract void writeData(OutputStream out) throws IOException;

	/**
	 * get body length of field
	 */
	public abstract long getDataLenth();

	// content type str of the field
	protected enum DataType {
		STRING, BYTE_ARRAY("application/octet-stream"), FILE("application/octet-stream");
		private String contentTypeStr;

		private DataType() {
		}

		private DataType(String contentTypeStr) {
			this.contentTypeStr = contentTypeStr;
		}

		public String contentTypeStr() {
			return this.contentTypeStr;
		}

	}
}
