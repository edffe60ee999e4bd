package com.miralix.android.divvydrive.Utils;

import com.miralix.android.divvydrive.Divvy_Note_Sayfasi.model.Notlar;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.IsBankasi.model.IsBankUrunDetay;
import com.miralix.android.divvydrive.PaylasilanKlasorler.model.DosyaListesiSiralamaAlani;
import com.miralix.android.divvydrive.PaylasilanKlasorler.model.SiralamaTipi;
import com.miralix.android.divvydrive.SifreYonetimiSayfasi.SifreClass;

import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sorting of the lists that are ordered on the device, and the sort choices of the lists that the
 * server orders.
 */
public class Sort {
    private static final Pattern SERVER_DATE = Pattern.compile("\\((-?\\d+)");
    private static Sort instance;
    private final Collator collator = Collator.getInstance(new Locale("tr"));

    public static Sort getInstance() {
        if (instance == null)
            instance = new Sort();
        return instance;
    }

    /**
     * The field and direction that the server sorts by for the sort menu item: 0/1 name A-Z/Z-A,
     * 2/3 size, 4/5 type, 6 oldest first, 7 newest first.
     */
    public String[] getSortBy(int sortBy) {
        DosyaListesiSiralamaAlani field;
        switch (sortBy / 2) {
            case 1:
                field = DosyaListesiSiralamaAlani.Boyut;
                break;
            case 2:
                field = DosyaListesiSiralamaAlani.Tur;
                break;
            case 3:
                field = DosyaListesiSiralamaAlani.Tarih;
                break;
            default:
                field = DosyaListesiSiralamaAlani.Adi;
                break;
        }
        SiralamaTipi direction = sortBy % 2 == 0 ? SiralamaTipi.AZ : SiralamaTipi.ZA;
        return new String[]{field.toString(), direction.toString()};
    }

    /**
     * Notes by sort menu item: 0 title A-Z, 1 title Z-A, 2 newest first, 3 oldest first.
     */
    public List<Notlar> Not_Sirala(int sortBy, List<Notlar> notlar) {
        if (notlar == null)
            return new ArrayList<>();
        List<Notlar> sorted = new ArrayList<>(notlar);
        Comparator<Notlar> comparator;
        if (sortBy >= 2) {
            comparator = new Comparator<Notlar>() {
                @Override
                public int compare(Notlar a, Notlar b) {
                    return Long.compare(tarihMillis(a.getTarih()), tarihMillis(b.getTarih()));
                }
            };
        } else {
            comparator = new Comparator<Notlar>() {
                @Override
                public int compare(Notlar a, Notlar b) {
                    return compareText(a.getBaslik(), b.getBaslik());
                }
            };
        }
        Collections.sort(sorted, comparator);
        if (sortBy == 1 || sortBy == 2)
            Collections.reverse(sorted);
        return sorted;
    }

    /**
     * Saved passwords by sort menu item: 0 name A-Z, 1 name Z-A, 2 newest first, 3 oldest first.
     */
    public List<SifreClass> Keychain_Sirala(int sortBy, List<SifreClass> list) {
        if (list == null)
            return new ArrayList<>();
        List<SifreClass> sorted = new ArrayList<>(list);
        Comparator<SifreClass> comparator;
        if (sortBy >= 2) {
            comparator = new Comparator<SifreClass>() {
                @Override
                public int compare(SifreClass a, SifreClass b) {
                    return Long.compare(tarihMillis(a.getTarih()), tarihMillis(b.getTarih()));
                }
            };
        } else {
            comparator = new Comparator<SifreClass>() {
                @Override
                public int compare(SifreClass a, SifreClass b) {
                    return compareText(a.getAdi(), b.getAdi());
                }
            };
        }
        Collections.sort(sorted, comparator);
        if (sortBy == 1 || sortBy == 2)
            Collections.reverse(sorted);
        return sorted;
    }

    /**
     * The list in reverse order (the server lists versions oldest first).
     */
    public ArrayList<File_Folder> Tersten_Sirala_FileFolder(ArrayList<File_Folder> list) {
        ArrayList<File_Folder> reversed = list == null ? new ArrayList<File_Folder>() : new ArrayList<>(list);
        Collections.reverse(reversed);
        return reversed;
    }

    /**
     * Packages from the smallest quota to the largest.
     */
    public List<IsBankUrunDetay> SiralaDijitalKasaPaketler(List<IsBankUrunDetay> paketler) {
        if (paketler == null)
            return new ArrayList<>();
        List<IsBankUrunDetay> sorted = new ArrayList<>(paketler);
        Collections.sort(sorted, new Comparator<IsBankUrunDetay>() {
            @Override
            public int compare(IsBankUrunDetay a, IsBankUrunDetay b) {
                return Integer.compare(a.getKotaMiktariMB(), b.getKotaMiktariMB());
            }
        });
        return sorted;
    }

    private int compareText(String a, String b) {
        return collator.compare(a == null ? "" : a, b == null ? "" : b);
    }

    /**
     * Milliseconds of a server date ("/Date(ms)/") or of a shown date ("dd.MM.yyyy HH:mm"); 0
     * when it is neither.
     */
    private long tarihMillis(String tarih) {
        if (tarih == null)
            return 0;
        Matcher matcher = SERVER_DATE.matcher(tarih);
        if (matcher.find())
            return Long.parseLong(matcher.group(1));
        try {
            return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ROOT).parse(tarih.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
