package com.miralix.android.divvydrive.Autofill.v2;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.miralix.android.divvydrive.Autofill.v2.kbbridge.KeyboardData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fills log-in forms of other apps where the autofill framework is not used. When the user
 * focuses the user-name or password field of a form (an editable password field and an editable
 * text field before it), the service opens SimpleAuthActivityNotLogin for the form's domain; the
 * entry picked there comes back through AccessibilityIntent, KeyboardData and NotifyNewData, and
 * is typed into the form.
 */
public class MyAccessibilityService extends AccessibilityService {

    private static final String TAG = "MyAccessibilityService";

    /**
     * While true, focusing a log-in field opens the picker. Opening the picker clears it (the
     * picker screens clear it too); it is set again when another app comes to the front or the
     * form is gone from the app it was opened for, so a form is offered once and not again on
     * every focus.
     */
    public static boolean isActive = true;

    /**
     * The connected service, or null while unbound; NotifyNewData reaches the service through it.
     */
    private static MyAccessibilityService instance;

    /**
     * Package whose form the picker was opened for; the picked entry is typed only there.
     */
    private String pendingPackage;
    /**
     * True while picked data waits in KeyboardData to be typed into the form of pendingPackage.
     */
    private boolean fillPending;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // View ids are needed to find the address bar of a browser.
        AccessibilityServiceInfo info = getServiceInfo();
        if (info != null) {
            info.flags |= AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS;
            setServiceInfo(info);
        }
        instance = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Only its own reference is cleared, so the unbind of an older connection does not drop a
        // newer one.
        if (instance == this) {
            instance = null;
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onInterrupt() {
    }

    /**
     * Called when an entry has been picked and put in KeyboardData. The values are typed into the
     * pending form now if it is on screen, or when its app is in front again (the picker may still
     * be closing). domain is the site the entry was picked for and is only logged.
     */
    public static void NotifyNewData(String domain) {
        Log.d(TAG, "New data for " + domain);
        if (instance == null) {
            return;
        }
        // With no data, the pending fill is cancelled rather than retried.
        instance.fillPending = KeyboardData.hasData();
        // While the picker is still closing, the active window may be null or another app; tryFill
        // then returns and the next event of pendingPackage retries.
        instance.tryFill(instance.getRootInActiveWindow());
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getPackageName() == null) {
            return;
        }
        String pkg = event.getPackageName().toString();
        // The app's own screens, the picker among them, are never filled.
        if (pkg.equals(getPackageName())) {
            return;
        }

        AccessibilityNodeInfo root = getRootInActiveWindow();
        // Events of other windows (the keyboard, the status bar) do not describe the app in front.
        if (root == null || root.getPackageName() == null || !pkg.equals(root.getPackageName().toString())) {
            return;
        }

        // While a fill is pending, events of the pending app only try to fill and never open the
        // picker.
        if (fillPending && pkg.equals(pendingPackage)) {
            tryFill(root);
            return;
        }

        // A window change inside the pending app keeps the pending form.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && !pkg.equals(pendingPackage)) {
            // Another app is in front: the pending form is given up and forms are offered again.
            pendingPackage = null;
            fillPending = false;
            KeyboardData.clear();
            isActive = true;
        }

        AccessibilityNodeInfo[] form = findLoginForm(root);
        if (form == null) {
            if (pkg.equals(pendingPackage)) {
                // The form the picker was opened for is gone: the next form is offered again.
                pendingPackage = null;
                isActive = true;
            }
            return;
        }

        AccessibilityNodeInfo source = event.getSource();
        // Only a focus event on one of the two form fields opens the picker; other events only
        // update the state.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED && isActive && source != null
                && (source.equals(form[0]) || source.equals(form[1]))) {
            openPicker(pkg, root);
        }
    }

    private void openPicker(String pkg, AccessibilityNodeInfo root) {
        // Cleared first, so further focus events do not open a second picker.
        isActive = false;
        pendingPackage = pkg;
        fillPending = false;
        // Data left from an earlier pick is dropped, so it is not typed into this new form.
        KeyboardData.clear();

        Intent intent = new Intent(this, SimpleAuthActivityNotLogin.class);
        intent.putExtra("domain", isBrowser(pkg) ? getDomain(root, pkg) : pkg);
        intent.putExtra("IsAccessibilityService", true);
        // Needed to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * True when pkg is a browser, an app that opens web links; only its address bar names a site.
     */
    private boolean isBrowser(String pkg) {
        // The query matches apps that register for http links; no host is needed.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        for (ResolveInfo info : getPackageManager().queryIntentActivities(browse, PackageManager.MATCH_DEFAULT_ONLY)) {
            if (info.activityInfo != null && pkg.equals(info.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Types the picked user name and password into the pending form once it is on screen, then
     * forgets the data.
     */
    private void tryFill(AccessibilityNodeInfo root) {
        if (!fillPending || root == null || root.getPackageName() == null
                || !root.getPackageName().toString().equals(pendingPackage)) {
            return;
        }
        AccessibilityNodeInfo[] form = findLoginForm(root);
        if (form == null) {
            return;
        }

        // The first password-named key fills the password and the first other key the user name;
        // later keys are ignored.
        String user = null, password = null;
        for (KeyboardData.StringForTyping field : KeyboardData.availableFields) {
            if (isPasswordKey(field.key)) {
                if (password == null) password = field.value;
            } else if (user == null) {
                user = field.value;
            }
        }
        // A missing value leaves that field as it is.
        if (user != null) setText(form[0], user);
        if (password != null) setText(form[1], password);

        // Cleared whether or not the set-text actions take effect, so the data is typed at most
        // once.
        fillPending = false;
        KeyboardData.clear();
    }

    private static boolean isPasswordKey(String key) {
        if (key == null) return false;
        // ROOT keeps lower-casing independent of the device language; under a Turkish locale "I"
        // would lower to a dotless i.
        String k = key.toLowerCase(Locale.ROOT);
        return k.contains("şifre") || k.contains("sifre") || k.contains("parola") || k.contains("password");
    }

    private static void setText(AccessibilityNodeInfo node, String text) {
        Bundle arguments = new Bundle();
        arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text);
        // ACTION_SET_TEXT replaces the field's whole text.
        node.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments);
    }

    /**
     * Returns {user-name field, password field}, or null when the screen has no editable password
     * field with an editable text field beside it. The user-name field is the last text field
     * before the password field, or else the first one after it.
     */
    static AccessibilityNodeInfo[] findLoginForm(AccessibilityNodeInfo root) {
        List<AccessibilityNodeInfo> fields = new ArrayList<>();
        collectEditable(root, fields);

        // Only the first password field counts; later ones are ignored.
        int password_index = -1;
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).isPassword()) {
                password_index = i;
                break;
            }
        }
        if (password_index < 0) {
            return null;
        }

        AccessibilityNodeInfo user = null;
        // Example: fields [email, password, code] pick email; fields [password, name] pick name.
        for (int i = password_index - 1; i >= 0 && user == null; i--) {
            if (!fields.get(i).isPassword()) user = fields.get(i);
        }
        for (int i = password_index + 1; i < fields.size() && user == null; i++) {
            if (!fields.get(i).isPassword()) user = fields.get(i);
        }
        return user == null ? null : new AccessibilityNodeInfo[]{user, fields.get(password_index)};
    }

    private static void collectEditable(AccessibilityNodeInfo node, List<AccessibilityNodeInfo> fields) {
        if (node == null) {
            return;
        }
        // Only fields the user can see count, in tree order with the parent before its children.
        if (node.isEditable() && node.isVisibleToUser()) {
            fields.add(node);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            collectEditable(node.getChild(i), fields);
        }
    }

    /**
     * A browser's address bar (a view whose id names a url) gives the site's host without "www.";
     * any other app is named by its package.
     */
    static String getDomain(AccessibilityNodeInfo root, String pkg) {
        AccessibilityNodeInfo url_bar = findUrlBar(root);
        if (url_bar != null) {
            // findUrlBar returns only nodes with non-empty text, so getText is not null here.
            String text = url_bar.getText().toString().trim();
            String host = Uri.parse(text.contains("://") ? text : "https://" + text).getHost();
            // A host without a dot, such as a single search word, falls back to the package.
            if (host != null && host.contains(".")) {
                return host.startsWith("www.") ? host.substring(4) : host;
            }
        }
        return pkg;
    }

    private static AccessibilityNodeInfo findUrlBar(AccessibilityNodeInfo node) {
        if (node == null) {
            return null;
        }
        String id = node.getViewIdResourceName();
        // Text containing a space is a search phrase, not an address, so the node is passed over.
        if (id != null && id.toLowerCase(Locale.ROOT).contains("url") && node.getText() != null
                && node.getText().length() > 0 && !node.getText().toString().contains(" ")) {
            return node;
        }
        // Depth-first; the first match in tree order wins.
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findUrlBar(node.getChild(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
