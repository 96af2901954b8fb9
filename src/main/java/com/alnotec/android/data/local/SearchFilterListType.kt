package com.alnotec.android.data.local

import com.google.gson.reflect.TypeToken
import com.alnotec.android.data.local.config.SearchFilter

/**
 * Class for serialization/deserialization of lists of SearchFilter
 */
internal class SearchFilterListType : TypeToken<List<SearchFilter>>()
