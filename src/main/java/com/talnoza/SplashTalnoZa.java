/*
 * Splash screen that saves the package name and the current connectivity in static Resource
 * fields, then opens LoginTalnoZa when online or TalnoZaMainActivity when offline. Other screens
 * read Resource.con_internet to choose between the web API and the local database, so its value is
 * set here when the app starts.
 */
package com.talnoza;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.talnoza.db.DBAdapterData;
import com.zalroren.TalnoZaSharedpreference;
import com.zalroren.Resource;

public class SplashTalnoZa extends Activity {
	
	private final int SPLASH_DISPLAY_LENGHT = 1500;
	
	private TalnoZaSharedpreference pluspadsp;
	public DBAdapterData dbTalnoZa;
	
	@Override
    protected void onCreate(Bundle splashTalnoZa){
    
		super.onCreate(splashTalnoZa);
        setContentView(R.layout.splash);
        
        Resource.PACKAGE_NAME = getApplicationContext().getPackageName();
        // Read once here; later screens see this value and not the live network state.
        Resource.con_internet = isConnected(this);
		
		//activate shared preference
        pluspadsp = new TalnoZaSharedpreference(this);
		
        dbTalnoZa = new DBAdapterData(SplashTalnoZa.this);
        
        //has internet +> LoginTalnoZa
    	if(Resource.con_internet){
	        Intent mainIntent = new Intent(SplashTalnoZa.this,LoginTalnoZa.class);
	        Toast.makeText(SplashTalnoZa.this, "ระบบได้เชื่อมต่อกับเครือข่าย", Toast.LENGTH_SHORT).show();
	        SplashTalnoZa.this.startActivity(mainIntent);
    	}
    	//no internet +> MainActivity
    	else{
		    Intent mainIntent = new Intent(SplashTalnoZa.this,TalnoZaMainActivity.class);
		    Toast.makeText(SplashTalnoZa.this, "ระบบไม่สามารถเชื่อมต่อกับเครือข่าย!!", Toast.LENGTH_SHORT).show();
		    SplashTalnoZa.this.startActivity(mainIntent);    		
    	}
        // Finishing the splash means Back from the next screen does not return here.
        SplashTalnoZa.this.finish();
		
	}
	
	//check network connection, over wireless LAN or mobile data
	private static boolean isConnected(SplashTalnoZa splashTalnoZa) {
		ConnectivityManager connectivityManager = (ConnectivityManager) splashTalnoZa.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = null;
		if (connectivityManager != null) {
			info = connectivityManager.getActiveNetworkInfo();
		}
		return info == null ? false : info.isConnected();
	}
}
