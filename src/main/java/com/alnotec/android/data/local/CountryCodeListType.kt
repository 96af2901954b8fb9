package com.alnotec.android.data.local

import com.google.gson.reflect.TypeToken
import com.alnotec.android.data.local.config.CountryCode

/**
 * Class for serialization/deserialization of lists of CountryCode
 */
internal class CountryCodeListType : TypeToken<List<CountryCode>>()
