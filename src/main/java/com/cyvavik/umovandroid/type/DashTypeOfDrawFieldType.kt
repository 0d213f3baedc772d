/*
 * Presets for dash thickness, each with a code and minimum and maximum widths. An unknown code
 * falls back to MEDIUM, so 9 gives MEDIUM.
 */
package com.cyvavik.umovandroid.type

enum class DashTypeOfDrawFieldType(var type: Int, var minWidth: Float, var maxWidth: Float){

    THIN(1,2f,5f),
    MEDIUM(2,5f,7f),
    THICK(3,7f,9f);

    companion object {
        fun getDashTypeOfDrawFieldTypeByType(type: Int): DashTypeOfDrawFieldType{
            var dashTypeOfDrawFieldType = MEDIUM
            DashTypeOfDrawFieldType.values().forEach {
                if(it.type == type)
                    dashTypeOfDrawFieldType = it
            }
            return dashTypeOfDrawFieldType!!
        }
    }

}
