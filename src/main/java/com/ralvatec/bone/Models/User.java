/*
 * Holds one user's profile as Gson fills it from the server's JSON, and doubles as the stored
 * record of the signed-in user. Plain fields carry the profile's numbers, flags and image urls.
 * Nested option objects point at entries of the option lists, and the ArrayLists carry tribes,
 * looking-fors, gallery, reviews and unavailable ids. Only token, password, email, unit system,
 * online status, the small and big image urls, unavailable ids and location have setters;
 * everything else changes only when Gson builds a new instance.
 */
package com.ralvatec.bone.Models;

import com.ralvatec.bone.Utils.BoneConstants;

import java.util.ArrayList;

/**
 * A user as the server sends it, and the signed-in user that Utils saves with Gson. token,
 * password (the SHA-256 hex the socket login sends) and unitSystem come only with the signed-in
 * user. Weight and height are in kg and cm, distance (from the signed-in user) in km. The
 * lists start empty and are never null unless the JSON says null.
 */
public class User {

    private int id;
    private String token;
    private String password;
    private String email;
    /**
     * Starts as the metric constant, so any user whose JSON lacks unitSystem (every user but the
     * signed-in one) reads as metric. Gson keeps this value because the class has an implicit
     * no-argument constructor, which runs the initialisers.
     */
    private String unitSystem = BoneConstants.UNIT_TYPE_METRIC;

    private String username;
    private String about;
    private int age;
    private int height;
    private int weight;
    private boolean showAge;
    private boolean showDistance;
    private boolean hasPlace;
    private boolean incomingCalls;
    private int onlineStatus;
    private float rating;
    private double distance;

    private String smallImageUrl;
    private String bigImageUrl;
    private String croppedImageUrl;

    /**
     * These five have no initialiser, so each one is null whenever the JSON leaves it out; check
     * before reading a name or id from it.
     */
    private Role role;
    private BodyType bodyType;
    private SexualStatus sexualStatus;
    private HivStatus hivStatus;
    private String lastTestDate;
    private ArrayList<Tribe> tribes = new ArrayList<>();
    private ArrayList<LookingFor> lookingFors = new ArrayList<>();

    private ArrayList<GalleryPhoto> gallery = new ArrayList<>();
    private ArrayList<ProfileComment> reviews = new ArrayList<>();
    private ArrayList<Integer> unavailableIds = new ArrayList<>();
    private BoneLocation location;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUnitSystem() {
        return unitSystem;
    }

    public void setUnitSystem(String unitSystem) {
        this.unitSystem = unitSystem;
    }

    public String getUsername() {
        return username;
    }

    public String getAbout() {
        return about;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isShowAge() {
        return showAge;
    }

    public boolean isShowDistance() {
        return showDistance;
    }

    public boolean isHasPlace() {
        return hasPlace;
    }

    public boolean isIncomingCalls() {
        return incomingCalls;
    }

    /**
     * 0 offline, 1 online, 2 away.
     */
    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public float getRating() {
        return rating;
    }

    public double getDistance() {
        return distance;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getCroppedImageUrl() {
        return croppedImageUrl;
    }

    public Role getRole() {
        return role;
    }

    public BodyType getBodyType() {
        return bodyType;
    }

    public SexualStatus getSexualStatus() {
        return sexualStatus;
    }

    public HivStatus getHivStatus() {
        return hivStatus;
    }

    public String getLastTestDate() {
        return lastTestDate;
    }

    /**
     * Returns the list itself, not a copy, so adding to or clearing it edits this user.
     */
    public ArrayList<Tribe> getTribes() {
        return tribes;
    }

    public ArrayList<LookingFor> getLookingFors() {
        return lookingFors;
    }

    public ArrayList<GalleryPhoto> getGallery() {
        return gallery;
    }

    public ArrayList<ProfileComment> getReviews() {
        return reviews;
    }

    public ArrayList<Integer> getUnavailableIds() {
        return unavailableIds;
    }

    /**
     * Swaps in the caller's list by reference; passing null makes getUnavailableIds return null.
     */
    public void setUnavailableIds(ArrayList<Integer> unavailableIds) {
        this.unavailableIds = unavailableIds;
    }

    public void setLocation(BoneLocation location) {
        this.location = location;
    }
}
