// Stand-in for the app's server: the bank build's packages, subscriptions, payment summary and receipts.
package divvyserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.google.gson.JsonElement;

import divvyserver.ServerState.Product;
import divvyserver.ServerState.Receipt;
import divvyserver.ServerState.Subscription;
import divvyserver.ServerState.User;

/**
 * Each operation reads its positional fields as the app builds them (see the body comment on each
 * method) and answers from the state. Payment is billing: no operation here marks a subscription
 * paid; an unpaid one is the user's debt (ServerState.markPaid, called by tests, pays it).
 */
public class BankAccountOps {

    private final ServerState state;

    public BankAccountOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.main("UrunDetayListesiGetir", this::urunDetayListesiGetir);
        s.main("UrunDetayListesiGetirYetkiIDIle", this::urunDetayListesiGetirYetkiIDIle);
        s.main("MusteriHesaplariGetir", this::musteriHesaplariGetir);
        s.user("KullanicininAbonelikBilgileriAktifKaydiniGetir", this::abonelikGetir);
        s.user("KullaniciOdemeBilgileriOzetGetir", this::odemeOzetGetir);
        s.user("MakbuzBilgileriListesiGetir", this::makbuzlar);
        s.user("PobUrunListesiGetir", this::pobUrunListesiGetir);
        s.user("PobKartBilgileriGetir", this::pobKartBilgileriGetir);
        s.user("PobUrunUyelikKaydet", this::pobUrunUyelikKaydet);
        s.user("KotaGuncelle", this::kotaGuncelle);
        s.user("DASServerZamaniGetir", this::serverZamani);
        s.user("PobUrunUyelikSil", this::pobUrunUyelikSil);
        s.user("OBKullaniciyiDondurVePasiflestir", this::dondurVePasiflestir);
    }

    /** Body: kurumRef~LANG~false. The packages on sale, as a JSON array. */
    Reply urunDetayListesiGetir(Request r) {
        List<JsonElement> list = new ArrayList<>();
        for (Product p : state.products)
            list.add(product(p));
        return Reply.json(Json.array(list));
    }

    /**
     * Body: yetkiID~kurumRef~LANG~false. The customer's own offers need a bank authorisation; this
     * server grants none, so the list is empty.
     */
    Reply urunDetayListesiGetirYetkiIDIle(Request r) {
        return Reply.json(Json.array(new ArrayList<JsonElement>()));
    }

    /** Body: yetkiID~LANG. The bank accounts of the authorised customer; none without a bank authorisation. */
    Reply musteriHesaplariGetir(Request r) {
        return Reply.json(Json.array(new ArrayList<JsonElement>()));
    }

    /** Body: ticket~LANG. The user's current subscription; an inactive empty record when there is none. */
    Reply abonelikGetir(Request r) {
        User u = r.user();
        Subscription s = state.subscription(u.id);
        if (s == null)
            return Reply.json(Json.obj("ID", "0", "AktifMi", false, "BaslangicTarihi", Json.date(Json.MIN_DATE),
                    "BitisTarihi", Json.date(Json.MIN_DATE), "PaketTutari", "0", "Tutar", 0,
                    "KullaniciAbonelikPaketKriterKodu", "", "KullaniciAdi", u.userName, "DefaultMu", true, "BankaHesapID", "0"));
        Product p = state.product(s.productCode);
        return Reply.json(Json.obj("ID", Long.toString(s.id), "AktifMi", s.active,
                "BaslangicTarihi", Json.date(s.start), "BitisTarihi", Json.date(Json.MIN_DATE),
                "PaketTutari", p.price, "Tutar", Double.parseDouble(p.price),
                "KullaniciAbonelikPaketKriterKodu", p.sizeLabel, "KullaniciAdi", u.userName,
                "DefaultMu", false, "BankaHesapID", s.bankAccountId));
    }

    /**
     * Body: ticket~LANG~Android. The payment summary: the unpaid subscriptions are the debt, the
     * next payment falls a month after the start of the current paid subscription.
     */
    Reply odemeOzetGetir(Request r) {
        User u = r.user();
        double debt = 0;
        for (Subscription s : state.unpaid(u.id))
            debt += Double.parseDouble(state.product(s.productCode).price);
        Subscription current = state.subscription(u.id);
        long next = Json.MIN_DATE;
        if (current != null && current.paid) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(current.start);
            c.add(Calendar.MONTH, 1);
            next = c.getTimeInMillis();
        }
        long first = Json.MIN_DATE;
        for (Subscription s : state.subscriptions)
            if (s.userId == u.id) {
                first = s.start;
                break;
            }
        long days = next == Json.MIN_DATE ? 0 : Math.max(0, (next - System.currentTimeMillis()) / 86400000L);
        return Reply.json(Json.obj("OdemeTarihineKalanGunSayisi", days, "OdemeTarihi", Json.date(next),
                "FreemiumBitmisPaketSecmemis", false, "IndirimliMi", false,
                "SonGunUyarisiGoster", false, "OdemeAlindiUyarisiGoster", false,
                "OdenmeyenGunSayisi", 0, "ToplamBorc", debt, "BorcluMu", debt > 0, "PasiveCekmeyeKalanGun", 0,
                "KullaniciTanimlamaTarihi", Json.date(first), "OnGunUyarisiGoster", false, "BesGunUyarisiGoster", false));
    }

    /** Body: ticket~count~LANG. The receipts of the user's paid subscriptions, newest first, at most count. */
    Reply makbuzlar(Request r) {
        User u = r.user();
        int count = Integer.parseInt(r.field(1).trim());
        List<JsonElement> list = new ArrayList<>();
        for (int i = state.receipts.size() - 1; i >= 0 && list.size() < count; i--) {
            Receipt m = state.receipts.get(i);
            Subscription s = null;
            for (Subscription x : state.subscriptions)
                if (x.id == m.subscriptionId)
                    s = x;
            if (s == null || s.userId != u.id)
                continue;
            Product p = state.product(m.productCode);
            list.add(Json.obj("KullaniciAdi", u.userName, "BelgeNo", Long.toString(m.id), "IslemTarihi", Json.date(m.time),
                    "MusteriAdi", u.fullName(), "UcretAdi", p.name + " " + p.sizeLabel, "Aciklama", p.name,
                    "UcretTutari", m.amount, "VergiTutari", "0.00", "ToplamTahsilatTutari", m.amount,
                    "DuzenlenmeTarihi", Json.date(m.time), "IslemYeri", "", "TahsilEdilenHesap", s.bankAccountId));
        }
        return Reply.json(Json.array(list));
    }

    /** Body: ticket~LANG. {list}: the packages on sale for card payment, smallest first as the app sizes them by position. */
    Reply pobUrunListesiGetir(Request r) {
        r.user();
        List<Product> sorted = new ArrayList<>(state.products);
        sorted.sort((a, b) -> Integer.compare(a.quotaMb, b.quotaMb));
        List<JsonElement> list = new ArrayList<>();
        for (Product p : sorted)
            list.add(Json.obj("id", p.code, "name", p.name, "price", p.price, "description", p.sizeLabel));
        return Reply.json(Json.obj("list", Json.array(list)));
    }

    /** Body: ticket~LANG. The user's stored card; MaskedCreditCard "null" when none is stored. */
    Reply pobKartBilgileriGetir(Request r) {
        User u = r.user();
        String card = state.cards.get(u.id);
        return Reply.json(Json.obj("ID", card == null ? "0" : Long.toString(u.id), "AktifMi", card != null,
                "KayitTarihi", Json.date(System.currentTimeMillis()), "KullaniciAdi", u.userName,
                "MaskedCreditCard", card == null ? "null" : card));
    }

    /**
     * Body: ticket~productId~LANG. Records the membership to the package, paid by the stored card:
     * {Sonuc: 1} once recorded (unpaid until billed), 0 with responseMessage when it cannot be.
     */
    Reply pobUrunUyelikKaydet(Request r) {
        User u = r.user();
        Product p = state.product(r.field(1));
        String refusal = u.frozen ? "Hesabınız dondurulmuştur." : p == null ? "Ürün bulunamadı."
                : !state.cards.containsKey(u.id) ? "Kayıtlı kartınız bulunmamaktadır." : null;
        if (refusal != null)
            return Reply.json(Json.obj("Sonuc", 0, "responseMessage", refusal));
        state.subscribe(u, p.code);
        return Reply.json(Json.obj("Sonuc", 1, "responseMessage", ""));
    }

    /**
     * Body: ticket~userName~quotaMB. Sets the quota to a package's size only when the user's
     * current subscription is a paid one of that size; true when set.
     */
    Reply kotaGuncelle(Request r) {
        User u = r.user();
        Subscription s = state.subscription(u.id);
        Product p = s == null ? null : state.product(s.productCode);
        if (!u.userName.equals(r.field(1)) || s == null || !s.paid || p == null || !Integer.toString(p.quotaMb).equals(r.field(2)))
            return Reply.bool(false);
        u.quotaMb = p.quotaMb;
        return Reply.bool(true);
    }

    /** Body: ticket. The server's time. */
    Reply serverZamani(Request r) {
        r.user();
        return Reply.string(Json.date(System.currentTimeMillis()));
    }

    /** Body: ticket~LANG. Cancels the user's card-paid memberships; {Sonuc} false when there is none. */
    Reply pobUrunUyelikSil(Request r) {
        User u = r.user();
        boolean any = false;
        synchronized (state) {
            for (Subscription s : state.subscriptions)
                if (s.userId == u.id && s.active) {
                    s.active = false;
                    any = true;
                }
        }
        return Reply.json(Json.obj("Sonuc", any));
    }

    /**
     * Body: ticket~userName(encrypted)~param~LANG. Freezes the account of the ticket's user, who
     * must be the named one: the account stays able to log in, frozen, and its memberships end.
     * {Sonuc, Mesaj}.
     */
    Reply dondurVePasiflestir(Request r) throws Exception {
        User u = r.user();
        if (!u.userName.equals(BuildOps.decrypt(r.field(1))))
            return Reply.json(Json.obj("Sonuc", false, "Mesaj", "Kullanıcı bilgileri uyuşmuyor."));
        synchronized (state) {
            u.frozen = true;
            for (Subscription s : state.subscriptions)
                if (s.userId == u.id)
                    s.active = false;
        }
        return Reply.json(Json.obj("Sonuc", true, "Mesaj", ""));
    }

    private static JsonElement product(Product p) {
        return Json.obj("currency_code", "TRY", "product_code", p.code, "product_name", p.name,
                "safe_price", p.price, "safe_size", p.sizeLabel, "KotaMiktariMB", p.quotaMb);
    }
}
