/*
 * Builds the full serviceLocal element of an XML document from the service local held in the input
 * context, after checking its record dates and its insert and update timestamps. The constructor
 * runs the base context check, the connector and format checks, which only add messages to the
 * shared EcaException, and then caches the service local. createServiceLocalTag emits one child
 * per non-null value in a fixed order: contact and address data, then the type, classification and
 * three-dimension sub-elements, then numbered record fields, audit data and custom fields. Each
 * helper writes a small id/description/alternativeIdentifier sub-element, or nothing when its
 * argument is null.
 */
package br.com.alrorel.umov.eca.serializer;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.context.input.Agent;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;
import br.com.alrorel.umov.eca.connector.context.input.Local3Dimension;
import br.com.alrorel.umov.eca.connector.context.input.ServiceLocal;
import br.com.alrorel.umov.eca.connector.context.input.ServiceLocalClassification;
import br.com.alrorel.umov.eca.connector.context.input.ServiceLocalType;
import br.com.alrorel.umov.eca.exception.EcaException;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;

public class ServiceLocalXmlSerializer extends XmlSerializer{
	/**
	 * Cached after validation and used directly by createServiceLocalTag; a null value means no
	 * serviceLocal element is produced.
	 */
	private ServiceLocal serviceLocal;

	/**
	 * super throws when the context is null, so getServiceLocal below is only reached with a
	 * context. Format problems are recorded in the shared exception without interrupting
	 * construction.
	 */
	public ServiceLocalXmlSerializer(Document document, Connector connector,
			InputContext context, EcaException exception) throws EcaException{
		super(document, connector, context, exception);
		validateConnector();
		validateServiceLocalTag(getServiceLocal());
		this.serviceLocal = this.getServiceLocal();
	}	
	
	/**
	 * Reduces the accountable agent to its id text: an agent with id 7 yields "7". A null agent or
	 * a null id yields null, so the accountable tag is then left out entirely.
	 */
	private String getAccountable(Agent agent){
		return (agent != null && agent.getId() != null) ? agent.getId().toString() : null;
	}
	/**
	 * A null argument adds nothing; otherwise id, description and alternativeIdentifier are
	 * written, each omitted when null.
	 */
	private void setLocal3Dimension(Element parent, Local3Dimension local3Dimension){
		if (local3Dimension != null){
			Element eLocal3Dimension = createElement("local3Dimension", "child");
				appendTextElement(eLocal3Dimension, "id", local3Dimension.getId());
				appendTextElement(eLocal3Dimension, "description", local3Dimension.getDescription());
				appendTextElement(eLocal3Dimension, "alternativeIdentifier", local3Dimension.getAlternativeIdentifier());			
			appendChild(parent, eLocal3Dimension);
		}
	}	
	/**
	 * A null classification adds nothing; present fields are written in the order id, description,
	 * alternativeIdentifier.
	 */
	private void setServiceLocalClassification(Element parent, ServiceLocalClassification serviceLocalClassification){
		if (serviceLocalClassification != null){
			Element eServiceLocalClassification = createElement("serviceLocalClassification", "child");
				appendTextElement(eServiceLocalClassification, "id", serviceLocalClassification.getId());
				appendTextElement(eServiceLocalClassification, "description", serviceLocalClassification.getDescription());
				appendTextElement(eServiceLocalClassification, "alternativeIdentifier", serviceLocalClassification.getAlternativeIdentifier());			
			appendChild(parent, eServiceLocalClassification);
		}
	}
	/**
	 * A null type adds nothing; present fields are written in the order id, description,
	 * alternativeIdentifier.
	 */
	private void setServiceLocalType(Element parent, ServiceLocalType serviceLocalType){
		if (serviceLocalType != null){
			Element eServiceLocalType = createElement("serviceLocalType", "child");				

				appendTextElement(eServiceLocalType, "id", serviceLocalType.getId());
				appendTextElement(eServiceLocalType, "description", serviceLocalType.getDescription());
				appendTextElement(eServiceLocalType, "alternativeIdentifier", serviceLocalType.getAlternativeIdentifier());
			appendChild(parent, eServiceLocalType);
		}
	}	
	
	/**
	 * Valida dados da tag ServiceLocal
	 */
	private void validateServiceLocalTag(ServiceLocal serviceLocal){
		if (serviceLocal != null){
			// The five record dates share the yyyy-mm-dd shape check: "1234-56-78" passes because
			// only digits and hyphens are checked, while "12-01-2020" fails. Null or blank values
			// are skipped by validatePattern.
			this.validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2}$", serviceLocal.getRecordDate1(), "serviceLocal.recordDate1", "yyyy-mm-dd");
			this.validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2}$", serviceLocal.getRecordDate2(), "serviceLocal.recordDate2", "yyyy-mm-dd");
			this.validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2}$", serviceLocal.getRecordDate3(), "serviceLocal.recordDate3", "yyyy-mm-dd");
			this.validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2}$", serviceLocal.getRecordDate4(), "serviceLocal.recordDate4", "yyyy-mm-dd");
			this.validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2}$", serviceLocal.getRecordDate5(), "serviceLocal.recordDate5", "yyyy-mm-dd");		
			// The two audit timestamps must look like "yyyy-mm-dd hh:mm:ss" with a single space;
			// only the digit layout is checked, so "1234-56-78 99:99:99" passes while a value
			// without seconds fails.
			this.validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2} \\d{2}\\:\\d{2}\\:\\d{2}$", serviceLocal.getInsertDateTime(), "serviceLocal.insertDateTime", "yyyy-mm-dd hh:mm:ss");
			this.validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2} \\d{2}\\:\\d{2}\\:\\d{2}$", serviceLocal.getLastUpdateDateTime(), "serviceLocal.lastUpdateDateTime", "yyyy-mm-dd hh:mm:ss");			
		}		
	}

	/**
	 * Emits nothing when no service local was cached. The sequence of calls below fixes the child
	 * order in the output XML.
	 */
	public void createServiceLocalTag(Element parent) throws EcaException {
		if (this.serviceLocal != null){
			// Every appendTextElement call below omits its tag when the value is null, so absent
			// fields leave gaps rather than empty tags.
			Element eServiceLocal = createElement("serviceLocal", "child");
				appendTextElement(eServiceLocal, "id", this.serviceLocal.getId());
				appendTextElement(eServiceLocal, "alternativeIdentifier", this.serviceLocal.getAlternativeIdentifier());
				appendTextElement(eServiceLocal, "description", this.serviceLocal.getDescription());
				appendTextElement(eServiceLocal, "geoCoordinate", this.serviceLocal.getGeoCoordinate());
				appendTextElement(eServiceLocal, "corporateName", this.serviceLocal.getCorporateName());
				appendTextElement(eServiceLocal, "streetType", this.serviceLocal.getStreetType());
				appendTextElement(eServiceLocal, "street", this.serviceLocal.getStreet());
				appendTextElement(eServiceLocal, "streetNumber", this.serviceLocal.getStreetNumber());
				appendTextElement(eServiceLocal, "streetComplement", this.serviceLocal.getStreetComplement());
				appendTextElement(eServiceLocal, "zipCode", this.serviceLocal.getZipCode());
				appendTextElement(eServiceLocal, "cellphoneIdd", this.serviceLocal.getCellphoneIdd());
				appendTextElement(eServiceLocal, "cellphoneStd", this.serviceLocal.getCellphoneStd());
				appendTextElement(eServiceLocal, "cellphoneNumber", this.serviceLocal.getCellphoneNumber());
				appendTextElement(eServiceLocal, "phoneIdd", this.serviceLocal.getPhoneIdd());
				appendTextElement(eServiceLocal, "phoneStd", this.serviceLocal.getPhoneStd());
				appendTextElement(eServiceLocal, "phoneNumber", this.serviceLocal.getPhoneNumber());
				appendTextElement(eServiceLocal, "email", this.serviceLocal.getEmail());			
				appendTextElement(eServiceLocal, "cityNeighborhood", this.serviceLocal.getCityNeighborhood());
				appendTextElement(eServiceLocal, "city", this.serviceLocal.getCity());
				appendTextElement(eServiceLocal, "state", this.serviceLocal.getState());
				appendTextElement(eServiceLocal, "country", this.serviceLocal.getCountry());
				appendTextElement(eServiceLocal, "observation", this.serviceLocal.getObservation());
				
				// The three nested sub-elements sit between the address/contact fields and the
				// record fields.
				this.setServiceLocalType(eServiceLocal, this.serviceLocal.getServiceLocalType());
				this.setServiceLocalClassification(eServiceLocal, this.serviceLocal.getServiceLocalClassification());
				this.setLocal3Dimension(eServiceLocal, this.serviceLocal.getLocal3Dimension());
				
				// Record numbers
				appendTextElement(eServiceLocal, "recordNumber1", this.serviceLocal.getRecordNumber1());
				appendTextElement(eServiceLocal, "recordNumber2", this.serviceLocal.getRecordNumber2());
				appendTextElement(eServiceLocal, "recordNumber3", this.serviceLocal.getRecordNumber3());
				appendTextElement(eServiceLocal, "recordNumber4", this.serviceLocal.getRecordNumber4());
				appendTextElement(eServiceLocal, "recordNumber5", this.serviceLocal.getRecordNumber5());
				// Record complements
				appendTextElement(eServiceLocal, "recordComplement1", this.serviceLocal.getRecordComplement1());
				appendTextElement(eServiceLocal, "recordComplement2", this.serviceLocal.getRecordComplement2());
				appendTextElement(eServiceLocal, "recordComplement3", this.serviceLocal.getRecordComplement3());
				appendTextElement(eServiceLocal, "recordComplement4", this.serviceLocal.getRecordComplement4());
				appendTextElement(eServiceLocal, "recordComplement5", this.serviceLocal.getRecordComplement5());
				appendTextElement(eServiceLocal, "recordComplement6", this.serviceLocal.getRecordComplement6());
				appendTextElement(eServiceLocal, "recordComplement7", this.serviceLocal.getRecordComplement7());
				appendTextElement(eServiceLocal, "recordComplement8", this.serviceLocal.getRecordComplement8());
				appendTextElement(eServiceLocal, "recordComplement9", this.serviceLocal.getRecordComplement9());
				appendTextElement(eServiceLocal, "recordComplement10", this.serviceLocal.getRecordComplement10());
				// Record dates
				appendTextElement(eServiceLocal, "recordDate1", this.serviceLocal.getRecordDate1());
				appendTextElement(eServiceLocal, "recordDate2", this.serviceLocal.getRecordDate2());
				appendTextElement(eServiceLocal, "recordDate3", this.serviceLocal.getRecordDate3());
				appendTextElement(eServiceLocal, "recordDate4", this.serviceLocal.getRecordDate4());
				appendTextElement(eServiceLocal, "recordDate5", this.serviceLocal.getRecordDate5());
				// Record values
				appendTextElement(eServiceLocal, "recordValue1", this.serviceLocal.getRecordValue1());
				appendTextElement(eServiceLocal, "recordValue2", this.serviceLocal.getRecordValue2());
				appendTextElement(eServiceLocal, "recordValue3", this.serviceLocal.getRecordValue3());
				appendTextElement(eServiceLocal, "recordValue4", this.serviceLocal.getRecordValue4());
				appendTextElement(eServiceLocal, "recordValue5", this.serviceLocal.getRecordValue5());
				
				appendTextElement(eServiceLocal, "active", this.serviceLocal.getActive());
				appendTextElement(eServiceLocal, "origin", this.serviceLocal.getOrigin());			
				appendTextElement(eServiceLocal, "insertDateTime", this.serviceLocal.getInsertDateTime());
				appendTextElement(eServiceLocal, "agentInsert", this.serviceLocal.getAgentInsert());				
				appendTextElement(eServiceLocal, "lastUpdateDateTime", this.serviceLocal.getLastUpdateDateTime());
				appendTextElement(eServiceLocal, "agentLastUpdate", this.serviceLocal.getAgentLastUpdate());							
				// Only the agent's id is written here, through getAccountable, rather than a
				// nested agent element.
				appendTextElement(eServiceLocal, "accountable", this.getAccountable(this.serviceLocal.getAccountable()));
				
				// Custom fields are the last children, appended after all scalar fields.
				this.appendCustomFields(eServiceLocal, serviceLocal.getCustomFields());
			// eServiceLocal is never null here, so the element is always attached once the cached
			// service local exists.
			appendChild(parent, eServiceLocal);
		}		
	}
}
