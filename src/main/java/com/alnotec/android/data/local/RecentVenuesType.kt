package com.alnotec.android.data.local

import com.google.gson.reflect.TypeToken
import com.alnotec.android.data.local.search.SearchResult

/**
 * Class for serialization/deserialization of lists of recent search
 */
internal class RecentVenuesType : TypeToken<ArrayList<SearchResult>>()
