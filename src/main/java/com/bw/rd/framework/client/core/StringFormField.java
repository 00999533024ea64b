/*
 * Form part holding text as UTF-8 bytes, with no filename and no Content-Type line.
 */
package com.bw.rd.framework.client.core;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 字符串字段
 */
public class StringFormField extends BaseFormField {
	private byte[] data;

	public StringFormField(String name, String data) {
		super(name, null, BaseFormField.DataType.STRING);
		try {
			// data must not be null, because getBytes is called on it. The stored bytes fix
			// getDataLenth, so é counts as two.
			this.data = data.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void writeData(OutputStream out) throws IOException {
		if (data != null)
			out.write(data);
	}

	@Override
	public long getDataLenth() {
		return data == null ? 0 : data.length;
	}
}
