package com.alnotec.android.data.local

import com.google.gson.reflect.TypeToken

/**
 * Class for serialization/deserialization of lists of occasions
 */
internal class OccasionsListType : TypeToken<List<String>>()
