/*
 * Builds the full request URL of each backend service operation from one protocol prefix and one
 * routing_ip, and keeps them in a single shared instance. getInstance creates that instance on
 * first use and then, on every call, runs SetServiceUrls. That method joins protocol, routing_ip,
 * the fixed path /DasMobileServices/Service.svc/ and an operation name into each field. The
 * getters only read what the last such run, or a later setter, stored. Changing routing_ip or
 * protocol leaves the stored URLs as they are until the next getInstance call rebuilds them, and
 * that rebuild also undoes every URL setter, while medyaShowAdresi is never touched by it.
 */
package com.miralix.android.divvydrive;

/**
 * Holds one String per service operation. No constructor is declared, so the implicit public
 * no-argument one applies. An instance made directly with new keeps its URL fields null and its
 * two inputs at their initial values until SetServiceUrls is called on it; only the object handed
 * out by getInstance is rebuilt automatically.
 */
public class ServiceUrls {
    /**
     * Filled by the first getInstance call and never reset afterwards. Every later getInstance,
     * getRouting_ip and setRouting_ip call therefore works on this same object, so all references
     * obtained through getInstance share one set of fields.
     */
    private static ServiceUrls instance = null;

    /**
     * Middle part of each URL, placed between protocol and the fixed service path. It is changed
     * only through the static setRouting_ip, and a new value reaches the URL fields at the next
     * getInstance call, not at the moment it is set.
     */
    private String routing_ip = "";
    private String protocol = "https://";
    /**
     * Separate value read and written only through getMedyaShowAdresi and setMedyaShowAdresi.
     * SetServiceUrls never writes it, so whatever was last set survives every rebuild, and it is
     * not built from protocol or routing_ip.
     */
    private String medyaShowAdresi = "";
    /**
     * Base shared by all endpoint URLs: each endpoint field equals this value followed directly by
     * its operation name. The value ends in a slash, which Retrofit requires of a base URL when
     * endpoints are then given as relative paths.
     */
    private String RetrofitBaseURL = "";

    /**
     * From here on, each field holds one complete endpoint URL; as instance fields without
     * initializers they are null until SetServiceUrls first assigns them. The _url ending on some
     * names changes nothing about how the value is built; the operation name appended never
     * carries that ending.
     */
    private String AltKlasorSemasiniYetkilereGoreGetir_url;
    private String AktifKlasorunDosyaListesiniGetir_url;
    private String DownloadFile_url;
    private String DosyaPaylas_url;
    private String DosyaIndirmeLinkiKaydet_url;
    private String DosyaIndirmeLinkiMailAt_url;
    private String DosyaIndirmeLinkiPasiflestir_url;
    private String DosyaSil_url;
    private String KlasorSil_url;
    private String KlasorAdiniDegistir_url;
    private String KlasordekiToplamDosyaSayisi_url;
    private String DasKullanicilariniGetir_url;
    private String DasKullanicilariniOzetGetir_url;
    private String FileUploadCheckIn_url;
    private String GelenBildirimleriGetir_url;
    private String DosyaAra_url;
    private String KlasorTasi_url;
    private String DosyaTasi_url;
    private String AltKlasorEkle_url;
    private String OzelKlasorleriGetir_url;
    private String AktifKlasorunOzelIcerikListesiniGetir_url;
    private String DosyaGecmisListesiGetir_url;
    private String DosyaGecmisListesiGetirDetayli;
    private String DosyaIndirmeLinkleriGetir_url;
    private String PaylasilanDosyalariGetir_url;
    private String PaylastigimDosyalariGetir_url;
    private String SilinenDosyalariGetir_url;
    private String SilinenDosyayiGeriYukle_url;
    private String SilinenKlasoruGeriYukle;
    private String KullaniciAdiSifreDogruMuParam_url;
    private String KullaniciBilgileriGetir_url;
    private String KotaBilgileriGetir_url;
    private String AyarlariGetir_url;
    private String SifreDegistir_url;
    private String ProfilResmiDegistir_url;
    private String KullaniciTanimla_url;
    private String KisaYollarimiGetir_url;
    private String KisaYolEkle_url;
    private String TekKlasorSemasiniYetkilereGoreGetir_url;
    private String DosyaYuklemeLinkleriGetir;
    private String DosyaYuklemeLinkiKaydet;
    private String DosyaYuklemeLinkiBilgileriGetir;
    private String DosyaYuklemeLinkiMailAt;
    private String DosyaYuklemeLinkiPasiflestir;
    private String OzelKlasoruGetir;
    private String AltKlasorSemasiniYetkilereGoreGetirFiltreli;
    private String DivvyMailGonder;
    private String DivvyGelenMailleriGetir;
    private String DivvyGidenMailleriGetir;
    private String KullaniciyaPaylasilanOzelKlasorVarMi;
    private String AltKlasorSemasiniYetkilereGoreGetirOzelPaylasimKlasoru;
    private String DosyaMevcutMu;
    private String KlasorYolundanKlasorOlusturIDGetir;
    private String KullanicininKurumIDGuidGetir;
    private String MailHesabiKaydet;
    private String MailHesaplariGetir;
    private String MailHesabiGuncelle;
    private String MailHesabiSil;
    private String DosyaKopyala;
    private String TumMultiMedyaGetir;
    private String SifreHatirlat;
    private String KisaYolSil;
    private String GelismisArama;
    private String BildirimOkundu;
    private String DosyaMetaDataKaydiOlusturHashsiz;
    private String UploadFileParcaliHashsiz;
    private String UploadFileParcaliHashsizbase64;
    private String ParcaliDosyalariYayinlaVeLoglaHashsiz;
    private String HashsizDosyaParcaDetayGetir;
    private String NotlarListesiGetir;
    private String NotlarKaydet;
    private String NotlarGuncelle;
    private String NotlarSil;
    private String NotAra;
    private String TakvimListesiGetir;
    private String TakvimKaydet;
    private String TakvimGuncelle;
    private String TakvimSil;
    private String TakvimAra;
    private String DosyaAdiDegistir;
    private String DosyaBilgileriGetir;
    private String DosyaParcalariniIndir;
    private String DosyaLogGecmisiniGetir;
    private String DosyaHistoryGetir;
    private String DosyaninVersiyonlariniGetir;
    private String DosyayiYazmayaKarsiKilitle;
    private String DosyaninYazmayaKarsiKilidiniAc;
    private String DosyaKilitBilgisiGetir;
    private String KlasoruGorebilenKullaniciListesiGetir;
    private String SikcaSorulanSorularListesiGetir;
    private String KullanicininSozlesmeListesiniGetir;
    private String SozlemeOnaylariKaydet;
    private String SMSGonder;
    private String LogolarTekKayitGetir;
    private String KeyChainEkle;
    private String KeyChainSil;
    private String KeyChainGuncelle;
    private String KeyChainListesiGetir;
    private String KeyChainGetir;
    private String SilinenKlasorleriGetir;
    private String GeriDonusumdekiKlasoruKaliciSil;
    private String KurumIciPaylasimlaKullaniciyaPaylasilanKlasorListesiGetir;
    /**
     * Built from the same operation name as AktifKlasorunDosyaListesiniGetir_url, so after any
     * SetServiceUrls run the two fields hold equal strings and either getter can be used.
     */
    private String AktifKlasorunDosyaListesiniGetir;
    private String KurumIciPaylasimKlasoruVeAltKlasorleriGetir;
    private String KlasorKurumIciPaylasimGetir;
    private String IsBankasiTicketAl;
    private String SilinenDosyaKlasorleriGetir;
    private String GeriDonusumKutusunuBosalt;
    private String SifreDegistirOzelTicketIle;
    private String OzelTicketGecerliMi;
    private String KlasorDosyaSayilariniGetir;
    private String KullaniciyiAktiveEt;
    private String OBKullaniciHesabiniDondur;
    private String OBKullaniciyiPasiflestir;
    private String KullaniciPasifMi;
    private String KullanicininAbonelikBilgileriAktifKaydiniGetir;
    private String KullaniciOdemeBilgileriOzetGetir;
    private String KullaniciOdemeBilgileriGetir;
    private String KullaniciOdemeBilgileriGuncelle;
    private String KullaniciAbonelikBilgileriKaydet;
    private String KullaniciOdemeBilgileriEkle;
    private String DosyaMedyaBuyukTempIDGetir;
    private String DASKullanicilariniOzetListesiGetir;
    private String IsBankasiDogrulamaSMSGonder;
    private String KullaniciUyelikSilmeTalepleriKaydet;
    private String DASServerZamaniGetir;
    private String OBKullaniciyiDondurVePasiflestir;
    private String KotaGuncelle;
    private String SifreHatirlatSonucBool;
    private String LogolarTekKayitGetirIDIle;
    private String HataliGirisListesiGetir;
    private String KullanicininSonHataliGirisKaydiniGetir;
    private String KullanicininSonBasariliGirisKaydiniGetir;
    /**
     * Despite the _url ending, the operation name appended for this field is
     * DosyaIndirmeLinkiKaydetDate; it is a different operation from the one behind
     * DosyaIndirmeLinkiKaydet_url.
     */
    private String DosyaIndirmeLinkiKaydetDate_url;
    private String KullaniciSozlesmesiGetir;
    private String MedyaShowKuruluServisAdresiGetir;
    private String OzelTicketGecerliMiTur;
    private String SifreDegistirOzelTicketIleTur;
    private String TopluKlasorDosyaSil;
    private String TopluKlasorDosyaTasi;
    private String ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol;
    private String DosyaYuklemeLinkiKaydetDate;
    private String PobUrunListesiGetir;
    private String PobKartBilgileriGetir;
    private String PobUrunUyelikKaydet;
    private String PobIslemBaslatmaKodlariKaydet;
    private String PobKullaniciUyelikSilmeTalepleriKaydet;
    private String PobUrunUyelikSil;
    private String ArsivGrubuElemanlariniGetir;
    private String ArsivLookUpReferansGuncelle;
    private String ArsivLookUpReferansSil;
    private String ArsivLookUpReferansListesiGetir;
    private String ArsivLookUpReferansKaydet;
    private String KlasorArsivGrubuGuncelle;
    private String ArsivGruplariSil;
    private String ArsivTipleriSil;
    private String ArsivGruplariArsivTipleriSil;
    private String ArsivGruplariArsivTipleriGuncelle;
    private String ArsivTipleriGuncelle;
    private String ArsivGruplariGuncelle;
    private String ArsivGruplariKaydet;
    private String ArsivGruplariListesiGetir;
    private String ArsivTipleriKaydet;
    private String ArsivTipleriListesiGetir;
    private String ArsivGruplariArsivTipleriKaydet;
    private String ArsivGrupbununKlasorleriniGetir;
    private String DosyaninArsivGrubuElemanlariniGetir;
    private String DosyaninArsivGrubuElemanlariniKaydet;
    private String UrunUyelikGecikmisOdemeYap;
    private String MakbuzBilgileriListesiGetir;
    private String KlasorIndirmeLinkiKaydet;
    private String KlasorIndirmeLinkiMailAt;
    private String KlasorIndirmeLinkiBilgileriGetir;
    private String KlasorIndirmeLinkiGuncelleDate;
    private String MailSil;
    private String MailKlasoruneTasi;
    private String MailGonder;
    private String MailIcerigiDetayGetir;
    private String MailHesaplariGetirTekKayit;
    private String MailArsivFiltresi;
    private String MailArsivKaydet;
    private String MailArsivGuncelle;
    private String MailArsivSil;
    private String MailArsivListesiGetir;
    private String MailArsivFiltreleriKaydet;
    private String MailArsivFiltreleriGuncelle;
    private String MailArsivFiltreleriSil;
    private String MailArsivFiltreleriListesiGetir;
    private String MailArsivTalepleriKaydet;
    private String MailArsivTalepleriCokluKaydet;
    private String MailArsivTalepleriGuncelle;
    private String MailArsivTalepleriSil;
    private String MailArsivTalepleriListesiGetir;
    private String MailGirisTest;
    private String MailKlasorBilgileriGetir;
    private String GetirMailOzetBilgileri;
    private String GirisSMSGonder;
    private String GirisSMSGecerliMi;
    private String KlasoruKurumIciPaylas;
    private String KlasorKurumIciPaylasimListeGetir;
    private String KlasoruKurumIciPaylasGuncelle;
    private String KlasorKurumIciPaylasimKullanicilariSil;
    private String KurumIciPaylasimlaPaylasilanKlasoreKullaniciEkle;
    private String KlasoruKurumIciPaylasSil;
    private String KlasorIndirmeLinkleriGetir;
    private String GetirMailIcerigi;
    private String GetirDosyaEki;
    private String GetirMailIcerikEML;
    private String GetirDosyaEkiEML;
    private String GetirEMLNesnesi;
    private String BayrakliBilgisiDuzenle;
    private String GorulduBilgisiDuzenle;

    /**
     * Creates the shared instance on the first call and, on this and every later call, rebuilds
     * all endpoint URLs from the current protocol and routing_ip before returning it. Code that
     * needs URLs reflecting a recent setRouting_ip or setProtocol must therefore go through
     * getInstance again before reading them. The rebuild also replaces any URL stored earlier by
     * one of the setters further down, so each call costs one full pass of string concatenation.
     */
    public static ServiceUrls getInstance(){
        // Only the first call reaches the constructor; a later call finds the instance already set
        // and reuses it, keeping protocol, routing_ip and medyaShowAdresi as they were.
        if (instance == null){
            instance = new ServiceUrls();
        }
        // Runs on every call, not only after creation; this is what makes changes to routing_ip or
        // protocol visible. For example, setRouting_ip followed by getInstance yields URLs that
        // contain the new routing_ip, while skipping the second getInstance leaves the previous
        // one in place.
        instance.SetServiceUrls();
        return instance;
    }

    /**
     * Recomputes the endpoint fields by plain string concatenation of protocol, routing_ip, the
     * fixed path and a literal operation name, overwriting earlier values. It reads no other
     * state, so two runs in a row with unchanged inputs give identical strings. If protocol or
     * routing_ip is null, Java string concatenation writes the text null in its place instead of
     * throwing, so the method never fails on null input; it just yields unusable URLs.
     */
    public void SetServiceUrls(){
        // Computed as the base URL, yet the lines below repeat the same three parts instead of
        // reading this field, so a change to the service path has to be made on each line as well
        // as here to keep every endpoint starting with this base.
        RetrofitBaseURL = protocol + routing_ip + "/DasMobileServices/Service.svc/";
        // The operation name is appended right after the trailing slash of the path, with no
        // separator added, so the result is the base URL above followed by
        // AltKlasorSemasiniYetkilereGoreGetir. An operation name that began with a slash would
        // produce a double slash.
        AltKlasorSemasiniYetkilereGoreGetir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "AltKlasorSemasiniYetkilereGoreGetir";
        // No assignment in this method reads a field written by another one, so lines can be
        // reordered or added without changing any result.
        AktifKlasorunDosyaListesiniGetir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "AktifKlasorunDosyaListesiniGetir";
        DownloadFile_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DownloadFile";
        DosyaPaylas_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaPaylas";
        DosyaIndirmeLinkiKaydet_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaIndirmeLinkiKaydet";
        DosyaIndirmeLinkiMailAt_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaIndirmeLinkiMailAt";
        DosyaIndirmeLinkiPasiflestir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaIndirmeLinkiPasiflestir";
        DosyaSil_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaSil";
        KlasorSil_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasorSil";
        KlasorAdiniDegistir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasorAdiniDegistir";
        KlasordekiToplamDosyaSayisi_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasordekiToplamDosyaSayisi";
        DasKullanicilariniGetir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DasKullanicilariniGetir";
        DasKullanicilariniOzetGetir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DasKullanicilariniOzetGetir";
        FileUploadCheckIn_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "FileUploadCheckIn";
        GelenBildirimleriGetir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "GelenBildirimleriGetir";
        DosyaAra_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaAra";
        KlasorTasi_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasorTasi";
        DosyaTasi_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaTasi";
        AltKlasorEkle_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "AltKlasorEkle";
        OzelKlasorleriGetir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "OzelKlasorleriGetir";
        AktifKlasorunOzelIcerikListesiniGetir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "AktifKlasorunOzelIcerikListesiniGetir";
        // The next line builds a separate operation whose name only adds the Detayli ending; the
        // two fields hold different URLs and must not be swapped.
        DosyaGecmisListesiGetir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaGecmisListesiGetir";
        DosyaGecmisListesiGetirDetayli = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaGecmisListesiGetirDetayli";
        DosyaIndirmeLinkleriGetir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaIndirmeLinkleriGetir";
        PaylasilanDosyalariGetir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "PaylasilanDosyalariGetir";
        PaylastigimDosyalariGetir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "PaylastigimDosyalariGetir";
        SilinenDosyalariGetir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "SilinenDosyalariGetir";
        SilinenDosyayiGeriYukle_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "SilinenDosyayiGeriYukle";
        SilinenKlasoruGeriYukle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "SilinenKlasoruGeriYukle";
        KullaniciAdiSifreDogruMuParam_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KullaniciAdiSifreDogruMuParam";
        KullaniciBilgileriGetir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KullaniciBilgileriGetir";
        KotaBilgileriGetir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KotaBilgileriGetir";
        AyarlariGetir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "AyarlariGetir";
        SifreDegistir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "SifreDegistir";
        ProfilResmiDegistir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ProfilResmiDegistir";
        KullaniciTanimla_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KullaniciTanimla";
        KisaYollarimiGetir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KisaYollarimiGetir";
        KisaYolEkle_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KisaYolEkle";
        TekKlasorSemasiniYetkilereGoreGetir_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "TekKlasorSemasiniYetkilereGoreGetir";
        // The fields assigned from here through DosyaYuklemeLinkiPasiflestir end without _url, yet
        // they are built exactly like the ones above.
        DosyaYuklemeLinkleriGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaYuklemeLinkleriGetir";
        DosyaYuklemeLinkiKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaYuklemeLinkiKaydet";
        DosyaYuklemeLinkiBilgileriGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaYuklemeLinkiBilgileriGetir";
        DosyaYuklemeLinkiMailAt = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaYuklemeLinkiMailAt";
        DosyaYuklemeLinkiPasiflestir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaYuklemeLinkiPasiflestir";
        OzelKlasoruGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "OzelKlasoruGetir";
        AltKlasorSemasiniYetkilereGoreGetirFiltreli = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "AltKlasorSemasiniYetkilereGoreGetirFiltreli";
        DivvyMailGonder = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DivvyMailGonder";
        DivvyGelenMailleriGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DivvyGelenMailleriGetir";
        DivvyGidenMailleriGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DivvyGidenMailleriGetir";
        KullaniciyaPaylasilanOzelKlasorVarMi = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KullaniciyaPaylasilanOzelKlasorVarMi";
        AltKlasorSemasiniYetkilereGoreGetirOzelPaylasimKlasoru = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "AltKlasorSemasiniYetkilereGoreGetirOzelPaylasimKlasoru";
        DosyaMevcutMu = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaMevcutMu";
        KlasorYolundanKlasorOlusturIDGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasorYolundanKlasorOlusturIDGetir";
        KullanicininKurumIDGuidGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KullanicininKurumIDGuidGetir";
        MailHesabiKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailHesabiKaydet";
        MailHesaplariGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailHesaplariGetir";
        MailHesabiGuncelle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailHesabiGuncelle";
        MailHesabiSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailHesabiSil";
        DosyaKopyala = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaKopyala";
        TumMultiMedyaGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "TumMultiMedyaGetir";
        SifreHatirlat = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "SifreHatirlat";
        KisaYolSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KisaYolSil";
        GelismisArama = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "GelismisArama";
        BildirimOkundu = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "BildirimOkundu";
        // Each of the next few lines appends a distinct operation name, so
        // UploadFileParcaliHashsiz and UploadFileParcaliHashsizbase64 lead to different server
        // operations even though their names share a prefix.
        DosyaMetaDataKaydiOlusturHashsiz = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaMetaDataKaydiOlusturHashsiz";
        UploadFileParcaliHashsiz = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "UploadFileParcaliHashsiz";
        UploadFileParcaliHashsizbase64 = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "UploadFileParcaliHashsizbase64";
        ParcaliDosyalariYayinlaVeLoglaHashsiz = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ParcaliDosyalariYayinlaVeLoglaHashsiz";
        HashsizDosyaParcaDetayGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "HashsizDosyaParcaDetayGetir";
        NotlarListesiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "NotlarListesiGetir";
        NotlarKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "NotlarKaydet";
        NotlarGuncelle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "NotlarGuncelle";
        NotlarSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "NotlarSil";
        NotAra = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "NotAra";
        TakvimListesiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "TakvimListesiGetir";
        TakvimKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "TakvimKaydet";
        TakvimGuncelle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "TakvimGuncelle";
        TakvimSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "TakvimSil";
        TakvimAra = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "TakvimAra";
        DosyaAdiDegistir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaAdiDegistir";
        DosyaBilgileriGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaBilgileriGetir";
        DosyaParcalariniIndir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaParcalariniIndir";
        DosyaLogGecmisiniGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaLogGecmisiniGetir";
        DosyaHistoryGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaHistoryGetir";
        DosyaninVersiyonlariniGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaninVersiyonlariniGetir";
        DosyayiYazmayaKarsiKilitle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyayiYazmayaKarsiKilitle";
        DosyaninYazmayaKarsiKilidiniAc = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaninYazmayaKarsiKilidiniAc";
        DosyaKilitBilgisiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaKilitBilgisiGetir";
        KlasoruGorebilenKullaniciListesiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasoruGorebilenKullaniciListesiGetir";
        SikcaSorulanSorularListesiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "SikcaSorulanSorularListesiGetir";
        KullanicininSozlesmeListesiniGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KullanicininSozlesmeListesiniGetir";
        SozlemeOnaylariKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "SozlemeOnaylariKaydet";
        SMSGonder = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "SMSGonder";
        LogolarTekKayitGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "LogolarTekKayitGetir";
        KeyChainEkle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KeyChainEkle";
        KeyChainSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KeyChainSil";
        KeyChainGuncelle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KeyChainGuncelle";
        KeyChainListesiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KeyChainListesiGetir";
        KeyChainGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KeyChainGetir";
        SilinenKlasorleriGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "SilinenKlasorleriGetir";
        GeriDonusumdekiKlasoruKaliciSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "GeriDonusumdekiKlasoruKaliciSil";
        KurumIciPaylasimlaKullaniciyaPaylasilanKlasorListesiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KurumIciPaylasimlaKullaniciyaPaylasilanKlasorListesiGetir";
        // Same operation name as the AktifKlasorunDosyaListesiniGetir_url line near the top, so
        // both fields receive equal strings on each run.
        AktifKlasorunDosyaListesiniGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "AktifKlasorunDosyaListesiniGetir";
        KurumIciPaylasimKlasoruVeAltKlasorleriGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KurumIciPaylasimKlasoruVeAltKlasorleriGetir";
        KlasorKurumIciPaylasimGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasorKurumIciPaylasimGetir";
        IsBankasiTicketAl = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "IsBankasiTicketAl";
        SilinenDosyaKlasorleriGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "SilinenDosyaKlasorleriGetir";
        GeriDonusumKutusunuBosalt = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "GeriDonusumKutusunuBosalt";
        SifreDegistirOzelTicketIle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "SifreDegistirOzelTicketIle";
        OzelTicketGecerliMi = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "OzelTicketGecerliMi";
        KlasorDosyaSayilariniGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasorDosyaSayilariniGetir";
        KullaniciyiAktiveEt = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KullaniciyiAktiveEt";
        OBKullaniciHesabiniDondur = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "OBKullaniciHesabiniDondur";
        OBKullaniciyiPasiflestir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "OBKullaniciyiPasiflestir";
        KullaniciPasifMi = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KullaniciPasifMi";
        KullanicininAbonelikBilgileriAktifKaydiniGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KullanicininAbonelikBilgileriAktifKaydiniGetir";
        KullaniciOdemeBilgileriOzetGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KullaniciOdemeBilgileriOzetGetir";
        KullaniciOdemeBilgileriGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KullaniciOdemeBilgileriGetir";
        KullaniciOdemeBilgileriGuncelle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KullaniciOdemeBilgileriGuncelle";
        KullaniciAbonelikBilgileriKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KullaniciAbonelikBilgileriKaydet";
        KullaniciOdemeBilgileriEkle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KullaniciOdemeBilgileriEkle";
        DosyaMedyaBuyukTempIDGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaMedyaBuyukTempIDGetir";
        DASKullanicilariniOzetListesiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DASKullanicilariniOzetListesiGetir";
        IsBankasiDogrulamaSMSGonder = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "IsBankasiDogrulamaSMSGonder";
        KullaniciUyelikSilmeTalepleriKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KullaniciUyelikSilmeTalepleriKaydet";
        DASServerZamaniGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DASServerZamaniGetir";
        OBKullaniciyiDondurVePasiflestir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "OBKullaniciyiDondurVePasiflestir";
        KotaGuncelle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KotaGuncelle";
        SifreHatirlatSonucBool = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "SifreHatirlatSonucBool";
        LogolarTekKayitGetirIDIle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "LogolarTekKayitGetirIDIle";
        // HataliGirisListesiGetir and the two fields after it also have setters; these lines
        // restore the built values, so anything those setters stored is lost on the next
        // getInstance.
        HataliGirisListesiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "HataliGirisListesiGetir";
        KullanicininSonHataliGirisKaydiniGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KullanicininSonHataliGirisKaydiniGetir";
        KullanicininSonBasariliGirisKaydiniGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KullanicininSonBasariliGirisKaydiniGetir";
        DosyaIndirmeLinkiKaydetDate_url = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaIndirmeLinkiKaydetDate";
        // KullaniciSozlesmesiGetir has a setter too; this assignment overwrites whatever it
        // stored.
        KullaniciSozlesmesiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KullaniciSozlesmesiGetir";
        MedyaShowKuruluServisAdresiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MedyaShowKuruluServisAdresiGetir";
        OzelTicketGecerliMiTur = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "OzelTicketGecerliMiTur";
        SifreDegistirOzelTicketIleTur = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "SifreDegistirOzelTicketIleTur";
        // TopluKlasorDosyaSil and TopluKlasorDosyaTasi have setters; these two lines put back
        // their built values on every getInstance call.
        TopluKlasorDosyaSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "TopluKlasorDosyaSil";
        TopluKlasorDosyaTasi = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "TopluKlasorDosyaTasi";
        // Also reset here on each run despite its setter, as is DosyaYuklemeLinkiKaydetDate on the
        // next line.
        ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol";
        DosyaYuklemeLinkiKaydetDate = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaYuklemeLinkiKaydetDate";
        // The six Pob fields from here have setters; each run of this method rewrites all six with
        // their built values.
        PobUrunListesiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "PobUrunListesiGetir";
        PobKartBilgileriGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "PobKartBilgileriGetir";
        PobUrunUyelikKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "PobUrunUyelikKaydet";
        PobIslemBaslatmaKodlariKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "PobIslemBaslatmaKodlariKaydet";
        PobKullaniciUyelikSilmeTalepleriKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "PobKullaniciUyelikSilmeTalepleriKaydet";
        PobUrunUyelikSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "PobUrunUyelikSil";
        // ArsivGrubuElemanlariniGetir has a setter; this line replaces any value it stored.
        ArsivGrubuElemanlariniGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ArsivGrubuElemanlariniGetir";
        ArsivLookUpReferansGuncelle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ArsivLookUpReferansGuncelle";
        ArsivLookUpReferansSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ArsivLookUpReferansSil";
        ArsivLookUpReferansListesiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ArsivLookUpReferansListesiGetir";
        ArsivLookUpReferansKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ArsivLookUpReferansKaydet";
        KlasorArsivGrubuGuncelle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasorArsivGrubuGuncelle";
        ArsivGruplariSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ArsivGruplariSil";
        ArsivTipleriSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ArsivTipleriSil";
        ArsivGruplariArsivTipleriSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ArsivGruplariArsivTipleriSil";
        ArsivGruplariArsivTipleriGuncelle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ArsivGruplariArsivTipleriGuncelle";
        ArsivTipleriGuncelle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ArsivTipleriGuncelle";
        ArsivGruplariGuncelle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ArsivGruplariGuncelle";
        ArsivGruplariKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ArsivGruplariKaydet";
        ArsivGruplariListesiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ArsivGruplariListesiGetir";
        ArsivTipleriKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ArsivTipleriKaydet";
        ArsivTipleriListesiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ArsivTipleriListesiGetir";
        ArsivGruplariArsivTipleriKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ArsivGruplariArsivTipleriKaydet";
        ArsivGrupbununKlasorleriniGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "ArsivGrupbununKlasorleriniGetir";
        DosyaninArsivGrubuElemanlariniGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaninArsivGrubuElemanlariniGetir";
        DosyaninArsivGrubuElemanlariniKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "DosyaninArsivGrubuElemanlariniKaydet";
        UrunUyelikGecikmisOdemeYap = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "UrunUyelikGecikmisOdemeYap";
        MakbuzBilgileriListesiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MakbuzBilgileriListesiGetir";
        KlasorIndirmeLinkiKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasorIndirmeLinkiKaydet";
        KlasorIndirmeLinkiMailAt = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasorIndirmeLinkiMailAt";
        KlasorIndirmeLinkiBilgileriGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasorIndirmeLinkiBilgileriGetir";
        KlasorIndirmeLinkiGuncelleDate = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasorIndirmeLinkiGuncelleDate";
        MailHesabiKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailHesabiKaydet";
        MailHesaplariGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailHesaplariGetir";
        MailHesabiGuncelle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailHesabiGuncelle";
        MailHesabiSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailHesabiSil";
        // MailSil, MailKlasoruneTasi, MailGonder, MailIcerigiDetayGetir and
        // MailHesaplariGetirTekKayit all have setters, and these lines overwrite whatever was
        // stored through them.
        MailSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailSil";
        MailKlasoruneTasi = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailKlasoruneTasi";
        MailGonder = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailGonder";
        MailIcerigiDetayGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailIcerigiDetayGetir";
        MailHesaplariGetirTekKayit = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailHesaplariGetirTekKayit";
        // The mail archive fields from here through MailArsivTalepleriSil have setters; each
        // getInstance call reassigns them here. MailArsivTalepleriListesiGetir, assigned just
        // after, has no setter.
        MailArsivFiltresi = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailArsivFiltresi";
        MailArsivKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailArsivKaydet";
        MailArsivGuncelle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailArsivGuncelle";
        MailArsivSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailArsivSil";
        MailArsivListesiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailArsivListesiGetir";
        MailArsivFiltreleriKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailArsivFiltreleriKaydet";
        MailArsivFiltreleriGuncelle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailArsivFiltreleriGuncelle";
        MailArsivFiltreleriSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailArsivFiltreleriSil";
        MailArsivFiltreleriListesiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailArsivFiltreleriListesiGetir";
        MailArsivTalepleriKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailArsivTalepleriKaydet";
        MailArsivTalepleriCokluKaydet = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailArsivTalepleriCokluKaydet";
        MailArsivTalepleriGuncelle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailArsivTalepleriGuncelle";
        MailArsivTalepleriSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailArsivTalepleriSil";
        MailArsivTalepleriListesiGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailArsivTalepleriListesiGetir";
        MailGirisTest = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailGirisTest";
        MailKlasorBilgileriGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "MailKlasorBilgileriGetir";
        // GetirMailOzetBilgileri has a setter, and this line restores its built value on each run.
        GetirMailOzetBilgileri = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "GetirMailOzetBilgileri";
        GirisSMSGonder = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "GirisSMSGonder";
        GirisSMSGecerliMi = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "GirisSMSGecerliMi";
        KlasoruKurumIciPaylas = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasoruKurumIciPaylas";
        KlasorKurumIciPaylasimListeGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasorKurumIciPaylasimListeGetir";
        KlasoruKurumIciPaylasGuncelle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasoruKurumIciPaylasGuncelle";
        KlasorKurumIciPaylasimKullanicilariSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasorKurumIciPaylasimKullanicilariSil";
        KurumIciPaylasimlaPaylasilanKlasoreKullaniciEkle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KurumIciPaylasimlaPaylasilanKlasoreKullaniciEkle";
        KlasoruKurumIciPaylasSil = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasoruKurumIciPaylasSil";
        KlasorIndirmeLinkleriGetir = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "KlasorIndirmeLinkleriGetir";
        GetirMailIcerigi = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "GetirMailIcerigi";
        GetirDosyaEki = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "GetirDosyaEki";
        GetirMailIcerikEML = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "GetirMailIcerikEML";
        GetirDosyaEkiEML = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "GetirDosyaEkiEML";
        GetirEMLNesnesi = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "GetirEMLNesnesi";
        BayrakliBilgisiDuzenle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "BayrakliBilgisiDuzenle";
        // To add an endpoint, a field, an assignment in this method and a getter are all needed;
        // without the assignment here the getter keeps returning null even on the shared instance.
        GorulduBilgisiDuzenle = protocol + routing_ip + "/DasMobileServices/Service.svc/" + "GorulduBilgisiDuzenle";
    }

    /**
     * Like every getter below, returns the value stored by the most recent SetServiceUrls run or
     * setter call without rebuilding anything. Since all references from getInstance point to one
     * object, a held reference sees new URLs as soon as any caller runs getInstance again.
     */
    public String getGetirMailIcerikEML() {
        return GetirMailIcerikEML;
    }

    public String getGetirDosyaEki() {
        return GetirDosyaEki;
    }

    public String getGetirMailIcerigi() {
        return GetirMailIcerigi;
    }

    public String getKlasorIndirmeLinkleriGetir() {
        return KlasorIndirmeLinkleriGetir;
    }

    /**
     * Returns the current prefix, which can differ from the one inside the stored URLs if
     * setProtocol was called after the last getInstance.
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * Only stores the prefix; the URL fields keep the old one until getInstance runs
     * SetServiceUrls again. Being an instance method, it is normally reached through getInstance,
     * which itself rebuilds with the old prefix just before this change, so one more getInstance
     * call is needed afterwards.
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * Static, and reads through getInstance, so even a plain read creates the shared instance if
     * needed and rebuilds all URLs as a side effect. The returned value is therefore the one the
     * stored URLs were just built from.
     */
    public static String getRouting_ip() {
        return getInstance().routing_ip;
    }

    /**
     * Calls getInstance first, which rebuilds with the previous routing_ip, and only then stores
     * the new value, so the stored URLs still hold the previous value afterwards. For example,
     * setRouting_ip with a new value followed by getInstance().getDosyaSil_url() returns a URL
     * with the new value, while getDosyaSil_url called before any further getInstance call still
     * returns the previous one. Passing null stores it as is, and the next rebuild writes the text
     * null into each URL.
     */
    public static void setRouting_ip(String newRoutingIp) {
        getInstance().routing_ip = newRoutingIp;
    }

    /**
     * Getters from here through getTekKlasorSemasiniYetkilereGoreGetir_url keep the _url ending of
     * their fields; the returned values follow the same build rule as those of getters without it.
     */
    public String getAltKlasorSemasiniYetkilereGoreGetir_url() {
        return AltKlasorSemasiniYetkilereGoreGetir_url;
    }

    /**
     * Returns a string equal to the one from getAktifKlasorunDosyaListesiniGetir further down.
     */
    public String getAktifKlasorunDosyaListesiniGetir_url() {
        return AktifKlasorunDosyaListesiniGetir_url;
    }

    public String getDownloadFile_url() {
        return DownloadFile_url;
    }

    public String getDasKullanicilariniGetir_url() {
        return DasKullanicilariniGetir_url;
    }

    /**
     * Distinct from getDASKullanicilariniOzetListesiGetir: the two fields are built from different
     * operation names and lead to different operations.
     */
    public String getDasKullanicilariniOzetGetir_url() {
        return DasKullanicilariniOzetGetir_url;
    }

    public String getDosyaPaylas_url() {
        return DosyaPaylas_url;
    }

    public String getDosyaIndirmeLinkiKaydet_url() {
        return DosyaIndirmeLinkiKaydet_url;
    }

    public String getDosyaIndirmeLinkiMailAt_url() {
        return DosyaIndirmeLinkiMailAt_url;
    }

    public String getDosyaIndirmeLinkiPasiflestir_url() {
        return DosyaIndirmeLinkiPasiflestir_url;
    }

    public String getDosyaSil_url() {
        return DosyaSil_url;
    }

    public String getKlasorSil_url() {
        return KlasorSil_url;
    }

    public String getKlasorAdiniDegistir_url() {
        return KlasorAdiniDegistir_url;
    }

    public String getKlasordekiToplamDosyaSayisi_url() {
        return KlasordekiToplamDosyaSayisi_url;
    }

    public String getFileUploadCheckIn_url() {
        return FileUploadCheckIn_url;
    }

    public String getGelenBildirimleriGetir_url() {
        return GelenBildirimleriGetir_url;
    }

    public String getDosyaAra_url() {
        return DosyaAra_url;
    }

    public String getKlasorTasi_url() {
        return KlasorTasi_url;
    }

    public String getDosyaTasi_url() {
        return DosyaTasi_url;
    }

    public String getAltKlasorEkle_url() {
        return AltKlasorEkle_url;
    }

    public String getOzelKlasorleriGetir_url() {
        return OzelKlasorleriGetir_url;
    }

    public String getAktifKlasorunOzelIcerikListesiniGetir_url() {
        return AktifKlasorunOzelIcerikListesiniGetir_url;
    }

    public String getDosyaGecmisListesiGetir_url() {
        return DosyaGecmisListesiGetir_url;
    }

    /**
     * Returns a different URL from getDosyaGecmisListesiGetir_url; only the appended operation
     * name differs.
     */
    public String getDosyaGecmisListesiGetirDetayli() {
        return DosyaGecmisListesiGetirDetayli;
    }

    public String getDosyaIndirmeLinkleriGetir_url() {
        return DosyaIndirmeLinkleriGetir_url;
    }

    public String getPaylasilanDosyalariGetir_url() {
        return PaylasilanDosyalariGetir_url;
    }

    public String getPaylastigimDosyalariGetir_url() {
        return PaylastigimDosyalariGetir_url;
    }

    public String getSilinenDosyalariGetir_url() {
        return SilinenDosyalariGetir_url;
    }

    public String getSilinenDosyayiGeriYukle_url() {
        return SilinenDosyayiGeriYukle_url;
    }

    /**
     * Returns the URL for SilinenKlasoruGeriYukle, separate from getSilinenDosyayiGeriYukle_url,
     * which is built from a different operation name.
     */
    public String getSilinenKlasoruGeriYukle() {
        return SilinenKlasoruGeriYukle;
    }

    public String getKullaniciAdiSifreDogruMuParam_url() {
        return KullaniciAdiSifreDogruMuParam_url;
    }

    public String getKullaniciBilgileriGetir_url() {
        return KullaniciBilgileriGetir_url;
    }

    public String getKotaBilgileriGetir_url() {
        return KotaBilgileriGetir_url;
    }

    public String getAyarlariGetir_url() {
        return AyarlariGetir_url;
    }

    public String getSifreDegistir_url() {
        return SifreDegistir_url;
    }

    public String getProfilResmiDegistir_url() {
        return ProfilResmiDegistir_url;
    }

    public String getKullaniciTanimla_url() {
        return KullaniciTanimla_url;
    }

    public String getKisaYollarimiGetir_url() {
        return KisaYollarimiGetir_url;
    }

    public String getKisaYolEkle_url() {
        return KisaYolEkle_url;
    }

    public String getTekKlasorSemasiniYetkilereGoreGetir_url() {
        return TekKlasorSemasiniYetkilereGoreGetir_url;
    }

    public String getDosyaYuklemeLinkleriGetir() {
        return DosyaYuklemeLinkleriGetir;
    }

    public String getDosyaYuklemeLinkiKaydet() {
        return DosyaYuklemeLinkiKaydet;
    }

    public String getDosyaYuklemeLinkiBilgileriGetir() {
        return DosyaYuklemeLinkiBilgileriGetir;
    }

    public String getDosyaYuklemeLinkiMailAt() {
        return DosyaYuklemeLinkiMailAt;
    }

    public String getDosyaYuklemeLinkiPasiflestir() {
        return DosyaYuklemeLinkiPasiflestir;
    }

    public String getOzelKlasoruGetir() {
        return OzelKlasoruGetir;
    }

    public String getAltKlasorSemasiniYetkilereGoreGetirFiltreli() {
        return AltKlasorSemasiniYetkilereGoreGetirFiltreli;
    }

    public String getDivvyMailGonder() {
        return DivvyMailGonder;
    }

    public String getDivvyGelenMailleriGetir() {
        return DivvyGelenMailleriGetir;
    }

    public String getDivvyGidenMailleriGetir() {
        return DivvyGidenMailleriGetir;
    }

    /**
     * The one-line getters from here on behave like the multi-line ones above: each returns its
     * field as last stored, with no rebuild.
     */
    public String getKullaniciyaPaylasilanOzelKlasorVarMi() { return KullaniciyaPaylasilanOzelKlasorVarMi; }

    public String getAltKlasorSemasiniYetkilereGoreGetirOzelPaylasimKlasoru() { return AltKlasorSemasiniYetkilereGoreGetirOzelPaylasimKlasoru; }

    public String getDosyaMevcutMu() { return DosyaMevcutMu; }

    public String getKlasorYolundanKlasorOlusturIDGetir() { return KlasorYolundanKlasorOlusturIDGetir; }

    public String getKullanicininKurumIDGuidGetir() { return KullanicininKurumIDGuidGetir; }

    public String getGelismisArama() { return GelismisArama; }

    public String getKisaYolSil() { return KisaYolSil; }

    /**
     * getSifreHatirlatSonucBool further down returns a different URL, built from an operation name
     * with an added ending; the two are not interchangeable.
     */
    public String getSifreHatirlat() { return SifreHatirlat; }

    public String getTumMultiMedyaGetir() { return TumMultiMedyaGetir; }

    public String getDosyaKopyala() { return DosyaKopyala; }

    public String getMailHesabiKaydet() { return MailHesabiKaydet; }

    public String getMailHesaplariGetir() { return MailHesaplariGetir; }

    public String getMailHesabiGuncelle() { return MailHesabiGuncelle; }

    public String getMailHesabiSil() { return MailHesabiSil; }

    public String getBildirimOkundu() { return BildirimOkundu; }

    public String getDosyaMetaDataKaydiOlusturHashsiz() { return DosyaMetaDataKaydiOlusturHashsiz; }

    /**
     * Returns the URL without the base64 ending; getUploadFileParcaliHashsizbase64 below returns
     * the URL for a separately named operation.
     */
    public String getUploadFileParcaliHashsiz() { return UploadFileParcaliHashsiz; }

    public String getUploadFileParcaliHashsizbase64() { return UploadFileParcaliHashsizbase64; }

    /**
     * getParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol returns a separate URL whose operation
     * name adds the KotaKontrol ending.
     */
    public String getParcaliDosyalariYayinlaVeLoglaHashsiz() { return ParcaliDosyalariYayinlaVeLoglaHashsiz; }

    public String getHashsizDosyaParcaDetayGetir() { return HashsizDosyaParcaDetayGetir; }

    public String getNotlarListesiGetir() { return NotlarListesiGetir; }

    public String getNotlarKaydet() { return NotlarKaydet; }

    public String getNotlarGuncelle() { return NotlarGuncelle; }

    public String getNotlarSil() { return NotlarSil; }

    public String getNotAra() { return NotAra; }

    public String getTakvimListesiGetir() { return TakvimListesiGetir; }

    public String getTakvimKaydet() { return TakvimKaydet; }

    public String getTakvimSil() { return TakvimSil; }

    public String getTakvimAra() { return TakvimAra; }

    public String getDosyaAdiDegistir() { return DosyaAdiDegistir; }

    public String getDosyaBilgileriGetir() { return DosyaBilgileriGetir; }

    public String getDosyaParcalariniIndir() { return DosyaParcalariniIndir; }

    public String getDosyaLogGecmisiniGetir() { return DosyaLogGecmisiniGetir; }

    public String getDosyaHistoryGetir() { return DosyaHistoryGetir; }

    public String getDosyaninVersiyonlariniGetir() { return DosyaninVersiyonlariniGetir; }

    public String getDosyayiYazmayaKarsiKilitle() { return DosyayiYazmayaKarsiKilitle; }

    public String getDosyaninYazmayaKarsiKilidiniAc() { return DosyaninYazmayaKarsiKilidiniAc; }

    public String getDosyaKilitBilgisiGetir() { return DosyaKilitBilgisiGetir; }

    public String getKlasoruGorebilenKullaniciListesiGetir() { return KlasoruGorebilenKullaniciListesiGetir; }

    public String getSikcaSorulanSorularListesiGetir() { return SikcaSorulanSorularListesiGetir; }

    public String getKullanicininSozlesmeListesiniGetir() { return KullanicininSozlesmeListesiniGetir; }

    public String getSozlemeOnaylariKaydet() { return SozlemeOnaylariKaydet; }

    public String getSMSGonder() { return SMSGonder; }

    /**
     * getLogolarTekKayitGetirIDIle returns the URL for a separately named operation with the IDIle
     * ending, not this one.
     */
    public String getLogolarTekKayitGetir() { return LogolarTekKayitGetir; }

    public String getKeyChainEkle() { return KeyChainEkle; }

    public String getKeyChainSil() { return KeyChainSil; }

    public String getKeyChainGuncelle() { return KeyChainGuncelle; }

    public String getKeyChainListesiGetir() { return KeyChainListesiGetir; }

    public String getKeyChainGetir() { return KeyChainGetir; }

    public String getSilinenKlasorleriGetir() { return SilinenKlasorleriGetir; }

    public String getGeriDonusumdekiKlasoruKaliciSil() { return GeriDonusumdekiKlasoruKaliciSil; }

    public String getKurumIciPaylasimlaKullaniciyaPaylasilanKlasorListesiGetir() { return KurumIciPaylasimlaKullaniciyaPaylasilanKlasorListesiGetir; }

    /**
     * Equal to getAktifKlasorunDosyaListesiniGetir_url, as both fields are built from the same
     * operation name on every run.
     */
    public String getAktifKlasorunDosyaListesiniGetir() { return AktifKlasorunDosyaListesiniGetir; }

    public String getKurumIciPaylasimKlasoruVeAltKlasorleriGetir() { return KurumIciPaylasimKlasoruVeAltKlasorleriGetir; }

    public String getKlasorKurumIciPaylasimGetir() { return KlasorKurumIciPaylasimGetir; }

    public String getIsBankasiTicketAl() { return IsBankasiTicketAl; }

    public String getSilinenDosyaKlasorleriGetir() { return SilinenDosyaKlasorleriGetir; }

    public String getGeriDonusumKutusunuBosalt() { return GeriDonusumKutusunuBosalt; }

    /**
     * Returns the URL without the Tur ending; getSifreDegistirOzelTicketIleTur further down is
     * built from a different operation name, as is getOzelTicketGecerliMiTur relative to
     * getOzelTicketGecerliMi.
     */
    public String getSifreDegistirOzelTicketIle() { return SifreDegistirOzelTicketIle; }

    public String getOzelTicketGecerliMi() { return OzelTicketGecerliMi; }

    public String getKlasorDosyaSayilariniGetir() { return KlasorDosyaSayilariniGetir; }

    public String getKullaniciyiAktiveEt() { return KullaniciyiAktiveEt; }

    public String getOBKullaniciHesabiniDondur() { return OBKullaniciHesabiniDondur; }

    public String getOBKullaniciyiPasiflestir() { return OBKullaniciyiPasiflestir; }

    public String getKullaniciPasifMi() { return KullaniciPasifMi; }

    public String getKullanicininAbonelikBilgileriAktifKaydiniGetir() { return KullanicininAbonelikBilgileriAktifKaydiniGetir; }

    public String getKullaniciOdemeBilgileriOzetGetir() { return KullaniciOdemeBilgileriOzetGetir; }

    public String getKullaniciOdemeBilgileriGetir() { return KullaniciOdemeBilgileriGetir; }

    public String getKullaniciOdemeBilgileriGuncelle() { return KullaniciOdemeBilgileriGuncelle; }

    public String getKullaniciAbonelikBilgileriKaydet() { return KullaniciAbonelikBilgileriKaydet; }

    public String getKullaniciOdemeBilgileriEkle() { return KullaniciOdemeBilgileriEkle; }

    public String getDosyaMedyaBuyukTempIDGetir() { return DosyaMedyaBuyukTempIDGetir; }

    /**
     * Not the same as getDasKullanicilariniOzetGetir_url; both the letter case of DAS and the
     * ListesiGetir ending in the operation name differ.
     */
    public String getDASKullanicilariniOzetListesiGetir() { return DASKullanicilariniOzetListesiGetir; }

    public String getIsBankasiDogrulamaSMSGonder() { return IsBankasiDogrulamaSMSGonder; }

    public String getKullaniciUyelikSilmeTalepleriKaydet() { return KullaniciUyelikSilmeTalepleriKaydet; }

    public String getDASServerZamaniGetir() { return DASServerZamaniGetir; }

    public String getOBKullaniciyiDondurVePasiflestir() { return OBKullaniciyiDondurVePasiflestir; }

    public String getKotaGuncelle() { return KotaGuncelle; }

    public String getSifreHatirlatSonucBool() { return SifreHatirlatSonucBool; }

    public String getLogolarTekKayitGetirIDIle() { return LogolarTekKayitGetirIDIle; }

    public String getKullanicininSonBasariliGirisKaydiniGetir() { return KullanicininSonBasariliGirisKaydiniGetir; }

    /**
     * Returns the DosyaIndirmeLinkiKaydetDate operation URL, which differs from
     * getDosyaIndirmeLinkiKaydet_url by the Date ending of the operation name.
     */
    public String getDosyaIndirmeLinkiKaydetDate_url() { return DosyaIndirmeLinkiKaydetDate_url; }

    public String getKullaniciSozlesmesiGetir() { return KullaniciSozlesmesiGetir; }

    public String getMedyaShowKuruluServisAdresiGetir() { return MedyaShowKuruluServisAdresiGetir; }

    public String getOzelTicketGecerliMiTur() { return OzelTicketGecerliMiTur; }

    public String getSifreDegistirOzelTicketIleTur() { return SifreDegistirOzelTicketIleTur; }

    /**
     * The value may have come from setParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol, but only
     * if no getInstance call ran after that setter.
     */
    public String getParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol() { return ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol; }

    /**
     * Returns the DosyaYuklemeLinkiKaydetDate URL, distinct from getDosyaYuklemeLinkiKaydet; a
     * value stored through its setter lasts only until the next getInstance.
     */
    public String getDosyaYuklemeLinkiKaydetDate() { return DosyaYuklemeLinkiKaydetDate; }

    /**
     * The six Pob getters return either the built URLs or, until the next getInstance, values
     * stored through their setters.
     */
    public String getPobUrunListesiGetir() { return PobUrunListesiGetir; }

    public String getPobKartBilgileriGetir() { return PobKartBilgileriGetir; }

    public String getPobUrunUyelikKaydet() { return PobUrunUyelikKaydet; }

    public String getPobIslemBaslatmaKodlariKaydet() { return PobIslemBaslatmaKodlariKaydet; }

    public String getPobKullaniciUyelikSilmeTalepleriKaydet() { return PobKullaniciUyelikSilmeTalepleriKaydet; }

    public String getPobUrunUyelikSil() { return PobUrunUyelikSil; }

    public String getArsivGrubuElemanlariniGetir() { return ArsivGrubuElemanlariniGetir; }

    public String getArsivLookUpReferansGuncelle() { return ArsivLookUpReferansGuncelle; }

    public String getArsivLookUpReferansSil() { return ArsivLookUpReferansSil; }

    public String getArsivLookUpReferansListesiGetir() { return ArsivLookUpReferansListesiGetir; }

    public String getArsivLookUpReferansKaydet() { return ArsivLookUpReferansKaydet; }

    public String getKlasorArsivGrubuGuncelle() { return KlasorArsivGrubuGuncelle; }

    public String getArsivGruplariSil() { return ArsivGruplariSil; }

    public String getArsivTipleriSil() { return ArsivTipleriSil; }

    public String getArsivGruplariArsivTipleriSil() { return ArsivGruplariArsivTipleriSil; }

    public String getArsivGruplariArsivTipleriGuncelle() { return ArsivGruplariArsivTipleriGuncelle; }

    public String getArsivTipleriGuncelle() { return ArsivTipleriGuncelle; }

    public String getArsivGruplariGuncelle() { return ArsivGruplariGuncelle; }

    public String getArsivGruplariKaydet() { return ArsivGruplariKaydet; }

    public String getArsivGruplariListesiGetir() { return ArsivGruplariListesiGetir; }

    public String getArsivTipleriKaydet() { return ArsivTipleriKaydet; }

    public String getArsivTipleriListesiGetir() { return ArsivTipleriListesiGetir; }

    public String getArsivGruplariArsivTipleriKaydet() { return ArsivGruplariArsivTipleriKaydet; }

    public String getArsivGrupbununKlasorleriniGetir() { return ArsivGrupbununKlasorleriniGetir; }

    public String getDosyaninArsivGrubuElemanlariniGetir() { return DosyaninArsivGrubuElemanlariniGetir; }

    public String getDosyaninArsivGrubuElemanlariniKaydet() { return DosyaninArsivGrubuElemanlariniKaydet; }

    public String getUrunUyelikGecikmisOdemeYap() { return UrunUyelikGecikmisOdemeYap; }

    public String getMakbuzBilgileriListesiGetir() { return MakbuzBilgileriListesiGetir; }

    public String getKlasorIndirmeLinkiKaydet() { return KlasorIndirmeLinkiKaydet; }

    public String getKlasorIndirmeLinkiMailAt() { return KlasorIndirmeLinkiMailAt; }

    public String getKlasorIndirmeLinkiBilgileriGetir() { return KlasorIndirmeLinkiBilgileriGetir; }

    /**
     * Returns the URL for KlasorIndirmeLinkiGuncelleDate; there is no separately named operation
     * without the Date ending among these fields.
     */
    public String getKlasorIndirmeLinkiGuncelleDate() { return KlasorIndirmeLinkiGuncelleDate; }

    public String getMailSil() { return MailSil; }

    public String getMailKlasoruneTasi() { return MailKlasoruneTasi; }

    public String getMailGonder() { return MailGonder; }

    public String getMailIcerigiDetayGetir() { return MailIcerigiDetayGetir; }

    public String getMailHesaplariGetirTekKayit() { return MailHesaplariGetirTekKayit; }

    /**
     * The mail archive getters from here through getMailArsivTalepleriSil can return setter values
     * that the next getInstance replaces with the built URLs.
     */
    public String getMailArsivFiltresi() { return MailArsivFiltresi; }

    public String getMailArsivKaydet() { return MailArsivKaydet; }

    public String getMailArsivGuncelle() { return MailArsivGuncelle; }

    public String getMailArsivSil() { return MailArsivSil; }

    public String getMailArsivListesiGetir() { return MailArsivListesiGetir; }

    public String getMailArsivFiltreleriKaydet() { return MailArsivFiltreleriKaydet; }

    public String getMailArsivFiltreleriGuncelle() { return MailArsivFiltreleriGuncelle; }

    public String getMailArsivFiltreleriSil() { return MailArsivFiltreleriSil; }

    public String getMailArsivFiltreleriListesiGetir() { return MailArsivFiltreleriListesiGetir; }

    public String getMailArsivTalepleriKaydet() { return MailArsivTalepleriKaydet; }

    public String getMailArsivTalepleriCokluKaydet() { return MailArsivTalepleriCokluKaydet; }

    public String getMailArsivTalepleriGuncelle() { return MailArsivTalepleriGuncelle; }

    public String getMailArsivTalepleriSil() { return MailArsivTalepleriSil; }

    public String getMailArsivTalepleriListesiGetir() { return MailArsivTalepleriListesiGetir; }

    public String getMailGirisTest() { return MailGirisTest; }

    public String getMailKlasorBilgileriGetir() { return MailKlasorBilgileriGetir; }

    public String getGetirMailOzetBilgileri() { return GetirMailOzetBilgileri; }

    public String getGirisSMSGonder() { return GirisSMSGonder; }

    public String getGirisSMSGecerliMi() { return GirisSMSGecerliMi; }

    public String getKlasoruKurumIciPaylas() { return KlasoruKurumIciPaylas; }

    public String getKlasorKurumIciPaylasimListeGetir() { return KlasorKurumIciPaylasimListeGetir; }

    public String getKlasoruKurumIciPaylasGuncelle() { return KlasoruKurumIciPaylasGuncelle; }

    public String getKlasorKurumIciPaylasimKullanicilariSil() { return KlasorKurumIciPaylasimKullanicilariSil; }

    public String getKurumIciPaylasimlaPaylasilanKlasoreKullaniciEkle() { return KurumIciPaylasimlaPaylasilanKlasoreKullaniciEkle; }

    public String getKlasoruKurumIciPaylasSil() { return KlasoruKurumIciPaylasSil; }

    /**
     * Returns the EML-ending operation URL, separate from getGetirDosyaEki; the same pairing holds
     * for getGetirMailIcerikEML and getGetirMailIcerigi.
     */
    public String getGetirDosyaEkiEML() {return GetirDosyaEkiEML;}

    public String getGetirEMLNesnesi() {return GetirEMLNesnesi;}

    public String getBayrakliBilgisiDuzenle() {return BayrakliBilgisiDuzenle;}

    public String getGorulduBilgisiDuzenle() {return GorulduBilgisiDuzenle;}

    public String getKullanicininSonHataliGirisKaydiniGetir() { return KullanicininSonHataliGirisKaydiniGetir;}

    public String getHataliGirisListesiGetir() {return HataliGirisListesiGetir;}

    /**
     * Returns whatever setMedyaShowAdresi last stored, never a built URL; getInstance and
     * SetServiceUrls leave this value alone.
     */
    public String getMedyaShowAdresi() {
        return medyaShowAdresi;
    }

    /**
     * Stores the value as given, including null, with no check or concatenation; unlike the URL
     * setters below, a value stored here is not undone by getInstance.
     */
    public void setMedyaShowAdresi(String medyaShowAdresi) {
        this.medyaShowAdresi = medyaShowAdresi;
    }

    /**
     * Returns the base URL from the last SetServiceUrls run. Each endpoint field starts with this
     * string and adds only its operation name, so a client built on this base can address an
     * endpoint by the operation name alone.
     */
    public String getRetrofitBaseURL() {
        return RetrofitBaseURL;
    }

    /**
     * Overrides the built URL, but only until the next getInstance call, which runs SetServiceUrls
     * and writes the built value back. For example, calling this with some value and then
     * getInstance().getTopluKlasorDosyaSil() returns the built URL, not the value passed here; the
     * override is visible only when the getter runs before any further getInstance.
     */
    public void setTopluKlasorDosyaSil(String topluKlasorDosyaSil) {
        TopluKlasorDosyaSil = topluKlasorDosyaSil;
    }

    public String getTopluKlasorDosyaSil() {
        return TopluKlasorDosyaSil;
    }

    /**
     * Same lifetime as setTopluKlasorDosyaSil: the stored value is replaced by the built URL on
     * the next getInstance call.
     */
    public void setTopluKlasorDosyaTasi(String topluKlasorDosyaTasi) {
        TopluKlasorDosyaTasi = topluKlasorDosyaTasi;
    }

    public String getTopluKlasorDosyaTasi() {
        return TopluKlasorDosyaTasi;
    }

    /**
     * This setter and those up to setMailArsivTalepleriSil store the given string unchanged,
     * including null. The next getInstance call replaces each stored value with the built URL, so
     * an override has to be set again after every getInstance call to stay in effect.
     */
    public void setMailArsivFiltresi(String mailArsivFiltresi) {
        MailArsivFiltresi = mailArsivFiltresi;
    }

    public void setMailArsivKaydet(String mailArsivKaydet) {
        MailArsivKaydet = mailArsivKaydet;
    }

    public void setMailArsivGuncelle(String mailArsivGuncelle) {
        MailArsivGuncelle = mailArsivGuncelle;
    }

    public void setMailArsivSil(String mailArsivSil) {
        MailArsivSil = mailArsivSil;
    }

    public void setMailArsivListesiGetir(String mailArsivListesiGetir) {
        MailArsivListesiGetir = mailArsivListesiGetir;
    }

    public void setMailArsivFiltreleriKaydet(String mailArsivFiltreleriKaydet) {
        MailArsivFiltreleriKaydet = mailArsivFiltreleriKaydet;
    }

    public void setMailArsivFiltreleriGuncelle(String mailArsivFiltreleriGuncelle) {
        MailArsivFiltreleriGuncelle = mailArsivFiltreleriGuncelle;
    }

    public void setMailArsivFiltreleriSil(String mailArsivFiltreleriSil) {
        MailArsivFiltreleriSil = mailArsivFiltreleriSil;
    }

    public void setMailArsivFiltreleriListesiGetir(String mailArsivFiltreleriListesiGetir) {
        MailArsivFiltreleriListesiGetir = mailArsivFiltreleriListesiGetir;
    }

    public void setMailArsivTalepleriKaydet(String mailArsivTalepleriKaydet) {
        MailArsivTalepleriKaydet = mailArsivTalepleriKaydet;
    }

    public void setMailArsivTalepleriCokluKaydet(String mailArsivTalepleriCokluKaydet) {
        MailArsivTalepleriCokluKaydet = mailArsivTalepleriCokluKaydet;
    }

    public void setMailArsivTalepleriGuncelle(String mailArsivTalepleriGuncelle) {
        MailArsivTalepleriGuncelle = mailArsivTalepleriGuncelle;
    }

    public void setMailArsivTalepleriSil(String mailArsivTalepleriSil) {
        MailArsivTalepleriSil = mailArsivTalepleriSil;
    }

    /**
     * Holds only until the next getInstance call; the same goes for setMailKlasoruneTasi,
     * setMailGonder, setMailIcerigiDetayGetir and setMailHesaplariGetirTekKayit below.
     */
    public void setMailSil(String mailSil) {
        MailSil = mailSil;
    }

    public void setMailKlasoruneTasi(String mailKlasoruneTasi) {
        MailKlasoruneTasi = mailKlasoruneTasi;
    }

    public void setMailGonder(String mailGonder) {
        MailGonder = mailGonder;
    }

    public void setMailIcerigiDetayGetir(String mailIcerigiDetayGetir) {
        MailIcerigiDetayGetir = mailIcerigiDetayGetir;
    }

    public void setMailHesaplariGetirTekKayit(String mailHesaplariGetirTekKayit) {
        MailHesaplariGetirTekKayit = mailHesaplariGetirTekKayit;
    }

    /**
     * Stored value is replaced on the next SetServiceUrls run, which getInstance triggers on every
     * call.
     */
    public void setKullaniciSozlesmesiGetir(String kullaniciSozlesmesiGetir) {
        KullaniciSozlesmesiGetir = kullaniciSozlesmesiGetir;
    }

    /**
     * Like the two setters after it, this stores the given string until the next getInstance
     * rebuild restores the built URL.
     */
    public void setKullanicininSonBasariliGirisKaydiniGetir(String kullanicininSonBasariliGirisKaydiniGetir) {
        KullanicininSonBasariliGirisKaydiniGetir = kullanicininSonBasariliGirisKaydiniGetir;
    }

    public void setKullanicininSonHataliGirisKaydiniGetir(String kullanicininSonHataliGirisKaydiniGetir) {
        KullanicininSonHataliGirisKaydiniGetir = kullanicininSonHataliGirisKaydiniGetir;
    }

    public void setHataliGirisListesiGetir(String hataliGirisListesiGetir) {
        HataliGirisListesiGetir = hataliGirisListesiGetir;
    }

    /**
     * Overrides the KotaKontrol variant only; getParcaliDosyalariYayinlaVeLoglaHashsiz keeps its
     * built URL. The next getInstance call undoes the override.
     */
    public void setParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol(String parcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol) {
        ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol = parcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol;
    }

    /**
     * The six Pob setters from here each replace one field until the next getInstance call
     * rewrites it with the built URL.
     */
    public void setPobUrunListesiGetir(String pobUrunListesiGetir) {
        PobUrunListesiGetir = pobUrunListesiGetir;
    }

    public void setPobKartBilgileriGetir(String pobKartBilgileriGetir) {
        PobKartBilgileriGetir = pobKartBilgileriGetir;
    }

    public void setPobUrunUyelikKaydet(String pobUrunUyelikKaydet) {
        PobUrunUyelikKaydet = pobUrunUyelikKaydet;
    }

    public void setPobIslemBaslatmaKodlariKaydet(String pobIslemBaslatmaKodlariKaydet) {
        PobIslemBaslatmaKodlariKaydet = pobIslemBaslatmaKodlariKaydet;
    }

    public void setPobKullaniciUyelikSilmeTalepleriKaydet(String pobKullaniciUyelikSilmeTalepleriKaydet) {
        PobKullaniciUyelikSilmeTalepleriKaydet = pobKullaniciUyelikSilmeTalepleriKaydet;
    }

    public void setPobUrunUyelikSil(String pobUrunUyelikSil) {
        PobUrunUyelikSil = pobUrunUyelikSil;
    }

    /**
     * Lasts until the next getInstance call, which rebuilds this field with the rest.
     */
    public void setArsivGrubuElemanlariniGetir(String arsivGrubuElemanlariniGetir) {
        ArsivGrubuElemanlariniGetir = arsivGrubuElemanlariniGetir;
    }

    /**
     * Affects only the Date variant; getDosyaYuklemeLinkiKaydet is unchanged. The next getInstance
     * call restores the built value.
     */
    public void setDosyaYuklemeLinkiKaydetDate(String dosyaYuklemeLinkiKaydetDate) {
        DosyaYuklemeLinkiKaydetDate = dosyaYuklemeLinkiKaydetDate;
    }

    /**
     * Like every URL setter here, the stored value gives way to the built URL as soon as
     * getInstance runs SetServiceUrls again.
     */
    public void setGetirMailOzetBilgileri(String getirMailOzetBilgileri) {
        GetirMailOzetBilgileri = getirMailOzetBilgileri;
    }
}
