package com.alnotec.android.data.local

import com.google.gson.reflect.TypeToken

/**
 * Class for serialization/deserialization of maps of config calendar
 */
internal class ConfigCalendarMapType : TypeToken<HashMap<String, Int>>()
