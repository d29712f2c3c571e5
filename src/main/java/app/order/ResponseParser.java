/*
 * Wraps a server JSON response into an OrderPayload built from resultCode and messageCode, storing
 * content as an item array, an object or its string form by its runtime type. A missing key throws
 * JSONException.
 */
package app.order;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.payment.OrderPayload;

abstract public class ResponseParser {

    public static OrderPayload parseResponse(JSONObject jsonObj) throws JSONException {
        OrderPayload result = new OrderPayload(jsonObj.getInt("resultCode"), jsonObj.getInt("messageCode"));
        Object content = jsonObj.get("content");

        if (content instanceof JSONArray) result.setItems((JSONArray) content);
        else if (content instanceof JSONObject) result.setObject((JSONObject) content);
        else result.setNote(content.toString());

        return result;
    }
}
