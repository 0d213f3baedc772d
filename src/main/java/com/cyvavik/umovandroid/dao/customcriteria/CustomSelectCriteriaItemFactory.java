/*
 * Chooses the item select builder that matches how a section is linked to its items, passing every
 * argument through unchanged. Each builder writes its whole statement in its constructor, so the
 * returned object is ready to read through toString.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import android.content.Context;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.Section;

import java.util.List;

public class CustomSelectCriteriaItemFactory {

	public static CustomCriteriaItem getInstance(Context context, Section section, String[] columns, Criteria criteria,
			boolean clauseOrderBy, boolean defineMandatoryAsZeroIfAreNotRetrievedFromSectionItem, boolean itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags,
			boolean retrieveByItemTags, long locationCustomerId, boolean isInnerJoin, List<Long> itemCacheIds) {

		// A mix id is checked first and wins over the link type; after that, link type 0 means
		// linked by items, 1 means by subgroup, and any other value means all items.
		if (section.hasMixId())
			return new CustomSelectCriteriaItemLinkedByMix(context, section, columns, criteria, clauseOrderBy,
					defineMandatoryAsZeroIfAreNotRetrievedFromSectionItem, itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags, retrieveByItemTags, locationCustomerId, isInnerJoin, itemCacheIds);

		else if (section.getTypeLinkItems() == 0)
			return new CustomSelectCriteriaItemLinkedByItems(context, section, columns, criteria, clauseOrderBy,
					defineMandatoryAsZeroIfAreNotRetrievedFromSectionItem, itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags, retrieveByItemTags, locationCustomerId, isInnerJoin, itemCacheIds);

		else if (section.getTypeLinkItems() == 1)
			return new CustomSelectCriteriaItemLinkedBySubgroup(context, section, columns, criteria, clauseOrderBy,
					defineMandatoryAsZeroIfAreNotRetrievedFromSectionItem, itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags, retrieveByItemTags, locationCustomerId, isInnerJoin, itemCacheIds);

		else
			return new CustomSelectCriteriaLinkedByAllItems(context, section, columns, criteria, clauseOrderBy,
					defineMandatoryAsZeroIfAreNotRetrievedFromSectionItem, itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags, retrieveByItemTags, locationCustomerId, isInnerJoin, itemCacheIds);

	}
}
