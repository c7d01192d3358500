// Stand-in for the host platform's SDK, which can't be had: only the members that the rules call.
package com.pb.spectrum.iosdk.datasource.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;

/** Reads text that may start with a byte-order mark: the mark is skipped and names the encoding. */
public class UnicodeReader extends Reader {
	private final Reader reader;

	public UnicodeReader(InputStream in, String defaultEncoding) throws IOException {
		BOMInputStream bomIn = BOMInputStream.builder().setInputStream(in)
				.setByteOrderMarks(ByteOrderMark.UTF_8, ByteOrderMark.UTF_16LE, ByteOrderMark.UTF_16BE,
						ByteOrderMark.UTF_32LE, ByteOrderMark.UTF_32BE)
				.get();
		String encoding = bomIn.hasBOM() ? bomIn.getBOMCharsetName() : defaultEncoding;
		reader = new InputStreamReader(bomIn, encoding);
	}

	@Override
	public int read(char[] buffer, int offset, int length) throws IOException {
		return reader.read(buffer, offset, length);
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
