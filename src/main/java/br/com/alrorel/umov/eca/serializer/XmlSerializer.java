/*
 * Base for the serializers: it holds the kXML document, the connector, the input context and an
 * EcaException that collects error messages, and it offers helpers that create elements and append
 * them. Each append helper skips null input, so an absent value yields no tag rather than an empty
 * one. Subclasses call the constructor, which throws on a null context, then run their own checks
 * through validatePattern and validateConnector, which only add messages. toXmlString writes the
 * whole document out as UTF-8 text.
 */
package br.com.alrorel.umov.eca.serializer;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.context.input.ActivityHistorical;
import br.com.alrorel.umov.eca.connector.context.input.Agent;
import br.com.alrorel.umov.eca.connector.context.input.CustomField;
import br.com.alrorel.umov.eca.connector.context.input.CustomFieldValue;
import br.com.alrorel.umov.eca.connector.context.input.Event;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;
import br.com.alrorel.umov.eca.connector.context.input.MobileAppearance;
import br.com.alrorel.umov.eca.connector.context.input.Schedule;
import br.com.alrorel.umov.eca.connector.context.input.ServiceLocal;
import br.com.alrorel.umov.eca.exception.EcaException;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.List;

public class XmlSerializer {
	/**
	 * Factory for every element these helpers create, and the tree that toXmlString writes out.
	 */
	protected Document document;
	protected Connector connector;
	/**
	 * Shared sink for error messages; it is thrown only by validateInputContext here, and
	 * otherwise only filled.
	 */
	protected EcaException exception;
	protected InputContext context;
	
	/**
	 * The exception field is assigned before validateInputContext runs, because that method writes
	 * to and throws this.exception; a different order would dereference null on a null context.
	 */
	protected XmlSerializer(Document document, Connector connector,
			InputContext context, EcaException exception) {
		this.document = document;
		this.connector = connector;		
		this.exception = exception;
		this.context = context;
		validateInputContext(context);
	}	
	
	/**
	 * A null or empty list adds nothing. Otherwise each value becomes a customFieldValue element
	 * holding its internalValue and externalValue, omitted when null.
	 */
	private void setCustomFieldValues(Element parent, List<CustomFieldValue> customFieldValues){
		if (customFieldValues != null && customFieldValues.size() > 0){
			Element eCustomFieldValues = createElement("customFieldValues", "child");
			for (int i = 0; i < customFieldValues.size(); i++){
				CustomFieldValue customFieldValue = customFieldValues.get(i);
				Element eCustomFieldValue = createElement("customFieldValue", "child");
					appendTextElement(eCustomFieldValue, "internalValue", customFieldValue.getInternalValue());
					appendTextElement(eCustomFieldValue, "externalValue", customFieldValue.getExternalValue());
				appendChild(eCustomFieldValues, eCustomFieldValue);
			}
			appendChild(parent, eCustomFieldValues);
		}
	}
	/**
	 * Records the message on the shared exception and then throws that same instance, so the
	 * caller receives every message collected so far.
	 */
	private void validateInputContext(InputContext context) throws EcaException{
		if (context == null){
			exception.addErroMessage("inputContext cannot be null");
			throw exception;
		}
	}
	
	// 2 is the element node type
	protected void appendChild(Element parent, Object childNode){		
		if (childNode != null){			
			parent.addChild(2, childNode);
		}
	}	
	
	// 4 is the text node type
	protected void appendTextElement(Element parent, String name, Object object){		
		if (object != null){
			// The tag is created with a placeholder name and renamed by setName. The value becomes
			// text through toString, so an Integer 5 is written as "5".
			Element tag = this.document.createElement("", "child");
			tag.setName(name);
			tag.addChild(4, object.toString());
			parent.addChild(2, tag);
		}
	}	

	/**
	 * The type argument only serves as the initial name; setName then replaces it, so the
	 * resulting tag is always named by the name argument.
	 */
	protected Element createElement(String name, String type){
		Element element = this.document.createElement("", type);
		element.setName(name);
		return element;
	}
	
	protected void validatePattern(String pattern, String value, String evaluatedField, String formatText){
		// Null, empty and whitespace-only values skip the check. A non-matching value adds a
		// message such as "schedule.hour need to be equals hh:mm 24H" and does not throw, so
		// several bad fields are all reported.
		if (value != null && !value.trim().equals("") && !new org.apache.regexp.RE(pattern).match(value)){
			this.exception.addErroMessage(evaluatedField + " need to be equals " + formatText);
		}
	}
	
	protected Agent getAgent() {
		return this.context.getAgent();
	}

	protected Event getEvent() {
		return this.context.getEvent();
	}
	
	protected List<ActivityHistorical> getActivityHistoricals() {
		return this.context.getHistoricals();
	}

	/**
	 * @return the mobileAppearance
	 */
	protected MobileAppearance getMobileAppearance() {
		return context.getMobileAppearance();
	}

	/**
	 * @return the schedule
	 */
	protected Schedule getSchedule() {
		return context.getSchedule();
	}

	/**
	 * @return the serviceLocal
	 */
	protected ServiceLocal getServiceLocal() {
		return this.context.getServiceLocal();
	}
	
	/**
	 * Writes the whole document, not just one element, into an in-memory UTF-8 stream and returns
	 * it as a String.
	 */
	protected String toXmlString(){		
		org.kxml2.io.KXmlSerializer serializer = new org.kxml2.io.KXmlSerializer();
		Writer out;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			out = new OutputStreamWriter(stream, "UTF-8");
			serializer.setOutput(out);
			this.document.write(serializer);
			out.close();
		} catch (Exception e) {
			// A write failure only adds a message; execution continues and returns whatever bytes
			// reached the stream, which may be partial or empty.
			exception.addErroMessage("Error when parse input context");
		} 
		
		// The bytes were written as UTF-8, so they are decoded as UTF-8 as well.
		try {
			return stream.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return stream.toString();
		}
	}
	
	/**
	 * A null or empty list adds nothing. Otherwise one customField element per entry is written in
	 * list order, each with its descriptive fields and an optional nested customFieldValues list.
	 */
	protected void appendCustomFields(Element parent, List<CustomField> customFields){
		if (customFields != null && customFields.size() > 0){
			Element eCustomFields = createElement("customFields", "child");			
			for (int i = 0; i < customFields.size(); i++) {			
				CustomField customField = customFields.get(i);				
				Element eCustomField = createElement("customField", "child");
					appendTextElement(eCustomField, "id", customField.getId());
					appendTextElement(eCustomField, "fieldType", customField.getFieldType());
					appendTextElement(eCustomField, "alternativeIdentifier", customField.getAlternativeIdentifier());
					appendTextElement(eCustomField, "description", customField.getDescription());
					appendTextElement(eCustomField, "size", customField.getSize());
					appendTextElement(eCustomField, "active", customField.getActive());
					appendTextElement(eCustomField, "viewQueryOnMobile", customField.getViewQueryOnMobile());
					
					this.setCustomFieldValues(eCustomField, customField.getCustomFieldValues());
				appendChild(eCustomFields, eCustomField);
			}			
			appendChild(parent, eCustomFields);
		}
	}

	/**
	 * Only adds a message when the connector is null; it does not throw, so callers still proceed
	 * with construction.
	 */
	protected void validateConnector() {
		if (this.connector == null){
			this.exception.addErroMessage("Connector cannot be null");
		}
	}	
}
