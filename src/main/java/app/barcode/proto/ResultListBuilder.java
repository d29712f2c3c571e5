/*
 * Builder seeded from ResultList's default instance; ResultList creates it with null, which the
 * constructor ignores.
 */
package app.barcode.proto;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ResultListBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    ResultListBuilder(ResultListBuilderParent resultListBuilderParent) {
        super(ResultList.defaultInstance);
    }
}
