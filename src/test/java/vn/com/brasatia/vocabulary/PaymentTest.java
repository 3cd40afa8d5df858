/*
 * Robolectric tests of the payment screens: card top-up, app purchase and buying a phone card from
 * the account's money. setUp clears Public.myUser and sets a fresh Public.appContent, static state
 * the screens read, and tests that need a user log in through CompetitionTest.login before
 * building their activity. Outcomes are read from the Billing request list, Accounts balances, the
 * shadowed SmsManager and MoneyServer's transaction list, and async replies are awaited with
 * waitFor.
 */
package vn.com.brasatia.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.brasatia.vocabulary.CompetitionTest.login;
import static vn.com.brasatia.vocabulary.TestHost.text;
import static vn.com.brasatia.vocabulary.TestHost.waitFor;

import android.app.Activity;
import android.telephony.SmsManager;
import android.widget.TextView;

import brasatia.lb.obj.ObjApp;
import brasatia.lb.obj.ObjAppContent;
import brasatia.lb.obj.ObjUser;
import brasatia.lb.obj.Public;
import brasatia.lb.payment.BuyPhoneCardActivity;
import brasatia.lb.payment.Payment;
import brasatia.lb.payment.PaymentAccountActivity;
import brasatia.lb.payment.PaymentAppActivity;
import brasatia.lb.server.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Map;

import standin.Accounts;
import standin.Billing;
import standin.MoneyServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Before
	public void setUp() throws Exception {
		TestHost.start();
		// Static state survives between tests, so the previous test's login and app content are
		// reset here.
		Public.myUser = null;
		Public.appContent = new ObjAppContent();
	}

	/** Job 4: a card top-up is sent and answered unpaid; an empty PIN or serial is refused before anything is sent. */
	@Test
	public void topUpIsAnsweredUnpaid() throws Exception {
		// Logs the user in before the activity is built.
		login("p6_topup", 0);
		Activity a = Robolectric.buildActivity(PaymentAccountActivity.class).setup().get();
		assertEquals(a.getString(R.string.chuamua), text(a, R.id.txtPaymentInfo_PaymentAccount));
		// The count before the two refused tries, to show on the later check that neither sent a
		// request.
		int sent = Billing.requests.size();
		pay(a, R.id.edtPin_PaymentAccount, "", R.id.edtSerial_PaymentAccount, "77", R.id.btnPayment_PaymentAccount);
		assertEquals(a.getString(R.string.nhapmathe), text(a, R.id.txtPaymentInfo_PaymentAccount));
		// A serial of a single space is refused like an empty one, after the PIN check has passed.
		pay(a, R.id.edtPin_PaymentAccount, "1234", R.id.edtSerial_PaymentAccount, " ", R.id.btnPayment_PaymentAccount);
		assertEquals(a.getString(R.string.nhapserial), text(a, R.id.txtPaymentInfo_PaymentAccount));
		assertEquals(sent, Billing.requests.size());

		pay(a, R.id.edtPin_PaymentAccount, "1234", R.id.edtSerial_PaymentAccount, "5678", R.id.btnPayment_PaymentAccount);
		// The reply comes back asynchronously, so the test waits for the unpaid message instead of
		// reading it once.
		assertTrue(waitFor(() -> a.getString(R.string.thanhtoankothanhcong).equals(text(a, R.id.txtPaymentInfo_PaymentAccount))));
		Map<String, String> request = Billing.requests.get(Billing.requests.size() - 1);
		assertEquals("paymentaccount", request.get("method"));
		assertEquals("1234", request.get("pin"));
		assertEquals("5678", request.get("serial"));
		// Besides the method and both fields exactly as typed, the request carries a card id the
		// test never sets.
		assertEquals("viettel", request.get("cardid"));
		assertFalse(Payment.getPaid(a));
		// An unpaid top-up leaves the balance at 0; the third argument is the tolerance of the
		// double comparison.
		assertEquals(0, Accounts.find("p6_topup").money, 0);
	}

	/** Job 4: an app purchase shows its price line and is answered unpaid likewise. */
	@Test
	public void appPurchaseIsAnsweredUnpaid() throws Exception {
		Activity a = Robolectric.buildActivity(PaymentAppActivity.class).setup().get();
		ObjApp app = new AppServer().getApp(Public.appContent.getApp_id());
		// The price line is 30 times the app's price, or 0 when AppServer finds no app; an app
		// priced 2 would show "60" between the two strings.
		String price = a.getString(R.string.price) + " " + (app == null ? 0 : 30 * app.getPrice()) + " " + a.getString(R.string.pricetime);
		assertTrue(waitFor(() -> price.equals(text(a, R.id.txtPriceInfo))));

		// With both fields empty only the PIN message shows, as the PIN is checked first.
		pay(a, R.id.edtPin, "", R.id.edtSerial, "", R.id.btnMua);
		assertEquals(a.getString(R.string.nhapmathe), text(a, R.id.txtPaymentInfo));
		pay(a, R.id.edtPin, "4321", R.id.edtSerial, "8765", R.id.btnMua);
		assertTrue(waitFor(() -> a.getString(R.string.thanhtoankothanhcong).equals(text(a, R.id.txtPaymentInfo))));
		// App purchases go out with method "payment" rather than the top-up's "paymentaccount".
		assertEquals("payment", Billing.requests.get(Billing.requests.size() - 1).get("method"));
		assertFalse(Payment.getPaid(a));
	}

	/** Job 5: too little money is refused; with money the amount is taken, the SMS goes out and the purchase is recorded. */
	@Test
	public void buyPhoneCard() throws Exception {
		login("p6_card", 0);
		Activity a = Robolectric.buildActivity(BuyPhoneCardActivity.class).setup().get();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		((TextView) a.findViewById(R.id.edtPhoneNumber_BuyPhoneCard)).setText("0912345678");
		// The fresh account holds 0, so the purchase is refused and no SMS is sent.
		a.findViewById(R.id.btnBuyCard_BuyPhoneCard).performClick();
		assertEquals(a.getString(R.string.dontenoughmoney), text(a, R.id.tvwInfo_BuyPhoneCard));
		assertNull(sms.getLastSentTextMessageParams());

		// The money goes onto the stored account; logging in again loads it into the user the
		// screen reads.
		Accounts.giveMoney("p6_card", 150000);
		ObjUser me = login("p6_card", 0);
		a.findViewById(R.id.btnBuyCard_BuyPhoneCard).performClick();
		assertTrue(waitFor(() -> a.getString(R.string.progressyourrequire).equals(text(a, R.id.tvwInfo_BuyPhoneCard))));
		// The card costs 100000, so 150000 minus 100000 leaves 50000 on the account.
		assertEquals(50000, Accounts.find("p6_card").money, 0);
		String content = "SDT:0912345678 ; Mua the cao: Viettel; Tien: 100000";
		assertEquals("0900000000", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(content, sms.getLastSentTextMessageParams().getText());
		// The same text as the SMS is recorded as a transaction, prefixed by the user's id and a
		// colon.
		assertEquals(me.getId() + ":" + content, MoneyServer.transactions.get(MoneyServer.transactions.size() - 1));
		assertEquals(50000, Public.myUser.getMoney(), 0);
		// 50000 is below the 100000 price, so a second purchase is refused.
		a.findViewById(R.id.btnBuyCard_BuyPhoneCard).performClick();
		assertEquals(a.getString(R.string.dontenoughmoney), text(a, R.id.tvwInfo_BuyPhoneCard));
	}

	/**
	 * Sets both fields and clicks without waiting; callers wait themselves when the result is
	 * async.
	 */
	private static void pay(Activity a, int pin, String pinText, int serial, String serialText, int button) {
		((TextView) a.findViewById(pin)).setText(pinText);
		((TextView) a.findViewById(serial)).setText(serialText);
		a.findViewById(button).performClick();
	}
}
