/*
 * Tracks how many of each pickup option has been chosen, keyed first by option group and then by
 * the option's item_id, and checks those counts against inventory, daily limit and the group's
 * per-participant limits. The three mutators replace an entry with a new PickupOptionQuantity and
 * then refresh hash. Every query reads counts through quantity or groupQuantity, and the limit
 * checks rely on availableQuantity.
 */
package com.alnotec.android.dineathome

/**
 * hash is a constructor property, so it takes part in the generated equals and hashCode. Each
 * mutator resets it from the map after writing.
 */
data class Quantities(
  val optionQuantities: MutableMap<PickupOptionGroup, MutableMap<Int, PickupOptionQuantity>> = mutableMapOf(),
  var hash: Int = 0
) {
  /**
   * False when the group has no entries or no entry is above zero.
   */
  fun hasAddedPickupOptions(group: PickupOptionGroup) = optionQuantities[group]?.values?.any { it.quantity > 0 } ?: false

  fun decrease(g: PickupOptionGroup, o: PickupOption) {
    val quantities = optionQuantities.getOrPut(g) { mutableMapOf() }
    // A missing entry counts as 1 here, so decreasing an option never chosen stores it with
    // quantity 0.
    quantities[o.item_id] = PickupOptionQuantity(o, (quantities[o.item_id]?.quantity ?: 1) - 1)
    hash = optionQuantities.hashCode()
  }

  fun increase(g: PickupOptionGroup, o: PickupOption) {
    val quantities = optionQuantities.getOrPut(g) { mutableMapOf() }
    // A missing entry counts as 0, so the first increase stores 1.
    quantities[o.item_id] = PickupOptionQuantity(o, (quantities[o.item_id]?.quantity ?: 0) + 1)
    hash = optionQuantities.hashCode()
  }

  fun override(g: PickupOptionGroup, o: PickupOption, value: Int) {
    val quantities = optionQuantities.getOrPut(g) { mutableMapOf() }
    // Stores value exactly as given, with no limit check.
    quantities[o.item_id] = PickupOptionQuantity(o, value)
    hash = optionQuantities.hashCode()
  }

  /**
   * Strictly greater, so a quantity equal to what is available is not an over-order.
   */
  fun overOrder(participants: Int, group: PickupOptionGroup, addon: PickupOption) = quantity(group, addon) > availableQuantity(participants, group, addon)

  fun quantity(optionGroup: PickupOptionGroup, option: PickupOption): Int = (optionQuantities[optionGroup]?.get(option.item_id)?.quantity ?: 0)

  fun hasAddedOne(group: PickupOptionGroup, addon: PickupOption) =
    (quantity(group, addon)) > 0

  fun maxed(participants: Int, group: PickupOptionGroup, addon: PickupOption) =
    (quantity(group, addon)) > 0 && (quantity(group, addon)) >= availableQuantity(participants, group, addon)

  fun groupMaxedAndHaveNone(participants: Int, group: PickupOptionGroup, addon: PickupOption): Boolean =
    (quantity(group, addon)) == 0 && groupQuantity(group) >= (group.maxQuantity(participants) ?: 999)

  fun soldOut(participants: Int, group: PickupOptionGroup, addon: PickupOption) = availableQuantity(participants, group, addon) <= 0

  // Missing limits fall back to Int.MAX_VALUE / 2
  fun onlyAvail(group: PickupOptionGroup, addon: PickupOption): Boolean {
    val available = minOf((addon.available_inventory?.quantity ?: Int.MAX_VALUE / 2), addon.daily_limit ?: Int.MAX_VALUE / 2)
    val q = (quantity(group, addon))
    // Example: inventory 8, no daily limit and 3 chosen gives 5, so the result is true. With
    // neither limit set, the difference stays near Int.MAX_VALUE / 2 and the result is false.
    return available - q <= 5
  }

  fun onlyAvailQuant(group: PickupOptionGroup, addon: PickupOption): Int {
    val available = minOf((addon.available_inventory?.quantity ?: Int.MAX_VALUE / 2), addon.daily_limit ?: Int.MAX_VALUE / 2)
    val q = (quantity(group, addon))
    // Clamped at 0, so choosing more than is available reports 0.
    return maxOf(0, available - q)
  }

  fun availableQuantity(participants: Int, group: PickupOptionGroup, addon: PickupOption): Int {
    val addonMax = minOf(
      addon.available_inventory?.quantity ?: Int.MAX_VALUE / 2,
      addon.daily_limit ?: Int.MAX_VALUE / 2
    )
    val groupMax = (group.maxQuantity(participants) ?: Int.MAX_VALUE / 2)
    // Example: inventory 10, daily limit 4 and group max 6 give 4.
    return minOf(addonMax, groupMax)
  }

  fun canIncrement(participants: Int, optionGroup: PickupOptionGroup, option: PickupOption): Boolean {
    val quant = quantity(optionGroup, option)
    // A group with no max is capped at 999 here, while availableQuantity falls back to
    // Int.MAX_VALUE / 2.
    return !soldOut(participants, optionGroup, option)
      && availableQuantity(participants, optionGroup, option) > quant
      && groupQuantity(optionGroup) < (optionGroup.maxQuantity(participants) ?: 999)
  }

  fun hasSatisfiedPickupOption(participants: Int, group: PickupOptionGroup): Boolean {
    val min = group.minQuantity(participants) ?: 0
    val max = group.maxQuantity(participants) ?: 999
    val sumTotal = optionQuantities[group]?.values?.sumOf { it.quantity } ?: 0
    // Only inventory is checked per entry. Daily limits are not.
    val allUnderInventory = optionQuantities[group]?.values?.all {
      val myInv = it.option.available_inventory?.quantity ?: 999
      it.quantity <= myInv
    } ?: true
    // An absent group gives a sum of 0 and true for the inventory check, so it passes only when
    // min is 0 or below.
    return min <= sumTotal && max >= sumTotal && allUnderInventory
  }

  fun groupQuantity(it: PickupOptionGroup) =
    optionQuantities[it]?.values?.sumOf { it.quantity } ?: 0

  /**
   * Multiplies price by quantity for each entry in every group and converts each product to Double
   * before summing.
   */
  fun sumTotal(): Double = optionQuantities.values.sumOf { it.values.sumOf { (it.option.price * it.quantity).toDouble() } }
}
