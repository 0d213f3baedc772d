/*
 * Integer codes 0 and 1 select field persistence without or with the mask.
 */
package com.cyvavik.umovandroid.type

enum class FieldPersistenceRulesType(val type: Int){

    PERSISTENCE_WITHOUT_MASK(0),
    PERSISTENCE_WITH_MASK(1);

    companion object {

    }

}
