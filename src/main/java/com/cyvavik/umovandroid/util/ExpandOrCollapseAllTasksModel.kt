/*
 * Holds app-wide expand or collapse state in companion fields: expandedOrCollapseAllTasks stores
 * the requested state and raises the menu flag, which clearExpandOrCollapseByMenu lowers again.
 */
package com.cyvavik.umovandroid.util

class ExpandOrCollapseAllTasksModel {
    companion object {
        var expanded = true
        var adjustExpandOrCollapseByMenu = false

        fun clearExpandOrCollapseByMenu() {
            if (adjustExpandOrCollapseByMenu) {
                adjustExpandOrCollapseByMenu = false
            }
        }

        fun expandedOrCollapseAllTasks(expanded: Boolean) {
            this.expanded = expanded
            this.adjustExpandOrCollapseByMenu = true
        }
    }
}
