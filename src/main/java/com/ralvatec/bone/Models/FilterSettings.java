/*
 * Holds a user's search filter choices: age and height ranges, a host flag, and selected body
 * type, role, sexual status, tribes and looking-for options. Each object-valued setter also caches
 * the matching numeric ids, so callers can read plain ids without walking the objects.
 * Implementing Serializable lets the whole set travel in a Bundle or Intent.
 */
package com.ralvatec.bone.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization also requires each referenced field type, such as BodyType and Tribe, to be
 * serializable.
 */
public class FilterSettings implements Serializable {

    private int ageMin;
    private int ageMax;
    private int heightMin;
    private int heightMax;
    /**
     * Filtering is off until setFilterOn(true) is called; numeric bounds default to 0.
     */
    private boolean filterOn = false;
    private boolean hasPlace = false;
    private BodyType bodyType;
    private Role role;
    private SexualStatus sexualStatus;
    private ArrayList<Tribe> tribes;
    private ArrayList<LookingFor> lookingFors;


    /**
     * Mirrors of the selected objects' ids, kept in step only by the setters below.
     */
    private int[] tribeIds;
    private int[] lookingForIds;
    private int bodyTypeId;
    private int statusId;
    private int roleId;
    /**
     * Unlike the other ids this one is a String set directly, with no matching object field.
     */
    private String hivStatusId;



    public FilterSettings() {

    }

    public boolean isFilterOn() {
        return filterOn;
    }

    public void setFilterOn(boolean filterOn) {
        this.filterOn = filterOn;
    }

    public boolean isHasPlace() {
        return hasPlace;
    }

    public void setHasPlace(boolean hasPlace) {
        this.hasPlace = hasPlace;
    }

    public int getAgeMin() {
        return ageMin;
    }

    public void setAgeMin(int ageMin) {
        this.ageMin = ageMin;
    }

    public int getAgeMax() {
        return ageMax;
    }

    public void setAgeMax(int ageMax) {
        this.ageMax = ageMax;
    }

    public int getHeightMin() {
        return heightMin;
    }

    public void setHeightMin(int heightMin) {
        this.heightMin = heightMin;
    }

    public int getHeightMax() {
        return heightMax;
    }

    public void setHeightMax(int heightMax) {
        this.heightMax = heightMax;
    }

    public BodyType getBodyType() {
        return bodyType;
    }

    public void setBodyType(BodyType bodyType) {
        this.bodyType = bodyType;
        // Passing null throws NullPointerException here, so clearing the body type this way is not
        // possible; setRole and setSexualStatus behave the same.
        this.bodyTypeId = bodyType.getId();
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
        this.roleId = role.getId();
    }

    public SexualStatus getSexualStatus() {
        return sexualStatus;
    }

    public void setSexualStatus(SexualStatus sexualStatus) {
        this.sexualStatus = sexualStatus;
        this.statusId = sexualStatus.getId();
    }

    public ArrayList<Tribe> getTribes() {
        return tribes;
    }

    /**
     * getTribes returns the live list, so adding to it later leaves tribeIds stale until this
     * setter runs again.
     */
    public void setTribes(ArrayList<Tribe> tribes) {
        this.tribes = tribes;
        // A null list clears tribeIds, while an empty list yields an empty array; tribes with ids
        // 3 and 7 give tribeIds {3, 7} in list order.
        if (tribes != null) {
            tribeIds = new int[tribes.size()];
            for (int i = 0; i < tribes.size(); i++) {
                tribeIds[i] = tribes.get(i).getId();
            }
        } else {
            tribeIds = null;
        }
    }

    public ArrayList<LookingFor> getLookingFors() {
        return lookingFors;
    }

    public void setLookingFors(ArrayList<LookingFor> lookingFors) {
        this.lookingFors = lookingFors;
        // Same mapping as setTribes: null gives null ids and each entry's id is copied in order.
        if (lookingFors != null) {
            lookingForIds = new int[lookingFors.size()];
            for (int i = 0; i < lookingFors.size(); i++) {
                lookingForIds[i] = lookingFors.get(i).getId();
            }
        } else {
            lookingForIds = null;
        }
    }

    public int getBodyTypeId() {
        return bodyTypeId;
    }

    public int getRoleId() {
        return roleId;
    }

    public int getStatusId() {
        return statusId;
    }

    public int[] getTribeIds() {
        return tribeIds;
    }

    public int[] getLookingForIds() {
        return lookingForIds;
    }

    public String getHivStatusId() {
        return hivStatusId;
    }

    public void setHivStatusId(String hivStatusId) {
        this.hivStatusId = hivStatusId;
    }
}
