package com.alnotec.android.data.local

import com.google.gson.reflect.TypeToken
import com.alnotec.android.data.local.config.DietRestriction

/**
 * Class for serialization/deserialization of lists of DietRestriction
 */
internal class DietRestrictionListType : TypeToken<List<DietRestriction>>()
