/*
 * Holds one internal folder share record: its identifiers, the sharing user, the array of users it
 * is shared with, an active flag, a block of boolean permission flags, and the folder name with
 * two time strings. Every member is a plain getter or setter with no validation, copying or
 * derived value, so an instance holds exactly what was last stored. The fragment in this document
 * builds lists of these with Gson from a JSON response. By default Gson fills fields by matching
 * JSON keys to field names, so the field names here act as the wire keys.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.model;

public class clsKlasorKurumIciPaylasim 
{
	/**
	 * The fragment passes this value to the delete request as the share's key. A missing key
	 * leaves it null, and the request string would then carry the text "null".
	 */
	private String ID;
	private String KullaniciRef;
	private String KlasorSemaRef;
	/**
	 * This is filled from a nested JSON object into a clsKullaniciOzet. It stays null when the
	 * response omits the key.
	 */
	private clsKullaniciOzet PaylasanKullanici;
	/**
	 * This stays null, not empty, when the response omits the key, so readers must null-check
	 * before looping over it.
	 */
	private clsKullaniciOzet[] PaylasilanKullaniciListesi;
	/**
	 * Booleans start false through the implicit no-arg constructor, and Gson leaves them unchanged
	 * for keys absent from the JSON. As a result, a missing flag reads as false.
	 */
	private boolean AktifMi;
	private boolean KullaniciYetkileriGecerliOlsunMu;
	/**
	 * Each flag from here through DosyaGecmisiniGorebilme is a separate permission switch. No
	 * method here links or constrains one flag by another, so any combination can be stored.
	 */
	private boolean DosyaGuncelleme; 
	private boolean DosyaEkleme; 
	private boolean DosyaSilme; 
	private boolean KlasorKopyalama;
	private boolean KlasorAdiniDegistirme;
	private boolean DosyaKopyalama; 
	private boolean KlasorTasima; 
	private boolean DosyaTasima; 
	private boolean DosyaAcma;
	private boolean KlasorEkleme; 
	private boolean DosyaMetaDataBilgileriniGuncelleme;
	private boolean KlasorSilme;
	private boolean DosyaVersiyonlariniGorebilme;
	private boolean DosyaAdiniListeleyebilme;
	private boolean DosyaMetaDataBilgileriniGorebilme;
	private boolean KlasoruGorebilenKullanicilariListeleyebilme;
	/**
	 * This is stored and returned like any other flag. Nothing in this class applies it to
	 * subfolders.
	 */
	private boolean AltKlasorlerdePaylasilsinMi;
	private boolean KlasorGecmisiniGorebilme;
	private boolean KlasorMetaBilgileriniGorebilme;
	private boolean KlasorPaylasilanKullaniciEkleyebilsinMi;
	private boolean DosyaGecmisiniGorebilme;
	/**
	 * The folder name and the two time values are kept as raw strings exactly as received. No
	 * parsing or format check happens here, so comparing or sorting by time needs parsing first.
	 */
	private String KlasorAdi;
	private String PaylasimTarihi;
	private String SonErisimZamani;
	
	public String getID() {
		return ID;
	}
	public String getKullaniciRef() {
		return KullaniciRef;
	}
	public String getKlasorSemaRef() {
		return KlasorSemaRef;
	}
	public clsKullaniciOzet getPaylasanKullanici() {
		return PaylasanKullanici;
	}
	/**
	 * This returns the stored array itself. Changing its elements through the result changes this
	 * record too.
	 */
	public clsKullaniciOzet[] getPaylasilanKullaniciListesi() {
		return PaylasilanKullaniciListesi;
	}
	public boolean isAktifMi() {
		return AktifMi;
	}
	public boolean isKullaniciYetkileriGecerliOlsunMu() {
		return KullaniciYetkileriGecerliOlsunMu;
	}
	public boolean isDosyaGuncelleme() {
		return DosyaGuncelleme;
	}
	public boolean isDosyaEkleme() {
		return DosyaEkleme;
	}
	public boolean isDosyaSilme() {
		return DosyaSilme;
	}
	public boolean isKlasorKopyalama() {
		return KlasorKopyalama;
	}
	public boolean isKlasorAdiniDegistirme() {
		return KlasorAdiniDegistirme;
	}
	public boolean isDosyaKopyalama() {
		return DosyaKopyalama;
	}
	public boolean isKlasorTasima() {
		return KlasorTasima;
	}
	public boolean isDosyaTasima() {
		return DosyaTasima;
	}
	public boolean isDosyaAcma() {
		return DosyaAcma;
	}
	public boolean isKlasorEkleme() {
		return KlasorEkleme;
	}
	public boolean isDosyaMetaDataBilgileriniGuncelleme() {
		return DosyaMetaDataBilgileriniGuncelleme;
	}
	public boolean isKlasorSilme() {
		return KlasorSilme;
	}
	public boolean isDosyaVersiyonlariniGorebilme() {
		return DosyaVersiyonlariniGorebilme;
	}
	public boolean isDosyaAdiniListeleyebilme() {
		return DosyaAdiniListeleyebilme;
	}
	public boolean isDosyaMetaDataBilgileriniGorebilme() {
		return DosyaMetaDataBilgileriniGorebilme;
	}
	public boolean isKlasoruGorebilenKullanicilariListeleyebilme() {
		return KlasoruGorebilenKullanicilariListeleyebilme;
	}
	public boolean isAltKlasorlerdePaylasilsinMi() {
		return AltKlasorlerdePaylasilsinMi;
	}
	public boolean isKlasorGecmisiniGorebilme() {
		return KlasorGecmisiniGorebilme;
	}
	public boolean isKlasorMetaBilgileriniGorebilme() {
		return KlasorMetaBilgileriniGorebilme;
	}
	public boolean isKlasorPaylasilanKullaniciEkleyebilsinMi() {
		return KlasorPaylasilanKullaniciEkleyebilsinMi;
	}
	public boolean isDosyaGecmisiniGorebilme() {
		return DosyaGecmisiniGorebilme;
	}
	public String getKlasorAdi() {
		return KlasorAdi;
	}
	public String getPaylasimTarihi() {
		return PaylasimTarihi;
	}
	public String getSonErisimZamani() {
		return SonErisimZamani;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public void setKullaniciRef(String kullaniciRef) {
		KullaniciRef = kullaniciRef;
	}
	public void setKlasorSemaRef(String klasorSemaRef) {
		KlasorSemaRef = klasorSemaRef;
	}
	public void setPaylasanKullanici(clsKullaniciOzet paylasanKullanici) {
		PaylasanKullanici = paylasanKullanici;
	}
	/**
	 * The caller's array reference is stored as given, so later changes to that array show through
	 * this record.
	 */
	public void setPaylasilanKullaniciListesi(
			clsKullaniciOzet[] paylasilanKullaniciListesi) {
		PaylasilanKullaniciListesi = paylasilanKullaniciListesi;
	}
	public void setAktifMi(boolean aktifMi) {
		AktifMi = aktifMi;
	}
	public void setKullaniciYetkileriGecerliOlsunMu(
			boolean kullaniciYetkileriGecerliOlsunMu) {
		KullaniciYetkileriGecerliOlsunMu = kullaniciYetkileriGecerliOlsunMu;
	}
	public void setDosyaGuncelleme(boolean dosyaGuncelleme) {
		DosyaGuncelleme = dosyaGuncelleme;
	}
	public void setDosyaEkleme(boolean dosyaEkleme) {
		DosyaEkleme = dosyaEkleme;
	}
	public void setDosyaSilme(boolean dosyaSilme) {
		DosyaSilme = dosyaSilme;
	}
	public void setKlasorKopyalama(boolean klasorKopyalama) {
		KlasorKopyalama = klasorKopyalama;
	}
	public void setKlasorAdiniDegistirme(boolean klasorAdiniDegistirme) {
		KlasorAdiniDegistirme = klasorAdiniDegistirme;
	}
	public void setDosyaKopyalama(boolean dosyaKopyalama) {
		DosyaKopyalama = dosyaKopyalama;
	}
	public void setKlasorTasima(boolean klasorTasima) {
		KlasorTasima = klasorTasima;
	}
	public void setDosyaTasima(boolean dosyaTasima) {
		DosyaTasima = dosyaTasima;
	}
	public void setDosyaAcma(boolean dosyaAcma) {
		DosyaAcma = dosyaAcma;
	}
	public void setKlasorEkleme(boolean klasorEkleme) {
		KlasorEkleme = klasorEkleme;
	}
	public void setDosyaMetaDataBilgileriniGuncelleme(
			boolean dosyaMetaDataBilgileriniGuncelleme) {
		DosyaMetaDataBilgileriniGuncelleme = dosyaMetaDataBilgileriniGuncelleme;
	}
	public void setKlasorSilme(boolean klasorSilme) {
		KlasorSilme = klasorSilme;
	}
	public void setDosyaVersiyonlariniGorebilme(boolean dosyaVersiyonlariniGorebilme) {
		DosyaVersiyonlariniGorebilme = dosyaVersiyonlariniGorebilme;
	}
	public void setDosyaAdiniListeleyebilme(boolean dosyaAdiniListeleyebilme) {
		DosyaAdiniListeleyebilme = dosyaAdiniListeleyebilme;
	}
	public void setDosyaMetaDataBilgileriniGorebilme(
			boolean dosyaMetaDataBilgileriniGorebilme) {
		DosyaMetaDataBilgileriniGorebilme = dosyaMetaDataBilgileriniGorebilme;
	}
	public void setKlasoruGorebilenKullanicilariListeleyebilme(
			boolean klasoruGorebilenKullanicilariListeleyebilme) {
		KlasoruGorebilenKullanicilariListeleyebilme = klasoruGorebilenKullanicilariListeleyebilme;
	}
	public void setAltKlasorlerdePaylasilsinMi(boolean altKlasorlerdePaylasilsinMi) {
		AltKlasorlerdePaylasilsinMi = altKlasorlerdePaylasilsinMi;
	}
	public void setKlasorGecmisiniGorebilme(boolean klasorGecmisiniGorebilme) {
		KlasorGecmisiniGorebilme = klasorGecmisiniGorebilme;
	}
	public void setKlasorMetaBilgileriniGorebilme(
			boolean klasorMetaBilgileriniGorebilme) {
		KlasorMetaBilgileriniGorebilme = klasorMetaBilgileriniGorebilme;
	}
	public void setKlasorPaylasilanKullaniciEkleyebilsinMi(
			boolean klasorPaylasilanKullaniciEkleyebilsinMi) {
		KlasorPaylasilanKullaniciEkleyebilsinMi = klasorPaylasilanKullaniciEkleyebilsinMi;
	}
	public void setDosyaGecmisiniGorebilme(boolean dosyaGecmisiniGorebilme) {
		DosyaGecmisiniGorebilme = dosyaGecmisiniGorebilme;
	}
	public void setKlasorAdi(String klasorAdi) {
		KlasorAdi = klasorAdi;
	}
	public void setPaylasimTarihi(String paylasimTarihi) {
		PaylasimTarihi = paylasimTarihi;
	}
	public void setSonErisimZamani(String sonErisimZamani) {
		SonErisimZamani = sonErisimZamani;
	}
	
	
}
