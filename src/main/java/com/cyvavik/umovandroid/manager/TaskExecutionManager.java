/*
 * Holds the state of one task execution as a process-wide singleton: the current agent, task,
 * activity, section, group and item, list positions, search text, push messages and expression
 * overrides. When persistence is on, nine selection fields (task type, task, activity type,
 * activity task, section, master group, item group, item, activity historical) are written to a
 * storable service by their setters and refreshed from it by their getters; every other field
 * lives only in memory. The clear methods cascade from activity task to section to item list
 * state.
 */
package com.cyvavik.umovandroid.manager;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.ItemTag;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SectionFieldAnswersOnListItems;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.TaskExecutionManagerStorableService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manager do somente da execucao de task, activity task e analises
 *
 */
public class TaskExecutionManager {

	/**
	 * Created by getInstance and set to null by clearExecution; the next getInstance then builds a
	 * fresh instance.
	 */
	private static TaskExecutionManager instance;
	private MobileParameters mobileParameters;
	private String pushNotificationMessage;
	private final List<String> pushMessages = new ArrayList<>();
	private boolean executionFromSideMenuActivityTask;
	/**
	 * Keyed first by a Long, then a String, then a Long; hasCollectedData treats any non-empty
	 * outer map as collected data.
	 */
	private HashMap<Long, Map<String, Map<Long, FieldHistorical>>> currentFieldHistoricals;
	private String webRouterData;
	/**
	 * Static, so the task search text and task display mode survive clearExecution and only change
	 * through their own setters or clearSearchWhenChangeActivityType.
	 */
	private static String valueToFindOnTasksSearch = "";
	private static int modeShowTasks;
	/**
	 * May be null; getSelectedItemsTags hides that by returning an empty set.
	 */
	private Set<String> selectedItemsTags;

	private int itemExecutionMode;

	private List<ItemTag> itemsTags;

	/**
	 * List positions kept in memory only; clearLastItemIndexAndSearch resets just the item index
	 * to 0.
	 */
	private int indexOfLastSelectedMasterGroup;
	private int indexOfLastSelectedItemGroup;
	private int indexOfLastSelectedItem;

	private int modeShowItems;
	private int whereTheSearchComes;
	private String currentPhotoTip;


	// Current ActivityTask for Expressions
	private ActivityTask currentActivityTaskForExpression;
	private Section currentSectionForExpression;
	private Item currentItemForExpression;

	/**
	 * Its flow code drives isShouldFinalizeTask (8) and isShouldFinalizeActivityTask (9).
	 */
	private ExpressionsFlow expressionsFlowForExecutionTypeByExpression;

	private ExpressionsController expressionsController;

	/**
	 * Non-null while a section was opened from another one;
	 * currentSectionOpennedBySectionFieldType tests exactly this.
	 */
	private Section sectionBeforeSelectItemOfAnotherSectionBySectionFieldType;

	private HashMap<String, HashMap<Long, Long>> completedItemsBySectionAndItemGroup;

	private boolean appRestored;
	/**
	 * Static, so this flag outlives clearExecution as well.
	 */
	private static boolean checkGPSOnMenuAlreadyDone;
	/**
	 * Built with the application instance when the manager is constructed, before
	 * persistenceEnabled is set.
	 */
	private final TaskExecutionManagerStorableService storableService = new TaskExecutionManagerStorableService(
			UMovApplication.getInstance());
	/**
	 * Emptied by clearSectionExecution, so cached ids never carry over from one section to the
	 * next.
	 */
	private HashMap<Long, List<Long>> itemIdsCacheByItemGroup = new HashMap<>();
	/**
	 * False during construction and set true by getInstance right after it, so the setters and
	 * getters consult the storable service on every instance getInstance returns.
	 */
	private boolean persistenceEnabled;

	/**
	 * Public and also reachable through getItems and setItems; nothing here clears it.
	 */
	public List<Item> items;

	/**
	 * Tears down the whole execution; the static search text, task display mode and GPS flag are
	 * not touched.
	 */
	public static void clearExecution() {
		// The stored record is reset only when a live instance with persistence exists; with no
		// instance there is nothing to reset.
		if(instance != null && instance.persistenceEnabled){
			instance.storableService.resetSingleRecord(false);
		}
		instance = null;
		System.gc();
	}

	/**
	 *  sempre limpa o 'valueToFindOnTasksSearch', quando eh alterado o ActivityType
	 */
	public static boolean clearSearchWhenChangeActivityType(ActivityType pastActivityType, ActivityType currentActivityType) {
		// Both types must be non-null with different ids; a null on either side returns false and
		// leaves the search untouched.
		if((pastActivityType != null && currentActivityType != null) && (pastActivityType.getId() != currentActivityType.getId())) {
			clearValueToFindOnTasksSearch();
			// Mode 0 is also the value clearSectionExecution uses for the item display mode.
			setModeShowTasks(0);
			return true;
		}
		return false;
	}
	
	public static void clearValueToFindOnTasksSearch() {
		setValueToFindOnTasksSearch("");
	}
	
	/**
	 * Synchronized so concurrent first calls cannot build two instances.
	 */
	public static synchronized TaskExecutionManager getInstance() {
		if(instance == null){
			instance = new TaskExecutionManager();
			instance.persistenceEnabled = true; //Since this point, everything will be persist
		}
		return instance;
	}
	

	public static int getModeShowTasks() {
		return modeShowTasks;
	}
	

	public static String getValueToFindOnTasksSearch() {
		return valueToFindOnTasksSearch;
	}

	public static boolean isCheckGPSOnMenuAlreadyDone() {
		return checkGPSOnMenuAlreadyDone;
	}

	public static void setCheckGPSOnMenuAlreadyDone(boolean gpsOnMenuAlreadyDone) {
		checkGPSOnMenuAlreadyDone = gpsOnMenuAlreadyDone;
	}
	

	public static void setModeShowTasks(int modeShowTasks) {
		TaskExecutionManager.modeShowTasks = modeShowTasks;
	}
	

	public static void setValueToFindOnTasksSearch(String valueToFindOnTasksSearch) {
		TaskExecutionManager.valueToFindOnTasksSearch = valueToFindOnTasksSearch;
	}
	/**
	 * Armazena a mensagem vinda por push em uma lista para exibir ao usuario.
	 * 
	 * @param message Message a ser armazenada na lista das mensagens que devem ser exibidas ao usuario.
	 */
	
	public void addPushMessages(String message) {
		// Messages are kept in arrival order; getAllDidNotReadPushMessages reads them newest
		// first.
		pushMessages.add(message);
	}

	/**
	 * Limpa a execucao de atividade.
	 */
	
	public void clearActivityTaskExecution() {
		// The section state is cleared first, then the activity task is set to null, which with
		// persistence on is also written to the storable service.
		clearSectionExecution();
		setCurrentActivityTask(null);
	}
	

	public void clearCurrentItemForExpression() {
		setCurrentItemForExpression((Item) null);
	}
	
	/**
	 * Limpa em memoria o historico da lista de items.
	 */
	
	public void clearLastItemIndexAndSearch() {
		// Resets the item list position to the top along with the search text and its results.
		setIndexOfLastSelectedItem(0);
		setValueToFindOnItemsSearch("");
		setCurrentItemsSearchResult(null);
	}
	
	public void clearPushMessages() {
		pushMessages.clear();
		// Also drops the single notification message, not just the list.
		pushNotificationMessage = null;
	}
	
	
	/**
	 * Limpa a section para a execucao de items de outra section.
	 */
	public void clearSectionBeforeSelectItemOfAnotherSectionBySectionFieldType() {
		this.sectionBeforeSelectItemOfAnotherSectionBySectionFieldType = null;
	}
	
	/**
	 * Limpa a execucao de secao.
	 */
	
	public void clearSectionExecution() {
		// Each of these setters writes null to the storable service when persistence is on, so the
		// stored section, master group and item group are cleared too.
		setCurrentSection(null);
		setCurrentMasterGroup(null);
		setCurrentItemGroup(null);
		clearLastItemIndexAndSearch();
		clearValueToFindOnItemsSearch();
		setSelectedItemsTags(null);
		setModeShowItems(0);
		
		// Limpa as respostas ainda nao aplicadas e o cache de ids de itens
		editableSectionFieldsAnswersOnListItemsNotAppliedYetByItemId.clear();
		// Cached item ids belong to the item groups of the section being left.
		itemIdsCacheByItemGroup.clear();
	}
	
	public void clearValueToFindOnItemsSearch() {
		setValueToFindOnItemsSearch("");
	}
	
	public boolean currentSectionOpennedBySectionFieldType() {
		return this.sectionBeforeSelectItemOfAnotherSectionBySectionFieldType != null;
	}
	
	public String getAllDidNotReadPushMessages() {
		
		// With no messages the loop never runs and the result is an empty string.
		StringBuffer sb = new StringBuffer("");
		
		// Walks from the last message added to the first, so newer messages come first.
		for(int i = pushMessages.size()-1 ; i >= 0; i--) { 
			sb.append(pushMessages.get(i));
			
			// A blank line goes between messages but not after the last one: for ["a", "b", "c"]
			// the result is "c\n\nb\n\na".
			if(i > 0) {
				sb.append('\n');
				sb.append('\n');
			}
		}
		return sb.toString();
	}

	public List<MasterGroup> getAllGroups() {
		return allGroups;
	}

	public HashMap<String, HashMap<Long, Long>> getCompletedItemsBySectionAndItemGroup() {
		return completedItemsBySectionAndItemGroup;
	}
	
	public List<Field> getCurrentActivityFields() {
		return currentActivityFields;
	}

	
	public ActivityHistorical getCurrentActivityHistorical() {
		// The cached value is passed to the storable service and replaced by whatever it returns;
		// the other persisted getters below follow the same pattern.
		if(persistenceEnabled){
			currentActivityHistorical = storableService
					.getCurrentActivityHistorical(currentActivityHistorical);
		}
		return currentActivityHistorical;
	}

	
	public ActivityTask getCurrentActivityTask() {
		if(persistenceEnabled){
			currentActivityTask = storableService.getCurrentActivityTask(currentActivityTask);
		}

		return currentActivityTask;
	}
	

	public ActivityTask getCurrentActivityTaskForExpression() {
		// Falls back to the raw field, not getCurrentActivityTask, so the storable service is not
		// consulted here.
		return this.currentActivityTaskForExpression == null ? this.currentActivityTask : this.currentActivityTaskForExpression;
	}

	
	public ActivityType getCurrentActivityType() {
		if(persistenceEnabled){
			currentActivityType = storableService.getCurrentActivityType(currentActivityType);
		}
		return currentActivityType;
	}
	

	public Agent getCurrentAgent() {
		return currentAgent;
	}
	
	public List<TTComponent> getCurrentComponents() {
		return currentComponents;
	}
	
	public HashMap<Long, Map<String, Map<Long, FieldHistorical>>> getCurrentFieldHistoricals() {
		return currentFieldHistoricals;
	}

	
	public Item getCurrentItem() {
		if(persistenceEnabled){
			 // getCurrentSection runs first, so the section is refreshed before it is handed over
			 // for the item lookup.
			 currentItem = storableService.getCurrentItem(currentItem,
					getCurrentSection());
		}
		return currentItem;
	}


	public Item getCurrentItemForExpression() {
		// Like the activity task fallback, this reads the currentItem field directly without the
		// storable service.
		return this.currentItemForExpression == null ? this.currentItem : this.currentItemForExpression;
	}

	
	public ItemGroup getCurrentItemGroup() {
		if(persistenceEnabled){
			currentItemGroup = storableService.getCurrentItemGroup(currentItemGroup);
		}
		return this.currentItemGroup;
	}
	
	public List<ItemGroup> getCurrentItemGroups() {
		return currentItemGroups;
	}
	
	public List<ItemGroup> getCurrentItemGroupsFromCurrentMasterGroup() {
		return currentItemGroupsFromCurrentMasterGroup;
	}
	
	public int getCurrentItemIndex() {
		return currentItemIndex;
	}

	public List<Item> getCurrentItemsSearchResult() {
		return currentItemsSearchResult;
	}
	
	public MasterGroup getCurrentMasterGroup() {
		if(persistenceEnabled){
			currentMasterGroup = storableService.getCurrentMasterGroup(currentMasterGroup);
		}
		return currentMasterGroup;
	}
	
	public int getCurrentPage() {
		return currentPage;
	}
	
	public String getCurrentPhotoTip() {
		return currentPhotoTip;
	}
	
	
	public Section getCurrentSection() {
		if(persistenceEnabled){
			currentSection = storableService.getCurrentSection(currentSection);
		}
		return this.currentSection;
	}

	public Section getCurrentSectionForExpression() {
		return this.currentSectionForExpression == null ? this.currentSection : this.currentSectionForExpression;
	}
	
	public List<Section> getCurrentSections() {
		return currentSections;
	}
	
	
	public Task getCurrentTask() {
		// Reads the flag through this object, so the call does not depend on a live singleton.
		if(persistenceEnabled){
			currentTask = storableService.getCurrentTask(currentTask);
		}

		return currentTask;
	}
	
	public TaskType getCurrentTaskType() {
		if(persistenceEnabled){
			currentTaskType = storableService.getCurrentTaskType(currentTaskType);
		}
		return this.currentTaskType;
	}

	public Map<Long, SectionFieldAnswersOnListItems> getEditableSectionFieldsAnswersOnListItemsNotAppliedYetByItemId() {
		return this.editableSectionFieldsAnswersOnListItemsNotAppliedYetByItemId;
	}
	

	public ExpressionsController getExpressionsController() {
		// The fallback instance is fetched on each call and not stored in the field.
		return expressionsController == null ? ExpressionsController.getInstance(UMovApplication.getInstance()) : expressionsController;
	}
	

	public ExpressionsFlow getExpressionsFlowForExecutionTypeByExpression() {
		return this.expressionsFlowForExecutionTypeByExpression;
	}
	
	public int getIndexOfLastSelectedItem() {
		return indexOfLastSelectedItem;
	}
	
	public int getIndexOfLastSelectedItemGroup() {
		return indexOfLastSelectedItemGroup;
	}
	
	public int getIndexOfLastSelectedMasterGroup() {
		return indexOfLastSelectedMasterGroup;
	}
	
	public int getItemExecutionMode() {
		return itemExecutionMode;
	}
	
	public HashMap getItemIdsCacheByItemGroup() {
		return this.itemIdsCacheByItemGroup;
	}

	public List<Item> getItems() {
		return items;
	}
	
	public List<ItemTag> getItemsTags() {
		// A null list yields a new empty list each time, so elements added to it are not kept by
		// the manager.
		return this.itemsTags == null ? new ArrayList<ItemTag>() : this.itemsTags;
	}
	
	public MobileParameters getMobileParameters() {
		return this.mobileParameters;
	}
	
	public int getModeShowItems() {
		return modeShowItems;
	}
	
	public List<String> getPushMessages() {
		return pushMessages;
	}
	
	public Section getSectionBeforeSelectItemOfAnotherSectionBySectionFieldType() {
		return sectionBeforeSelectItemOfAnotherSectionBySectionFieldType;
	}
	
	public Set<String> getSelectedItemsTags() {
		// Same as getItemsTags: additions to the empty set returned for null are lost.
		return this.selectedItemsTags == null ? new HashSet<String>() : this.selectedItemsTags;
	}
	
	public String getValueToFindOnItemsSearch() {
		return valueToFindOnItemsSearch;
	}
	
	public String getWebRouterData() {
		return webRouterData;
	}
	
	public int getWhereTheSearchComes() {
		return this.whereTheSearchComes;
	}
	
	public boolean hasCollectedData() {
		// Goes through the getter, so a subclass override of getCurrentFieldHistoricals would be
		// honored; null and empty both mean no collected data.
		HashMap<Long, Map<String, Map<Long, FieldHistorical>>> fieldHistoricals = getCurrentFieldHistoricals();
		return fieldHistoricals != null && !fieldHistoricals.isEmpty();
	}
	
	public boolean isAppRestored() {
		return appRestored;
	}

	public boolean isExecutionFromSideMenuActivityTask() {
		return this.executionFromSideMenuActivityTask;
	}

	public boolean isShouldFinalizeActivityTask() {
		// The flow object is null-checked first, so no expression flow means false.
		return getExpressionsFlowForExecutionTypeByExpression() != null && getExpressionsFlowForExecutionTypeByExpression().getFlow() == 9;
	}
	
	public boolean isShouldFinalizeTask() {
		// Same check as above but for flow code 8.
		return getExpressionsFlowForExecutionTypeByExpression() != null && getExpressionsFlowForExecutionTypeByExpression().getFlow() == 8;
	}
	
	public boolean isUsingGroupList() {
		return usingGroupList;
	}
	
	public boolean isUsingItemList() {
		return usingItemList;
	}
	
	public boolean isUsingMasterGroupList() {
		return usingMasterGroupList;
	}
	
	public boolean isUsingSectionList() {
		return usingSectionList;
	}


	public void removeSectionFieldValuesNotAppliedYetOnItemsList(long itemId) {
		// Removing an id with no pending answers leaves the map unchanged.
		editableSectionFieldsAnswersOnListItemsNotAppliedYetByItemId.remove(itemId);
	}
	
	public void setAllGroups(List<MasterGroup> allGroups) {
		this.allGroups = allGroups;
	}
	

	public void setAppRestored(boolean appRestored) {
		this.appRestored = appRestored;
	}
	
	public void setCompletedItemsBySectionAndItemGroup(
			HashMap<String, HashMap<Long, Long>> completedItemsBySectionAndItemGroup) {
		this.completedItemsBySectionAndItemGroup = completedItemsBySectionAndItemGroup;
	}
	
	public void setCurrentActivityFields(List<Field> currentActivityFields) {
		this.currentActivityFields = currentActivityFields;
	}
	

	public void setCurrentActivityHistorical(ActivityHistorical currentActivityHistorical) {
		this.currentActivityHistorical = currentActivityHistorical;
		// The field is set before the storable update, so a failing update still leaves the
		// in-memory value changed.
		if (persistenceEnabled){
			storableService.updateCurrentActivityHistorical(currentActivityHistorical);
		}
	}
	
	public void setCurrentActivityTask(ActivityTask currentActivityTask) {
		this.currentActivityTask = currentActivityTask;
		if (persistenceEnabled){
			storableService.updateCurrentActivityTask(currentActivityTask);
		}
	}
	
	public void setCurrentActivityTaskForExpression(ActivityTask activityTask) {
		this.currentActivityTaskForExpression = activityTask;
	}
	
	public void setCurrentActivityType(ActivityType currentActivityType) {
		this.currentActivityType = currentActivityType;
		if (persistenceEnabled){
			storableService.updateCurrentActivityType(currentActivityType);
		}
	}
	
	public void setCurrentAgent(Agent currentAgent) {
		this.currentAgent = currentAgent;
	}
	
	public void setCurrentComponents(List<TTComponent> currentComponents) {
		this.currentComponents = currentComponents;
	}

	
	public void setCurrentFieldHistoricals(HashMap<Long, Map<String, Map<Long, FieldHistorical>>> currentFieldHistoricals) {
		this.currentFieldHistoricals = currentFieldHistoricals;
	}


	public void setCurrentItem(Item currentItem) {
		this.currentItem = currentItem;
		if (persistenceEnabled){
			// Null is passed through as well, which clearSectionExecution relies on for the other
			// selection fields.
			storableService.updateCurrentItem(currentItem);
		}
	}


	public void setCurrentItemForExpression(Item item) {
		this.currentItemForExpression = item;
	}


	public void setCurrentItemGroup(ItemGroup currentItemGroup) {
		this.currentItemGroup = currentItemGroup;
		// Same write-through as the other persisted setters.
		if(persistenceEnabled){
			storableService.updateCurrentItemGroup(currentItemGroup);
		}
	}

	public void setCurrentItemGroups(List<ItemGroup> currentItemGroups) {
		this.currentItemGroups = currentItemGroups;
	}
	
	public void setCurrentItemGroupsByCurrentMasterGroup(List<ItemGroup> currentItemGroupsByCurrentMasterGroup) {
		this.currentItemGroupsFromCurrentMasterGroup = currentItemGroupsByCurrentMasterGroup;
	}
	
	public void setCurrentItemIndex(int currentItemIndex) {
		this.currentItemIndex = currentItemIndex;
	}

	public void setCurrentItemsSearchResult(List<Item> currentItemsSearchResult) {
		this.currentItemsSearchResult = currentItemsSearchResult;

	}
	
	public void setCurrentMasterGroup(MasterGroup currentMasterGroup){
		this.currentMasterGroup = currentMasterGroup;
		if(persistenceEnabled){
			storableService.updateCurrentMasterGroup(currentMasterGroup);
		}
	}

	
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	
	public void setCurrentPhotoTip(String currentPhotoTip) {
		this.currentPhotoTip = currentPhotoTip;
	}
	

	public void setCurrentSection(Section currentSection) {
		this.currentSection = currentSection;

		if (persistenceEnabled){
			storableService.updateCurrentSection(currentSection);
		}
	}


	public void setCurrentSectionForExpression(Section section) {
		this.currentSectionForExpression = section;
	}
	
	public void setCurrentSections(List<Section> currentSections) {
		this.currentSections = currentSections;
	}
	
	public void setCurrentTask(Task currentTask) {
		this.currentTask = currentTask;
		if (persistenceEnabled){
			storableService.updateCurrentTask(currentTask);
		}
	}
	
	public void setCurrentTaskType(TaskType currentTaskType) {
		this.currentTaskType = currentTaskType;
		if (persistenceEnabled){
			storableService.updateCurrentTaskType(currentTaskType);
		}
	}
	
	public void setExecutionFromSideMenuActivityTask(boolean executionFromSideMenuActivityTask) {
		this.executionFromSideMenuActivityTask = executionFromSideMenuActivityTask;
	}


	public void setExpressionsController(ExpressionsController expressionsController) {
		this.expressionsController = expressionsController;
	}
	
	public void setExpressionsFlowForExecutionTypeByExpression(
			ExpressionsFlow executionTypeByExpression) {
		this.expressionsFlowForExecutionTypeByExpression = executionTypeByExpression;
	}
	
	public void setIndexOfLastSelectedItem(int indexOfLastSelectedItem) {
		this.indexOfLastSelectedItem = indexOfLastSelectedItem;
	}
	
	public void setIndexOfLastSelectedItemGroup(int indexOfLastSelectedItemGroup) {
		this.indexOfLastSelectedItemGroup = indexOfLastSelectedItemGroup;
	}
	
	public void setIndexOfLastSelectedMasterGroup(int indexOfLastSelectedMasterGroup) {
		this.indexOfLastSelectedMasterGroup = indexOfLastSelectedMasterGroup;
	}


	public void setItemExecutionMode(int itemExecutionMode) {

		this.itemExecutionMode = itemExecutionMode;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}
	
	public void setItemsTags(List<ItemTag> itemsTags) {
		this.itemsTags = itemsTags;
	}

	public void setMobileParameters(MobileParameters mobileParameters) {
		this.mobileParameters = mobileParameters;
	}

	
	public void setModeShowItems(int modeShowItems) {
		this.modeShowItems = modeShowItems;
	}

	public String getPushNotificationMessage() {
		return pushNotificationMessage;
	}

	public void setPushNotificationMessage(String message){
		this.pushNotificationMessage = message;
	}
	
	public void setSectionBeforeSelectItemOfAnotherSectionBySectionFieldType(
			Section currentSection) {
		sectionBeforeSelectItemOfAnotherSectionBySectionFieldType = currentSection;
	}
	

	public void setSelectedItemsTags(Set<String> selectedItemsValues) {
		this.selectedItemsTags = selectedItemsValues;
	}
	
	public void setUsingGroupList(boolean usingGroupList) {
		this.usingGroupList = usingGroupList;
	}
	
	public void setUsingItemList(boolean usingItemList) {
		this.usingItemList = usingItemList;
	}
	
	public void setUsingMasterGroupList(boolean usingMasterGroupList) {
		this.usingMasterGroupList = usingMasterGroupList;
	}

	public void setUsingSectionList(boolean usingSectionList) {
		this.usingSectionList = usingSectionList;
	}

	public void setValueToFindOnItemsSearch(String value) {
		this.valueToFindOnItemsSearch = value;
	}

	public void setWebRouterData(String webRouterData) {
		this.webRouterData = webRouterData;
	}


	public void setWhereTheSearchComes(int whereTheSearchComes) {
		this.whereTheSearchComes = whereTheSearchComes;
	}
	
	/**
	 * Verifica se foi exibida alguma estrutura de itens.
	 *  
	 * @return boolean indicando se foi, ou nao, exibida alguma estrutura de itens.
	 */
	public boolean wasShownSomeItemStructureList(){
		// The section list flag is not part of this check; only master group, group and item lists
		// count.
		return usingMasterGroupList || usingGroupList || usingItemList;
	}

	/**
	 * Selection fields the persisted getters refresh through the storable service; currentAgent
	 * and the list fields below stay in memory only.
	 */
	private Agent currentAgent;
	private TaskType currentTaskType;
	private Task currentTask;
	private ActivityType currentActivityType;
	private ActivityTask currentActivityTask;
	private Section currentSection;
	private MasterGroup currentMasterGroup;
	private ItemGroup currentItemGroup;
	private Item currentItem;
	private ActivityHistorical currentActivityHistorical;
	private List<Field> currentActivityFields;
	private List<Section> currentSections;
	private List<MasterGroup> allGroups;
	private List<ItemGroup> currentItemGroupsFromCurrentMasterGroup;
	private List<ItemGroup> currentItemGroups;
	private List<Item> currentItemsSearchResult;
	private List<TTComponent> currentComponents;
	
	/**
	 * Set only through their setters; nothing in this class resets them.
	 */
	private boolean usingSectionList = false;
	private boolean usingGroupList = false;
	private boolean usingItemList = false;
	private boolean usingMasterGroupList = false;
	
	/**
	 * Starts empty, and clearLastItemIndexAndSearch and clearValueToFindOnItemsSearch both put it
	 * back to the empty string.
	 */
	private String valueToFindOnItemsSearch = "";
	/**
	 * Starts at -1 and is changed only by setCurrentItemIndex; no clear method resets it.
	 */
	private int currentItemIndex = -1;
	private int currentPage;
	
	/**
	 * Pending answers per item id; cleared in bulk by clearSectionExecution and one item at a time
	 * by removeSectionFieldValuesNotAppliedYetOnItemsList.
	 */
	private final Map<Long, SectionFieldAnswersOnListItems> editableSectionFieldsAnswersOnListItemsNotAppliedYetByItemId = new HashMap<Long, SectionFieldAnswersOnListItems>(); // Item ID, SectionFieldAnswersOnListItems
}
