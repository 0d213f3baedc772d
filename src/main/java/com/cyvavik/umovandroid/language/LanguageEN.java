/*
 * Supplies the English user-interface texts as a map from dotted keys to display strings, where
 * the first segment of each key names a screen or area. DefaultLanguage calls loadDictionary once
 * per instance and caches the result. LanguageES defines the same keys, so a key added here needs
 * a matching Spanish entry for lookups in that language to find it.
 */
package com.cyvavik.umovandroid.language;

import java.util.HashMap;

public class LanguageEN extends DefaultLanguage {

	@Override
	protected HashMap<String, String> loadDictionary() {
		// A new HashMap is built on each call. If a key were put twice, only the later value would
		// remain, because put replaces the existing mapping.
		HashMap<String, String> dictionary = new HashMap<String, String>();

		// API
		dictionary.put("api.cantInsertOrUpdateAgent", "It was not possible to register. Check if the user already exists.");
		
		// User registration
		dictionary.put("newUserRegistration.title", "Register");
		dictionary.put("newUserRegistration.workspace", "Workspace");
		dictionary.put("newUserRegistration.user", "Username");
		dictionary.put("newUserRegistration.password", "Password");
		dictionary.put("newUserRegistration.confirmPassword", "Password confirmation");
		dictionary.put("newUserRegistration.email", "Email");
		dictionary.put("newUserRegistration.idd", "IDD");
		dictionary.put("newUserRegistration.ddd", "DDD");
		dictionary.put("newUserRegistration.phone", "Phone");
		dictionary.put("newUserRegistration.enterprise", "Enterprise");
		dictionary.put("newUserRegistration.allFieldsMustBeFilledMessage", "You must fill all fields.");
		dictionary.put("newUserRegistration.invalidPasswordConfirmationMessage", "The password doesn't match with the password confirmation.");
		dictionary.put("newUserRegistration.invalidEmailMessage", "Invalid email.");
		dictionary.put("newUserRegistration.invalidPhone", "Invalid phone.");
		// The text tells users that mandatory fields are marked with *, so it has to match the
		// marker the form actually shows.
		dictionary.put("newUserRegistration.allFieldsMandatoryMustBeFilledMessage", "You must fill the mandatory fields marked with *.");
		
		// Login
		dictionary.put("login.placeholder.user", "User");
		dictionary.put("login.placeholder.workspace", "Workspace");
		dictionary.put("login.placeholder.password", "Password");
		dictionary.put("login.signUp", "Sign up");
		dictionary.put("login.forgotMyPassword", "Forgot my password");

		// Forgot my password
		dictionary.put("forgotMyPassword.instructionsHeader", "Please fill in the fields below to reset your password:");
		
		// generic names
		dictionary.put("general.enter", "Enter");
		dictionary.put("general.exit", "Exit");
		dictionary.put("general.ok", "Ok");
		dictionary.put("general.online", "Online");
		dictionary.put("general.offline", "Offline");
		dictionary.put("general.login", "Login");
		dictionary.put("general.message", "Message");
		dictionary.put("general.yes", "Yes");
		dictionary.put("general.no", "No");
		dictionary.put("general.cancel", "Cancel");
		dictionary.put("general.version", "Version");
		dictionary.put("general.back", "Back");
		dictionary.put("general.enterWithFacebook", "Enter with Facebook");
		// The value ends with a space so that text joined after it stays separated; trimming it
		// would run the words together.
		dictionary.put("general.historicalsWithItemsDuplicate", "Historicals of item ");
		dictionary.put("general.clearHistoricalsWithItemsDuplicate", "Are you sure you want to delete this historical item collected?");

		// messages

		// login
		dictionary.put("message.invalidLogin", "Invalid login.");
		dictionary.put("message.allFieldsMustBeFilled",
				"All fields must be filled.");
		// The example format username.workspace is shown to users as written, so a change to the
		// accepted login shape needs this text updated too.
		dictionary.put("message.incorrectFormatLogin",
				"Invalid login format! Use the format username.workspace");
		dictionary.put("message.loginInvalidChars",
				"The login has invalid characters.");
		dictionary.put("message.passwordInvalidChars",
				"The password has invalid characters.");
		dictionary.put("message.userAndPassword", "User and Password");
		// The trailing colon and space leave the sentence ready to be followed by the names of the
		// missing fields.
		dictionary.put("message.incompleteData",
				"Incomplete data. You must fill the field(s): ");
		dictionary.put("message.incorrectUser", "Incorrect user!");
		dictionary.put("message.incorrectPassword", "Incorrect password!");
		dictionary
				.put("message.systemHasPendingData",
						"There are historical pending shipment. Please send the information before changing the user.");
		dictionary.put("message.workspaceMustBeFill",
				"The field workspace must be fill.");

		// status
		dictionary.put("message.dataPreparing", "Preparing data...");
		dictionary.put("message.dataTransferring", "Syncing...");
		// This status text uses the connection prefix rather than message, so it must be looked up
		// as connection.retrying even though it sits with the message.* entries.
		dictionary.put("connection.retrying", "Retrying...");
		dictionary.put("message.dataExtracting", "Extracting data...");
		dictionary.put("message.ending", "Finishing...");
		dictionary.put("message.processing", "Processing...");
		dictionary.put("message.confirmCancelSync", "Cancel the synchronism?");
		dictionary
				.put("message.unknowConnectionError", "No internet connection");

		// progress msg
		dictionary.put("message.dataProcessing", "Processing data...");
		// {0} is a positional placeholder; every translation must keep the token so the same
		// substitution works in each language.
		dictionary.put("connection.part", "Part {0}");

		// Login

		// Labels
		dictionary.put("login.label.login", "Login:");
		dictionary.put("login.label.password", "Password:");
		dictionary.put("login.label.authenticationType", "Authentication:");
		dictionary.put("login.action.changePerson", "Clear");
		// Its prefix differs from the login.* labels around it, so it is looked up under
		// confirmClearLogin.confirmClearLogin.
		dictionary.put("confirmClearLogin.confirmClearLogin", "Clear data?");
		dictionary.put("login.action.communicationtest", "Test...");

		// Communication test
		dictionary.put("communicationTest.status", "Status:");
		dictionary.put("communicationTest.info", "Info:");
		dictionary.put("communicationTest.currentUrl", "Current:");

		// Translate response
		dictionary.put("translateresponse.timeout", "Time out error. Try again.");
		// The suffixes after translateresponse. select a message for a connection result. 404, 500
		// and 502 match the HTTP statuses their texts describe, and timeout, default and error sit
		// beside them as non-numeric keys.
		dictionary.put("translateresponse.0", "No signal. Try again.");
		dictionary.put("translateresponse.404", "Server didn't answer. Try again.");
		dictionary.put("translateresponse.500", "Internal error on server. Contact your headquarter.");
		dictionary.put("translateresponse.502", "Couldn't connect to server. Try again.");
		dictionary.put("translateresponse.default", "Synchronism error. Contact your headquarter.");
		dictionary.put("translateresponse.error", "Error");

		// about
		dictionary.put("tests.about", "About Application");
		dictionary.put("tests.testnetwork", "Network Test");
		dictionary.put("tests.testgps", "GPS Test (Native API)");
		dictionary.put("tests.testgpsgoogleplayservices", "GPS Test (Google Play Services)");
		dictionary.put("tests.coordinates", "Coordinates:");
		dictionary.put("tests.sendgpsserver", "URL:");
		dictionary.put("tests.fail", "FAILED");
		dictionary.put("tests.capturecoordinates", "Capturing coordinates...");
		dictionary.put("tests.sendingcoordinates", "Sending coordinates test...");
		dictionary.put("tests.title", "Information");
		// Ends with a space so that a value can follow the GPS prefix directly.
		dictionary.put("tests.request", "GPS: ");

		dictionary.put("tests.externalStorageStatus", "External Storage Status");
		dictionary.put("tests.totalSpace", "Total Space (GB):");
		dictionary.put("tests.freeSpace", "Free Space (GB):");
		dictionary.put("tests.usagePercentage", "Usage Percentage:");

		// Network errors
		dictionary.put("connection.error.url", "Unable to create the URL");
		// Each network error key names the step that failed, from creating the URL through reading
		// the response; connection.error.details labels additional information.
		dictionary.put("connection.error.openConnection", "Unable to connect to the network");
		dictionary.put("connection.error.sendData", "Unable to send data over the network");
		dictionary.put("connection.error.receiveData", "Unable to read the incoming data");
		dictionary.put("connection.error.responseCode", "Unable to get the result of the connection");
		dictionary.put("connection.error.responseMessage", "Unable to get the connection message");
		dictionary.put("connection.error.details", "Additional details");
		// This is the only network error text that tells the user to check the connection and
		// retry later.
		dictionary.put("connection.error.confirmTasks", "Unable to synchronize the data. Please check your connection and try again later");

		return dictionary;
	}
}
