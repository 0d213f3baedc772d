/*
 * Holds one section's configuration within an activity as a serializable, cloneable entity whose
 * id comes from BaseEntity. Most settings are plain booleans or small int codes, and the predicate
 * methods turn each int code into a yes-or-no answer by comparing it with fixed values or with
 * ItemsOrderType and SectionStructuralFunctionsType constants. The object also carries the last
 * master group and item group selected and a default item. isComplete is the one member that reads
 * outside state: it asks the TaskExecutionManager singleton's current activity historical whether
 * this section's id is recorded as completed.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.larepublica.ItemExhibitionType;
import com.cyvavik.umovandroid.type.ItemsOrderType;
import com.cyvavik.umovandroid.type.SectionStructuralFunctionsType;

import java.io.Serializable;

public class Section extends BaseEntity implements Serializable, Cloneable {

	/**
	 * Fixed, so serialized Section objects keep the same version identity while the class changes.
	 */
	private static final long serialVersionUID = 1L;
	
	private long activityId;
	private int mandatory;
	/**
	 * Starts as an empty string rather than null, so toString gives "" for a section whose
	 * description was never set; setDescription can still store null.
	 */
	private String description = "";
	private String alternativeId = "";
	/**
	 * Starts as LIST until setItemExhibitionType replaces it, and that setter accepts any value
	 * including null.
	 */
	private ItemExhibitionType itemExhibitionType = ItemExhibitionType.LIST;
	private int itemCompletionMode;

	/**
	 * Read by isExecuteItemOnlyBySearch (1), isExecuteItemBySearchOrSelectWithFocus (2) and
	 * isExecuteItemByBarcodeFocus (3); the default 0 or any other value makes all three false.
	 */
	private int modeExecuteItem;

	private int itemSearchMode;

	private int collectedItemsMode;
	
	/**
	 * Only the value 1 makes isTypeFilterItemsByTaskAndLocation true.
	 */
	private int typeFilterItems;

	/**
	 * Value 0 satisfies isTypeLinkItemsByItems, 1 satisfies isTypeLinkItemsByItemGroups, and 3
	 * through 7 satisfy isTypeLinkItemsByMix.
	 */
	private int typeLinkItems;

	private int exhibitionOrder;
	
	/**
	 * Plain references with no null checks; both getters return null until a setter has run.
	 */
	private MasterGroup lastMasterGroupSelected;
	
	private ItemGroup lastItemGroupSelected;

	private boolean showSingleItem;
	
	private boolean quizMode;
	
	/**
	 * Boxed, so it can be null when never set, unlike the primitive fields that start at 0.
	 */
	private Integer numberFieldsQuiz;

	private boolean showItemIcon;
	
	private boolean allowDuplicateItems;

	private boolean focusOnFirstEditableField;
	
	/**
	 * The value 1 makes isItemGroupingByOnlySubgroup true and 2 makes
	 * isItemGroupingByGroupAndSubgroup true; 0 matches neither.
	 */
	private int itemGrouping;
	
	private boolean activityFinisher;
	
	private boolean activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted;

	private boolean showSomeFieldsPage;
	
	/**
	 * hasPreviousSection counts only values above 0 as a link, so 0 and negative ids both read as
	 * no previous section.
	 */
	private long previousSectionId;
	
	private boolean mustGoForwardAfterCompleted;

	/**
	 * Independent of the type string below: the three structural-function predicates look only at
	 * sectionStructuralFunctionType, never at this flag.
	 */
	private boolean sectionStructuralFunction;
	
	/**
	 * Compared against SectionStructuralFunctionsType identifiers; a null value matches none of
	 * them.
	 */
	private String sectionStructuralFunctionType;
	
	private boolean mustExecuteAutomatically;

	private boolean canChangeExibitionType;

	private boolean canAlternateItemsOnFieldsScreen;
	
	/**
	 * Compared with ItemsOrderType getType() values by the three itemsOrderedBy predicates.
	 */
	private int itemsOrderType;
	
	private boolean usesDefaultItem;
	
	private Item defaultItem;
	
	private int finalizationSectionIcon;
	
	private int additionalItemsSearch;
	
	private boolean enableItemIdsCacheWhenHasValidationExpressionItemsFilter;
	
	private boolean executeItemOnSearchResultWithOnlyOneElement;
	
	private boolean mustCleanSearchCriteriaAfterItemNotLocalized;
	
	/**
	 * Read by the two mustCheckGroupAndSubgroup predicates: 1 turns on the all-items check, 2 the
	 * at-least-one check, 3 both, and any other value neither.
	 */
	private int groupAndSubgroupCheckCompletionMode;

	private boolean mustGoToNextItem;
	
	private String urlIconDownload;
	
	private boolean consultationSection;
	
	private int playBeepOnItemsSearchMode;
	
	/**
	 * hasMixId counts only positive values as present, so the default 0 means no mix.
	 */
	private long mixId;

	private boolean removeItemGroupsThroughItemValidationExpressions;
	
	public long getActivityId() {
		return activityId;
	}

	public int getAdditionalItemsSearch() {
		return additionalItemsSearch;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public int getCollectedItemsMode() {
		return collectedItemsMode;
	}

	/**
	 * Narrows the inherited clone result to Section so callers need no cast.
	 */
	@Override
	public Section clone() throws CloneNotSupportedException {
		return (Section)super.clone();
	}
	
	public Item getDefaultItem() {
		return defaultItem;
	}

	public String getDescription() {
		return description;
	}
	
	public int getExhibitionOrder() {
		return exhibitionOrder;
	}

	public int getFinalizationSectionIcon() {
		return finalizationSectionIcon;
	}
	
	public int getGroupAndSubgroupCheckCompletionMode() {
		return groupAndSubgroupCheckCompletionMode;
	}
	
	public int getItemCompletionMode() {
		return itemCompletionMode;
	}
	
	public ItemExhibitionType getItemExhibitionType() {
		return itemExhibitionType;
	}
	
	public int getItemGrouping() {
		return itemGrouping;
	}

	public int getItemSearchMode() {
		return itemSearchMode;
	}

	public int getItemsOrderType() {
		return itemsOrderType;
	}
	
	
	public ItemGroup getLastItemGroupSelected() {
		return lastItemGroupSelected;
	}

	public MasterGroup getLastMasterGroupSelected() {
		return lastMasterGroupSelected;
	}
	
	public int getMandatory() {
		return mandatory;
	}
	
	public long getMixId() {
		return mixId;
	}
	
	public int getModeExecuteItem() {
		return modeExecuteItem;
	}
	
	public Integer getNumberFieldsQuiz() {
		return numberFieldsQuiz;
	}

	
	public int getPlayBeepOnItemsSearchMode() {
		return playBeepOnItemsSearchMode;
	}

	public long getPreviousSectionId() {
		return previousSectionId;
	}
	
	public String getSectionStructuralFunctionType() {
		return sectionStructuralFunctionType;
	}

	public int getTypeFilterItems() {
		return typeFilterItems;
	}

	public int getTypeLinkItems() {
		return typeLinkItems;
	}
	
	public String getUrlIconDownload() {
		return urlIconDownload;
	}

	public boolean hasMixId(){
		return (this.mixId > 0);
	}
	
	public boolean hasPreviousSection(){
		return (this.previousSectionId > 0);
	}
	
	public boolean isActivityFinisher() {
		return activityFinisher;
	}

	public boolean isActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted() {
		return activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted;
	}

	public boolean isAllowDuplicateItems() {
		return allowDuplicateItems;
	}

	public boolean isCanAlternateItemsOnFieldsScreen() {
		return canAlternateItemsOnFieldsScreen;
	}

	public boolean isCanChangeExibitionType() {
		return canChangeExibitionType;
	}
	
	/**
	 * Fetches the singleton's current activity historical twice, once for the null test and once
	 * for the query. With no current historical the section counts as incomplete. Otherwise the
	 * result is whether the historical lists this section's id among the completed ones.
	 */
	public boolean isComplete(){
		
		if(TaskExecutionManager.getInstance().getCurrentActivityHistorical() != null){
			
			return TaskExecutionManager.getInstance().getCurrentActivityHistorical().containsCompletedSectionId(this.getId());
			
		}else{
			return false;
		}
	}

	public boolean isConsultationSection() {
		return consultationSection;
	}

	public boolean isCreateTaskForSchedulingStructuralFunction(){
		// With the field passed as the argument of equals, a null type string gives false instead
		// of being dereferenced; the payment and search-items predicates work the same way.
		return SectionStructuralFunctionsType.CREATE_TASK_FOR_SCHEDULING.getIdentifier().equals(this.getSectionStructuralFunctionType());
	}
	
	public boolean isEnableItemIdsCacheWhenHasValidationExpressionItemsFilter() {
		return enableItemIdsCacheWhenHasValidationExpressionItemsFilter;
	}

	public boolean isExecuteItemByBarcodeFocus(){
		return 3 == this.getModeExecuteItem();
	}

	public boolean isExecuteItemBySearchOrSelectWithFocus(){
		return 2 == this.getModeExecuteItem();
	}
	
	public boolean isExecuteItemOnSearchResultWithOnlyOneElement() {
		return executeItemOnSearchResultWithOnlyOneElement;
	}
	
	public boolean isExecuteItemOnlyBySearch(){
		return 1 == this.getModeExecuteItem();
	}
	
	public boolean isFocusOnFirstEditableField() {
		return focusOnFirstEditableField;
	}
	
	/**
	 * True when the section finishes the activity or its type is the search-items one. For
	 * example, a finisher section with a null type is hidden through the first test alone.
	 */
	public boolean isHidden(){
		return (this.isActivityFinisher() || this.isSearchItemsStructuralFunction());
	}

	/**
	 * Only code 2 qualifies; none of the predicates here names any other completion mode.
	 */
	public boolean isItemCompletionModeAllType(){
		return (this.getItemCompletionMode() == 2);
	}
	
	public boolean isItemGroupingByGroupAndSubgroup(){
		return (2 == getItemGrouping());
	}
	
	public boolean isItemGroupingByOnlySubgroup(){
		return (1 == getItemGrouping());
	}
	
	public boolean isMustCleanSearchCriteriaAfterItemNotLocalized() {
		return mustCleanSearchCriteriaAfterItemNotLocalized;
	}
	
	public boolean isMustExecuteAutomatically() {
		return mustExecuteAutomatically;
	}
	
	public boolean isMustGoToNextItem() {
		return mustGoToNextItem;
	}

	public boolean isPaymentStructuralFunction(){
		return SectionStructuralFunctionsType.PAYMENT_STRUCTURAL_FUNCTION.getIdentifier().equals(this.getSectionStructuralFunctionType());
	}

	public boolean isQuizMode() {
		return quizMode;
	}

	public boolean isRemoveItemGroupsThroughItemValidationExpressions() {
		return removeItemGroupsThroughItemValidationExpressions;
	}

	public boolean isSearchItemsStructuralFunction(){
		return SectionStructuralFunctionsType.SEARCH_ITEMS_STRUCTURAL_FUNCTION.getIdentifier().equals(this.getSectionStructuralFunctionType());
	}
	
	public boolean isSectionStructuralFunction() {
		return sectionStructuralFunction;
	}

	public boolean isShowItemIcon() {
		return showItemIcon;
	}

	public boolean isShowSingleItem() {
		return showSingleItem;
	}
	
	public boolean isShowSomeFieldsPage() {
		return showSomeFieldsPage;
	}
	
	public boolean isTypeFilterItemsByTaskAndLocation(){
		return (this.getTypeFilterItems() == 1);
	}
	
	public boolean isTypeLinkItemsByItemGroups() {
		return (this.getTypeLinkItems() == 1);
	}
	
	public boolean isTypeLinkItemsByItems() {
		return (this.getTypeLinkItems() == 0);
	}
	
	/**
	 * Example: typeLinkItems 5 satisfies this. The value 2 fails this and both other link
	 * predicates, leaving the section matched by none of them.
	 */
	public boolean isTypeLinkItemsByMix() {
		return (   this.getTypeLinkItems() == 3
				|| this.getTypeLinkItems() == 4
				|| this.getTypeLinkItems() == 5
				|| this.getTypeLinkItems() == 6
				|| this.getTypeLinkItems() == 7);
	}


	public boolean isUsesDefaultItem() {
		return usesDefaultItem;
	}

	/**
	 * itemsOrderType is an int compared with the enum's getType(), so a value matching none of the
	 * three constants makes all three ordering predicates false.
	 */
	public boolean itemsOrderedByIdsFromContainsExpression(){
		return (this.getItemsOrderType() == ItemsOrderType.ORDER_BY_RECEIVED_ID_ORDER.getType());
	}
	
	public boolean itemsOrderedByInputOnMix(){
		return (this.getItemsOrderType() == ItemsOrderType.ORDER_BY_ITEMS_ON_MIX.getType());
	}

	public boolean itemsOrderedByManualInputOnSection(){
		return (this.getItemsOrderType() == ItemsOrderType.ORDER_BY_ITEMS_ADDED_MANUALLY_ON_SECTION.getType());
	}

	/**
	 * With mode 3 both this and mustCheckGroupAndSubgroupWhenAtLeastOneItemHasFilled are true;
	 * with 1 only this one is, and with 2 only the other.
	 */
	public boolean mustCheckGroupAndSubgroupWhenAllItemsHasFilled() {
		return (getGroupAndSubgroupCheckCompletionMode() == 1 || getGroupAndSubgroupCheckCompletionMode() == 3);
	}
	
	public boolean mustCheckGroupAndSubgroupWhenAtLeastOneItemHasFilled() {
		return (getGroupAndSubgroupCheckCompletionMode() == 2 || getGroupAndSubgroupCheckCompletionMode() == 3);
	}

	/**
	 * Paired with setGoForwardAfterCompleted, whose name differs from this getter's.
	 */
	public boolean mustGoForwardAfterCompleted() {
		return mustGoForwardAfterCompleted;
	}

	public void setActivityFinisher(boolean value) {
		this.activityFinisher = value;
	}
	public void setActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted(boolean value) {
		this.activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted = value;
	}	

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public void setAdditionalItemsSearch(int additionalItemsSearch) {
		this.additionalItemsSearch = additionalItemsSearch;
	}

	public void setAllowDuplicateItems(boolean allowDuplicateItems) {
		this.allowDuplicateItems = allowDuplicateItems;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public void setCanAlternateItemsOnFieldsScreen(boolean canAlternateItemsOnFieldsScreen) {
		this.canAlternateItemsOnFieldsScreen = canAlternateItemsOnFieldsScreen;
	}

	public void setCanChangeExibitionType(boolean canChangeExibitionType) {
		this.canChangeExibitionType = canChangeExibitionType;
	}

	public void setCollectedItemsMode(int colectedItems) {
		this.collectedItemsMode = colectedItems;
	}

	public void setConsultationSection(boolean consultationSection) {
		this.consultationSection = consultationSection;
	}
	
	public void setDefaultItem(Item defaultItem) {
		this.defaultItem = defaultItem;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	public void setEnableItemIdsCacheWhenHasValidationExpressionItemsFilter(
			boolean enableItemIdsCacheWhenHasValidationExpressionItemsFilter) {
		this.enableItemIdsCacheWhenHasValidationExpressionItemsFilter = enableItemIdsCacheWhenHasValidationExpressionItemsFilter;
	}

	public void setExecuteItemOnSearchResultWithOnlyOneElement(boolean executeItemOnSearchResultWithOnlyOneElement) {
		this.executeItemOnSearchResultWithOnlyOneElement = executeItemOnSearchResultWithOnlyOneElement;
	}
	
	public void setExhibitionOrder(int exhibitionOrder) {
		this.exhibitionOrder = exhibitionOrder;
	}
	
	public void setFinalizationSectionIcon(int finalizationSectionIcon) {
		this.finalizationSectionIcon = finalizationSectionIcon;
	}

	public void setFocusOnFirstEditableField(boolean focusOnFirstEditableField) {
		this.focusOnFirstEditableField = focusOnFirstEditableField;
	}

	/**
	 * Writes mustGoForwardAfterCompleted, which the method of that same name reads.
	 */
	public void setGoForwardAfterCompleted(boolean goForwardAfterCompleted) {
		this.mustGoForwardAfterCompleted = goForwardAfterCompleted;
	}

	public void setGroupAndSubgroupCheckCompletionMode(int groupAndSubgroupCheckCompletionMode) {
		this.groupAndSubgroupCheckCompletionMode = groupAndSubgroupCheckCompletionMode;
	}

	public void setItemCompletionMode(int itemCompletionMode) {
		this.itemCompletionMode = itemCompletionMode;
	}
	
	public void setItemExhibitionType(ItemExhibitionType itemExhibitionType) {
		this.itemExhibitionType = itemExhibitionType;
	}

	public void setItemGrouping(int itemGrouping) {
		this.itemGrouping = itemGrouping;
	}
	
	public void setItemSearchMode(int itemSearchMode) {
		this.itemSearchMode = itemSearchMode;
	}

	public void setItemsOrderType(int itemsOrderType) {
		this.itemsOrderType = itemsOrderType;
	}
	
	public void setLastItemGroupSelected(ItemGroup lastItemGroupSelected) {
		this.lastItemGroupSelected = lastItemGroupSelected;
	}

	public void setLastMasterGroupSelected(MasterGroup lastMasterGroupSelected) {
		this.lastMasterGroupSelected = lastMasterGroupSelected;
	}

	public void setMandatory(int mandatory) {
		this.mandatory = mandatory;
	}
	
	public void setMixId(long mixId) {
		this.mixId = mixId;
	}
	
	public void setModeExecuteItem(int modeExecuteItem) {
		this.modeExecuteItem = modeExecuteItem;
	}
	
	public void setMustCleanSearchCriteriaAfterItemNotLocalized(boolean mustCleanSearchCriteriaAfterItemNotLocalized) {
		this.mustCleanSearchCriteriaAfterItemNotLocalized = mustCleanSearchCriteriaAfterItemNotLocalized;
	}

	public void setMustExecuteAutomatically(boolean mustExecuteAutomatically) {
		this.mustExecuteAutomatically = mustExecuteAutomatically;
	}
	
	public void setMustGoToNextItem(boolean mustGoToNextItem) {
		this.mustGoToNextItem = mustGoToNextItem;
	}
	
	public void setNumberFieldsQuiz(Integer numberFieldsQuiz) {
		this.numberFieldsQuiz = numberFieldsQuiz;
	}

	public void setPlayBeepOnItemsSearchMode(int playBeepOnItemsSearchMode) {
		this.playBeepOnItemsSearchMode = playBeepOnItemsSearchMode;
	}
	
	public void setPreviousSectionId(long previousSectionId) {
		this.previousSectionId = previousSectionId;
	}
	
	public void setQuizMode(boolean quizMode) {
		this.quizMode = quizMode;
	}

	public void setRemoveItemGroupsThroughItemValidationExpressions(boolean removeItemGroupsThroughItemValidationExpressions) {
		this.removeItemGroupsThroughItemValidationExpressions = removeItemGroupsThroughItemValidationExpressions;
	}

	public void setSectionStructuralFunction(boolean sectionStructuralFunction) {
		this.sectionStructuralFunction = sectionStructuralFunction;
	}

	public void setSectionStructuralFunctionType(String sectionStructuralFunctionType) {
		this.sectionStructuralFunctionType = sectionStructuralFunctionType;
	}

	public void setShowItemIcon(boolean showItemIcon) {
		this.showItemIcon = showItemIcon;
	}

	public void setShowSingleItem(boolean showSingleItem) {
		this.showSingleItem = showSingleItem;
	}

	public void setShowSomeFieldsPage(boolean showSomeFieldsPage) {
		this.showSomeFieldsPage = showSomeFieldsPage;
	}
	
	public void setTypeFilterItems(int typeFilterItems) {
		this.typeFilterItems = typeFilterItems;
	}
	
	public void setTypeLinkItems(int typeLinkItems) {
		this.typeLinkItems = typeLinkItems;
	}
	
	public void setUrlIconDownload(String urlIconDownload) {
		this.urlIconDownload = urlIconDownload;
	}
	
	public void setUsesDefaultItem(boolean usesDefaultItem) {
		this.usesDefaultItem = usesDefaultItem;
	}
	
	@Override
	public String toString() {
		return this.getDescription();
	}

}
