/*
 * Screen where the user enters a prepaid card's PIN and serial, picks a carrier from a spinner and
 * submits a payment on a background thread. onCreate runs init first, so the views, message
 * strings, app_id and device_id exist before the spinner is filled and the expiry text is shown.
 * The worker thread stores the payment outcome in the shared info field and then posts it to the
 * UI thread through mHandler. The expiry comes from the "expired_date" preference, whose default,
 * the literal "null", marks a service not yet bought.
 */
package brasatia.lb.payment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import brasatia.lb.R;
import brasatia.lb.customview.CustomToast;
import brasatia.lb.device.Device;
import brasatia.lb.internet.Internet;
import brasatia.lb.obj.ObjApp;
import brasatia.lb.obj.Public;
import brasatia.lb.server.AppServer;
import brasatia.lb.sharepref.LbSharePref;

import java.util.ArrayList;

public class PaymentAccountActivity extends Activity implements OnClickListener{
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_paymentaccount);
		
		init();
		
		// The list is filled before initSpinner wraps it in an adapter, so the spinner opens with
		// the three carrier entries.
		initialCardName(cardName);
		initSpinner();   //Khoi tao Spinner
		
		// getMoney_User returns at once because its server call runs on its own thread, so
		// getExpirationInfo sets the status text without waiting for it.
		getMoney_User();
		getExpirationInfo(); // get thong tin goi cuoc
	}
	
	// Khai bao cac bien
	private Spinner spnCard;
	private Button btnPayment;
	private Button btnBack;
	private EditText edtPin;
	private EditText edtSerial;
	private EditText edtPhoneNumber;
	private TextView txtPaymentInfo;
	
	// Cac thong bao hien thi
	private String mes_chuamua;  // Ban chua mua dich vu
	private String mes_hansudung; // Han su dung dich vu
	private String mes_dangxuly; // Dang xu ly cho thanh toan
	private String mes_kothanhcong; // Thanh toan khong thanh cong
	private String mes_nhapmathe; // canh bao nhap ma the
	private String mes_nhapserial; // canh bao nhap serial
	private String mes_chuaketnoiwifi;  // chua ket noi wifi
	private String mes_ketnoiwifidebietgia; // ket noi wifi de biet gia dich vu
	
	// spinner
	private ArrayList<String> cardName = new ArrayList<String>();
	
	// khai bao Handler
	private Handler mHandler = new Handler();
	
	// khai bao thông tin hien thi
	private String info = "";
	
	// khai bao thong tin device id và app_id
	private String device_id = "";
	/**
	 * Defaults to 1 and is replaced in init by the id from Public.appContent when that object
	 * exists. The Payment call and the server lookup both send it.
	 */
	private int app_id = 1;
	
	
	private void init(){
		spnCard = (Spinner) findViewById(R.id.spnCardId_PaymentAccount);
		edtPin = (EditText) findViewById(R.id.edtPin_PaymentAccount);
		edtSerial = (EditText) findViewById(R.id.edtSerial_PaymentAccount);
		btnPayment = (Button) findViewById(R.id.btnPayment_PaymentAccount);
		btnBack = (Button) findViewById(R.id.btnBack_PaymentAccount);
		edtPhoneNumber = (EditText)findViewById(R.id.edtPhoneNumber_PaymentAccount);
		txtPaymentInfo = (TextView)findViewById(R.id.txtPaymentInfo_PaymentAccount);
		
		btnPayment.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnPayment.requestFocus();
		
		Resources res = getResources();
		mes_chuamua = res.getString(R.string.chuamua);
		mes_hansudung = res.getString(R.string.hansudung);
		mes_dangxuly = res.getString(R.string.dangxuly);
		mes_kothanhcong = res.getString(R.string.thanhtoankothanhcong);
		mes_nhapmathe = res.getString(R.string.nhapmathe);
		mes_nhapserial = res.getString(R.string.nhapserial);
		mes_chuaketnoiwifi = res.getString(R.string.notwifi);
		mes_ketnoiwifidebietgia = res.getString(R.string.wifitomoney);
		
		if(Public.appContent != null){
			app_id = Public.appContent.getApp_id();
		}
		device_id = new Device(this).getDeviceId();
		// A device id longer than five characters hides the phone-number field. A null id, or one
		// such as "abc12" with exactly five characters, leaves the field visible.
		if(device_id != null && device_id.length() > 5){
			edtPhoneNumber.setVisibility(View.GONE);
		}else{
			edtPhoneNumber.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Appends the three carrier names in a fixed order instead of replacing the list's contents. A
	 * null list is ignored, and each further call adds the names again.
	 */
	public void initialCardName(ArrayList<String> cardName){
		if(cardName != null){
			cardName.add("Viettel");
			cardName.add("VinaPhone");
			cardName.add("MobiPhone");
		}
	}
	
	/**
	 * The adapter wraps cardName itself, so the list order is the spinner order and the first
	 * entry is selected initially.
	 */
	private void initSpinner(){
		ArrayAdapter<String> adapter_lichvannien = new ArrayAdapter<String>(this,
	     android.R.layout.simple_spinner_item,cardName);
		adapter_lichvannien
	     .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnCard.setAdapter(adapter_lichvannien);
	}

	@Override
	public void onClick(View v) {
		if(v == btnPayment){
			// The in-progress message is shown first; the offline or empty-field checks below may
			// replace it straight away.
			txtPaymentInfo.setText(mes_dangxuly);
			final String pin = edtPin.getText().toString().trim();
			final String serial = edtSerial.getText().toString().trim();
			// The carrier name is sent lower-cased, so an entry "AbC" would be sent as "abc".
			final String cardid = spnCard.getSelectedItem().toString().toLowerCase();
			if(Internet.isConnectedInternet(this) == true){
				// Both fields must be non-empty after trimming, so a field holding only spaces
				// counts as empty.
				if(!pin.equalsIgnoreCase("") && !serial.equalsIgnoreCase("")){
					new Thread(new Runnable(){

						@Override
						public void run() {
							// The Payment call runs on this worker thread. Only on success is the
							// new expiry read back from the "expired_date" preference.
							Payment payment = new Payment(getApplicationContext(), device_id, app_id);
							boolean result = payment.paymentAccBaoKim(pin, serial, cardid);
							if(result){
								LbSharePref pref = new LbSharePref(PaymentAccountActivity.this);
								info = mes_hansudung + " " + pref.getString("expired_date", "null");
							}else{
								info = mes_kothanhcong;
							}
							// Views may only be touched on the UI thread, so the text and toast
							// are posted through mHandler, which was created on that thread along
							// with the activity.
							mHandler.post(new Runnable(){

								@Override
								public void run() {
									txtPaymentInfo.setText(info);
									CustomToast.showRandom(PaymentAccountActivity.this, info);
									
								}
								
							});
						}
						
					}).start();
				}else{
					// if input is empty
					if(pin.equalsIgnoreCase("")){
						txtPaymentInfo.setText(mes_nhapmathe);
						CustomToast.showRandom(this, mes_nhapmathe);
					}else if(serial.equalsIgnoreCase("")){
						txtPaymentInfo.setText(mes_nhapserial);
						CustomToast.showRandom(this, mes_nhapserial);
					}
				}
			}else{
				txtPaymentInfo.setText(mes_chuaketnoiwifi);
				CustomToast.showRandom(this, mes_chuaketnoiwifi);
			}
		}else if(v == btnBack){
			finish();
		}
	}
	
	/**
	 * The comparison ignores case, so a stored "NULL" also counts as not bought.
	 */
	public void getExpirationInfo(){
		String display;
		String expried_date = new LbSharePref(this).getString("expired_date", "null");
		if(!expried_date.equalsIgnoreCase("null")){
			display = mes_hansudung + " " + expried_date;   // da mua
		}else{
			display = mes_chuamua;  // chua mua
		}
		txtPaymentInfo.setText(display);
	}
	
	
	/**
	 * Lay gia dich vu tu server
	 */
	int price = 0;
	/**
	 * Does nothing when offline. Otherwise it fetches the app record for app_id on a worker thread
	 * and stores 30 times its price in price, so a record price of 2000 gives 60000. A null record
	 * leaves price unchanged.
	 */
	public void getMoney_User(){
		if(Internet.isConnectedInternet(this)){
			new Thread(new Runnable(){

				@Override
				public void run() {
					AppServer appServer = new AppServer();
					ObjApp obj = appServer.getApp(app_id);
					if(obj != null){
						price = 30*obj.getPrice();
					}
					mHandler.post(new Runnable(){

						@Override
						public void run() {
							
						}
						
					});
				}
				
			}).start();
		}
	}

}
