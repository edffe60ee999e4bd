/*
 * Displays a plain-content in-app message as a card over a dimmed frame. onCreate reads the
 * message and read key from newIntent's extras, picks the content for the device language, and
 * finishes when none exists. It then adds the title, text and buttons, whose clicks all go through
 * one ButtonClickHandler and close the activity. On first creation only, it records the message in
 * the inbox through the same InAppMessageTracker that the handler holds.
 */
package com.valranix.appconnect.sdk.iamessaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.R;
import com.valranix.appconnect.sdk.network.models.AppConnectButton;
import com.valranix.appconnect.sdk.network.models.InAppMessage;
import com.valranix.appconnect.sdk.network.models.InAppMessageContent;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.TextUtils;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManagerProvider;

import java.util.Arrays;
import java.util.List;

/**
 * Shows a message with plain content (title, text and buttons) in the device language over the
 * current screen. A tap outside the card, the back key or any button closes it.
 */
public class InAppMessageActivity extends Activity {

    /**
     * Extra key of the parcelable message; newIntent writes it and onCreate reads it, so both go
     * through this constant.
     */
    static final String EXTRA_MESSAGE = "AppConnectInAppMessage";

    static final String EXTRA_READ_KEY = "AppConnectInAppMessageReadKey";

    /**
     * @param readKey name of the event that triggered the message
     */
    @NonNull
    static Intent newIntent(@NonNull Context context,
                            @NonNull InAppMessage message,
                            @NonNull String readKey) {
        final Intent intent = new Intent(context, InAppMessageActivity.class)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_READ_KEY, readKey);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the intent lacks the extra; that case ends at the content check below.
        final InAppMessage message = getIntent().getParcelableExtra(EXTRA_MESSAGE);
        final String readKey = getIntent().getStringExtra(EXTRA_READ_KEY);
        // findContent tries the device language, then the message's default language; a device
        // language of "tr-TR" matches content tagged "tr".
        final InAppMessageContent content = message == null ? null
                : InAppMessageActivityWrapper.findContent(
                AppConnectDeviceManagerProvider.getDeviceManager().getLanguage(), message);

        if (content == null) {
            ConnectLog.getInstance().error("Localized content not found. skipping to display in-app");
            finish();
            return;
        }

        setContentView(R.layout.appconnect_activity_inapp_message);

        // The layout holds a dimmed frame with the card as its only child.
        final ViewGroup frame = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        final LinearLayout card = (LinearLayout) frame.getChildAt(0);
        frame.setOnClickListener(view -> finish());
        // A clickable card takes its own taps, so only taps on the frame around it reach the
        // closing listener.
        card.setClickable(true);

        // An empty title or text is skipped, so the card may hold only buttons; the title is 20sp
        // and the body 16sp.
        if (!TextUtils.isEmpty(content.getTitle())) {
            card.addView(createText(content.getTitle(), 20));
        }
        if (!TextUtils.isEmpty(content.getText())) {
            card.addView(createText(content.getText(), 16));
        }

        final InboxManager tracker = new InAppMessageTracker();
        final List<AppConnectButton> buttons = content.getButtons();
        // All buttons share one handler built on a wrapper of this activity, so their actions open
        // links from this activity and dismiss this activity.
        if (content.isButtonsEnabled() && buttons != null) {
            final ButtonClickHandler clickHandler = new ButtonClickHandler(
                    new InAppMessageActivityWrapper(this), message, tracker, true);
            for (final AppConnectButton button : buttons) {
                card.addView(createButton(button, clickHandler));
            }
        }

        // Added to the inbox once, not again when the activity is recreated.
        if (savedInstanceState == null) {
            // A missing read key is stored as an empty string, and the conversion rules array
            // becomes a list, or null when absent.
            tracker.addInboxMessage(message.getInappMessageId(),
                    readKey == null ? "" : readKey,
                    content,
                    message.getInboxConfig(),
                    message.getConversionRules() == null ? null : Arrays.asList(message.getConversionRules()));
        }
    }

    /**
     * Sizes are in sp, so the text follows the user's font scale; the 12dp bottom padding spaces
     * the rows.
     */
    @NonNull
    private TextView createText(@NonNull String text, int sizeSp) {
        final TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setTextColor(Color.BLACK);
        view.setPadding(0, 0, 0, dp(12));
        return view;
    }

    @NonNull
    private Button createButton(@NonNull AppConnectButton button, @NonNull ButtonClickHandler clickHandler) {
        final Button view = new Button(this);
        view.setText(button.getText());
        final Integer textColor = parseColor(button.getTextColor());
        if (textColor != null) {
            view.setTextColor(textColor);
        }
        final Integer backgroundColor = parseColor(button.getBackgroundColor());
        if (backgroundColor != null) {
            view.setBackgroundColor(backgroundColor);
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The handler runs before finish, so every button closes the message whatever its action.
        view.setOnClickListener(v -> {
            clickHandler.onButtonClick(button);
            finish();
        });
        return view;
    }

    /**
     * Accepts what Color.parseColor accepts; "#FF0000" gives 0xFFFF0000, while "#12" logs an error
     * and yields null instead of throwing.
     */
    @Nullable
    private static Integer parseColor(@Nullable String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            ConnectLog.getInstance().error("Invalid in-app button color: " + color);
            return null;
        }
    }

    /**
     * Converts dp to pixels, rounded: 12dp at density 2.625 is 31.5, which rounds to 32.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
