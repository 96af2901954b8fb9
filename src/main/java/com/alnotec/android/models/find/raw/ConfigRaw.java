/*
 * Holds a slot's config block. Gson maps the snake_case key table_config_id onto tableConfigId,
 * and a missing numeric id stays 0 rather than null.
 */
package com.alnotec.android.models.find.raw;

import com.google.gson.annotations.SerializedName;

public class ConfigRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public int id;
    @SerializedName("table_config_id")
    public String tableConfigId;
    public String token;
    public String type;
}
