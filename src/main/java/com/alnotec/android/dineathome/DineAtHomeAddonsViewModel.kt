/*
 * Backs a screen where diners pick pickup add-ons for a dine-at-home order. init stores the order
 * in a fresh State, loads the venue's template menu off the main thread, and turns menus plus
 * chosen quantities into a flat row list posted to addons. Inventory updates, row edits and clears
 * all rebuild that list and re-post the subtotal, reading the same mutable State. init must run
 * first, since broadcast and checkout dereference dineAtHomePres with !!.
 */
package com.alnotec.android.dineathome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnotec.android.ResyApplication
import com.alnotec.android.ResySchedulers
import com.alnotec.android.analytics.ResyMixpanelTracker
import com.alnotec.android.arch.Consumable
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.toLocalString
import io.reactivex.Single
import org.joda.time.LocalDate

class DineAtHomeAddonsViewModel(
  val app: ResyApplication,
  val itemService: ItemsService,
  val resyService: ResyService,
  val tracker: ResyMixpanelTracker,
) : ViewModel() {
  /**
   * Holds the current row list; onCheckoutClicked reads it back through peekContent rather than
   * from State.
   */
  var addons = MutableLiveData<Consumable<AddonData>>()
  val subtotal = MutableLiveData<Pair<DineAtHomePres, Double>>()
  val onCheckout = MutableLiveData<Consumable<AddonData>>()
  val onMissingRequirement = MutableLiveData<Consumable<AddonPresentation>>()
  /**
   * Replaced wholesale by init, so earlier quantities and menus are dropped when a new order is
   * shown.
   */
  var state: State = State()

  fun init(pres: DineAtHomePres) {
    tracker.trackAddonViewed(pres)
    this.state = State()
    this.state.dineAtHomePres = pres
    fetchAddons()
    broadcast()
  }

  private fun fetchAddons() {
    // Today's date is passed, so the menu is fetched for the current day whatever the order date.
    // On failure menus is null and nothing is rebuilt.
    state.dineAtHomePres?.let { pres ->
      itemService.templateMenu(pres.venue.resyId, pres.templateId, LocalDate.now().toLocalString)
        .compose(ResySchedulers.singleBg())
        .subscribe { menus, e ->
          if (menus != null) {
            state.menus = menus.map { menu ->
             menu.copy(
                    // sold-out groups stay only when the party is required to pick from them
                    option_groups = menu.option_groups.filter {
                        // Example: a sold-out group with minQuantity 2 for this party stays; one
                        // whose minimum is null or 0 is removed.
                        if (it.soldOut) (it.minQuantity(pres.people) ?: 0) > 0 else
                          true
                    }
                  )
            }

            genList2()
          }
        }
    }
  }

  fun genList2() {
    state.dineAtHomePres?.let { pres ->
      val header = listOfNotNull(
        if (pres.eventWrapper == null && pres.data != null) {
          AddonType.HEADER
        } else {
          AddonType.EVENT_HEADER
        },
        AddonType.SPACER,
        AddonType.SPACER,
        AddonType.DIVIDER,
        AddonType.SPACER
      ).map { type ->
        AddonPresentation(
          type,
          venue = pres.venue,
          dineAtHome = pres
        )
      }
      // Each option group yields one group row followed by one row per option, in menu order.
      val pickupOptions =
        state.menus.flatMap { menu ->
          menu.option_groups.flatMap { group ->
            listOf(
              AddonPresentation(
                AddonType.PICKUP_OPTION_GROUP,
                venue = pres.venue,
                dineAtHome = pres,
                optionGroup = group,
                quantities = state.quantities,
                randomizer = state.quantities.groupQuantity(group).toString()
              )
            ) + group.options.map { option ->
              AddonPresentation(
                AddonType.PICKUP_OPTION,
                venue = pres.venue,
                dineAtHome = pres,
                optionGroup = group,
                pickupOption = option,
                quantities = state.quantities,
                randomizer = "${state.quantities.quantity(
                  group,
                  option
                )}_${state.quantities.groupQuantity(group)}_${option.available_inventory?.quantity}"
              )
            }
          }
        }
      val footer = listOfNotNull(
        AddonType.GUEST_INFO,
        AddonType.CHECKOUT,
        AddonType.SPACER
      ).map { type ->
        AddonPresentation(
          type,
          venue = pres.venue,
          dineAtHome = pres
        )
      }
      // Posts the rows and, as its result, stores a map of the rows' non-null addOn values keyed
      // by id.
      state.addons = listOf(header, pickupOptions, footer).flatten().let { new ->
        addons.postValue(
          Consumable(
            AddonData(
              dineAtHomePres = pres,
              addons = new,
              payment = null,
              quantities = state.quantities
            )
          )
        )
        new.mapNotNull { it.addOn }.associateBy { it.id }
      }
    }
  }

  /**
   * Fields are mutable and quantities is a single shared instance that every presentation row
   * receives.
   */
  data class State(
    var addons: Map<Int, AddOn> = mapOf(),
    var items: List<Item> = listOf(),
    var menus: List<PickupMenu> = listOf(),
    var dineAtHomePres: DineAtHomePres? = null,
    val quantities: Quantities = Quantities()
  )

  fun onAddOnUpdate(it: ItemConflictResponse) {
    it.data?.let { data ->
      data.items?.let { newItems ->
        val newLookup = newItems.associateBy { it.item_id }
        state.menus.forEach { menu ->
          menu.option_groups.forEach { group ->
            group.options.forEach { option ->
              option.available_inventory?.apply {
                // Items absent from the response keep their existing inventory quantity.
                quantity = newLookup[option.item_id]?.available ?: option.available_inventory?.quantity
              }
            }
          }
        }

        // The triples are fully collected before override runs, so the quantity maps are not
        // changed while being iterated. Example: 3 chosen, 1 now available, so the choice is
        // overridden to 1.
        state.quantities.optionQuantities.map { it.key to it.value.values }
          .flatMap { (group, options) ->
            options.mapNotNull {
              newLookup[it.option.item_id]?.let { new ->
                Triple(group, it.option, new.available)
              }
            }
          }.forEach { (group, option, available) -> state.quantities.override(group, option, minOf(state.quantities.quantity(group, option), available)) }

        genList2()
        broadcast()
      }
    }
  }

  /**
   * The argument is unused; any row change simply rebuilds the list and subtotal from State.
   */
  fun onAddOnUpdate(it: AddonPresentation) {
    genList2()
    broadcast()
  }

  private fun broadcast() {
    // The empty Single only moves the subtotal calculation onto the background scheduler. Example:
    // sumTotal 12.5 plus cost 40 posts 52.5.
    Single.just("").compose(ResySchedulers.singleBg()).subscribe { new, error ->
      subtotal.postValue(
        state.dineAtHomePres!!.let { newDinAtHomePres ->
          newDinAtHomePres to (state.quantities.sumTotal() + newDinAtHomePres.cost)
        }
      )
    }
  }

  fun onCheckoutClicked() {
    tracker.onCheckoutClicked(state)
    state.apply {
      // Collects every group whose pickup requirement is not yet met for the party size.
      val groups =
        menus.flatMap { it.option_groups }.filter {
          state.quantities.hasSatisfiedPickupOption(
            dineAtHomePres!!.people,
            it
          ).not()
          }
      if (groups.isNotEmpty()) {
        println(groups)
        // Only the first unmet group is reported, matched to its group row in the list last
        // delivered to addons.
        val unsatisfied = groups.first()
        this@DineAtHomeAddonsViewModel.addons.value?.peekContent?.addons?.firstOrNull {
          it.type == AddonType.PICKUP_OPTION_GROUP && it.optionGroup == unsatisfied
        }?.let {
          onMissingRequirement.postValue(
            Consumable(it)
          )
        }

      } else {
        this@DineAtHomeAddonsViewModel.onCheckout.postValue(
          Consumable(this@DineAtHomeAddonsViewModel.addons.value?.peekContent ?: return)
        )
      }
    }
  }

  fun onClear(it: PickupOptionGroup) {
    // Dropping the group entry resets all its option counts at once before rebuilding.
    this.state.quantities.optionQuantities.remove(it)
    genList2()
    broadcast()
  }
}
