package com.mibevo.MibevoClient.Device;

/**
 * Java wrapper around a native frame handle held in objPtr. Every getter asks native code on each
 * call through objPtr; the public fields below are never filled from those calls.
 */
public class VideoFrame {

	/** Description: Constructs a VideoFrame object as a copy of the native frame.
	 * @param mibevoVideoFrameO The mibevoVideoFrame to assign.
	 * @return None.
	 */
	public VideoFrame(long mibevoVideoFrameO) {
		// The wrapper owns the handle returned here and must release it through dispose; the
		// argument handle is not kept.
		objPtr = constructCopyNative(mibevoVideoFrameO);
	}

	/** Description: Disposes resources allocated by this object.
	 * @return None.
	 */
	protected void dispose() {
		// Zero marks an already released handle, so calling dispose twice destroys the native
		// object only once.
		if(objPtr != 0)
			destructNative(objPtr);

		// Cleared even when nothing was destroyed, so later getters pass 0 to native code instead
		// of a freed handle.
		objPtr = 0;
	}

	/** Description: Overrides the finalize method in the Object class.
	 * @return None.
	 */
	@Override
	protected void finalize() throws Throwable {
		// Releases the native copy when the wrapper is collected if dispose was not called
		// earlier; super.finalize runs even if dispose throws.
		try {
			dispose();
		} finally {
			super.finalize();
		}
	}

	/** Description: Returns the VideoFrame data pointer.
	 * @return The data pointer.
	 */
	public long getData() {
		// Returns an address from native code as a long, not a Java array of bytes.
		return getDataNative(objPtr);
	}

	/** Description: Returns the VideoFrame data pointer for the Cb Plane.
	 * @return The data pointer for the Cb Plane.
	 */
	public long getDataCb() {
		return getDataCbNative(objPtr);
	}

	/** Description: Returns the VideoFrame data pointer for the Cr Plane.
	 * @return The data pointer for the Cr Plane.
	 */
	public long getDataCr() {
		return getDataCrNative(objPtr);
	}

	/** Description: Returns the VideoFrame data pointer for the Y Plane.
	 * @return The data pointer for the Y Plane.
	 */
	public long getDataY() {
		return getDataYNative(objPtr);
	}

	/** Description: Returns the elapsed time.
	 * @return The elapsed time.
	 */
	public long getElapsedTime() {
		return getElapsedTimeNative(objPtr);
	}

	/** Description: Returns the frame format.
	 * @return The frame format.
	 */
	public String getFormat() {
		return getFormatNative(objPtr);
	}

	/** Description: Returns the frame height.
	 * @return The frame height.
	 */
	public long getHeight() {
		return getHeightNative(objPtr);
	}

	/** Description: Returns the frame height for the Cb Plane.
	 * @return The frame height for the Cb Plane.
	 */
	public long getHeightCb() {
		return getHeightCbNative(objPtr);
	}

	/** Description: Returns the frame height for the Cr Plane.
	 * @return The frame height for the Cr Plane.
	 */
	public long getHeightCr() {
		return getHeightCrNative(objPtr);
	}

	/** Description: Returns the frame height for the Y Plane.
	 * @return The frame height for the Y Plane.
	 */
	public long getHeightY() {
		return getHeightYNative(objPtr);
	}

	/** Description: Returns the offset in bytes for the Cb Plane.
	 * @return The offset in bytes for the Cb Plane.
	 */
	public long getOffsetCb() {
		return getOffsetCbNative(objPtr);
	}

	/** Description: Returns the offset in bytes for the Cr Plane.
	 * @return The offset in bytes for the Cr Plane.
	 */
	public long getOffsetCr() {
		return getOffsetCrNative(objPtr);
	}

	/** Description: Returns the offset in bytes for the Y Plane.
	 * @return The offset in bytes for the Y Plane.
	 */
	public long getOffsetY() {
		return getOffsetYNative(objPtr);
	}

	/** Description: Returns the frame pitch for the Cb Plane.
	 * @return The frame pitch for the Cb Plane.
	 */
	public long getPitchCb() {
		return getPitchCbNative(objPtr);
	}

	/** Description: Returns the frame pitch for the Cr Plane.
	 * @return The frame pitch for the Cr Plane.
	 */
	public long getPitchCr() {
		return getPitchCrNative(objPtr);
	}

	/** Description: Returns the frame pitch for the Y Plane.
	 * @return The frame pitch for the Y Plane.
	 */
	public long getPitchY() {
		return getPitchYNative(objPtr);
	}

	/** Description: Returns the size.
	 * @return The size.
	 */
	public long getSize() {
		return getSizeNative(objPtr);
	}

	/** Description: Returns the size of the Cb Plane.
	 * @return The size of the Cb Plane.
	 */
	public long getSizeCb() {
		return getSizeCbNative(objPtr);
	}

	/** Description: Returns the size of the Cr Plane.
	 * @return The size of the Cr Plane.
	 */
	public long getSizeCr() {
		return getSizeCrNative(objPtr);
	}

	/** Description: Returns the size of the Y Plane.
	 * @return The size of the Y Plane.
	 */
	public long getSizeY() {
		return getSizeYNative(objPtr);
	}

	/** Description: Returns the timestamp.
	 * @return The timestamp.
	 */
	public long getTimestamp() {
		return getTimestampNative(objPtr);
	}

	/** Description: Returns the width.
	 * @return The width.
	 */
	public long getWidth() {
		return getWidthNative(objPtr);
	}

	/** Description: Returns the width for the Cb Plane.
	 * @return The width for the Cb Plane.
	 */
	public long getWidthCb() {
		return getWidthCbNative(objPtr);
	}

	/** Description: Returns the width for the Cr Plane.
	 * @return The width for the Cr Plane.
	 */
	public long getWidthCr() {
		return getWidthCrNative(objPtr);
	}

	/** Description: Returns the width for the Y Plane.
	 * @return The width for the Y Plane.
	 */
	public long getWidthY() {
		return getWidthYNative(objPtr);
	}

	/**
	 * The raw handle remains owned by this object. It becomes invalid once dispose has run, and
	 * the caller must not destroy it.
	 */
	public long GetObjectPtr() {
		return objPtr;
	}
	
	public long data;

	public long dataCb;

	public long dataCr;

	public long dataY;

	public long elapsedTime;

	public String format;

	public long height;

	public long heightCb;

	public long heightCr;

	public long heightY;

	public long offsetCb;

	public long offsetCr;

	public long offsetY;

	public long pitchCb;

	public long pitchCr;

	public long pitchY;

	public long size;

	public long sizeCb;

	public long sizeCr;

	public long sizeY;

	public long timestamp;

	public long width;

	public long widthCb;

	public long widthCr;

	public long widthY;

	/**
	 * Native handle; 0 means none or already released.
	 */
	private long objPtr;
	
	private native long constructCopyNative(long mibevoVideoFrameO);

	private native void destructNative(long objPtr);

	private native long getDataNative(long objPtr);

	private native long getDataCbNative(long objPtr);

	private native long getDataCrNative(long objPtr);

	private native long getDataYNative(long objPtr);

	private native long getElapsedTimeNative(long objPtr);

	private native String getFormatNative(long objPtr);

	private native long getHeightNative(long objPtr);

	private native long getHeightCbNative(long objPtr);

	private native long getHeightCrNative(long objPtr);

	private native long getHeightYNative(long objPtr);

	private native long getOffsetCbNative(long objPtr);

	private native long getOffsetCrNative(long objPtr);

	private native long getOffsetYNative(long objPtr);

	private native long getPitchCbNative(long objPtr);
	
	private native long getPitchCrNative(long objPtr);
	
	private native long getPitchYNative(long objPtr);

	private native long getSizeNative(long objPtr);

	private native long getSizeCbNative(long objPtr);

	private native long getSizeCrNative(long objPtr);

	private native long getSizeYNative(long objPtr);

	private native long getTimestampNative(long objPtr);

	private native long getWidthNative(long objPtr);

	private native long getWidthCbNative(long objPtr);

	private native long getWidthCrNative(long objPtr);

	private native long getWidthYNative(long objPtr);
	
}
