/*
 * Stores a fixed set of string values (name, password, birth date, address, school, score, avatar
 * and a server setting) in the private SharedPreferences file named "user". Each value has a
 * getter that returns the empty string when nothing has been saved. Each value also has a saver
 * that writes one key and commits at once. A constructor must run before any getter, because it
 * sets the static preferences handle and the instance's editor.
 */
package com.zalroren;

import android.content.Context;
import android.content.SharedPreferences;

public class TalnoZaSharedpreference {
	/**
	 * Static, so it is shared by every instance and replaced each time a constructor runs.
	 */
	private static SharedPreferences sharedPre_talnoza_user;
	private Context context;
	private static final String TALNOZA_USERNAME 		= "user_name";
	private static final String TALNOZA_USERPASS 		= "user_pass";
	private static final String TALNOZA_USERBIRTHDATE 	= "user_birthdate";
	private static final String TALNOZA_USERADDRESS 	= "user_address";	
	private static final String TALNOZA_USERSCHOOL 		= "user_school";
	private static final String TALNOZA_USERSCORE 		= "user_score";
	private static final String TALNOZA_USERAVATAR 		= "user_avatar";
	/**
	 * Serves both as the preferences file name and as a key inside that file.
	 */
	private static final String TALNOZA_USER 			= "user";
	private static final String TALNOZA_SERVER 			= "talnoza_server";

	/**
	 * One editor per instance, reused by every save call on that instance.
	 */
	private SharedPreferences.Editor prefsEditor;

	public TalnoZaSharedpreference(Context ctx) {
		this.context = ctx;
		sharedPre_talnoza_user = context.getSharedPreferences(
				TALNOZA_USER, Context.MODE_PRIVATE);
		prefsEditor = sharedPre_talnoza_user.edit();
	}

	public String getUser() {
		// Returns "" when the key is missing. Saving null removes the key, so a later getUser also
		// returns "".
		return sharedPre_talnoza_user.getString(TALNOZA_USER, "");
	}

	public void saveUser(String str) {
		prefsEditor.putString(TALNOZA_USER, str);
		// commit writes synchronously before returning, and its boolean result is not passed on to
		// the caller.
		prefsEditor.commit();
	}
	
	public String getName() {
		return sharedPre_talnoza_user.getString(TALNOZA_USERNAME, "");
	}

	public void saveName(String str) {
		prefsEditor.putString(TALNOZA_USERNAME, str);
		prefsEditor.commit();
	}
	
	public String getPass() {
		return sharedPre_talnoza_user.getString(TALNOZA_USERPASS, "");
	}

	public void savePass(String str) {
		prefsEditor.putString(TALNOZA_USERPASS, str);
		prefsEditor.commit();
	}
	
	public String getBirth() {
		return sharedPre_talnoza_user.getString(TALNOZA_USERBIRTHDATE, "");
	}

	public void saveBirth(String str) {
		prefsEditor.putString(TALNOZA_USERBIRTHDATE, str);
		prefsEditor.commit();
	}
	
	public String getAddress() {
		return sharedPre_talnoza_user.getString(TALNOZA_USERADDRESS, "");
	}

	public void saveAddress(String str) {
		prefsEditor.putString(TALNOZA_USERADDRESS, str);
		prefsEditor.commit();
	}
	
	public String getSchool() {
		return sharedPre_talnoza_user.getString(TALNOZA_USERSCHOOL, "");
	}

	public void saveSchool(String str) {
		prefsEditor.putString(TALNOZA_USERSCHOOL, str);
		prefsEditor.commit();
	}
	
	public String getScore() {
		return sharedPre_talnoza_user.getString(TALNOZA_USERSCORE, "");
	}

	public void saveScore(String str) {
		prefsEditor.putString(TALNOZA_USERSCORE, str);
		prefsEditor.commit();
	}
	
	public String getAvatar() {
		return sharedPre_talnoza_user.getString(TALNOZA_USERAVATAR, "");
	}

	public void saveAvatar(String str) {
		prefsEditor.putString(TALNOZA_USERAVATAR, str);
		prefsEditor.commit();
	}
	
	public String getTalnozaServer() {
		return sharedPre_talnoza_user.getString(TALNOZA_SERVER, "");
	}

	/**
	 * Same one-key, commit-per-call pattern as the other savers, so each call is a separate disk
	 * write.
	 */
	public void saveTalnozaServer(String str) {
		prefsEditor.putString(TALNOZA_SERVER, str);
		prefsEditor.commit();
	}
}
