package app.camera.virtual;

import android.util.Size;

import androidx.camera.core.impl.UseCaseConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class StreamConfigBuilder {
    private StreamConfigBuilder() {
    }

    /**
     * Orders the parent stream sizes for sharing: those that fit in the sensor, largest first, so
     * that each child can be cropped or scaled from the chosen one.
     */
    static List<Size> mergeSizes(List<Size> sizes, Size sensorSize, Set<UseCaseConfig> configs) {
        List<Size> merged = new ArrayList<>();
        for (Size size : sizes) {
            // Both sides must fit; a size larger in either dimension is dropped.
            if (size.getWidth() <= sensorSize.getWidth() && size.getHeight() <= sensorSize.getHeight()) {
                merged.add(size);
            }
        }
        // Areas are compared as long so the product cannot overflow int. For example 1920x1080
        // (2073600) comes before 1280x720 (921600), and sizes of equal area keep their input
        // order.
        merged.sort((a, b) -> Long.compare((long) b.getWidth() * b.getHeight(), (long) a.getWidth() * a.getHeight()));
        return merged;
    }
}
