/*
 * Carries two alternative order-by strings, one for use with grouping and one without, along with
 * a boolean flag and a Section. A caller can pick the ordering that fits the flag. The class makes
 * no choice or check itself: every member is a plain getter or setter. Until set, the strings and
 * the section are null and the flag is false.
 */
package com.cyvavik.umovandroid.model;

public class CustomSelectCriteriaItemClauseOrderByModel {

    private boolean itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags;

    /**
     * Both strings are stored exactly as given. Nothing here checks that they are non-null or
     * consistent with the grouping flag.
     */
    private String orderByWithGrouping;
    private String orderByWithoutGrouping;

    /**
     * Only the reference is stored, so later changes made to the Section object are visible
     * through getSection.
     */
    private Section section;

    /**
     * @return the orderByWithGrouping
     */
    public String getOrderByWithGrouping() {
        return orderByWithGrouping;
    }

    /**
     * @return the orderByWithoutGrouping
     */
    public String getOrderByWithoutGrouping() {
        return orderByWithoutGrouping;
    }

    /**
     * @return the section
     */
    public Section getSection() {
        return section;
    }

    /**
     * @return the itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags
     */
    public boolean isItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags() {
        return itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags;
    }

    /**
     * @param itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags the
     *                                                            itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags to set
     */
    public void setItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags(
            boolean itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags) {
        this.itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags = itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags;
    }

    /**
     * @param orderByWithGrouping the orderByWithGrouping to set
     */
    public void setOrderByWithGrouping(String orderByWithGrouping) {
        this.orderByWithGrouping = orderByWithGrouping;
    }

    /**
     * @param orderByWithoutGrouping the orderByWithoutGrouping to set
     */
    public void setOrderByWithoutGrouping(String orderByWithoutGrouping) {
        this.orderByWithoutGrouping = orderByWithoutGrouping;
    }

    /**
     * @param section the section to set
     */
    public void setSection(Section section) {
        this.section = section;
    }
}
