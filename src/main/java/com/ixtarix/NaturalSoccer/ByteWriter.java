/*
 * Writes values one after another into a fixed byte array through ByteCodec, moving a cursor past
 * the width of each value. The cursor is package-visible, and the caller places it before each run
 * of writes, as GameSnapshot.writeTo does with its index.
 */
package com.ixtarix.NaturalSoccer;

public final class ByteWriter {
	int position;
	private final byte[] data;

	public ByteWriter( byte[] buffer) {
		this.data = buffer;
	}

	public final void writeVector( Vec3 value) {
		ByteCodec.putVector( value, data, position);
		position += ByteCodec.VECTOR_SIZE;
	}

	public final void writeFloat( float value) {
		ByteCodec.putFloat( value, data, position);
		position += ByteCodec.FLOAT_SIZE;
	}

	public final void writeRawFloat( float value) {
		ByteCodec.encodeFloat( value, data, position);
		position += 4;
	}

	public final void writeQuat( Quaternion value) {
		ByteCodec.putQuat( value, data, position);
		position += ByteCodec.FLOAT_SIZE * 4;
	}

	public final void writeBoolean( boolean value) {
		ByteCodec.putBoolean( value, data, position);
		position++;
	}

	public final void writeByte( byte b) {
		ByteCodec.putByte( b, data, position);
		position++;
	}

}
