package app.order;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import app.payment.CompositeItem;
import app.payment.Coupon;
import app.payment.PosSettings;
import app.payment.PriceItem.ProportionType;

@RunWith(RobolectricTestRunner.class)
public class OrderUtilsTest {

    private static CompositeItem line(String price, ProportionType type, double weight) {
        return new CompositeItem(1, "X", 1f, "U", new BigDecimal(price), 1, type, weight, false, 0, 0, new Date(), "", "", 0, '\0', 0, 0, false, "u");
    }

    private static BigDecimal sumOfChildren(CompositeItem combo) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object child : combo.getChildren())
            sum = sum.add(((CompositeItem) child).getSum());
        return sum;
    }

    @Test
    public void comboPriceIsSpreadOverItsComponentsToTheCent() {
        CompositeItem combo = line("10.00", ProportionType.PROPORCAO_AUTOMATICA, 0);
        for (int i = 0; i < 3; i++)
            combo.addChild(line("1.00", ProportionType.PROPORCAO_AUTOMATICA, 0));
        OrderUtils.distribute(combo);
        // 3.33 three times leaves a cent, which one component takes
        assertEquals(0, new BigDecimal("10.00").compareTo(sumOfChildren(combo)));

        CompositeItem typed = line("62.90", ProportionType.PERCENTUAL_DIGITADO, 0);
        typed.addChild(line("59.90", ProportionType.PROPORCAO_AUTOMATICA, 90));
        typed.addChild(line("6.00", ProportionType.PROPORCAO_AUTOMATICA, 10));
        OrderUtils.distribute(typed);
        assertEquals(new BigDecimal("56.61"), ((CompositeItem) typed.getChildren().get(0)).getPrice());
        assertEquals(new BigDecimal("6.29"), ((CompositeItem) typed.getChildren().get(1)).getPrice());
    }

    @Test
    public void flavorFactorCountsOnlyOnUnsentFlavoredLines() {
        PosSettings settings = new PosSettings(RuntimeEnvironment.getApplication());
        settings.setFlavorCalcType("M");
        settings.apply();
        CompositeItem pizza = new CompositeItem(20, "PIZZA", 2f, "U", new BigDecimal("50.00"), 5, "",
                ProportionType.PROPORCAO_AUTOMATICA, 0, new Date(), "", "", "u");
        ArrayList flavors = new ArrayList();
        flavors.add(new Coupon(1, "MUSSARELA", 100f));
        flavors.add(new Coupon(4, "CAMARAO", 130f));
        pizza.setParts(flavors);
        // the mean of 100% and 130% on 2 x 50.00
        assertEquals(0, new BigDecimal("115.00").compareTo(OrderUtils.getItemPrice(settings, pizza, true)));
        pizza.setOrdered(true);
        assertEquals(0, new BigDecimal("100.00").compareTo(OrderUtils.getItemPrice(settings, pizza, true)));

        // flavors of which none counts (type 0) leave the price as it is
        CompositeItem unflavored = new CompositeItem(20, "PIZZA", 2f, "U", new BigDecimal("50.00"), 5, "",
                ProportionType.PROPORCAO_AUTOMATICA, 0, new Date(), "", "", "u");
        ArrayList none = new ArrayList();
        none.add(new Coupon(0, "", 100f));
        unflavored.setParts(none);
        assertEquals(0, new BigDecimal("100.00").compareTo(OrderUtils.getItemPrice(settings, unflavored, true)));
    }

    @Test
    public void allFiveFlavorSlotsOfALineAreReadBack() throws Exception {
        JSONObject line = new JSONObject();
        for (int slot = 1; slot <= 5; slot++) {
            line.put("flavor" + slot, slot);
            line.put("flavorName" + slot, "SABOR " + slot);
            line.put("flavorPerc" + slot, "100");
            line.put("flavorComplement" + slot, "");
        }
        assertEquals(5, OrderUtils.readFlavors(line, new ArrayList<>(), 1, 1).size());
    }
}
