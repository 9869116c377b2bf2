/*
 * Builds a Realm-persisted summary of another user's profile, either empty through the no-argument
 * constructor Realm requires or filled from a server JSON response. The JSON constructor reads the
 * nested data.user object and copies its fields; the rest of the class is plain accessors.
 */
package com.ralvatec.bone.Models;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

public class Referral extends RealmObject{

    private int id;
    private String username;
    private float rating;
    private String smallImageUrl;
    private int height;
    private int weight;
    private boolean hasPlace;
    private String bodyType;
    private int age;
    private boolean showAge;

    /**
     * Realm creates instances through this constructor; fields not set here still default to 0,
     * false or null.
     */
    public Referral(){
        this.id = 0;
        this.rating = 0;
        this.hasPlace = false;
    }

    /**
     * Expects a shape like {"data":{"user":{...}}}. getJSONObject and the typed getters throw
     * JSONException when a key is absent or has the wrong type, so a partial response aborts
     * construction. showAge is never read from the JSON and stays false.
     */
    public Referral(JSONObject jsonObject) throws JSONException{
        this.id = 0;
        this.rating = 0;
        this.hasPlace = false;

        JSONObject dataObject = jsonObject.getJSONObject("data");
        JSONObject userObject = dataObject.getJSONObject("user");


        if(userObject != null) {
            this.id = userObject.getInt("id");
            this.age = userObject.getInt("age");
            this.smallImageUrl = userObject.getString("smallImageUrl");
            this.username = userObject.getString("username");
            this.weight = userObject.getInt("weight");
            this.height = userObject.getInt("height");
            this.hasPlace = userObject.getBoolean("hasPlace");
            // JSON numbers come back as double and are narrowed to float, so a rating of 4.5 stays
            // 4.5 while values needing more precision than a float holds are rounded.
            this.rating = (float) userObject.getDouble("rating");

            // Body type arrives as a nested object; only its name string is kept.
            JSONObject bodyTypeObject = userObject.getJSONObject("bodyType");
            if (bodyTypeObject != null) {
                this.bodyType = bodyTypeObject.getString("name");
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public float getRating(){
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isHasPlace() {
        return hasPlace;
    }

    public void setHasPlace(boolean hasPlace) {
        this.hasPlace = hasPlace;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isShowAge() {
        return showAge;
    }

    public void setShowAge(boolean showAge) {
        this.showAge = showAge;
    }
}
