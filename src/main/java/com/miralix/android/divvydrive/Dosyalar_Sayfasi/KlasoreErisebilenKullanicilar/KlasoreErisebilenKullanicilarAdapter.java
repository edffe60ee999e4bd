/*
 * Feeds a list of users who can access a folder to a ListView-style widget, one row per user. Each
 * row shows a circular profile picture, the full name, the title and the email. The picture is
 * decoded from the user's Base64 string, or a default anonymous image is used when there is none.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasoreErisebilenKullanicilar;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;

public class KlasoreErisebilenKullanicilarAdapter extends BaseAdapter
{
    private LayoutInflater layoutInflater ;
    private Activity activity ;
    private ArrayList<KlasoreErisebilenKullanicilar> kullanicilar = new ArrayList<>() ;

    /*--------------------------------------------------------------------------------------------------------------------------------------------------*/
    /*--------------------------------------------------------------------------------------------------------------------------------------------------*/
    //Kurucusu
    public KlasoreErisebilenKullanicilarAdapter(Activity activity, ArrayList<KlasoreErisebilenKullanicilar> kullanicilar)
    {
        this.layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity ;
        this.kullanicilar = kullanicilar ;
    }

    /*--------------------------------------------------------------------------------------------------------------------------------------------------*/
    /*--------------------------------------------------------------------------------------------------------------------------------------------------*/
    // GetCount, GetItem, GetItemId, GetView
    @Override
    public int getCount()
    {
        // A null list is shown as zero rows instead of throwing.
        if(kullanicilar != null)
        {
            return kullanicilar.size() ;
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        if(kullanicilar != null)
        {
            return kullanicilar.get(position) ;
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and the passed convertView is overwritten, so row
        // views are not reused.
        convertView = layoutInflater.inflate(R.layout.klasore_erisebilen_kullanicilar_row,null);

        ImageView kullanici_profil_resmi = (ImageView)convertView.findViewById(R.id.kullanici_profil_resmi);
        TextView kullanici_adisoyadi = (TextView)convertView.findViewById(R.id.kullanici_adisoyadi);
        TextView kullanici_unvani = (TextView)convertView.findViewById(R.id.kullanici_unvani);
        TextView kullanici_email = (TextView)convertView.findViewById(R.id.kullanici_email);

        // Both the literal text "null" and an empty string mean no picture. A null value is not
        // checked here and would fail on equals.
        if (!kullanicilar.get(position).getResim().equals("null") && !kullanicilar.get(position).getResim().equals(""))
        {
            // Everything up to the first comma is dropped, so "data:image/png;base64,AAAA" decodes
            // "AAAA". With no comma, indexOf gives -1, plus 1 is 0, and the whole string is
            // decoded.
            byte[] byteKullaniciResim = Base64.decode(kullanicilar.get(position).getResim().substring(kullanicilar.get(position).getResim().indexOf(",") + 1), Base64.DEFAULT);
            // Glide loads the decoded bytes as a bitmap and crops them to a circle.
            Glide.with(convertView).asBitmap().load(byteKullaniciResim).apply(RequestOptions.circleCropTransform()).into(kullanici_profil_resmi);
        }
        else
        {
            // The fallback image gets the same circle crop, so every row's picture has the same
            // shape.
            Glide.with(convertView).load(R.drawable.anonimprofil).apply(RequestOptions.circleCropTransform()).into(kullanici_profil_resmi);
        }

        kullanici_adisoyadi.setText(kullanicilar.get(position).getAdiSoyadi());
        kullanici_unvani.setText(kullanicilar.get(position).getUnvani());
        kullanici_email.setText(kullanicilar.get(position).getEmail());

        return convertView ;
    }
}
