package app.camera.virtual;

import android.hardware.camera2.CaptureResult;

import androidx.camera.core.impl.L0_2;
import androidx.camera.core.impl.l_2;
import androidx.camera.core.impl.m_2;
import androidx.camera.core.impl.n_2;
import androidx.camera.core.impl.o;
import androidx.camera.core.impl.p_2;
import androidx.camera.core.impl.q_2;

/**
 * A {@link q_2} wrapper that contains tags of specific use cases.
 */
public class CombinedFrameInfo implements q_2 {

    /**
     * Null only for instances built from a bare timestamp.
     */
    private final q_2 mDelegate;
    private final L0_2 mTagBundle;
    private final long mTimestamp;

    public CombinedFrameInfo(L0_2 tagBundle,
            q_2 frameInfo) {
        // -1 marks "no stored timestamp"; the delegate supplies the real one.
        this(frameInfo, tagBundle, -1);
    }

    /**
     * Constructor without the delegate. Used when the {@link q_2} is not available.
     *
     * <p>The state getters then return their unknown values, and {@link #c()} returns the
     * given timestamp, throwing an {@link IllegalStateException} if it is -1.
     */
    public CombinedFrameInfo(L0_2 tagBundle,
            long timestamp) {
        this(null, tagBundle, timestamp);
    }

    private CombinedFrameInfo(q_2 frameInfo,
            L0_2 tagBundle,
            long timestamp) {
        mDelegate = frameInfo;
        mTagBundle = tagBundle;
        mTimestamp = timestamp;
    }

    @Override
    public L0_2 a() {
        return mTagBundle;
    }

    @Override
    public void b(androidx.camera.core.impl.utils.h_2.b_2 captureConfigBuilder) {
        p_2.b(this, captureConfigBuilder);
    }

    @Override
    public long c() {
        // A delegate always takes priority over the stored timestamp.
        if (mDelegate != null) {
            return mDelegate.c();
        }
        if (mTimestamp != -1) {
            return mTimestamp;
        }
        // Reached only for the timestamp constructor called with -1.
        throw new IllegalStateException("No timestamp is available.");
    }

    @Override
    public l_2 d() {
        if (mDelegate != null) {
            return mDelegate.d();
        }
        // Without a delegate each state getter falls back to its UNKNOWN value.
        return l_2.UNKNOWN;
    }

    @Override
    public n_2 e() {
        if (mDelegate != null) {
            return mDelegate.e();
        }
        return n_2.UNKNOWN;
    }

    @Override
    public o f() {
        if (mDelegate != null) {
            return mDelegate.f();
        }
        return o.UNKNOWN;
    }

    @Override
    public CaptureResult g() {
        return p_2.a(this);
    }

    @Override
    public m_2 h() {
        if (mDelegate != null) {
            return mDelegate.h();
        }
        return m_2.UNKNOWN;
    }
}
