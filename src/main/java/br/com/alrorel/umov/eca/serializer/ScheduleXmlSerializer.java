/*
 * Builds the serviceLocal element of an XML document from the schedule held in the input context,
 * after checking the schedule's time and date strings. The constructor runs the base context
 * check, the connector check and the format checks, then caches the schedule. The connector and
 * format checks only add messages to the shared EcaException and do not stop construction.
 * createScheduleTag then appends one child per non-null schedule value, and hands nested objects
 * (situation, agent, service local, activities, custom fields) to helpers that each emit one
 * sub-element or nothing. The finished schedule element is attached to the caller's parent only as
 * the last step.
 */
package br.com.alrorel.umov.eca.serializer;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.context.input.Activity;
import br.com.alrorel.umov.eca.connector.context.input.Agent;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;
import br.com.alrorel.umov.eca.connector.context.input.Schedule;
import br.com.alrorel.umov.eca.connector.context.input.ScheduleSituation;
import br.com.alrorel.umov.eca.connector.context.input.ServiceLocal;
import br.com.alrorel.umov.eca.exception.EcaException;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;

import java.util.List;

public class ScheduleXmlSerializer extends XmlSerializer{
	/**
	 * Cached from the context once the checks have run; createScheduleTag tests it to decide
	 * whether any schedule element is written at all.
	 */
	private Schedule schedule;
	
	/**
	 * Order matters: super rejects a null context by throwing, which has to happen before
	 * getSchedule dereferences the context. The later checks only collect messages in the shared
	 * exception, so construction still completes when formats are wrong.
	 */
	public ScheduleXmlSerializer(Document document, Connector connector,
			InputContext context, EcaException exception) throws EcaException{		
		super(document, connector, context, exception);
		validateConnector();
		validateScheduleTag(this.getSchedule());
		this.schedule = this.getSchedule();
	}

	/**
	 * A null or empty list adds nothing, so no empty activities wrapper appears. Otherwise each
	 * activity becomes an activity element in list order, and its null fields are left out by
	 * appendTextElement.
	 */
	private void setActivities(Element parent, List<Activity> activities){
		if (activities != null && activities.size() > 0){
			Element eActivities = createElement("activities", "child");
			for (int i = 0; i < activities.size(); i++){
				Activity activity = activities.get(i);
				Element eactivity = createElement("activity", "child");
					appendTextElement(eactivity, "id", activity.getId());
					appendTextElement(eactivity, "description", activity.getDescription());
					appendTextElement(eactivity, "alternativeIdentifier", activity.getAlternativeIdentifier());					
				appendChild(eActivities, eactivity);
			}
			appendChild(parent, eActivities);
		}
	}
	
	/**
	 * Writes the agent as an agent element holding only id, name and alternativeIdentifier; a null
	 * agent adds no element.
	 */
	private void setAgent(Element parent, Agent agent) {
		if (agent != null) {
			Element eAgent = createElement("agent", "child");
				appendTextElement(eAgent, "id", agent.getId());
				appendTextElement(eAgent, "name", agent.getName());
				appendTextElement(eAgent, "alternativeIdentifier", agent.getAlternativeIdentifier());			
			appendChild(parent, eAgent);
		}
	}

	/**
	 * A null situation adds nothing; otherwise only id and description are written.
	 */
	private void setScheduleSituation(Element parent, ScheduleSituation scheduleSituation) {
		if (scheduleSituation != null) {
			Element eScheduleSituation = createElement("scheduleSituation", "child");
				appendTextElement(eScheduleSituation, "id", scheduleSituation.getId());
				appendTextElement(eScheduleSituation, "description", scheduleSituation.getDescription());
			appendChild(parent, eScheduleSituation);
		}
	}

	/**
	 * Writes only id, description and alternativeIdentifier of the service local under the
	 * schedule, a short reference far smaller than the full element built by
	 * ServiceLocalXmlSerializer.
	 */
	private void setServiceLocal(Element parent, ServiceLocal serviceLocal) {
		if (serviceLocal != null) {
			Element eServiceLocal = createElement("serviceLocal", "child");
				appendTextElement(eServiceLocal, "id", serviceLocal.getId());
				appendTextElement(eServiceLocal, "description", serviceLocal.getDescription());
				appendTextElement(eServiceLocal, "alternativeIdentifier", serviceLocal.getAlternativeIdentifier());
			
			appendChild(parent, eServiceLocal);
		}
	}	

	/**
	 * Valida formato da tag Schedule
	 */
	private void validateScheduleTag(Schedule schedule) {
		// The same 24-hour pattern is used for all four time fields: "09:30" and "23:59" pass,
		// while "24:00" fails because the hour must be 00-19 or 20-23, and "9:30" fails for
		// lacking the leading zero. Null or blank values are not checked.
		if (schedule != null) {
			this.validatePattern("^([0-1]\\d|2[0-3]):([0-5]\\d)$",
					schedule.getHour(), "schedule.hour", "hh:mm 24H");
			this.validatePattern("^([0-1]\\d|2[0-3]):([0-5]\\d)$",
					schedule.getExecutionHour(), "schedule.executionHour",
					"hh:mm 24H");
			this.validatePattern("^([0-1]\\d|2[0-3]):([0-5]\\d)$",
					schedule.getExecutionStartTime(),
					"schedule.executionStartTime", "hh:mm 24H");
			this.validatePattern("^([0-1]\\d|2[0-3]):([0-5]\\d)$",
					schedule.getExecutionEndTime(),
					"schedule.executionEndTime", "hh:mm 24H");
			// The date pattern only checks the digit layout 4-2-2 with hyphens, so "1234-56-78"
			// passes while "2020/01/01" or a two-digit year fails; month and day ranges are not
			// checked.
			this.validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2}$",
					schedule.getDate(), "schedule.date", "yyyy-mm-dd");
			this.validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2}$",
					schedule.getExecutionDate(), "schedule.executionDate",
					"yyyy-mm-dd");
			this.validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2}$",
					schedule.getExecutionStartDate(),
					"schedule.executionStartDate", "yyyy-mm-dd");
			this.validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2}$",
					schedule.getExecutionEndDate(),
					"schedule.executionEndDate", "yyyy-mm-dd");

		}		
	}

	/**
	 * Does nothing when no schedule was cached. Children are appended in call order, so the order
	 * of the calls below is the element order in the output XML.
	 */
	public void createScheduleTag(Element parent) throws EcaException{ 
		if (schedule != null){
			// The element is filled completely before being attached to the parent at the end.
			Element eSchedule = createElement("schedule", "child");				
			
				// Scalar values are read from the context's schedule, and any that are null
				// produce no tag.
				appendTextElement(eSchedule, "id", this.context.getSchedule().getId());
				
				// The situation sub-element is placed right after id, ahead of the scalar fields.
				this.setScheduleSituation(eSchedule, this.context.getSchedule().getSituation());
				
				appendTextElement(eSchedule, "origin", this.context.getSchedule().getOrigin());
				appendTextElement(eSchedule, "hour", this.context.getSchedule().getHour());
				appendTextElement(eSchedule, "date", this.context.getSchedule().getDate());
				appendTextElement(eSchedule, "priority", this.context.getSchedule().getPriority());
				appendTextElement(eSchedule, "executionDate", this.context.getSchedule().getExecutionDate());
				appendTextElement(eSchedule, "executionHour", this.context.getSchedule().getExecutionHour());				
				appendTextElement(eSchedule, "alternativeIdentifier", this.context.getSchedule().getAlternativeIdentifier());
				appendTextElement(eSchedule, "exportSituation", this.context.getSchedule().getExportSituation());
				appendTextElement(eSchedule, "observation", this.context.getSchedule().getObservation());				
				appendTextElement(eSchedule, "active", this.context.getSchedule().getActive());
				appendTextElement(eSchedule, "activitiesOrigin", this.context.getSchedule().getActivitiesOrigin());
				appendTextElement(eSchedule, "customField1", this.context.getSchedule().getCustomField1());
				appendTextElement(eSchedule, "customField2", this.context.getSchedule().getCustomField2());
				appendTextElement(eSchedule, "customField3", this.context.getSchedule().getCustomField3());
				appendTextElement(eSchedule, "customField4", this.context.getSchedule().getCustomField4());
				appendTextElement(eSchedule, "customField5", this.context.getSchedule().getCustomField5());
				appendTextElement(eSchedule, "customField6", this.context.getSchedule().getCustomField6());
				appendTextElement(eSchedule, "customField7", this.context.getSchedule().getCustomField7());
				appendTextElement(eSchedule, "customField8", this.context.getSchedule().getCustomField8());
				appendTextElement(eSchedule, "customField9", this.context.getSchedule().getCustomField9());
				appendTextElement(eSchedule, "customField10", this.context.getSchedule().getCustomField10());
				
				appendTextElement(eSchedule, "executionForecastEndDate", this.context.getSchedule().getExecutionForecastEndDate());
				appendTextElement(eSchedule, "executionForecastEndTime", this.context.getSchedule().getExecutionForecastEndTime());
				appendTextElement(eSchedule, "toleranceBeforeStart", this.context.getSchedule().getToleranceBeforeStart());
				appendTextElement(eSchedule, "toleranceAfterStart", this.context.getSchedule().getToleranceAfterStart());
				appendTextElement(eSchedule, "toleranceBeforeEnd", this.context.getSchedule().getToleranceBeforeEnd());
				appendTextElement(eSchedule, "toleranceAfterEnd", this.context.getSchedule().getToleranceAfterEnd());
				appendTextElement(eSchedule, "toleranceBlockBefore", this.context.getSchedule().getToleranceBlockBefore());
				appendTextElement(eSchedule, "toleranceBlockAfter", this.context.getSchedule().getToleranceBlockAfter());
				appendTextElement(eSchedule, "executionStartDate", this.context.getSchedule().getExecutionStartDate());
				appendTextElement(eSchedule, "executionStartTime", this.context.getSchedule().getExecutionStartTime());
				appendTextElement(eSchedule, "executionEndDate", this.context.getSchedule().getExecutionEndDate());
				appendTextElement(eSchedule, "executionEndTime", this.context.getSchedule().getExecutionEndTime());
				appendTextElement(eSchedule, "recreateTaskOnPda", this.context.getSchedule().getRecreateTaskOnPda());
				
				// Nested objects come after all scalar fields; each helper skips a null argument,
				// so a missing agent, service local or activity list leaves no trace.
				this.setAgent(eSchedule, this.context.getSchedule().getAgent());
				this.setServiceLocal(eSchedule, this.context.getSchedule().getServiceLocal());
				this.setActivities(eSchedule, this.context.getSchedule().getActivities());
				// Custom fields are appended last, each with its own nested customFieldValues list
				// when present.
				this.appendCustomFields(eSchedule, this.context.getSchedule().getCustomFields());
				
			// appendChild ignores a null child, but eSchedule is always non-null here, so the
			// schedule element is always attached once this branch runs.
			appendChild(parent, eSchedule);
		}
	}
}
