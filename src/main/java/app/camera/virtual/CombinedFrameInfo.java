/*
 * Wraps an optional CameraCaptureResult together with a TagBundle, so one captured frame can be
 * reported under a different tag set. The state getters forward to the wrapped result when there
 * is one and otherwise return the UNKNOWN value of their enum. getTimestamp() falls back to a
 * stored timestamp and throws when that is -1. getTagBundle() returns the bundle given at
 * construction, never the wrapped result's.
 */
package app.camera.virtual;

import android.hardware.camera2.CaptureResult;

import androidx.camera.core.impl.CameraCaptureMetaData;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

/**
 * A {@link CameraCaptureResult} wrapper that contains tags of specific use cases.
 */
public class CombinedFrameInfo implements CameraCaptureResult {

    /**
     * Null when built through the timestamp constructor, so each forwarding getter checks it
     * before calling through.
     */
    private final CameraCaptureResult mDelegate;
    /**
     * Returned as-is by getTagBundle(); it replaces whatever bundle the wrapped result carries.
     */
    private final TagBundle mTagBundle;
    /**
     * -1 means no timestamp is known; it is read only when mDelegate is null.
     */
    private final long mTimestamp;

    public CombinedFrameInfo(TagBundle tagBundle,
            CameraCaptureResult frameInfo) {
        // Passes -1 as the timestamp, so if frameInfo is null here, getTimestamp() throws instead
        // of returning a value.
        this(frameInfo, tagBundle, -1);
    }

    /**
     * Constructor without the delegate. Used when the {@link CameraCaptureResult} is not available.
     *
     * <p>The state getters then return their unknown values, and {@link #getTimestamp()} returns the
     * given timestamp, throwing an {@link IllegalStateException} if it is -1.
     */
    public CombinedFrameInfo(TagBundle tagBundle,
            long timestamp) {
        this(null, tagBundle, timestamp);
    }

    /**
     * Both public constructors end here, and all three fields are final and set once.
     */
    private CombinedFrameInfo(CameraCaptureResult frameInfo,
            TagBundle tagBundle,
            long timestamp) {
        mDelegate = frameInfo;
        mTagBundle = tagBundle;
        mTimestamp = timestamp;
    }

    @Override
    public TagBundle getTagBundle() {
        return mTagBundle;
    }

    @Override
    public void populateExifData(ExifData.Builder captureConfigBuilder) {
        // Runs the interface's default on this object instead of forwarding to mDelegate.
        CameraCaptureResult.super.populateExifData(captureConfigBuilder);
    }

    @Override
    public long getTimestamp() {
        // The wrapped result takes priority over the stored value. For example, (bundle, 1000L)
        // has no delegate and returns 1000, while (bundle, -1L) throws.
        if (mDelegate != null) {
            return mDelegate.getTimestamp();
        }
        if (mTimestamp != -1) {
            return mTimestamp;
        }
        throw new IllegalStateException("No timestamp is available.");
    }

    @Override
    public CameraCaptureMetaData.AfState getAfState() {
        if (mDelegate != null) {
            return mDelegate.getAfState();
        }
        return CameraCaptureMetaData.AfState.UNKNOWN;
    }

    @Override
    public CameraCaptureMetaData.AwbState getAwbState() {
        if (mDelegate != null) {
            return mDelegate.getAwbState();
        }
        return CameraCaptureMetaData.AwbState.UNKNOWN;
    }

    @Override
    public CameraCaptureMetaData.FlashState getFlashState() {
        if (mDelegate != null) {
            return mDelegate.getFlashState();
        }
        return CameraCaptureMetaData.FlashState.UNKNOWN;
    }

    @Override
    public CaptureResult getCaptureResult() {
        return CameraCaptureResult.super.getCaptureResult();
    }

    @Override
    public CameraCaptureMetaData.AeState getAeState() {
        if (mDelegate != null) {
            return mDelegate.getAeState();
        }
        return CameraCaptureMetaData.AeState.UNKNOWN;
    }

    @Override
    public CameraCaptureMetaData.AfMode getAfMode() {
        if (mDelegate != null) {
            return mDelegate.getAfMode();
        }
        return CameraCaptureMetaData.AfMode.UNKNOWN;
    }

    @Override
    public CameraCaptureMetaData.AeMode getAeMode() {
        if (mDelegate != null) {
            return mDelegate.getAeMode();
        }
        return CameraCaptureMetaData.AeMode.UNKNOWN;
    }

    @Override
    public CameraCaptureMetaData.AwbMode getAwbMode() {
        if (mDelegate != null) {
            return mDelegate.getAwbMode();
        }
        return CameraCaptureMetaData.AwbMode.UNKNOWN;
    }
}
