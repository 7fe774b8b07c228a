/*
 * Wraps one private SharedPreferences file, main_key, as the student's session store: strings by
 * key, a login flag, the student id, and a logout that wipes the file and restarts at
 * LoginActivity. One editor, made in the constructor, is reused for every write, and each write
 * commits at once.
 */
package com.tordavia.connect.ApiHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tordavia.connect.LoginActivity;

import org.json.JSONObject;

public class StudentSessionManager {
    public static final String MAIN_PREF = "main_key";
    public static final String TOKEN = "token";
    public static final String IS_LOGIN = "is_login";
    SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor editor;
    Context context;
    private ProgressDialog progressDialog;

    public StudentSessionManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(MAIN_PREF, Context.MODE_PRIVATE);
        editor  = sharedPreferences.edit();
    }
    public String getData(String key){
        return sharedPreferences.getString(key,"");
    }
    public void setData(String key,String value){
        this.editor.putString(key,value);
        // commit writes synchronously, so a value set here can be read straight back through
        // getData.
        this.editor.commit();
    }
    public void setLoginStatus(boolean val){
        editor.putBoolean(IS_LOGIN, val).commit();
    }
    public boolean getLoginStatus(){
        return sharedPreferences.getBoolean(IS_LOGIN,false);
    }
    public void logout(String type){
        // Clears every key in main_key, so afterwards getLoginStatus returns false and getData
        // returns "" for any key.
        this.editor.clear();
        this.editor.commit();

            Intent intent = new Intent(this.context,LoginActivity.class);
            // NEW_TASK lets the start work from a non-activity context; CLEAR_TASK drops the back
            // stack so Back cannot return to screens of the ended session.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);

    }

    // true when the server reports that the session token is no longer valid
    public boolean checkSessionExpire(JSONObject jsonObject){
        // Only the presence of the key counts; its value is not read.
        return jsonObject.has("invalid_token");
    }
    public String getStudentId(){
        return sharedPreferences.getString(JsonFields.id,"");
    }



}
