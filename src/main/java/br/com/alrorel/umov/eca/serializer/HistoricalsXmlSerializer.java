package br.com.alrorel.umov.eca.serializer;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.context.input.Activity;
import br.com.alrorel.umov.eca.connector.context.input.ActivityHistorical;
import br.com.alrorel.umov.eca.connector.context.input.ActivityHistoryItem;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;
import br.com.alrorel.umov.eca.connector.context.input.Item;
import br.com.alrorel.umov.eca.connector.context.input.Section;
import br.com.alrorel.umov.eca.connector.context.input.SectionField;
import br.com.alrorel.umov.eca.exception.EcaException;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;

import java.util.List;

/**
 * Serializes the activity historicals list; date and time formats are checked at construction,
 * errors accumulate in the shared exception.
 */
public class HistoricalsXmlSerializer extends XmlSerializer{
	
	private List<ActivityHistorical> historicals;

	public HistoricalsXmlSerializer(Document document, Connector connector,
			InputContext inputContext, EcaException exception) throws EcaException {
		super(document, connector, inputContext, exception);
		validateConnector();
		validateHistoricalTag(getActivityHistoricals());
		this.historicals = getActivityHistoricals();
	}

	/**
	 * Cria a tag 'historicals'.
	 * @param root
	 * @throws EcaException
	 */
	public void createHistoricalsTag(Element root) throws EcaException{
		
		// A null or empty list omits the "historicals" element.
		if(this.historicals != null && historicals.size()>0){
			Element historicalsRoot = createElement("historicals", "child");
			
			for (int i = 0; i < this.historicals.size(); i++) {
				ActivityHistorical activityHistorical = this.historicals.get(i);
				Element activityHistoricalRoot = createElement("activityHistorical", "child");
				appendTextElement(activityHistoricalRoot, "id", activityHistorical.getId());
				appendTextElement(activityHistoricalRoot, "dataSource", activityHistorical.getDataSource());
				// The activity block sits between dataSource and startTimeOnSystem, and the items
				// block before scheduleId, so these calls fix element order.
				setActivity(activityHistoricalRoot, activityHistorical.getActivity());
				appendTextElement(activityHistoricalRoot, "startTimeOnSystem", activityHistorical.getStartTimeOnSystem());
				appendTextElement(activityHistoricalRoot, "finishTimeOnSystem", activityHistorical.getFinishTimeOnSystem());
				setActivityHistoryItems(activityHistoricalRoot, activityHistorical.getActivityHistoryItems());
				appendTextElement(activityHistoricalRoot, "scheduleId", activityHistorical.getScheduleId());
				
				appendChild(historicalsRoot, activityHistoricalRoot);
			}
			appendChild(root, historicalsRoot);

		}
	}

	/**
	 * inclui os itens de activityHistorical na lista de root.
	 * @param activityHistoricalRoot
	 * @param activityHistoryItems
	 */
	private void setActivityHistoryItems(Element activityHistoricalRoot,
			List<ActivityHistoryItem> activityHistoryItems) {
		
		// A null or empty item list omits the "activityHistoryItems" element for that historical.
		if(activityHistoryItems != null && activityHistoryItems.size()>0){
			Element activityHistoryItemsRoot = createElement("activityHistoryItems", "child");
			
			for (int i = 0; i < activityHistoryItems.size(); i++) {
				ActivityHistoryItem activityHistoryItem = activityHistoryItems.get(i);
				Element activityHistoryItemRoot = createElement("activityHistoryItem", "child");
				appendTextElement(activityHistoryItemRoot, "id", activityHistoryItem.getId());
				setSection(activityHistoryItemRoot, activityHistoryItem.getSection());
				setItem(activityHistoryItemRoot, activityHistoryItem.getItem());
				setSectionField(activityHistoryItemRoot, activityHistoryItem.getSectionField());
				appendTextElement(activityHistoryItemRoot, "value", activityHistoryItem.getValue());
				appendTextElement(activityHistoryItemRoot, "valueForExibition", activityHistoryItem.getValueForExibition());
				appendChild(activityHistoryItemsRoot, activityHistoryItemRoot);
			}
			appendChild(activityHistoricalRoot, activityHistoryItemsRoot);
		}
	}

	/**
	 * inclui o item do ActivityHistoryItem na lista de root.
	 * @param activityHistoryItemRoot
	 * @param sectionField
	 */
	private void setSectionField(Element activityHistoryItemRoot, SectionField sectionField) {
		
		if(sectionField!= null){
			Element sectionFieldRoot = createElement("sectionField", "child");
			appendTextElement(sectionFieldRoot, "id", sectionField.getId());
			appendTextElement(sectionFieldRoot, "description", sectionField.getDescription());
			appendTextElement(sectionFieldRoot, "alternativeIdentifier", sectionField.getAlternativeIdentifier());
			appendTextElement(sectionFieldRoot, "type", sectionField.getType());
			appendTextElement(sectionFieldRoot, "visible", sectionField.getVisible());
			appendTextElement(sectionFieldRoot, "showAtCheckData", sectionField.getShowAtCheckData());
			appendChild(activityHistoryItemRoot, sectionFieldRoot);
		}	 	
	}

	/**
	 * inclui o item do ActivityHistoryItem na lista de root.
	 * @param activityHistoryItemRoot
	 * @param item
	 */
	private void setItem(Element activityHistoryItemRoot, Item item) {
		
		if(item!= null){
			Element itemRoot = createElement("item", "child");
			appendTextElement(itemRoot, "id", item.getId());
			appendTextElement(itemRoot, "description", item.getDescription());
			appendTextElement(itemRoot, "alternativeIdentifier", item.getAlternativeIdentifier());
			appendChild(activityHistoryItemRoot, itemRoot);
		}
	}

	/**
	 * inclui o item do ActivityHistoryItem na lista de root.
	 * @param activityHistoryItemRoot
	 * @param section
	 */
	private void setSection(Element activityHistoryItemRoot, Section section) {
		
		if(section!= null){
			Element sectionRoot = createElement("section", "child");
			appendTextElement(sectionRoot, "id", section.getId());
			appendTextElement(sectionRoot, "description", section.getDescription());
			appendTextElement(sectionRoot, "alternativeIdentifier", section.getAlternativeIdentifier());
			appendChild(activityHistoryItemRoot, sectionRoot);				
		}
	}

	/**
	 * inclui o activity na raiz atual
	 * @param activityHistoricalRoot
	 * @param activity
	 */
	private void setActivity(Element activityHistoricalRoot, Activity activity) {		
		if(activity!= null){
			// The variable is named scheduleRoot but the element written is "activity".
			Element scheduleRoot = createElement("activity", "child");
			appendTextElement(scheduleRoot, "id", activity.getId());
			appendTextElement(scheduleRoot, "description", activity.getDescription());
			appendTextElement(scheduleRoot, "alternativeIdentifier", activity.getAlternativeIdentifier());
			appendChild(activityHistoricalRoot, scheduleRoot);	
		}
		
	}
	/**
	 * Verifica se lista de ActivityHistoryItem não esta vazia e executa a validação se o
	 * campo é do tipo data:'yyyy-mm-dd' ou tipo hora '(hh:mm 24H', caso seus respectivos 
	 * sectionFields.type possuam respectivamente as confirmações.
	 * @param activityHistoryItems
	 */
	private void validateActivityHistoryItemsTag(List<ActivityHistoryItem> activityHistoryItems) {
		// Each item is checked against both the date and the time rule; at most one applies,
		// chosen by its section field's type.
		if(activityHistoryItems != null && activityHistoryItems.size()>0){
			

			for (int i = 0; i < activityHistoryItems.size(); i++) {
				ActivityHistoryItem activityHistoryItem = activityHistoryItems.get(i);
				validateDateType(activityHistoryItem);
				validateTimeType(activityHistoryItem);
			}
		}
		
		
	}

	/**
	 * Valida se o campo é do tipo data'yyyy-mm-dd.
	 * @param activityHistoryItem
	 */
	private void validateDateType(ActivityHistoryItem activityHistoryItem) {
		// Type "D" or "d" requires a value like "2020-01-31"; an item without a section field
		// or type is not checked.
		if(activityHistoryItem.getSectionField() != null && "D".equalsIgnoreCase(activityHistoryItem.getSectionField().getType())){
			validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2}$", activityHistoryItem.getValue(), "historicals.activityHistorical.activityHistoryItem.value", "yyyy-mm-dd");
		}		
	}

	/**
	 *  Valida se o campo é do tipo hora '(hh:mm 24H).
	 * @param activityHistoryItem
	 */
	private void validateTimeType(ActivityHistoryItem activityHistoryItem) {
		// Type "T" or "t" requires 24-hour "hh:mm": "00:00" to "23:59" pass, "24:00" and "9:30"
		// fail.
		if(activityHistoryItem.getSectionField() != null && "T".equalsIgnoreCase(activityHistoryItem.getSectionField().getType())){
			validatePattern("^([0-1]\\d|2[0-3]):([0-5]\\d)$", activityHistoryItem.getValue(), "historicals.activityHistorical.activityHistoryItem.value", "hh:mm 24H");
		}
	}

	/**
	 * Valida os formatos de data e hora de cada activityHistorical da lista
	 * e de seus respectivos itens.
	 */
	private void validateHistoricalTag(List<ActivityHistorical> historicals) {
		// Start and finish times must look like "2020-01-31 08:05:00", separated by one space;
		// only shape is checked.
		if(historicals != null && historicals.size()>0){
			for (int i = 0; i < historicals.size(); i++) {
				ActivityHistorical activityHistorical = historicals.get(i);
				validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2} \\d{2}\\:\\d{2}\\:\\d{2}$", activityHistorical.getStartTimeOnSystem(), "historicals.activityHistorical.startTimeOnSystem", "yyyy-mm-dd hh:mm:ss");
				validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2} \\d{2}\\:\\d{2}\\:\\d{2}$", activityHistorical.getFinishTimeOnSystem(), "historicals.activityHistorical.finishTimeOnSystem", "yyyy-mm-dd hh:mm:ss");
				validateActivityHistoryItemsTag(activityHistorical.getActivityHistoryItems());	
			}
		}
		
	}

}
