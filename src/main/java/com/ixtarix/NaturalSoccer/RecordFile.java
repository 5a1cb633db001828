/*
 * A base class for fixed-layout records in a RandomAccessFile. Strings are stored as fixed-width
 * fields of two-byte chars, padded with NULs.
 */
package com.ixtarix.NaturalSoccer;

import java.io.IOException;
import java.io.RandomAccessFile;

public class RecordFile {

	protected final RandomAccessFile file;

	public RecordFile(RandomAccessFile file) {
		this.file = file;
	}

	protected final String readString(int size) throws IOException {
		// All size chars are read even after a NUL, so the file position always ends at the
		// field's end. Size 4 holding 'A','B',0,0 gives "AB".
		char[] chs = new char[size];
		int len = -1;
		for (int i = 0; i < chs.length; ++i) {
			char ch = chs[i] = file.readChar();
			if (len < 0 && ch == 0) {
				len = i;
			}
		}
		// No terminator means the string fills the whole field
		return new String(chs, 0, len < 0 ? chs.length : len);
	}

	protected final void writeString(String s, int maxSize) throws IOException {
		int len = s.length();
		if (len > maxSize) {
			throw new IllegalArgumentException("String \'" + s + "\' too long (" + len + "). Max allowed: " + maxSize);
		}
		int i = 0;
		for (; i < len; ++i) {
			file.writeChar(s.charAt(i));
		}
		for (; i < maxSize; ++i) {
			file.writeChar(0);
		}
	}

	public final void close() {
		try {
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
