package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.component.TTImageNew;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.util.mask.MaskListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Classe responsavel a logica para exibir os detalhes com preenchidos e
 * nao-preenchidos
 */

public abstract class DataCheckingService extends Service{
	private ItemService itemService;
	private FieldService fieldService;
	private FieldHistoricalService fieldHistoricalService;
	private SystemParametersService systemParametersService;
	private MobileParametersService mobileParametersService;
	private MultimediaLinksService multimediaLinksService;
	private DateFormatter dateFormatter;
	
	/**
	 * This list is static, so every instance shares it. Each loadDetails call replaces it, and
	 * getViews returns whatever list the most recent load built, whichever instance built it.
	 */
	private static List<Object> views;
	private boolean sectionWithItem;
	private boolean filledItems;
	
	/**
	 * All helper services are built once here and reused. Methods that need a fresh service per
	 * call create their own locally instead.
	 */
	public DataCheckingService(Context context) {
		super(context);
		itemService = new ItemService(context);
		fieldService = new FieldService(context);
		fieldHistoricalService = new FieldHistoricalService(context);
		systemParametersService = new SystemParametersService(context);
		mobileParametersService = new MobileParametersService(context);
		multimediaLinksService = new MultimediaLinksService(context);
		dateFormatter = new DateFormatter();
	}
	
	/**
	 * Método resposável por carregar os detalhes dos dados preenchidos
	 */
	public void loadCollectedDataDetails(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager) {
		// The flag is set before loading so that isFilledItems matches the mode while views are
		// being built.
		filledItems = true;
		loadDetails(task, activityTask, activityHistorical, true, taskExecutionManager);
	}

	/**
	 * Método resposável por carregar os detalhes dos dados não preenchidos
	 */
	public void loadUnfilledItemsDetails(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager) {
		// Same as above, for the unfilled mode.
		filledItems = false;		
		loadDetails(task, activityTask, activityHistorical, false, taskExecutionManager);
	}
	
	/**
	 * Método responsável pelo carregamento dos detalhes
	 * @param task Tarefa atual
	 * @param activityTask Rotina atual
	 * @param activityHistorical Histórico da Rotina
	 * @param showFilledItems Indica se exibirá ou não dados preenchidos
	 */
	private void loadDetails(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical, boolean showFilledItems, TaskExecutionManager taskExecutionManager){
		// The list is replaced rather than cleared, so a list already handed out by getViews keeps
		// its old contents.
		views = new ArrayList<Object>();
		SectionService sectionService = new SectionService(getContext());
		List<Section> sections = sectionService.retrieveSectionsFromActivity(activityTask, taskExecutionManager).getQueryResult();
		// When the activity has no sections, sections are rebuilt from the distinct section ids in
		// the activity's field histories. This is the only route to collected data for a section
		// without items.
		if (sections.isEmpty()){
			sections = createListFakeSections(fieldHistoricalService.retrieveFieldHistoricalFromActivityHistoricalDistinctSectionId(activityHistorical.getId()).getQueryResult());
		}
		
		// With a single section, the section title is not shown.
		boolean hideDescription = (sections.size() == 1);
		AgentService service = new AgentService(getContext());
		boolean certelEnvironment = service.isCertelEnvironment();
		for (Section section : sections) {
			Map<String, Map<Long, FieldHistorical>> historicals = getSectionFromDatabaseOrMemory(activityHistorical, section, taskExecutionManager);
			if (showFilledItems)
				addCollectedDataDetail(section, hideDescription, historicals, certelEnvironment, taskExecutionManager);			
			else
				addUnfilledItemsDetails(task, section, hideDescription, historicals, certelEnvironment, taskExecutionManager);
		}
		
		// In unfilled mode, ending with no views means no section added unfilled rows. A
		// line break and the "all items filled" message are then appended.
		if (!showFilledItems && views.isEmpty()) {
			addLineBreak();
			addUnfilledItemsInformation(LanguageService.getValue(getContext(), "datacheking.allitemsfilled"));
		}
	}
	
	/**
	 * Cria uma lista de seções. Necessario para carregar informações coletadas seção sem item.
	 * Este método é usado porque não existe uma relação de histórico rotina -> seções, e para isso
	 * é necessário utilizar a relação histórico rotina -> campos históricos -> seções
	 */
	private List<Section> createListFakeSections(List<FieldHistorical> fieldHistoricals){
		List<Section> sections = new ArrayList<Section>();
		for (FieldHistorical historicalField : fieldHistoricals) {
			Section section = new Section();
			section.setId(historicalField.getSectionId());
			section.setDescription(historicalField.getSectionDescription());
			sections.add(section);
		}
		return sections;
	}
	
	/**
	 * Método responsável por adicionar os detalhes dos itens não preenchidos
	 */
	private void addUnfilledItemsDetails(Task task, Section section, boolean hideDescription, Map<String, Map<Long, FieldHistorical>> historicalFields, boolean certelEnvironment, TaskExecutionManager taskExecutionManager){
		// A null map is treated as "nothing filled", so every item counts as unfilled.
		if (historicalFields == null)
			historicalFields = new HashMap<String, Map<Long,FieldHistorical>>();
		
		boolean hasUnfilledItems = false;
		List<Item> items = itemService.retrieveItemsFromSectionFilteredByItemsTaskAndValidationExpressions(section, task, taskExecutionManager).getQueryResult();
		for (Item item : items) {
			if (!isItemFilled(historicalFields, item, certelEnvironment)){
				// The section header is written only once, just before the first unfilled item of
				// this section. Sections with no unfilled items add no views at all.
				if (!hasUnfilledItems){
					// The "unfilled items" heading is added only when no view exists yet.
					if (views.isEmpty()){
						addLineBreak();
						addUnfilledItemsInformation(LanguageService.getValue(getContext(), "datacheking.unfilleditems"));
					}
					addLineBreak();
					addSectionInformations(section, hideDescription);
					hasUnfilledItems = true;
				}
				addFieldInformationUnfilledItem(getUnfilledItemDescription(task, historicalFields, item, certelEnvironment), getImageItem(multimediaLinksService, item.getUrlIconDownload()));
			}
		}
	}
	
	/**
	 * Carrega detalhes da coleta
	 * @param section
	 * @param historicalFields
	 */
	private void addCollectedDataDetail(Section section, boolean hideDescription, Map<String, Map<Long, FieldHistorical>> historicalFields, boolean certelEnvironment, TaskExecutionManager taskExecutionManager){
		// A section with no field histories adds nothing, and collectedDataAdded is not called for
		// it.
		if (historicalFields == null || historicalFields.isEmpty())
			return;
		
		addLineBreak();
		addSectionInformations(section, hideDescription);
		List<Field> fields;
		// In the certel environment, the fields come from those enabled for the items list.
		// Otherwise they come from those flagged for the check-data screen.
		if (certelEnvironment){
			 fields = fieldService.retrieveFieldsEnabledToShowAtItemsListFromSection(section).getQueryResult();
		} else {		
			fields = fieldService.retrieveShowAtCheckDataFromSection(section).getQueryResult();
		}
		List<Item> items = getItemsWithHistoricalsOrdenatedByHistoricalsId(historicalFields, section);
		// A section counts as "without items" only when its single item is the default item id.
		// See isSectionWithoutItems.
		if (isSectionWithoutItems(items)){
			setSectionWithItem(false);
			createLayoutSectionWithoutItems(section, items, fields, taskExecutionManager);
		} else {
			setSectionWithItem(true);
			createLayoutSectionWithItems(section, items, fields, taskExecutionManager);
		}
		
		collectedDataAdded();
	}
	
	/**
	 * Informa que os dados da coleta foram adicionados
	 */
	protected void collectedDataAdded(){}
	
	/**
	 * Obtém a imagem do item
	 */
	protected BitmapDrawable getImageItem(MultimediaLinksService multimediaLinksService, String urlIconDownload) {
		BitmapDrawable iconItemImage = null;
		MultimediaLinksService.MultimediaIdResult iconItemId = multimediaLinksService.getMultimediaId(urlIconDownload);

		if (iconItemId.isValidMultimediaId())
		{			
			Long idMultimediaItem = iconItemId.getMultimediaId();
			
			if (multimediaLinksService.mediaExistsOnCompilationPath(idMultimediaItem, false))
			{
				File imageFile = multimediaLinksService.getFile(idMultimediaItem, false,null);	
				iconItemImage = multimediaLinksService.getBitmapDrawable(imageFile, 0, 0);
			}		
		}
		
		return iconItemImage;
	}
	
	/**
	 * Obtém os itens com históricos, ordenados pelo id do primeiro histórico
	 * @param historicalFields
	 * @param section
	 */
	private List<Item> getItemsWithHistoricalsOrdenatedByHistoricalsId(Map<String, Map<Long, FieldHistorical>> historicalFields, Section section){
		ItemService itemService = new ItemService(getContext());
		List<Item> items = new ArrayList<Item>();
		
		Set<String> visitedKey = new HashSet<String>();
		
		Set<String> historicalFieldsKeys = historicalFields.keySet();
		Map<Long, Long> idAndFirstHistoricalId = new HashMap<Long, Long>();
		for (String historicalKey : historicalFieldsKeys) {
			if (!visitedKey.contains(historicalKey)){
				visitedKey.add(historicalKey);
				Long itemId = FieldHistoricalService.getItemIdForKeyItemIdAndGroupingDuplicateItemId(historicalKey);
				Long groupingDuplicateItemId = FieldHistoricalService.getGroupingDuplicateItemIdForKeyItemIdAndGroupingDuplicateItemId(historicalKey);
				
				Item item = new Item();
				item.setId(itemId);
				item.setGroupingDuplicateItemId(groupingDuplicateItemId);

				List<Item> itemList;
				
				// For a section that allows duplicates, the description and icon come from the
				// stored item. The id and grouping id stay those of the key, so each duplicate
				// stays a separate entry.
				if (section.isAllowDuplicateItems() && itemId != systemParametersService.getSystemParameters().getDefaultItemId()){
					Item descriptionItem = getItemsFromDatabaseOrMemory(itemService, itemId, item, section.getId()).get(0);
					itemList = createItemListWithDuplicate(descriptionItem, item);
				} else if (itemId == systemParametersService.getSystemParameters().getDefaultItemId()) {
					itemList = Arrays.asList(item);
				} else {
					itemList = getItemsFromDatabaseOrMemory(itemService, itemId, item, section.getId());
				}
				
				// Keys whose item lookup returns nothing are dropped from the result.
				if (itemList.size() > 0){
					Map<Long, FieldHistorical> itemHistoricalFields = historicalFields.get(historicalKey);
					// The order map is keyed by item id only. Two keys with the same item id share
					// one entry, and the later key overwrites it.
					idAndFirstHistoricalId.put(item.getId(), getFirstFieldHistoricalId(itemHistoricalFields));
					insertByHistoricalOrdination(idAndFirstHistoricalId, items, itemList.get(0));
				}
			}
		}
		
		// For sections allowing duplicates, the history-based order is replaced by a descending
		// sort on item id.
		if (section.isAllowDuplicateItems()){
			sortItemDuplicateListById(items);
		}
			
		return items;
	}
	
	/**
	 * Cria uma lista com apenas um item, copiando as informações necessarias.
	 * @param originalItem Item com descrição.
	 * @param item Item que pode ser um item duplicado
	 * @return Retorna uma lista com o item duplicado.
	 */
	private List<Item> createItemListWithDuplicate(Item originalItem, Item item){
		List<Item> itemList;
		Item itemDuplicate = new Item();
		itemDuplicate.setId(item.getId());
		itemDuplicate.setGroupingDuplicateItemId(item.getGroupingDuplicateItemId());
		itemDuplicate.setDescription(originalItem.getDescription());
		itemDuplicate.setUrlIconDownload(originalItem.getUrlIconDownload());
		itemList = Arrays.asList(itemDuplicate);
		return itemList;
	}
	
	/**
	 * Busca o Id do primeiro histórico de uma coleção de históricos
	 * @param fieldHistoricals Coleção de históricos
	 * @return Id do primeiro histórico
	 */
	private Long getFirstFieldHistoricalId(Map<Long, FieldHistorical> fieldHistoricals){
		long firstId = Long.MAX_VALUE;
		Collection<FieldHistorical> fieldHistoricalsCollection = fieldHistoricals.values();
		for (FieldHistorical fieldHistorical : fieldHistoricalsCollection) {
			if (fieldHistorical.getId() < firstId){
				firstId = fieldHistorical.getId();
			}
		}
		return firstId;
	}
	
	/**
	 * Ordena uma lista de item pelo id
	 * @param items Lista de itens
	 */
	private void sortItemDuplicateListById(List<Item> items){
		// Sorts descending: a larger id returns -1 and comes first. Example: ids 3, 7, 5 become 7,
		// 5, 3.
		Collections.sort(items, new Comparator<Item>() {
			@Override
			public int compare(Item lhs, Item rhs) {
				if (lhs.getId() > rhs.getId()){
					return -1;
				}
				if (lhs.getId() < rhs.getId()){
					return 1;
				}
				return 0;
			}
		});
	}
	
	/**
	 * Escolhe a posicao de um item numa lista baseada numa ordenacao por historico de item
	 * @param idAndFirstHistoricalId Historicos dos itens
	 * @param items lista de itens ordenadas
	 * @param item item para ser adicionado
	 */
	private void insertByHistoricalOrdination(Map<Long, Long> idAndFirstHistoricalId, List<Item> items, Item item){
		if (items.isEmpty()){
			items.add(item);
			return;
		}
		// The item's entry must already be in the map before this call.
		// getItemsWithHistoricalsOrdenatedByHistoricalsId puts it there just before calling.
		Long historicalId = idAndFirstHistoricalId.get(item.getId());
		
		for (int i = 0; i < items.size(); i++) {
			Long otherItemhistoricalId = idAndFirstHistoricalId.get(items.get(i).getId());
			if (historicalId < otherItemhistoricalId){
				items.add(i, item);
				return;
			}
		}
		
		items.add(item);
	}
	
	/**
	 * Cria e adiciona a view do layout seção com item
	 * @param section
	 * @param items
	 * @param fields
	 */	
	protected void createLayoutSectionWithItems(Section section, List<Item> items, List<Field> fields, TaskExecutionManager taskExecutionManager){
        FieldHistoricalService historicalService = new FieldHistoricalService(getContext());
        MultimediaLinksService multimediaLinksService = new MultimediaLinksService(getContext());

		for (Item item : items) {
			StringBuilder description = new StringBuilder(item.toString());
			for (Field field : fields) {
				// Field answers are appended only for non-"I" fields, and only on items whose
				// grouping-duplicate id is zero or negative. Duplicate entries show just their
				// item text.
				if (field.isShowAtCheckData() && !field.getFieldType().equalsIgnoreCase("I") && item.getGroupingDuplicateItemId() <= 0) {
					FieldHistorical historicalField = historicalService.retrieveCurrentFieldHistorical(section.getId(), item.getId(), field.getId(), item.getGroupingDuplicateItemId(), taskExecutionManager);
					if (historicalField != null){
						// The horizontal setting joins fields on one line with " - ". Otherwise
						// each field gets its own line as "description : answer".
						if (mobileParametersService.isArrangeFieldsOrientationHorizontal())
						{
							description.append(" - ");
							description.append(field.getDescription());
							description.append(" ");
							description.append(historicalService.getFormattedAnswer(historicalField, getContext()));
						}
						else
						{
							description.append("\n");
							description.append(field.getDescription());
							description.append(" : ");
							description.append(historicalService.getFormattedAnswer(historicalField, getContext()));
						}
					}
				}
			}

			TextView tvDescription = getTextView(0, description.toString(), 5);
			BitmapDrawable iconItemImage = getImageItem(multimediaLinksService, item.getUrlIconDownload());
			
			addFieldInformationsSectionWithItems(tvDescription, iconItemImage);
		}
	}
	
	/**
	 * Cria e adiciona a view do layout seção sem item
	 * @param section
	 * @param items
	 * @param fields
	 */
	protected void createLayoutSectionWithoutItems(Section section, List<Item> items, List<Field> fields, TaskExecutionManager taskExecutionManager){
		// The caller guarantees exactly one item here, which is the default item.
		Item item = items.get(0);
		createFieldLayout(section, item, fields, taskExecutionManager);
	}
	
	/**
     * Cria o layout com a coleção já preenchida
     * @param section
     * @param fields
     */
    protected void createFieldLayout(Section section, Item item, List<Field> fields, TaskExecutionManager taskExecutionManager){
        for (Field field : fields) {
            // Fields without a current history are skipped silently.
            if (field.isShowAtCheckData()){
            	FieldHistorical historicalField = getFieldHistoricalFromDatabaseOrMemory(section, item, field, taskExecutionManager);
                if (historicalField != null){
                	addFieldInformationsSection(field, historicalField, taskExecutionManager);
                }
            }
        }
    }
	
	/**
	 * Obtém um {@link FieldHistorical} atual o banco de dados
	 * @param section Seção
	 * @param item Item
	 * @param field Campo
	 * @return Historico do campo
	 */
	public FieldHistorical getFieldHistoricalFromDatabaseOrMemory(Section section, Item item, Field field, TaskExecutionManager taskExecutionManager){
	    return fieldHistoricalService.retrieveCurrentFieldHistorical(section.getId(), item.getId(), field.getId(), item.getGroupingDuplicateItemId(), taskExecutionManager);        
	}
	
	/**
	 * Obtém a resposta formatada para exibição
	 * @param field
	 */
	protected String getFormattedAnswerSectionWithoutItems(Field field, FieldHistorical fieldHistorical){
		String fieldType = field.getFieldType();

		switch (fieldType) {
			case "D":
				return dateFormatter.convertStringDateDBFormatToStringLocalizedFormat(fieldHistorical.getValue());
			case "T":
				return dateFormatter.convertStringTimeDBFormatToStringLocalizedFormat(fieldHistorical.getValue());
			case "N":
				return MaskListener.applyMask(field, fieldHistorical.getValue());
			case "L":
				// List type "U" shows the external value. Other list types show one description
				// per line. The trailing newline is removed, so "A\nB\n" becomes "A\nB".
				if (field.getListType().equals("U")) {
					return fieldHistorical.getExternalValue();
				} else {
					StringBuilder descriptionsList = new StringBuilder();
					for (SimpleModel simpleModel : fieldHistorical.getListValue()) {
						descriptionsList.append(simpleModel.getDescription());
						descriptionsList.append("\n");
					}
					descriptionsList.deleteCharAt(descriptionsList.length() - 1);
					return descriptionsList.toString();
				}
			// Types "Q" and "R" show the external value. Unknown types show the raw stored value.
			case "Q":
			case "R":
				return fieldHistorical.getExternalValue();
			default:
				return fieldHistorical.getValue();
		}
	}
	
	/**
	 * Verifica se a seção de um item tem itens ou não
	 * @param items Itens da seção
	 * @return true, caso não tenha itens. false, caso contrário
	 */
	private boolean isSectionWithoutItems(List<Item> items){
		return items.size() == 1 && items.get(0).getId() == systemParametersService.getSystemParameters().getDefaultItemId(); 
	}
	
	/**
	 * Obtém uma descrição do item não preenchido
	 * @param task Tarefa da coleta
	 * @param itemHistoricalMap Mapa com chave como junção de historicos de item e suas repostas
	 * @param item Item da pesquisa
	 * @return Descrição do não-preenchido
	 */
	private String getUnfilledItemDescription(Task task, Map<String, Map<Long, FieldHistorical>> itemHistoricalMap, Item item, boolean certelEnvironment){
		// Outside the certel environment, the description is the plain item description.
		if (!certelEnvironment)
			return item.getDescription();
		
		FieldHistorical missingReadingFieldHistorical = getFieldHistoricalByItemAndFieldAlternativeIdentifier(itemHistoricalMap, item, "FALTA_LER");
		
		StringBuilder message = new StringBuilder();
		message.append(item.getDescription());		
		
		// Prefers the collected "FALTA_LER" value. Without it, falls back to the balance held in
		// the task item's custom field.
		if (missingReadingFieldHistorical != null){
			message.append(getRemainingBalanceHistorical(missingReadingFieldHistorical));
		} else {
			message.append(getBalanceToRead(task, item));
		}
		
		return message.toString();
	}
	
	/**
	 * Verifica se um item foi preenchido
	 * @param itemHistoricalMap Mapa com chave como junção de historicos de item e suas repostas
	 * @param item Item da pesquisa
	 * @return true, se o item está completo; false, caso o item esteja incompleto ou não existe
	 */
	private boolean isItemFilled(Map<String, Map<Long, FieldHistorical>> itemHistoricalMap, Item item, boolean certelEnvironment) {
		// In the certel environment, an item counts as filled only when its "FALTA_LER" history
		// has a non-empty value equal to zero as a float, for example "0" or "0.0". Any other
		// value, or no such history, means unfilled.
		if (certelEnvironment){
			FieldHistorical filledFieldHistorical = getFieldHistoricalByItemAndFieldAlternativeIdentifier(itemHistoricalMap, item, "FALTA_LER");
			if(filledFieldHistorical != null && !TextUtils.isEmpty(filledFieldHistorical.getValue()) && Float.valueOf(filledFieldHistorical.getValue()) == 0 ) {
				return true;
			}
			return false;
		}
		else
		{
			// Outside certel, an item is filled when any history exists under its item id and
			// grouping-duplicate id key. The field values are not checked.
			return itemHistoricalMap != null && itemHistoricalMap.containsKey(FieldHistoricalService.getKeyForItemIdAndGroupingDuplicateItemId(item.getId(),item.getGroupingDuplicateItemId()));
		}
    }
	
	/**
	 * Obtém a descrição final do historico: Nome do campo e seu valor
	 * @param fieldHistorical Histórico do campo
	 * @return Descrição
	 */
	private StringBuilder getRemainingBalanceHistorical(FieldHistorical fieldHistorical) {
		StringBuilder remainingBalance = new StringBuilder();
		remainingBalance.append(" - ").append(fieldHistorical.getFieldDescription()).append(" ").append(fieldHistorical.getValue());
		return remainingBalance;
	}
	
	/**
	 * Obtém o campo histórico usando um item e um identificador alternativo de campo
	 * @param itemHistoricalMap Mapa com chave como junção de historicos de item e suas repostas
	 * @param item Item de uma seção
	 * @param fieldAlternativeIdentifier Identificador alternativo do campo
	 * @return FieldHistorical. Caso não encontre, retorna nullo
	 */
	private FieldHistorical getFieldHistoricalByItemAndFieldAlternativeIdentifier(Map<String, Map<Long, FieldHistorical>> itemHistoricalMap, Item item, String fieldAlternativeIdentifier){
		String itemHistoricalKey = FieldHistoricalService.getKeyForItemIdAndGroupingDuplicateItemId(item.getId(),item.getGroupingDuplicateItemId());
		FieldHistorical fieldHistorical = null;
		if (isExistsKeyItemIdAndGroupingDuplicateItemId(itemHistoricalMap, itemHistoricalKey)){
			Map<Long, FieldHistorical> fieldHistoricalMap = itemHistoricalMap.get(itemHistoricalKey);
			for (FieldHistorical fh : fieldHistoricalMap.values()) {
				if (fh.getFieldAlternativeId().equals(fieldAlternativeIdentifier)) {
					fieldHistorical = fh;
					break;
				}
			}
		} 
		
		return fieldHistorical;
	}
	
	/**
	 * Obtém o saldo a ser lido*
	 * @param task Tarefa
	 * @param item Item
	 * @return Saldo
	 */
	private StringBuilder getBalanceToRead(Task task, Item item) {
		StringBuilder balanceToRead = new StringBuilder();
		CustomFieldService customFieldService = new CustomFieldService(getContext());
		List<CustomField> customFields = customFieldService.retrieveTaskItemCustomFields().getQueryResult();
		CustomField balanceCustomField = null;
		for (CustomField cf : customFields) {
			if (cf.getDescription().equals("Quantidade a Entregar")){
				balanceCustomField = cf;
				break;
			}
		}
		if (balanceCustomField != null){
			TaskItemService taskItemService = new TaskItemService(getContext());
			CustomFieldValueService cfValueService = new CustomFieldValueService(getContext());
			Long taskItemId = taskItemService.getIdByTaskAndItem(task.getId(), item.getId());
			List<CustomFieldValue> cfValueList = cfValueService.retrieveByRecordIdAndCustomFieldId(taskItemId, balanceCustomField.getCentralId()).getQueryResult();
			if (!cfValueList.isEmpty()){
				balanceToRead.append(" - ").append("Falta Ler").append(' ').append(cfValueList.get(0).getExternalValue());
			}
		}
		return balanceToRead;
	}
	
	/**
	 * Verifica se uma chave existe no mapa de chave para item/id_historico_de_item
	 * @param fieldHistoricals Mapa
	 * @param itemHistoricalKey Item/id_historico_de_item
	 */
	private boolean isExistsKeyItemIdAndGroupingDuplicateItemId(Map<String, Map<Long, FieldHistorical>> fieldHistoricals, String itemHistoricalKey){
		Set<String> itemHistoricalMapKeys = fieldHistoricals.keySet();
		for (String key : itemHistoricalMapKeys) {
			if (key.equals(itemHistoricalKey)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Always uses the non-certel rule, so any item with no history under its key counts as
	 * uncollected. Returns on the first one found.
	 */
	public boolean hasUncollectedItems(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager){
		SectionService sectionService = new SectionService(getContext());
		List<Section> sections = sectionService.retrieveSectionsFromActivity(activityTask, taskExecutionManager).getQueryResult();
		if (sections.isEmpty()){
			sections = createListFakeSections(fieldHistoricalService.retrieveFieldHistoricalFromActivityHistoricalDistinctSectionId(activityHistorical.getId()).getQueryResult());
		}
		for (Section section : sections) {
			Map<String, Map<Long, FieldHistorical>> historicals = getSectionFromDatabaseOrMemory(activityHistorical, section, taskExecutionManager);
			List<Item> items = itemService.retrieveItemsFromSectionFilteredByItemsTaskAndValidationExpressions(section, task, taskExecutionManager).getQueryResult();
			for (Item item : items) {
				if (!isItemFilled(historicals, item, false)){
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Obtem detalhes a partir do historico
	 * @param activityHistorical Historico da rotina
	 * @param section Seção
	 * @return Mapa de FieldHistorical da seção
	 */
	public Map<String, Map<Long, FieldHistorical>> getSectionFromDatabaseOrMemory(ActivityHistorical activityHistorical, Section section, TaskExecutionManager taskExecutionManager){
		// The activityHistorical parameter is not used. Histories are looked up by section id
		// through the execution manager.
		Map<String, Map<Long, FieldHistorical>> historicals = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId(), taskExecutionManager);
		return historicals;
	}

	/**
	 * Obtem o item da lista em memoria da secao em execucao ou, se nao estiver la, do banco
	 */
	protected List<Item> getItemsFromDatabaseOrMemory(ItemService itemService, Long itemId, Item item, long sectionId){
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		Section currentSection = taskExecutionManager.getCurrentSection();
		if (taskExecutionManager.getItems() != null && currentSection != null && currentSection.getId() == sectionId) {
			for (Item itemInMemory : taskExecutionManager.getItems()) {
				if (itemInMemory.getId() == itemId) {
					return Collections.singletonList(itemInMemory);
				}
			}
		}
		return itemService.retrieve(item).getQueryResult();
	}

	/**
	 * Obtem uma instância do serviço de parâmetros do dispositivo
	 */
	protected MobileParametersService getMobileParametersService(){
		return mobileParametersService;
	}

	/**
	 * Adiciona um {@link TextView} com a informação sobre os itens nao preenchidos
	 */
	protected void addUnfilledItemsInformation(String description){
		views.add(getTextView(0, description));
	}

	/**
	 * Adiciona quebras de linha para criar um space entre as seções na View de Dados Coletados
	 */
	protected void addLineBreak(){
		views.add(getTextView(0, "\n", 0));
	}

	/**
	 * @param descriptionItem The description of item
	 * @param iconItemImage The image of the item
	 */
	protected void addFieldInformationUnfilledItem(String descriptionItem, BitmapDrawable iconItemImage){
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setPadding(0, 0, 0, 10);
		layout.addView(getItemIcon(iconItemImage));
		layout.addView(getTextView(Typeface.NORMAL, descriptionItem, 5));
		views.add(layout);
	}

	/**
	 * Subclasses supply the icon views for the unfilled and completed rows, respectively.
	 */
	protected abstract ImageView getItemIcon(BitmapDrawable iconItemImage);
	protected abstract ImageView getCompletedItemIcon(BitmapDrawable iconItemImage);

	/**
	 * Informa que a seção tem itens ou não
	 */
	protected void setSectionWithItem(boolean sectionHaveItem){
		this.sectionWithItem = sectionHaveItem;
	}
			
	/**
	 * @param section The section
	 * @param hideDescription Whether the section description is hidden
	 */
	protected void addSectionInformations(Section section, boolean hideDescription){
		if (!hideDescription)
			views.add(getTextView(Typeface.BOLD, section.getDescription(), 0));
	}
	
	/**
	 * Adiciona as informações do campo na seção sem item
	 */
	protected void addFieldInformationsSection(Field field, FieldHistorical historicalField, TaskExecutionManager taskExecutionManager){
		// Media answers show a bold title followed by the media component. Other answers use two
		// rows: the description, then the formatted answer.
		if (historicalField.isMediaAnswer()) {
			views.add(getTextView(Typeface.BOLD, field.getDescription(), 35));
			addMediaComponent(field, historicalField, taskExecutionManager, null);
		} else {
			LinearLayout fieldDescription = new LinearLayout(getContext());
			LinearLayout fieldAnswer = new LinearLayout(getContext());
			fieldDescription.setOrientation(LinearLayout.HORIZONTAL);
			fieldAnswer.setOrientation(LinearLayout.HORIZONTAL);
			fieldDescription.addView(getTextView(Typeface.BOLD,field.getDescription()+":", 35));
			fieldAnswer.addView(getTextView(Typeface.NORMAL, getFormattedAnswerSectionWithoutItems(field, historicalField), 35));
			fieldAnswer.setPadding(0, 0, 0, 10);

			views.add(fieldDescription);
			views.add(fieldAnswer);
		}
	}

	protected void addFieldInformationsSectionWithItems(View informationsSection, BitmapDrawable iconItemImage){
		LinearLayout fieldDescription = new LinearLayout(getContext());
		fieldDescription.setOrientation(LinearLayout.HORIZONTAL);
		fieldDescription.setPadding(0, 0,0, 10);
		fieldDescription.addView(getCompletedItemIcon(iconItemImage));
		fieldDescription.addView(informationsSection);
		
		views.add(fieldDescription);
	}

	/**
	 * Adiciona um componente de mídia a view resultante e tem suporte para ser inserido em um Layout Horizontal
	 * @param field Campo da mídia
	 * @param fieldHistorical Histórico do campo da mídia
	 * @param taskExecutionManager Gerente das tarefas
	 * @param audioLinearLayout Layout onde a mídia será inserida
	 */
	protected void addMediaComponent(Field field, FieldHistorical fieldHistorical, TaskExecutionManager taskExecutionManager, LinearLayout audioLinearLayout) {		
		CrudService crudService = new MediaHistoricalService(getContext());
		//Get Media Historical from database
		MediaHistorical mediaHistorical = new MediaHistorical();
		mediaHistorical.setId(Long.parseLong(fieldHistorical.getValue()));
		mediaHistorical = (MediaHistorical) crudService.retrieve(mediaHistorical).getQueryResult().get(0);

		Activity activity = (Activity)getContext();

		// Media type 0 is handled as an image and type 1 as audio. Other types add nothing.
		switch (mediaHistorical.getMediaType()) {
			case 0:
				TTImageNew ttImage;
				ttImage = new TTImageNew(field, true, taskExecutionManager);
				try {
					ttImage.setAnswer(mediaHistorical.getFileNameWithPath());
				} catch (FieldManipulationException e) {
				}

				// When a target layout is given, the image goes into that layout instead of the
				// shared views list.
				if (audioLinearLayout != null) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					params.setMargins(5, 0, 5, 0);
					View ttImageView = ttImage.createView(activity, false);
					ttImageView.setPadding(0, 15, 0, 15);
					ttImageView.setLayoutParams(params);
					audioLinearLayout.addView(ttImageView);
					return;
				}

				views.add(ttImage);
			break;
			case 1:
				TTAudioRecorder ttAudio = new TTAudioRecorder(field, taskExecutionManager, true);

				try {
					ttAudio.setAnswer(mediaHistorical.getFileNameWithPath());
				} catch (FieldManipulationException e) {
				}

				// With a target layout, audio is delegated to addAudioComponentLR, which does
				// nothing in this class unless overridden.
				if (audioLinearLayout != null) {
					addAudioComponentLR(ttAudio, audioLinearLayout);
					break;
				}

				views.add(ttAudio);
			break;
		}
	}

	protected void addAudioComponentLR(TTAudioRecorder ttAudioRecorder, LinearLayout audioLinearLayout) { }
	
	/**
	 * Determina se os dados preenchidos ou não-preenchidos estão sendo carregados
	 * @return true se estiver carregando dados preenchidos; false, caso contrário
	 */	
	public boolean isFilledItems() {
		return filledItems;
	}

	/**
	 * Obtem uma lista de informações to DataChecking
	 * @return Lista de informações
	 */
	public static List<Object> getViews(){return views;}

	/**
	 * Obtem um TextView
	 * @param typeface Estilo do textView
	 * @param text Texto
	 * @return TextView
	 */
	protected TextView getTextView(int typeface, String text){
		// Defaults the left padding to 0.
		return getTextView(typeface, text, 0);
	}

	/**
	 * Obtem o TextView
	 * @param typeface Estilo do Texto
	 * @param text Texto
	 * @param paddingLeft Padding Esquerda
	 * @return TextView
	 */
	private TextView getTextView(int typeface, String text, int paddingLeft){
		TextView textView = new TextView(getContext());
		textView.setTypeface(Typeface.defaultFromStyle(typeface));
		textView.setText(text);
		textView.setPadding(paddingLeft, 0, 0, 0);
		return textView;
	}
	
}
