/*
 * Runs the autofill sign-in step. The autofill service starts this activity through an
 * IntentSender that carries either a ready Dataset or a domain with field hints and AutofillIds.
 * onCreate reads those extras, shows a splash layout and calls getTicket, which chains two
 * AsyncTasks: CallDasMainService finds the server address and sets routing in ServiceUrls, then
 * GetClient checks the stored credentials and loads user details. On success, init shows
 * SifreYonetimiFragment, and the entries the user picks go back either as an autofill result
 * (setPassword) or to AccessibilityIntent (setAccessibilityPassword). On failure, initHata offers
 * to open the main app for login, and a positive login reported to onActivityResult opens the
 * fragment directly.
 */
package com.miralix.android.divvydrive.Autofill.v2;

import static android.view.autofill.AutofillManager.EXTRA_AUTHENTICATION_RESULT;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.service.autofill.Dataset;
import android.service.autofill.FillResponse;
import android.util.Log;
import android.view.KeyEvent;
import android.view.autofill.AutofillId;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.SifreYonetimiSayfasi.SifreClass;
import com.miralix.android.divvydrive.SifreYonetimiSayfasi.SifreYonetimiFragment;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleAuthActivity extends AppCompatActivity {
	private static final String EXTRA_DATASET = "dataset";
	private static final String EXTRA_IDS = "ids";
	private static final String EXTRA_HINTS = "hints";
	private static final String EXTRA_AUTH_DATASETS = "auth_datasets";
	/**
	 * Pre-incremented for each sender, so every PendingIntent gets its own request code.
	 * FLAG_CANCEL_CURRENT then never cancels a sender handed out earlier for another field.
	 */
	private static int sPendingIntentId = 0;
	private FillResponse response;
	private String domain;
	/**
	 * Points at whichever instance was resumed last; onResume sets it.
	 */
	public static SimpleAuthActivity instance = null;
	private static final String EXTRA_DOMAIN = "domain";
	private FragmentManager manager;
	private List<SifreClass> list;
	private Intent myIntent;
	/**
	 * Comes from the "IsAccessibilityService" extra and decides which return path the fragment
	 * listener takes.
	 */
	private boolean isAccessibilityService = false;
	/**
	 * Request code for the login screen of the app started from initHata; onActivityResult matches
	 * on it.
	 */
	private final static int APP_LOGIN_RESULT_CODE = 111;

	public static String getDomainName(String url) {
		if (!url.startsWith("http"))
			return url;
		// A URISyntaxException leaves uri null, so the null host check below returns the input as
		// is.
		URI uri = null;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		String domain = uri == null ? null : uri.getHost();
		if (domain == null)
			return url;
		return domain.startsWith("www.") ? domain.substring(4) : domain;
	}

	/**
	 * Builds the launch intent in one of two shapes. With a dataset, only the dataset extra is
	 * set, so onCreate later reads a null domain. Without one, it sets the domain, hints, ids and
	 * auth flag that setPassword reads back.
	 */
	@SuppressLint("NewApi")
	private static IntentSender newIntentSender(@NonNull Context context, @Nullable Dataset dataset,
			@Nullable String[] hints, @Nullable AutofillId[] ids, boolean authDatasets,
			String domain) {
		final Intent intent = new Intent(context, SimpleAuthActivity.class);
		if (dataset != null) {
			intent.putExtra(EXTRA_DATASET, dataset);
		} else {
			intent.putExtra(EXTRA_DOMAIN, domain);
			intent.putExtra(EXTRA_HINTS, hints);
			intent.putExtra(EXTRA_IDS, ids);
			intent.putExtra(EXTRA_AUTH_DATASETS, authDatasets);
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(context, ++sPendingIntentId, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		return pendingIntent.getIntentSender();
	}

	/**
	 * Creates an {@link IntentSender} for an activity that will auth a simple dataset.
	 */
	public static IntentSender newIntentSenderForDataset(@NonNull Context context,
			@NonNull Dataset dataset, String domain) {
		return newIntentSender(context, dataset, /* hints= */null, /* ids= */null, /* auth_datasets= */false, domain);
	}

	/**
	 * Creates an {@link IntentSender} for an activity that will auth a full response.
	 */
	public static IntentSender newIntentSenderForResponse(@NonNull Context context,
														  @NonNull String[] hints, @NonNull AutofillId[] ids, boolean auth_datasets, String domain) {
		return newIntentSender(context, /* dataset= */null, hints, ids, auth_datasets, domain);
	}

	/**
	 * Ends the activity with RESULT_CANCELED, so the autofill framework fills nothing.
	 */
	private void onNo() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Without a dataset, pairs hints[i] with ids[i] and asks DebugService.createResponse for a
	 * response built from those fields, with 1 and the hint count. The hints and ids extras must
	 * therefore be present, with ids at least as long as hints.
	 */
	@SuppressLint("NewApi")
	private void onYes() {
		final Intent intent = getIntent();
		final Intent reply = new Intent();
		final Dataset dataset = intent.getParcelableExtra(EXTRA_DATASET);
		if (dataset != null) {
			reply.putExtra(EXTRA_AUTHENTICATION_RESULT, dataset);
		} else {
			final String[] hints = intent.getStringArrayExtra(EXTRA_HINTS);
			final Parcelable[] ids = intent.getParcelableArrayExtra(EXTRA_IDS);
			final boolean auth_datasets = intent.getBooleanExtra(EXTRA_AUTH_DATASETS, false);
			final int datasetCount = hints.length;
			final LinkedHashMap<String, AutofillId> fields = new LinkedHashMap<String, AutofillId>(
					datasetCount);
			// A repeated hint overwrites the earlier AutofillId but keeps its first insertion
			// position in the LinkedHashMap.
			for (int i = 0; i < datasetCount; i++)
				fields.put(hints[i], (AutofillId) ids[i]);

			final FillResponse response = DebugService.createResponse(this, fields, 1, datasetCount);
			reply.putExtra(EXTRA_AUTHENTICATION_RESULT, response);
		}
		setResult(RESULT_OK, reply);
		finish();
	}

	/**
	 * Swaps the splash layout for the container and puts the password fragment in it. A non-null
	 * pick goes down the accessibility or autofill return path. A null pick finishes without
	 * setting a result, which the autofill caller receives as a cancel.
	 */
	public void init(boolean _isFdvOpenFirst)
	{
		setContentView(R.layout.container);
		SifreYonetimiFragment sifreYonetimiFragment = new SifreYonetimiFragment(domain,_isFdvOpenFirst, new SifreYonetimiFragment.SifreYonetimiListener() {
			@Override
			public void onClick(List<SifreClass> list) {
				if(list != null)
				{

					if (isAccessibilityService) {
						setAccessibilityPassword(list);
					} else {
						setPassword(myIntent, list);
					}

				}
				else
					finish();
			}
		});

		manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.container, sifreYonetimiFragment);
		transaction.addToBackStack(null);
		// commitAllowingStateLoss is used because init runs from onPostExecute and
		// onActivityResult, which can fire after the state has been saved; a plain commit would
		// throw there.
		transaction.commitAllowingStateLoss();
	}
	/**
	 * Reads the stored user name and password from Ticket. If either is empty, it goes straight to
	 * the login prompt. Otherwise it builds a "~"-joined parameter such as
	 * "user~pass~schema~TR~false" and starts the routing lookup, whose success triggers GetClient.
	 */
	public void getTicket()
	{
		final String KULLANICI_ADI = Ticket.getInstance(SimpleAuthActivity.this).getKullaniciAdi();
		String schema_params = CommonFeaturesController.getCommonFeaturesInstanceWithActivity(SimpleAuthActivity.this).getSchemaParams(KULLANICI_ADI);
		CommonFeaturesController.setSchema_param(schema_params);
		String parameter = "";
		Log.i("kullaniciAdi",KULLANICI_ADI);
		if (KULLANICI_ADI.isEmpty() || (Ticket.getInstance(SimpleAuthActivity.this).getPwd()).isEmpty()) {
			initHata(null);
		} else {

			parameter = KULLANICI_ADI + "~" +
					Ticket.getInstance(SimpleAuthActivity.this).getPwd() +"~" +
					CommonFeaturesController.getSchema_param() +"~" +
					DillerEnum.TR +"~false";
			try
			{
				final String params = parameter;
				// This override calls super first, which dismisses the progress dialog, and only
				// then decides whether to start GetClient.
				CallDasMainService dasMainService = new CallDasMainService(KULLANICI_ADI) {
					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						// GetClient only starts once routing is set.
						if ("true".equals(result))
						{
							GetClient getClient = new GetClient(params);
							getClient.execute();
						}
						else initHata(null);
					}
				};

				// The server address lookup runs in the background; its result is handled in
				// onPostExecute.
				dasMainService.execute();

			}catch (Exception  ex)
			{
				// If creating or starting the task throws, the user gets the same login prompt as
				// for missing credentials.
				Log.i("",ex.toString());
				initHata(null);
			}

		}
	}
	/**
	 * A null message is replaced by the default text, with "{0}" filled in with the application
	 * name. The positive button launches another installed app by package name, for a result, and
	 * marks the launch with the "SimpleAuthActivity" extra; if that app is missing, a toast is
	 * shown instead.
	 */
	public void initHata(String Hata)
	{
		if(Hata == null)
		{
			Hata = getString(R.string.autofill_continue_must_logged_in).replace("{0}",getString(R.string.application_name));
		}
		Functions.getInstance(SimpleAuthActivity.this).alertDialog("Uyarı", Hata, "Tamam", null, false, new Functions.AlertDialogListener() {
			@Override
			public void positiveListener(Dialog dialog) {
				dialog.dismiss();
				Intent launchIntent = SimpleAuthActivity.this.getPackageManager().getLaunchIntentForPackage("com.miralix.android.arabicadrive");
				if (launchIntent != null) {
					launchIntent.putExtra("SimpleAuthActivity",true);
					startActivityForResult(launchIntent,APP_LOGIN_RESULT_CODE);//null pointer check in case package name was not found
				}
				else {
					Toast.makeText(SimpleAuthActivity.this, "Uygulama bulunamadı", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void negativeListener(Dialog dialog) {

			}
		});
	}

	/**
	 * Returns the string "true" or "false" to the onPostExecute override in getTicket. Before
	 * returning "true", it writes the routing address and protocol into the ServiceUrls singleton,
	 * which GetClient's URLs depend on.
	 */
	private class CallDasMainService extends AsyncTask<String, Void, String>
	{
		private CircularProgress cp;
		private String main_service_url;
		private String userName = "";

		public CallDasMainService(String userName)
		{
			this.userName = userName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			cp = new CircularProgress(SimpleAuthActivity.this);
			cp.ShowCircularProgress();
		}

		@Override
		protected String doInBackground(String... strings) {

			String domain = getString(R.string.domain);
			String protocol = getString(R.string.protocol);

			// Saves the external address from the domain and protocol resources before the lookup;
			// the failure branch repeats this call.
			Ticket.getInstance(SimpleAuthActivity.this).saveExternalIp(domain, protocol);

			main_service_url = getString(R.string.protocol) + getString(R.string.domain) + "/DASMainMobileServices/Service.svc/KullanicininHizmetAlacagiServerAdresiniGetir";

			// Double quotes are removed from the reply, so a JSON string reply such as "\"host\""
			// becomes host.
			String ServerAdress_DAS = WebRequest.getInstance().makeWebServiceCall(main_service_url, userName).replaceAll("\"", "") ;

			// Routing is set only when both the user name and the returned address are non-empty;
			// otherwise the caller shows the login prompt.
			if(!userName.equals("") && !ServerAdress_DAS.equals(""))
			{
				ServiceUrls servisUrl_instance = ServiceUrls.getInstance();
				servisUrl_instance.setRouting_ip(ServerAdress_DAS);

				servisUrl_instance = ServiceUrls.getInstance();
				servisUrl_instance.setProtocol(protocol);

				return "true";
			}
			else
			{
				Ticket.getInstance(SimpleAuthActivity.this).saveExternalIp(domain, protocol);
				return "false";
			}
		}

		/**
		 * Only hides the progress dialog; the override in getTicket calls this and then runs the
		 * next step.
		 */
		@Override
		protected void onPostExecute(String s) {
			// Dismiss the progress dialog

			if (cp != null && cp.isShowing()) {
				cp.DismissCircularProgress();

			}
		}
	}
	/**
	 * When the application name matches a fixed value, a dedicated logo layout is used. Otherwise
	 * the logo drawable is loaded by name from the other app's resources. If that package is not
	 * installed, the ImageView gets a null drawable and stays empty.
	 */
	public void initSplashScreen()
	{
		if(getString(R.string.application_name).equals("Dijital Kasa"))
		{
			setContentView(R.layout.logo_page_layout_dijitalkasa);
		}
		else {
			final String PACKAGE_NAME = "com.miralix.android.arabicadrive";
			Drawable myImage = null;
			PackageManager manager = getPackageManager();
			try {


				Resources resources = manager.getResourcesForApplication(PACKAGE_NAME);
				int logo_id = resources.getIdentifier(getString(R.string.app_logo), "drawable", PACKAGE_NAME);

				myImage = resources.getDrawable(logo_id);

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			setContentView(R.layout.logo_page_layout);
			ImageView logo = (ImageView) findViewById(R.id.imageView);
			logo.setImageDrawable(myImage);
		}
	}

	/**
	 * The fragment opens only for this request code with RESULT_OK and an "IsLogged" extra of
	 * true. Any other outcome leaves the current screen in place.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == APP_LOGIN_RESULT_CODE && resultCode == RESULT_OK) {
			final boolean result = data.getBooleanExtra("IsLogged", false);
			Log.i("resultttt", result + "");

			if (result) {
				//login success
				// show password management!
				init(true);

			}
		}
	}

	/**
	 * The extras are read before super.onCreate, and MyAccessibilityService.isActive is cleared
	 * for accessibility launches. The splash is set before getTicket, so the progress dialogs
	 * appear over it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myIntent = getIntent();
		domain = myIntent.getStringExtra(EXTRA_DOMAIN);
		isAccessibilityService = myIntent.getBooleanExtra("IsAccessibilityService", false);
		if (isAccessibilityService)
			MyAccessibilityService.isActive = false;
		super.onCreate(savedInstanceState);
		Functions functions = Functions.getInstance(SimpleAuthActivity.this);
		functions.HideKeyboard();

		initSplashScreen();


		getTicket();
	}

	/**
	 * Posts the "~"-joined credentials to the login URL and copies the reply's fields into the
	 * "LoginData" preferences. It then takes the user ID from Ticket and, unless that ID is "-1"
	 * or "-401", fetches user details with the whole ticket plus the ID. onPostExecute turns the
	 * ID into a blocked message, a mismatch message, or the password fragment.
	 */
	public class GetClient extends AsyncTask<String, Void, String> {
		private CircularProgress cp;
		private String params;
		private String kullaniciID;

		public GetClient(String params) {
			this.params = params;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			cp = new CircularProgress(SimpleAuthActivity.this);
			if (!cp.isShowing()) {
				cp.ShowCircularProgress();
			}
		}

		@Override
		protected String doInBackground(String... strings) {

			String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullaniciAdiSifreDogruMuParam_url(), params);

			SharedPreferences prefs = SimpleAuthActivity.this.getSharedPreferences("LoginData", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			try {

				JSONObject jsonResult = new org.json.JSONObject(result);
				if (jsonResult != null) {
					String userName = jsonResult.getString("KullaniciAdi");
					edit.putString("KullaniciAdi", userName);
					String userID = jsonResult.getString("KullaniciId");
					edit.putString("KullaniciId", userID);
					String ticket = jsonResult.getString("Ticket");
					edit.putString("Ticket", ticket);
					edit.putString("Wholeticket", result);


				}
			} catch (JSONException e) {
				Log.i("error", e.toString());
				// A reply that is not a login, such as an error page, is refused as a failed
				// login, and the stored login data stays.
				kullaniciID = "-1";
				return result;
			}
			edit.clear();

			edit.commit();


			// The ID is read from Ticket, not from the JSON parsed above; onPostExecute compares
			// it against "-1" and "-401".
			kullaniciID = Ticket.getInstance(SimpleAuthActivity.this).getKullaniciId();

			if (!kullaniciID.equals("-1") && !kullaniciID.equals("-401")) { // -1 şifre hatalı demek
				// The details request uses the whole stored ticket followed by "~" and the user
				// ID.
				String parameters = Ticket.getInstance(SimpleAuthActivity.this).getWholeTicket() + "~" + kullaniciID;

				String userInfo = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullaniciBilgileriGetir_url(), parameters);
				Ticket.getInstance(SimpleAuthActivity.this).ParseJsonForKullaniciBilgileri(userInfo);
			}
			return result;
		}

		@Override
		protected void onPostExecute(final String s) {
			super.onPostExecute(s);
			if (cp.isShowing() == true) {
				cp.DismissCircularProgress();
			}
			// "-401" shows a blocked-password message, and the kurum_id resource decides which
			// variant. "-1" shows the mismatch message. Any other ID opens the fragment with
			// false.
			if (kullaniciID.equals("-401")) {
				if(getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C"))
					initHata(getString(R.string.password_blocked_dijitalkasa));
				else
					initHata(getString(R.string.password_blockedH));
				return;
			} else if (kullaniciID.equals("-1")) {
				initHata(getString(R.string.mismatch_login_error_login));
				return;
			}
			else
			{
				init(false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	/**
	 * Back ends the activity at once without setting a result, so the autofill caller sees a
	 * cancel. The fragment back stack is not walked.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SimpleAuthActivity.instance = SimpleAuthActivity.this;
	}

	/**
	 * Packs each entry as name, user name and password joined by "~~~~~~", passing the values as
	 * stored without the decryptToBase64 step that setPassword applies. The list goes to
	 * AccessibilityIntent as "returnList", and this activity then finishes.
	 */
	public void setAccessibilityPassword(List<SifreClass> list) {
		Intent intent = new Intent(SimpleAuthActivity.this, AccessibilityIntent.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		ArrayList<String> returnList = new ArrayList<String>();
		for (SifreClass sifre : list) {
			String s = sifre.getSfrAdi() + "~~~~~~" + sifre.getKullaniciAdi() + "~~~~~~" + sifre.getSfr();
			returnList.add(s);
		}
		intent.putExtra("returnList", returnList);
		startActivity(intent);
		finish();
	}

	/**
	 * With a dataset extra, that dataset is returned unchanged and the picked list is ignored.
	 * Otherwise each (entry, hint) pair becomes one field. The key is the decrypted entry plus the
	 * hint, with y and i2 appended as text so that identical entries at different positions stay
	 * separate. For example, 2 entries and 3 hints give 6 fields and createResponse(this, fields,
	 * 2, 3).
	 */
	@SuppressLint("NewApi")
	public void setPassword(Intent i, List<SifreClass> list) {
		final Intent intent = new Intent();
		final Dataset dataset = i.getParcelableExtra(EXTRA_DATASET);
		if (dataset != null) {
			intent.putExtra(EXTRA_AUTHENTICATION_RESULT, dataset);
			setResult(RESULT_OK, intent);
			finish();
			return;
		}
		final String[] hints = i.getStringArrayExtra(EXTRA_HINTS);
		final Parcelable[] ids = i.getParcelableArrayExtra(EXTRA_IDS);
		final boolean auth_datasets = i.getBooleanExtra(EXTRA_AUTH_DATASETS, false);
		final int datasetCount = hints.length;
		final LinkedHashMap<String, AutofillId> fields = new LinkedHashMap<String, AutofillId>(datasetCount);

		for (int y = 0; y < list.size(); y++) {
			SifreClass sifre = list.get(y);
			for (int i2 = 0; i2 < datasetCount; i2++) {
				Log.i("hints name -----> ", hints[i2]);

				String packedEntry = sifre.getSfrAdi() +
						"~~~~~~" + Functions.getInstance(SimpleAuthActivity.this).decryptToBase64(sifre.getKullaniciAdi()) +
						"~~~~~~" + Functions.getInstance(SimpleAuthActivity.this).decryptToBase64(sifre.getSfr() )+ "~~~~~~" + hints[i2];
				fields.put(packedEntry + "~~~~~~" + y + i2, (AutofillId) ids[i2]);

			}
		}
		Log.i("fields--", fields.size() + "");
		// The response is also stored in the field. An empty list yields no fields and a count of
		// 0.
		response = DebugService.createResponse(this, fields, list.size(), datasetCount);
		intent.putExtra(EXTRA_AUTHENTICATION_RESULT, response);

		setResult(RESULT_OK, intent);
		finish();
	}

}
