/*
 * Gathers several input objects and a token-to-value map in one mutable holder. Every property is
 * a plain stored field except the event, which is created on demand by its getter.
 */
package br.com.alrorel.umov.eca.connector.context.input;

import java.util.HashMap;
import java.util.List;

public class InputContext {
	
	private Agent agent;
	private Event event;
	/**
	 * Values are typed as Object, so each reader must cast to whatever type the writer stored. The
	 * map reference is kept as given and starts null.
	 */
	private HashMap<String , Object> hashTokensValues;
	private List<ActivityHistorical> historicals;
	private MobileAppearance mobileAppearance;
	private Schedule schedule;
	private ServiceLocal serviceLocal;

	public Agent getAgent() {
		return agent;
	}

	/**
	 * Lazily creates an empty Event on first read and keeps it, so this getter never returns null
	 * and changes made to the returned object persist. After setEvent(null), the next call creates
	 * a fresh Event.
	 */
	public Event getEvent() {
		
		if ( event == null )
			event = new Event();

		return event;
	}

	public HashMap<String , Object> getHashTokensValues() {
		return hashTokensValues;
	}

	public List<ActivityHistorical> getHistoricals() {
		return historicals;
	}

	public MobileAppearance getMobileAppearance() {
		return mobileAppearance;
	}

	public Schedule getSchedule() {
		return schedule;
	}

	public ServiceLocal getServiceLocal() {
		return serviceLocal;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	public void setEvent(Event event) {
		this.event = event;
	}

	public void setHashTokensValues(HashMap<String , Object> hashTokensValues) {
		this.hashTokensValues = hashTokensValues;
	}

	public void setHistoricals(List<ActivityHistorical> historicals) {
		this.historicals = historicals;
	}

	public void setMobileAppearance(MobileAppearance mobileAppearance) {
		this.mobileAppearance = mobileAppearance;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	public void setServiceLocal(ServiceLocal serviceLocal) {
		this.serviceLocal = serviceLocal;
	}
	
}
