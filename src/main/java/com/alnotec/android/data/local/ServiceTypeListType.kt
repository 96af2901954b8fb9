package com.alnotec.android.data.local

import com.google.gson.reflect.TypeToken
import com.alnotec.android.data.local.config.ServiceTypeConfig

/**
 * Class for serialization/deserialization of lists of ServiceTypeConfig
 */
internal class ServiceTypeListType : TypeToken<List<ServiceTypeConfig>>()
