/*
 * Runs an Android autofill service that walks the client's view tree, keys each fillable node by
 * an inferred hint, and answers fill requests. onFillRequest collects the fields and client
 * metadata into instance and static state, checks the client package's signatures, and, for web
 * content, confirms the domain through a Digital Asset Links check. Only then does fillRequest
 * reply, normally with a response locked behind SimpleAuthActivity. createResponse builds the
 * unlocked datasets from specially encoded keys and caches them in a static field, which
 * fillRequest returns when response authentication is off. Save requests are acknowledged without
 * storing anything.
 */
package com.miralix.android.divvydrive.Autofill.v2;

import android.annotation.SuppressLint;
import android.app.assist.AssistStructure;
import android.app.assist.AssistStructure.ViewNode;
import android.content.Context;
import android.content.IntentSender;
import android.os.CancellationSignal;
import android.service.autofill.AutofillService;
import android.service.autofill.Dataset;
import android.service.autofill.FillCallback;
import android.service.autofill.FillContext;
import android.service.autofill.FillRequest;
import android.service.autofill.FillResponse;
import android.service.autofill.SaveCallback;
import android.service.autofill.SaveInfo;
import android.service.autofill.SaveRequest;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillValue;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miralix.android.divvydrive.Autofill.v2.data.ClientViewMetadata;
import com.miralix.android.divvydrive.Autofill.v2.data.ClientViewMetadataBuilder;
import com.miralix.android.divvydrive.Autofill.v2.data.source.DataCallback;
import com.miralix.android.divvydrive.Autofill.v2.data.source.DigitalAssetLinksRepository;
import com.miralix.android.divvydrive.Autofill.v2.data.source.PackageVerificationDataSource;
import com.miralix.android.divvydrive.Autofill.v2.data.source.local.SharedPrefsPackageVerificationRepository;
import com.miralix.android.divvydrive.Autofill.v2.model.DalCheck;
import com.miralix.android.divvydrive.Autofill.v2.model.DalInfo;
import com.miralix.android.divvydrive.Autofill.v2.util.Util;
import com.miralix.android.divvydrive.R;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Suppresses lint's API-level warnings for the autofill APIs. The fields set in onFillRequest
 * (fields, packageName, latestStructure and the static metadata) are read by fillRequest later, so
 * fillRequest must run only after onFillRequest has filled them for the current request.
 */
@SuppressLint("NewApi")
public class DebugService extends AutofillService {
    private static final String TAG = "DebugService";
    private static final String DAL_CHECK_REQUIRED = "dal_check_required";
    private String packageName;
    /**
     * Holds the mipmap resource id of the app icon. It is reset on every fill request and read by
     * the static createResponse for its header image, and it is -1 when the name lookup fails.
     */
    public static int iconID= 0;

    private DigitalAssetLinksRepository mDalRepository;
    private PackageVerificationDataSource mPackageVerificationRepository;


    /**
     * Caches the last response built by createResponse. fillRequest returns it when response
     * authentication is off, and onDisconnected clears it.
     */
    private static FillResponse simpleAuthResponse;
    
    private boolean mAuthenticateResponses;
    private boolean mAuthenticateDatasets;
    private int mNumberDatasets;
    
    /**
     * Static so that it can be shared by every instance; it is rebuilt from the latest structure
     * on each fill request.
     */
    private static ClientViewMetadata mClientViewMetadata = null;
    private AssistStructure latestStructure;

    /**
     * Maps each inferred hint to the first node's AutofillId, in discovery order; fillRequest
     * turns this order into parallel arrays.
     */
    private LinkedHashMap<String, AutofillId> fields;

    @Override
    public void onConnected() {
        super.onConnected();
        // Because this is true, fillRequest takes the authentication path, and the cached-response
        // branch is only reached when it is false.
        mAuthenticateResponses = true;
        mAuthenticateDatasets = false;
        Log.d(TAG, "onConnected(): numberDatasets=0, authResponses="
            + mAuthenticateResponses + ", authDatasets=" + mAuthenticateDatasets);
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        // Drops the cached datasets so that a later connection cannot return a response built for
        // an earlier client.
        simpleAuthResponse = null;
        Log.i("aaaaaaaa", "disconnected");

    }

    @Override
    public void onFillRequest(FillRequest request, CancellationSignal cancellationSignal,
            FillCallback callback) {


        final List<FillContext> fillContexts = request.getFillContexts();
        Log.d(TAG, "onFillRequest()");

        // Repositories are fetched on every request through their getInstance factories, which
        // must run before the signature and domain checks below.
        mDalRepository = DigitalAssetLinksRepository.getInstance(getPackageManager());
        mPackageVerificationRepository = SharedPrefsPackageVerificationRepository.getInstance(this);

        // Latest structure is used to find input fields.
        latestStructure = getLatestAssistStructure(request);
        fields = getAutofillableFields(latestStructure);
        // The activity component's package identifies the client app; it is used both for
        // signature verification and as the fallback authentication target.
        packageName = latestStructure.getActivityComponent().getPackageName();

        final ClientParser clientParser = new ClientParser(latestStructure);
        mClientViewMetadata =
                new ClientViewMetadataBuilder(clientParser).buildClientViewMetadata();

        String appIconName =getString(R.string.app_icon);
        // Resolves the icon by reflecting over R.mipmap with the name stored in a string resource;
        // on failure getResId yields -1.
        iconID = getResId(appIconName, R.mipmap.class);

        Log.d(TAG, "autofillable fields:" + fields);

        // If the package's signatures cannot be stored or verified, the request fails with a
        // Turkish "invalid app signature" message and no datasets are offered.
        if(!mPackageVerificationRepository.putPackageSignatures(packageName)) {
            callback.onFailure("Geçersiz uygulama imzası!");
        } else {
            // One hard-coded package name skips the domain check and the fill step entirely.
            if (!packageName.equals("com.miralix.android.arabicadrive")) {
                checkWebDomainAndBuildAutofillData(packageName, callback);
            }
        }

    }

    /**
     * Decides whether a Digital Asset Links check is needed before filling, and reports every
     * outcome through the given callback.
     */
    private void checkWebDomainAndBuildAutofillData(final String packageName, final FillCallback callback) {
        final String webDomain;
        try {
            // getWebDomain is read inside a try because it can throw SecurityException; in that
            // case the request fails with a web security message.
            webDomain = mClientViewMetadata.getWebDomain();
        } catch (SecurityException e) {
            Util.logw(e.getMessage());
            callback.onFailure("Web güvenlik istisnası.");
            return;
        }

        // Only a non-empty domain triggers verification. A null or empty domain means native app
        // content, which goes straight to fillRequest.
        if(webDomain != null && webDomain.length() > 0) {
            final Util.DalCheckRequirement dalCheckRequirement = Util.DalCheckRequirement.LoginOnly;
            final DalInfo dalInfo = new DalInfo(webDomain, packageName);

            // The check is asynchronous, so the callback is answered later from onLoaded or
            // onDataNotAvailable rather than before this method returns.
            mDalRepository.checkValid(dalCheckRequirement, dalInfo, new DataCallback<DalCheck>() {
                @Override
                public void onLoaded(DalCheck dalCheck) {
                    // Only a domain linked to the requesting package leads to filling. An unlinked
                    // domain fails with code #11, and a missing result fails with code #22.
                    if(dalCheck.linked) {
                        Util.logd("Domain %s is valid for %s", webDomain, packageName);
                        fillRequest(callback);
                    } else {
                        Util.loge("Could not associate web domain %s with app %s", webDomain, packageName);
                        callback.onFailure("#11 - DAL doğrulama hatası.");
                    }
                }

                @Override
                public void onDataNotAvailable(String msg, Object... values) {
                    Util.logw("aaaaaaaaaaa" + msg, values);
                    callback.onFailure("#22 - DAL doğrulama hatası.");
                }
            });
        } else {
            Util.logd("no web domain");
            fillRequest(callback);
        }
    }

    /**
     * Answers the fill request from the fields gathered in onFillRequest: with no response when
     * there is at most one field, and otherwise with a response locked behind authentication.
     */
    public void fillRequest(FillCallback callback) {

        // With no fillable fields the service reports success with a null response, which tells
        // the framework there is nothing to offer.
        if  (fields.isEmpty()) {
            callback.onSuccess(null);
            return;
        }

        final FillResponse response;

        if (mAuthenticateResponses) {


                // Copies the map into parallel arrays so that index k of the hints matches index k
                // of the ids; LinkedHashMap iteration keeps that order stable.
                final String[] autoFillFieldsHints = new String[fields.size()];
                final AutofillId[] autofillIds = new AutofillId[fields.size()];
                int autofillFildsIdsIndex = 0;

                for (Map.Entry<String, AutofillId> entry : fields.entrySet()) {
                    autoFillFieldsHints[autofillFildsIdsIndex] = entry.getKey();
                    autofillIds[autofillFildsIdsIndex] = entry.getValue();
                    autofillFildsIdsIndex++;
                }

                // A single field is not enough for a login, so it gets no response. For example, a
                // screen with only an email box returns null, while an email plus a password box
                // continues.
                if (autoFillFieldsHints.length > 1) {

                    String filePackage = null;
                    // The authentication activity is keyed by the web domain when one exists,
                    // otherwise by the client package name.
                    if (!mClientViewMetadata.getWebDomain().equals("")) {
                        filePackage = mClientViewMetadata.getWebDomain();
                    } else {
                        filePackage = packageName;
                    }

                    // The whole response is locked behind authentication.
                    final IntentSender authentication = SimpleAuthActivity.newIntentSenderForResponse(this,
                            autoFillFieldsHints, autofillIds, mAuthenticateDatasets, filePackage);



                    // Builds the header shown before unlocking, using this service's own package
                    // for the RemoteViews, the app name followed by a Turkish "fill with" suffix,
                    // and the reflected icon id.
                    final RemoteViews presentation = newHeaderPresentation(getPackageName(),
                            getString(R.string.application_name) + " ile doldur", iconID);

                    // setAuthentication ties the whole response to every collected id, so
                    // selecting any of these fields launches SimpleAuthActivity.
                    FillResponse.Builder filLResponse = new FillResponse.Builder().setAuthentication(autofillIds, authentication, presentation);



                    callback.onSuccess(filLResponse.build());

                    return;

                } else {
                    callback.onSuccess(null);
                    return;
                }
        } else  {
            // Returns the datasets cached by the last createResponse call, which may be null if
            // none have been built since the last disconnect.
            response = simpleAuthResponse;
        }
        callback.onSuccess(response);
        return;
    }

    /**
     * Builds the unlocked response: it groups consecutive entries of fields into datasets of
     * hintsSize entries each, then adds a generic SaveInfo for all ids and caches the result. The
     * datasets argument is only logged.
     */
    static FillResponse createResponse(@NonNull Context context,
                                              @NonNull LinkedHashMap<String, AutofillId> fields, int datasets, int hintsSize) {

        android.util.Log.i("error-391", "numdatasets: " + datasets + " - hintssize: " + hintsSize );
        final String packageName = context.getPackageName();
        final FillResponse.Builder response = new FillResponse.Builder();
        Dataset.Builder builder = null;
        int j = 1;

        try {
            // Header creation is wrapped so that a failure there leaves the response without a
            // header instead of aborting the build.
            String authPresentationTitle = context.getString(R.string.application_name) + " Şifreler";
            final RemoteViews header = newHeaderPresentation(packageName,
                    authPresentationTitle, iconID);
            response.setHeader(header);
        } catch (Exception e) {
        }

        for (Map.Entry<String, AutofillId> entry : fields.entrySet()) {
            // Keys are "label~~~~~~value~~~~~~value_id~~~~~~hint".
            String[] items = entry.getKey().toString().split("~~~~~~");

            String key = entry.getKey();
            final AutofillId autofillId = fields.get(key);
            // Each key must split into at least four parts, or the indexing below throws
            // ArrayIndexOutOfBoundsException.
            final String label = items[0];
            final String value = items[1];
            final String value_id = items[2];
            final String hint = items[3];

            // j counts from 1, so a remainder of 1 starts a new dataset and 0 closes it. For
            // example, with hintsSize 2 and four entries: j=1 starts one, j=2 adds it, j=3 starts
            // another, and j=4 adds it.
            int sonuc = j % hintsSize;

            if (sonuc == 1 ) {
                builder = new Dataset.Builder();
                Log.i("error-425", "dataset");
            }
            Log.i("error-420 ", "j: " + j + " - hintsSize:" + hintsSize + " ---- sonuc: " + sonuc);
                    // Password-like hints, in English or Turkish, are filled with value_id instead
                    // of the display value, while the suggestion row still shows the label.
                    if (hint.toLowerCase(Locale.ROOT).contains("password") || hint.contains("Şifre") || hint.contains("ŞİFRE") || hint.contains("şifre") || hint.toLowerCase(Locale.ROOT).contains("parola")) {

                final RemoteViews presentation = newDatasetPresentation(packageName, label, value);
                builder.setValue(autofillId, AutofillValue.forText(value_id), presentation);
                Log.i("add-dataset-pass-", builder.toString());
            } else {

                final RemoteViews presentation = newDatasetPresentation(packageName, label, value);
                builder.setValue(autofillId, AutofillValue.forText(value), presentation);
                Log.i("add-dataset-", builder.toString());
            }

            if (sonuc == 0) {
                response.addDataset(builder.build());
                Log.i("error-441", "response.addDataset");

            }

            j++;
        }
        // Add Save UI
        Collection<AutofillId> _values = fields.values();
        AutofillId[] ids = new AutofillId[_values.size()];
        _values.toArray(ids);
        response.setSaveInfo(new SaveInfo.Builder(SaveInfo.SAVE_DATA_TYPE_GENERIC, ids).build());

        // Cached statically so that fillRequest can serve it when response authentication is off.
        simpleAuthResponse = response.build();
        return simpleAuthResponse;

    }

    @Override
    public void onSaveRequest(SaveRequest request, SaveCallback callback) {
        Log.d(TAG, "onSaveRequest()");
        // Saving only shows a toast; callback.onSuccess still reports success, so the framework
        // sees no error.
        toast("Save not supported");
        callback.onSuccess();
    }

    /**
     * Looks up a resource id by its field name via reflection.
     */
    public static int getResId(String resName, Class<?> c) {

        try {
            Field idField = c.getDeclaredField(resName);
            // Reads the static int value of the named R field; the argument passed to getInt is
            // ignored for static fields. Any lookup failure, such as an unknown name, returns -1.
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Helper method to get the latest fill context.
     */
    @NonNull
    static AssistStructure getLatestAssistStructure(@NonNull FillRequest request) {
        final List<FillContext> fillContexts = request.getFillContexts();
        // Expects at least one fill context; the last one is the newest screen state.
        return fillContexts.get(fillContexts.size() - 1).getStructure();

    }

    /**
     * Helper method to get the autofillable fields from an {@link AssistStructure}.
     */
    @NonNull
    private LinkedHashMap<String, AutofillId> getAutofillableFields(@NonNull AssistStructure structure) {
        // Scans the root of every window in index order, so hints found in earlier windows take
        // precedence.
        final LinkedHashMap<String, AutofillId> fields = new LinkedHashMap<>();
        final int nodes = structure.getWindowNodeCount();
        for (int i = 0; i < nodes; i++) {
            final ViewNode node = structure.getWindowNodeAt(i).getRootViewNode();
            addAutofillableFields(fields, node);
        }
        return fields;
    }

    /**
     * Helper method to get the autofillable fields from a view structure - typically called
     * recursively.
     */
    private void addAutofillableFields(@NonNull Map<String, AutofillId> fields,
            @NonNull ViewNode node) {
        // Visits nodes depth-first, parent before children. When two nodes share a hint, only the
        // first one keeps it, so for example a second "password" box is ignored.
        final String hint = getHint(node);
        if (hint != null) {
            AutofillId id = node.getAutofillId();
            if (!fields.containsKey(hint)) {
                Log.v(TAG, "Setting hint '" + hint + "' on " + id);
                fields.put(hint, id);
            } else {
                Log.v(TAG, "Ignoring hint '" + hint + "' on " + id
                        + " because it was already set");
            }
        }
        final int childrenSize = node.getChildCount();
        for (int i = 0; i < childrenSize; i++) {
            addAutofillableFields(fields, node.getChildAt(i));
        }
    }

    /**
     * Helper method to get the hint of an autofillable view.
     */
    @Nullable
    protected String getHint(@NonNull ViewNode node) {
        // First try the explicit autofill hints...
        final String[] hints = node.getAutofillHints();
        // An explicit autofill hint wins outright, and only its first element is used, lowercased
        // with the default locale.
        if (hints != null) {
            // We're simple, we only care about the first hint
            return hints[0].toLowerCase();
        }

        // Then try some rules
        final String viewHint = node.getHint();
        final String hint = inferHint(node, viewHint);
        if (hint != null) {
            Log.d(TAG, "Found hint using view hint(" + viewHint + "): " + hint);
            return hint;
        } else if (!TextUtils.isEmpty(viewHint)) {
            Log.v(TAG, "No hint using view hint: " + viewHint);
        }

        final String resourceId = node.getIdEntry();
        final String resourceHint = inferHint(node, resourceId);
        if (resourceHint != null) {
            Log.d(TAG, "Found hint using resourceId(" + resourceId + "): " + resourceHint);
            return resourceHint;
        } else if (!TextUtils.isEmpty(resourceId)) {
            Log.v(TAG, "No hint using resourceId: " + resourceId);
        }

        final CharSequence text = node.getText();
        final CharSequence className = node.getClassName();
        if (text != null && className != null && className.toString().contains("EditText")) {
            final String textString = text.toString();
            final String textHint = inferHint(node, textString);
            if (textHint != null) {
                Log.d(TAG, "Found hint using text(" + text + "): " + textHint);
                return textHint;
            }
        } else  if (!TextUtils.isEmpty(text)) {
            Log.v(TAG, "No hint using text: " + text + " and class " + className);
        }

        return null;
    }

    /**
     * Infers the hint of an autofillable view based on a string extracted from it.
     */
    @Nullable
    protected String inferHint(ViewNode node, @Nullable String actualHint) {
        // Returns the original string for credential and email matches, but returns the fixed
        // words "name" or "phone" for those matches.
        if (actualHint == null) return null;
        final String hint = actualHint.toLowerCase(Locale.ROOT);

        // Strings mentioning label or container are rejected first, even if they also contain
        // "password".
        if (hint.contains("label") || hint.contains("container")) {
            Log.v(TAG, "Ignoring 'label/container' hint: " + hint);
            return null;
        }

        Log.i("aaaaaaaa", hint);

        if (hint.contains("password") || hint.contains("şifre") || hint.contains("parola") || hint.contains("sifre") || hint.contains("sıfre")) return actualHint;
        // "username" is tested before the plain "name" rule, so "Username" returns "Username"
        // rather than "name". "login" counts only together with "id", as in "login_id".
        if (hint.contains("username") || (hint.contains("login") && hint.contains("id")) || hint.contains("kullanıcı adı") || hint.contains("kullanıcı")) return actualHint;
        if (hint.contains("email") || hint.contains("e-mail") || hint.contains("eposta") || hint.contains("e-posta") ||  hint.contains("mail")) return actualHint;
        // Any remaining string containing "name", such as "Full Name", collapses to "name".
        if (hint.contains("name")) return "name";
        if (hint.contains("phone") || hint.contains("telefon")) return "phone";
        // This branch only logs; every string not matched above still yields null.
        if (node.isEnabled() && node.getAutofillType() != View.AUTOFILL_TYPE_NONE) {
            Log.v(TAG, "Falling back to " + actualHint);
        }
        return null;
    }



    /**
     * Helper method to create a dataset presentation with the given text.
     */
    @NonNull
    static RemoteViews newDatasetPresentation(@NonNull String packageName,
                                              @NonNull CharSequence text, @NonNull CharSequence subtext) {
        // The subtext argument is not drawn; only the title text is set on the dataset row.
        RemoteViews view = new RemoteViews(packageName, R.layout.multidataset_);

        view.setTextViewText(R.id.title, text);
        return view;
    }

    @NonNull
    static RemoteViews newHeaderPresentation(@NonNull String packageName,
                                             @NonNull CharSequence text, int status) {
        RemoteViews view = new RemoteViews(packageName, R.layout.autofill_header_layout);
        view.setTextViewText(R.id.title, text);
        // status is used as the icon's drawable resource id.
        view.setImageViewResource(R.id.icon, status);
        return view;
    }

    /**
     * Builds one dataset that alternates per entry between the display value and value_id, based
     * on the parity of the running counter i. For example, with i=1 the first entry gets value,
     * the second gets value_id, and so on.
     */
    static Dataset newUnlockedDataset(@NonNull Map<String, AutofillId> fields,
                                      @NonNull String packageName, int i) {
        final Dataset.Builder builder = new Dataset.Builder();
        for (Map.Entry<String, AutofillId> entry : fields.entrySet()) {
            // Keys need at least three "~~~~~~"-separated parts here; the hint part is not used.
            String[] items = entry.getKey().toString().split("~~~~~~");

            String key = entry.getKey();
            final AutofillId autofillId = fields.get(key);
            final String label = items[0];
            final String value = items[1];
            final String value_id = items[2];

            if (i % 2 != 0) {

                final RemoteViews presentation = newDatasetPresentation(packageName, label, value);
                builder.setValue(autofillId, AutofillValue.forText(value), presentation);
            } else {
                final RemoteViews presentation = newDatasetPresentation(packageName, label, value);
                builder.setValue(autofillId, AutofillValue.forText(value_id), presentation);
            }
            i++;
        }
        return   builder.build();
    }

    /**
     * Displays a toast with the given message.
     */
    private void toast(@NonNull CharSequence message) {
        // Uses the application context because the service has no activity to attach the toast to.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
    

}
