/*
 * Supplies the Portuguese display texts for the application. The overridden loadDictionary fills a
 * new HashMap that maps dotted keys to the strings shown to the user, and the first segment of
 * each key groups the texts by screen or area. Lookups match the whole key, so the grouping
 * comments only order the source and each key must be spelled exactly as callers request it. Some
 * values end in a colon or a space, and the connection.part value holds a {0} placeholder, because
 * other text is appended to them or inserted into them.
 */
package com.cyvavik.umovandroid.language;

import java.util.HashMap;

/**
 *
 * Classe resposavel pelas traducoes da aplicacao para o idioma portugues
 *
 */
public class LanguagePT extends DefaultLanguage {
	
	/**
	 * Builds and returns a new map on every call rather than a shared one, so a caller that
	 * changes the returned map does not affect later calls. HashMap.put replaces an earlier value,
	 * so if a key were listed twice the later line would win.
	 */
	@Override
	protected HashMap<String,String> loadDictionary(){
		
		HashMap<String,String> newDictionary = new HashMap<String,String> ();
		
		// This is the only key under the api prefix. Its text says the registration could not be
		// done and asks the user to check whether the user already exists.
		newDictionary.put("api.cantInsertOrUpdateAgent", "Não foi possível fazer o cadastro. Verifique se o usuário já existe.");
		
		//## User registration view ##/
		newDictionary.put("newUserRegistration.title", "Novo Cadastro");
		newDictionary.put("newUserRegistration.workspace", "Ambiente");
		newDictionary.put("newUserRegistration.user", "Usuário");
		newDictionary.put("newUserRegistration.password", "Senha");
		newDictionary.put("newUserRegistration.confirmPassword", "Confirmar senha");
		newDictionary.put("newUserRegistration.email", "Email");
        newDictionary.put("newUserRegistration.idd", "DDI");
        newDictionary.put("newUserRegistration.ddd", "DDD");
		newDictionary.put("newUserRegistration.phone", "Telefone");
		newDictionary.put("newUserRegistration.enterprise", "Empresa");
		// There are two similar messages here. This one requires every field, and the later one
		// requires only the fields marked with an asterisk, so callers must pick the key that
		// matches the check they run.
		newDictionary.put("newUserRegistration.allFieldsMustBeFilledMessage", "Você deve preencher todos os campos.");
		newDictionary.put("newUserRegistration.invalidPasswordConfirmationMessage", "As senhas informadas são diferentes.");
		newDictionary.put("newUserRegistration.invalidEmailMessage", "Formato de email inválido.");
        newDictionary.put("newUserRegistration.invalidPhone", "Telefone inválido.");
		newDictionary.put("newUserRegistration.allFieldsMandatoryMustBeFilledMessage", "Você deve preencher os campos obrigatórios marcados com *.");
		
		
		//## Login View ##/
		newDictionary.put("login.placeholder.user", "Usuário");
		// The login placeholders repeat the wording of the registration labels under separate
		// keys, so rewording the user or workspace field means editing both entries.
		newDictionary.put("login.placeholder.workspace", "Ambiente");
		newDictionary.put("login.placeholder.password", "Senha");
		newDictionary.put("login.signUp", "Não sou cadastrado");
		newDictionary.put("login.forgotMyPassword", "Esqueci minha senha");
		
		//## Forgot My Password View ##/
		newDictionary.put("forgotMyPassword.instructionsHeader", "Por favor, preencha os campos abaixo para redefinir sua senha:");

		//## General (must be used if a label never will be showed together with other is used) ##/
		newDictionary.put("general.enter", "Entrar");  
		// These are shared single-word labels. Changing one changes the text for every caller that
		// looks up that key.
		newDictionary.put("general.exit", "Sair");
		newDictionary.put("general.ok", "Ok");
		newDictionary.put("general.online", "Online");
		newDictionary.put("general.offline", "Offline");
		newDictionary.put("general.login", "Login");
		newDictionary.put("general.message", "Mensagem");
		newDictionary.put("general.yes", "Sim");
		newDictionary.put("general.no", "Não");
		newDictionary.put("general.cancel", "Cancelar");
		newDictionary.put("general.version", "Versão");
		newDictionary.put("general.back", "Voltar");
		newDictionary.put("general.enterWithFacebook", "Entrar com Facebook");
		
		// The value ends with a space so that text appended after it stays separated from the last
		// word.
		newDictionary.put("general.historicalsWithItemsDuplicate", "Históricos do item ");
		newDictionary.put("general.clearHistoricalsWithItemsDuplicate","Tem certeza que deseja excluir este histórico do item coletado?");
		
		//## Messages ##/
		newDictionary.put("message.invalidLogin",  "Login inválido.");
		newDictionary.put("message.allFieldsMustBeFilled", "Todos os campos devem ser preenchidos.");
		newDictionary.put("message.incorrectFormatLogin", "Formato do login inválido! Utilize o formato pessoa.ambiente.");
		newDictionary.put("message.loginInvalidChars", "Login com caracteres inválidos!");
		newDictionary.put("message.passwordInvalidChars", "Senha com caracteres inválidos!");
		newDictionary.put("message.userAndPassword",  "Usuário e Senha");
		// Ends with a colon and a space because the value introduces a list of field names
		// appended after it.
		newDictionary.put("message.incompleteData",     "Dados incompletos. Você deve preencher o(s) campo(s): ");
		newDictionary.put("message.incorrectUser", "Usuário incorreto!");
		newDictionary.put("message.incorrectPassword", "Senha incorreta!");
		newDictionary.put("message.systemHasPendingData", "O sistema possui dados pendentes de envio ou tarefas incompletas. Entre no sistema com o login da pessoa atual e execute um sincronismo ou cancele as tarefas em andamento!");
		newDictionary.put("message.workspaceMustBeFill", "O campo ambiente deve ser preenchido.");
		newDictionary.put("message.dataPreparing", "Preparando dados...");
		newDictionary.put("message.dataTransferring", "Sincronizando...");
		// This connection key sits among the message keys. Lookups ignore where an entry is placed
		// and use only the full key string.
		newDictionary.put("connection.retrying", "Tentando novamente...");
		newDictionary.put("message.dataExtracting", "Extraindo dados...");
		newDictionary.put("message.ending", "Finalizando...");
		newDictionary.put("message.processing", "Processando...");
		newDictionary.put("message.confirmCancelSync", "Cancelar sincronismo?");
		newDictionary.put("message.unknowConnectionError", "Sem conexão com a internet");
		newDictionary.put("message.dataProcessing", "Processando dados...");
		
		//Login 
		newDictionary.put("connection.part", "Parte {0}");
		newDictionary.put("login.label.login", "Login:");
		newDictionary.put("login.label.password", "Senha:");
		newDictionary.put("login.label.authenticationType", "Autenticação:");
		newDictionary.put("login.action.changePerson", "Limpar");		
		newDictionary.put("confirmClearLogin.confirmClearLogin","Confirma limpeza dos dados?");
		
		//CommunicationTest
		
		newDictionary.put("login.action.communicationtest", "Testar...");
	
		// Each communication-test label ends with a colon and carries no value of its own, so the
		// status, information or URL is shown after it.
		newDictionary.put("communicationTest.status", "Status:");
		newDictionary.put("communicationTest.info", "Informações:");
		newDictionary.put("communicationTest.currentUrl", "Atual:");

		
		
		//translate server response
		newDictionary.put("translateresponse.timeout", "Tempo limite excedido. Tente novamente.");
		// Server-response messages are chosen by key suffix. Besides the timeout, default and
		// error keys, three entries use numeric suffixes, and the default key holds the generic
		// synchronization error text.
		newDictionary.put("translateresponse.0", "Rede sem sinal! Tente sincronizar novamente.");
		newDictionary.put("translateresponse.404", "Servidor não respondeu! Tente sincronizar novamente.");
		newDictionary.put("translateresponse.500", "Erro no servidor. Contate a central.");
		newDictionary.put("translateresponse.502", "Não foi possível encontrar o servidor. Tente novamente.");
		newDictionary.put("translateresponse.default", "Erro no sincronismo. Contate a central.");
		newDictionary.put("translateresponse.error", "Erro");
		
		
		//TestsActivity
		newDictionary.put("tests.about",  "Sobre o Aplicativo");
		newDictionary.put("tests.testnetwork", "Testar a Rede");
		newDictionary.put("tests.testgps", "Testar GPS (API Nativa)");
		newDictionary.put("tests.testgpsgoogleplayservices", "Testar GPS (Google Play Services)");
		newDictionary.put("tests.coordinates", "Coordenadas:");
		// The key name mentions sending to the server, while its value is only the URL label.
		newDictionary.put("tests.sendgpsserver", "URL:");
		newDictionary.put("tests.fail", "FALHOU");
		newDictionary.put("tests.capturecoordinates", "Capturando coordenadas...");
		newDictionary.put("tests.sendingcoordinates", "Testando envio de coordenadas...");
		newDictionary.put("tests.title", "Informações");
		newDictionary.put("tests.request", "GPS: ");
		newDictionary.put("tests.externalStorageStatus", "Status do Armazenamento Externo");
		// The storage labels state gigabytes, so the numbers shown next to them must be in that
		// unit to read correctly.
		newDictionary.put("tests.totalSpace", "Espaço Total (GB):");
		newDictionary.put("tests.freeSpace", "Espaço Livre (GB):");
		newDictionary.put("tests.usagePercentage", "Percentual de Uso:");
		
		
		//Communication errors
		newDictionary.put("connection.error.url", "Não foi possível criar a URL");
		newDictionary.put("connection.error.openConnection", "Não foi possível conectar na rede");
		newDictionary.put("connection.error.sendData", "Não foi possível enviar dados pela rede");
		newDictionary.put("connection.error.receiveData", "Não foi possível ler os dados recebidos");
		newDictionary.put("connection.error.responseCode", "Não foi possível obter o resultado da conexão");
		newDictionary.put("connection.error.responseMessage", "Não foi possível obter a mensagem da conexão");
		newDictionary.put("connection.error.details", "Detalhes adicionais");
		newDictionary.put("connection.error.confirmTasks", "Não foi possível sincronizar os dados. Verifique sua conexão e tente mais tarde");									
		
		// Returned as built; nothing else in this class keeps a reference to the map.
		return newDictionary;
	}
}
