/*
 * Prices composite order items and serializes them for sending. distribute picks one of three
 * strategies for a parent's children: a typed percentage, a proportional split of the parent
 * price, or setting the parent price to the children's total. The first two then adjust child
 * prices through reconcileTotals until the totals agree. The JSON writers sort items by date and
 * emit one object per item with five flavor slots, and expandCombosToJson first replaces combos
 * with their components and applies the flavor price factor. readFlavors and parseProductGroups
 * turn JSON back into flavor and group lists.
 */
package app.order;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.payment.AmountGroup;
import app.payment.Coupon;
import app.payment.CompositeItem;
import app.payment.LabeledAmount;
import app.payment.PosSettings;
import app.resource.ids.AppStrings;

abstract public class OrderUtils {

    /**
     * Dispatches on the parent's distribution type; any type other than the two named ones falls
     * to the proportional split.
     */
    public static void distribute(CompositeItem parent) {
        switch (parent.getDistributionType()) {
            case PERCENTUAL_DIGITADO:
                distributeByPercentual(parent);
                break;
            case SOMATORIO_COMPONENTES:
                sumComponents(parent);
                break;
            default:
                distributeProportional(parent);
        }
    }

    // The parent price is split among the children proportionally to their own
    // prices: each child receives child_price x (parent_price / sum_of_child_prices),
    // then divided by its quantity.
    private static void distributeProportional(CompositeItem parent) {
        BigDecimal sumChildren = parent.sumChildPrices();
        // A zero or negative child total is replaced by 1 so the division cannot fail; the factor
        // then equals the parent price.
        if (sumChildren.compareTo(BigDecimal.ZERO) <= 0) sumChildren = BigDecimal.ONE;
        BigDecimal groupPrice = parent.getPrice();
        // With parent 30 and children at 10 and 20 the factor is 1.5; a child at 20 with quantity
        // 2 ends at 20 x 1.5 / 2 = 15.00. A zero quantity makes the divide below throw
        // ArithmeticException.
        BigDecimal factor = groupPrice.divide(sumChildren, new MathContext(20, RoundingMode.HALF_EVEN));

        for (CompositeItem item : (ArrayList<CompositeItem>) parent.getChildren()) {
            BigDecimal itemPrice = item.getPrice();
            itemPrice = itemPrice.multiply(factor);
            itemPrice = itemPrice.divide(BigDecimal.valueOf(item.getQuantity()), new MathContext(20, RoundingMode.HALF_EVEN));
            // Rounding to cents here can leave the children above or below the parent total, which
            // reconcileTotals then works on.
            itemPrice = itemPrice.setScale(2, RoundingMode.HALF_EVEN);
            item.setPrice(itemPrice);
        }
        reconcileTotals(parent);
    }

    /**
     * Each child gets its weight percent of the parent price spread over its quantity: weight 25,
     * quantity 2, parent 40 gives 0.25 / 2 x 40 = 5.00.
     */
    private static void distributeByPercentual(CompositeItem parent) {
        MathContext mcExact = new MathContext(20, RoundingMode.HALF_EVEN);
        for (CompositeItem child : (ArrayList<CompositeItem>) parent.getChildren()) {
            BigDecimal bdPercent = BigDecimal.valueOf(child.getWeight() / 100D);
            bdPercent = bdPercent.divide(BigDecimal.valueOf(child.getQuantity()), mcExact);
            child.setPrice(bdPercent.multiply(parent.getPrice()).setScale(2, RoundingMode.HALF_EVEN));
        }
        reconcileTotals(parent);
    }

    /**
     * Sets the parent price to the total of the children's getSum values and leaves child prices
     * as they are; no reconciliation runs on this path.
     */
    private static void sumComponents(CompositeItem parent) {
        BigDecimal sum = BigDecimal.ZERO;
        for (CompositeItem child : (ArrayList<CompositeItem>) parent.getChildren()) {
            sum = sum.add(child.getSum());
        }
        parent.setPrice(sum);
    }

    // Always writes five flavor slots; unused slots get 0 and an empty complement
    private static JSONObject putFlavors(JSONObject obj, ArrayList items) throws JSONException {
        final int PARTS_LIMIT = 5;
        int itemCount = items.size();
        // Coupons past the fifth are not written.
        for (int i = 0; i < PARTS_LIMIT; i++) {
            int flavor = 0;
            String description = "";
            if (i < itemCount) {
                Coupon coupon = (Coupon) items.get(i);
                // A coupon with type 0 or less is written as an empty slot, and its description is
                // dropped even if present.
                if (coupon.getType() > 0) {
                    flavor = coupon.getType();
                    if (coupon.getDescription() != null) description = coupon.getDescription();
                }
            }
            obj.put("flavor" + (i + 1), flavor);
            obj.put("flavorComplement" + (i + 1), description);
        }
        return obj;
    }

    // Adjusts the children's prices until their total matches the parent's share,
    // giving up after three passes per priced child
    private static void reconcileTotals(CompositeItem parent) {
        // The pass budget is three times the number of priced children; with none priced the loop
        // never runs.
        int maxAttempts = parent.countPricedChildren() * 3;
        while (parent.getSum().compareTo(parent.computeChildrenShare()) != 0 && maxAttempts > 0) {
            maxAttempts--;
            for (CompositeItem child : (ArrayList<CompositeItem>) parent.getChildren()) {
                BigDecimal cPrice = child.getPrice();
                if (cPrice.compareTo(BigDecimal.ZERO) > 0) {
                    // The gap is recomputed for each child, after any earlier child in this pass
                    // has been repriced.
                    BigDecimal diff = parent.computeChildrenShare().subtract(parent.getSum());
                    BigDecimal div = diff.divide(BigDecimal.valueOf(child.getQuantity()), new MathContext(20, RoundingMode.HALF_EVEN));
                    // equals also compares scale, so only a zero of scale 0 switches to the
                    // undivided gap.
                    div = !div.equals(BigDecimal.ZERO) ? div : diff;
                    cPrice = BigDecimal.valueOf(child.getQuantity()).multiply(cPrice);
                    cPrice = cPrice.subtract(div);
                    // The line total (quantity x price) is lowered by the per-unit gap and divided
                    // back by quantity; divide with only a rounding mode keeps the dividend's
                    // scale, so the price need not stay at two decimals.
                    cPrice = cPrice.divide(BigDecimal.valueOf(child.getQuantity()), RoundingMode.HALF_EVEN);
                    child.setPrice(cPrice);
                }
                // Ends the pass as soon as the totals match, so later children keep their prices.
                if (parent.getSum().compareTo(parent.computeChildrenShare()) == 0)
                    break;
            }
        }
    }

    /**
     * Returns the separator of the last item whose separator is positive, or char 0 when there is
     * none, including for an empty list.
     */
    public static char getComboId(ArrayList<CompositeItem> items) {
        char separator = 0;
        for (CompositeItem item : items) {
            if (item.getSeparator() > 0) separator = item.getSeparator();
        }
        return separator;
    }

    private static double computeFlavorFactor(String dt, ArrayList parts) {
        // Price factor from the flavor percentages: their maximum ("V") or the mean
        // of the selected flavors ("M"); 0 for an empty list, 1 for "N" and for
        // unrecognized types
        double factor = 1D;
        // A null calculation type throws NullPointerException from the string switch.
        switch (dt) {
            case "M": {
                if (parts.size() > 0) {
                    double sum = 0;
                    int count = 0;
                    for (int i = 0; i < parts.size(); i++) {
                        if (((Coupon) (parts.get(i))).getType() > 0) {
                            count++;
                            sum += ((Coupon) (parts.get(i))).getValue();
                        }
                    }
                    // Example: selected flavors at 50 and 100 give 150 / 2 / 100 = 0.75. Coupons
                    // with type 0 or less are not counted; with none counted the factor stays 1,
                    // so the price is left as it is.
                    sum = (sum != 0) ? sum : 1D;
                    // A zero sum becomes 1, so two selected flavors both at 0 give 1 / 2 / 100 =
                    // 0.005 rather than 0.
                    if (count > 0) factor = sum / count / 100D;
                } else factor = 0;
                break;
            }
            case "V": {
                if (parts.size() > 0) {
                    float max = 0;
                    for (int i = 0; i < parts.size(); i++) {
                        float value = ((Coupon) (parts.get(i))).getValue();
                        if (value > max) max = value;
                    }
                    // The maximum starts at 0, so all-negative values give factor 0, while values
                    // 60 and 80 give 0.8; unlike "M", coupon types are not checked here.
                    factor = max / 100F;
                } else factor = 0;
                break;
            }
            case "N":
                factor = 1;
                break;
        }
        return factor;
    }

    /**
     * Zero, negative values and NaN all map to 1.
     */
    public static float ensurePositive(float v) {
        return v > 0 ? v : 1;
    }

    /**
     * Strings over 20 characters keep their first 20 plus "...", so the result can be 23 long; a
     * null string throws.
     */
    public static String truncate(String s) {
        return (s.length() > 20) ? s.substring(0, 20) + "..." : s;
    }

    public static String toJsonString(List<CompositeItem> items) throws JSONException {
        // Sorts the caller's list in place, so the caller sees the date order afterwards.
        Collections.sort(items, new CompositeItem.DateComparator());
        JSONArray root = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            CompositeItem item = items.get(i);
            JSONObject source = new JSONObject();
            source.put("uuid", item.getComment());
            source.put("id", item.getLevel());
            source.put("date", AppUtils.formatDate(item.getDate(), null, Locale.ENGLISH));
            source.put("time", AppUtils.formatTime(item.getDate()));
            source.put("employee", item.getSequence());
            source.put("productId", item.getProductId());
            source.put("productComplement", item.getDescription());
            putFlavors(source, item.getParts());
            // Going through the string form writes a fractional quantity with the digits it prints
            // as, not a longer binary expansion.
            source.put("quant", new BigDecimal(String.valueOf(item.getQuantity())));
            source.put("price", item.getPrice());
            source.put("device", item.getTitle());
            source.put("loggedUser", item.getNotes());
            source.put("ordered", item.isOrdered() ? 1 : 0);
            source.put("comboId", item.getSeparator() > 0 ? String.valueOf(item.getSeparator()) : "");
            // These two keys hold a number when positive and an empty string otherwise.
            source.put("codigo_combo", item.getUpdatedTime() > 0 ? item.getUpdatedTime() : "");
            source.put("quantidade_combo", item.getRatio() > 0 ? item.getRatio() : "");
            source.put("percentual_componente", item.getWeight());
            source.put("isFreshlyAdded", item.isHidden() ? 1 : 0);
            source.put("isDeleted", item.isLocked() ? 1 : 0);
            root.put(source);
        }
        return root.toString();
    }

    // Same as above but expands combos into their component items and applies
    // the flavor factor to the prices
    public static String expandCombosToJson(PosSettings ps, List<CompositeItem> items) throws JSONException {
        // Combos are replaced in the list by their components
        List<CompositeItem> addedItems = new ArrayList<>();
        // The iterator lets combos be removed while walking; components are collected separately
        // and appended after the walk, so they are never expanded themselves.
        Iterator<CompositeItem> itrCombo = items.iterator();
        while (itrCombo.hasNext()) {
            CompositeItem combo = itrCombo.next();
            // A positive separator marks a combo.
            if (combo.getSeparator() > 0) {
                // Each component takes the combo's quantity as its ratio
                for (CompositeItem item : (ArrayList<CompositeItem>) combo.getChildren()) {
                    // Old-style combos prefix the component's complement with the combo name;
                    // new-style combos record the combo's product id instead
                    if (!ps.isNewCombo()) item.setDescription(TextUtils.isEmpty(item.getDescription()) ? combo.getName() : combo.getName() + ", " + item.getDescription());
                    else item.setUpdatedTime(combo.getProductId());

                    item.setRatio(combo.getQuantity());
                    addedItems.add(item);
                }
                // Only the components are sent for a combo; they are the combo's own child
                // objects, changed in place above.
                itrCombo.remove();
            }
        }
        items.addAll(addedItems);
        // Re-sorting places the appended components among the other items by date.
        Collections.sort(items, new CompositeItem.DateComparator());
        JSONArray root = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            CompositeItem item = items.get(i);
            JSONObject source = new JSONObject();
            source.put("uuid", item.getComment());
            source.put("id", item.getLevel());
            source.put("date", AppUtils.formatDate(item.getDate(), null, Locale.ENGLISH));
            source.put("time", AppUtils.formatTime(item.getDate()));
            source.put("employee", item.getSequence());
            source.put("productId", item.getProductId());
            source.put("productComplement", item.getDescription());
            putFlavors(source, item.getParts());
            source.put("quant", new BigDecimal(String.valueOf(item.getQuantity())));
            // Unlike toJsonString, the price passes through getItemPrice, so unordered flavored
            // items are scaled by the flavor factor.
            source.put("price", getItemPrice(ps, item, false));
            source.put("device", item.getTitle());
            source.put("loggedUser", item.getNotes());
            source.put("ordered", item.isOrdered() ? 1 : 0);
            source.put("comboId", item.getSeparator() > 0 ? String.valueOf(item.getSeparator()) : "");
            source.put("codigo_combo", item.getUpdatedTime() > 0 ? item.getUpdatedTime() : "");
            source.put("quantidade_combo", item.getRatio() > 0 ? item.getRatio() : "");
            source.put("percentual_componente", item.getWeight());
            source.put("isFreshlyAdded", item.isHidden() ? 1 : 0);
            source.put("isDeleted", item.isLocked() ? 1 : 0);
            root.put(source);
        }
        return root.toString();
    }

    // Reads flavors recursively from the given indexes until a slot is empty or the limit is reached
    public static ArrayList readFlavors(JSONObject jsonObj, ArrayList<Coupon> flavors, int start, int begin) throws JSONException {
        final int PARTS_LIMIT = 5;
        // start is checked first, so slot 5 is the last read; a missing key throws JSONException
        // rather than ending the list. begin indexes only the complement key, so start 1 with
        // begin 3 pairs flavor1 with flavorComplement3.
        if (start <= PARTS_LIMIT && jsonObj.getInt("flavor" + start) > 0) {
            flavors.add(new Coupon(jsonObj.getInt("flavor" + start),
                    jsonObj.getString("flavorName" + start),
                    Float.parseFloat(jsonObj.getString("flavorPerc" + start)),
                    jsonObj.getString("flavorComplement" + begin)));
            return readFlavors(jsonObj, flavors, start + 1, begin + 1);
        }
        return flavors;
    }

    /**
     * The flavor factor applies only to items not yet ordered, of item type 5, with at least one
     * part; sumPrice picks getSum over getPrice as the base. Price 40 with a mean factor of 0.75
     * gives 30.00.
     */
    public static BigDecimal getItemPrice(PosSettings ps, CompositeItem item, boolean sumPrice) {
        return !item.isOrdered() && item.getItemType() == 5 && item.getParts().size() > 0 ?
                (sumPrice ? item.getSum() : item.getPrice()).
                        multiply(BigDecimal.valueOf(OrderUtils.computeFlavorFactor(ps.getFlavorCalcType(), item.getParts()))) :
                (sumPrice ? item.getSum() : item.getPrice());
    }

    /**
     * Starts with a default group of amount 0, then adds one group per entry; each group absorbs
     * the run of directly following entries whose codigo equals its own, and the outer index skips
     * past them. Entries with codigo 3, 3, 5 give group 3 holding one item, then group 5.
     */
    public static ArrayList parseProductGroups(Context ctx, JSONArray groups) throws JSONException {
        ArrayList<AmountGroup> parts = new ArrayList();
        int len = groups.length();
        parts.add(new AmountGroup(0, ctx.getString(AppStrings.defaultGroupName)));
        for (int g = 0; g < len; g++) {
            JSONObject group = groups.getJSONObject(g);
            AmountGroup mGroup = new AmountGroup(Float.parseFloat(group.getString("codigo")), group.getString("nome"));
            for (int gi = g + 1; gi < len; gi++) {
                JSONObject item = groups.getJSONObject(gi);
                // The amount is truncated to int before comparing, so an amount of 3.7 matches
                // following entries with codigo 3.
                if ((int) mGroup.getAmount() == item.getInt("codigo")) {
                    mGroup.addItem(new LabeledAmount(Float.parseFloat(item.getString("codigo")), item.getString("nome")));
                    g = gi;
                } else break;
            }
            parts.add(mGroup);
        }
        return parts;
    }
}
