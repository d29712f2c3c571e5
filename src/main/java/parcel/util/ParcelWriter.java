/*
 * Writes fields into an Android Parcel in a tagged layout where each field starts with an int
 * whose low 16 bits hold the field id. Fixed-size values go through writeTag, which puts their
 * byte size in the high 16 bits. Variable-size values go through writeHeader, which sets the high
 * bits to 0xffff and reserves a following size int; patchSize fills that in once the payload is
 * written. An object is framed by beginHeader and finishHeader, which must be called as a pair
 * with the position beginHeader returned. For null values, the nullable writers write nothing when
 * z is false, or a tag with size 0 when z is true.
 */
package parcel.util;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public abstract class ParcelWriter {
    public static int beginHeader(Parcel parcel) {
        // Uses writeHeader with a fixed id. Keep the returned position for finishHeader, because
        // it marks where the object's size is patched.
        return writeHeader(parcel, 20293);
    }

    public static void finishHeader(Parcel parcel, int i) {
        // i must be the value beginHeader returned. Everything written since then counts toward
        // the patched size.
        patchSize(parcel, i);
    }

    public static void writeBoolean(Parcel parcel, int i, boolean z) {
        // A boolean takes 4 bytes, stored as int 1 or 0. For example, id 5 gives the tag
        // 0x00040005.
        writeTag(parcel, i, 4);
        parcel.writeInt(z ? 1 : 0);
    }

    public static void writeBooleanObject(Parcel parcel, int i, Boolean bool, boolean z) {
        // With bool null and z true, only the tag (0 << 16) | i is written, e.g. 0x00000007 for id
        // 7. With z false, the field is left out entirely.
        if (bool == null) {
            if (z) {
                writeTag(parcel, i, 0);
                return;
            }
            return;
        }
        writeTag(parcel, i, 4);
        parcel.writeInt(bool.booleanValue() ? 1 : 0);
    }

    public static void writeBundle(Parcel parcel, int i, Bundle bundle, boolean z) {
        if (bundle == null) {
            if (z) {
                writeTag(parcel, i, 0);
                return;
            }
            return;
        }
        // A Bundle's size is not known in advance, so it goes between writeHeader and patchSize.
        int writeHeader = writeHeader(parcel, i);
        parcel.writeBundle(bundle);
        patchSize(parcel, writeHeader);
    }

    public static void writeByteArray(Parcel parcel, int i, byte[] bArr, boolean z) {
        if (bArr == null) {
            if (z) {
                writeTag(parcel, i, 0);
                return;
            }
            return;
        }
        // The size is patched after the array has been written, so the header covers the array's
        // full length.
        int writeHeader = writeHeader(parcel, i);
        parcel.writeByteArray(bArr);
        patchSize(parcel, writeHeader);
    }

    public static void writeDouble(Parcel parcel, int i, double d) {
        // A double takes 8 bytes, so the tag's high half is 8.
        writeTag(parcel, i, 8);
        parcel.writeDouble(d);
    }

    public static void writeDoubleObject(Parcel parcel, int i, Double d, boolean z) {
        if (d == null) {
            if (z) {
                writeTag(parcel, i, 0);
                return;
            }
            return;
        }
        writeTag(parcel, i, 8);
        parcel.writeDouble(d.doubleValue());
    }

    public static void writeFloat(Parcel parcel, int i, float f) {
        // A float takes 4 bytes, as an int does.
        writeTag(parcel, i, 4);
        parcel.writeFloat(f);
    }

    public static void writeFloatArray(Parcel parcel, int i, float[] fArr, boolean z) {
        if (fArr == null) {
            if (z) {
                writeTag(parcel, i, 0);
                return;
            }
            return;
        }
        int writeHeader = writeHeader(parcel, i);
        parcel.writeFloatArray(fArr);
        patchSize(parcel, writeHeader);
    }

    public static void writeFloatObject(Parcel parcel, int i, Float f, boolean z) {
        if (f == null) {
            if (z) {
                writeTag(parcel, i, 0);
                return;
            }
            return;
        }
        writeTag(parcel, i, 4);
        parcel.writeFloat(f.floatValue());
    }

    public static void writeBinder(Parcel parcel, int i, IBinder iBinder, boolean z) {
        if (iBinder == null) {
            if (z) {
                writeTag(parcel, i, 0);
                return;
            }
            return;
        }
        // The binder is written as a strong binder inside a size-patched header.
        int writeHeader = writeHeader(parcel, i);
        parcel.writeStrongBinder(iBinder);
        patchSize(parcel, writeHeader);
    }

    public static void writeInt(Parcel parcel, int i, int i2) {
        // For example, writeInt(parcel, 2, 5) writes 0x00040002 and then 5.
        writeTag(parcel, i, 4);
        parcel.writeInt(i2);
    }

    public static void writeIntArray(Parcel parcel, int i, int[] iArr, boolean z) {
        if (iArr == null) {
            if (z) {
                writeTag(parcel, i, 0);
                return;
            }
            return;
        }
        int writeHeader = writeHeader(parcel, i);
        parcel.writeIntArray(iArr);
        patchSize(parcel, writeHeader);
    }

    public static void writeLong(Parcel parcel, int i, long j) {
        writeTag(parcel, i, 8);
        parcel.writeLong(j);
    }

    public static void writeLongObject(Parcel parcel, int i, Long l, boolean z) {
        if (l == null) {
            if (z) {
                writeTag(parcel, i, 0);
                return;
            }
            return;
        }
        writeTag(parcel, i, 8);
        parcel.writeLong(l.longValue());
    }

    public static void writeParcelable(Parcel parcel, int i, Parcelable parcelable, int i2, boolean z) {
        if (parcelable == null) {
            if (z) {
                writeTag(parcel, i, 0);
                return;
            }
            return;
        }
        // The Parcelable writes itself with flags i2; its byte count is only known afterwards,
        // through patchSize.
        int writeHeader = writeHeader(parcel, i);
        parcelable.writeToParcel(parcel, i2);
        patchSize(parcel, writeHeader);
    }

    public static void writeString(Parcel parcel, int i, String str, boolean z) {
        if (str == null) {
            if (z) {
                writeTag(parcel, i, 0);
                return;
            }
            return;
        }
        // A String goes inside a header because its size depends on its length.
        int writeHeader = writeHeader(parcel, i);
        parcel.writeString(str);
        patchSize(parcel, writeHeader);
    }

    public static void writeStringArray(Parcel parcel, int i, String[] strArr, boolean z) {
        if (strArr == null) {
            if (z) {
                writeTag(parcel, i, 0);
                return;
            }
            return;
        }
        int writeHeader = writeHeader(parcel, i);
        parcel.writeStringArray(strArr);
        patchSize(parcel, writeHeader);
    }

    public static void writeStringList(Parcel parcel, int i, List list, boolean z) {
        if (list == null) {
            if (z) {
                writeTag(parcel, i, 0);
                return;
            }
            return;
        }
        int writeHeader = writeHeader(parcel, i);
        // The list is written with Parcel.writeStringList inside a size-patched header.
        parcel.writeStringList(list);
        patchSize(parcel, writeHeader);
    }

    public static void writeParcelableArray(Parcel parcel, int i, Parcelable[] parcelables, int i2, boolean z) {
        if (parcelables == null) {
            if (z) {
                writeTag(parcel, i, 0);
                return;
            }
            return;
        }
        int writeHeader = writeHeader(parcel, i);
        int length = parcelables.length;
        // Layout: header, element count, then for each element either int 0 for null or a
        // size-prefixed payload from writeNestedParcelable.
        parcel.writeInt(length);
        for (int i3 = 0; i3 < length; i3++) {
            Parcelable parcelable = parcelables[i3];
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                writeNestedParcelable(parcel, parcelable, i2);
            }
        }
        patchSize(parcel, writeHeader);
    }

    public static void writeParcelableList(Parcel parcel, int i, List list, boolean z) {
        if (list == null) {
            if (z) {
                writeTag(parcel, i, 0);
                return;
            }
            return;
        }
        int writeHeader = writeHeader(parcel, i);
        int size = list.size();
        parcel.writeInt(size);
        for (int i2 = 0; i2 < size; i2++) {
            // Each element is cast to Parcelable, so any other element type throws
            // ClassCastException. Flags are always 0 here, unlike the array writer.
            Parcelable parcelable = (Parcelable) list.get(i2);
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                writeNestedParcelable(parcel, parcelable, 0);
            }
        }
        patchSize(parcel, writeHeader);
    }

    // Writes the field id with a placeholder size and returns the position where the payload starts.
    private static int writeHeader(Parcel parcel, int i) {
        // Setting the high 16 bits marks a header field. For example, id 3 becomes 0xffff0003.
        parcel.writeInt(i | 0xffff0000);
        parcel.writeInt(0);
        // The placeholder sits 4 bytes before the returned position, which is where patchSize
        // writes the size.
        return parcel.dataPosition();
    }

    // Goes back to the placeholder before the payload and fills in the payload size.
    private static void patchSize(Parcel parcel, int i) {
        int dataPosition = parcel.dataPosition();
        // For example, if writeHeader returned 108 and the payload ends at 128, this writes 20 at
        // 104 and then resumes writing at 128.
        parcel.setDataPosition(i - 4);
        parcel.writeInt(dataPosition - i);
        parcel.setDataPosition(dataPosition);
    }

    private static void writeTag(Parcel parcel, int i, int i2) {
        parcel.writeInt((i2 << 16) | i);
    }

    private static void writeNestedParcelable(Parcel parcel, Parcelable parcelable, int i) {
        int dataPosition = parcel.dataPosition();
        // Writes 1 as a placeholder, which is overwritten below with the payload size. That keeps
        // a non-null element apart from the 0 written for null in the list and array writers.
        parcel.writeInt(1);
        int dataPosition2 = parcel.dataPosition();
        parcelable.writeToParcel(parcel, i);
        int dataPosition3 = parcel.dataPosition();
        parcel.setDataPosition(dataPosition);
        // For example, starting at 200 with the payload running from 204 to 240, this writes 36 at
        // 200 and resumes at 240.
        parcel.writeInt(dataPosition3 - dataPosition2);
        parcel.setDataPosition(dataPosition3);
    }
}
