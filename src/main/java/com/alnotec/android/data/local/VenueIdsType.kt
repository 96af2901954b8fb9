package com.alnotec.android.data.local

import com.google.gson.reflect.TypeToken

/**
 * Class for serialization/deserialization of lists of venue ids
 */
internal class VenueIdsType : TypeToken<List<Int>>()
