/*
 * Shows a dialog for renaming one folder and sends the rename to the server. Callers take the
 * shared instance from getInstance and call setParameter before showing it, because init reads the
 * folder and the sibling list. onCreateView inflates the layout, and onStart sizes the dialog and
 * wires its views. A tap on the confirm text builds the request string, closes the dialog and
 * checks the new name against the sibling list. If the name is free, KlasorYenidenAdlandirTask
 * posts the request, and a non-empty reply runs the listener's onSuccess.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorYenidenAdlandir;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.SquareImageView;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;

public class KlasorYenidenAdlandirFragment extends DialogFragment
{
    private View view ;
    private File_Folder file ;
    /**
     * Sibling folders that the new name is checked against. setParameter replaces this list, so
     * the empty default only applies if the dialog is shown without it.
     */
    private ArrayList<File_Folder> Viewed = new ArrayList<File_Folder>() ;
    private EditText yeniKlasorAdi ;
    /**
     * Written by the confirm click handler and read by doInBackground, so it must be set before
     * the task is executed.
     */
    private String paramsForKlasorAdiDegistir ;
    private Sneaker sneaker ;
    private CircularProgress cp ;
    private KlasorYenidenAdlandirListener klasorYenidenAdlandirListener ;

    //Singleton yapısı
    private static KlasorYenidenAdlandirFragment instance ;

    /**
     * KlasorYenidenAdlandirFragment, için singleton örneği döndürür
     */
    public static KlasorYenidenAdlandirFragment getInstance()
    {
        // A single static instance is reused for every rename, so each setParameter call
        // overwrites the folder, list and listener of the previous use.
        if(instance == null)
        {
            instance = new KlasorYenidenAdlandirFragment();
        }
        return instance;
    }

    /**
     * Runs on every onStart, so a restarted dialog resets the text field to the folder's current
     * name and re-attaches both click listeners.
     */
    public void init(View view)
    {
        yeniKlasorAdi = (EditText)view.findViewById(R.id.yeniklasoradi) ;
        yeniKlasorAdi.setFilters(new InputFilter[]{ Functions.getInstance(getActivity()).illegalCharacterFilter });

        SquareImageView thumbnail = (SquareImageView)view.findViewById(R.id.thumbnail);
        Functions.getInstance(getActivity()).setFileImage(thumbnail, null, file);

        yeniKlasorAdi.setText(file.getAdi());

        TextView change = (TextView)view.findViewById(R.id.change_folder_name_tv);
        change.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                String name = yeniKlasorAdi.getText().toString();
                // Only an exactly empty string counts as missing, so a name of spaces passes this
                // check; illegal characters are already blocked by the input filter.
                if(!name.equals(""))
                {
                    // Fields are joined with "~": a ticket "T", parameter "P", folder id 42 and
                    // name "Docs" give "T~P~42~Docs".
                    paramsForKlasorAdiDegistir = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                            + Ticket.getInstance(getActivity()).getMyDivvyDriveParam() + "~"
                            + file.getId() + "~" + name;
                    // The dialog closes before the duplicate check, so both the duplicate error
                    // and the task's messages appear after it is gone.
                    getDialog().dismiss();
                    try
                    {
                        // If the check or the task launch throws, the exception is only logged and
                        // the user sees no message.
                        if(!Functions.getInstance(getActivity()).klasorAdiVarMi(Viewed,name))
                        {
                            new KlasorYenidenAdlandirTask().execute();
                        }
                        else
                        {
                            sneaker.error(getString(R.string.folder_name_available));
                        }
                    }catch (Exception e)
                    {
                        Log.i("",e.toString());
                    }
                }

                else
                {
                    sneaker.info(getString(R.string.warning_title), getString(R.string.new_folder_name_alert),false);
                }
            }
        });


        TextView cancel = (TextView)view.findViewById(R.id.cancel_c_folder_name_tv);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.dialog_yenidenadlandir, container, false);
        sneaker = new Sneaker(getActivity(), view);
        return view ;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AppConnectController.getInstance().dialogFragmentEvent(getActivity(), "KlasorYenidenAdlandirFragment");
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Layout and non-cancelable mode apply only when a dialog exists; init still runs either
        // way.
        if(getDialog() != null)
        {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().setCancelable(false);
        }
        init(view);
    }

    /**
     *  Yeniden adlandırma işlemini yapan Thread
     */
    private class KlasorYenidenAdlandirTask extends AsyncTask<String, Integer, String>
    {
        // Veriler yüklenirken doldurulacak
        @Override
        protected void onPreExecute()
        {
            // Created on the UI thread before the request starts, and removed again in
            // onPostExecute.
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
            // Replaces the view-bound Sneaker from onCreateView with one built from the activity
            // alone, since the dialog view has already been dismissed.
            sneaker = new Sneaker(getActivity());
            super.onPreExecute();
        }

        // Arka planda yapılacak işlemler
        @Override
        protected String doInBackground(String... arg0)
        {
             return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKlasorAdiniDegistir_url(),paramsForKlasorAdiDegistir);
        }

        // Arkaplandaki işlemler bitince çalışacak method
        @Override
        protected void onPostExecute(String result)
        {
            cp.DismissCircularProgress();

            // Any non-empty reply is treated as success without reading its content, and an empty
            // reply is treated as failure.
            if(!result.equals(""))
            {
                try
                {
                    // A failing listener is caught and logged, so the success message below still
                    // shows.
                    klasorYenidenAdlandirListener.onSuccess();
                }catch (Exception e)
                {
                    Log.i("",e.toString());
                }
                sneaker.success(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.rename_folder_success_message)); ;
            }
            else
            {
                sneaker.error(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.rename_folder_error_message));
            }
        }
    }

    /**
     * KLasorYenidenAdlandirFragment fragmentinin değerlerinin ayarlanması
     */
    public void setParameter(File_Folder file , ArrayList<File_Folder> Viewed,KlasorYenidenAdlandirListener klasorYenidenAdlandirListener)
    {
        this.file = file ;
        this.Viewed = Viewed ;
        this.klasorYenidenAdlandirListener = klasorYenidenAdlandirListener ;
    }

    public interface KlasorYenidenAdlandirListener
    {
        void onSuccess();
    }
}
