/*
 * Read-only lite protobuf message for a scan result: nested messages, scalar fields, byte strings,
 * two message lists and an int list. One default instance is registered at class load, and the
 * runtime uses dynamicMethod for schema info that names KindVerifier, FormatVerifier and Item, for
 * fresh instances and for ScanResultBuilder. Nested-message getters fall back to each type's
 * default instance, so they never return null. Presence of several fields is read from single bits
 * of the bits mask, and coded fields are mapped through KindMapper or FormatMapper, with 0 turned
 * into 1.
 */
package app.barcode.proto2;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.util.List;

public final class ScanResult extends GeneratedMessageLite implements MessageLiteOrBuilder {
    static final ScanResult defaultInstance = new ScanResult();
    /**
     * Presence mask read by the has* methods; each method tests one power-of-two bit, for example
     * hasBeta tests 32, which is bit 5.
     */
    private int bits;
    private Location location;
    private Stats stats;
    private Points points;
    private Summary summary;
    private Geometry geometry;
    private ErrorInfo errorInfo;
    private boolean valid;
    private Metadata metadata;
    private int kindCode;
    private Settings settings;
    /**
     * Initialization flag; the constructor sets it to 2, and only the fallthrough branch of
     * dynamicMethod stores 0 or 1.
     */
    private byte memoizedIsInitialized;
    private Tag tag;
    private double confidence;
    private int mode;
    private Feature feature;
    private Config config;
    private ByteString defaultFormat;
    private String title;
    private ByteString format;
    /**
     * Package-visible so ScanResultBuilder can swap in a mutable copy before it replaces an
     * element.
     */
    Internal.ProtobufList items;
    private Internal.IntList extras;
    private String note;
    private Internal.ProtobufList codes;

    static {
        GeneratedMessageLite.registerDefaultInstance(ScanResult.class, defaultInstance);
    }

    /**
     * Lists start as the runtime's shared empty lists and strings as empty strings, so reads never
     * see null; any change to a list must first copy it.
     */
    private ScanResult() {
        this.memoizedIsInitialized = (byte) 2;
        this.format = ByteString.EMPTY;
        this.title = "";
        this.items = GeneratedMessageLite.emptyProtobufList();
        this.extras = GeneratedMessageLite.emptyIntList();
        this.note = "";
        this.codes = GeneratedMessageLite.emptyProtobufList();
        // valid is the only boolean field that starts as true rather than false.
        this.valid = true;
        // Refers to the same empty ByteString that format starts with.
        this.defaultFormat = this.format;
    }

    // Operation dispatch for the message runtime; any other operation stores the initialization flag.
    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                return GeneratedMessageLite.newMessageInfo(ScanResult.defaultInstance, "", new Object[]{"", "", KindVerifier.INSTANCE, "", "", "", FormatVerifier.INSTANCE, "", "", "", "", "", "", "", Item.class, "", "", Item.class, "", "", "", "", "", "", "", "", ""});
            case 3:
                return new ScanResult();
            case 4:
                return new ScanResultBuilder(null);
            case 5:
                return ScanResult.defaultInstance;
            default:
                // Any ordinal without its own case ends here; a null arg0 stores 0, anything else
                // stores 1, and null is returned.
                byte initialized;
                if (arg0 == null) {
                    initialized = (byte) 0;
                } else {
                    initialized = (byte) 1;
                }
                this.memoizedIsInitialized = initialized;
                return null;
        }
    }

    public final int getKind() {
        // If KindMapper returns 0 for the stored code, 1 is reported instead, so getKind never
        // returns 0.
        int result = KindMapper.fromNumber(this.kindCode);
        if (result == 0) {
            return 1;
        }
        return result;
    }

    public final int getItemCount() {
        return this.items.size();
    }

    public final Location getLocation() {
        Location location;
        // A nested message that was never set is null; this getter and the ones below it through
        // getFeature return that type's default instance instead, so callers need no null check.
        if (this.location == null) {
            location = Location.getDefaultInstance();
        } else {
            location = this.location;
        }
        return location;
    }

    public final Stats getStats() {
        Stats stats;
        if (this.stats == null) {
            stats = Stats.getDefaultInstance();
        } else {
            stats = this.stats;
        }
        return stats;
    }

    public final Points getPoints() {
        Points points;
        if (this.points == null) {
            points = Points.getDefaultInstance();
        } else {
            points = this.points;
        }
        return points;
    }

    public final Summary getSummary() {
        Summary summary;
        if (this.summary == null) {
            summary = Summary.getDefaultInstance();
        } else {
            summary = this.summary;
        }
        return summary;
    }

    public final Geometry getGeometry() {
        Geometry geometry;
        if (this.geometry == null) {
            geometry = Geometry.getDefaultInstance();
        } else {
            geometry = this.geometry;
        }
        return geometry;
    }

    public final ErrorInfo getErrorInfo() {
        ErrorInfo errorInfo;
        if (this.errorInfo == null) {
            errorInfo = ErrorInfo.getDefaultInstance();
        } else {
            errorInfo = this.errorInfo;
        }
        return errorInfo;
    }

    public final Metadata getMetadata() {
        Metadata metadata;
        if (this.metadata == null) {
            metadata = Metadata.getDefaultInstance();
        } else {
            metadata = this.metadata;
        }
        return metadata;
    }

    public final Settings getSettings() {
        Settings settings;
        if (this.settings == null) {
            settings = Settings.getDefaultInstance();
        } else {
            settings = this.settings;
        }
        return settings;
    }

    public final Feature getFeature() {
        Feature feature;
        if (this.feature == null) {
            feature = Feature.getDefaultInstance();
        } else {
            feature = this.feature;
        }
        return feature;
    }

    public final ByteString getFormat() {
        return this.format;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Returns the items field itself, typed as a raw List, rather than a copy.
     */
    public final List getItemList() {
        return this.items;
    }

    public final boolean hasAlpha() {
        // Example: with bits = 4128 (4096 + 32), hasAlpha and hasBeta are true and every other
        // has* method is false, since each tests a distinct bit.
        if ((this.bits & 4096) != 0) {
            return true;
        }
        return false;
    }

    public final boolean hasBeta() {
        if ((this.bits & 32) != 0) {
            return true;
        }
        return false;
    }

    public final boolean hasGamma() {
        if ((this.bits & 8192) != 0) {
            return true;
        }
        return false;
    }

    public final boolean hasDelta() {
        if ((this.bits & 64) != 0) {
            return true;
        }
        return false;
    }

    public final boolean hasEpsilon() {
        if ((this.bits & 2048) != 0) {
            return true;
        }
        return false;
    }

    public final boolean hasZeta() {
        if ((this.bits & 128) != 0) {
            return true;
        }
        return false;
    }

    public final boolean hasEta() {
        if ((this.bits & 256) != 0) {
            return true;
        }
        return false;
    }

    public final boolean hasTheta() {
        if ((this.bits & 1024) != 0) {
            return true;
        }
        return false;
    }

    public final boolean hasIota() {
        if ((this.bits & 512) != 0) {
            return true;
        }
        return false;
    }

    public final int getMode() {
        // Maps the mode field through FormatMapper; a result of 0 is reported as 1.
        int result = FormatMapper.fromNumber(this.mode);
        if (result == 0) {
            return 1;
        }
        return result;
    }
}
