/*
 * Loads the user's notifications into one shared list, and an adapter draws each row from that
 * list. onCreateView wires the list and the click handler and starts GelenBildirimleriGetir. That
 * task's onPostExecute replaces the list contents and redraws. A tap opens a dialog, and for an
 * unread item it also runs BildirimOkunduTask. On a true reply that task flips the item's read
 * flag, and the redraw takes away the bold type. The list changes only in onPostExecute, which
 * runs on the UI thread. The static root_notification_fragment is set again on each view creation
 * and each resume.
 */
package com.miralix.android.divvydrive.Bildirimler_Sayfasi;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;

/**
 * The user's incoming notifications (GelenBildirimleriGetir). Tapping one shows it in full and,
 * when it was unread, marks it read on the server (BildirimOkundu).
 */
public class Fragment_Bildirimler extends Fragment {

    /**
     * True while this list is the screen shown, so back leaves the app; InitializeValues clears it.
     */
    public static boolean root_notification_fragment = false;

    /**
     * The adapter reads this field directly. Loads clear and refill it in place rather than
     * replacing the list.
     */
    private ArrayList<Notification> bildirimler = new ArrayList<>();
    private ListView listView;
    private TextView emptyText;
    private BildirimAdapter adapter;
    private Sneaker sneaker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item, including the activity's, so this screen shows no top menu.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_notification_fragment = true;
        View view = inflater.inflate(R.layout.fragment_bildirimler, container, false);
        sneaker = new Sneaker(getActivity());
        listView = view.findViewById(R.id.bildirimler_listview);
        emptyText = view.findViewById(R.id.bildirimler_empty);
        adapter = new BildirimAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The row position indexes the list directly, which matches getItemId returning
                // the position.
                Notification bildirim = bildirimler.get(position);
                // With no sender user, the title is empty.
                new AlertDialog.Builder(getActivity())
                        .setTitle(bildirim.getUser() != null ? bildirim.getUser().getAdiSoyadi() : "")
                        .setMessage(bildirim.getMesaj())
                        .setPositiveButton(getString(R.string.alert_ok), null)
                        .show();
                // Any value other than "true", in any case and including null, counts as unread
                // and triggers the server call.
                if (!"true".equalsIgnoreCase(bildirim.getOkunduMu()))
                    new BildirimOkunduTask(bildirim).execute();
            }
        });
        // The list is fetched again on each view creation.
        new GelenBildirimleriGetir().execute();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        root_notification_fragment = true;
        MainActivity.fab.hide();
    }

    private void showList() {
        adapter.notifyDataSetChanged();
        // The empty text also appears after a failed load, because onPostExecute clears the list
        // first.
        emptyText.setVisibility(bildirimler.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Body: ticket~user id. The reply's "GelenBildirimler" array becomes the list.
     */
    public class GelenBildirimleriGetir extends AsyncTask<String, Void, ArrayList<Notification>> {
        /**
         * Created in onPreExecute on the UI thread and dismissed in onPostExecute.
         */
        private CircularProgress cp;

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected ArrayList<Notification> doInBackground(String... strings) {
            Ticket ticket = Ticket.getInstance(getActivity());
            // The body is ticket and user id joined by "~", for example "T~42" for ticket "T" and
            // user 42.
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getGelenBildirimleriGetir_url(),
                    ticket.getWholeTicket() + "~" + ticket.getKullaniciId());
            // A null or empty reply leads to the error message and an empty list.
            if (response == null || response.equals(""))
                return null;
            return ConvertTypes.ParseJsonForBildirimler(response);
        }

        @Override
        protected void onPostExecute(ArrayList<Notification> result) {
            cp.DismissCircularProgress();
            // The progress is dismissed even when the fragment has left. The return happens after
            // that because getString and the views need an attached fragment.
            if (!isAdded())
                return;
            bildirimler.clear();
            if (result != null)
                bildirimler.addAll(result);
            else
                sneaker.error(getString(R.string.not_success));
            showList();
        }
    }

    /**
     * Body: ticket~notification id. A reply of true marks the row read.
     */
    public class BildirimOkunduTask extends AsyncTask<String, Void, String> {
        private final Notification bildirim;

        public BildirimOkunduTask(Notification bildirim) {
            this.bildirim = bildirim;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The body is the ticket, then "~", then the notification id.
            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getBildirimOkundu(),
                    Ticket.getInstance(getActivity()).getWholeTicket() + "~" + bildirim.getId());
        }

        @Override
        protected void onPostExecute(String result) {
            // The reply is trimmed and compared without case, so " TRUE\n" counts. Any other reply
            // leaves the row unread, so the next tap sends the call again.
            if (result != null && result.trim().equalsIgnoreCase("true")) {
                // This changes the object held in the list, so the row draws in normal type on the
                // next refresh even if that refresh is not made here.
                bildirim.setOkunduMu("true");
                if (isAdded())
                    showList();
            }
        }
    }

    private class BildirimAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        BildirimAdapter(Activity activity) {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return bildirimler.size();
        }

        @Override
        public Object getItem(int position) {
            return bildirimler.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. Every text, typeface and image is set in both branches, so
            // no value is left over from an earlier row.
            View row = convertView != null ? convertView : inflater.inflate(R.layout.satir_for_bildirim, parent, false);
            Notification bildirim = bildirimler.get(position);
            TextView gonderen = row.findViewById(R.id.bildirim_gonderen);
            TextView mesaj = row.findViewById(R.id.bildirim_mesaj);
            gonderen.setText(bildirim.getUser() != null ? bildirim.getUser().getAdiSoyadi() : "");
            mesaj.setText(bildirim.getMesaj());
            ((TextView) row.findViewById(R.id.bildirim_tarih)).setText(bildirim.getGondermeTarihi());
            // Unread notifications are shown in bold.
            boolean okundu = "true".equalsIgnoreCase(bildirim.getOkunduMu());
            gonderen.setTypeface(null, okundu ? Typeface.NORMAL : Typeface.BOLD);
            mesaj.setTypeface(null, okundu ? Typeface.NORMAL : Typeface.BOLD);
            ImageView resim = row.findViewById(R.id.bildirim_resim);
            // With no user or no picture, the anonymous profile image is shown.
            if (bildirim.getUser() != null && bildirim.getUser().getResim() != null)
                resim.setImageBitmap(bildirim.getUser().getResim());
            else
                resim.setImageResource(R.drawable.anonimprofil);
            return row;
        }
    }
}
