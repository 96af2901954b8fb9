package com.alnotec.android.data.local

import com.google.gson.reflect.TypeToken
import com.alnotec.android.data.local.config.Allergy

/**
 * Class for serialization/deserialization of lists of Allergy
 */
internal class AllergyListType : TypeToken<List<Allergy>>()
