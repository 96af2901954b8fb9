/*
 * Tests the Quantities bookkeeping behind the add-ons picker. Option groups are parsed from JSON
 * with the service's own Gson. Each test chooses items through increase or override, then asks
 * Quantities whether a further "+" is allowed, how many of an item may still be taken, and whether
 * a group's minimum and maximum are met. The leading number in those calls is the count a
 * per-guest group scales by. In the wine group, item stock and the group maximum each stop
 * additions. In the main-course group, the bounds scale with the party size. The last test lowers
 * an item's stock below what is already chosen.
 */
package com.alnotec.android.dineathome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnotec.android.data.remote.ResyService;

import org.junit.Test;

/** The add-ons picker's rules on each group's minimum and maximum and each item's stock, on groups as the item host sends them. */
public class AddonRulesTest {

    /**
     * Uses the Gson that ResyService builds, so snake_case keys such as option_group_id and
     * available_inventory map as the app maps them.
     */
    private static PickupOptionGroup group(String json) {
        return ResyService.Companion.buildGson().fromJson(json, PickupOptionGroup.class);
    }

    private static PickupOptionGroup wine() {
        // Wine: the group allows none to two items. Barolo is 90 with six in stock; Champagne is
        // 110 with one in stock.
        return group("{\"option_group_id\": 3, \"name\": \"Wine\", \"min_quantity\": 0, \"max_quantity\": 2, \"options\": ["
            + "{\"item_id\": 41, \"name\": \"Barolo\", \"price\": 90, \"daily_limit\": 10, \"available_inventory\": {\"date\": \"2030-11-20\", \"quantity\": 6}},"
            + "{\"item_id\": 42, \"name\": \"Champagne\", \"price\": 110, \"daily_limit\": 10, \"available_inventory\": {\"date\": \"2030-11-20\", \"quantity\": 1}}]}");
    }

    private static PickupOptionGroup main() {
        // Main course: one per guest, from Risotto (free, thirty in stock) or Wagyu (25, two in
        // stock).
        return group("{\"option_group_id\": 4, \"name\": \"Main course\", \"min_quantity\": 1, \"max_quantity\": 1, \"select_per_guest\": true, \"options\": ["
            + "{\"item_id\": 43, \"name\": \"Risotto\", \"price\": 0, \"available_inventory\": {\"date\": \"2030-11-20\", \"quantity\": 30}},"
            + "{\"item_id\": 44, \"name\": \"Wagyu\", \"price\": 25, \"available_inventory\": {\"date\": \"2030-11-20\", \"quantity\": 2}}]}");
    }

    @Test
    public void anItemStopsAtItsStockAndAGroupAtItsMaximum() {
        PickupOptionGroup wine = wine();
        Quantities q = new Quantities();
        PickupOption barolo = wine.getOptions().get(0), champagne = wine.getOptions().get(1);
        assertTrue(q.canIncrement(2, wine, champagne));
        q.increase(wine, champagne);
        // one bottle was in stock
        assertFalse(q.canIncrement(2, wine, champagne));
        // One Champagne chosen out of a stock of one leaves availableQuantity at 1.
        assertEquals(1, q.availableQuantity(2, wine, champagne));
        q.increase(wine, barolo);
        // the group holds two bottles at most: Barolo, with stock left, stops too
        assertFalse(q.canIncrement(2, wine, barolo));
        assertEquals(2, q.groupQuantity(wine));
        // One Champagne and one Barolo: 110 + 90 = 200.
        assertEquals(200.0, q.sumTotal(), 0.001);
        // Two items fall within the 0–2 bounds, so the group is met.
        assertTrue(q.hasSatisfiedPickupOption(2, wine));
    }

    @Test
    public void aPerGuestGroupScalesWithThePartyAndIsMetOnlyWithinItsBounds() {
        PickupOptionGroup main = main();
        Quantities q = new Quantities();
        PickupOption risotto = main.getOptions().get(0), wagyu = main.getOptions().get(1);
        // A minimum of 1 per guest for three guests gives 3.
        assertEquals(Integer.valueOf(3), main.minQuantity(3));
        assertFalse("none chosen", q.hasSatisfiedPickupOption(3, main));
        q.override(main, risotto, 2);
        assertFalse("one short", q.hasSatisfiedPickupOption(3, main));
        q.increase(main, wagyu);
        // Two Risotto plus one Wagyu make 3, which meets the scaled bounds. The group is now full,
        // so Risotto cannot go up.
        assertTrue(q.hasSatisfiedPickupOption(3, main));
        assertFalse("the group is full", q.canIncrement(3, main, risotto));
        // A new, empty option has none chosen in a group already at its maximum.
        assertTrue("none of it, in a full group", q.groupMaxedAndHaveNone(3, main, new PickupOption()));
        q.increase(main, risotto);
        // Four chosen against a maximum of three is unmet.
        assertFalse("one over", q.hasSatisfiedPickupOption(3, main));
        // "Clear" empties the group
        q.getOptionQuantities().remove(main);
        // With the group's entry gone from the map, its count reads 0.
        assertEquals(0, q.groupQuantity(main));
    }

    @Test
    public void aChoiceAboveTheStockLeftIsUnmet() {
        PickupOptionGroup main = main();
        Quantities q = new Quantities();
        PickupOption wagyu = main.getOptions().get(1);
        // Two Wagyu for a party of two: the per-guest bounds are 2–2 and the stock is two, so the
        // group is met.
        q.override(main, wagyu, 2);
        assertTrue(q.hasSatisfiedPickupOption(2, main));
        // the server sold one meanwhile (a 412 brings the new stock)
        wagyu.getAvailable_inventory().setQuantity(1);
        // Stock drops to one while two stay chosen, so the group is no longer met and Wagyu counts
        // as maxed.
        assertFalse(q.hasSatisfiedPickupOption(2, main));
        assertTrue(q.maxed(2, main, wagyu));
        // a required group with too little stock left for the party is sold out
        assertFalse(main.getSoldOut());
        // A group that needs two, with only one item in stock, reads as sold out.
        assertTrue(group("{\"option_group_id\": 5, \"min_quantity\": 2, \"options\": [{\"item_id\": 45, \"available_inventory\": {\"date\": \"2030-11-20\", \"quantity\": 1}}]}").getSoldOut());
    }
}
