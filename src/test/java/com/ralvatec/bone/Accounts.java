package com.ralvatec.bone;

import com.ralvatec.bone.API.UserResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The stub server's sign-up/sign-in stand-in, which no screen calls; the tests and the start command do. */
public interface Accounts {

    @FormUrlEncoded
    @POST("api/signup")
    Call<UserResponse> signUp(@Field("email") String email, @Field("password") String password, @Field("username") String username);

    @FormUrlEncoded
    @POST("api/signin")
    Call<UserResponse> signIn(@Field("email") String email, @Field("password") String password);
}
