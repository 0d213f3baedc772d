/*
 * Fetches an invoice for a task's printing activity from a remote web service and hands the reply
 * to an external printing service. fluxoObtencaoUrlNotaFiscalEImpressao builds the request, picks
 * one of three endpoints and reports failures through the flow behavior's action.
 * isAtividadeImpressaoNF tells callers when an event and activity call for that flow.
 */
package com.cyvavik.umovandroid.eca.event;

import android.content.Context;
import android.content.Intent;

import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.cyvavik.umovandroid.util.UMovUtils;

/*
 * Acessa o webservice para obter a URL da Nota Fiscal e imprimi-la na atividade de impressão 
 * de Nota Fiscal.
 */
public class EcaSevenBoysDistribuidoraMaisNfeDemo {

	/**
	 * Used only for the demo-environment check; the printing intent is resolved and started with
	 * the method's context parameter.
	 */
	private Context context;
	
	
	public EcaSevenBoysDistribuidoraMaisNfeDemo(Context context) {
		this.context = context;
	} 
	
	/**
	 * Example body: task 42 with alternative id Imp_Troca sends tarefa=42|atividade=NFE_Troca; an
	 * unmatched alternative id still sends the request with an empty activity value.
	 */
	public void fluxoObtencaoUrlNotaFiscalEImpressao(EcaFlowBehavior ecaFlowBehavior, Context context, Task task, ActivityTask activityTask) {
		HttpConnectorResult result;
		HttpConnector httpConnector;
		StringBuilder data;
		String serviceURL;
		boolean isNFEVendaSB;
		Intent intent;
		String classtoGetInfo;
		httpConnector = new HttpConnector(context);
		data = new StringBuilder();
		data.append("tarefa=");
		data.append(task.getId());
		data.append("|");
		data.append("atividade=");
		isNFEVendaSB = false;

		// Alternative ids match case-insensitively; the first three set the flag that chooses the
		// first non-demo endpoint and the first printing service.
		if (activityTask.getAlternativeId().equalsIgnoreCase("Imp_Venda_SB")) {
			data.append("NFE_Venda_SB");
			isNFEVendaSB = true;
		} else if (activityTask.getAlternativeId().equalsIgnoreCase("Imp_Venda_TR")) {
			data.append("NFE_Venda_TR");
			isNFEVendaSB = true;
		} else if (activityTask.getAlternativeId().equalsIgnoreCase("Imp_Troca")) {
			data.append("NFE_Troca");
			isNFEVendaSB = true;
		} else if (activityTask.getAlternativeId().equalsIgnoreCase("Imprime_NFE")) {
			data.append("Gera_NFE");
		}
		
		// The demo setting overrides the flag only for the endpoint; the flag still picks which
		// printing service starts.
		if (new AgentService(this.context).isNfeDemoEnvironment()) {
			//RODAR AS NOTAS DE DEMONSTRACAO 
			serviceURL = "http://nfe.invoice.example:8020/demo/InvoiceNFe.exe/ObtemNFe";
		} else if (isNFEVendaSB) {
			serviceURL = "http://nfe.invoice.example:8020/customer1/InvoiceNFe.exe/ObtemNFe";
		} else {
			serviceURL = "http://nfe.invoice.example:8020/customer2/InvoiceNFe.exe/ObtemNFe";
		}
		result = httpConnector.connect(serviceURL, data.toString());
		
		if (result.isSuccess()) {
			String returnedData = result.getReceivedDataAsString();
			// A reply starting with erro, in any case, is shown to the user instead of printed.
			if (returnedData.toLowerCase().startsWith("erro")) {
				ecaFlowBehavior.getAction().showEcaMessage(returnedData); 
			} else {
				classtoGetInfo = isNFEVendaSB ? "com.alrorel.g4.umovandroidecaservice.PrinterSeven" : "com.alrorel.g4.umovandroidecaservice.dmPrinter"; 
				intent = new Intent(classtoGetInfo);
				// The service starts only when its intent resolves on the device, and only after
				// doActionFlow has run.
				if (UMovUtils.applicationExistsOnDevice(context, intent, 1)) {
					ecaFlowBehavior.doActionFlow(null, false);
					intent.putExtra("context", returnedData);
					context.startService(intent);
				} else {
					ecaFlowBehavior.getAction().showEcaMessage("A aplicação de impressão de Nota Fiscal não está instalada no dispositivo. Entre em contato com o administrador do sistema.");
				}
			}
		} else {
			ecaFlowBehavior.getAction().showEcaMessage("Ocorreu um erro ao obter a URL da Nota Fiscal. Por favor, tente novamente: " + result.getMessage());
		}
	} 
	
	/**
	 * True only for event id 101 with one of the four printing alternative ids; a null activity
	 * gives false.
	 */
	public boolean isAtividadeImpressaoNF(int idEvento, ActivityTask activityTask) {
		 if (activityTask != null) {
			 return idEvento == 101 && (
					activityTask.getAlternativeId().equalsIgnoreCase("Imp_Venda_SB")
					|| activityTask.getAlternativeId().equalsIgnoreCase("Imp_Venda_TR")
					|| activityTask.getAlternativeId().equalsIgnoreCase("Imp_Troca")
					|| activityTask.getAlternativeId().equalsIgnoreCase("Imprime_NFE"));
		 } else {
			 return false;
		 }
	}
}
