package com.alnotec.android.data.local

import com.google.gson.reflect.TypeToken
import com.alnotec.android.data.local.config.Event

/**
 * Class for serialization/deserialization of lists of Event
 */
internal class EventListType : TypeToken<List<Event>>()
