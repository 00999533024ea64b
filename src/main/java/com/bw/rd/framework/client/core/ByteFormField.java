/*
 * Form part whose body is a byte array, sent as application/octet-stream with no filename. A null
 * array gives an empty body of length zero.
 */
package com.bw.rd.framework.client.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 字节流字段
 */
public class ByteFormField extends BaseFormField {
	private byte[] data;

	public ByteFormField(String name, byte[] data) {
		super(name, null, BaseFormField.DataType.BYTE_ARRAY);
		this.data = data;
	}

	@Override
	public long getDataLenth() {
		return data == null ? 0 : data.length;
	}

	@Override
	protected void writeData(OutputStream out) throws IOException {
		if (data != null) {
			out.write(data);
		}
	}
}
