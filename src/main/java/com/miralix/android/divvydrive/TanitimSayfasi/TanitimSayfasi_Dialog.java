/*
 * Shows a full-screen introduction dialog whose slides come from a web service in two stages.
 * Creating the view starts SlaytlarListesiGetir, which picks an image type from the device
 * language, fetches the slide list and then starts one TekSlaytGetir per slide, passing its index.
 * Each TekSlaytGetir fetches one slide's file and writes it into the shared slaytList at that
 * index. When the task for the last index finishes and the fragment is still added, openAppSlider
 * binds the pager and the dot row. A static field holds one shared instance, which onDestroy
 * clears.
 */
package com.miralix.android.divvydrive.TanitimSayfasi;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Model.DriveResimTuru;
import com.miralix.android.divvydrive.Model.OrtakMedyaModel;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.SliderAdapter;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Class Name: TanitimSayfasi_Dialog.java
 * Description: Tanıtım UI dialog fragment
 */
public class TanitimSayfasi_Dialog extends DialogFragment
{
    /**
     * Built in onCreateView against the inflated root and used only to show the no-slides warning.
     */
    private Sneaker sneaker;
    /**
     * Created by the list task's onPreExecute; each branch of that task's onPostExecute dismisses
     * it.
     */
    private CircularProgress cp;
    /**
     * Root inflated in onCreateView; openAppSlider looks up the pager, footer and close button
     * inside it.
     */
    private View view;
    private LinearLayout dotsLayout;
    /**
     * Rebuilt on every page selection, with one image per slide.
     */
    private ImageView[] dots;
    private ViewPager sliderPager;
    private SliderAdapter sliderAdapter;

    /**
     * Starts empty and is replaced by the parsed list; the single-slide tasks then set each
     * entry's file by the index they were given.
     */
    private List<OrtakMedyaModel> slaytList = new ArrayList<>();

    /**
     * Shared instance handed out by getInstance; onDestroy resets it to null.
     */
    private static TanitimSayfasi_Dialog instance = null;

    /**
     * Fonksiyon Adı : openAppSlider
     * Açıklama : Sets up the slider pager with the loaded slides
     */
    private void openAppSlider()
    {
        // The adapter gets slaytList as it stands now, so this must run after the slide files have
        // been filled in.
        sliderPager = view.findViewById(R.id.sliderViewPager);
        sliderAdapter = new SliderAdapter(slaytList, getActivity());
        sliderPager.setAdapter(sliderAdapter);

        // The footer is assigned here, so any createSliderDots call before this point returns
        // without drawing.
        dotsLayout = view.findViewById(R.id.sliderFooter);

        ImageView gotologin = view.findViewById(R.id.gotologin);
        // Keeps the close button drawn above the pager, which would otherwise cover it.
        gotologin.bringToFront();

        // Draws the first dot row with page 0 marked active.
        createSliderDots(0);

        sliderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // For example, with 3 slides and a swipe to position 1, three dots are recreated
                // and only the middle one uses the active drawable.
                createSliderDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        gotologin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismisses the dialog directly; the shared instance from getInstance is cleared
                // from the static field once the fragment is destroyed.
                getDialog().dismiss();
            }
        });
    }

    /**
     *
     * Fonksiyon Adı : createSliderDots
     * Açıklama : Creates dots into slider pager
     *
     * @param position
     */
    private void createSliderDots(int position)
    {
        // This stays null until openAppSlider has run.
        if(dotsLayout == null)
            return;

        dotsLayout.removeAllViews();

        // The array is sized to the slide count, so an empty list produces no dots.
        dots = new ImageView[slaytList.size()];

        for(int i = 0; i < slaytList.size(); i++)
        {
            dots[i] = new ImageView(getActivity());

            if(i == position)
                dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.active_dots));
            else
                dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.default_dots));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels: 4 on the left and right, none above or below.
            params.setMargins(4,0,4,0);

            dotsLayout.addView(dots[i],params);
        }
    }

    /**
     *
     * Fonksiyon Adı : getInstance
     * Açıklama : Get singleton instace
     *
     * @return
     */
    public static TanitimSayfasi_Dialog getInstance()
    {
        // Lazily creates a single shared dialog kept in a static field, so repeated calls return
        // the same fragment until it is destroyed.
        if(instance == null)
        {
            instance = new TanitimSayfasi_Dialog();
        }

        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Applies the full-screen dialog style before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The field is cleared only when it still points at this fragment, so destroying a
        // different instance leaves the shared one in place.
        if (instance == this)
            instance = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the DialogFragment places the returned view itself.
        view = inflater.inflate(R.layout.first_screen_layout, container, false);

        sneaker = new Sneaker(getActivity(), view);

        // The slide fetch starts on every view creation, so each new view loads the slides again.
        new SlaytlarListesiGetir().execute();

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        if (getDialog() != null)
        {
            // Stretches the dialog window to match the parent in both directions; this is skipped
            // when no dialog exists.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Shows the not-found message through the sneaker bar attached to the dialog's view.
     */
    public void gosterilecekSlaytYok()
    {
        sneaker.warning(getString(R.string.not_found_result));
    }

    /**
     * Class Name: SlaytlarListesiGetir.java
     * Description: Get all sliders via web service
     */
    public class SlaytlarListesiGetir extends AsyncTask<String, Void, String>
    {
        /**
         * The app versionName with its dots removed, for example "2.4.1" becomes "241"; it stays
         * null if the package lookup throws.
         */
        private String version;
        private DriveResimTuru driveResimTuru;

        public SlaytlarListesiGetir()
        {

        }

        @Override
        protected void onPreExecute()
        {
             cp = new CircularProgress(getActivity());

             cp.ShowCircularProgress();

            // The language code is upper-cased with Locale.ROOT, so "de" becomes "DE" and selects
            // the German type; an unlisted code such as "fr" falls to the English type.
            switch (Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT))
            {
                case "TR":
                    driveResimTuru = DriveResimTuru.ANDROID_TanitimDokumani_TR;
                    break;
                case "EN":
                    driveResimTuru = DriveResimTuru.ANDROID_TanitimDokumani_EN;
                    break;
                case "DE":
                    driveResimTuru = DriveResimTuru.ANDROID_TanitimDokumani_DE;
                    break;
                default:
                    driveResimTuru = DriveResimTuru.ANDROID_TanitimDokumani_EN;
                    break;
            }

            try {
                PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                version = pInfo.versionName.replace(".", "");
            } catch (PackageManager.NameNotFoundException ignored) {

            }
        }

        @Override
        protected String doInBackground(String... arg0)
        {
            // Fields are joined with "~" in the order app type, image type, language, version; the
            // receiving service reads them by position.
            // The strings come from the application, since the dialog may be gone by now.
            CommonFeaturesController app = CommonFeaturesController.getCommonFeaturesInstance();
            String param = Functions.getInstance(getActivity()).encryptToBase64(app.getString(R.string.app_type)) + "~" +driveResimTuru+ "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT) + "~" + version;
            // The endpoint is the protocol and domain strings plus a fixed service path.
            String url = app.getString(R.string.protocol) + app.getString(R.string.domain) + "/DASMainMobileServices/Service.svc/LogolarListesiGetirDisaridan";

            return WebRequest.getInstance().makeWebServiceCall(url, param);
        }

        @Override
        protected void onPostExecute(String result)
        {
            // A dialog closed or rotated away meanwhile shows nothing; it asks again when shown.
            if (!isAdded())
            {
                // The progress indicator is still dismissed so it does not stay on screen after
                // the fragment has gone.
                cp.DismissCircularProgress();
                return;
            }
            // A null response keeps the current list, which on a first load is the empty initial
            // list, so the no-slides warning follows.
            if(result != null)
            {
                slaytList = ConvertTypes.getInstance().parseJsonOrtakMedyaList(result, false);
            }

            // The parser's result can be null as well as empty; both cases show the warning.
            if (slaytList == null || slaytList.size() <= 0)
            {
                cp.DismissCircularProgress();
                gosterilecekSlaytYok();
            }
            else
            {
                cp.DismissCircularProgress();

                if(slaytList.size() > 0)
                {
                    // Index i is passed as count so each fetched file lands in its own slot, in
                    // the same order as the list.
                    for (int i = 0; i < slaytList.size(); i++)
                    {
                        try
                        {
                            // The single-slide requests run one after another in list order, and
                            // each attaches its file when it finishes.
                            new TekSlaytGetir(slaytList.get(i).getId(), i).execute();
                        }
                        catch (Exception ignored){}
                    }
                }
                else
                {
                    cp.DismissCircularProgress();
                    gosterilecekSlaytYok();
                }
            }
        }
    }

    /**
     * Class Name: TekSlaytGetir.java
     * Description: Get single slider via web service
     */
    public class TekSlaytGetir extends AsyncTask<Void, Void, OrtakMedyaModel>
    {
        /**
         * id is the slide id sent to the service; count is the slide's index in slaytList, not a
         * total.
         */
        private int id, count;
        private DriveResimTuru driveResimTuru;

        public TekSlaytGetir(int id, int count)
        {
            this.id = id;
            this.count = count;
        }

        @Override
        protected void onPreExecute()
        {
            // Uses the same language-to-type mapping as the list task, so both requests ask for
            // the same image type.
            switch (Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT))
            {
                case "TR":
                    driveResimTuru = DriveResimTuru.ANDROID_TanitimDokumani_TR;
                    break;
                case "EN":
                    driveResimTuru = DriveResimTuru.ANDROID_TanitimDokumani_EN;
                    break;
                case "DE":
                    driveResimTuru = DriveResimTuru.ANDROID_TanitimDokumani_DE;
                    break;
                default:
                    driveResimTuru = DriveResimTuru.ANDROID_TanitimDokumani_EN;
                    break;
            }
        }

        @Override
        protected OrtakMedyaModel doInBackground(Void... strings)
        {
            CommonFeaturesController app = CommonFeaturesController.getCommonFeaturesInstance();
            // The fields are joined with "~" in this order: encrypted app type, slide id, image
            // type and language; unlike the list request, no version is sent.
            String param = Functions.getInstance(getActivity()).encryptToBase64(app.getString(R.string.app_type)) + "~" + id + "~" + driveResimTuru + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            String url = app.getString(R.string.protocol) + app.getString(R.string.domain) + "/DASMainMobileServices/Service.svc/LogolarTekKayitGetirDisaridan";

            String result = WebRequest.getInstance().makeWebServiceCall(url, param);

            // If parsing yields null, onPostExecute leaves this slide unchanged.
            return ConvertTypes.getInstance().ParseJsonOrtakMedya(result);
        }

        @Override
        protected void onPostExecute(OrtakMedyaModel result)
        {
            // A null fetch leaves that slide with whatever file it had before.
            if (result != null)
                slaytList.get(count).setDosya(result.getDosya());

            // the last slide has been loaded, show the slider while the dialog is still there
            if (count == slaytList.size() - 1 && isAdded())
            {
                openAppSlider();
            }
        }
    }
}
