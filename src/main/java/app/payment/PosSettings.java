/*
 * Reads and writes point-of-sale options as keyed values on the stores inherited from ApiSession.
 * Getters read preferences, each with a default for when the key is absent. Setters hand values to
 * editor, and no method here commits or applies editor itself. Setter and getter pairs must use
 * the same key string, as setComboEnabled and isComboEnabled do.
 */
package app.payment;

import android.content.Context;

public class PosSettings extends ApiSession {

    public PosSettings(Context context) {
        super(context);
    }

    public boolean isComboEnabled() {
        // Reads the key that setComboEnabled writes, with false as the default.
        return preferences.getBoolean("isComboEnabled", false);
    }

    public boolean isNewCombo() {
        return preferences.getBoolean("isNewCombo", false);
    }

    public boolean usesProductGroupsNavigation() {
        // Unlike the other flags this defaults to true, so navigation by product groups stays on
        // until setUseProductGroupsNavigation stores false under this same key.
        return preferences.getBoolean("useProductGroupsNavigation", true);
    }

    public Boolean isToChangeOrderedProductsOrder() {
        // Reads through the inherited settings object rather than preferences, and returns a boxed
        // Boolean.
        return settings.getBoolean("isToChangeOrderedProductsOrder", false);
    }

    public void setComboEnabled(boolean value) {
        editor.putBoolean("isComboEnabled", value);
    }

    public void setDefaultProductQuant(int value) {
        editor.putInt("defaultProductQuant", value);
    }

    public void setProductFilterLevel(boolean value) {
        editor.putBoolean("productFilterLevel", value);
    }

    public void setAllowProductEdit(boolean value) {
        editor.putBoolean("allowProductEdit", value);
    }

    public void setAskClientQuant(boolean value) {
        editor.putBoolean("askClientQuant", value);
    }

    public void setAskProductComplement(boolean value) {
        editor.putBoolean("askProductComplement", value);
    }

    /**
     * Stored as a String, unlike the boolean ask flags around it.
     */
    public void setAskProductQuant(String value) {
        editor.putString("askProductQuant", value);
    }

    public void setMotiveCtrl(boolean value) {
        editor.putBoolean("motiveCtrl", value);
    }

    public void setProductFilterType(String value) {
        editor.putString("productFilterType", value);
    }

    public void setFlavorCalcType(String value) {
        editor.putString("flavorCalcType", value);
    }

    /**
     * Digits only.
     */
    public void setCnpj(String value) {
        editor.putString("cnpj", value);
    }

    public void setNewCombo(boolean value) {
        editor.putBoolean("isNewCombo", value);
    }

    public void setLastSpot(String value) {
        editor.putString("lastSpot", value);
    }

    public void setProductDecimalQuant(int value) {
        editor.putInt("productDecimalQuant", value);
    }

    public void setShouldUseComboComponentSuggestedQuantity(boolean value) {
        editor.putBoolean("shouldUseComboComponentSuggestedQuantity", value);
    }

    public void setUseProductGroupsNavigation(boolean value) {
        editor.putBoolean("useProductGroupsNavigation", value);
    }

    public void setBalconyTipPercent(float value) {
        editor.putFloat("balconyTipPercent", value);
    }

    public void setExternalTipPercent(float value) {
        editor.putFloat("externalTipPercent", value);
    }

    public void setInteriorTipPercent(float value) {
        editor.putFloat("interiorTipPercent", value);
    }

    /**
     * Returns a boxed Boolean, false when the key is absent.
     */
    public Boolean isRememberToSetTableNumber() { return preferences.getBoolean("rememberToSetTableNumber", false); }

    public boolean isShouldUseComboComponentSuggestedQuantity() {
        return preferences.getBoolean("shouldUseComboComponentSuggestedQuantity", false);
    }

    public boolean isAskClientQuant() {
        return preferences.getBoolean("askClientQuant", false);
    }

    public String getProductFilterType() {
        // Falls back to "G" when no productFilterType value is present.
        return preferences.getString("productFilterType", "G");
    }

    public String getFlavorCalcType() {
        // Falls back to "N" when no flavorCalcType value is present.
        return preferences.getString("flavorCalcType", "N");
    }

    public String getLastSpot() {
        return preferences.getString("lastSpot", "");
    }

    public int getProductDecimalQuant() {
        // Falls back to 2 when setProductDecimalQuant has stored nothing.
        return preferences.getInt("productDecimalQuant", 2);
    }
}
