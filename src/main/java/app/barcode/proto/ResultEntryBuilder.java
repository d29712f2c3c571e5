/*
 * Builder seeded from ResultEntry's default instance; ResultEntry creates it with null, which the
 * constructor ignores.
 */
package app.barcode.proto;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ResultEntryBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    ResultEntryBuilder(ResultEntryBuilderParent resultEntryBuilderParent) {
        super(ResultEntry.defaultInstance);
    }
}
