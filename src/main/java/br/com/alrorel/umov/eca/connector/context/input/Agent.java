/*
 * Holds one agent's data as a plain mutable bean: identity and login, user flags and roles,
 * contact numbers, address parts, custom fields, numbered record slots, workspace and third-party
 * token. With no constructor of its own, every field starts null and is filled through setters,
 * and getters hand back exactly what was set. Nothing here validates, converts or copies values.
 * Without an equals or hashCode override, two agents compare by identity.
 */
package br.com.alrorel.umov.eca.connector.context.input;

import java.util.List;

public class Agent {

	/**
	 * All flag fields are boxed Booleans with three states: true, false and null for unset.
	 * Unboxing a null into a boolean throws NullPointerException.
	 */
	private Boolean active;

	/**
	 * Reference to a separate AgentType object, shared rather than copied.
	 */
	private AgentType agentType;

	private String alternativeIdentifier;

	/**
	 * Flag and role are independent fields, so a role may be set while its flag is false or null;
	 * the same holds for the centerweb pair.
	 */
	private Boolean biUser;

	private Character biUserRole;

	/**
	 * The cellphone value and its two companion fields are set and read separately, and no
	 * combined number is built here; the phone trio below works the same way.
	 */
	private Long cellphone;

	private Long cellphoneIdd;

	private Long cellphoneStd;

	private Boolean centerwebUser;

	private Character centerwebUserRole;

	private String city;

	private String country;

	/**
	 * Held by reference: setCustomFields stores the caller's list and getCustomFields returns that
	 * same list, so changes through either side are visible to both. It is null until set, not an
	 * empty list.
	 */
	private List<CustomField> customFields;

	/**
	 * Stored as given; no format check is made.
	 */
	private String email;

	private Boolean exportStatus;

	private Long id;

	private Boolean inputWebAsAnotherUser;

	private String login;

	private Boolean mobileUser;

	private String name;

	private String neighborhood;

	private String observation;

	private Long phone;

	private Long phoneIdd;

	private Long phoneStd;

	/**
	 * Ten free-text slots declared in the order 1, 10, then 2 to 9. Their accessors follow the
	 * same order, but each index reads and writes only its own field.
	 */
	private String recordComplement1;
	private String recordComplement10;
	private String recordComplement2;
	private String recordComplement3;
	private String recordComplement4;
	private String recordComplement5;
	private String recordComplement6;
	private String recordComplement7;
	private String recordComplement8;
	private String recordComplement9;

	/**
	 * Dates are kept as strings, so no parsing or format check happens here, and comparing them as
	 * held compares text, not time.
	 */
	private String recordDate1;

	private String recordDate2;
	private String recordDate3;
	private String recordDate4;
	private String recordDate5;

	/**
	 * Whole-number slots as Long, each null until set.
	 */
	private Long recordNumber1;
	private Long recordNumber2;
	private Long recordNumber3;
	private Long recordNumber4;
	private Long recordNumber5;

	/**
	 * Decimal slots as Double, so they follow binary floating-point rounding; each is null until
	 * set.
	 */
	private Double recordValue1;
	private Double recordValue2;
	private Double recordValue3;
	private Double recordValue4;
	private Double recordValue5;
	private String state;

	private String street;

	private String streetComplement;

	/**
	 * Numeric, so only a whole number can be held here; any letters or suffix would need another
	 * field.
	 */
	private Long streetNumber;

	private String streetType;

	private String thirdPartyToken;

	/**
	 * Single-character code that may be null; the class does not limit which characters are
	 * accepted.
	 */
	private Character validateClient;

	private Long workspaceId;

	/**
	 * Held as a number, so only its digits are stored and any display formatting is left to the
	 * reader.
	 */
	private Long zipCode;

	/**
	 * Getters return the stored field directly, including null, and never compute or default a
	 * value.
	 */
	public Boolean getActive() {
		return this.active;
	}

	public AgentType getAgentType() {
		return this.agentType;
	}

	public String getAlternativeIdentifier() {
		return this.alternativeIdentifier;
	}

	public Boolean getBiUser() {
		return this.biUser;
	}

	public Character getBiUserRole() {
		return this.biUserRole;
	}

	public Long getCellphone() {
		return this.cellphone;
	}

	public Long getCellphoneIdd() {
		return this.cellphoneIdd;
	}

	public Long getCellphoneStd() {
		return this.cellphoneStd;
	}

	public Boolean getCenterwebUser() {
		return this.centerwebUser;
	}

	public Character getCenterwebUserRole() {
		return this.centerwebUserRole;
	}

	public String getCity() {
		return this.city;
	}

	public String getCountry() {
		return this.country;
	}

	public List<CustomField> getCustomFields() {
		return this.customFields;
	}

	public String getEmail() {
		return this.email;
	}

	public Boolean getExportStatus() {
		return this.exportStatus;
	}

	/**
	 * A Long; compare ids with equals, since == compares references and matches reliably only
	 * within the Long cache range.
	 */
	public Long getId() {
		return this.id;
	}

	public Boolean getInputWebAsAnotherUser() {
		return this.inputWebAsAnotherUser;
	}

	public String getLogin() {
		return this.login;
	}

	public Boolean getMobileUser() {
		return this.mobileUser;
	}

	public String getName() {
		return this.name;
	}

	public String getNeighborhood() {
		return this.neighborhood;
	}

	public String getObservation() {
		return this.observation;
	}

	public Long getPhone() {
		return this.phone;
	}

	public Long getPhoneIdd() {
		return this.phoneIdd;
	}

	public Long getPhoneStd() {
		return this.phoneStd;
	}

	public String getRecordComplement1() {
		return this.recordComplement1;
	}

	/**
	 * Listed between slots 1 and 2 to match the field order, but it reads only recordComplement10.
	 */
	public String getRecordComplement10() {
		return this.recordComplement10;
	}

	public String getRecordComplement2() {
		return this.recordComplement2;
	}

	public String getRecordComplement3() {
		return this.recordComplement3;
	}

	public String getRecordComplement4() {
		return this.recordComplement4;
	}

	public String getRecordComplement5() {
		return this.recordComplement5;
	}

	public String getRecordComplement6() {
		return this.recordComplement6;
	}

	public String getRecordComplement7() {
		return this.recordComplement7;
	}

	public String getRecordComplement8() {
		return this.recordComplement8;
	}

	public String getRecordComplement9() {
		return this.recordComplement9;
	}

	public String getRecordDate1() {
		return this.recordDate1;
	}

	public String getRecordDate2() {
		return this.recordDate2;
	}

	public String getRecordDate3() {
		return this.recordDate3;
	}

	public String getRecordDate4() {
		return this.recordDate4;
	}

	public String getRecordDate5() {
		return this.recordDate5;
	}

	public Long getRecordNumber1() {
		return this.recordNumber1;
	}

	public Long getRecordNumber2() {
		return this.recordNumber2;
	}

	public Long getRecordNumber3() {
		return this.recordNumber3;
	}

	public Long getRecordNumber4() {
		return this.recordNumber4;
	}

	public Long getRecordNumber5() {
		return this.recordNumber5;
	}

	public Double getRecordValue1() {
		return this.recordValue1;
	}

	public Double getRecordValue2() {
		return this.recordValue2;
	}

	public Double getRecordValue3() {
		return this.recordValue3;
	}

	public Double getRecordValue4() {
		return this.recordValue4;
	}

	public Double getRecordValue5() {
		return this.recordValue5;
	}

	public String getState() {
		return this.state;
	}

	public String getStreet() {
		return this.street;
	}

	public String getStreetComplement() {
		return this.streetComplement;
	}

	public Long getStreetNumber() {
		return this.streetNumber;
	}

	public String getStreetType() {
		return this.streetType;
	}

	public String getThirdPartyToken() {
		return this.thirdPartyToken;
	}

	public Character getValidateClient() {
		return this.validateClient;
	}

	public Long getWorkspaceId() {
		return this.workspaceId;
	}

	public Long getZipCode() {
		return this.zipCode;
	}

	/**
	 * Setters assign the argument as is and accept null, which returns a field to unset. No setter
	 * checks ranges or formats or touches another field.
	 */
	public void setActive(Boolean active) {
		this.active = active;
	}

	public void setAgentType(AgentType agentType) {
		this.agentType = agentType;
	}

	public void setAlternativeIdentifier(String alternativeIdentifier) {
		this.alternativeIdentifier = alternativeIdentifier;
	}

	public void setBiUser(Boolean biUser) {
		this.biUser = biUser;
	}

	public void setBiUserRole(Character biUserRole) {
		this.biUserRole = biUserRole;
	}

	public void setCellphone(Long cellphone) {
		this.cellphone = cellphone;
	}

	public void setCellphoneIdd(Long cellphoneIdd) {
		this.cellphoneIdd = cellphoneIdd;
	}

	public void setCellphoneStd(Long cellphoneStd) {
		this.cellphoneStd = cellphoneStd;
	}

	public void setCenterwebUser(Boolean centerwebUser) {
		this.centerwebUser = centerwebUser;
	}

	public void setCenterwebUserRole(Character centerwebUserRole) {
		this.centerwebUserRole = centerwebUserRole;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Replaces the stored reference; the list held before is left untouched and is no longer
	 * reachable from this agent.
	 */
	public void setCustomFields(List<CustomField> customFields) {
		this.customFields = customFields;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setExportStatus(Boolean exportStatus) {
		this.exportStatus = exportStatus;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setInputWebAsAnotherUser(Boolean inputWebAsAnotherUser) {
		this.inputWebAsAnotherUser = inputWebAsAnotherUser;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public void setMobileUser(Boolean mobileUser) {
		this.mobileUser = mobileUser;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public void setPhone(Long phone) {
		this.phone = phone;
	}

	public void setPhoneIdd(Long phoneIdd) {
		this.phoneIdd = phoneIdd;
	}

	public void setPhoneStd(Long phoneStd) {
		this.phoneStd = phoneStd;
	}

	public void setRecordComplement1(String recordComplement1) {
		this.recordComplement1 = recordComplement1;
	}

	public void setRecordComplement10(String recordComplement10) {
		this.recordComplement10 = recordComplement10;
	}

	public void setRecordComplement2(String recordComplement2) {
		this.recordComplement2 = recordComplement2;
	}

	public void setRecordComplement3(String recordComplement3) {
		this.recordComplement3 = recordComplement3;
	}

	public void setRecordComplement4(String recordComplement4) {
		this.recordComplement4 = recordComplement4;
	}

	public void setRecordComplement5(String recordComplement5) {
		this.recordComplement5 = recordComplement5;
	}

	public void setRecordComplement6(String recordComplement6) {
		this.recordComplement6 = recordComplement6;
	}

	public void setRecordComplement7(String recordComplement7) {
		this.recordComplement7 = recordComplement7;
	}

	public void setRecordComplement8(String recordComplement8) {
		this.recordComplement8 = recordComplement8;
	}

	public void setRecordComplement9(String recordComplement9) {
		this.recordComplement9 = recordComplement9;
	}

	public void setRecordDate1(String recordDate1) {
		this.recordDate1 = recordDate1;
	}

	public void setRecordDate2(String recordDate2) {
		this.recordDate2 = recordDate2;
	}

	public void setRecordDate3(String recordDate3) {
		this.recordDate3 = recordDate3;
	}

	public void setRecordDate4(String recordDate4) {
		this.recordDate4 = recordDate4;
	}

	public void setRecordDate5(String recordDate5) {
		this.recordDate5 = recordDate5;
	}

	public void setRecordNumber1(Long recordNumber1) {
		this.recordNumber1 = recordNumber1;
	}

	public void setRecordNumber2(Long recordNumber2) {
		this.recordNumber2 = recordNumber2;
	}

	public void setRecordNumber3(Long recordNumber3) {
		this.recordNumber3 = recordNumber3;
	}

	public void setRecordNumber4(Long recordNumber4) {
		this.recordNumber4 = recordNumber4;
	}

	public void setRecordNumber5(Long recordNumber5) {
		this.recordNumber5 = recordNumber5;
	}

	public void setRecordValue1(Double recordValue1) {
		this.recordValue1 = recordValue1;
	}

	public void setRecordValue2(Double recordValue2) {
		this.recordValue2 = recordValue2;
	}

	public void setRecordValue3(Double recordValue3) {
		this.recordValue3 = recordValue3;
	}

	public void setRecordValue4(Double recordValue4) {
		this.recordValue4 = recordValue4;
	}

	public void setRecordValue5(Double recordValue5) {
		this.recordValue5 = recordValue5;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setStreetComplement(String streetComplement) {
		this.streetComplement = streetComplement;
	}

	public void setStreetNumber(Long streetNumber) {
		this.streetNumber = streetNumber;
	}

	public void setStreetType(String streetType) {
		this.streetType = streetType;
	}

	public void setThirdPartyToken(String thirdPartyToken) {
		this.thirdPartyToken = thirdPartyToken;
	}

	public void setValidateClient(Character validateClient) {
		this.validateClient = validateClient;
	}

	/**
	 * Stores only the id; nothing here checks it against the agent's other identifiers or links.
	 */
	public void setWorkspaceId(Long workspaceId) {
		this.workspaceId = workspaceId;
	}

	public void setZipCode(Long zipCode) {
		this.zipCode = zipCode;
	}

}
