/*
 * Builds one ViewPager page per storage package in paketList, showing its name, size and monthly
 * price. A special price and its line are added when the customer-specific list holds a different
 * price for the same safe_size. Pages are matched to special prices by safe_size through
 * getMusteriyeOzelFiyat. Each page's button either marks the user's current package, found by
 * comparing safe_size with the subscription's package criterion code, or forwards a tap to the
 * PaketSecimiListener with the page position.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.miralix.android.divvydrive.IsBankasi.model.IsBankUrunDetay;
import com.miralix.android.divvydrive.IsBankasi.model.clsKullaniciAbonelikBilgileri;
import com.miralix.android.divvydrive.R;

import java.util.List;

public class PaketBilgisiAdapter extends PagerAdapter {

    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * Sets the page count and order; each page reads its package from here by position.
     */
    private List<IsBankUrunDetay> paketList;
    /**
     * May be null or empty, and then no special price is shown on any page.
     */
    private List<IsBankUrunDetay> musteriyeOzelPaketList;
    private PaketBilgisi_Fragment.PaketSecimiListener paketSecimiListener;
    /**
     * Read on every page for its package criterion code, so it must not be null.
     */
    private clsKullaniciAbonelikBilgileri abonelikBilgileri;

    public PaketBilgisiAdapter(List<IsBankUrunDetay> paketList, List<IsBankUrunDetay> musteriyeOzelPaketList, Activity activity, PaketBilgisi_Fragment.PaketSecimiListener paketSecimiListener, clsKullaniciAbonelikBilgileri abonelikBilgileri) {
        this.activity = activity;
        this.paketList = paketList;
        this.musteriyeOzelPaketList = musteriyeOzelPaketList;
        this.paketSecimiListener = paketSecimiListener;
        this.abonelikBilgileri = abonelikBilgileri;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        if (paketList != null) {
            return paketList.size();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are the inflated views themselves, as instantiateItem returns them.
        return view == object;
    }

    /**
     * Returns the index in musteriyeOzelPaketList of the first entry whose safe_size equals the
     * given one; it returns a position, not a price. It returns -1 when nothing matches or the
     * list is null. Example: sizes [25GB, 100GB] and "100GB" give 1.
     */
    public int getMusteriyeOzelFiyat(String safe_size) {
        int position = 0;
        if (musteriyeOzelPaketList != null) {
            for (IsBankUrunDetay product : musteriyeOzelPaketList) {
                if (product.getSafe_size().equals(safe_size)) {
                    return position;
                }
                position++;
            }
        }
        return -1;
    }

    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View paketItemView;

        // The 100GB package gets the star layout; every other size uses the default layout.
        if (paketList.get(position).getSafe_size().equals("100GB")) {
            paketItemView = layoutInflater.inflate(R.layout.paket_bilgisi_slide_star_item, container, false);
        } else {
            paketItemView = layoutInflater.inflate(R.layout.paket_bilgisi_slide_default_item, container, false);
        }
        // Shown on every page, whichever layout was inflated.
        paketItemView.findViewById(R.id.genisKapasite).setVisibility(View.VISIBLE);

        TextView adiTextView = (TextView) paketItemView.findViewById(R.id.adi);
        TextView boyutTextView = (TextView) paketItemView.findViewById(R.id.boyut);
        TextView odemeBilgisiTextView = (TextView) paketItemView.findViewById(R.id.odemeBilgisi);
        TextView butonTextView = (TextView) paketItemView.findViewById(R.id.buton);
        TextView ozelFiyatTextView = (TextView) paketItemView.findViewById(R.id.ozelFiyat);
        View ozelFiyatLine = paketItemView.findViewById(R.id.ozelFiyatLine);

        int ozelFiyatPosition = getMusteriyeOzelFiyat(paketList.get(position).getSafe_size());
        String ozelFiyat;

        if (musteriyeOzelPaketList != null) {
            if (musteriyeOzelPaketList.size() > 0) {
                if (ozelFiyatPosition != -1) {
                    try {
                        // Trims the special price to two decimals: "49.9000" splits into "49" and
                        // "9000" and becomes "49.90". With no dot, split[1] throws, and the catch
                        // uses the raw price. A single decimal such as "49.9" throws in substring
                        // and ends up as "49,9".
                        String[] split = musteriyeOzelPaketList.get(ozelFiyatPosition).getSafe_price().split("\\.");
                        ozelFiyat = split[0] + "." + split[1].substring(0, 2);
                    } catch (Exception ex) {
                        ozelFiyat = musteriyeOzelPaketList.get(ozelFiyatPosition).getSafe_price().replace(".", ",");
                    }
                    Log.i("getsafeprice", paketList.get(position).getKotaMiktariMB() + " - " + paketList.get(position).getSafe_price());
                    Log.i("getsafeprice-1", paketList.get(position).getKotaMiktariMB() + " - " + ozelFiyat);
                    // The comparison is on the strings, so the special line shows only when the
                    // formatted special price differs textually from the regular safe_price.
                    if (!paketList.get(position).getSafe_price().equals(ozelFiyat)) {
                        // The currency code TRY is displayed as TL, followed by the localized
                        // per-month text.
                        ozelFiyatTextView.setText(activity.getString(R.string.special_for_you) + " " + ozelFiyat + " " + musteriyeOzelPaketList.get(ozelFiyatPosition).getCurrency_code().replace("TRY", "TL") + " / " + activity.getString(R.string.month));
                        ozelFiyatLine.setVisibility(View.VISIBLE);
                    } else {
                        ozelFiyatTextView.setVisibility(View.GONE);
                        ozelFiyatLine.setVisibility(View.GONE);
                    }
                } else {
                    ozelFiyatTextView.setVisibility(View.GONE);
                    ozelFiyatLine.setVisibility(View.GONE);
                }
            } else {
                ozelFiyatTextView.setVisibility(View.GONE);
                ozelFiyatLine.setVisibility(View.GONE);
            }
        } else {
            ozelFiyatTextView.setVisibility(View.GONE);
            ozelFiyatLine.setVisibility(View.GONE);
        }

        // The three known sizes get fixed Turkish names; any other size falls back to the product
        // name from the service.
        adiTextView.setText(paketList.get(position).getSafe_size().equals("25GB") ? "Standart Kasa" :
                paketList.get(position).getSafe_size().equals("100GB") ? "Büyük Kasa" :
                        paketList.get(position).getSafe_size().equals("500GB") ? "Dev Kasa" :
                                paketList.get(position).getProduct_name());
        // Adds a space before the unit, so "500GB" displays as "500 GB" and "1TB" as "1 TB".
        boyutTextView.setText(paketList.get(position).getSafe_size().replace("GB", " GB").replace("TB", " TB"));
        odemeBilgisiTextView.setText(paketList.get(position).getSafe_price() + " " + paketList.get(position).getCurrency_code().replace("TRY", "TL") + " / " + activity.getString(R.string.month));

        // The package matching the subscription's criterion code is labelled current and given
        // fixed colors. It gets no click listener, so it can't be chosen again.
        if (paketList.get(position).getSafe_size().equals(abonelikBilgileri.getKullaniciAbonelikPaketKriterKodu())) {
            butonTextView.setText(activity.getString(R.string.current_package));
            butonTextView.setBackgroundColor(Color.parseColor("#EDEEF2"));
            butonTextView.setTextColor(Color.parseColor("#4D556C"));
        } else if (abonelikBilgileri.getBankaHesapID().equals(("0")) && (paketList.get(position).getSafe_size().equals(abonelikBilgileri.getKullaniciAbonelikPaketKriterKodu()))) {
            butonTextView.setText(activity.getString(R.string.current_package));
            butonTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    paketSecimiListener.onClick(position);
                }
            });
        } else {
            // Every other package forwards a tap with this page's position.
            butonTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    paketSecimiListener.onClick(position);
                }
            });
        }
        // PagerAdapter requires the page to be added to the container before it is returned;
        // destroyItem later removes the same view.
        container.addView(paketItemView);
        return paketItemView;
    }
}
