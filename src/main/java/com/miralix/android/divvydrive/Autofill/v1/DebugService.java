/*
 * Answers autofill requests by walking the view tree of the newest fill context. Each view gets a
 * hint from its declared hints, view hint, resource id or EditText text, and the first view found
 * per hint is kept. Since onConnected turns response authentication on, a fill normally returns
 * one authentication entry whose sender comes from SimpleAuthActivity; otherwise createResponse
 * builds numbered datasets through newUnlockedDataset. The static iconID is refreshed at the start
 * of each fill request and read by the static presentation helpers.
 */
package com.miralix.android.divvydrive.Autofill.v1;

import android.annotation.SuppressLint;
import android.app.assist.AssistStructure;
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
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillValue;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miralix.android.divvydrive.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Simple {@link AutofillService} that collects the autofillable fields of the current screen
 * and offers to fill them, by default behind an authenticated response.
 */
@SuppressLint("NewApi")
public class DebugService extends AutofillService {

    private static final String TAG = "DebugService";

    /**
     * Number of datasets createResponse builds, numbered from 1; it is only read on the
     * unauthenticated path.
     */
    private int mNumberDatasets;
    /**
     * onConnected resets these flags on every bind, and onFillRequest copies all three into locals
     * before using them.
     */
    private boolean mAuthenticateResponses;
    private boolean mAuthenticateDatasets;

    @Override
    public void onConnected() {
        super.onConnected();
        mAuthenticateResponses = true;
        mAuthenticateDatasets = false;

        Log.d(TAG, "onConnected(): numberDatasets=" + mNumberDatasets + ", authResponses="
                + mAuthenticateResponses + ", authDatasets=" + mAuthenticateDatasets);
    }

    /**
     * Reads a static int field named resName from class c by reflection; getInt ignores its object
     * argument for static fields, so passing the Field itself works. A missing or inaccessible
     * field prints the stack trace and yields -1.
     */
    public static int getResId(String resName, Class<?> c) {

        try {
            Field idField = c.getDeclaredField(resName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Shared by every instance and read by the static helpers, so it must be set before any
     * presentation is built, as onFillRequest does first; -1 means the lookup failed.
     */
    public static int iconID;

    @Override
    public void onFillRequest(
            @NonNull FillRequest request,
            @NonNull CancellationSignal cancellationSignal,
            @NonNull FillCallback callback) {
        Log.d(TAG, "onFillRequest()");
        iconID = getResId(getString(R.string.app_icon), R.mipmap.class);
        final int numberDatasets = mNumberDatasets;
        final boolean authenticateResponses = mAuthenticateResponses;
        final boolean authenticateDatasets = mAuthenticateDatasets;

        // Only the newest fill context is used, so views seen in earlier requests of the session
        // are ignored.
        final AssistStructure structure = getLatestAssistStructure(request);
        final ArrayMap<String, AutofillId> fields = getAutofillableFields(structure);
        Log.d(TAG, "autofillable fields:" + fields);

        // onSuccess(null) tells the framework there is nothing to offer for this screen.
        if (fields.isEmpty()) {
            toast("No autofill hints found");
            callback.onSuccess(null);
            return;
        }

        final FillResponse response;

        if (authenticateResponses) {
            final int size = fields.size();
            final String[] hints = new String[size];
            final AutofillId[] ids = new AutofillId[size];

            // Index i names the same map entry in both arrays, so hints[i] always describes
            // ids[i].
            for (int i = 0; i < size; i++) {
                hints[i] = fields.keyAt(i);
                ids[i] = fields.valueAt(i);
            }
            final IntentSender authentication = SimpleAuthActivity.newIntentSenderForResponse(
                    this, hints, ids, authenticateDatasets);

            final RemoteViews presentation = newDatasetPresentation(getPackageName(),
                    "Dijital Kasa ile doldur", iconID);
            // One presentation covers all ids, and the framework launches the sender when the user
            // picks it, instead of showing datasets directly.
            response = new FillResponse.Builder().setAuthentication(ids, authentication, presentation)
                    .build();
        } else {
            response = createResponse(this, fields, numberDatasets, authenticateDatasets);
        }
        callback.onSuccess(response);
    }

    @Override
    public void onSaveRequest(@NonNull SaveRequest request, @NonNull SaveCallback callback) {
        Log.d(TAG, "onSaveRequest()");
        // Nothing from the request is read or stored, yet onSuccess still reports the save as
        // handled.
        toast("Save not supported");
        callback.onSuccess();
    }

    /**
     * Parses the {@link AssistStructure} representing the activity being autofilled, and returns a
     * map of autofillable fields (represented by their autofill ids) mapped by the hint associate
     * with them.
     *
     * <p>An autofillable field is a {@link AssistStructure.ViewNode} whose {@link #getHint}
     * method returns non-null.
     */
    @NonNull
    private ArrayMap<String, AutofillId> getAutofillableFields(@NonNull AssistStructure structure) {
        // Windows are walked in index order, so a hint found in an earlier window keeps its id
        // over later windows.
        final ArrayMap<String, AutofillId> fields = new ArrayMap<>();
        final int size = structure.getWindowNodeCount();
        for (int i = 0; i < size; i++) {
            final AssistStructure.WindowNode node = structure.getWindowNodeAt(i);
            addAutofillableFields(fields, node.getRootViewNode());
        }
        return fields;
    }

    /**
     * Traverses the given node and add their autofillable descendants to the map.
     */
    private void addAutofillableFields(@NonNull Map<String,AutofillId> fields,
                                       @NonNull AssistStructure.ViewNode node) {
        final String hint = getHint(node);
        if (hint != null) {
            AutofillId id = node.getAutofillId();
            // The first occurrence wins: with two password fields, only the one reached first in
            // this parent-before-children walk is kept. A node without a hint still has its
            // children visited.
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
     * Gets the hint associated with the given node.
     *
     * <p>Returns the first entry of its autofill hints if there are any, otherwise a hint
     * inferred from its view hint, resource id or, for edit texts, its text.
     */
    @Nullable
    protected String getHint(@NonNull AssistStructure.ViewNode node) {
        // Declared hints beat every heuristic below; the first is lowercased, so 'Password' and
        // 'password' give the same map key.
        final String[] hints = node.getAutofillHints();
        // We're simple, we only care about the first hint
        if (hints != null)
            return hints[0].toLowerCase();

        // Then try some heuristics to guess the hint.
        final String viewHint = node.getHint();

        // Each source goes through the same inferHint rules in turn, so a view hint of 'Your
        // password' returns the password hint before the resource id is looked at.
        final String inferredHint = inferHint(node, viewHint);
        if (inferredHint != null) {
            Log.d(TAG, "Found hint using view hint(" + viewHint + "): " + inferredHint);
            return inferredHint;
        }
        if (!TextUtils.isEmpty(viewHint))
            Log.v(TAG, "No hint using view hint: " + viewHint);


        final String resourceId = node.getIdEntry();
        final String hintFromId = inferHint(node, resourceId);
        if (hintFromId != null) {
            Log.d(TAG, "Found hint using resourceId(" + resourceId + "): " + hintFromId);
            return hintFromId;
        }
        if (!TextUtils.isEmpty(resourceId))
            Log.v(TAG, "No hint using resourceId: " + resourceId);

        final CharSequence text = node.getText();
        final CharSequence className = node.getClassName();
        // Text only counts for class names containing EditText; the text of other views is logged
        // and ignored.
        if (text != null && className != null && className.toString().contains("EditText")) {
            final String textString = text.toString();
            final String hintFromText = inferHint(node, textString);
            if (hintFromText != null) {
                Log.d(TAG, "Found hint using text(" + text + "): " + hintFromText);
                return hintFromText;
            }
        } else if (!TextUtils.isEmpty(text)) {
            Log.v(TAG, "No hint using text: " + text + " and class " + className);
        }
        return null;
    }

    /**
     * Uses heuristics to infer an autofill hint from a {@code string}.
     *
     * @return standard autofill hint, or {@code null} when it could not be inferred.
     */
    @Nullable
    protected String inferHint(AssistStructure.ViewNode node, @Nullable String actualHint) {
        if (actualHint == null) return null;

        final String hint = actualHint.toLowerCase();
        // Checked before any keyword, so 'password_label' yields null rather than the password
        // hint.
        if (hint.contains("label") || hint.contains("container")) {
            Log.v(TAG, "Ignoring 'label/container' hint: " + hint);
            return null;
        }
        if (hint.contains("password")) {
            return View.AUTOFILL_HINT_PASSWORD;
        }

        // && binds tighter than ||, so this means username OR (login AND id): 'login_id' matches
        // and 'loginbutton' does not. It must precede the name test because 'username' contains
        // 'name'.
        if (hint.contains("username") || hint.contains("login") && hint.contains("id")) {
            return View.AUTOFILL_HINT_USERNAME;
        }
        // Tested before name and phone, so 'email_name' maps to the email address hint.
        if (hint.contains("email")) {
            return View.AUTOFILL_HINT_EMAIL_ADDRESS;
        }

        // Catches the remaining strings, e.g. 'user_name' or 'first_name', as the name hint.
        if (hint.contains("name")) {
            return View.AUTOFILL_HINT_NAME;
        }

        if (hint.contains("phone")) {
            return View.AUTOFILL_HINT_PHONE;
        }

        // Enabled autofillable views keep the original, non-standard hint
        if (node.isEnabled() && node.getAutofillType() != View.AUTOFILL_TYPE_NONE) {
            Log.v(TAG, "Falling back to " + actualHint);
            return actualHint;
        }

        // Disabled views and views whose autofill type is none end here and stay out of the field
        // map.
        return null;
    }

    private void toast(@NonNull CharSequence message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Helper method to get the {@link AssistStructure} associated with the latest request
     * in an autofill context.
     */
    @NonNull
    static AssistStructure getLatestAssistStructure(@NonNull FillRequest request) {
        // Fill contexts accumulate over a session in request order, so the last entry holds the
        // current structure.
        final List<FillContext> fillContexts = request.getFillContexts();
        return fillContexts.get(fillContexts.size() - 1).getStructure();
    }

    /**
     * Builds the multidataset_ layout with the label in R.id.text and the icon in R.id.icon;
     * callers pass the static iconID.
     */
    @NonNull
    static RemoteViews newDatasetPresentation(@NonNull String packageName,
                                              @NonNull CharSequence text, int iconID) {
        RemoteViews presentation = new RemoteViews(packageName, R.layout.multidataset_);
        presentation.setTextViewText(R.id.text, text);
        presentation.setImageViewResource(R.id.icon, iconID);
        return presentation;
    }

    /**
     * Builds datasets 1 through number, none when number is 0, and adds each one as is or wrapped
     * behind authentication. It then declares every id savable as generic data. With number 2 and
     * fields password and username, it adds two datasets, each covering both ids.
     */
    static FillResponse createResponse(@NonNull Context context,
                                       @NonNull ArrayMap<String, AutofillId> fields, int number,
                                       boolean authenticateDatasets) {
        final String packageName = context.getPackageName();
        final FillResponse.Builder response = new FillResponse.Builder();
        for (int i = 1; i <= number; i++) {
            final Dataset dataset = newUnlockedDataset(fields, packageName, i);
            if (authenticateDatasets) {
                final Dataset.Builder authDataset = new Dataset.Builder();
                for (Map.Entry<String, AutofillId> field : fields.entrySet()) {
                    String hint = field.getKey();
                    AutofillId id = field.getValue();
                    String message = "1-" + hint;
                    final IntentSender authentication = SimpleAuthActivity
                            .newIntentSenderForDataset(context, dataset);
                    final RemoteViews presentation = newDatasetPresentation(packageName,
                            "Tap to auth " + message, iconID);
                    // A null value with a presentation shows the entry without filling anything;
                    // each field gets a sender wrapping the same unlocked dataset.
                    authDataset.setValue(id, null, presentation).setAuthentication(authentication);
                }
                response.addDataset(authDataset.build());
            } else {
                response.addDataset(dataset);
            }
        }

        // Listing all collected ids in SaveInfo lets the framework offer a save for these views,
        // which onSaveRequest only acknowledges.
        final AutofillId[] allIds = new AutofillId[fields.size()];
        fields.values().toArray(allIds);
        response.setSaveInfo(new SaveInfo.Builder(SaveInfo.SAVE_DATA_TYPE_GENERIC, allIds).build());
        return response.build();
    }

    static Dataset newUnlockedDataset(@NonNull Map<String, AutofillId> fields,
                                      @NonNull String packageName, int number) {
        final Dataset.Builder dataset = new Dataset.Builder();
        for (Map.Entry<String, AutofillId> field : fields.entrySet()) {
            String hint = field.getKey();
            AutofillId id = field.getValue();
            // value only feeds the label: with number 3 and hint password, the label reads
            // 'password for #3', while the filled text is the hint itself.
            String value = hint;
            if (hint.contains("password")) {
                value = "password for #" + number;
            }
            final RemoteViews presentation = newDatasetPresentation(packageName, value, iconID);
            dataset.setValue(id, AutofillValue.forText(hint), presentation);
        }
        return dataset.build();
    }
}
