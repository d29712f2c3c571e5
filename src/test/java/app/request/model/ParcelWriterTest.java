package app.request.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelWriterTest {
    @Test
    public void seatingOptionRoundTripsThroughItsCreator() {
        Parcel parcel = Parcel.obtain();
        new SeatingOption(true, 7).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SeatingOption read = SeatingOption.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertTrue(read.isEnabled());
        assertEquals(7, read.getCount());
    }
}
