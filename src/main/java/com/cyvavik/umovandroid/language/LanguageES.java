/*
 * Supplies the Spanish user-interface texts under the same keys that LanguageEN uses, so a key
 * that works for one language works for the other. As with LanguageEN, loadDictionary builds the
 * map on the first getDictionary call and the map is then cached, so edits here only show up in
 * new instances.
 */
package com.cyvavik.umovandroid.language;

import java.util.HashMap;

public class LanguageES extends DefaultLanguage {

	@Override
	protected HashMap<String, String> loadDictionary() {
		// Keys are case-sensitive strings and must match LanguageEN character for character; a
		// mismatched key simply has no Spanish entry.
		HashMap<String, String> dictionary = new HashMap<String, String>();

		// API
		dictionary.put("api.cantInsertOrUpdateAgent", "No se puede registrar. Compruebe que el usuario ya existe.");
		
		// User registration
		dictionary.put("newUserRegistration.title", "Nuevo registro");
		dictionary.put("newUserRegistration.workspace", "Ambiente");
		dictionary.put("newUserRegistration.user", "Usuario");
		dictionary.put("newUserRegistration.password", "Contraseña");
		dictionary.put("newUserRegistration.confirmPassword", "Confirmar seña");
		dictionary.put("newUserRegistration.email", "Email");
		// The phone-code labels are localized abbreviations, so DDI here pairs with the English
		// IDD under the same key.
		dictionary.put("newUserRegistration.idd", "DDI");
		dictionary.put("newUserRegistration.ddd", "DDD");
		dictionary.put("newUserRegistration.phone", "Teléfono");
		dictionary.put("newUserRegistration.enterprise", "Empresa");
		dictionary.put("newUserRegistration.allFieldsMustBeFilledMessage", "Debes completar todos los campos.");
		dictionary.put("newUserRegistration.invalidPasswordConfirmationMessage", "Las contraseñas ingresadas son diferentes.");
		dictionary.put("newUserRegistration.invalidEmailMessage", "Formato de correo inválido.");
		dictionary.put("newUserRegistration.invalidPhone", "Teléfono inválido.");
		// Like the English text, this message refers to fields marked with *, so it depends on the
		// form showing that marker.
		dictionary.put("newUserRegistration.allFieldsMandatoryMustBeFilledMessage", "Debes completar los campos obligatorios marcados con *.");
		
		// Login
		dictionary.put("login.placeholder.user", "Usuario");
		dictionary.put("login.placeholder.workspace", "Ambiente");
		dictionary.put("login.placeholder.password", "Contraseña");
		dictionary.put("login.signUp", "No estoy registrado");
		dictionary.put("login.forgotMyPassword", "Olvide mi contraseña");
		
		// Forgot my password
		dictionary.put("forgotMyPassword.instructionsHeader", "Complete los campos a continuación para restablecer su contraseña:");
		
		// generic names
		dictionary.put("general.enter", "Iniciar sesión");
		dictionary.put("general.exit", "Salir");
		dictionary.put("general.ok", "Ok");
		// Online, Offline, Login and Ok match the English values but are still listed, so that the
		// Spanish map holds every key.
		dictionary.put("general.online", "Online");
		dictionary.put("general.offline", "Offline");
		dictionary.put("general.login", "Login");
		dictionary.put("general.message", "Mensaje");
		dictionary.put("general.yes", "Sy");
		dictionary.put("general.no", "No");
		dictionary.put("general.cancel", "Cancelar");
		dictionary.put("general.version", "Versión");
		dictionary.put("general.back", "Vuelve");
		dictionary.put("general.enterWithFacebook", "Iniciar sesión con Facebook");
		// The trailing space is kept so that text joined after the value stays separate, as in the
		// English entry.
		dictionary.put("general.historicalsWithItemsDuplicate", "Historias de artículos ");
		dictionary.put("general.clearHistoricalsWithItemsDuplicate", "¿Está seguro de que desea eliminar este historial de elementos recopilados?");

		// messages
		
		// login
		dictionary.put("message.invalidLogin", "Ingreso invalido.");
		dictionary.put("message.allFieldsMustBeFilled", "Todos los campos deben ser llenados.");
		// The format example uses the Spanish words persona.ambiente in place of
		// username.workspace; only its shape, two parts joined by a dot, matches the English text.
		dictionary.put("message.incorrectFormatLogin", "Formato de inicio de sesión no válido. Utilice el formato persona.ambiente.");
		dictionary.put("message.loginInvalidChars", "¡Inicie sesión con caracteres no válidos!");
		dictionary.put("message.passwordInvalidChars", "¡Contraseña con caracteres inválidos!");
		dictionary.put("message.userAndPassword", "Nombre de usuario y contraseña");
		// Ends with a colon and space, like the English value, so the names of the missing fields
		// can follow it.
		dictionary.put("message.incompleteData", "Datos incompletos. Debes completar el (los) campo (s): ");
		dictionary.put("message.incorrectUser", "¡Usuario incorrecto!");
		dictionary.put("message.incorrectPassword", "¡Contraseña incorrecta!");
		// The Spanish text is longer than the English one: it also mentions incomplete tasks and
		// asks the user to sync or cancel them. Only the key is shared.
		dictionary.put("message.systemHasPendingData", "El sistema tiene datos de envío pendientes o tareas incompletas. ¡Ingrese al sistema con el inicio de sesión de la persona actual y realice una sincronización o cancele las tareas en curso!");
		dictionary.put("message.workspaceMustBeFill", "Se debe completar el campo de entorno.");
		
		// status
		dictionary.put("message.dataPreparing", "Preparando datos...");
		dictionary.put("message.dataTransferring", "Sincronizando...");
		// Stored under connection.retrying, as in English, even though it sits among the message.*
		// status texts.
		dictionary.put("connection.retrying", "Reintentando...");
		dictionary.put("message.dataExtracting", "Extrayendo datos...");
		dictionary.put("message.ending", "Refinamiento...");
		dictionary.put("message.processing", "Processando...");
		dictionary.put("message.confirmCancelSync", "¿Cancelar sincronización?");
		dictionary.put("message.unknowConnectionError", "Sin conexión a Internet");

		// progress msg
		dictionary.put("message.dataProcessing", "Procesando datos...");
		// The {0} placeholder must stay unchanged so that the same substitution fills it in either
		// language.
		dictionary.put("connection.part", "Parte {0}");
		
		// Login

		// Labels
		dictionary.put("login.label.login", "Login:");
		dictionary.put("login.label.password", "contraseña:");
		dictionary.put("login.label.authenticationType", "Autenticación:");
		dictionary.put("login.action.changePerson", "Limpiar");
		// The lookup key is confirmClearLogin.confirmClearLogin, not a login.* key, matching
		// LanguageEN.
		dictionary.put("confirmClearLogin.confirmClearLogin", "¿Confirma la limpieza de los datos?");
		dictionary.put("login.action.communicationtest", "Prueba...");

		// Communication test
		dictionary.put("communicationTest.status", "Status:");
		dictionary.put("communicationTest.info", "Información:");
		dictionary.put("communicationTest.currentUrl", "Actual:");

		// Translate response
		dictionary.put("translateresponse.timeout", "Se excedió el tiempo de espera. Inténtalo de nuevo.");
		// The translateresponse keys mirror the English ones one for one: the numeric ones plus
		// timeout, default and error, each with a Spanish message.
		dictionary.put("translateresponse.0", "¡Red sin señal! Intenta sincronizar de nuevo.");
		dictionary.put("translateresponse.404", "¡El servidor no respondió! Intenta sincronizar de nuevo.");
		dictionary.put("translateresponse.500", "Error del Servidor. Contacta con la central.");
		dictionary.put("translateresponse.502", "No se pudo encontrar el servidor. Inténtalo de nuevo.");
		dictionary.put("translateresponse.default", "Error de tiempo. Contacta con la central.");
		dictionary.put("translateresponse.error", "Error");

		// about
		dictionary.put("tests.about", "Sobre la Aplicación");
		dictionary.put("tests.testnetwork", "Prueba la red");
		dictionary.put("tests.testgps", "Prueba de GPS (API nativa)");
		dictionary.put("tests.testgpsgoogleplayservices", "Prueba de GPS (Google Play Services)");
		dictionary.put("tests.coordinates", "Coordenadas:");
		dictionary.put("tests.sendgpsserver", "URL:");
		dictionary.put("tests.fail", "HA FALLADO");
		dictionary.put("tests.capturecoordinates", "Captura de coordenadas...");
		dictionary.put("tests.sendingcoordinates", "Prueba de envío de coordenadas...");
		dictionary.put("tests.title", "Información");
		// The trailing space after GPS: is part of the value, so appended text does not touch the
		// colon.
		dictionary.put("tests.request", "GPS: ");

		dictionary.put("tests.externalStorageStatus", "Status do Almacenamiento Externo");
		// The storage labels keep GB as the unit, the same as in English.
		dictionary.put("tests.totalSpace", "Espacio total (GB):");
		dictionary.put("tests.freeSpace", "Espacio libre (GB):");
		dictionary.put("tests.usagePercentage", "Porcentaje de uso:");

		// Network errors
		dictionary.put("connection.error.url", "No se pudo crear la URL");
		dictionary.put("connection.error.openConnection", "No se pudo conectar a la red");
		dictionary.put("connection.error.sendData", "No se pudieron enviar datos a través de la red.");
		dictionary.put("connection.error.receiveData", "No se pudieron leer los datos recibidos");
		dictionary.put("connection.error.responseCode", "No se pudo obtener el resultado de la conexión");
		dictionary.put("connection.error.responseMessage", "No se pudo obtener el mensaje de conexión");
		dictionary.put("connection.error.details", "Detalles adicionales");
		// This is the last entry before the map is returned; any key added here also needs an
		// English counterpart in LanguageEN.
		dictionary.put("connection.error.confirmTasks", "Los datos no se pudieron sincronizar. Comprueba tu conexión e inténtalo más tarde");
		
		return dictionary;
	}
}
