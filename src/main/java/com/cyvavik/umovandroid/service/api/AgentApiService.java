/*
 * Wraps the generic XML API client for the agent resource and rewrites any non-empty error message
 * into one localized message. Each public operation first stores its arguments in fields, because
 * the overridden hooks getAlternativeIdentifier and parseModelToXML read the agent and environment
 * from there during the base call. addAgentOnSshampooRoute can chain up to three requests: route,
 * then local, then task schedules.
 */
package com.cyvavik.umovandroid.service.api;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.LanguageService;

public class AgentApiService extends ApiService<Agent> {

	private Agent agent;
	private String agentType;
	private String environment;

	public AgentApiService(Context context) {
		super(context, "agent");
	}

	private String addTagOnXmlWhenEnvironmentSaboroso(String xml) {
		// Only for create in the saboroso environment: "<agent>…</agent>" becomes
		// "<agent>…<customFields>…</customFields></agent>", because the closing tag is replaced by
		// the custom fields and then appended again.
		if ("saboroso".equals(environment)) return xml.replace("</agent>", getAgentCustomFieldXmlForSaboroso()) + "</agent>";

		return xml;
	}

	private DataResult<Agent> createSshampooLocalWhenAgentIsSalaoType() {
		DataResult<Agent> result = super.createSshampooLocalWhenAgentIsSalaoType(agent);
		if(!TextUtils.isEmpty(result.getMessage())) {
			result.setMessage(getDefaultCreateErrorMessage());
		}
		// The task-schedule request is sent only after the local was created; a failed local
		// result is returned as is.
		return result.isOk() ? createSshampooTaskWhenAgentIsSalaoType() : result;
	}

	private DataResult<Agent> createSshampooTaskWhenAgentIsSalaoType(){
		DataResult<Agent> result = super.createSshampooTaskWhenAgentIsSalaoType(agent);
		if(!TextUtils.isEmpty(result.getMessage())) {
			result.setMessage(getDefaultCreateErrorMessage());
		}
		return result;
	}

	public DataResult<Agent> addAgentOnSshampooRoute(Agent agentToAdd, String agentTypeCreate) {
		this.agent = agentToAdd;
		this.agentType = agentTypeCreate;
		DataResult<Agent> result = super.addAgentOnSshampooRoute(agent);
		if (!TextUtils.isEmpty(result.getMessage())) {
			result.setMessage(getDefaultCreateErrorMessage());
		}
		// agentTypeCreate must not be null. The local and task requests follow only when the route
		// call succeeded and the type equals "Salão" ignoring case.
		return result.isOk() && agentTypeCreate.equalsIgnoreCase("Salão") ? createSshampooLocalWhenAgentIsSalaoType() : result;
	}

	/**
	 * environment stays set after this call, but parseModelToXML uses it only for CREATE.
	 */
	public DataResult<Agent> create(Agent agent, String agentType, String environment) {
		this.agent = agent;
		this.agentType = agentType;
		this.environment = environment;
		DataResult<Agent> result = super.create(agent);
		if(!TextUtils.isEmpty(result.getMessage())) {
			result.setMessage(getDefaultCreateErrorMessage());
		}
		return result;
	}

	public String getAgentCustomFieldXmlForSaboroso() {
		StringBuilder stringBuilder = new StringBuilder("<customFields>");
		stringBuilder.append("<tempo_max_inativo>480</tempo_max_inativo>");
		stringBuilder.append("<psa_tab_preco><alternativeIdentifier>tabela_padrao</alternativeIdentifier></psa_tab_preco>");
		stringBuilder.append("</customFields>");

		return stringBuilder.toString();
	}

	@Override
	public String getAlternativeIdentifier() {
		// Reads the agent stored by the last public call, so it is only valid after one of them
		// has run.
		return agent.getAlternativeIdentifier();
	}

	protected String getDefaultCreateErrorMessage() {
		return LanguageService.getValue(getContext(), "api.cantInsertOrUpdateAgent");
	}

	public DataResult<Agent> update(Agent agent, String agentType) {
		this.agent = agent;
		this.agentType = agentType;
		DataResult<Agent> result = super.update(agent);
		if(!TextUtils.isEmpty(result.getMessage())) {
			result.setMessage(getDefaultCreateErrorMessage());
		}
		return result;
	}

	@Override
	protected String parseModelToXML(Agent agent, int operation) {
		String agentXML = "";

		switch (operation) {
			case CREATE:
				agentXML = super.parseModelToXML(agent, operation);
				agentXML = addTagOnXmlWhenEnvironmentSaboroso(agentXML);
				break;
			default:
				agentXML = super.parseModelToXML(agent, operation);
				break;
		}

		return agentXML;
	}

}
