/*
 * Sets up an H.264 (AVC) video encoder that takes frames from a Surface rather than from input
 * buffers, and leaves draining and shutdown to MediaEncoderBase with the muxer given at
 * construction. Callers run prepare() before drawing into mInputSurface; close() releases that
 * surface, then the base encoder.
 */
package com.fenriro.sdk.internal.encoding;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.fenriro.sdk.internal.utils.Logger;

import java.io.IOException;

public class MediaEncoderVideo extends MediaEncoderBase {

	/**
	 * Null until prepare() creates it; whatever is rendered into this surface becomes encoder
	 * input.
	 */
	public Surface mInputSurface;


	public MediaEncoderVideo(final MediaMuxerWrapper muxer, int videoWidth, int videoHeight) {
		super(muxer, videoWidth, videoHeight);
	}

	public void prepare() {
		try {
			mEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
		} catch (IOException e) {
			Logger.e(e.getMessage());
		}

		final MediaEncoderBase encoder = this;
		final MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);

		// Set some properties.  Failing to specify some of these can cause the MediaCodec
		// configure() call to throw an unhelpful exception.

		format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
		format.setInteger(MediaFormat.KEY_BIT_RATE, 6144000);
		format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
		format.setInteger(MediaFormat.KEY_CAPTURE_RATE, 30);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			// At 30 fps, 0.1333 s puts a key frame about every 4 frames; a fractional interval
			// needs the float form, accepted from API 25.
			format.setFloat(MediaFormat.KEY_I_FRAME_INTERVAL, 0.1333F);
		} else {
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
		}
		encoder.mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		// MediaCodec allows createInputSurface only after configure() and before start().
		mInputSurface = encoder.mEncoder.createInputSurface();
		encoder.mEncoder.start();
	}

	@Override
	public void close() {
		if (mInputSurface != null) {
			mInputSurface.release();
		}
		super.close();
	}

	@Override
	public void drainEncoder(boolean endOfStream) {
		super.drainEncoder(endOfStream);
	}

	@Override
	public boolean isVideoEncoder() {
		return true;
	}

	@Override
	public boolean isAudioEncoder() {
		return false;
	}

}
