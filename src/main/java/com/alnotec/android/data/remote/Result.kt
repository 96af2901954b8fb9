package com.alnotec.android.data.remote

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

/**
 * Paged list with its network and refresh states and refresh/retry actions.
 */
data class Result<T>(
   val pagedList: LiveData<PagedList<T>>,
   val networkState: LiveData<NetworkState>,
   val refreshState: LiveData<NetworkState>,
   val refresh: () -> Unit,
   val retry: () -> Unit
)
