/*
 * Runs a search screen that wires two search fields, autocomplete lists and suggestion panels to a
 * view model shared with the host activity. Most user actions become view-model calls, and picks
 * that finish a search also press back. One state observer re-binds every child view on each
 * emission. It also runs show or hide transitions for the two autocomplete lists, sets focus and
 * example hints, and then calls onInitialized. A second observer closes the screen when a
 * refinement event carries close. Because the view is laid out fullscreen, window insets push the
 * search container below the status bar.
 */
package com.alnotec.android.searchv2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.alnotec.android.R
import com.alnotec.android.events.beginDelayedTransition
import com.usebutton.sdk.internal.util.ViewUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Keeps no screen data of its own. Everything it shows comes from viewModel state, so every lookup
 * goes back to the current view.
 */
class SearchFragmentV2 : Fragment() {

    /**
     * Koin's sharedViewModel scopes this to the activity, so other fragments of the same activity
     * see the same state.
     */
    val viewModel: SearchV2ViewModel by sharedViewModel()
    /**
     * Used only to hide the soft keyboard when a venue or place is picked from a list.
     */
    val keyboard: InputMethodManager by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_search_v2, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These flags let content draw under the status bar. The insets listener below then adds
        // the space back where it is needed.
        view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // The insets are returned unchanged after use. Only the margin of searchContainer is
        // adjusted.
        view.setOnApplyWindowInsetsListener { _, insets ->
            arrayOf(
                    requireView().findViewById<ConstraintLayout>(R.id.searchContainer)
            ).forEach {
                // A top system inset of 63 px becomes a 63 px top margin, which keeps the search
                // fields out from under the status bar.
                it.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = insets.systemWindowInsetTop }
            }
            insets
        }

        // The location field sends typing, focus and taps on its highlight to the view model. A
        // highlight tap clears the location refinement.
        requireView().findViewById<SearchField>(R.id.locationSearch).let {
            it.onTextChange = { text -> viewModel.onLocationText(text) }
            it.onHighlightClick = { viewModel.onClearLocationRefinement() }
            it.onFocused = { viewModel.onLocationFocused() }
        }

        requireView().findViewById<AutocompleteLocationsView>(R.id.autocompleteLocations).also {
            // The window token comes from recentlyViewed rather than this list. Any attached view
            // in the same window gives the same token.
            it.onPlaceClick = { place ->
                keyboard.hideSoftInputFromWindow(requireView().findViewById<RecentlyViewedView>(R.id.recentlyViewed).windowToken, 0)
                viewModel.onPlaceClicked(place)
            }
        }

        requireView().findViewById<RecentlyViewedView>(R.id.recentlyViewed).also {
            it.onClick = { venue ->
                keyboard.hideSoftInputFromWindow(requireView().findViewById<RecentlyViewedView>(R.id.recentlyViewed).windowToken, 0)
                viewModel.onVenueClicked(venue)
            }
        }

        requireView().findViewById<SearchField>(R.id.keywordSearch).let {
            it.onTextChange = { text -> viewModel.onKeywordText(text) }
            it.onFocused = { viewModel.onKeywordFocused() }
            it.onHighlightClick = { viewModel.onClearKeywordRefinement() }
            // A submitted keyword first calls ViewUtils.hide on the keyword field, then passes the
            // text to the view model.
            it.onSearch = { text ->
                ViewUtils.hide(requireView().findViewById<SearchField>(R.id.keywordSearch))
                viewModel.onKeywordEntered(text)
            }
        }

        requireView().findViewById<AutocompleteVenuesView>(R.id.autocompleteVenues).let {
            it.onPlaceClick = { venue ->
                keyboard.hideSoftInputFromWindow(requireView().findViewById<RecentlyViewedView>(R.id.recentlyViewed).windowToken, 0)
                viewModel.onVenueClicked(venue)
            }
        }

        // In this and the next panels, the view model records the choice before onBackPressed
        // leaves the screen.
        requireView().findViewById<PopularCitiesView>(R.id.popularCitiesView).let {
            it.cityClicked = { city ->
                viewModel.onCityClicked(city)
                ViewUtils.hide(requireView().findViewById<SearchField>(R.id.keywordSearch))
                activity?.onBackPressed()
            }
        }
        requireView().findViewById<PopularCuisinesView>(R.id.popularCuisines).let {
            it.cuisineClicked = { cuisine ->
                viewModel.onCuisineClicked(cuisine)
                ViewUtils.hide(requireView().findViewById<SearchField>(R.id.keywordSearch))
                activity?.onBackPressed()
            }
        }
        requireView().findViewById<CollectionsView>(R.id.collections).let {
            it.collectionClicked = { collection ->
                viewModel.onCollectionClicked(collection)
                ViewUtils.hide(requireView().findViewById<SearchField>(R.id.keywordSearch))
                activity?.onBackPressed()
            }
        }
        requireView().findViewById<PopularNeighborhoodsView>(R.id.popularNeighborhoods).let {
            it.onNeighborhoodClicked = { neighborhood ->
                viewModel.onNeighborhoodClicked(neighborhood)
                ViewUtils.hide(requireView().findViewById<SearchField>(R.id.keywordSearch))
                activity?.onBackPressed()
            }
            it.nearMeClicked = {
                viewModel.onNearMeClicked()
                ViewUtils.hide(requireView().findViewById<SearchField>(R.id.keywordSearch))
                activity?.onBackPressed()
            }
        }
        requireView().findViewById<RecentSearchesView>(R.id.recentSearches).let {
            it.onPlaceClick = { place ->
                viewModel.onFullPlaceClicked(place)
                ViewUtils.hide(requireView().findViewById<SearchField>(R.id.keywordSearch))
                activity?.onBackPressed()
            }
            // The handler name onCLear is used as the view declares it.
            it.onCLear = {
                viewModel.onClearRecentLocationSearches()
            }
        }
        requireView().findViewById<RecentlyViewedView>(R.id.recentlyViewed).let {
            it.onClear = {
                viewModel.onClearRecentlyViewed()
            }
        }

        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            activity?.onBackPressed()
        }

        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        // That keeps requireView valid inside.
        viewModel.state().observe(viewLifecycleOwner, Observer {
            // Only BEGIN_ANIMATION and OUT_ANIMATION start a transition. Any other value leaves
            // the list's visibility as it is.
            when (it.animate.locationSearch) {
                SearchAnimationState.BEGIN_ANIMATION -> animateSearchViewIn(requireView().findViewById(R.id.autocompleteLocations))
                SearchAnimationState.OUT_ANIMATION -> animateSearchViewOut(requireView().findViewById(R.id.autocompleteLocations))
                else -> Unit
            }

            when (it.animate.keywordSearch) {
                SearchAnimationState.BEGIN_ANIMATION -> animateSearchViewIn(requireView().findViewById(R.id.autocompleteVenues))
                SearchAnimationState.OUT_ANIMATION -> animateSearchViewOut(requireView().findViewById(R.id.autocompleteVenues))
                else -> Unit
            }

            // Both autocomplete lists are re-bound on every emission. A null hit list binds as
            // empty.
            requireView().findViewById<AutocompleteLocationsView>(R.id.autocompleteLocations).bind(it.location.lastPlaces)
            requireView().findViewById<AutocompleteVenuesView>(R.id.autocompleteVenues).bind(it.lastSearchResultHits
                    ?: emptyList())

            // A null collections value keeps whatever was bound before, but the visibility below
            // is still applied.
            it.collections?.let { collections ->
                requireView().findViewById<CollectionsView>(R.id.collections).bind(collections)
            }
            requireView().findViewById<CollectionsView>(R.id.collections).visibility = it.visibility.collections

            // The keyword text is passed only when the refinement is a KeywordSearch. Any other
            // refinement binds with a null keyword.
            val keyword = (it.searchQueryV2.keywordRefinement as? KeywordSearch)?.keyword
            requireView().findViewById<SearchField>(R.id.keywordSearch).bind(keyword, it.searchQueryV2.keywordRefinement)
            requireView().findViewById<SearchField>(R.id.locationSearch).bind(
                    override = it.searchQueryV2.locationRefinement
            )

            requireView().findViewById<RecentSearchesView>(R.id.recentSearches).bind(it.recentLocationSearches)

            requireView().findViewById<PopularCuisinesView>(R.id.popularCuisines).bind(
                    it.lastSearchResult?.cuisines ?: emptyList()
            )
            requireView().findViewById<PopularCuisinesView>(R.id.popularCuisines).visibility = it.visibility.popularCuisines

            requireView().findViewById<PopularCitiesView>(R.id.popularCitiesView).bind(it.popularCities ?: emptyList())
            requireView().findViewById<PopularCitiesView>(R.id.popularCitiesView).visibility = it.visibility.popularCities

            requireView().findViewById<RecentSearchesView>(R.id.recentSearches).visibility = it.visibility.locationSearches
            requireView().findViewById<RecentlyViewedView>(R.id.recentlyViewed).visibility = it.visibility.recentlyViewed

            requireView().findViewById<PopularNeighborhoodsView>(R.id.popularNeighborhoods).bind(it.lastSearchResult?.neighborhoods
                    ?: emptyList())
            requireView().findViewById<PopularNeighborhoodsView>(R.id.popularNeighborhoods).visibility = it.visibility.neighborhoods

            // A null initialize, or a value other than KEYWORD or LOCATION, requests no focus.
            when (it.initialize?.initialize) {
                SearchInitialize.KEYWORD -> requireView().findViewById<SearchField>(R.id.keywordSearch).requestFocus()
                SearchInitialize.LOCATION -> requireView().findViewById<SearchField>(R.id.locationSearch).requestFocus()
                else -> Unit
            }

            // pick random example hints only while the keyword field has no hint yet
            it.hints?.let { hints ->
                if (requireView().findViewById<SearchField>(R.id.keywordSearch).findViewById<EditText>(R.id.edit).hint.isNullOrEmpty()) {
                    // The location hint is set only inside the keyword path. An empty cuisine or
                    // neighborhood list leaves both hints unset. Once the keyword hint is
                    // non-empty, later emissions change neither hint.
                    hints.cuisine.randomOrNull()?.let { cuisine ->
                        hints.neighborhood.randomOrNull()?.let { neighborhood ->
                            requireView().findViewById<SearchField>(R.id.keywordSearch).findViewById<EditText>(R.id.edit).hint = resources.getString(R.string.keyword_hint, cuisine, neighborhood)
                            hints.city.randomOrNull()?.let { city ->
                                requireView().findViewById<SearchField>(R.id.locationSearch).findViewById<EditText>(R.id.edit).hint = resources.getString(R.string.location_hint, city)
                            }
                        }
                    }
                }
            }

            requireView().findViewById<RecentlyViewedView>(R.id.recentlyViewed).bind(it.recentSearchVenues)
            // Runs after every emission, once all views are bound.
            viewModel.onInitialized()
        })

        viewModel.onRefinements().observe(viewLifecycleOwner, Observer {
            // Events that arrive while the view lifecycle is exactly STARTED are returned early.
            // They are not consumed here.
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.STARTED) return@Observer

            // The && stops getContentIfNotHandled from running when close is false. The back press
            // happens only when that call returns non-null.
            if (it.peekContent.close && it.getContentIfNotHandled() != null) {
                activity?.onBackPressed()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Asking for insets again on resume recomputes the container margin when the screen comes
        // back.
        view?.requestApplyInsets()
    }

    /**
     * The delayed transition is armed before the visibility change, so INVISIBLE is animated and
     * keeps the list's layout space. The block calls the completion method that matches the view
     * type. Other view types call nothing.
     */
    private fun animateSearchViewOut(view: View) {
        beginDelayedTransition(view.parent as ViewGroup) {
            when (view) {
                is AutocompleteVenuesView -> viewModel.onKeywordSearchAnimationComplete()
                is AutocompleteLocationsView -> viewModel.onLocationSearchAnimationComplete()
            }
        }
        view.visibility = View.INVISIBLE
    }

    /**
     * Mirrors animateSearchViewOut and calls the same completion methods, but the list ends
     * VISIBLE.
     */
    private fun animateSearchViewIn(view: View) {
        beginDelayedTransition(view.parent as ViewGroup) {
            when (view) {
                is AutocompleteVenuesView -> viewModel.onKeywordSearchAnimationComplete()
                is AutocompleteLocationsView -> viewModel.onLocationSearchAnimationComplete()
            }
        }
        view.visibility = View.VISIBLE
    }
}
