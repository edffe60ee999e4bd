/*
 * Holds a summary of one user account, used both as the sharing user and as each entry of the
 * shared-with list of a folder share. The explicit empty constructor lets Gson create instances,
 * so any key missing from the JSON leaves strings null, ints zero and booleans false. The
 * accessors only read and write fields.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.model;

public class clsKullaniciOzet 
{
	/**
	 * ID and KullaniciId are two separate string fields with separate accessors. Setting one never
	 * changes the other.
	 */
	private String ID;	
	private String KullaniciId;
	private String KullaniciAdi;	
	private String AdiSoyadi ;	
	private String Unvani;
	private String TanimlamaTarihi ;	
	private String KurumRef ;
	private String EMail ;	
	private String Adres ;	
	private String Resim ;	
	private String Telefon ;	
	/**
	 * This is an int, so an absent key reads as 0 and cannot be told apart from an explicit zero.
	 */
	private int SifreHataliDenemeSayisi;
	private String Durum ;	
	/**
	 * The value is stored as a raw int. No range or allowed values are checked here.
	 */
	private int Tip;
	private String AktifDil ;	
	/**
	 * The quota is held as a string and is never converted to a number in this class.
	 */
	private String Kota;
	private String RootGrupID;
	private String ErisimZamani;
	private boolean GrupOlusturabilme;
	private boolean HesapDondurulduMu;
	
	/**
	 * This no-argument constructor is what lets reflection-based builders such as Gson create an
	 * instance before filling its fields.
	 */
	public clsKullaniciOzet()
	{
		
	}
	
	public String getID() {
		return ID;
	}
	public String getKullaniciAdi() {
		return KullaniciAdi;
	}
	public String getAdiSoyadi() {
		return AdiSoyadi;
	}
	public String getUnvani() {
		return Unvani;
	}
	public String getTanimlamaTarihi() {
		return TanimlamaTarihi;
	}
	public String getKurumRef() {
		return KurumRef;
	}
	public String getEMail() {
		return EMail;
	}
	public String getAdres() {
		return Adres;
	}
	public String getResim() {
		return Resim;
	}
	public String getTelefon() {
		return Telefon;
	}
	public int getSifreHataliDenemeSayisi() {
		return SifreHataliDenemeSayisi;
	}
	public String getDurum() {
		return Durum;
	}
	public int getTip() {
		return Tip;
	}
	public String getAktifDil() {
		return AktifDil;
	}
	public String getKota() {
		return Kota;
	}
	public String getRootGrupID() {
		return RootGrupID;
	}	
	public String getErisimZamani() {
		return ErisimZamani;
	}

	public boolean isGrupOlusturabilme() {
		return GrupOlusturabilme;
	}

	public boolean isHesapDondurulduMu() {
		return HesapDondurulduMu;
	}
	
	public void setID(String iD) {
		ID = iD;
	}			
	public void setKullaniciAdi(String kullaniciAdi) {
		KullaniciAdi = kullaniciAdi;
	}
	public void setAdiSoyadi(String adiSoyadi) {
		AdiSoyadi = adiSoyadi;
	}
	public void setUnvani(String unvani) {
		Unvani = unvani;
	}
	public void setTanimlamaTarihi(String tanimlamaTarihi) {
		TanimlamaTarihi = tanimlamaTarihi;
	}
	public void setKurumRef(String kurumRef) {
		KurumRef = kurumRef;
	}
	public void setEMail(String mail) {
		EMail = mail;
	}
	public void setAdres(String adres) {
		Adres = adres;
	}
	public void setResim(String resim) {
		Resim = resim;
	}
	public void setTelefon(String telefon) {
		Telefon = telefon;
	}
	public void setSifreHataliDenemeSayisi(int sifreHataliDenemeSayisi) {
		SifreHataliDenemeSayisi = sifreHataliDenemeSayisi;
	}
	public void setDurum(String durum) {
		Durum = durum;
	}
	public void setTip(int tip) {
		Tip = tip;
	}
	public void setAktifDil(String aktifDil) {
		AktifDil = aktifDil;
	}
	public void setKota(String kota) {
		Kota = kota;
	}
	public void setRootGrupID(String rootGrupID) {
		RootGrupID = rootGrupID;
	}
	public void setGrupOlusturabilme(boolean grupOlusturabilme) {
		GrupOlusturabilme = grupOlusturabilme;
	}
	public void setHesapDondurulduMu(boolean hesapDondurulduMu) {
		HesapDondurulduMu = hesapDondurulduMu;
	}
	public void setErisimZamani(String erisimZamani) {
		ErisimZamani = erisimZamani;
	}

	public String getKullaniciId() {
		return KullaniciId;
	}

	public void setKullaniciId(String kullaniciId) {
		KullaniciId = kullaniciId;
	}


}
