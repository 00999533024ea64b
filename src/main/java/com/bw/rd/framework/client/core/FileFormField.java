/*
 * Form part that streams a file's content as application/octet-stream. It uses only the last name
 * segment of the path as the filename.
 */
package com.bw.rd.framework.client.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 文件字段
 */
public class FileFormField extends BaseFormField {
	private File data;

	public FileFormField(String name, File data) {
		super(name, data == null ? null : data.getName(), BaseFormField.DataType.FILE);
		this.data = data;
	}

	@Override
	public long getDataLenth() {
		return data == null ? 0 : data.length();
	}

	@Override
	protected void writeData(OutputStream out) throws IOException {
		// A missing path writes nothing, and getDataLenth then reports File.length(), which is 0
		// for a missing file.
		if (data != null && data.isFile()) {
			FileInputStream dataStream = new FileInputStream(data);
			byte[] bs = new byte[1024];
			int len = 0;
			while ((len = dataStream.read(bs)) > 0) {
				out.write(bs, 0, len);
			}
			dataStream.close();
		}
	}
}
