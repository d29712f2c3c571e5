/*
 * Builder for ScanResult that starts from its default instance and can replace one element of the
 * items list.
 */
package app.barcode.proto2;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

public final class ScanResultBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    ScanResultBuilder(ConstructorMarker marker) {
        super(ScanResult.defaultInstance);
    }

    public final ScanResultBuilder setItem(int index, Item item) {
        // copyOnWrite gives the builder its own instance before any change, so the shared default
        // instance is not altered.
        copyOnWrite();
        ScanResult instance = (ScanResult) this.instance;
        // A null item throws NullPointerException here, before the list is touched; index must
        // already exist, because set replaces an element and does not append.
        item.getClass();
        Internal.ProtobufList items = instance.items;
        // Copy the list first if it is not mutable.
        if (!items.isModifiable()) {
            instance.items = items.mutableCopyWithCapacity(items.size());
        }
        instance.items.set(index, item);
        return this;
    }
}
