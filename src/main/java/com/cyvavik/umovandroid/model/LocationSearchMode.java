/*
 * Two search modes, each carrying the string code returned by getCode: "0" for ID_OR_DESCRIPTION
 * and "1" for ALL_FIELDS.
 */
package com.cyvavik.umovandroid.model;

public enum LocationSearchMode
{
    ID_OR_DESCRIPTION("0"),
    ALL_FIELDS("1");

    private String code;

    private LocationSearchMode(String code)
    {
        this.code = code;
    }

    public String getCode()
    {
        return this.code;
    }
   
}
