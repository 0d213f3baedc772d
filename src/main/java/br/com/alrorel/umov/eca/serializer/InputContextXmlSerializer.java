package br.com.alrorel.umov.eca.serializer;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;
import br.com.alrorel.umov.eca.exception.EcaException;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;

/**
 * Top-level serializer: builds one document shared with all section serializers and assembles the
 * "context" root.
 */
public class InputContextXmlSerializer extends XmlSerializer{

	private EventXmlSerializer eventXmlSerializer;
	private AgentXmlSerializer agentXmlSerializer;
	private ServiceLocalXmlSerializer serviceLocalXmlSerializer;
	private ScheduleXmlSerializer scheduleXmlSerializer;
	private HistoricalsXmlSerializer historicalsXmlSerializer;
	private MobileAppearanceXmlSerializer mobileAppearanceXmlSerializer;

		
	/**
	 * passo o document para todos os serializadores
	 * @param connector
	 * @param inputContext
	 * @throws EcaException
	 */
	public InputContextXmlSerializer(Connector connector, InputContext inputContext) throws EcaException {
		// A fresh document and a fresh exception are created here and handed to every section
		// serializer, so all validation errors collect in one list.
		super(new Document(), connector, inputContext, new EcaException());
		this.document.setEncoding("UTF-8");
		this.document.setStandalone(true);
		// Each section serializer validates in its constructor; the event one throws at once if
		// the event is null, so the later sections are then never built.
		this.eventXmlSerializer = new EventXmlSerializer(document, this.connector, this.context, exception);
		this.agentXmlSerializer = new AgentXmlSerializer(document, this.connector, this.context, exception);
		this.serviceLocalXmlSerializer = new ServiceLocalXmlSerializer(document, this.connector, this.context, exception);
		this.scheduleXmlSerializer = new ScheduleXmlSerializer(document, this.connector, this.context, exception);
		this.historicalsXmlSerializer = new HistoricalsXmlSerializer(document, this.connector, this.context, exception);
		this.mobileAppearanceXmlSerializer = new MobileAppearanceXmlSerializer(document, this.connector, this.context, exception);
	}
	
	/**
	 * Monta o xml em formato string.
	 * Caso a validação básica tenha falhado, a lista de excessões será maior que 0 e a
	 * excessão é disparada no lugar do retorno do xml.
	 * Caso a lista de excessões esteja vazia o xml em formato string é retornado após sua montagem com 
	 * base nos dados contidos nos objetos instanciados anteriormente dos serializadores.
	 * @return
	 */
	private String executeParseToXml() {
		
		// The XML string is produced first and only then is the error list checked, so accumulated
		// validation errors win over a returned document.
		String xml = toXmlString();
		
		if(exception.getErrorMessages().size()>0){
			throw this.exception;
		}
		
		return xml;
	}

	/**
	 * Cria a raiz 'context', inclui nela as tags de cada serializador, adiciona a raiz
	 * ao documento e retorna o xml em formato string.
	 */
	public String serialize() throws EcaException{
	
		// Sections are appended in this order, which is the element order of the output: event,
		// agent, serviceLocal, schedule, historicals, mobileAppearance.
		Element  contextRoot = createElement("context", "parent");
		
		this.eventXmlSerializer.createEventTag(contextRoot);
		this.agentXmlSerializer.createAgentTag(contextRoot);
		this.serviceLocalXmlSerializer.createServiceLocalTag(contextRoot);
		this.scheduleXmlSerializer.createScheduleTag(contextRoot);
		this.historicalsXmlSerializer.createHistoricalsTag(contextRoot);
		this.mobileAppearanceXmlSerializer.createMobileAppearanceTag(contextRoot);
		
		document.addChild(0, 2, contextRoot);
		
		return this.executeParseToXml();

	}	 	

}
