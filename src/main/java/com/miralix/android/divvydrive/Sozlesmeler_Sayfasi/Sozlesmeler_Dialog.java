/*
 * Walks the user through the contracts in Giris_Sayfasi's sozlesmelerList one at a time, inside a
 * full-screen dialog that cannot be cancelled, and then saves each approval to the server.
 * adapterChanged rebuilds the RecyclerView so it holds only the contract at index onaySayisi.
 * Checking that contract's box advances onaySayisi and sets selectedPositionState, and the onayla
 * button then records a flag in onaylananlar before the next contract is shown. Once onaySayisi
 * reaches the list size, each flagged contract gets its own SozlemeOnaylariKaydet task.
 * onPostExecute counts the successful replies and calls goToMainActivity when that count matches
 * the number of flags.
 */
package com.miralix.android.divvydrive.Sozlesmeler_Sayfasi;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.Cikis;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.Model.OrtakMedyaModel;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Sozlesmeler_Dialog extends DialogFragment
{
    /**
     * Set lazily by getInstance and never cleared here, so every caller shares one fragment.
     */
    private static Sozlesmeler_Dialog instance;
    private ImageView back;
    private RecyclerView recyclerView;
    private Button onayla;
    /**
     * Number of contracts checked so far. It is also the index of the contract being shown, and
     * when it equals the list size every contract has been passed.
     */
    private int onaySayisi = 0;
    private Sneaker sneaker;

    private CircularProgress cp;
    /**
     * One flag per contract, sized in onCreate from the list; index i is set when the onayla
     * button confirms contract i.
     */
    private boolean[] onaylananlar;

    /**
     * Count of save replies whose Sonuc was true; it is compared with isaretliOnaySayisi to decide
     * when to navigate.
     */
    private int onaylananSayisi = 0;

    private SozlesmelerAdapter adapter;

    /**
     * True while the displayed contract's box is checked. adapterChanged resets it, so each new
     * contract must be checked before onayla advances.
     */
    private boolean selectedPositionState = false;

    public static Sozlesmeler_Dialog getInstance()
    {
        if(Sozlesmeler_Dialog.instance == null)
            Sozlesmeler_Dialog.instance = new Sozlesmeler_Dialog();

        return Sozlesmeler_Dialog.instance;
    }

    /**
     * Either sends the approvals or shows the next contract, depending on whether onaySayisi has
     * reached the list size. For an empty list, onaySayisi 0 equals size 0, so the loop over the
     * zero-length onaylananlar sends nothing and no adapter is set.
     */
    public void adapterChanged()
    {
        selectedPositionState = false;
        if(onaySayisi == Giris_Sayfasi.getInstance().sozlesmelerList.size())
        {
            SharedPreferences preferences = getActivity().getSharedPreferences("user_login_cache", Context.MODE_PRIVATE);
            for(int i = 0; i < onaylananlar.length; i++)
            {
                if(onaylananlar[i])
                {
                    JSONObject object = new JSONObject();
                    try
                    {
                        // A request is built only when the ticket is authorized; otherwise the
                        // flagged contract is skipped silently, and a JSONException likewise drops
                        // only that entry.
                        if (Ticket.getInstance(getActivity()).isAuthorized())
                        {
                            object.put("ExtensionData", null);
                            // Each request gets a fresh random ID, and Tarih carries the current
                            // epoch milliseconds wrapped as /Date(ms)/.
                            object.put("ID", UUID.randomUUID().toString());
                            object.put("KullaniciAdi", preferences.getString("USERNAME", ""));
                            // LogolarRef takes the id of the contract at the same index i, so
                            // onaylananlar must stay aligned with sozlesmelerList.
                            object.put("LogolarRef", (Giris_Sayfasi.getInstance().sozlesmelerList.get(i).getId()));
                            object.put("Tarih", "/Date(" + System.currentTimeMillis() + ")/");

                            // One AsyncTask per flagged contract; each reports back on its own
                            // through onPostExecute.
                            new SozlemeOnaylariKaydet(object.toString()).execute();
                        }
                    } catch (JSONException e)
                    {
                    }
                }
            }
        }
        else
        {
            // Only the next contract to be approved is shown
            final OrtakMedyaModel model = Giris_Sayfasi.getInstance().sozlesmelerList.get(onaySayisi);
            List<OrtakMedyaModel> tmp_list = new ArrayList<>();
            tmp_list.add(model);

            // The adapter sees a one-item list, so the positions it reports index into tmp_list,
            // not into sozlesmelerList.
            adapter = new SozlesmelerAdapter(getActivity(), tmp_list, new SozlesmelerAdapter.LoginItemClickListener()
            {
                @Override
                public void checkboxChecked(final CheckBox checkBox, int position, boolean b)
                {
                    // A check at a position past onaySayisi is undone by flipping the box back.
                    if(position < onaySayisi + 1)
                    {
                        // Checking moves onaySayisi forward by one and unchecking moves it back.
                        // With 3 contracts, checking the first makes it 1, and unchecking returns
                        // it to 0.
                        if (b)
                        {
                            onaySayisi++;
                            selectedPositionState = true;
                        }
                        else
                        {
                            onaySayisi -= 1;
                            selectedPositionState = false;
                        }
                    }
                    else
                        checkBox.setChecked(!b);
                }

                @Override
                public void onItemClick(View view, int position, CheckBox checkBox)
                {
                    // The viewer's onayla and vazgec callbacks check or uncheck this same box,
                    // which keeps selectedPositionState in step with it.
                    if(position < onaySayisi + 1)
                    {
                        SozlesmeViewer.SozlesmeListener sozlesmeListener = new SozlesmeViewer.SozlesmeListener()
                        {
                            @Override
                            public void onaylaClick()
                            {
                                checkBox.setChecked(true);
                                selectedPositionState = true;
                            }

                            @Override
                            public void vazgecClick()
                            {
                                checkBox.setChecked(false);
                                selectedPositionState = false;
                            }
                        };

                        // The isAdded guard stops the shared viewer from being shown a second time
                        // when the item is tapped while the viewer is open.
                        if(!SozlesmeViewer.getInstance().isAdded())
                        {
                            SozlesmeViewer.getInstance().setParameter(tmp_list.get(position), sozlesmeListener);
                            SozlesmeViewer.getInstance().show(getActivity().getSupportFragmentManager(), "");
                        }
                    }
                }
            });

            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This style, together with the MATCH_PARENT layout set in onStart, makes the dialog fill
        // the screen.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);

        // Sized once from the current list; every index used later (onaySayisi - 1 and i) must
        // fall within this length.
        onaylananlar = new boolean[Giris_Sayfasi.getInstance().getSozlesmelerList().size()];

        if(instance != null && instance.isAdded())
        {

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View layout = inflater.inflate(R.layout.sozlesmeler_layout, container, false);

        recyclerView = (RecyclerView) layout.findViewById(R.id.listview);
        sneaker = new Sneaker(getActivity(), layout);

        // adapterChanged uses the recyclerView assigned above, so this call must come after
        // findViewById.
        adapterChanged();

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        onayla = (Button) layout.findViewById(R.id.onaylaButton);
        onayla.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Reached after the last contract is checked, because checking it raises
                // onaySayisi to the list size without calling adapterChanged.
                if (onaySayisi == Giris_Sayfasi.getInstance().sozlesmelerList.size())
                {
                    // Trace with 3 contracts: checking the third makes onaySayisi 3, so index 2 is
                    // flagged here.
                    if(selectedPositionState)
                        onaylananlar[onaySayisi - 1] = true;

                    // Reset so that onPostExecute counts only the replies to this round of
                    // requests.
                    onaylananSayisi = 0;
                    for (int i = 0; i < onaylananlar.length; i++)
                    {
                        if (onaylananlar[i])
                        {
                            JSONObject object = new JSONObject();
                            try
                            {
                                if (Ticket.getInstance(getActivity()).isAuthorized())
                                {
                                    SharedPreferences preferences = getActivity().getSharedPreferences("user_login_cache", Context.MODE_PRIVATE);
                                    object.put("ExtensionData", null);
                                    object.put("ID", UUID.randomUUID().toString());
                                    object.put("KullaniciAdi", preferences.getString("USERNAME", ""));
                                    object.put("LogolarRef", (Giris_Sayfasi.getInstance().sozlesmelerList.get(i).getId()));
                                    object.put("Tarih", "/Date(" + System.currentTimeMillis() + ")/");

                                    new SozlemeOnaylariKaydet(object.toString()).execute();
                                }
                            } catch (JSONException e)
                            {
                            }
                        }

                    }

                }
                else
                {
                    // Checking raised onaySayisi by one, so onaySayisi - 1 is the contract just
                    // checked. For example, after checking the first of three, index 0 is flagged
                    // and adapterChanged shows index 1.
                    if(selectedPositionState)
                    {
                        onaylananlar[onaySayisi - 1] = true;
                        adapterChanged();
                    }
                    else
                        sneaker.error("", getString(R.string.confirm_all_contacts));

                }
            }
        });


       // The back control and the hardware back key both hand off to Cikis with the activity.
       layout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view)
           {
               new Cikis(getActivity());
           }
       });

        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only ACTION_UP is handled, so one press creates Cikis once. Returning true
                // consumes the event; other keys return false and pass on.
                if ((keyEvent.getAction() == KeyEvent.ACTION_UP) && (i == KeyEvent.KEYCODE_BACK)) {
                    new Cikis(getActivity());
                    return true;
                } else {
                    return false;
                }
            }
        });

        return layout;
    }

    /**
     * Posts one approval JSON and, on success, may finish the flow. As an inner class it reads and
     * updates the enclosing dialog's counters.
     */
    public class SozlemeOnaylariKaydet extends AsyncTask<String, Void, String>
    {
        private String jsonObject;
        private CircularProgress cp;

        public SozlemeOnaylariKaydet(String jsonObject)
        {
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Each task shows its own spinner, kept in this task's cp field rather than the
            // dialog's.
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            // The payload is the ticket, the JSON and the upper-cased language code joined by '~';
            // an English default locale gives a trailing ~EN.
            String params = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + jsonObject+ "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getSozlemeOnaylariKaydet(), params);
        }

        @Override
        protected void onPostExecute(String s)
        {
            if (cp.isShowing())
                cp.DismissCircularProgress();

            // State stays false when the reply is not JSON or has no boolean Sonuc, so such
            // replies are never counted.
            boolean state = false;

            try
            {
                JSONObject object = new JSONObject(s);

                state =  object.getBoolean("Sonuc");
            }
            catch (JSONException e){}

            if(state)
            {
                // With three flagged contracts, successive replies raise this to 1, 2 and 3, and
                // the check below passes only at 3.
                onaylananSayisi++;

                // Navigation happens once, when every flagged approval has been accepted.
                if (Sozlesmeler_Dialog.this.onaySayisi == Giris_Sayfasi.getInstance().sozlesmelerList.size()
                        && onaylananSayisi == isaretliOnaySayisi())
                    Giris_Sayfasi.instance.goToMainActivity(getActivity());
            }

        }
    }

    /**
     * Counts the true entries in onaylananlar, which is the number of contracts flagged for
     * saving.
     */
    private int isaretliOnaySayisi()
    {
        int sayi = 0;
        for (boolean onay : onaylananlar)
            if (onay)
                sayi++;
        return sayi;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, so the window is
        // sized only when one exists.
        if (dialog != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            // Back presses and outside touches do not dismiss the dialog.
            dialog.setCancelable(false);
        }
    }
}
