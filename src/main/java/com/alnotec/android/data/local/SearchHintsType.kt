package com.alnotec.android.data.local

import com.google.gson.reflect.TypeToken
import com.alnotec.android.data.remote.model.config.ConfigSearchHints

/**
 * Class for serialization/deserialization of ConfigSearchHints
 */
internal class SearchHintsType : TypeToken<ConfigSearchHints>()
