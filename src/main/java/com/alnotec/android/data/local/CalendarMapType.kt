package com.alnotec.android.data.local

import com.google.gson.reflect.TypeToken

/**
 * Class for serialization/deserialization of maps of calendar
 */
internal class CalendarMapType : TypeToken<HashMap<String, Int>>()
