/*
 * Runs an autofill authentication step as an activity. The static factories pack either a finished
 * Dataset or paired hint and id arrays into a PendingIntent. Each onResume shows a container
 * layout and starts a login chain: CallDasMainService resolves a routing server for the stored
 * user name. Only on "true" does GetClient log in, save login data and load user details. Every
 * failure path ends in initHata, whose dialog finishes the activity and opens another app. onYes
 * replies with the stored Dataset or a FillResponse built from the hint and id pairs, and onNo
 * cancels.
 */
package com.miralix.android.divvydrive.Autofill.v1;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.service.autofill.Dataset;
import android.service.autofill.FillResponse;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleAuthActivity extends AppCompatActivity {
    // Extras
    private static final String EXTRA_DATASET = "dataset";
    /**
     * Hints, ids and the all-as-datasets flag are written only when no dataset is given, and onYes
     * reads them back under these same keys.
     */
    private static final String EXTRA_HINTS = "hints";
    private static final String EXTRA_IDS = "ids";
    private static final String EXTRA_AUTH_DATASETS = "auth_datasets";
    // Request code
    private static int sPendingIntentId;

    public SimpleAuthActivity() {

    }
    /**
     * A non-null dataset wins, and hints, ids and authDatasets are then ignored, so an intent
     * carries either the dataset or the trio, never both.
     */
    @SuppressLint( "NewApi" )
    private static IntentSender newIntentSender( @NonNull Context context, @Nullable Dataset dataset, @Nullable String[] hints, @Nullable AutofillId[] ids, boolean authDatasets ) {
        Intent intent = new Intent( context, SimpleAuthActivity.class );
        if( dataset != null ) {
            intent.putExtra( EXTRA_DATASET, dataset );
        } else {
            intent.putExtra( EXTRA_HINTS, hints );
            intent.putExtra( EXTRA_IDS, ids );
            intent.putExtra( EXTRA_AUTH_DATASETS, authDatasets );
        }
        // The static counter is pre-incremented, so the first sender uses request code 1 and each
        // later one a new code. FLAG_CANCEL_CURRENT therefore never cancels an earlier sender,
        // because extras alone don't make two PendingIntents distinct.
        PendingIntent pending = PendingIntent.getActivity( context, ++sPendingIntentId,
                intent, PendingIntent.FLAG_CANCEL_CURRENT );
        return pending.getIntentSender();
    }
    public static IntentSender newIntentSenderForDataset( @NonNull Context context, @NonNull Dataset dataset ) {
        return newIntentSender( context, dataset, null, null, false );
    }
    public static IntentSender newIntentSenderForResponse( @NonNull Context context, @NonNull String[] autofillHints, @NonNull AutofillId[] ids, boolean allAsDatasets ) {
        return newIntentSender( context, null, autofillHints, ids, allAsDatasets );
    }
    /**
     * Cancels without a reply intent, so the autofill framework gets no authentication result.
     */
    private void onNo() {
        setResult( RESULT_CANCELED );
        finish();
    }
    /**
     * The dataset path forwards the stored Dataset unchanged as the authentication result.
     * Otherwise a FillResponse is rebuilt from the hint and id extras and returned with RESULT_OK.
     */
    @SuppressLint( "NewApi" )
    private void onYes() {

        Intent intent = getIntent();
        Intent replyIntent = new Intent();
        Dataset dataset = intent.getParcelableExtra( EXTRA_DATASET );
        if( dataset != null ) {
            replyIntent.putExtra( AutofillManager.EXTRA_AUTHENTICATION_RESULT, dataset );
        } else {
            String[] autofillHints = intent.getStringArrayExtra( EXTRA_HINTS );
            Parcelable[] parcelable = intent.getParcelableArrayExtra( EXTRA_IDS );
            boolean allAsDatasets = intent.getBooleanExtra( EXTRA_AUTH_DATASETS, false );
            // Hints and ids are paired by index, so ids must hold at least as many entries as
            // hints. For example, hints {"username","password"} with ids {a,b} map username to a
            // and password to b.
            int size = autofillHints.length;
            ArrayMap<String, AutofillId> dataSet = new ArrayMap<>( size );
            for( int i = 0; i < size; i++ ) {
                String autofillHint = autofillHints[i];
                AutofillId id = (AutofillId) parcelable[i];
                dataSet.put( autofillHint, id );
            }
            FillResponse response = DebugService.createResponse( this, dataSet, 1, allAsDatasets );
            replyIntent.putExtra( AutofillManager.EXTRA_AUTHENTICATION_RESULT, response );
        }
        setResult( RESULT_OK, replyIntent );
        finish();
    }



    /**
     * Starts the login chain; the schema parameter for the stored user name is computed and set
     * statically before anything else.
     */
    public void getTicket() {

        String kullaniciAdi = Ticket.getInstance( this ).getKullaniciAdi();
        String schema_param = CommonFeaturesController.getCommonFeaturesInstanceWithActivity( this ).getSchemaParams( kullaniciAdi );

        CommonFeaturesController.setSchema_param( schema_param );

        // Both the stored user name and password must be non-empty, otherwise the default warning
        // is shown at once.
        if( !kullaniciAdi.isEmpty() && !Ticket.getInstance( this ).getPwd().isEmpty() ) {

            // The fields are joined with "~" in a fixed order: user name, password, schema
            // parameter, the DillerEnum.TR value and the literal false.
            final String webParameters =
                    kullaniciAdi + "~" + Ticket.getInstance( this ).getPwd() + "~" + CommonFeaturesController.getSchema_param() + "~" + DillerEnum.TR + "~" + false;


            try {
                // The override calls super first, so the progress indicator is dismissed before
                // branching. GetClient runs only when the resolver returned the string "true".
                new CallDasMainService( kullaniciAdi ) {
                    @Override
                    protected void onPostExecute( String result_domain_service ) {
                        super.onPostExecute( result_domain_service );

                        if( result_domain_service.equals( "true" ) ) {
                            new GetClient( webParameters ).execute();
                        } else {
                            initHata( null );
                        }
                    }
                }.execute();

            } catch( Exception e ) {
                Log.i( "", e.toString() );
                initHata( null );

            }
        } else {
            initHata( null );
        }

    }

    /**
     * A null message is replaced by the default warning text. Pressing the positive button
     * finishes this activity and then tries to open another installed app.
     */
    public void initHata (String hata_mesajı) {

        if (hata_mesajı == null) {
            hata_mesajı = "Kayıtlı şifrelerinizi görüntüleyebilmek için Dijital Kasa\'ya giriş yapmalısınız.";
        }

        Functions.getInstance(this).alertDialog("Uyarı", hata_mesajı, "Tamam", null, false, new Functions.AlertDialogListener() {
            @Override
            public void positiveListener(Dialog dialog) {

                finish();
                // getLaunchIntentForPackage returns null when that package isn't installed, which
                // leads to the toast instead.
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.miralix.android.arabicadrive");
                if (intent != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(SimpleAuthActivity.this, "Uygulama bulunamadı", Toast.LENGTH_LONG).show();
                    //Uygulama bulunamadı
                }
            }

            @Override
            public void negativeListener(Dialog dialog) {

            }

        });

    }

    //client adresi almak için bir yere erişip sonrasında giriş için gereken ticketı alıyoruz.
    public class GetClient extends AsyncTask<String, Void, String> {
        /**
         * kullaniciID is set in doInBackground and read in onPostExecute. AsyncTask makes the
         * background write visible on the main thread.
         */
        private String params, kullaniciID;
        private CircularProgress cp;

        public GetClient(String params) {
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(SimpleAuthActivity.this);
            // Shows the indicator only if it isn't already visible.
            if (!cp.isShowing())
                cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground( String... params) {
            WebRequest web = WebRequest.getInstance();

            String url = ServiceUrls.getInstance().getKullaniciAdiSifreDogruMuParam_url();
            // Posts the constructor's params string; any varargs passed to execute are ignored.
            String retGiris = web.makeWebServiceCall(url, this.params);
            SharedPreferences prf = getSharedPreferences("LoginData", MODE_PRIVATE);
            SharedPreferences.Editor editor = prf.edit();

            // The response's user name, user id and ticket fields plus the raw response are copied
            // into the LoginData preferences. Malformed JSON is only logged, and execution
            // continues.
            try {
                JSONObject jst = new JSONObject(retGiris);
                editor.putString("KullaniciAdi", jst.getString("KullaniciAdi"));
                editor.putString("KullaniciId", jst.getString("KullaniciId"));
                editor.putString("Ticket", jst.getString("Ticket"));
                editor.putString("Wholeticket", retGiris);
            } catch (JSONException e) {
                Log.i("error", e.toString());
            }
            editor.clear();
            editor.commit();

            // "-1" and "-401" act as failure codes. User details are fetched only for any other
            // id, and the same codes pick the message in onPostExecute.
            kullaniciID = Ticket.getInstance(SimpleAuthActivity.this).getKullaniciId();
            if ( !kullaniciID.equals("-1") && !kullaniciID.equals("-401")) {

                // The details request sends the whole ticket and the user id, joined by "~".
                String bilgiParams = Ticket.getInstance(SimpleAuthActivity.this).getWholeTicket() + "~" + kullaniciID;
                String ret = web.makeWebServiceCall(ServiceUrls.getInstance().getKullaniciBilgileriGetir_url(), bilgiParams);
                Ticket.getInstance(SimpleAuthActivity.this).ParseJsonForKullaniciBilgileri(ret);
            }

            return retGiris;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (cp.isShowing()) {
                cp.DismissCircularProgress();
            }

            // For a blocked password the message variant depends on whether the kurum_id resource
            // equals one fixed id.
            if (kullaniciID.equals("-401")) {
                // Sifre bloklandiginda password_blocked stringi gosteriliyor.
                String kurum_id = getString(R.string.kurum_id);
                if( kurum_id.equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C") ) {
                    initHata( getString(R.string.password_blocked_dijitalkasa) );
                } else {
                    initHata( getString(R.string.password_blockedH) );
                }
            }

            else if (kullaniciID.equals("-1")) {
                // Kullanici adi ve Şifre Eşleşmedi mismatch_login_error_login stringi donuyor.
                initHata( getString( R.string.mismatch_login_error_login ) );
            } else {
                // Reached only when the id is neither failure code.
                init();
            }
        }

    }
    //yukarıdaki metodda bir kere çağrılıyor.
    @SuppressLint( "NewApi" )
    public void init () {

    }

    /**
     * Resolves the server address for a user name and reports the outcome as the string "true" or
     * "false", not a boolean.
     */
    private class CallDasMainService extends AsyncTask<String, Void, String> {

        private String userName = "";
        private String main_service_url, result;
        private CircularProgress cp;

        public CallDasMainService(String userName) {
            this.userName = userName;

        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress( SimpleAuthActivity.this );
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            String domain = getString(R.string.domain);
            String protocol = getString(R.string.protocol);
            // The external address is saved from the domain and protocol resources before the
            // lookup is made.
            Ticket.getInstance( SimpleAuthActivity.this ).saveExternalIp(domain, protocol);

            main_service_url = getString(R.string.protocol) + getString(R.string.domain) + "/DASMainMobileServices/Service.svc/KullanicininHizmetAlacagiServerAdresiniGetir";

            result = WebRequest.getInstance().makeWebServiceCall(main_service_url, userName).replaceAll("\"", "");

            // Routing address and protocol are stored on ServiceUrls only when both user name and
            // result are non-empty. GetClient starts only after this "true" path.
            if (!userName.equals("") && !result.equals("")) {
                ServiceUrls.getInstance().setRouting_ip(result);
                ServiceUrls.getInstance().setProtocol(protocol);
            } else {
                // On failure the external address is saved again and "false" tells the caller to
                // show the warning.
                Ticket.getInstance( SimpleAuthActivity.this ).saveExternalIp( domain , protocol );
                return "false";
            }

            return "true";
        }

        @Override
        protected void onPostExecute(String result) {
            // The null check covers a case where onPreExecute didn't create the indicator.
            if (cp != null) {
                if (cp.isShowing()) {
                    cp.DismissCircularProgress();
                }
            }
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        Functions.getInstance( this ).HideKeyboard();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // Back finishes without setResult, so the activity's default cancelled result is returned.
        switch( keyCode ) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown( keyCode, event );
    }
    @Override
    protected void onResume( ) {
        super.onResume( );

        // Because this runs in onResume rather than onCreate, every return to the activity
        // re-inflates the layout and restarts the whole login chain.
        setContentView( R.layout.container );


        getTicket();
    }
}
