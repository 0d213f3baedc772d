/*
 * Maps sections to the SECTION table and back. Results are sorted by exhibitionOrder, and
 * retrieveSectionsFromActivityId selects the sections of one activity. Several properties are
 * stored under column names that differ from the property names, for instance typeFilterItems in
 * mustFilterItems and mustGoToNextItem in acceleratedImplementationOfItems. readFromCursor and
 * setContentValuesToCreateOrUpdate must therefore use the same column for each property. Flags are
 * written as Booleans and read back as integers equal to 1, while mode and type settings stay
 * plain integers. Records are matched by id.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.larepublica.ItemExhibitionType;

public class SectionDAO extends DAO<Section> {
    public SectionDAO(Context context) {
	    super("SECTION", context);
    }

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "exhibitionOrder" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(final Section entity) {
		return new Criteria("id", entity.getId());
	}

	@Override
	protected Section readFromCursor(Cursor cursor) {
		final Section section = new Section();
		section.setId(cursor.getLong(cursor.getColumnIndex("id")));
		section.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		section.setActivityId(cursor.getLong(cursor.getColumnIndex("activityId")));
		// mandatory stays an integer here rather than a flag, so values other than 0 and 1 survive
		// the round trip.
		section.setMandatory(cursor.getInt(cursor.getColumnIndex("mandatory")));
		section.setItemCompletionMode(cursor.getInt(cursor.getColumnIndex("itemCompletionMode")));
		section.setPreviousSectionId(cursor.getLong(cursor.getColumnIndex("previousSectionId")));
		section.setItemSearchMode(cursor.getInt(cursor.getColumnIndex("itemSearchMode")));
		section.setExhibitionOrder(cursor.getInt(cursor.getColumnIndex("exhibitionOrder")));
		section.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		// From here on several columns differ in name from their properties. mustFilterItems fills
		// typeFilterItems and useCollectedItemsList fills collectedItemsMode, both as integers.
		section.setTypeFilterItems(cursor.getInt(cursor.getColumnIndex("mustFilterItems")));
		section.setCollectedItemsMode(cursor.getInt(cursor.getColumnIndex("useCollectedItemsList")));
		// quizMode is a flag compared with 1, while numberFieldsQuiz on the next line stays a
		// count read as a plain integer.
		section.setQuizMode(cursor.getInt(cursor.getColumnIndex("quizMode")) == 1);
		section.setNumberFieldsQuiz(cursor.getInt(cursor.getColumnIndex("numberFieldsQuiz")));
		section.setTypeLinkItems(cursor.getInt(cursor.getColumnIndex("typeLinkItems")));
		// executeItemOnlyBySearch holds an integer mode for modeExecuteItem, not a flag.
		// acceleratedImplementationOfItems on the next line is a flag read into mustGoToNextItem.
		section.setModeExecuteItem(cursor.getInt(cursor.getColumnIndex("executeItemOnlyBySearch")));
		section.setMustCleanSearchCriteriaAfterItemNotLocalized(cursor.getInt(cursor.getColumnIndex("mustCleanSearchCriteriaAfterItemNotLocalized")) == 1);
		section.setMustGoToNextItem(cursor.getInt(cursor.getColumnIndex("acceleratedImplementationOfItems")) == 1);
		section.setUrlIconDownload(cursor.getString(cursor.getColumnIndex("urlIconDownload")));
		section.setConsultationSection(cursor.getInt(cursor.getColumnIndex("consultationSection")) == 1);
		// soundAudibleAlertItems carries the integer for playBeepOnItemsSearchMode, under a
		// different name on each side.
		section.setPlayBeepOnItemsSearchMode(cursor.getInt(cursor.getColumnIndex("soundAudibleAlertItems")));
		section.setMixId(cursor.getLong(cursor.getColumnIndex("mixId")));
		section.setRemoveItemGroupsThroughItemValidationExpressions(cursor.getInt(cursor.getColumnIndex("removeItemGroupsThroughItemValidationExpressions")) == 1);
		section.setFocusOnFirstEditableField(cursor.getInt(cursor.getColumnIndex("focusOnFirstEditableField")) == 1);
		section.setItemGrouping(cursor.getInt(cursor.getColumnIndex("itemGrouping")));
		section.setAllowDuplicateItems(cursor.getInt(cursor.getColumnIndex("allowDuplicateItems")) == 1);
		section.setActivityFinisher(cursor.getInt(cursor.getColumnIndex("activityFinisher")) == 1);
		section.setShowSingleItem(cursor.getInt(cursor.getColumnIndex("showSingleItem")) == 1);
		section.setGoForwardAfterCompleted(cursor.getInt(cursor.getColumnIndex("goForwardAfterCompleted")) == 1);
		section.setSectionStructuralFunction(cursor.getInt(cursor.getColumnIndex("sectionStructuralFunction")) == 1);
		section.setSectionStructuralFunctionType(cursor.getString(cursor.getColumnIndex("sectionStructuralFunctionType")));
		section.setMustExecuteAutomatically(cursor.getInt(cursor.getColumnIndex("mustExecuteAutomatically")) == 1);
		// The stored integer is turned back into an ItemExhibitionType through its identifier, the
		// inverse of the getIdentifier call used when writing.
		section.setItemExhibitionType(ItemExhibitionType.parseByIdentifier(cursor.getInt(cursor.getColumnIndex("itemExhibitionType"))));
		// The column is named isCanChangeExibitionType, with the is prefix and this spelling, and
		// the write side must use exactly the same name.
		section.setCanChangeExibitionType(cursor.getInt(cursor.getColumnIndex("isCanChangeExibitionType")) == 1);
		section.setCanAlternateItemsOnFieldsScreen(cursor.getInt(cursor.getColumnIndex("canAlternateItemsOnFieldsScreen")) == 1);
		section.setItemsOrderType(cursor.getInt(cursor.getColumnIndex("itemsOrderType")));
		section.setFinalizationSectionIcon(cursor.getInt(cursor.getColumnIndex("finalizationSectionIcon")));
		section.setGroupAndSubgroupCheckCompletionMode(cursor.getInt(cursor.getColumnIndex("groupAndSubgroupCheckCompletionMode")));
		// additionalItemsSearchValue feeds additionalItemsSearch as an integer.
		section.setAdditionalItemsSearch(cursor.getInt(cursor.getColumnIndex("additionalItemsSearchValue")));
		section.setEnableItemIdsCacheWhenHasValidationExpressionItemsFilter(cursor.getInt(cursor.getColumnIndex("enableItemIdsCacheWhenHasValidationExpressionItemsFilter")) == 1);
		section.setExecuteItemOnSearchResultWithOnlyOneElement(cursor.getInt(cursor.getColumnIndex("executeItemOnSearchResultWithOnlyOneElement")) == 1);
        section.setShowItemIcon(cursor.getInt(cursor.getColumnIndex("showItemIcon")) == 1);

		return section;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(final Section section, final ContentValues values) {
		// The id is written even when it is 0, unlike the parameters table, which leaves an id of
		// 0 out of the values.
		values.put("id", section.getId());
		values.put("description", section.getDescription());
		values.put("activityId", section.getActivityId());
		values.put("mandatory", section.getMandatory());
		values.put("itemCompletionMode", section.getItemCompletionMode());
		values.put("previousSectionId", section.getPreviousSectionId());
		values.put("itemSearchMode", section.getItemSearchMode());
		values.put("exhibitionOrder", section.getExhibitionOrder());
		values.put("alternativeId", section.getAlternativeId());
		values.put("mustFilterItems", section.getTypeFilterItems());
		values.put("useCollectedItemsList", section.getCollectedItemsMode());
		values.put("quizMode", section.isQuizMode());
		values.put("numberFieldsQuiz", section.getNumberFieldsQuiz());
		values.put("typeLinkItems", section.getTypeLinkItems());
		values.put("executeItemOnlyBySearch", section.getModeExecuteItem());
		values.put("mustCleanSearchCriteriaAfterItemNotLocalized", section.isMustCleanSearchCriteriaAfterItemNotLocalized());
		values.put("acceleratedImplementationOfItems", section.isMustGoToNextItem());
		values.put("urlIconDownload", section.getUrlIconDownload());
		values.put("consultationSection", section.isConsultationSection());
		values.put("soundAudibleAlertItems", section.getPlayBeepOnItemsSearchMode());
		values.put("mixId", section.getMixId());
		values.put("removeItemGroupsThroughItemValidationExpressions", section.isRemoveItemGroupsThroughItemValidationExpressions());
		values.put("focusOnFirstEditableField", section.isFocusOnFirstEditableField());
		values.put("itemGrouping", section.getItemGrouping());
		values.put("allowDuplicateItems", section.isAllowDuplicateItems());
		values.put("activityFinisher", section.isActivityFinisher());
		values.put("showSingleItem", section.isShowSingleItem());
		// The getter here is mustGoForwardAfterCompleted rather than an is method. Its value still
		// goes to the goForwardAfterCompleted column, which is read back with a comparison to 1.
		values.put("goForwardAfterCompleted", section.mustGoForwardAfterCompleted());
		values.put("sectionStructuralFunction", section.isSectionStructuralFunction());
		values.put("sectionStructuralFunctionType", section.getSectionStructuralFunctionType());
		values.put("mustExecuteAutomatically", section.isMustExecuteAutomatically());
		// The item exhibition type must be set, since getIdentifier is called on it directly and a
		// null type throws a NullPointerException.
		values.put("itemExhibitionType", section.getItemExhibitionType().getIdentifier());
		values.put("isCanChangeExibitionType", section.isCanChangeExibitionType());
        values.put("canAlternateItemsOnFieldsScreen", section.isCanAlternateItemsOnFieldsScreen());
        values.put("itemsOrderType", section.getItemsOrderType());
        values.put("finalizationSectionIcon", section.getFinalizationSectionIcon());
		values.put("groupAndSubgroupCheckCompletionMode", section.getGroupAndSubgroupCheckCompletionMode());
		values.put("additionalItemsSearchValue", section.getAdditionalItemsSearch());
		values.put("enableItemIdsCacheWhenHasValidationExpressionItemsFilter", section.isEnableItemIdsCacheWhenHasValidationExpressionItemsFilter());
		values.put("executeItemOnSearchResultWithOnlyOneElement", section.isExecuteItemOnSearchResultWithOnlyOneElement());
        values.put("showItemIcon", section.isShowItemIcon());
	}

	/**
	 * Matches sections on activityId only. With exhibitionOrder as the sort column, the sections
	 * of that activity come back in their order values.
	 */
	public DataResult<Section> retrieveSectionsFromActivityId(long activityId)
	{
	 	return this.retrieve(new Criteria("activityId", activityId));
	}
}
