package br.com.alrorel.umov.eca.connector.context.input;

import java.util.List;

/**
 * Plain holder for one service local read from the input context. Every field is a boxed type or a
 * reference, so each starts as null and stays null until its setter is called; callers must
 * null-check before unboxing.
 */
public class ServiceLocal {

	/**
	 * Agent references are stored as given, not copied, so changes to the passed Agent show
	 * through this object.
	 */
	private Agent accountable;	
	/**
	 * Boolean rather than boolean, so an unset flag reads as null, not false; unboxing it in a
	 * condition throws when unset.
	 */
	private Boolean active;
	private Agent agentInsert;
	private Agent agentLastUpdate;
	private String alternativeIdentifier;
	/**
	 * Phone parts are kept as numbers, so any leading zero in a code or number is lost once parsed
	 * into a Long.
	 */
	private Long cellphoneIdd;
	private Long cellphoneNumber;
	private Long cellphoneStd;
	private String city;
	private String cityNeighborhood;
	private String corporateName;
	private String country;
	/**
	 * Stored as the caller's list, not a copy; there is no lazy creation here, so getCustomFields
	 * returns null until set.
	 */
	private List<CustomField> customFields;
	private String description;
	private String email;
	/**
	 * Kept as free text; no format is enforced by this class.
	 */
	private String geoCoordinate;
	private Long id;
	/**
	 * Date-times are strings here; no parsing or validation happens in this class.
	 */
	private String insertDateTime;
	private String lastUpdateDateTime;
	private Local3Dimension local3Dimension;	
	private String observation;
	/**
	 * A single character; null means unset.
	 */
	private Character origin;
	private Long phoneIdd;
	private Long phoneNumber;
	private Long phoneStd;	
	/**
	 * The numbered complement fields are independent slots; 10 is declared after 1 only by name
	 * order, not by meaning.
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
	 * Record dates are held as text, unparsed.
	 */
	private String recordDate1;
	private String recordDate2;
	private String recordDate3;
	private String recordDate4;
	private String recordDate5;
	/**
	 * Numeric slots use Long, so values beyond the long range cannot be held.
	 */
	private Long recordNumber1;
	private Long recordNumber2;
	private Long recordNumber3;
	private Long recordNumber4;
	private Long recordNumber5;
	/**
	 * Double slots carry floating-point rounding, e.g. 0.1 + 0.2 does not equal 0.3 exactly.
	 */
	private Double recordValue1;
	private Double recordValue2;
	private Double recordValue3;
	private Double recordValue4;
	private Double recordValue5;
	private ServiceLocalClassification serviceLocalClassification;
	private ServiceLocalType serviceLocalType;	
	private String state;
	private String street;
	private String streetComplement;
	/**
	 * A number type, so house numbers with letters or ranges cannot be stored here.
	 */
	private Long streetNumber;
	private String streetType;
	/**
	 * A string, so leading zeros and separators in the code are kept.
	 */
	private String zipCode;



	public Agent getAccountable() {
		return accountable;
	}

	public Boolean getActive() {
		return active;
	}

	public Agent getAgentInsert() {
		return agentInsert;
	}

	public Agent getAgentLastUpdate() {
		return agentLastUpdate;
	}

	public String getAlternativeIdentifier() {
		return alternativeIdentifier;
	}

	public Long getCellphoneIdd() {
		return cellphoneIdd;
	}

	public Long getCellphoneNumber() {
		return cellphoneNumber;
	}

	public Long getCellphoneStd() {
		return cellphoneStd;
	}

	public String getCity() {
		return city;
	}

	public String getCityNeighborhood() {
		return cityNeighborhood;
	}

	public String getCorporateName() {
		return corporateName;
	}

	public String getCountry() {
		return country;
	}


	/**
	 * @return the customFields
	 */
	public List<CustomField> getCustomFields() {
		// Returns the live list, or null when never set.
		return customFields;
	}


	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}


	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}


	/**
	 * @return the geoCoordinate
	 */
	public String getGeoCoordinate() {
		return geoCoordinate;
	}


	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}


	/**
	 * @return the insertDateTime
	 */
	public String getInsertDateTime() {
		return insertDateTime;
	}


	/**
	 * @return the lastUpdateDateTime
	 */
	public String getLastUpdateDateTime() {
		return lastUpdateDateTime;
	}


	/**
	 * @return the local3Dimension
	 */
	public Local3Dimension getLocal3Dimension() {
		return local3Dimension;
	}


	/**
	 * @return the observation
	 */
	public String getObservation() {
		return observation;
	}


	/**
	 * @return the origin
	 */
	public Character getOrigin() {
		// Returns null when no origin was set.
		return origin;
	}


	/**
	 * @return the phoneIdd
	 */
	public Long getPhoneIdd() {
		return phoneIdd;
	}


	/**
	 * @return the phoneNumber
	 */
	public Long getPhoneNumber() {
		return phoneNumber;
	}


	/**
	 * @return the phoneStd
	 */
	public Long getPhoneStd() {
		return phoneStd;
	}


	/**
	 * @return the recordComplement1
	 */
	public String getRecordComplement1() {
		return recordComplement1;
	}


	/**
	 * @return the recordComplement10
	 */
	public String getRecordComplement10() {
		return recordComplement10;
	}


	/**
	 * @return the recordComplement2
	 */
	public String getRecordComplement2() {
		return recordComplement2;
	}


	/**
	 * @return the recordComplement3
	 */
	public String getRecordComplement3() {
		return recordComplement3;
	}


	/**
	 * @return the recordComplement4
	 */
	public String getRecordComplement4() {
		return recordComplement4;
	}


	/**
	 * @return the recordComplement5
	 */
	public String getRecordComplement5() {
		return recordComplement5;
	}


	/**
	 * @return the recordComplement6
	 */
	public String getRecordComplement6() {
		return recordComplement6;
	}


	/**
	 * @return the recordComplement7
	 */
	public String getRecordComplement7() {
		return recordComplement7;
	}


	/**
	 * @return the recordComplement8
	 */
	public String getRecordComplement8() {
		return recordComplement8;
	}


	/**
	 * @return the recordComplement9
	 */
	public String getRecordComplement9() {
		return recordComplement9;
	}


	/**
	 * @return the recordDate1
	 */
	public String getRecordDate1() {
		return recordDate1;
	}


	/**
	 * @return the recordDate2
	 */
	public String getRecordDate2() {
		return recordDate2;
	}


	/**
	 * @return the recordDate3
	 */
	public String getRecordDate3() {
		return recordDate3;
	}


	/**
	 * @return the recordDate4
	 */
	public String getRecordDate4() {
		return recordDate4;
	}


	/**
	 * @return the recordDate5
	 */
	public String getRecordDate5() {
		return recordDate5;
	}


	/**
	 * @return the recordNumber1
	 */
	public Long getRecordNumber1() {
		return recordNumber1;
	}


	/**
	 * @return the recordNumber2
	 */
	public Long getRecordNumber2() {
		return recordNumber2;
	}


	/**
	 * @return the recordNumber3
	 */
	public Long getRecordNumber3() {
		return recordNumber3;
	}


	/**
	 * @return the recordNumber4
	 */
	public Long getRecordNumber4() {
		return recordNumber4;
	}


	/**
	 * @return the recordNumber5
	 */
	public Long getRecordNumber5() {
		return recordNumber5;
	}


	/**
	 * @return the recordValue1
	 */
	public Double getRecordValue1() {
		return recordValue1;
	}


	/**
	 * @return the recordValue2
	 */
	public Double getRecordValue2() {
		return recordValue2;
	}


	/**
	 * @return the recordValue3
	 */
	public Double getRecordValue3() {
		return recordValue3;
	}


	/**
	 * @return the recordValue4
	 */
	public Double getRecordValue4() {
		return recordValue4;
	}


	/**
	 * @return the recordValue5
	 */
	public Double getRecordValue5() {
		return recordValue5;
	}

	public ServiceLocalClassification getServiceLocalClassification() {
		return serviceLocalClassification;
	}

	public ServiceLocalType getServiceLocalType() {
		return serviceLocalType;
	}


	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}


	/**
	 * @return the street
	 */
	public String getStreet() {
		return street;
	}


	/**
	 * @return the streetComplement
	 */
	public String getStreetComplement() {
		return streetComplement;
	}


	/**
	 * @return the streetNumber
	 */
	public Long getStreetNumber() {
		return streetNumber;
	}


	/**
	 * @return the streetType
	 */
	public String getStreetType() {
		return streetType;
	}


	/**
	 * @return the zipCode
	 */
	public String getZipCode() {
		return zipCode;
	}


	/**
	 * @param accountable the accountable to set
	 */
	public void setAccountable(Agent accountable) {
		this.accountable = accountable;
	}


	/**
	 * @param active the active to set
	 */
	public void setActive(Boolean active) {
		this.active = active;
	}


	/**
	 * @param agentInsert the agentInsert to set
	 */
	public void setAgentInsert(Agent agentInsert) {
		this.agentInsert = agentInsert;
	}


	/**
	 * @param agentLastUpdate the agentLastUpdate to set
	 */
	public void setAgentLastUpdate(Agent agentLastUpdate) {
		this.agentLastUpdate = agentLastUpdate;
	}


	/**
	 * @param alternativeIdentifier the alternativeIdentifier to set
	 */
	public void setAlternativeIdentifier(String alternativeIdentifier) {
		this.alternativeIdentifier = alternativeIdentifier;
	}


	/**
	 * @param cellphoneIdd the cellphoneIdd to set
	 */
	public void setCellphoneIdd(Long cellphoneIdd) {
		this.cellphoneIdd = cellphoneIdd;
	}


	/**
	 * @param cellphoneNumber the cellphoneNumber to set
	 */
	public void setCellphoneNumber(Long cellphoneNumber) {
		this.cellphoneNumber = cellphoneNumber;
	}


	/**
	 * @param cellphoneStd the cellphoneStd to set
	 */
	public void setCellphoneStd(Long cellphoneStd) {
		this.cellphoneStd = cellphoneStd;
	}


	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}


	/**
	 * @param cityNeighborhood the cityNeighborhood to set
	 */
	public void setCityNeighborhood(String cityNeighborhood) {
		this.cityNeighborhood = cityNeighborhood;
	}


	/**
	 * @param corporateName the corporateName to set
	 */
	public void setCorporateName(String corporateName) {
		this.corporateName = corporateName;
	}


	/**
	 * @param country the country to set
	 */
	public void setCountry(String country) {
		this.country = country;
	}


	/**
	 * @param customFields the customFields to set
	 */
	public void setCustomFields(List<CustomField> customFields) {
		// Keeps the reference; later edits to the caller's list are visible through this object.
		this.customFields = customFields;
	}


	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}


	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}


	/**
	 * @param geoCoordinate the geoCoordinate to set
	 */
	public void setGeoCoordinate(String geoCoordinate) {
		this.geoCoordinate = geoCoordinate;
	}


	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}


	/**
	 * @param insertDateTime the insertDateTime to set
	 */
	public void setInsertDateTime(String insertDateTime) {
		this.insertDateTime = insertDateTime;
	}


	/**
	 * @param lastUpdateDateTime the lastUpdateDateTime to set
	 */
	public void setLastUpdateDateTime(String lastUpdateDateTime) {
		this.lastUpdateDateTime = lastUpdateDateTime;
	}


	/**
	 * @param local3Dimension the local3Dimension to set
	 */
	public void setLocal3Dimension(Local3Dimension local3Dimension) {
		this.local3Dimension = local3Dimension;
	}


	/**
	 * @param observation the observation to set
	 */
	public void setObservation(String observation) {
		this.observation = observation;
	}


	/**
	 * @param origin the origin to set
	 */
	public void setOrigin(Character origin) {
		this.origin = origin;
	}


	/**
	 * @param phoneIdd the phoneIdd to set
	 */
	public void setPhoneIdd(Long phoneIdd) {
		this.phoneIdd = phoneIdd;
	}


	/**
	 * @param phoneNumber the phoneNumber to set
	 */
	public void setPhoneNumber(Long phoneNumber) {
		this.phoneNumber = phoneNumber;
	}


	/**
	 * @param phoneStd the phoneStd to set
	 */
	public void setPhoneStd(Long phoneStd) {
		this.phoneStd = phoneStd;
	}


	/**
	 * @param recordComplement1 the recordComplement1 to set
	 */
	public void setRecordComplement1(String recordComplement1) {
		this.recordComplement1 = recordComplement1;
	}


	/**
	 * @param recordComplement10 the recordComplement10 to set
	 */
	public void setRecordComplement10(String recordComplement10) {
		this.recordComplement10 = recordComplement10;
	}


	/**
	 * @param recordComplement2 the recordComplement2 to set
	 */
	public void setRecordComplement2(String recordComplement2) {
		this.recordComplement2 = recordComplement2;
	}


	/**
	 * @param recordComplement3 the recordComplement3 to set
	 */
	public void setRecordComplement3(String recordComplement3) {
		this.recordComplement3 = recordComplement3;
	}


	/**
	 * @param recordComplement4 the recordComplement4 to set
	 */
	public void setRecordComplement4(String recordComplement4) {
		this.recordComplement4 = recordComplement4;
	}


	/**
	 * @param recordComplement5 the recordComplement5 to set
	 */
	public void setRecordComplement5(String recordComplement5) {
		this.recordComplement5 = recordComplement5;
	}


	/**
	 * @param recordComplement6 the recordComplement6 to set
	 */
	public void setRecordComplement6(String recordComplement6) {
		this.recordComplement6 = recordComplement6;
	}


	/**
	 * @param recordComplement7 the recordComplement7 to set
	 */
	public void setRecordComplement7(String recordComplement7) {
		this.recordComplement7 = recordComplement7;
	}


	/**
	 * @param recordComplement8 the recordComplement8 to set
	 */
	public void setRecordComplement8(String recordComplement8) {
		this.recordComplement8 = recordComplement8;
	}


	/**
	 * @param recordComplement9 the recordComplement9 to set
	 */
	public void setRecordComplement9(String recordComplement9) {
		this.recordComplement9 = recordComplement9;
	}


	/**
	 * @param recordDate1 the recordDate1 to set
	 */
	public void setRecordDate1(String recordDate1) {
		this.recordDate1 = recordDate1;
	}


	/**
	 * @param recordDate2 the recordDate2 to set
	 */
	public void setRecordDate2(String recordDate2) {
		this.recordDate2 = recordDate2;
	}


	/**
	 * @param recordDate3 the recordDate3 to set
	 */
	public void setRecordDate3(String recordDate3) {
		this.recordDate3 = recordDate3;
	}


	/**
	 * @param recordDate4 the recordDate4 to set
	 */
	public void setRecordDate4(String recordDate4) {
		this.recordDate4 = recordDate4;
	}


	/**
	 * @param recordDate5 the recordDate5 to set
	 */
	public void setRecordDate5(String recordDate5) {
		this.recordDate5 = recordDate5;
	}


	/**
	 * @param recordNumber1 the recordNumber1 to set
	 */
	public void setRecordNumber1(Long recordNumber1) {
		this.recordNumber1 = recordNumber1;
	}


	/**
	 * @param recordNumber2 the recordNumber2 to set
	 */
	public void setRecordNumber2(Long recordNumber2) {
		this.recordNumber2 = recordNumber2;
	}


	/**
	 * @param recordNumber3 the recordNumber3 to set
	 */
	public void setRecordNumber3(Long recordNumber3) {
		this.recordNumber3 = recordNumber3;
	}


	/**
	 * @param recordNumber4 the recordNumber4 to set
	 */
	public void setRecordNumber4(Long recordNumber4) {
		this.recordNumber4 = recordNumber4;
	}


	/**
	 * @param recordNumber5 the recordNumber5 to set
	 */
	public void setRecordNumber5(Long recordNumber5) {
		this.recordNumber5 = recordNumber5;
	}


	/**
	 * @param recordValue1 the recordValue1 to set
	 */
	public void setRecordValue1(Double recordValue1) {
		this.recordValue1 = recordValue1;
	}


	/**
	 * @param recordValue2 the recordValue2 to set
	 */
	public void setRecordValue2(Double recordValue2) {
		this.recordValue2 = recordValue2;
	}


	/**
	 * @param recordValue3 the recordValue3 to set
	 */
	public void setRecordValue3(Double recordValue3) {
		this.recordValue3 = recordValue3;
	}


	/**
	 * @param recordValue4 the recordValue4 to set
	 */
	public void setRecordValue4(Double recordValue4) {
		this.recordValue4 = recordValue4;
	}


	/**
	 * @param recordValue5 the recordValue5 to set
	 */
	public void setRecordValue5(Double recordValue5) {
		this.recordValue5 = recordValue5;
	}

	public void setServiceLocalClassification(ServiceLocalClassification serviceLocalClassification) {
		this.serviceLocalClassification = serviceLocalClassification;
	}

	public void setServiceLocalType(ServiceLocalType serviceLocalType) {
		this.serviceLocalType = serviceLocalType;
	}


	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}


	/**
	 * @param street the street to set
	 */
	public void setStreet(String street) {
		this.street = street;
	}


	/**
	 * @param streetComplement the streetComplement to set
	 */
	public void setStreetComplement(String streetComplement) {
		this.streetComplement = streetComplement;
	}


	/**
	 * @param streetNumber the streetNumber to set
	 */
	public void setStreetNumber(Long streetNumber) {
		this.streetNumber = streetNumber;
	}


	/**
	 * @param streetType the streetType to set
	 */
	public void setStreetType(String streetType) {
		this.streetType = streetType;
	}


	/**
	 * @param zipCode the zipCode to set
	 */
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

}
