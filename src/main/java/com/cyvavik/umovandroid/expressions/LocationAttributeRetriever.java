/*
 * Resolves attributes of the current task's location for use in expressions.
 * getCurrentLocationAttribute maps fixed names (address, phone, contact fields, geo coordinate,
 * icon, id) and the strings "1" to "10" to the location's own properties, labelling each one
 * through getFieldDescription. Any other attribute goes to the custom field value service together
 * with the location's central id. Without a current task or location it returns a value with a
 * null label and empty text.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.LanguageService;

/**
 * Obtém atributos do local da tarefa atual para as expressões.
 *
 */
public class LocationAttributeRetriever extends DefaultEntitiesAttributeRetriever {

	public LocationAttributeRetriever (Context context, TaskExecutionManager taskExecutionManager) {
		super(context, taskExecutionManager);
	}

	/**
	 * Obtem a descrição na localização de atributos.
	 *
	 * @return String descrição
	 */
	private String getFieldDescription(String fieldIdentifier) {
		// For example, "city" gives the key "local.city", while "3" or a custom field id such as
		// "870" gives "local.customField3" or "local.customField870".
		if (isCadastreField(fieldIdentifier)) {
			return LanguageService.getValue(getContext(), "local." + fieldIdentifier);	
		} else {
			return LanguageService.getValue(getContext(), "local.customField" + fieldIdentifier);
		}
	}
	
	public ExpressionValue getCurrentLocationAttribute(String attribute) {
		Task task = getTaskExecutionManager().getCurrentTask();
		if (task != null) {
			Location location = task.getLocation();
			if (location != null) {
				if(attribute.equals("alternativeId")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getAlternativeId());
				} else if(attribute.equals("description")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getDescription());
				} else if(attribute.equals("corporateName")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getCorporateName());
				} else if(attribute.equals("streetType")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getStreetType());
				} else if(attribute.equals("street")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getStreet());
				} else if(attribute.equals("addressNumber")) {
					// The attribute name addressNumber reads the location's street number
					// property.
					return new ExpressionValue(getFieldDescription(attribute), location.getStreetNumber());
				} else if(attribute.equals("streetComplement")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getStreetComplement());
				} else if(attribute.equals("zipCode")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getZipCode());
				} else if(attribute.equals("ddiCellphone")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getDdiCellphone());
				} else if(attribute.equals("dddCellphone")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getDddCellphone());
				} else if(attribute.equals("cellphoneNumber")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getNumberCellphone());
				} else if(attribute.equals("ddiPhone")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getDdiPhone());
				} else if(attribute.equals("dddPhone")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getDddPhone());
				} else if(attribute.equals("phoneNumber")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getNumberPhone());
				} else if(attribute.equals("email")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getEmail());
				} else if(attribute.equals("neighborhood")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getNeighborhood());
				} else if(attribute.equals("city")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getCity());
				} else if(attribute.equals("state")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getState());
				} else if(attribute.equals("country")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getCountry());
				} else if(attribute.equals("obs")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getObservation());
				} else if(attribute.equals("1")) {
					// The strings "1" to "10" are the ten built-in custom fields; isCadastreField
					// returns false for them, so their label key is "local.customField" followed
					// by the number.
					return new ExpressionValue(getFieldDescription(attribute), location.getCustomField1());
				} else if(attribute.equals("2")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getCustomField2());
				} else if(attribute.equals("3")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getCustomField3());
				} else if(attribute.equals("4")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getCustomField4());
				} else if(attribute.equals("5")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getCustomField5());
				} else if(attribute.equals("6")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getCustomField6());
				} else if(attribute.equals("7")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getCustomField7());
				} else if(attribute.equals("8")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getCustomField8());
				} else if(attribute.equals("9")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getCustomField9());
				} else if(attribute.equals("10")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getCustomField10());
				} else if(attribute.equals("icon")) {
					// The icon carries no label; a null or empty URL yields an empty-string value.
					if (TextUtils.isEmpty(location.getUrlIconDownload())) {
						return new ExpressionValue("");
					} else {
						return new ExpressionValue(new SimpleModel(location.getUrlIconDownload()));
					}
				} else if(attribute.equals("geoCoordinate")) {
					return new ExpressionValue(getFieldDescription(attribute), location.getGeoCoordinate());
				} else if(attribute.equals("id")) {
					// This label comes from a string resource rather than the language service,
					// and the central id is turned into text, so 15 becomes "15".
					return new ExpressionValue(getContext().getResources().getString(R.string.locationId), String.valueOf(location.getCentralId()));
				} else {
				    // Any other attribute is treated as a custom field reference on the location
				    // and looked up by central id. No custom field table is passed here, unlike
				    // the item retriever's JSON path.
				    return getCustomFieldValueService().retrieveExpressionValue(location.getCentralId(), attribute, null, getTaskExecutionManager(), false, false);
				}
			}
		}
		// Reached only when there is no current task or the task has no location.
		return new ExpressionValue(null, "");
	}

	public String getCurrentLocationDescription() {
		// Assumes a current task that has a location, since nothing is checked here; callers can
		// use thereIsCurrentTask first, but that covers only the task.
		return getTaskExecutionManager().getCurrentTask().getLocation().getDescription();
	}
	
	/**
	 * Always LOCATION; unlike the item retriever, there is no setter.
	 */
	@Override
	public CustomFieldEntityType getCustomFieldEntityType() {
		return CustomFieldEntityType.LOCATION;
	}

	public boolean isCadastreField(String fieldIdentifier) {
		/* 
		 * identificadores numéricos são de campos personalizados (false);
		 * os demais são considerados campos de cadastro (true).
		 */
		try {
			Long.parseLong(fieldIdentifier);
			return false;
		} catch (Throwable t) {
			return true;
		}
	}

	/**
	 * Checks only the task, not whether it has a location.
	 */
	public boolean thereIsCurrentTask() {
		return getTaskExecutionManager().getCurrentTask() != null;
	}
}
