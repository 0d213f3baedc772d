package br.com.alrorel.umov.eca.serializer;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.context.input.Event;
import br.com.alrorel.umov.eca.connector.context.input.EventParameterEntry;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;
import br.com.alrorel.umov.eca.exception.EcaException;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;

/**
 * Serializes the event; unlike the other sections, the event is mandatory and a null event fails
 * construction immediately.
 */
public class EventXmlSerializer extends XmlSerializer{
	
	private Event event;

	public EventXmlSerializer(Document document, Connector connector,
			InputContext inputContext, EcaException exception) throws EcaException {
		super(document, connector, inputContext, exception);
		validateConnector();
		// Validation runs before caching so a null event throws here and the serializer is never
		// built.
		validateEvent(getEvent());
		this.event = getEvent();
	}

	/**
	 * Verifica se o evento passado como parâmetro é nulo e caso esteja registra a
	 * mensagem de erro e dispara a excessão.
	 * @param event
	 * @throws EcaException
	 */
	private void validateEvent(Event event) throws EcaException {
		
		if(event == null){
			// The message is recorded on the shared exception before it is thrown, so callers see
			// it in the error list.
			exception.addErroMessage("Event cannot be null");
			throw this.exception;
		}
	}

	/** 
	 * Cria a tag 'event'.
	 * @param root
	 * @throws EcaException
	 */
	public void createEventTag(Element root) throws EcaException{
		Element eventRoot = createElement("event", "child");
		// Order of these calls fixes the order of child elements: name, workspace,
		// eventPlatformId, workspaceId, actionParameter, connectorParameter, eventParameters.
		addEventRequiredFields(event, eventRoot);
		addEventWorkspaceIdTag(event, eventRoot);
		addEventActionParameter(event, eventRoot);
		addEventConnectorParameter(event, eventRoot);
		addEventParametersTag(event, eventRoot);
		appendChild(root, eventRoot);
	}

	/**
	 * Verifica os campos name, workspace e eventPlathformId para a tag 
	 * event apenas e executa suas inclusões para este tag 'event' e por conseguinte para a 
	 * raiz do documento.
	 * 
	 * @param event
	 * @param eventRoot
	 */
	private void addEventRequiredFields(Event event, Element eventRoot) {
		addEventNameTag(event, eventRoot);
		addEventWorkspaceTag(event, eventRoot);
		addEventEventPlatformIdTag(event, eventRoot);
	}

	/**
	 * Inclui a tag eventParameters dentro da tag event.
	 * Caso a lista de parâmetros esteja vazia, nenhuma ação é executada
	 * @param event
	 * @param eventRoot
	 */
	private void addEventParametersTag(Event event, Element eventRoot) {
		
		// A null or empty parameter list omits the "eventParameters" element entirely.
		if (event.getEventParameters()!=null && event.getEventParameters().size()>0){
			Element eventParametersRoot = createElement("eventParameters", "child");
			
			for (int i = 0; i < event.getEventParameters().size(); i++) {
				EventParameterEntry eventParameterEntry = event.getEventParameters().get(i);
				addEventParameterTag(eventParametersRoot, eventParameterEntry);
			}
			
			appendChild(eventRoot, eventParametersRoot);		
		}
		
	}

	/**
	 * Inclui uma tag dentro da tag eventParameters.
	 * @param eventParametersRoot
	 * @param eventParameterEntry
	 */
	private void addEventParameterTag(Element eventParametersRoot,
			EventParameterEntry eventParameterEntry) {
		
		Element eventParameterRoot = createElement("eventParameter", "child");
		appendTextElement(eventParameterRoot, "key", eventParameterEntry.getKey());
		appendTextElement(eventParameterRoot, "value", eventParameterEntry.getValue());
		appendChild(eventParametersRoot, eventParameterRoot);
		
	}

	/**
	 * Inclui a tag connectorParameter caso ela seja diferente de nula.
	 * 
	 * @param event
	 * @param eventRoot
	 */
	private void addEventConnectorParameter(Event event, Element eventRoot) {
		if(event.getConnectorParameter() != null){
			appendTextElement(eventRoot, "connectorParameter", event.getConnectorParameter());
		}
		
	}

	/**
	 * Inclui a tag actionParameter caso ela seja diferente de nula.
	 * @param event
	 * @param eventRoot
	 */
	private void addEventActionParameter(Event event, Element eventRoot) {
		// A connector flagged '2' requires the action parameter; a null or blank one records the
		// error, resets the connector's entry flag to '0' and skips the tag.
		if (connector.getActionEntryParameter()!=null && connector.getActionEntryParameter().equals(new Character('2')) && (event.getActionParameter()==null || event.getActionParameter().trim().equals(""))){
			connector.setActionEntryParameter(new Character('0'));
			exception.addErroMessage("event.actionEntryParameter is required");
			return;
		}
		if(event.getActionParameter() != null){
			appendTextElement(eventRoot, "actionParameter", event.getActionParameter());
		}
		
	}

	/**
	 * Inclui a tag workspaceId caso ela seja diferente de nulo.
	 * @param event
	 * @param eventRoot
	 */
	private void addEventWorkspaceIdTag(Event event, Element eventRoot) {
		
		// Zero or negative client ids are treated as absent and produce no tag.
		if(event.getClientId()!=null && event.getClientId()>0){
			appendTextElement(eventRoot, "workspaceId", event.getClientId());
		}
		
	}
	/**
	 * Inclui a tag name caso ela seja diferente de nulo
	 * @param event
	 * @param eventRoot
	 */
	private void addEventNameTag(Event event, Element eventRoot) {
		
		if(event.getName()!=null && !event.getName().trim().equals("")){
			appendTextElement(eventRoot, "name", event.getName());
		}
	}

	/**
	 * Inclui a tag workspace caso ela seja diferente de nulo
	 * Observar que o workspace de event é obrigatório
	 * @param event
	 * @param eventRoot
	 */
	private void addEventWorkspaceTag(Event event, Element eventRoot) {
		
		// A missing or blank workspace is recorded as an error but does not stop building; the
		// error is raised later when the XML is produced.
		if(event.getWorkspace()!=null && !event.getWorkspace().trim().equals("")){
			appendTextElement(eventRoot, "workspace", event.getWorkspace());
		}
		else{
			// Replacing null with "" means later code reading the workspace does not see null.
			event.setWorkspace("");
			exception.addErroMessage( "event.workspace is required" );
		}
	}
	
	private void addEventEventPlatformIdTag(Event event, Element eventRoot) {
		
		// Zero or negative platform ids produce no tag.
		if(event.getEventPlatformId()!=null && event.getEventPlatformId()>0){
			appendTextElement(eventRoot, "eventPlatformId", event.getEventPlatformId().toString());
		}
	}
	

}
