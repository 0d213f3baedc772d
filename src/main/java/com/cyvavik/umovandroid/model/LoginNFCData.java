/*
 * Workspace, user and password read from a JSON payload through fromJson.
 */
package com.cyvavik.umovandroid.model;

import com.google.gson.Gson;

public class LoginNFCData {

    private String workspace = "";
    private String user = "";
    private String password = "";

    /**
     * Always returns an instance. A null result from Gson, or any exception while parsing, yields
     * a fresh object whose three fields are empty strings, so bad JSON behaves like an empty
     * login. JSON keys that are absent keep their empty-string defaults.
     */
    public static LoginNFCData fromJson(String json) {
        LoginNFCData returnValue;
        try {
            Gson gson = new Gson();
            returnValue = gson.fromJson(json, LoginNFCData.class);

            if (returnValue == null) {
                returnValue = new LoginNFCData();
            }

        } catch (Exception e) {
            e.printStackTrace();
            returnValue = new LoginNFCData();
        }
        return returnValue;
    }

    public String getPassword() {
        return password;
    }

    public String getUser() {
        return user;
    }

    public String getWorkspace() {
        return workspace;
    }
}
