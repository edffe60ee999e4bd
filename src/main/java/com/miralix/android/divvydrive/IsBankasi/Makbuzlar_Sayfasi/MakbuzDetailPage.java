/*
 * Shows one receipt in a full-screen dialog. The constructor stores the receipt, and onCreate
 * applies the full-screen style and asks for an options menu. onCreateView inflates the layout,
 * looks up each TextView and fills it from the receipt. The user name is masked and both amounts
 * go through tutarSplit. onStart stretches the dialog window to fill the screen, and the back view
 * dismisses the dialog.
 */
package com.miralix.android.divvydrive.IsBankasi.Makbuzlar_Sayfasi;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.IsBankasi.Makbuzlar_Sayfasi.model.clsMakbuzBilgileri;
import com.miralix.android.divvydrive.R;

public class MakbuzDetailPage extends DialogFragment {
    //region Variables
    private clsMakbuzBilgileri makbuzBilgileri;
    /**
     * Each field is assigned in onCreateView, so none of them can be used before the view has been
     * created.
     */
    private TextView header_text,musteriAdi,kullaniciAdi,islemYeri,islemTarihi,duzenlenmeTarihi,belgeNo,ucretAdi,ucretTutari,toplamTahsilat,tahsilEdilenKart,aciklama;
    //endregion

    public MakbuzDetailPage(clsMakbuzBilgileri makbuzBilgileri) {
        this.makbuzBilgileri=makbuzBilgileri;
    }

    //region method
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Setting the style in onCreate comes before the dialog is built, which is when the theme
        // is read.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The menu is cleared after HideTopMenuItems and then filled from actionbarfordefault, so
        // only that menu's items are left.
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        menu.clear();
        inflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.makbuz_detay_sayfasi_layout, container, false);

        header_text=(TextView)v.findViewById(R.id.header_text);
        musteriAdi=(TextView)v.findViewById(R.id.musteriAdiText);
        kullaniciAdi=(TextView)v.findViewById(R.id.tckn_text);
        islemYeri=(TextView)v.findViewById(R.id.islem_yeri_text);
        islemTarihi=(TextView)v.findViewById(R.id.islem_tarihi_text);
        duzenlenmeTarihi=(TextView)v.findViewById(R.id.duzenleme_tarihi_text);
        belgeNo=(TextView)v.findViewById(R.id.belge_no_text);
        ucretAdi=(TextView)v.findViewById(R.id.ucret_adi_text);
        ucretTutari=(TextView)v.findViewById(R.id.ucret_tutari_text);
        toplamTahsilat=(TextView)v.findViewById(R.id.toplam_tahsilat_tutari_text);
        tahsilEdilenKart=(TextView)v.findViewById(R.id.tahsil_edilen_kart_text);
        aciklama=(TextView)v.findViewById(R.id.aciklama_text);

        // Keeps characters 0–1 and 8–10 and puts five asterisks in place of the rest, so an
        // 11-character value like 12345678901 becomes 12*****901. Any value shorter than 11
        // characters throws StringIndexOutOfBoundsException here.
        String maskedKullaniciAdi = makbuzBilgileri.getKullaniciAdi().substring(0,2)+"*****"+makbuzBilgileri.getKullaniciAdi().substring(8,11);
        // The header reads the localized makbuz string, a dash, then the document number.
        header_text.setText(getString(R.string.makbuz)+" - "+makbuzBilgileri.getBelgeNo());
        musteriAdi.setText(makbuzBilgileri.getMusteriAdi());
        kullaniciAdi.setText(maskedKullaniciAdi);
        islemYeri.setText(makbuzBilgileri.getIslemYeri());
        // The detail page shows hours and minutes for both dates, while the list row shows only
        // the day.
        islemTarihi.setText(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(makbuzBilgileri.getIslemTarihi(), "dd.MM.yyyy HH:mm"));
        duzenlenmeTarihi.setText(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(makbuzBilgileri.getDuzenlenmeTarihi(),"dd.MM.yyyy HH:mm"));
        belgeNo.setText(makbuzBilgileri.getBelgeNo());
        ucretAdi.setText(makbuzBilgileri.getUcretAdi());
        ucretTutari.setText(tutarSplit(makbuzBilgileri.getUcretTutari()));
        toplamTahsilat.setText(tutarSplit(makbuzBilgileri.getToplamTahsilatTutari()));
        tahsilEdilenKart.setText(makbuzBilgileri.getTahsilEdilenHesap());
        // Concatenating with an empty string turns any value into text; a null description is
        // displayed as the word null.
        aciklama.setText(""+makbuzBilgileri.getAciklama());

        v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });


        return v;
    }
    //endregion

    //region Default Methods
    @Override
    public void onStart() {
        super.onStart();
        // getDialog() returns null when the fragment is not shown as a dialog, and the window only
        // exists after super.onStart.
        if (getDialog()!=null) {
            Dialog dialog= getDialog();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }
    //endregion

    public String tutarSplit(String tutar){
        try{
            // The dot is escaped because split takes a regex. For example, 125.5000 splits into
            // 125 and 5000 and becomes 125,50 TL.
            String[] ucretTutari_ = tutar.split("\\.");
            return (ucretTutari_[0]+","+ucretTutari_[1].substring(0,2)+" TL");
        }catch (Exception e){
            // Any failure lands here and the raw text is shown with the currency. For 125 there is
            // no index 1, giving 125 TL. For 125.5 the substring fails, giving 125.5 TL. A null
            // input gives null TL.
            return tutar+" TL";
        }

    }


}
