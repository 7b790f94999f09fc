/*
 * A byte buffer that grows in 1024-byte steps. size counts the used bytes, capacity is the array
 * length, and data stays null until the first append with positive length.
 */
package com.galrero.mhdcx.data;

public final class GrowableBytes {
	public byte[] data;
	public int size;
	int capacity;

	public GrowableBytes() {
		this.data = null;
		this.size = 0;
		this.capacity = 0;
	}

	/**
	 * Copies the whole backing array, spare capacity included, so the copy and the original can
	 * append independently afterwards.
	 */
	public final GrowableBytes copy() {
		GrowableBytes result = new GrowableBytes();
		result.capacity = this.capacity;
		result.size = this.size;
		// A buffer that never had anything appended has no array to copy.
		if (this.data != null) {
			result.data = new byte[this.data.length];
			System.arraycopy(this.data, 0, result.data, 0, result.data.length);
		}
		return result;
	}

	/**
	 * Returns false only when length is zero or negative. Otherwise it grows the array if needed
	 * and always copies the bytes in.
	 */
	public final boolean append(byte[] source, int offset, int length) {
		boolean appended = false;
		if (length > 0) {
			int newSize = this.size + length;
			if (newSize + 1 > this.capacity) {
				// round the new capacity up to a multiple of 1024 bytes
				int newCapacity = newSize + 1 + 1023 >> 10 << 10;
				byte[] grown = new byte[newCapacity];
				// data is still null while the buffer is empty, so only a used prefix is carried
				// over.
				if (this.size > 0) {
					System.arraycopy(this.data, 0, grown, 0, this.size);
				}

				this.data = grown;
				this.capacity = newCapacity;
			}

			if (this.capacity >= newSize) {
				System.arraycopy(source, offset, this.data, this.size, length);
				this.size = newSize;
				appended = true;
			}
		}

		return appended;
	}

	@Override
	public final Object clone() {
		return this.copy();
	}
}
