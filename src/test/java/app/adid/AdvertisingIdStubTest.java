package app.adid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdStubTest {
    @Test
    public void aLocalStubIsItsOwnInterface() throws Exception {
        AdvertisingIdStub stub = new AdvertisingIdStub() {
            @Override
            public String getAdvertisingId() {
                return "38400000-8cf0-11bd-b23e-10b96e40000d";
            }

            @Override
            public boolean isLimitAdTrackingEnabled(boolean trackingPreference) {
                return true;
            }
        };
        AdvertisingIdService service = AdvertisingIdStub.asInterface(stub);
        assertSame(stub, service);
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", service.getAdvertisingId());
    }
}
