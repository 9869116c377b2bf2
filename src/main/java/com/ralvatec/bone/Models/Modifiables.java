/*
 * Serializable holder of the option lists a profile can choose from, such as tribes, roles, body
 * types, looking-for and sexual status entries, plus one online status options object and one
 * location radius options object. Every field is null until its setter runs. The getters return
 * the stored list itself, so a caller that changes it changes this object. Java serialization of
 * this object succeeds only when each element and options type is serializable too.
 */
package com.ralvatec.bone.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class Modifiables implements Serializable{
	private ArrayList<Tribe> tribes;
	private ArrayList<Role> roles;
	private ArrayList<BodyType> bodyTypes;
	private ArrayList<LookingFor> lookingFors;
	private ArrayList<SexualStatus> sexualStatuses;
	private OnlineStatusOptions onlineStatus;
	private LocationRadiusOptions locationRadius;

	public ArrayList<Tribe> getTribes() {
		return tribes;
	}

	public void setTribes(ArrayList<Tribe> tribes) {
		this.tribes = tribes;
	}

	public ArrayList<Role> getRoles() {
		return roles;
	}

	public void setRoles(ArrayList<Role> roles) {
		this.roles = roles;
	}

	public ArrayList<BodyType> getBodyTypes() {
		return bodyTypes;
	}

	public void setBodyTypes(ArrayList<BodyType> bodyTypes) {
		this.bodyTypes = bodyTypes;
	}

	public ArrayList<LookingFor> getLookingFors() {
		return lookingFors;
	}

	public void setLookingFors(ArrayList<LookingFor> lookingFors) {
		this.lookingFors = lookingFors;
	}

	public ArrayList<SexualStatus> getSexualStatuses() {
		return sexualStatuses;
	}

	public void setSexualStatuses(ArrayList<SexualStatus> sexualStatuses) {
		this.sexualStatuses = sexualStatuses;
	}

	public OnlineStatusOptions getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(OnlineStatusOptions onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public LocationRadiusOptions getLocationRadius() {
		return locationRadius;
	}

	public void setLocationRadius(LocationRadiusOptions locationRadius) {
		this.locationRadius = locationRadius;
	}
}
