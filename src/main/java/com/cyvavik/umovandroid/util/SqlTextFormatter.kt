/*
 * Builds SQL fragments: strings become single-quoted literals with quotes doubled, blanks become
 * null, dates use the database format, and ids become an ORDER BY CASE that keeps the order they
 * were received in.
 */
package com.cyvavik.umovandroid.util

import com.cyvavik.umovandroid.lib.util.DateFormatter
import java.util.Date

object SqlTextFormatter {

    fun convertArrayToSQLList(values: java.util.ArrayList<String>): String {
        var concatQuoted = ""
        for (value in values) {
            concatQuoted += formatToSql(value)
            concatQuoted += "" + ","
        }
        // Drops the trailing comma, so ["a", ""] gives "'a',null" and an empty list gives "".
        return concatQuoted.dropLast(1)
    }

    fun escapeQuotesFromValue(value: String): String {
        return value.replace("'", "''")
    }

    fun formatDateToSql(date: Date): String {
        return "'" + DateFormatter().convertDateToStringDBFormat(date, true, false) + "'"
    }

    fun formatSqlToOrderByReceivedIdsOrder(
        fieldFilter: String,
        ids: List<String>
    ): String {
        if (fieldFilter.isNotBlank() && ids.isNotEmpty()) {
            val sqlCaseOrderBy = StringBuilder("ORDER BY ")
            sqlCaseOrderBy.append("CASE ")
            sqlCaseOrderBy.append(fieldFilter)

            var i = 0
            for (id in ids) {
                sqlCaseOrderBy.append(" WHEN ")
                sqlCaseOrderBy.append(id)
                sqlCaseOrderBy.append(" THEN ")
                // Each id's position becomes its rank, so field id with ids ["7", "3"] gives
                // "ORDER BY CASE id WHEN 7 THEN 0 WHEN 3 THEN 1 END".
                sqlCaseOrderBy.append(i)
                i++
            }
            sqlCaseOrderBy.append(" END")

            return sqlCaseOrderBy.toString()
        }
        return ""
    }

    fun formatToSql(value: String): String {
        return if (value.isNotBlank()) {
            "'" + escapeQuotesFromValue(value) + "'"
        } else "null"
    }
}
