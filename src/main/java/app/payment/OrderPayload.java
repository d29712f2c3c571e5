/*
 * Wraps a JSON object and a JSON array together with a fixed kind, a fixed count and a text note.
 * The JSON parts start empty and can be replaced through the setters.
 */
package app.payment;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderPayload {

    private final int kind;

    private final int count;

    private JSONObject object;

    private JSONArray items;

    private String note;

    public OrderPayload(int kind, int count) {
        this.items = new JSONArray();
        this.object = new JSONObject();
        this.note = "";
        this.kind = kind;
        this.count = count;
    }

    public JSONObject getObject() {
        return object;
    }

    /**
     * Returns the live array, so items the caller appends become part of this payload.
     */
    public JSONArray getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public int getKind() {
        return kind;
    }

    public boolean isPrimary() {
        // True only for kind 1; every other kind, 0 included, is not primary.
        return kind == 1;
    }

    public void setObject(JSONObject object) {
        this.object = object;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
