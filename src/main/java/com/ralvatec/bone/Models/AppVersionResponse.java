package com.ralvatec.bone.Models;

/**
 * {"data": {"result": "13"}}: the newest app version number, as a string.
 */
public class AppVersionResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String result;

        public String getResult() {
            return result;
        }
    }
}
