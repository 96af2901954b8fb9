package com.alnotec.android.data.local

import com.google.gson.reflect.TypeToken
import com.alnotec.android.data.local.config.Wine

/**
 * Class for serialization/deserialization of lists of Wine
 */
internal class WineListType : TypeToken<List<Wine>>()
