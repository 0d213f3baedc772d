/*
 * Counts items per item group or per master group for the current section and attaches those
 * counts to group lists. The two count methods pick the data source. With the mix flag they query
 * ItemMixService by the section's mixId; otherwise they query ItemService by section and by the
 * current task's id and location id. Either cursor becomes count rows through
 * getCountItemsFromMasterGroupOrItemGroup. The two WithCountItems methods then join those rows to
 * the given groups, using mixId > 0 as the flag.
 */
package com.cyvavik.umovandroid.service

import android.content.Context
import android.database.Cursor
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.model.CountItemsFromMasterGroupOrItemGroup
import com.cyvavik.umovandroid.model.ItemGroup
import com.cyvavik.umovandroid.model.MasterGroup
import com.cyvavik.umovandroid.model.Section

class CountItemsFromMasterGroupOrItemGroupService(context: Context, private val currentSection: Section) {
    private val itemService = ItemService(context)
    private val itemMixService = ItemMixService(context)

    /**
     * Example: mixId 0 gives false, which sends counting to ItemService and not to ItemMixService.
     */
    private val isCountByItemMix: Boolean
        get() = currentSection.mixId > 0

    fun countItemsFromItemGroup(countByItemMix: Boolean): MutableList<CountItemsFromMasterGroupOrItemGroup> {
        return if (countByItemMix) {
            getCountItemsFromMasterGroupOrItemGroup(itemMixService.countFromItemGroup(currentSection.mixId))
        } else {
            // This path requires TaskExecutionManager to hold a current task, whose id and
            // locationId narrow the count.
            getCountItemsFromMasterGroupOrItemGroup(
                itemService.countItemsFromItemGroup(
                    currentSection,
                    TaskExecutionManager.getInstance().currentTask.id,
                    TaskExecutionManager.getInstance().currentTask.locationId
                )
            )
        }
    }

    fun countItemsFromMasterGroup(countByItemMix: Boolean): MutableList<CountItemsFromMasterGroupOrItemGroup> {
        return if (countByItemMix) {
            getCountItemsFromMasterGroupOrItemGroup(itemMixService.countFromMasterGroup(currentSection.mixId))
        } else {
            getCountItemsFromMasterGroupOrItemGroup(
                itemService.countItemsFromMasterGroup(
                    currentSection,
                    TaskExecutionManager.getInstance().currentTask.id,
                    TaskExecutionManager.getInstance().currentTask.locationId
                )
            )
        }
    }

    /**
     * Reads columns by position: 0 is the count, 1 the group id and 2 the master group id, so both
     * queries must return them in that order. A null or empty cursor gives an empty list.
     */
    fun getCountItemsFromMasterGroupOrItemGroup(cursor: Cursor?): MutableList<CountItemsFromMasterGroupOrItemGroup> {
        val countItemsFromMasterGroupOrItemGroupList: MutableList<CountItemsFromMasterGroupOrItemGroup> = ArrayList()

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    val countItemsFromMasterGroupOrItemGroup = CountItemsFromMasterGroupOrItemGroup()
                    countItemsFromMasterGroupOrItemGroup.itemsCounter = cursor.getInt(0)
                    countItemsFromMasterGroupOrItemGroup.groupId = cursor.getLong(1)
                    countItemsFromMasterGroupOrItemGroup.masterGroupId = cursor.getLong(2)
                    countItemsFromMasterGroupOrItemGroupList.add(countItemsFromMasterGroupOrItemGroup)
                } while (cursor.moveToNext())
            }
            // The cursor is closed here, so callers must not reuse it. A failure on close is
            // swallowed, so the rows already read are still returned.
            try {
                cursor.close()
            } catch (e: Exception) {
                // errors on close are ignored
            }
        }

        return countItemsFromMasterGroupOrItemGroupList
    }

    fun getItemGroupListWithCountItems(
        allItemsGroup: List<ItemGroup>,
        masterGroup: MasterGroup
    ): MutableList<ItemGroup> {
        val filteredItemsGroup: MutableList<ItemGroup> = ArrayList()
        val countItems = countItemsFromItemGroup(isCountByItemMix)
        // Keeps only groups of the given master group that have a count row. The countItems value
        // is written onto the caller's ItemGroup objects. Example: rows (5, 7, 2) and (3, 7, 2)
        // both match group 7. The contains check stops the second row, so the group is added once
        // with count 5.
        for (itemGroup in allItemsGroup) {
            if (itemGroup.masterGroupId == masterGroup.id) {
                for (countItem in countItems) {
                    if (itemGroup.id == countItem.groupId && !filteredItemsGroup.contains(itemGroup)) {
                        itemGroup.countItems = countItem.itemsCounter
                        filteredItemsGroup.add(itemGroup)
                    }
                }
            }
        }

        return filteredItemsGroup
    }

    fun getMasterGroupListWithCountItems(allMasterGroups: List<MasterGroup>): MutableList<MasterGroup> {
        val filteredMasterGroups: MutableList<MasterGroup> = ArrayList()
        val countItems = countItemsFromMasterGroup(isCountByItemMix)
        for (masterGroup in allMasterGroups) {
            for (countItem in countItems) {
                // Same join for master groups, matched on column 2. The first matching row sets
                // countItems, and master groups with no row are dropped.
                if (masterGroup.id == countItem.masterGroupId && !filteredMasterGroups.contains(masterGroup)) {
                    masterGroup.countItems = countItem.itemsCounter
                    filteredMasterGroups.add(masterGroup)
                }
            }
        }
        return filteredMasterGroups
    }

}
