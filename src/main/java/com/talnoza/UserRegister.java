/*
 * Registration screen that binds the full name, username, password, confirmation, birth date,
 * address and school fields plus a submit button from the user_register layout, and keeps the soft
 * keyboard closed when the screen opens.
 */
package com.talnoza;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

public class UserRegister extends Activity {
	  EditText fullname,user,password,passconfirm,birthdate,address,school;
	  Button btnSubmitUser;
	
	@Override
	protected void onCreate(Bundle data) {
	        super.onCreate(data);
	        setContentView(R.layout.user_register);
	        
	        fullname = (EditText) findViewById(R.id.edFullName);
	        user = (EditText) findViewById(R.id.edUser);
	        password = (EditText) findViewById(R.id.edPass);
	        passconfirm = (EditText) findViewById(R.id.edPassConfirm);
	        birthdate = (EditText) findViewById(R.id.edBirthDate);
	        address = (EditText) findViewById(R.id.edAddress);
	        school = (EditText) findViewById(R.id.edSchool);
	        // The keyboard stays hidden on entry, so the whole form is visible until the user taps
	        // a field.
	        this.getWindow().setSoftInputMode(
	        	      WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	        
	        btnSubmitUser = (Button) findViewById(R.id.btnSubmitUser);
	        btnSubmitUser.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View view) {
                }
	        	
            });
	}
}
