/*
 * Maps day identifiers, from 1 for Sunday to 7 for Saturday, to upper-case names in Portuguese,
 * English or Spanish, chosen by the locale's language.
 */
package com.cyvavik.umovandroid.type

import java.util.Locale

enum class DayOfWeekType(val identifier: Int, val descriptionPtBr: String, val descriptionEnUs: String, val descriptionEsEs: String) {

    SUNDAY(1, "DOMINGO", "SUNDAY", "DOMINGO"),
    MONDAY(2, "SEGUNDA", "MONDAY", "LUNES"),
    TUESDAY(3, "TERÇA", "TUESDAY", "MARTES"),
    WEDNESDAY(4, "QUARTA", "WEDNESDAY", "MIÉRCOLES"),
    THURSDAY(5, "QUINTA", "THURSDAY", "JUEVES"),
    FRIDAY(6, "SEXTA", "FRIDAY", "VIERNES"),
    SATURDAY(7, "SÁBADO", "SATURDAY", "SÁBADO");

    companion object {

        private fun getDescriptionByLocale(type: DayOfWeekType, locale: Locale): String {
            return when {
                // The language code is compared exactly. Any language other than "pt" or "en",
                // such as "fr", gets the Spanish name.
                locale.language.equals("pt") -> type.descriptionPtBr
                locale.language.equals("en") -> type.descriptionEnUs
                else -> type.descriptionEsEs
            }
        }

        fun getDayOfWeekDescription(identifier: Int, locale: Locale): String {
            // An identifier outside 1..7 gives an empty string. For example, 3 with an English
            // locale gives "TUESDAY".
            val dayOfWeekType = DayOfWeekType.values().filter { it.identifier == identifier }
            if(dayOfWeekType.isNotEmpty()) {
                return getDescriptionByLocale(dayOfWeekType[0], locale)
            }
            return ""
        }
    }


}
