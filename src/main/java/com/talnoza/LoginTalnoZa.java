/*
 * Login screen that trades a user name and password for an auth token. On create it points
 * Resource.URL at the saved server, if one is set, and pre-fills the last user name. The button's
 * callLogin URL-encodes both fields and sends an auth.gettoken request through
 * Resource.executeHttpGet, or shows an alert when a field is empty. login stores the token and
 * credentials and then replaces this screen with TalnoZaMainActivity, while showLoginError is the
 * failure message. The inner task loginTalnoZa makes the same request with Resource.getJSONUrl and
 * hands its result to one of those two methods.
 */
package com.talnoza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalroren.TalnoZaSharedpreference;
import com.zalroren.Resource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginTalnoZa extends Activity {
	
	Button btnLogin;
	EditText edUser, edPass;
	TextView tvRegis, tvUser, tvPassword;
	/**
	 * Preference store read for the server address and user name, and written by login with the
	 * user name and password.
	 */
	private TalnoZaSharedpreference pluspadsp;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Resource.setFonts(this);
		
		pluspadsp = new TalnoZaSharedpreference(getApplicationContext());
		
		// An empty saved server leaves Resource.URL as it is; any other value redirects every
		// later request to it.
		if(!pluspadsp.getTalnozaServer().equals(""))
			Resource.URL = pluspadsp.getTalnozaServer();
		
		tvUser = (TextView) findViewById(R.id.tvLabelUserLoginLogin);
		tvUser.setTypeface(Resource.fontTalnoZa);
		
		tvPassword = (TextView) findViewById(R.id.tvLabelPasswordLoginLogin);
		tvPassword.setTypeface(Resource.fontTalnoZa);
		
		edUser = (EditText) findViewById(R.id.edUser);
		edUser.setTypeface(Resource.fontTalnoZa);
		// Pre-fills the user name that login saved last time, so only the password has to be
		// typed.
		edUser.setText(pluspadsp.getUser());
		
		edPass = (EditText) findViewById(R.id.edPassword);
		edPass.setTypeface(Resource.fontTalnoZa);
		
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setTypeface(Resource.fontTalnoZa);
		btnLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callLogin();
			}
		});
	}
	
	public void callLogin() {
		String user = edUser.getText().toString();
		String password = edPass.getText().toString();
		
		// Encoding happens before the emptiness check; an empty field encodes to an empty string
		// and still reaches the alert, but a field of spaces encodes to plus signs and passes.
		try {
			user = URLEncoder.encode(user, "utf-8");
			password = URLEncoder.encode(password, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		if(!user.equals("") && !password.equals("")) {
			// Both values are already encoded here, e.g. user "a b" is sent as username=a+b.
			String sGet = "method=auth.gettoken&username=" + user + "&password=" + password + "&api_key=" + Resource.API;
			Resource.executeHttpGet(this, sGet);
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("");
			alertDialog.setMessage("กรุณาใส่ User หรือ Password");
			alertDialog.setButton("ตกลง", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {}
			});
			alertDialog.show();
		}
	}

	/**
	 * Success handler: auth becomes Resource.AUTH, and the user name is stored as typed, not in
	 * its encoded form.
	 */
	public void login(String auth){
		Resource.AUTH = auth;
		Resource.USER = edUser.getText().toString();
		pluspadsp.saveUser(Resource.USER);
		pluspadsp.savePass(edPass.getText().toString());
		edUser.setText("");
		edPass.setText("");
		
		Intent intent = new Intent(LoginTalnoZa.this, TalnoZaMainActivity.class);
	    // NEW_TASK together with CLEAR_TOP, followed by finish(), leaves the main screen without
	    // this login screen beneath it.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	    finish();
	}
	
	public void showLoginError() {
		Toast toast = Toast.makeText(this, "ล๊อคอินไม่สำเร็จ กรุณาตรวจสอบชื่อผุ้ใช้และรหัสผ่าน", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 25, 400);
		toast.show();
	}
	
	/**
	 * Background variant of callLogin that blocks the screen with a progress dialog while the
	 * token request runs.
	 */
	class loginTalnoZa extends AsyncTask<String, Integer, String>
	{
		String result = "";
		private final ProgressDialog dialog = new ProgressDialog(LoginTalnoZa.this);
		LoginTalnoZa activity;
		public loginTalnoZa(LoginTalnoZa activity) {
			this.activity = activity;
		}
		
		@Override
        protected void onPostExecute(String result) //result = value of doInBackground
        {
			dialog.dismiss();
			// An empty server reply is the only failure signal; any other text is taken as the
			// token.
			if(!result.equals(""))
				activity.login(result);
			else
				activity.showLoginError();
		}
		
		@Override
	    protected void onPreExecute()
	    {
	        dialog.setMessage("กำลังติดต่อระบบ");
	        dialog.show();
	    }
		
		/**
		 * Runs in place of onPostExecute when the task is cancelled, so neither login nor
		 * showLoginError is called.
		 */
		@Override
		protected void onCancelled(String result)
	    {
			dialog.dismiss();
	    	Toast toast = Toast.makeText(LoginTalnoZa.this, "Error connecting to Server", Toast.LENGTH_LONG);
	    	toast.setGravity(Gravity.TOP, 25, 400);
			toast.show();
	    }

		@Override
		public void onProgressUpdate(Integer... progress)
		{
			
		}

		@Override
		protected String doInBackground(String... params)
		{
			// Reads the fields directly and puts them into the query without URL encoding, unlike
			// callLogin.
			String user = edUser.getText().toString();
			String password = edPass.getText().toString();
			String sGet = "method=auth.gettoken&username=" + user + "&password=" + password + "&api_key=" + Resource.API;
			return result = Resource.getJSONUrl(sGet);
		}
	}

}
