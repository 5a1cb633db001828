/*
 * Packs floats, vectors, quaternions, booleans and bytes into a byte array at a caller-given
 * offset, and unpacks them again. Floats are stored as their IEEE 754 bits in big-endian order.
 * Vectors take 12 bytes as x, y, z, and quaternions take 16 bytes as x, y, z, w. Writer and reader
 * must therefore walk the same offsets.
 */
package com.ixtarix.NaturalSoccer;

public final class ByteCodec {

	/**
	 * Widths in bytes that callers add to their offsets; VECTOR_SIZE works out to 12.
	 */
	protected static int FLOAT_SIZE = 4;
	protected static int VECTOR_SIZE = 3*FLOAT_SIZE;

	protected static void putFloat( float value, byte[] buffer, int i) {
		encodeFloat( value, buffer, i);
	}

	protected static void putVector( Vec3 vec, byte[] buffer, int i) {
		encodeFloat( vec.x, buffer, i); i += FLOAT_SIZE;
		encodeFloat( vec.y, buffer, i); i += FLOAT_SIZE;
		encodeFloat( vec.z, buffer, i);
	}

	protected static void putQuat( Quaternion value, byte[] buffer, int i) {
		encodeFloat( value.x, buffer, i); i += FLOAT_SIZE;
		encodeFloat( value.y, buffer, i); i += FLOAT_SIZE;
		encodeFloat( value.z, buffer, i); i += FLOAT_SIZE;
		encodeFloat( value.w, buffer, i);
	}

	protected static void encodeFloat( float value, byte[] buffer, int i) {
		// The most significant byte goes first: 1.0f has the bits 0x3F800000 and is stored as 3F
		// 80 00 00.
		int v = Float.floatToIntBits( value);
		buffer[i++] = (byte)(v >> 24);
		buffer[i++] = (byte)(v >>> 16);
		buffer[i++] = (byte)(v >>> 8);
		buffer[i++] = (byte) v;
	}

	protected static void putBoolean( boolean value, byte[] buffer, int i) {
		buffer[i] = (byte)(value ? 1 : 0);
	}

	protected static void putByte( byte value, byte[] buffer, int i) {
		buffer[i] = value;
	}

	protected static float readFloat( byte[] raw, int index) {
		// Java bytes are signed, so each byte is masked with 0xFF before shifting. Without the
		// mask, a byte such as 0x80 would become -128 and set every higher bit.
		int v = (raw[index++] & 0xFF) << 24;
		v |= ((raw[index++] & 0xFF) << 16);
		v |= ((raw[index++] & 0xFF) << 8);
		v |= (raw[index] & 0xFF);
		return Float.intBitsToFloat( v);
	}

	protected static byte readByte( byte[] raw, int index) {
		return raw[index];
	}

	protected static boolean readBoolean( byte[] raw, int index) {
		return raw[index] != 0;
	}

	protected static void readVector( byte[] raw, int index, Vec3 out) {
		out.set( readFloat( raw, index),
				readFloat( raw, index+ FLOAT_SIZE),
				readFloat( raw, index+ 2* FLOAT_SIZE));
	} 
	protected static void readQuat( byte[] raw, int index, Quaternion out) {
		out.set( readFloat( raw, index),
				readFloat( raw, index+ FLOAT_SIZE),
				readFloat( raw, index+ 2* FLOAT_SIZE),
				readFloat( raw, index+ 3* FLOAT_SIZE));
	}

	static float peekFloat(byte[] raw, int i) {
		return readFloat(raw, i);
	}
}
