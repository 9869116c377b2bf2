package com.ralvatec.bone.API;

/**
 * The body of editProfile: a null field is left as it is on the server.
 */
public class UserPostParam {
    public String token;
    public String username;
    public String about;
    public Integer age;
    public Integer height;
    public Integer weight;
    public String showAge;
    public String hasPlace;
    public Integer roleId;
    public Integer bodyTypeId;
    public Integer sexualStatusId;
    public int[] tribeIds;
    public int[] lookingForIds;
    public String hivStatusId;
    public String lastTestDate;
    public String unitSystem;
}
