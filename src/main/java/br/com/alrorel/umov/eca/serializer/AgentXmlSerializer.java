/*
 * Builds the agent element of the context XML from the input context's agent, and checks the
 * agent's five record dates when the serializer is built. The constructor runs the inherited
 * connector check, then the date checks, and only then keeps the agent. Any format problem is
 * therefore recorded on the shared EcaException before any tag exists, and
 * InputContextXmlSerializer throws that exception at the end of serialization if it holds any
 * message. createAgentTag then writes one child element per agent field, nests the agent type
 * inside, and attaches the finished element to the given root.
 */
package br.com.alrorel.umov.eca.serializer;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.context.input.Agent;
import br.com.alrorel.umov.eca.connector.context.input.AgentType;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;
import br.com.alrorel.umov.eca.exception.EcaException;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;

public class AgentXmlSerializer extends XmlSerializer{
	
	/**
	 * Agent read from the input context at construction; when it is null, no dates are checked and
	 * no agent element is written.
	 */
	private Agent agent;


	public AgentXmlSerializer(Document document, Connector connector,
			InputContext inputContext, EcaException exception) throws EcaException {
		super(document, connector, inputContext, exception);
		validateConnector();
		// Checking here rather than in createAgentTag records date errors as soon as
		// InputContextXmlSerializer builds its serializers, before any XML is assembled.
		validateAgentTag(getAgent());
		this.agent = getAgent();
	}

	/**
	 * Writes the agent type as a nested agentType element holding id, description and active; a
	 * null type leaves out the agentType element entirely.
	 */
	private void setAgentType(Element agentRoot, AgentType agentType) {
		if(agentType!= null){
			Element agentTypeRoot = createElement("agentType", "child");
			appendTextElement(agentTypeRoot, "id", agentType.getId());
			appendTextElement(agentTypeRoot, "description", agentType.getDescription());
			appendTextElement(agentTypeRoot, "active", agentType.getActive());
			appendChild(agentRoot, agentTypeRoot);	
		}
	}

	/**
	 * A null agent skips every check, matching createAgentTag, which writes nothing for a null
	 * agent.
	 */
	private void validateAgentTag(Agent agent) {
		if(agent!= null){
			// Each pattern demands exactly four digits, a hyphen, two digits, a hyphen and two
			// digits: 2020-01-31 matches, while 2020-1-31 and 31/01/2020 do not. Only the shape is
			// checked, so 2020-13-45 also matches. The last two arguments are the field path and
			// the expected format, passed along with the value.
			validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2}$", agent.getRecordDate1(), "agent.recordDate1", "yyyy-mm-dd");
			validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2}$", agent.getRecordDate2(), "agent.recordDate2", "yyyy-mm-dd");
			validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2}$", agent.getRecordDate3(), "agent.recordDate3", "yyyy-mm-dd");
			validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2}$", agent.getRecordDate4(), "agent.recordDate4", "yyyy-mm-dd");
			validatePattern("^\\d{4}\\-\\d{2}\\-\\d{2}$", agent.getRecordDate5(), "agent.recordDate5", "yyyy-mm-dd");
		}
	}

	/**
	 * Cria a tag Agent
	 * @param root
	 * @throws EcaException
	 */
	public void createAgentTag(Element root) throws EcaException{
		// Without an agent nothing is appended to root, so the context carries no agent element.
		if(agent != null){
			Element agentRoot = createElement("agent", "child");
			appendTextElement(agentRoot, "id", agent.getId());
			appendTextElement(agentRoot, "workspaceId", agent.getWorkspaceId());
			appendTextElement(agentRoot, "name", agent.getName());
			appendTextElement(agentRoot, "active ", agent.getActive());
			appendTextElement(agentRoot, "alternativeIdentifier", agent.getAlternativeIdentifier());
			appendTextElement(agentRoot, "observation", agent.getObservation());
			// The agent type is placed between observation and city, so child order in the output
			// follows these calls exactly.
			setAgentType(agentRoot, agent.getAgentType());
			appendTextElement(agentRoot, "city", agent.getCity());
			appendTextElement(agentRoot, "neighborhood", agent.getNeighborhood());
			appendTextElement(agentRoot, "country", agent.getCountry());
			appendTextElement(agentRoot, "state", agent.getState());
			appendTextElement(agentRoot, "street", agent.getStreet());
			appendTextElement(agentRoot, "streetType", agent.getStreetType());
			appendTextElement(agentRoot, "zipCode", agent.getZipCode());
			appendTextElement(agentRoot, "email", agent.getEmail());
			appendTextElement(agentRoot, "streetNumber", agent.getStreetNumber());
			appendTextElement(agentRoot, "streetComplement", agent.getStreetComplement());
			appendTextElement(agentRoot, "cellphoneIdd", agent.getCellphoneIdd());
			appendTextElement(agentRoot, "cellphoneStd", agent.getCellphoneStd());
			appendTextElement(agentRoot, "cellphone", agent.getCellphone());
			appendTextElement(agentRoot, "phoneIdd", agent.getPhoneIdd());
			appendTextElement(agentRoot, "phoneStd", agent.getPhoneStd());
			appendTextElement(agentRoot, "phone", agent.getPhone());
			appendTextElement(agentRoot, "recordNumber1", agent.getRecordNumber1());
			appendTextElement(agentRoot, "recordNumber2", agent.getRecordNumber2());
			appendTextElement(agentRoot, "recordNumber3", agent.getRecordNumber3());
			appendTextElement(agentRoot, "recordNumber4", agent.getRecordNumber4());
			appendTextElement(agentRoot, "recordNumber5", agent.getRecordNumber5());
			appendTextElement(agentRoot, "recordComplement1", agent.getRecordComplement1());
			appendTextElement(agentRoot, "recordComplement2", agent.getRecordComplement2());
			appendTextElement(agentRoot, "recordComplement3", agent.getRecordComplement3());
			appendTextElement(agentRoot, "recordComplement4", agent.getRecordComplement4());
			appendTextElement(agentRoot, "recordComplement5", agent.getRecordComplement5());
			appendTextElement(agentRoot, "recordComplement6", agent.getRecordComplement6());
			appendTextElement(agentRoot, "recordComplement7", agent.getRecordComplement7());
			appendTextElement(agentRoot, "recordComplement8", agent.getRecordComplement8());
			appendTextElement(agentRoot, "recordComplement9", agent.getRecordComplement9());
			appendTextElement(agentRoot, "recordComplement10", agent.getRecordComplement10());
			// These are the same record date values that were checked in the constructor.
			appendTextElement(agentRoot, "recordDate1", agent.getRecordDate1());
			appendTextElement(agentRoot, "recordDate2", agent.getRecordDate2());
			appendTextElement(agentRoot, "recordDate3", agent.getRecordDate3());
			appendTextElement(agentRoot, "recordDate4", agent.getRecordDate4());
			appendTextElement(agentRoot, "recordDate5", agent.getRecordDate5());
			appendTextElement(agentRoot, "recordValue1", agent.getRecordValue1());
			appendTextElement(agentRoot, "recordValue2", agent.getRecordValue2());
			appendTextElement(agentRoot, "recordValue3", agent.getRecordValue3());
			appendTextElement(agentRoot, "recordValue4", agent.getRecordValue4());
			appendTextElement(agentRoot, "recordValue5", agent.getRecordValue5());
			appendTextElement(agentRoot, "login", agent.getLogin());
			appendTextElement(agentRoot, "centerwebUser", agent.getCenterwebUser());
			appendTextElement(agentRoot, "mobileUser", agent.getMobileUser());
			appendTextElement(agentRoot, "biUser", agent.getBiUser());
			appendTextElement(agentRoot, "biUserRole", agent.getBiUserRole());
			appendTextElement(agentRoot, "inputWebAsAnotherUser", agent.getInputWebAsAnotherUser());
			appendTextElement(agentRoot, "centerwebUserRole", agent.getCenterwebUserRole());
			appendTextElement(agentRoot, "validateClient", agent.getValidateClient());
			appendTextElement(agentRoot, "exportStatus", agent.getExportStatus());
			appendTextElement(agentRoot, "thirdPartyToken", agent.getThirdPartyToken());
			// Custom fields come after every fixed field and are passed to the inherited helper as
			// one collection.
			appendCustomFields(agentRoot, agent.getCustomFields());
			// The agent element joins root only after all of its children have been added.
			appendChild(root, agentRoot);

		}
	}

}
