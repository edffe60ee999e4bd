/*
 * Lists the account's failed logins. When the view is created, HataliGirisListesiGetir shows a
 * progress indicator, posts the session ticket and language code to the failed-login service on a
 * background thread, parses the reply into the hataliGirisList field and binds a fresh adapter to
 * the list. A swipe refresh rebinds the list held so far, then starts the same task after two
 * seconds. The back key, caught on the page view, swaps in the account settings fragment.
 */
package com.miralix.android.divvydrive.Hatali_Giris;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.HesapAyarlari_Fragment;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class HataliGirisFragment extends Fragment {
    private ListView hataliGirisListView;
    private RelativeLayout relativeLayout;
    private List<clsHataliGiris> hataliGirisList = new ArrayList<clsHataliGiris>();
    public RecyclerView recyclerView;
    private boolean onRefreshState;
    public static HataliGirisFragment instance;
    /**
     * Lazily creates one shared instance and returns that same object on every later call.
     */
    public static HataliGirisFragment getInstance(){
        if (instance==null)
            instance=new HataliGirisFragment();
        return instance;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @SuppressLint("RestrictedApi")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View hataliGirisPage = inflater.inflate(R.layout.hatali_giris_layout, container, false);
        hataliGirisListView= hataliGirisPage.findViewById(R.id.list);
        relativeLayout= hataliGirisPage.findViewById(R.id.account_information_row);
        // Writes to MainActivity's static toolbar title and floating button, so MainActivity must
        // have set them before this page opens.
        MainActivity.toolbar_title.setText(getString(R.string.incorrect_entry_all));
        MainActivity.fab.setVisibility(View.GONE);
        final SwipeRefreshLayout refresh_layout = hataliGirisPage.findViewById(R.id.swiperefresh);
        refresh_layout.setColorSchemeColors(Color.parseColor("#C74E4E"));
        //... setOnKeyListener
        hataliGirisPage.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only the key-up of Back is handled; returning true consumes it so the default
                // back handling does not also run, while every other key returns false and passes
                // on.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    //... YENI FRAGMENT CAGIR
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame,new HesapAyarlari_Fragment());
                    ft.commit();
                    return true;
                }
                return false;
            }
        } );
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // The list stays disabled while a refresh is pending and is enabled again in the
                // delayed runnable.
                hataliGirisListView.setEnabled(false);
                onRefreshState=true;
                // Clearing the adapter and setting a new one rebuilds the rows from the list
                // currently held, before the delayed fetch replaces it.
                hataliGirisListView.setAdapter(null);
                hataliGirisListView.setAdapter(new HataliGirisAdapter(hataliGirisList,getActivity()));
                // After a 2000 ms delay the list is fetched again in the background; its result is
                // not used here.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        String contents = null;
                        new HataliGirisListesiGetir().execute();
                        // The swipe spinner stops once the fetch is started; the task shows its
                        // own progress indicator while it runs.
                        refresh_layout.setRefreshing(false);
                        onRefreshState=false;
                        hataliGirisListView.setEnabled(true);
                    }
                }, 2000);
            }
        });
        return hataliGirisPage;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume reports this page by name to AppConnectController together with the host
        // activity.
        AppConnectController.getInstance().dialogFragmentEvent(getActivity(), "HataliGirisFragment");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        new HataliGirisListesiGetir().execute();
    }

    /**
     * Runs one fetch: the progress indicator is shown on the main thread, the web call runs in the
     * background, then parsing and binding happen back on the main thread.
     */
    public class HataliGirisListesiGetir  extends AsyncTask<String, Void, String> {
        private CircularProgress cp;
        @Override
        protected void onPreExecute()
        {
            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();
        }
        @Override
        protected String doInBackground(String... params)
        {
            String contents=null;
            // The request body is the whole ticket and the language constant joined by "~"; the
            // language is fixed to DillerEnum.TR here.
            String s_params= Ticket.getInstance(getActivity()).getWholeTicket()+"~" +DillerEnum.TR;
            contents= WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getHataliGirisListesiGetir(), s_params);

            return contents;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // The parsed list replaces the field, so a later swipe refresh rebinds these records.
            hataliGirisList=ConvertTypes.getInstance().ParseJsonHataliGiris(result);

            // The indicator is dismissed before the activity check so it closes even when the
            // fragment has been detached; when detached, no view is touched.
            cp.DismissCircularProgress();
            if (getActivity() == null)
                return;
            // A new adapter is built over the new list each time instead of updating the old one.
            BaseAdapter adapter = new HataliGirisAdapter(hataliGirisList, getActivity());
            hataliGirisListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

}
