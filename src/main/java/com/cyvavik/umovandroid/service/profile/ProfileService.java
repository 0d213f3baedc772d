/*
 * Validates and submits a visitor agent's profile by reading the name, login and password answers
 * from the sections given at construction, sending them to the auth service and, on success,
 * having the agent service record the agent as a real user. It also forwards password changes to
 * the auth service and checks that the sections define all three profile fields. Every field
 * lookup goes through the held sections, so the list passed to the constructor decides which
 * answers are read.
 */
package com.cyvavik.umovandroid.service.profile;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusAndMessage;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.Service;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;
import com.cyvavik.umovandroid.type.LoginType;

import java.util.List;

import me.zenromex.auth.client.model.AuthResponse;
import me.zenromex.auth.client.model.ChangePasswordRequest;
import me.zenromex.auth.client.model.ChangePasswordResponse;

public class ProfileService extends Service {

	/**
	 * Section do usuário (Visitante)
	 */
	private List<Section> sections;

	public ProfileService(Context context, List<Section> sections) {
		super(context);
		this.sections = sections;
	}

	/**
	 * Finds the field with the given structural function in the held sections, then returns the
	 * value of the first history record for that field's section and id. Precondition: the field
	 * must exist, because its section id and id are read without a check;
	 * verifyMandatoryProfileSectionFields tests exactly this.
	 */
	private String getFieldValue(FieldStructuralFunctionsType fieldStructuralFunction) {

		FieldService fieldService = this.getServiceProvider().getService(FieldService.class);
		FieldHistoricalService fieldHistoricalService = this.getServiceProvider().getService(FieldHistoricalService.class);

		Field field = fieldService.retrieveStructuralFunctionField(this.sections, fieldStructuralFunction);
		List<FieldHistorical> fieldHistoricalsList = fieldHistoricalService
				.retrieveFieldHistoricalsBySectionIdAndFieldId(field.getSectionId(), field.getId()).getQueryResult();

		// A field with no history yields "", which updateAgentProfile treats the same as a blank
		// answer.
		if (fieldHistoricalsList.isEmpty()) {
			return "";
		}

		return fieldHistoricalsList.get(0).getValue();
	}

	/**
	 * Puts the token and both passwords into a ChangePasswordRequest and returns the auth
	 * service's response unchanged, with no local validation.
	 */
	public ChangePasswordResponse updateAgentPassword(String accessToken, String actualPassword, String newPassword) {

		AuthService authService = getServiceProvider().getService(AuthService.class);

		ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
		changePasswordRequest.setAccessToken(accessToken);
		changePasswordRequest.setCurrentPassword(actualPassword);
		changePasswordRequest.setNewPassword(newPassword);
		
		return authService.updateAgentPassword(changePasswordRequest);
	}

	/**
	 * Only visitor agents are processed; any other login type returns ok=true with no message and
	 * nothing changed.
	 */
	public GeneralStatusAndMessage updateAgentProfile(Agent agent) {
		GeneralStatusAndMessage generalStatusAndMessage = new GeneralStatusAndMessage();
		if (agent.getLoginType() == LoginType.VISITOR) {
			// Name, login and password are checked in that order, and the first empty one ends the
			// call with ok=false and its own string resource, so at most one message is returned.
			String agentAccessToken = agent.getToken();
			String agentName = this.getFieldValue(FieldStructuralFunctionsType.PROFILE_NAME_STRUCTURAL_FUNCTION);
			// TextUtils.isEmpty is true for both null and "".
			if (TextUtils.isEmpty(agentName)) {
				generalStatusAndMessage.setOk(false);
				generalStatusAndMessage.setMessage(this.getContext().getResources().getString(R.string.profileMandatoryName));
				return generalStatusAndMessage;
			}
			String agentEmail = this.getFieldValue(FieldStructuralFunctionsType.PROFILE_LOGIN_STRUCTURAL_FUNCTION);
			if (TextUtils.isEmpty(agentEmail)) {
				generalStatusAndMessage.setOk(false);
				generalStatusAndMessage.setMessage(this.getContext().getResources().getString(R.string.profileMandatoryLogin));
				return generalStatusAndMessage;
			}
			String agentPassword = this.getFieldValue(FieldStructuralFunctionsType.PROFILE_PASSWORD_STRUCTURAL_FUNCTION);
			if (TextUtils.isEmpty(agentPassword)) {
				generalStatusAndMessage.setOk(false);
				generalStatusAndMessage.setMessage(this.getContext().getResources().getString(R.string.profileMandatoryPassword));
				return generalStatusAndMessage;
			}

			AuthService authService = this.getServiceProvider().getService(AuthService.class);
			
			AuthResponse result = authService.updateAgentProfile(agentAccessToken, agentName, agentEmail, agentPassword);
			
			// On success the agent is converted with the same three values that were sent. On
			// failure the auth message is passed through and the agent is left unchanged.
			if (result.isSuccess()) {
				generalStatusAndMessage.setOk(true);
				
				AgentService agentService = this.getServiceProvider().getService(AgentService.class);
				agentService.setAgentAsRealUserAfterFinalizeProfileActivityTask(agent, agentName, agentEmail, agentPassword);
			} else {
				generalStatusAndMessage.setOk(false);
				generalStatusAndMessage.setMessage(result.getMessage());
			}
			
			return generalStatusAndMessage;
		}
		generalStatusAndMessage.setOk(true);

		return generalStatusAndMessage;
	}

	/**
	 * True only when all three structural-function fields exist; the first missing one returns
	 * false. Answer values are not inspected.
	 */
	public boolean verifyMandatoryProfileSectionFields() {
		FieldService fieldService = getServiceProvider().getService(FieldService.class);

		Field field = fieldService.retrieveStructuralFunctionField(this.sections, FieldStructuralFunctionsType.PROFILE_NAME_STRUCTURAL_FUNCTION);
		if (field == null) {
			return false;
		}

		field = fieldService.retrieveStructuralFunctionField(this.sections, FieldStructuralFunctionsType.PROFILE_LOGIN_STRUCTURAL_FUNCTION);
		if (field == null) {
			return false;
		}

		field = fieldService.retrieveStructuralFunctionField(this.sections, FieldStructuralFunctionsType.PROFILE_PASSWORD_STRUCTURAL_FUNCTION);

		return field != null;
	}

}
