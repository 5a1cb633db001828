/*
 * Wraps an int array of pixels in a direct IntBuffer and uploads it to OpenGL as a 512×512
 * texture. The constructor copies the pixels into the buffer. prepare only sets a flag. Because
 * the type is Custom, libGDX uploads through consumeCustomData rather than through the Pixmap
 * methods, which always throw.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.nio.Buffer;
import java.nio.IntBuffer;

/** Custom texture data with RGBA8888 format
 */
public final class IntArrayTextureData implements TextureData {
	/** Width of texture data */
	private int width = 0;
	/** Height of texture data */
	private int height = 0;
	/** Boolean to show that prepare has been called */
	private boolean prepared = false;
	/** Buffer of pixel data */
	private IntBuffer pixelBuffer;

	public IntArrayTextureData(int[] pixels) {
		this.width = 512;
		this.height = 512;
		// The size is fixed at 512×512 (262,144 ints) whatever the array holds; a longer array
		// makes put throw a BufferOverflowException.
		pixelBuffer = BufferUtils.newIntBuffer(512 * 512);
		((Buffer) pixelBuffer).position(0);
		pixelBuffer.put(pixels);
		((Buffer) pixelBuffer).position(0);
	}

	@Override
	public final TextureDataType getType() {
		// Reporting Custom makes libGDX call consumeCustomData rather than consumePixmap.
		return TextureDataType.Custom;
	}

	@Override
	public final boolean isPrepared() {
		return this.prepared;
	}

	@Override
	public final void prepare() {
		// A second call throws, so each instance can be prepared only once.
		if (this.prepared) {
			throw new GdxRuntimeException("Already prepared");
		}

		this.prepared = true;
	}

	@Override
	public final void consumeCustomData(int target) {
		// An alignment of 1 makes GL read the rows as tightly packed bytes, four per int, with no
		// row padding.
		Gdx.gl.glPixelStorei(GL20.GL_UNPACK_ALIGNMENT, 1);
		Gdx.gl.glTexImage2D(target, 0, GL20.GL_RGBA, this.width, this.height, 0,
				GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixelBuffer);
	}

	@Override
	public final Pixmap consumePixmap() {
		throw new GdxRuntimeException("This TextureData implementation does not return a Pixmap");
	}

	@Override
	public final boolean disposePixmap() {
		throw new GdxRuntimeException("This TextureData implementation does not return a Pixmap");
	}

	@Override
	public final int getWidth() {
		return this.width;
	}

	@Override
	public final int getHeight() {
		return this.height;
	}

	@Override
	public final Format getFormat() {
		return Format.RGBA8888;
	}

	@Override
	public final boolean useMipMaps() {
		return false;
	}

	@Override
	public final boolean isManaged() {
		return true;
	}
}
