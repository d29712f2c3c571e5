/*
 * Carries a read-only Config of capture request options. It is built through a mutable builder
 * that can be seeded from another config.
 */
package camera;

import androidx.annotation.NonNull;
import androidx.camera.core.ExtendableBuilder;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.ReadableConfig;

public class CaptureOptions implements ReadableConfig {
    private final Config options;

    public CaptureOptions(Config options) {
        this.options = options;
    }

    @Override
    public Config getConfig() {
        return options;
    }

    /** A builder for {@link CaptureOptions}  */
    public static final class Builder implements ExtendableBuilder<CaptureOptions> {
        private final MutableOptionsBundle mMutableOptions =
                MutableOptionsBundle.create();

        /**
         * Gets a builder holding the capture request options found in the given config.
         */
        @NonNull
        public static CaptureOptions.Builder fromOptions(@NonNull Config options) {
            CaptureOptions.Builder builder = new CaptureOptions.Builder();
            // Copies only the options whose id starts with the capture-request prefix, each
            // keeping its priority and value. Returning true lets the search go on through all
            // matches.
            options.findOptions(
                    "camera2.captureRequest.option.",
                    option -> {
                        builder.getMutableConfig().insertOption(
                                (Config.Option<Object>) option, options.getOptionPriority(option), options.retrieveOption(option));
                        return true;
                    });

            return builder;
        }

        @Override
        @NonNull
        public MutableConfig getMutableConfig() {
            return mMutableOptions;
        }

        @NonNull
        public CaptureOptions build() {
            // Wraps the builder's current options in an OptionsBundle, the read-only form that
            // CaptureOptions holds and returns from getConfig.
            return new CaptureOptions(
                    OptionsBundle.from(mMutableOptions));
        }
    }
}
