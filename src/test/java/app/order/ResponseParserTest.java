package app.order;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;
import com.google.android.material.button.MaterialButton;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.payment.OrderPayload;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    @Test
    public void envelopeContentGoesToItemsObjectOrNote() throws Exception {
        OrderPayload list = ResponseParser.parseResponse(new JSONObject("{resultCode:1,messageCode:0,content:[{id:1},{id:2}]}"));
        assertEquals(1, list.getKind());
        assertEquals(2, list.getItems().length());
        assertEquals(0, list.getObject().length());

        OrderPayload expired = ResponseParser.parseResponse(new JSONObject("{resultCode:0,messageCode:2,content:{'0':'Token expirado'}}"));
        assertEquals(2, expired.getCount());
        assertEquals("Token expirado", expired.getObject().getString("0"));

        OrderPayload scalar = ResponseParser.parseResponse(new JSONObject("{resultCode:1,messageCode:0,content:'ok'}"));
        assertEquals(0, scalar.getItems().length());
        assertEquals(0, scalar.getObject().length());
    }

    @Test(expected = org.json.JSONException.class)
    public void envelopeWithoutContentIsRejected() throws Exception {
        ResponseParser.parseResponse(new JSONObject("{resultCode:1,messageCode:0}"));
    }

    @Test
    public void appThemeFromTheResourceApkStylesMaterialViews() {
        // A Material view throws unless the theme it is given is a Material Components one.
        new MaterialButton(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.telvorio.midas.R.style.AppTheme));
    }
}
