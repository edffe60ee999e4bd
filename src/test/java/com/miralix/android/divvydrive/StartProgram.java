package com.miralix.android.divvydrive;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.nio.file.Paths;

/**
 * The start command (README): the stand-in server with the users of stubs/server/users.properties, then
 * the app as Android starts it (the Application, then the launcher activity); prints what the screen
 * shows. With -Dstart.user and -Dstart.password it logs in and prints the main screen with its file list.
 * Not part of the test run: mvn test -Dtest=StartProgram [-Dstart.user=demo -Dstart.password=demo123]
 */
public class StartProgram extends AppTest {
    @Test
    public void start() throws Exception {
        // The users the start command logs in with come from this file.
        state.load(Paths.get("stubs/server/users.properties"));
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        waitUntil("the log-in form", () -> login.findViewById(R.id.login_action_button) != null);
        print(login);
        // Both are needed; with either missing, only the log-in form is printed.
        String user = System.getProperty("start.user"), password = System.getProperty("start.password");
        if (user != null && password != null) {
            type(login.getWindow().getDecorView(), R.id.KullaniciAdi, user);
            type(login.getWindow().getDecorView(), R.id.KullaniciSifre, password);
            click(login.getWindow().getDecorView(), R.id.login_action_button);
            MainActivity main = follow(login, MainActivity.class);
            // Either rows or the empty-list text ends the wait, so a user with no files is printed
            // too.
            waitUntil("the file list", () -> state.requestCount("TekKlasorSemasiniYetkilereGoreGetir") > 0
                    && (((ViewGroup) main.findViewById(R.id.recycler_view)).getChildCount() > 0 || shows(main, main.getString(R.string.empty_wall))));
            print(main);
        }
    }

    private void print(Activity activity) {
        waitUntil("the screen to settle", () -> true);
        StringBuilder out = new StringBuilder("=== " + activity.getClass().getSimpleName() + " ===\n");
        describe(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void describe(View v, StringBuilder out) {
        // A hidden view is left out together with everything inside it.
        if (!v.isShown())
            return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText(), hint = ((TextView) v).getHint();
            // The text is printed if there is any, else the hint in brackets, so empty fields
            // still show what they ask for.
            if (text != null && text.length() > 0)
                out.append(v.getClass().getSimpleName()).append(": ").append(text).append('\n');
            else if (hint != null && hint.length() > 0)
                out.append(v.getClass().getSimpleName()).append(" [").append(hint).append("]\n");
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                describe(((ViewGroup) v).getChildAt(i), out);
    }
}
