package app.payment;

import android.content.Context;

import java.math.BigDecimal;

/**
 * The operating parameters that each load after a login clears and writes again, and the chosen
 * employee. The establishment and terminal ids and the version belong to the device: they are read
 * from the settings file, which a load leaves alone.
 */
public class AppSettings extends ApiSession {

    public AppSettings(Context context) {
        super(context);
    }

    public int getEstablishmentId() {
        // 0 when the device has never stored one.
        return settings.getInt("establishmentId", 0);
    }

    public int getTerminalId() {
        return settings.getInt("terminalId", 0);
    }

    public int getMajorVersion() {
        // With no stored values, the version reads as 1 and 9.
        return settings.getInt("majorVersion", 1);
    }

    public int getMinorVersion() {
        return settings.getInt("minorVersion", 9);
    }

    public void setRequestMode(int value) {
        editor.putInt("requestMode", value);
    }

    public int getOrderSetting() {
        // Reads back what setRequestMode stores.
        return preferences.getInt("requestMode", 0);
    }

    /**
     * "N" uses the default employee; otherwise one is picked, and "I" always asks.
     */
    public void setRequestEmployee(String value) {
        editor.putString("requestEmployee", value);
    }

    public String getMode() {
        // Reads "N" until a load stores the parameter.
        return preferences.getString("requestEmployee", "N");
    }

    /**
     * The default employee from the parameters, or the one picked in the lobby (setCode).
     */
    public void setEmployeeId(int value) {
        editor.putInt("employeeId", value);
    }

    public void setCode(int value) {
        // Uses the same key as setEmployeeId, so within one edit the later put wins.
        editor.putInt("employeeId", value);
    }

    public int getWaiterId() {
        return preferences.getInt("employeeId", 0);
    }

    /**
     * Above 0 once an employee is known, so the lobby needs no picker.
     */
    public int getEntryCount() {
        // This is the waiter id itself, so 0 means no employee is known yet.
        return getWaiterId();
    }

    public void setEmployeeName(String value) {
        // The name shares the "label" key with setLabel.
        setLabel(value);
    }

    /**
     * The order pad numbers this device may open, from start to end.
     */
    public void setIntervalStart(int value) {
        editor.putInt("intervalStart", value);
    }

    public void setIntervalEnd(int value) {
        editor.putInt("intervalEnd", value);
    }

    public int getRangeStart() {
        return preferences.getInt("intervalStart", 0);
    }

    public int getRangeEnd() {
        return preferences.getInt("intervalEnd", 0);
    }

    public int getMinQuantity() {
        // The quantity bounds are the pad interval itself, so changing the interval changes them
        // too.
        return getRangeStart();
    }

    public int getMaxQuantity() {
        return getRangeEnd();
    }

    /**
     * Products added to every order pad opened in the lobby; 0 means none.
     */
    public void setOpeningProduct1(long value) {
        editor.putLong("openingProduct1", value);
    }

    public void setOpeningProduct2(long value) {
        editor.putLong("openingProduct2", value);
    }

    public void setOpeningProduct3(long value) {
        editor.putLong("openingProduct3", value);
    }

    public long getOpeningProduct1() {
        return preferences.getLong("openingProduct1", 0);
    }

    public long getOpeningProduct2() {
        return preferences.getLong("openingProduct2", 0);
    }

    public long getOpeningProduct3() {
        return preferences.getLong("openingProduct3", 0);
    }

    /**
     * The minimum consumption charged when an order pad is opened, kept as its plain string.
     */
    public void setOpeningConsumption(BigDecimal value) {
        // value must not be null. A fee of 15.5 is stored as "15.5", never in exponent form.
        editor.putString("openingConsumption", value.toPlainString());
    }

    public BigDecimal getFee() {
        // Parses what setOpeningConsumption stored, and gives 0 when nothing is stored.
        return new BigDecimal(preferences.getString("openingConsumption", "0"));
    }

    public BigDecimal getFeeAmount() {
        return getFee();
    }
}
