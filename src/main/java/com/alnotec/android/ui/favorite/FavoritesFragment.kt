/*
 * Shows the user's favorite venues in a vertical list fed by a shared UserViewModel, and lets each
 * row toggle its favorite state. A toggle goes through onFavoritedListener: it shows a confirming
 * snack, then sends the change through FavoriteVenueManager on ResySchedulers' default scheduler
 * and ignores the result. The adapter is created with the fragment and outlives its views, so it
 * is detached in onDestroyView, while request subscriptions are disposed only in onDestroy.
 */
package com.alnotec.android.ui.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.alnotec.android.R
import com.alnotec.android.ResySchedulers
import com.alnotec.android.data.local.reservationvenue.DatabaseVenue
import com.alnotec.android.ui.snack.RemovedFromYourHitList
import com.alnotec.android.ui.snack.SavedToYourHitListNoViewAll
import com.alnotec.android.ui.snack.showResySnack
import com.alnotec.android.ui.user.UserViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_favorites.view.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FavoritesFragment : Fragment() {

    val viewModel: UserViewModel by sharedViewModel()
    var favDisposable: Disposable? = null
    private val favDisposables = CompositeDisposable()
    val favManager by inject<FavoriteVenueManager>()

    val onFavoritedListener = object : FavoriteVenueItemView.OnFavorited {
        override fun onFavorited(venue: DatabaseVenue, favorite: Boolean) {
            // When the fragment has no context, the method returns here, so neither a snack nor
            // the favorite request happens.
            val ctx = context ?: return // current context is used by snacks
            val host = view
            if(favorite) host?.showResySnack(SavedToYourHitListNoViewAll(ctx))
            else if (!favorite) host?.showResySnack(RemovedFromYourHitList(ctx))
            // Keeps any still-pending earlier request subscribed until the fragment is
            // destroyed.
            favDisposable?.let { favDisposables.add(it) }
            // Only the newest request is kept in favDisposable; its success and error callbacks
            // are both empty, so failures are silently dropped.
            favDisposable = favManager.favorite(venue.id, favorite)
                    .compose(ResySchedulers.singleDefault())
                    .subscribeBy({ }, {})
        }
    }

    /**
     * Built once per fragment instance, so the same adapter and listener are reused when the view
     * is recreated.
     */
    val adapter: FavoritesAdapter = FavoritesAdapter().apply {
        onFavorited = onFavoritedListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_favorites, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().recyclerView.layoutManager = LinearLayoutManager(context)
        requireView().recyclerView.adapter = adapter
        // getDimension returns pixels as a Float; SpaceItemDecoration truncates it with toInt.
        requireView().recyclerView.addItemDecoration(SpaceItemDecoration(bottom = resources.getDimension(R.dimen.spacing_20dp)))
        requireView().back.setOnClickListener {
            activity?.onBackPressed()
        }

        viewModel.getFavoriteVenues().observe(viewLifecycleOwner) {
            adapter.data = it
        }
        viewModel.getLocation().observe(viewLifecycleOwner) {
            adapter.data = it
        }
    }

    override fun onDestroyView() {
        // Clearing the adapter stops the recycler from holding it past the view's life, since the
        // adapter lives as long as the fragment.
        view?.recyclerView?.adapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every earlier request still held; the latest one is not in the composite,
        // so it is disposed separately.
        favDisposables.clear()
        favDisposable?.dispose()
    }

}
