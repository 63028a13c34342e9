/*
 * Fetches a list of entries from a remote JSON request, shows them in a list, and lets the user
 * save a chosen server name. onCreate binds the list view to an adapter over listData, wires the
 * Save button, then starts the loadServerName task. The task runs the request off the UI thread
 * and appends one ServerMenuMemberData per array element to listData. After each append it
 * publishes progress, so the adapter is refreshed on the UI thread. Save shows an error toast
 * while serverName is empty; otherwise it hands the name to the preference object.
 */
package com.talnoza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnoza.adapter.AdapterListviewServerMenu;
import com.talnoza.adapter.ServerMenuMemberData;
import com.zalroren.TalnoZaSharedpreference;
import com.zalroren.Resource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SetupActivity extends Activity {
    AdapterListviewServerMenu adapterServerMenu;
    Button btnSaveServer;
    public ProgressDialog dialog;
    ListView lvServerName;
    TalnoZaSharedpreference pluspadsp;
    TextView tvlabelOtherActivity;
    /**
     * The same list instance is shared by the adapter and the background task; the task appends
     * rows, and the adapter sees them once it is notified.
     */
    private ArrayList<ServerMenuMemberData> listData = new ArrayList<>();
    /** The server_name of the row tapped last; Save stores it. */
    public String serverName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pluspadsp = new TalnoZaSharedpreference(getApplicationContext());
        setContentView(R.layout.setup_activity);
        // Loaded once and applied to both the label and the Save button.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/THSarabun.ttf");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.tvlabelOtherActivity = (TextView) findViewById(R.id.tvLabelOtherActivity);
        this.tvlabelOtherActivity.setTypeface(face);
        this.lvServerName = (ListView) findViewById(R.id.lvServerName);
        this.adapterServerMenu = new AdapterListviewServerMenu(this, this.listData);
        this.lvServerName.setAdapter(this.adapterServerMenu);
        this.btnSaveServer = (Button) findViewById(R.id.btnSaveServer);
        this.btnSaveServer.setTypeface(face);
        this.btnSaveServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // serverName starts as "", so tapping Save before a value is assigned takes the
                // error branch.
                if (serverName.equals("")) {
                    showResultsaveServerError();
                } else {
                    pluspadsp.saveTalnozaServer(serverName);
                    showResultsaveServerComplete();
                }
            }
        });
        // Started last, so the adapter and views exist before the task can publish progress.
        new loadServerName(this).execute();
    }

    public void showResultsaveServerComplete() {
        Toast.makeText(this, "บันทึก Server สำเร็จ", Toast.LENGTH_SHORT).show();
    }

    public void showResultsaveServerError() {
        Toast.makeText(this, "กรุณาใส่ชื่อ Server", Toast.LENGTH_SHORT).show();
    }

    class loadServerName extends AsyncTask<Object, Integer, Object> {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute or onCancelled.
         */
        private final ProgressDialog dialog;
        SetupActivity setup;

        public loadServerName(SetupActivity setup) {
            this.dialog = new ProgressDialog(SetupActivity.this);
            this.setup = setup;
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                String request = "method=group.blog.news_menu&username=" + Resource.USER;
                String result = Resource.getJSONUrl(request);
                // nextValue returns the first JSON value in the text, which may be an object, an
                // array or a plain value.
                Object json = new JSONTokener(result).nextValue();
                // A JSONObject response is ignored; only an array or other value is handled
                if (!(json instanceof JSONObject)) {
                    if (json instanceof JSONArray) {
                        JSONArray data = (JSONArray) json;
                        // An empty array reuses the Save error toast; it is posted to the UI
                        // thread because doInBackground runs on a worker thread.
                        if (data.length() == 0) {
                            SetupActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setup.showResultsaveServerError();
                                }
                            });
                        } else {
                            // Each element needs string fields guid and title; a missing field
                            // throws JSONException and ends the loop, but rows already added stay,
                            // e.g. if element 2 lacks title, elements 0 and 1 remain listed.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsObj = data.getJSONObject(i);
                                listData.add(new ServerMenuMemberData(jsObj.getString("guid"),
                                        jsObj.getString("title")));
                                // The index is passed, but onProgressUpdate ignores it and only
                                // refreshes the list.
                                publishProgress(i);
                            }
                        }
                    } else {
                        SetupActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            } catch (JSONException ex) {
                // JSON errors are only printed; the method still returns null normally, so
                // onPostExecute dismisses the dialog.
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            this.dialog.setMessage("กำลังขอเมนูข่าว");
            this.dialog.show();
        }

        @Override
        protected void onCancelled(Object result) {
            this.dialog.dismiss();
            Toast toast = Toast.makeText(SetupActivity.this, "เกิดข้อผิดพลาดในการติดต่อ server", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 25, 400);
            toast.show();
        }

        @Override
        protected void onPostExecute(Object result) {
            this.dialog.dismiss();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // Runs on the UI thread, where the adapter may redraw from the updated listData.
            adapterServerMenu.notifyDataSetChanged();
        }
    }
}
