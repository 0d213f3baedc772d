package com.cyvavik.umovandroid.type

/**
 * minWidth and maxWidth give the stroke width range for each dash type, e.g. THIN covers 2 to 5.
 */
enum class DashTypeOfDrawFieldType(var type: Int, var minWidth: Int, var maxWidth: Int){

    THIN(1,2,5),
    MEDIUM(2,5,7),
    THICK(3,7,9);

    companion object {
        fun getDashTypeOfDrawFieldTypeByType(type: Int): DashTypeOfDrawFieldType{
            // An unknown type code falls back to MEDIUM.
            var dashTypeOfDrawFieldType = MEDIUM
            DashTypeOfDrawFieldType.values().forEach {
                if(it.type == type)
                    dashTypeOfDrawFieldType = it
            }
            return dashTypeOfDrawFieldType!!
        }
    }

}
