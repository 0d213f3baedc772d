package com.cyvavik.umovandroid.lib.vo;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * POJO for a simple model (a model only with id and description
 * that represents the info saved on the database). Normally is used
 * to populate Spinners and things like that
 * 
 */
public class SimpleModel implements Serializable {
	
	private long id;
	private String alternativeId;
	private String description;
	private String orderColumnValue;
	private String objectId;
	private List<String> externalValuesList;
	
	public SimpleModel() {}
	
	/**
	 * Constructor with url. You must inform the url, which the id will
	 * be picked up from
	 * @param aURL
	 */
	public SimpleModel(String aURL) {
		// If the URL lacks a "/" or a "?", or the "?" comes before the last "/", substring throws
		// and the exception is swallowed, leaving alternativeId, description and objectId null.
		// For "a/b/42?x=1" the id becomes "42".
		try {
			//The ID is located between the last / and the ?
			alternativeId = aURL.substring(aURL.lastIndexOf("/")+1, aURL.lastIndexOf("?"));
			//For ListView it's showed description, but must not
			//be empty, so let's leave it the URL
			this.description = aURL;
			this.objectId = "";
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * @param alternativeId
	 * @param description
	 * @param objectId
	 */
	public SimpleModel(String alternativeId, String description, String objectId) {
		this.alternativeId = alternativeId;
		this.description = description;
		this.objectId = objectId;
	}

	/**
	 * @return the externalValue
	 */
	public String getExternalValue() {
		return getDescription();
	}
	/**
	 * @param description the description to set
	 */
	public void setExternalValue(String description) {
		setDescription(description);
	}
	
	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}
	
	/**
	 * @return the internalVAlue
	 */
	public String getInternalValue() {
		return getAlternativeId();
	}
	/**
	 * @param internalValue the internal value to set
	 */
	public void setInternalValue(String internalValue) {
		setAlternativeId(internalValue);
	}
	/**
	 * @return the alternativeId
	 */
	public String getAlternativeId() {
		return alternativeId;
	}
	/**
	 * @param alternativeId the alternativeId to set
	 */
	public void setAlternativeId(String alternativeId) {
		//Checking if receive a null, and replace it by empty
		this.alternativeId = (alternativeId == null ? "" : alternativeId);
	}
	
	@Override
	public boolean equals(Object o) {
		// Matching is on alternativeId, ignoring case. When this alternativeId is null, identity
		// equality applies instead. hashCode is not overridden, so equal models can still land in
		// different hash buckets.
		if (o instanceof SimpleModel && alternativeId != null) {
			return this.alternativeId.equalsIgnoreCase(((SimpleModel) o).getAlternativeId());
		}
		return super.equals(o);
	}
	
	@Override
	public String toString() {
		// Returns the description, which may be null when the model came from the no-arg
		// constructor or from a failed URL parse.
		return getDescription();
	}

	/**
	 * @return the objectId
	 */
	public String getObjectId() {
		return objectId;
	}

	/**
	 * @param objectId the objectId to set
	 */
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getOrderColumnValue() {
		return orderColumnValue;
	}

	public void setOrderColumnValue(String orderColumnValue) {
		this.orderColumnValue = orderColumnValue;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		//Checking if receive a null, and replace it by empty
		this.description = (description == null ? "" : description);
	}
	
	/**
	 * Values go through the setters, so a null id or value is stored as "". If a read throws, the
	 * fields set before it are kept and the rest stay unchanged.
	 */
	public void fromJsonObject(JSONObject jsonObj){
		try{
			this.setAlternativeId(jsonObj.getString("id"));
			this.setDescription(jsonObj.getString("value"));
			this.setObjectId(jsonObj.getString("objectId"));
		}catch(Exception ex){}			
	}
	
	public JSONObject toJsonObject(){
		
		// Every key is always written, with null fields written as "", so a later fromJsonObject
		// call reads back the same three keys.
		JSONObject objRef = new JSONObject();
		
		try {
		
			objRef.put("id", (this.alternativeId != null) ? this.alternativeId : "");
			objRef.put("value", (this.description != null) ? this.description : "");
			objRef.put("objectId", (this.objectId != null) ? this.objectId : "");
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		return objRef;
	}

	/**
	 * @return the externalValuesList
	 */
	public List<String> getExternalValuesList() {
		return externalValuesList;
	}

	/**
	 * @param externalValuesList the externalValuesList to set
	 */
	public void setExternalValuesList(List<String> externalValuesList) {
		this.externalValuesList = externalValuesList;
	}
	
}
