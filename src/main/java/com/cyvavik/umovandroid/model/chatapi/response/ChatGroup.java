/*
 * Describes a chat group by id, creation timestamp string, active flag and member list. The
 * members getter returns the stored list itself, null until set, and active defaults to false.
 */
package com.cyvavik.umovandroid.model.chatapi.response;

import java.util.List;

public class ChatGroup {
	private boolean active;
	private String creationTimestamp;
	private String id;
	private List<Member> members;
	
	public String getCreationTimestamp() {
		return creationTimestamp;
	}
	
	public String getId() {
		return id;
	}
	public List<Member> getMembers() {
		return members;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public void setCreationTimestamp(String creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMembers(List<Member> members) {
		this.members = members;
	}
}
