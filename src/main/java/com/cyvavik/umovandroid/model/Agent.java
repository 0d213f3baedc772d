/*
 * Holds an agent's login, contact, address, location, token and role data as a mutable bean whose
 * XStream annotations decide how it maps to an agent XML element. Fields marked XStreamOmitField
 * are skipped by XStream, and XStreamAlias renames others, so some Java names differ from their
 * element names; for example, enterprise is stored as observation and activeToWork as
 * lastSituation. The login string packs a user name and a workspace joined by a final dot. The
 * two-argument setLogin builds it, and getLoginAndWorkspace and getWorkspace split it again at the
 * last dot. Apart from getFullAdress and clone, the methods only store or return their own field,
 * without validation.
 */
package com.cyvavik.umovandroid.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.type.PasswordValidation;

/**
 * Names the root XML element agent. The class is Cloneable so that clone below can call
 * Object.clone, which copies every field shallowly, including the inherited id and the Idiom
 * reference.
 */
@XStreamAlias("agent")
public class Agent extends BaseEntity implements AutoIncrementIndex, Cloneable{

	/**
	 * Candidate values for loginMode. setLoginMode stores any int without checking it against
	 * these, and a new Agent holds 0, the default mode.
	 */
	public static final int LOGIN_MODE_DEFAULT = 0;
	public static final int LOGIN_MODE_FACEBOOK = 1;

	/**
	 * Fields without an annotation, such as this one, the cellphone trio, lastDateSituation,
	 * lastHourSituation and idiom, are written under their own field names.
	 */
	private String urlImageAgent;

	/**
	 * XStream neither writes nor reads fields marked like this one, so after parsing they keep
	 * their initial values until code sets them.
	 */
	@XStreamOmitField
	private String addressComplement;
	@XStreamOmitField
	private String addressGeocoordinate;
	@XStreamAlias("alternativeIdentifier")
	private String alternativeIdentifier;
	@XStreamOmitField
	private String appVersion;
	private String cellphone;
	private String cellphoneDDD;
	private String cellphoneIDD;
	@XStreamAlias("centerwebUserRole")
	private String centerwebUserRole;
	@XStreamOmitField
	private String city;
	/**
	 * Travels as phoneStd, so the XML name differs from the getDdd/setDdd pair; likewise idd
	 * travels as phoneIdd.
	 */
	@XStreamAlias("phoneStd")
	private String ddd;
	@XStreamAlias("email")
	private String email;
	/**
	 * Stored in the observation element, not in one named enterprise.
	 */
	@XStreamAlias("observation")
	private String enterprise;
	@XStreamAlias("phoneIdd")
	private String idd;
	@XStreamOmitField
	private String lastCapturedLatitude;
	@XStreamOmitField
	private String lastCapturedLongitude;
	@XStreamOmitField
	private String lastDateAndTimeGeocoordinatesCapture;
	private String lastDateSituation;
	@XStreamAlias("lastExecutionDate")
	private String lastExecutionDate;
	private String lastHourSituation;
	/**
	 * Starts as empty text instead of null, so getWorkspace works on a new Agent and returns empty
	 * text. getLoginAndWorkspace still throws on empty text because no dot is found.
	 */
	@XStreamAlias("login")
	private String login = "";
	/**
	 * The ten custom fields start as empty text and are never exchanged through XStream.
	 */
	@XStreamOmitField
	private String customField1 = "";
	@XStreamOmitField
	private String customField2 = "";
	@XStreamOmitField
	private String customField3 = "";
	@XStreamOmitField
	private String customField4 = "";
	@XStreamOmitField
	private String customField5 = "";
	@XStreamOmitField
	private String customField6 = "";
	@XStreamOmitField
	private String customField7 = "";
	@XStreamOmitField
	private String customField8 = "";
	@XStreamOmitField
	private String customField9 = "";
	@XStreamOmitField
	private String customField10 = "";
	@XStreamAlias("name")
	private String name;
	@XStreamOmitField
	private String neighborhood;
	@XStreamAlias("password")
	private String password;
	/**
	 * Starts at LETTERS_OR_NUMBERS until setPasswordValidation replaces it.
	 */
	@XStreamOmitField
	private PasswordValidation passwordValidation = PasswordValidation.LETTERS_OR_NUMBERS;
	@XStreamAlias("phone")
	private String phone;
	@XStreamOmitField
	private String state;
	@XStreamOmitField
	private String street;
	@XStreamOmitField
	private String streetNumber;
	@XStreamOmitField
	private String streetType;
	@XStreamOmitField
	private String country;
	@XStreamOmitField
	private String thirdPartyToken;
	@XStreamOmitField
	private String zipCode;
	/**
	 * Written as the id element, while the inherited local id is omitted, so the two never clash
	 * in the XML; defaults to 0.
	 */
	@XStreamAlias("id")
	private long centralId;
	/**
	 * Boxed, so unlike centralId it can be null when no value was set.
	 */
	@XStreamOmitField
	private Long centralClientId;
	@XStreamOmitField
	private String token;
	@XStreamOmitField
	private boolean visitor;
	@XStreamOmitField
	private int currentWorkingJourneyStatus;
	/**
	 * Exchanged as lastSituation, and false until set.
	 */
	@XStreamAlias("lastSituation")
	private boolean activeToWork = false;
	/**
	 * Exchanged as memorizePasswordMobile.
	 */
	@XStreamAlias("memorizePasswordMobile")
	private boolean memorizePassword;
	/**
	 * Starts at LoginType.UNKNOW until setLoginType runs.
	 */
	@XStreamOmitField
	private LoginType loginType = LoginType.UNKNOW;

	@XStreamOmitField
	private int loginMode;

	/**
	 * Starts as empty text, whereas token and thirdPartyToken start as null.
	 */
	@XStreamOmitField
	private String jwtToken = "";
	@XStreamOmitField
	private boolean linkedWithFacebook;
	/**
	 * These three role flags are exchanged under their own names and default to false.
	 */
	@XStreamAlias("biUser")
	private boolean biUser;
	@XStreamAlias("mobileUser")
	private boolean mobileUser;
	@XStreamAlias("centerwebUser")
	private boolean centerwebUser;
	@XStreamOmitField
	private boolean captureGPSByHighAccuracy;
	private Idiom idiom;


	public String getAddressComplement() {
		return addressComplement;
	}
	public String getAddressGeocoordinate() {
		return addressGeocoordinate;
	}
	public String getAlternativeIdentifier() {
		return alternativeIdentifier;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public String getCellphone() {
		return cellphone;
	}
	public String getCellphoneDDD() {
		return cellphoneDDD;
	}
	public String getCellphoneIDD() {
		return cellphoneIDD;
	}
	public String getCenterwebUserRole() {
		return centerwebUserRole;
	}
	public Long getCentralClientId() {
		return centralClientId;
	}
	public long getCentralId() {
		return centralId;
	}
	public String getCity() {
		return city;
	}
	public String getCountry() {
		return country;
	}
	public int getCurrentWorkingJourneyStatus() {
		return currentWorkingJourneyStatus;
	}
	public String getCustomField1() {
		return customField1;
	}
	public String getCustomField10() {
		return customField10;
	}
	public String getCustomField2() {
		return customField2;
	}
	public String getCustomField3() {
		return customField3;
	}
	public String getCustomField4() {
		return customField4;
	}
	public String getCustomField5() {
		return customField5;
	}
	public String getCustomField6() {
		return customField6;
	}
	public String getCustomField7() {
		return customField7;
	}
	public String getCustomField8() {
		return customField8;
	}
	public String getCustomField9() {
		return customField9;
	}
	public String getDdd() {
		return ddd;
	}
	public String getEmail() {
		return email;
	}
	public String getEnterprise() {
		return enterprise;
	}
	/**
	 * Joins the parts as "type street, number - neighborhood, city"; for example, Ave, Main, 12,
	 * North and Town give "Ave Main, 12 - North, Town". A null part becomes the text null. State,
	 * zip code, country and complement are left out.
	 */
	public String getFullAdress(){
		return getStreetType()+" "+getStreet()+", "+getStreetNumber()+" - "+getNeighborhood()+", "+getCity();
	}
	public String getIdd() {
		return idd;
	}
	public Idiom getIdiom() {
		return idiom;
	}
	public String getJwtToken() {
		return jwtToken;
	}
	public String getLastCapturedLatitude() {
		return lastCapturedLatitude;
	}
	public String getLastCapturedLongitude() {
		return lastCapturedLongitude;
	}
	public String getLastDateAndTimeGeocoordinatesCapture() {
		return lastDateAndTimeGeocoordinatesCapture;
	}
	public String getLastDateSituation() {
		return lastDateSituation;
	}
	public String getLastExecutionDate() {
		return lastExecutionDate;
	}
	public String getLastHourSituation() {
		return lastHourSituation;
	}
	public String getLogin() {
		return login;
	}

	/**
	 * Splits login at its last dot, so "a.b.c" gives {"a.b", "c"}. Without a dot, lastIndexOf
	 * returns -1 and the first substring throws StringIndexOutOfBoundsException.
	 */
	public String[] getLoginAndWorkspace(){
		return new String[]{
			login.substring(0, login.lastIndexOf('.')),
			login.substring(login.lastIndexOf('.')+1)
		};
	}

	public int getLoginMode() {
		return loginMode;
	}
	public LoginType getLoginType() {
		return loginType;
	}
	public String getName() {
		return name;
	}
	public String getNeighborhood() {
		return neighborhood;
	}
	public String getPassword() {
		return password;
	}
	public PasswordValidation getPasswordValidation() {
		return passwordValidation;
	}
	public String getPhone() {
		return phone;
	}
	public String getState() {
		return state;
	}
	public String getStreet() {
		return street;
	}
	public String getStreetNumber() {
		return streetNumber;
	}
	public String getStreetType() {
		return streetType;
	}
	public String getThirdPartyToken() {
		return thirdPartyToken;
	}
	public String getToken() {
		return token;
	}
	public String getUrlImageAgent() {
		return urlImageAgent;
	}
	/**
	 * Uses the same last-dot rule as getLoginAndWorkspace; with no dot, -1 + 1 = 0 and the whole
	 * login is returned.
	 */
	public String getWorkspace(){
		return login.substring(login.lastIndexOf('.')+1);
	}
	public String getZipCode() {
		return zipCode;
	}
	public boolean isActiveToWork() {
		return activeToWork;
	}
	public boolean isBiUser() {
		return biUser;
	}
	public boolean isCaptureGPSByHighAccuracy() {
		return captureGPSByHighAccuracy;
	}
	public boolean isCenterwebUser() {
		return centerwebUser;
	}
	public boolean isLinkedWithFacebook() {
		return linkedWithFacebook;
	}
	public boolean isMemorizePassword() {
		return memorizePassword;
	}

	public boolean isMobileUser() {
		return mobileUser;
	}

	public boolean isVisitor() {
		return visitor;
	}

	public void setActiveToWork(boolean activeToWork) {
		this.activeToWork = activeToWork;
	}

	public void setAddressComplement(String addressComplement) {
		this.addressComplement = addressComplement;
	}

	public void setAddressGeocoordinate(String addressGeocoordinate) {
		this.addressGeocoordinate = addressGeocoordinate;
	}

	public void setAlternativeIdentifier(String alternativeIdentifier) {
		this.alternativeIdentifier = alternativeIdentifier;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setBiUser(boolean biUser) {
		this.biUser = biUser;
	}

	public void setCaptureGPSByHighAccuracy(boolean captureGPSByHighAccuracy) {
		this.captureGPSByHighAccuracy = captureGPSByHighAccuracy;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public void setCellphoneDDD(String cellphoneDDD) {
		this.cellphoneDDD = cellphoneDDD;
	}

	public void setCellphoneIDD(String cellphoneIDD) {
		this.cellphoneIDD = cellphoneIDD;
	}

	public void setCenterwebUser(boolean centerwebUser) {
		this.centerwebUser = centerwebUser;
	}

	public void setCenterwebUserRole(String centerwebUserRole) {
		this.centerwebUserRole = centerwebUserRole;
	}

	public void setCentralClientId(Long centralClientId) {
		this.centralClientId = centralClientId;
	}

	public void setCentralId(long centralId) {
		this.centralId = centralId;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCurrentWorkingJourneyStatus(int currentWorkingJourneyStatus) {
		this.currentWorkingJourneyStatus = currentWorkingJourneyStatus;
	}

	public void setCustomField1(String customField1) {
		this.customField1 = customField1;
	}

	public void setCustomField10(String customField10) {
		this.customField10 = customField10;
	}

	public void setCustomField2(String customField2) {
		this.customField2 = customField2;
	}

	public void setCustomField3(String customField3) {
		this.customField3 = customField3;
	}

	public void setCustomField4(String customField4) {
		this.customField4 = customField4;
	}

	public void setCustomField5(String customField5) {
		this.customField5 = customField5;
	}

	public void setCustomField6(String customField6) {
		this.customField6 = customField6;
	}

	public void setCustomField7(String customField7) {
		this.customField7 = customField7;
	}

	public void setCustomField8(String customField8) {
		this.customField8 = customField8;
	}

	public void setCustomField9(String customField9) {
		this.customField9 = customField9;
	}

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEnterprise(String enterprise) {
		this.enterprise = enterprise;
	}

	public void setIdd(String idd) {
		this.idd = idd;
	}

	public void setIdiom(Idiom idiom) {
		this.idiom = idiom;
	}

	public void setJwtToken(String jwtToken) {
		this.jwtToken = jwtToken;
	}

	public void setLastCapturedLatitude(String lastCapturedLatitude) {
		this.lastCapturedLatitude = lastCapturedLatitude;
	}

	public void setLastCapturedLongitude(String lastCapturedLongitude) {
		this.lastCapturedLongitude = lastCapturedLongitude;
	}

	public void setLastDateAndTimeGeocoordinatesCapture(
			String lastDateAndTimeGeocoordinatesCapture) {
		this.lastDateAndTimeGeocoordinatesCapture = lastDateAndTimeGeocoordinatesCapture;
	}

	public void setLastDateSituation(String lastDateSituation) {
		this.lastDateSituation = lastDateSituation;
	}

	public void setLastExecutionDate(String lastExecutionDate) {
		this.lastExecutionDate = lastExecutionDate;
	}

	public void setLastHourSituation(String lastHourSituation) {
		this.lastHourSituation = lastHourSituation;
	}

	public void setLinkedWithFacebook(boolean linkedWithFacebook) {
		this.linkedWithFacebook = linkedWithFacebook;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * Joins with a dot, which the last-dot split undoes only while workspace has no dot: ("u",
	 * "w.x") stores "u.w.x", which getWorkspace reads back as "x".
	 */
	public void setLogin(String login, String workspace) {
		setLogin(login + "." + workspace);
	}

	public void setLoginMode(int loginMode) {
		this.loginMode = loginMode;
	}

	public void setLoginType(LoginType loginType) {
		this.loginType = loginType;
	}

	public void setMemorizePassword(boolean memorizePassword) {
		this.memorizePassword = memorizePassword;
	}

	public void setMobileUser(boolean mobileUser) {
		this.mobileUser = mobileUser;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPasswordValidation(PasswordValidation passwordValidation) {
		this.passwordValidation = passwordValidation;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public void setStreetType(String streetType) {
		this.streetType = streetType;
	}

	public void setThirdPartyToken(String thirdPartyToken) {
		this.thirdPartyToken = thirdPartyToken;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUrlImageAgent(String urlImageAgent) {
		this.urlImageAgent = urlImageAgent;
	}

	public void setVisitor(boolean visitor) {
		this.visitor = visitor;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	/**
	 * Returns a shallow copy made by Object.clone, so both copies share the same Idiom object and
	 * a change made to it through one shows in the other. The declared exception cannot occur
	 * because the class implements Cloneable.
	 */
	@Override
	public Agent clone() throws CloneNotSupportedException {
		return (Agent)super.clone();
	}
}
