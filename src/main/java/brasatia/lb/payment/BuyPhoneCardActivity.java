/*
 * Runs a screen where the user picks a mobile network and a card amount, types a phone number and
 * buys a card paid from their balance. onCreate binds the views, fills both option lists and
 * attaches them to the spinners. buyPhoneCardOnClick checks the input and the balance, then on a
 * worker thread asks the server to deduct the amount. Only when the server answers "ok" does it
 * text the order, log the transaction and, back on the UI thread, lower the local balance and
 * restore the button. Public.myUser and Public.appContent are read directly, so myUser must be set
 * before buying.
 */
package brasatia.lb.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import brasatia.lb.R;
import brasatia.lb.customview.CustomToast;
import brasatia.lb.http.LbHttp;
import brasatia.lb.obj.Public;
import brasatia.lb.secure.LbEcrypt;
import brasatia.lb.sms.LbSms;

import java.util.ArrayList;

public class BuyPhoneCardActivity extends Activity {
	private static final String tag = BuyPhoneCardActivity.class.getName();
	private Spinner spnNetwork, spnMoney;
	private EditText edtPhoneNumber;
	private TextView tvwInfo;
	private ProgressBar prbBuyCard;
	private ArrayList<String> arrNetwork = new ArrayList<String>();
	private ArrayList<String> arrMoney = new ArrayList<String>();
	private Button btnBuyCard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyphonecard);
		
		// init runs first because the spinner setup below calls setAdapter on the views it looks
		// up.
		init();
		initMoney();
		initSpnMoney();
		initialNetWork();
		initSpnNetWork();
	}
	
	private void init(){
		spnNetwork = (Spinner) findViewById(R.id.spnNetWork_BuyPhoneCard);
		spnMoney = (Spinner) findViewById(R.id.spnMoney_BuyPhoneCard);
		edtPhoneNumber = (EditText) findViewById(R.id.edtPhoneNumber_BuyPhoneCard);
		tvwInfo = (TextView) findViewById(R.id.tvwInfo_BuyPhoneCard);
		prbBuyCard = (ProgressBar) findViewById(R.id.prbBuyCard_BuyPhoneCard);
		btnBuyCard = (Button) findViewById(R.id.btnBuyCard_BuyPhoneCard);
	}
	
	public void initialNetWork(){
		if(arrNetwork != null){
			arrNetwork.clear();
			arrNetwork.add("Viettel");
			arrNetwork.add("VinaPhone");
			arrNetwork.add("MobiPhone");
		}
	}
	
	public void initMoney(){
		if(arrMoney != null){
			arrMoney.clear();
			arrMoney.add("100000");
			arrMoney.add("200000");
			arrMoney.add("500000");
		}
	}
	
	private void initSpnNetWork(){
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, arrNetwork);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spnNetwork.setAdapter(dataAdapter);
	}
	
	private void initSpnMoney(){
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, arrMoney);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spnMoney.setAdapter(dataAdapter);
	}
	
	public void backOnClick(View view){
		finish();
	}
	
	public void buyPhoneCardOnClick(View v){
		if(edtPhoneNumber.getText().toString().matches("")){
			CustomToast.showRandom(BuyPhoneCardActivity.this, R.string.enter_phone_number);
			edtPhoneNumber.requestFocus();
		}
		else{
			final LbSms lbSms = new LbSms();
			// This order text is sent both by SMS and as the logged transaction; for example,
			// phone 0123 and amount 100000 give "SDT:0123 ; Mua the cao: <network>; Tien: 100000".
			final String content = "SDT:" + edtPhoneNumber.getText().toString() + " ; Mua the cao: " + spnNetwork.getSelectedItem().toString() + "; Tien: " + spnMoney.getSelectedItem().toString();
			final String param = "method=settransaction&app_id=" + Public.appContent.getApp_id() + "&user_id=" + Public.myUser.getId() + "&content=" + content;
			final String param1 = "method=update_money&username=" + Public.myUser.getUsername() + "&money=" + spnMoney.getSelectedItem().toString() + "&type=0";
			// Amount strings are parsed as ints; with a balance of 150000, picking 200000 only
			// shows the not-enough-money text and sends nothing.
			if(Public.myUser.getMoney() < Integer.valueOf(spnMoney.getSelectedItem().toString())){
				tvwInfo.setText(getString(R.string.dontenoughmoney));
			}
			else{
				prbBuyCard.setVisibility(View.VISIBLE);
				// Clearing and disabling the button shows the progress bar in its place and blocks
				// repeat purchases while the request runs.
				btnBuyCard.setText("");
				btnBuyCard.setEnabled(false);
				final int money = Integer.valueOf(spnMoney.getSelectedItem().toString());
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Each query is passed through LbEcrypt.encrypt and appended as the param
						// value. The deduction runs first, so the card order is sent only after
						// the server accepts it.
						String param_update_money_url = "http://api.mobile.example/mobile_v1/index.php?param=" + new LbEcrypt().encrypt(param1);
						String runsult_update_money = LbHttp.httpGET_ASCI(param_update_money_url);
						if(runsult_update_money.matches("ok"))
						{
							lbSms.sendSMS("0900000000", content);
							String param_url = "http://api.mobile.example/mobile_v1/index.php?param=" + new LbEcrypt().encrypt(param);
							LbHttp.httpGET_ASCI(param_url);
							// View and balance changes must run on the UI thread, so they are
							// posted back from the worker.
							BuyPhoneCardActivity.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Public.myUser.setMoney(Public.myUser.getMoney() - money);
									prbBuyCard.setVisibility(View.GONE);
									tvwInfo.setText(getString(R.string.progressyourrequire));
									btnBuyCard.setText(getString(R.string.buycard));
									btnBuyCard.setEnabled(true);
								}
							});
						}
					}
					
				}).start();
			}
		}
	}
}
