/*
 * Shows a list of apps kept in a local "apps" table and refreshes that table from a server when
 * the saved "update_app" date is missing or too far from today. On create, a background thread
 * does the refresh when it is due and a connection exists. It then reads the table into listApps
 * and posts a new adapter to the list view on the UI thread. Tapping a row opens a detail dialog
 * whose OK action opens the store page for that row's package. The fields listApps and position
 * are shared by the loading thread, the click handler and the dialog listener.
 */
package brasatia.lb.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import brasatia.lb.R;
import brasatia.lb.adapter.ListAppAdapter;
import brasatia.lb.dialog.AppDetailDialog;
import brasatia.lb.internet.Internet;
import brasatia.lb.obj.ObjApp;
import brasatia.lb.obj.ObjValue;
import brasatia.lb.server.AppServer;
import brasatia.lb.sharepref.LbSharePref;
import brasatia.lb.sql.Sqlite;
import brasatia.lb.utils.Date;

import java.util.ArrayList;

public class AppActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView lsvApps;
	private Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps);
		init();
		// Runs after init so that lsvApps exists by the time the loading thread posts its adapter
		// to it.
		updateApps();
	}

	private void init() {
		lsvApps = (ListView) findViewById(R.id.lsvApp_Apps);
		btnBack = (Button) findViewById(R.id.btnBack_Apps);

		lsvApps.setOnItemClickListener(this);
		btnBack.setOnClickListener(this);
	}

	private void updateApps() {

		// The network fetch and the database reads run on this thread; the views are touched only
		// through the post below.
		new Thread(new Runnable() {

			@Override
			public void run() {
				/**
				 * UPDATE Apps
				 */
				String cDate = Date.getCurrentDate();
				LbSharePref sharePref = new LbSharePref(AppActivity.this);
				String sDate = sharePref.getString("update_app");
				int dayRange = 7;

				// Math.abs makes a saved date on either side of today count. For example, a
				// difference of -9 becomes 9, which is above 7, so the refresh runs; a difference
				// of exactly 7 does not.
				if(sDate == null || Math.abs((int)Date.diffDate(cDate, sDate)) > dayRange){
					if(Internet.isConnectedInternet(AppActivity.this)){
						AppServer appServer = new AppServer();
						ArrayList<ObjValue> listValue = new ArrayList<ObjValue>();
						// The server select is sent a single parameter, type = 1.
						listValue.add(new ObjValue("type", "1"));
						ArrayList<ObjApp> listAppsTk = appServer.select(listValue);
						if(listAppsTk != null && listAppsTk.size() > 0 && insertApps(listAppsTk)){
							// The date is saved only after a non-empty list was inserted, so an
							// empty or failed fetch or insert is tried again on the next open.
							sharePref.set("update_app", cDate);
						}
					}
				}
				
				/**
				 * END UPDATE APPS
				 */

				//SELECT DATABASE
				Sqlite sql = null;
				// If opening or reading the table throws, the error is logged and listApps keeps
				// its earlier value (null on the first load), which is still handed to the
				// adapter.
				Cursor cursor = null;
				try{
					sql = new Sqlite(AppActivity.this);
					cursor = sql.select("apps");
					listApps = new ArrayList<ObjApp>();
					sql.convertApps(listApps, cursor);

				}catch(Exception e){
					Log.e(tag, e.toString());
				}finally{
					// The cursor is closed before its database.
					if(cursor != null){if(!cursor.isClosed()) cursor.close();}
					if(sql != null) sql.close();
				}

				// post queues the adapter change onto the UI thread, where views may be changed.
				lsvApps.post(new Runnable() {

					@Override
					public void run() {
						ListAppAdapter adapter = new ListAppAdapter(AppActivity.this, listApps);
						lsvApps.setAdapter(adapter);
					}
				});
			}
		}).start();
	}

	/**
	 * INSERT APPS FROM SERVER TO DATABASE
	 */
	ArrayList<ObjApp> listApps;
	/**
	 * Replaces the stored apps with the given list. The parameter shadows the field of the same
	 * name. Returns false when the list was not all stored.
	 */
	public boolean insertApps(ArrayList<ObjApp> listApps){

		// A null list returns false without touching the table.
		if(listApps == null) return false;
		Sqlite sql = null;
		try{
			sql = new Sqlite(AppActivity.this);
			// Clearing first leaves the table holding only the new list. If an insert throws
			// partway, the old rows are already gone, the earlier new rows stay, and the method
			// returns false.
			sql.delete("apps");

			for(ObjApp app:listApps){
				ContentValues values = new ContentValues();
				values.put("id", app.getId());
				values.put("name", app.getName());
				values.put("description", app.getDescription());
				values.put("content", app.getContent());
				values.put("package", app.getPackageName());
				values.put("image", app.getImage());
				values.put("price", app.getPrice());
				values.put("url", app.getUrl());
				values.put("type", app.getType());
				values.put("status", app.getStatus());
				sql.insert("apps", values);
			}
			return true;
		}catch(Exception e){
			return false;
		}finally{
			if(sql != null) sql.close();
		}
	}

	/**
	 * Kept so the dialog listener can find the tapped row again.
	 */
	private int position;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent == lsvApps){
			this.position = position;
			// The row index maps straight into listApps because the adapter was built from that
			// same list.
			installDialog = new AppDetailDialog(AppActivity.this, listApps.get(this.position), new AppDetailDialogListener());
			installDialog.show();
		}
	}

	private AppDetailDialog installDialog = null;
	private class AppDetailDialogListener implements AppDetailDialog.ReadyListener{

		@Override
		public void onOk() {
			ObjApp app = listApps.get(position);
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id="+app.getPackageName()));  
			startActivity(intent);
			// The dialog is dismissed only after the store intent has been started.
			installDialog.cancel();
		}

		@Override
		public void onClose() {

		}

	}

	@Override
	public void onClick(View v) {
		if(v == btnBack){
			finish();
		}
	}

	/**
	 * Log tag for the load errors above.
	 */
	private static final String tag = AppActivity.class.getCanonicalName();
}
