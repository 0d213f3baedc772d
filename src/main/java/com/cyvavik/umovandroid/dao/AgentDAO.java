/*
 * Maps Agent objects to and from rows of the AGENT table through the generic DAO base class. It
 * overrides three hooks: the default match criteria, building an Agent from a cursor row, and
 * filling ContentValues before a create or update. The password is encrypted with EncrypterUtils
 * on the way in and decrypted on the way out, so Agent objects carry the plain value while the
 * column holds the encrypted one. The two raw-SQL helpers skip that step: updatePasswordEncrypted
 * stores its argument as given, and retrievePassword returns the stored text as is. Enum fields
 * are kept as integer identifiers, and flags as integers where only 1 reads back as true.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.type.PasswordValidation;
import com.cyvavik.umovandroid.util.EncrypterUtils;

public class AgentDAO extends DAO<Agent> {

	/**
	 * SQLite table names ignore case, so "AGENT" here is the same table the raw SQL below names as
	 * both agent and AGENT.
	 */
	public AgentDAO(Context context) {
		super("AGENT", context);
	}

	/**
	 * A stored row is the same record as an Agent when their id values match; no other field plays
	 * a part.
	 */
	@Override
	protected Criteria getDefaultCriteriaToCompare(Agent object) {
		return new Criteria("id", object.getId());
	}

	@Override
	protected Agent readFromCursor(Cursor cursor) {
		Agent agent = new Agent();

		// Each column is found by name with getColumnIndex, so the column order of the query does
		// not matter; only the names must match those written in setContentValuesToCreateOrUpdate.
		agent.setId(cursor.getLong(cursor.getColumnIndex("id")));
		agent.setLogin(cursor.getString(cursor
				.getColumnIndex("login")));
		// Reverses the EncrypterUtils.encrypt applied on write, so the Agent receives the plain
		// password. A value stored by updatePasswordEncrypted must already be encrypted for this
		// to give it back.
		agent.setPassword(EncrypterUtils.decrypt(cursor.getString(cursor
				.getColumnIndex("password"))));
		agent.setCustomField1(cursor.getString(cursor
				.getColumnIndex("customField1")));
		agent.setCustomField2(cursor.getString(cursor
				.getColumnIndex("customField2")));
		agent.setCustomField3(cursor.getString(cursor
				.getColumnIndex("customField3")));
		agent.setCustomField4(cursor.getString(cursor
				.getColumnIndex("customField4")));
		agent.setCustomField5(cursor.getString(cursor
				.getColumnIndex("customField5")));
		agent.setCustomField6(cursor.getString(cursor
				.getColumnIndex("customField6")));
		agent.setCustomField7(cursor.getString(cursor
				.getColumnIndex("customField7")));
		agent.setCustomField8(cursor.getString(cursor
				.getColumnIndex("customField8")));
		agent.setCustomField9(cursor.getString(cursor
				.getColumnIndex("customField9")));
		agent.setCustomField10(cursor.getString(cursor
				.getColumnIndex("customField10")));
		agent.setCentralId(cursor.getLong(cursor
				.getColumnIndex("centralId")));
		agent.setCentralClientId(cursor.getLong(cursor
				.getColumnIndex("centralClientId")));
		agent.setAppVersion(cursor.getString(cursor
				.getColumnIndex("appVersion")));
		agent.setEmail(cursor.getString(cursor
				.getColumnIndex("email")));
		// Flags are stored as integers, and only 1 maps to true, so 0 or any other number reads as
		// false; the same test is used for the other flags below.
		agent.setMemorizePassword(cursor.getInt(cursor
				.getColumnIndex("memorizePassword")) == 1);
		// Turns the stored integer back into the enum by its identifier, the inverse of
		// getIdentifier() on write.
		agent.setPasswordValidation(PasswordValidation.parseByIdentifier(cursor
				.getInt(cursor.getColumnIndex("passwordValidation"))));
		agent.setAlternativeIdentifier(cursor.getString(cursor
				.getColumnIndex("alternativeIdentifier")));
		agent.setName(cursor.getString(cursor.getColumnIndex("name")));
		agent.setToken(cursor.getString(cursor
				.getColumnIndex("token")));
		agent.setUrlImageAgent(cursor.getString(cursor
				.getColumnIndex("urlImageAgent")));
		agent.setLoginMode(cursor.getInt(cursor
				.getColumnIndex("loginMode")));
		agent.setIdd(cursor.getString(cursor
				.getColumnIndex("idd")));
		agent.setDdd(cursor.getString(cursor
				.getColumnIndex("ddd")));
		agent.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
		agent.setCellphoneIDD(cursor.getString(cursor.getColumnIndex("cellphoneIdd")));
		agent.setCellphoneDDD(cursor.getString(cursor.getColumnIndex("cellphoneDdd")));
		agent.setCellphone(cursor.getString(cursor.getColumnIndex("cellphone")));
		agent.setLinkedWithFacebook(cursor.getInt(cursor.getColumnIndex("linkedWithFacebook")) == 1);
		agent.setActiveToWork(cursor.getInt(cursor.getColumnIndex("activeToWork")) == 1);
		agent.setLastDateSituation(cursor.getString(cursor.getColumnIndex("lastDateSituation")));
		agent.setLastHourSituation(cursor.getString(cursor.getColumnIndex("lastHourSituation")));
		agent.setVisitor(cursor.getInt(cursor
        .getColumnIndex("visitor")) == 1);
		// Same identifier round trip as passwordValidation, here for LoginType.
		agent.setLoginType(LoginType.parseByIdentifier(cursor.getInt(cursor
        .getColumnIndex("loginType"))));
		agent.setLastCapturedLatitude(cursor.getString(cursor.getColumnIndex("lastCapturedLatitude")));
		agent.setLastCapturedLongitude(cursor.getString(cursor.getColumnIndex("lastCapturedLongitude")));
		agent.setLastDateAndTimeGeocoordinatesCapture(cursor.getString(cursor.getColumnIndex("lastDateAndTimeGeocoordinatesCapture")));
		agent.setStreetType(cursor.getString(cursor.getColumnIndex("streetType")));
		agent.setStreet(cursor.getString(cursor.getColumnIndex("street")));
		agent.setStreetNumber(cursor.getString(cursor.getColumnIndex("streetNumber")));
		agent.setNeighborhood(cursor.getString(cursor.getColumnIndex("neighborhood")));
		agent.setCity(cursor.getString(cursor.getColumnIndex("city")));
		agent.setAddressGeocoordinate(cursor.getString(cursor.getColumnIndex("addressGeocoordinate")));
		agent.setJwtToken(cursor.getString(cursor.getColumnIndex("jwtToken")));
		agent.setAddressComplement(cursor.getString(cursor.getColumnIndex("addressComplement")));
		agent.setZipCode(cursor.getString(cursor.getColumnIndex("zipCode")));
		agent.setState(cursor.getString(cursor.getColumnIndex("state")));
		agent.setCountry(cursor.getString(cursor.getColumnIndex("country")));
		agent.setCurrentWorkingJourneyStatus(cursor.getInt(cursor.getColumnIndex("currentWorkingJourneyStatus")));
		agent.setThirdPartyToken(cursor.getString(cursor.getColumnIndex("thirdPartyToken")));
		agent.setLastExecutionDate(cursor.getString(cursor.getColumnIndex("lastExecutionDate")));

		return agent;
	}

	/**
	 * Sets the password column of every row in the table, since the statement has no WHERE clause.
	 * The argument is written unchanged, with no EncrypterUtils call, so it must already be
	 * encrypted for readFromCursor to decrypt it.
	 */
	public void updatePasswordEncrypted(String password) {
		// the value is written as a quoted SQL string literal
		String escapedPassword = DatabaseUtils.sqlEscapeString(String.valueOf(password));
		// String.valueOf above turns null into the text null, so a null argument is stored as that
		// four-letter string, not as SQL NULL. sqlEscapeString already adds the enclosing quotes,
		// so none are written here.
		String sql = "UPDATE agent SET password = " + escapedPassword;

		doQueryBySQL(sql);
	}

	/**
	 * Returns the password column of the first row the query yields, still in its stored encrypted
	 * form because nothing decrypts it. Returns null when the cursor is null or the table has no
	 * rows.
	 */
	public String retrievePassword() {
		String sql = "SELECT password FROM AGENT";

		Cursor cursor = getCursorFromSQL(sql);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor
						.getColumnIndex("password"));
			}
		}
		// nao encontrou nenhuma senha
		return null;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(Agent agent,
			ContentValues contentValues) {

		// An id of 0 marks an agent without an id yet, so the column is left out of the values
		// instead of being written as 0. A non-zero id is written so the row keeps it.
		if (agent.getId() != 0) {
          contentValues.put("id", agent.getId());
        }
		
		contentValues.put("login", agent.getLogin());
		// Encrypted here and decrypted in readFromCursor, so through this path the column only
		// ever receives the encrypted form.
		contentValues.put("password",
				EncrypterUtils.encrypt(agent.getPassword()));
		contentValues.put("customField1", agent.getCustomField1());
		contentValues.put("customField2", agent.getCustomField2());
		contentValues.put("customField3", agent.getCustomField3());
		contentValues.put("customField4", agent.getCustomField4());
		contentValues.put("customField5", agent.getCustomField5());
		contentValues.put("customField6", agent.getCustomField6());
		contentValues.put("customField7", agent.getCustomField7());
		contentValues.put("customField8", agent.getCustomField8());
		contentValues.put("customField9", agent.getCustomField9());
		contentValues.put("customField10", agent.getCustomField10());
		contentValues.put("centralId", agent.getCentralId());
		contentValues.put("centralClientId",
				agent.getCentralClientId());
		contentValues.put("appVersion", agent.getAppVersion());
		contentValues.put("email", agent.getEmail());
		// Booleans go in as Boolean values, which SQLite stores as 1 or 0, matching the == 1 test
		// in readFromCursor.
		contentValues.put("memorizePassword",
				agent.isMemorizePassword());
		// getPasswordValidation() and getLoginType() must be non-null, because their identifiers
		// are read without a check. The integer stored is what readFromCursor parses back.
		contentValues.put("passwordValidation",
				agent.getPasswordValidation().getIdentifier());
		contentValues.put("alternativeIdentifier",
				agent.getAlternativeIdentifier());
		contentValues.put("name", agent.getName());
		contentValues.put("token", agent.getToken());
		contentValues.put("urlImageAgent", agent.getUrlImageAgent());
		contentValues.put("loginMode", agent.getLoginMode());
		contentValues.put("idd", agent.getIdd());
		contentValues.put("ddd", agent.getDdd());
		contentValues.put("phone", agent.getPhone());
		contentValues.put("cellphoneIdd", agent.getCellphoneIDD());
		contentValues.put("cellphoneDdd", agent.getCellphoneDDD());
		contentValues.put("cellphone", agent.getCellphone());
		contentValues.put("linkedWithFacebook", agent.isLinkedWithFacebook());
		contentValues.put("activeToWork", agent.isActiveToWork());
		contentValues.put("lastDateSituation", agent.getLastDateSituation());
		contentValues.put("lastHourSituation", agent.getLastHourSituation());
		contentValues.put("visitor", agent.isVisitor());
		contentValues.put("loginType", agent.getLoginType().getIdentifier());
		contentValues.put("lastCapturedLatitude", agent.getLastCapturedLatitude());
		contentValues.put("lastCapturedLongitude", agent.getLastCapturedLongitude());
		contentValues.put("lastDateAndTimeGeocoordinatesCapture", agent.getLastDateAndTimeGeocoordinatesCapture());
		contentValues.put("streetType", agent.getStreetType());
		contentValues.put("street", agent.getStreet());
		contentValues.put("streetNumber", agent.getStreetNumber());
		contentValues.put("neighborhood", agent.getNeighborhood());
		contentValues.put("city", agent.getCity());
		contentValues.put("addressGeocoordinate",agent.getAddressGeocoordinate());
		contentValues.put("jwtToken",agent.getJwtToken());
		contentValues.put("addressComplement",agent.getAddressComplement());
		contentValues.put("zipCode",agent.getZipCode());
		contentValues.put("state",agent.getState());
		contentValues.put("country",agent.getCountry());
		contentValues.put("currentWorkingJourneyStatus",agent.getCurrentWorkingJourneyStatus());
		contentValues.put("thirdPartyToken", agent.getThirdPartyToken());
		contentValues.put("lastExecutionDate", agent.getLastExecutionDate());
	}

}
