package com.alnotec.android.data.local

import com.google.gson.reflect.TypeToken
import com.alnotec.android.data.local.config.SpecialDate

/**
 * Class for serialization/deserialization of lists of SpecialDate
 */
internal class SpecialDateListType : TypeToken<List<SpecialDate>>()
