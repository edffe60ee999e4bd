/*
 * Turns JSON response strings into the app's model objects and lists, and offers a few small
 * conversions: a Base64 image to a Bitmap, dp to pixels, a File_Folder to a File, and removing
 * list entries by ID. Most parsers create a fresh list, read either a fixed top-level array or a
 * bare JSON array, and copy each element's keys into setters. Date strings usually pass through
 * CommonFeaturesController's createDateFormat on the way. On a JSONException most parsers return
 * null, and those that check for null input return an empty result for it; the mail and last-login
 * parsers instead print the stack trace and return whatever was built so far. Some parsers also
 * write static fields of Fragment_Folders and SynchronizationSettingsFragment, or push entries
 * into a Fragment_Folders instance, so calling them has effects beyond the return value.
 */
package com.miralix.android.divvydrive.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miralix.android.divvydrive.Bildirimler_Sayfasi.Notification;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DivvyMail.cls.clsMailIcerik;
import com.miralix.android.divvydrive.DivvyMail.cls.clsMailKlasorBilgileri;
import com.miralix.android.divvydrive.DivvyMail.cls.clsMailOzetBilgileriDetay;
import com.miralix.android.divvydrive.Divvy_Note_Sayfasi.model.Notlar;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaGecmisi.DosyaGecmisi;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Fragment_Folders;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasoreErisebilenKullanicilar.KlasoreErisebilenKullanicilar;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.model.clsDosyaMetaData;
import com.miralix.android.divvydrive.File;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Hatali_Giris.clsHataliGiris;
import com.miralix.android.divvydrive.IsBankasi.model.IsBankMusteriHesabiData;
import com.miralix.android.divvydrive.IsBankasi.model.IsBankUrunDetay;
import com.miralix.android.divvydrive.IsBankasi.model.IsBankUrunUyelik;
import com.miralix.android.divvydrive.Model.OrtakMedyaModel;
import com.miralix.android.divvydrive.SSS_Sayfasi.SSS;
import com.miralix.android.divvydrive.Senkrnonizasyon.Ui.SynchronizationSettingsFragment;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.SifreYonetimiSayfasi.SifreClass;
import com.miralix.android.divvydrive.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the JSON key names as constants and one lazily created shared instance. Apart from
 * getInstance, ParseJsonForBildirimler and convertBase64toBitmap, every method is an instance
 * method and is usually reached through getInstance.
 */
public class ConvertTypes {

	/**
	 * Keys read from each notification object in ParseJsonForBildirimler; the order number and
	 * read flag are stored as strings, not as numbers or booleans.
	 */
	private static final String TAG_SiraNo = "SiraNo";

	private static final String TAG_OkunduMu = "OkunduMu";

	private static final String TAG_GondermeTarihi = "GondermeTarihi";

	private static final String TAG_Mesaj = "Mesaj";

	/**
	 * Same key text as TAG_IDForUser, TAG_ID and TAG_IDForFile; the separate names only tell which
	 * kind of object the key is read from.
	 */
	private static final String TAG_IDForNotification = "ID";

	private static final String TAG_IDForUser = "ID";

	/**
	 * Key of a picture field. It is decoded to a Bitmap for notification senders, but
	 * ParseJsonKlasoreErisebilenKullanicilar stores it as the raw string.
	 */
	private static final String TAG_Resim = "Resim";

	public static final String TAG_KurumRef = "KurumRef";

	/**
	 * TAG_EMail, TAG_AdiSoyadi and TAG_Unvani are the user fields read by
	 * ParseJsonKlasoreErisebilenKullanicilar.
	 */
	public static final String TAG_EMail = "EMail";

	public static final String TAG_AdiSoyadi = "AdiSoyadi";

	public static final String TAG_Unvani = "Unvani";

	public static final String TAG_ID = "ID";

	/**
	 * Permission flags read from each folder's nested KlasorYetkileri object in both ParseJson
	 * overloads and in the folder half of ParseJsonForGelismisArama. Each flag is read with
	 * getBoolean, so one missing flag makes the whole parse return null.
	 */
	public static final String TAG_KlasorSilme = "KlasorSilme";

	public static final String TAG_KlasorTasima = "KlasorTasima";

	public static final String TAG_KlasorAdiniDegistirme = "KlasorAdiniDegistirme";

	public static final String TAG_DosyaTasima = "DosyaTasima";

	public static final String TAG_DosyaSilme = "DosyaSilme";

	public static final String TAG_DosyaAcma = "DosyaAcma";

	public static final String TAG_DosyaEkleme = "DosyaEkleme";

	public static final String TAG_DosyaGuncelleme = "DosyaGuncelleme";

	/**
	 * Folder and file attribute keys shared by the folder, file, version and search parsers.
	 */
	public static final String TAG_Silindi = "Silindi";
	public static final String TAG_UstID = "UstID";
	public static final String TAG_KlasorRef = "KlasorRef";
	public static final String TAG_PaylasildiMi = "PaylasildiMi";
	/**
	 * The constant name and the key text differ: this reads the IndexBilgisiGirildiMi field.
	 */
	public static final String TAG_IndexBilgisi = "IndexBilgisiGirildiMi";
	public static final String TAG_GercekBoyut = "GercekBoyut";
	public static final String TAG_ThumbnailYolu = "ThumbnailYolu";
	public static final String TAG_Boyut = "Boyut";
	public static final String TAG_Versiyon = "Versiyon";
	public static final String TAG_DosyaTuru = "DosyaTuru";
	/**
	 * The key text is Tarih. The file parsers use it as the file date, and ParseJson(String,
	 * boolean) falls back to it when OlusturmaTarihi formats to an empty string.
	 */
	public static final String TAG_DosyaninOlusturulmaTarihi = "Tarih";
	public static final String TAG_KlasorEkleme = "KlasorEkleme";
	public static final String TAG_LinkleDosyaPaylasimi = "LinkleDosyaPaylasimi";
	public static final String TAG_KlasorAltKlasorEkleme = "KlasorAltKlasorEkleme";
	public static final String TAG_DosyaAdi = "DosyaAdi";
	public static final String TAG_DosyaKilitliMi = "DosyaKilitliMi";

	public static final String TAG_IDForFile = "ID";

	/**
	 * Compared with the fragmentName argument of the file and search parsers. Only an exact match
	 * makes them hand each parsed file to Fragment_Folders.setMedyaViewedFiles.
	 */
	public static final String TAG_Fragment_Folders = "Fragment_Folders";

	public static final String TAG_DosyaGonderme = "DosyaGonderme";
	/**
	 * Created on the first getInstance call and shared by every later caller.
	 */
	private static ConvertTypes instance;

	/**
	 * Reads the GelenBildirimler array. For each entry it builds the sender User from the nested
	 * Gonderen object and a Notification holding the message, ID, order number, read flag and
	 * formatted send date. A null string gives an empty list, while malformed JSON or any missing
	 * key logs the error and returns null, discarding the entries already parsed.
	 */
	public static ArrayList<Notification> ParseJsonForBildirimler(String jsonStr) {
		ArrayList<Notification> bildirimler = new ArrayList<Notification>();
		if (jsonStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				// Getting JSON Array node
				JSONArray contacts = jsonObj.getJSONArray("GelenBildirimler");

				for (int i = 0; i < contacts.length(); i++) {
					JSONObject c = contacts.getJSONObject(i);

					User user = new User();
					JSONObject jUser = c.getJSONObject("Gonderen");
					user.setAdiSoyadi(jUser.getString("AdiSoyadi"));
					user.setKullaniciAdi(jUser.getString("KullaniciAdi"));
					user.setEmail(jUser.getString("EMail"));
					user.setKurumRef(jUser.getString("KurumRef"));
					user.setId(jUser.getString("ID"));
					String base64 = jUser.getString(TAG_Resim);
					if (base64 != null) {
						// Each sender picture is decoded here once per notification, even when
						// several notifications come from the same sender.
						user.setResim(convertBase64toBitmap(base64));
					} else {
						user.setResim(null);
					}
					Notification bildirim = new Notification();
					bildirim.setUser(user);
					bildirim.setMesaj(c.getString(TAG_Mesaj));
					bildirim.setId(c.getString(TAG_IDForNotification));
					bildirim.setSiraNo(c.getString(TAG_SiraNo));
					bildirim.setOkunduMu(c.getString(TAG_OkunduMu));
					String dateString = c.getString(TAG_GondermeTarihi);
					// The send date goes through createDateFormat before it is stored, as in most
					// parsers here; ParseJsonKeyChain and the three media-data parsers store the
					// raw string instead.
					bildirim.setGondermeTarihi(CommonFeaturesController
							.getCommonFeaturesInstance().createDateFormat(
									dateString));
					bildirimler.add(bildirim);
				}
			} catch (JSONException e) {
				Log.e("MYAPP", "unexpected JSON exception", e);
				return null;
			}
		}
		return bildirimler;
	}

	/**
	 * Drops everything up to and including the first comma, so "data:image/png;base64,<payload>"
	 * becomes "<payload>". Without a comma, indexOf gives -1 and substring(0) keeps the whole
	 * string. The bytes are decoded with Android's Base64 and passed to BitmapFactory, which
	 * returns null when they are not a decodable image; text that is not valid Base64 makes
	 * Base64.decode throw IllegalArgumentException.
	 */
	public static Bitmap convertBase64toBitmap(String base64) {
		int index = base64.indexOf(',');
		String base64Image = base64.substring(index + 1);
		byte[] image = Base64.decode(base64Image, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(image, 0, image.length);
	}

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call. All fields are static, so the instance carries no state of its own and only serves to
	 * reach the non-static methods.
	 */
	public static ConvertTypes getInstance() {
		if (instance == null) {
			instance = new ConvertTypes();
		}
		return instance;
	}

	/**
	 * Reads Notlar with getString, which yields the array's JSON text, and lets Gson map that text
	 * to a list of Notlar. Gson builds an ArrayList for a List target, which is what the cast
	 * depends on. Only JSONException, from a bad outer object or a missing key, is caught and
	 * returns null; Gson's own parse errors are unchecked and reach the caller.
	 */
	public ArrayList<Notlar> ParseGson_Notlar(String stringNotlar) {
		ArrayList<Notlar> notlarData = new ArrayList<Notlar>();
		try {
			JSONObject jsonObject = new JSONObject(stringNotlar);
			String jsonNoteArray = jsonObject.getString("Notlar");
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic List<Notlar> type at runtime, so
			// Gson knows which element class to build.
			Type collection = new TypeToken<List<Notlar>>() {
			}.getType();
			notlarData = (ArrayList<Notlar>) gson.fromJson(jsonNoteArray,
					collection);
		} catch (JSONException e) {
			Log.i(e.toString(), "hata: parse gson notlar");
			return null;
		}
		return notlarData;

	}

	/**
	 * Parses the KlasorSema array into folder entries, each with DosyaMi false, an empty DosyaTuru
	 * and its KlasorYetkileri permission flags. When isSystem is false, names that
	 * Functions.isSystemFolder accepts are left out; when it is true every folder is kept. Along
	 * the way it records the IDs of the Cihaz Yedekleri and Rehber Yedekleri folders in static
	 * fields that other classes read.
	 */
	public ArrayList<File_Folder> ParseJson(String json, boolean isSystem) {
		ArrayList<File_Folder> ret = new ArrayList<File_Folder>();
		if (json != null) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				// Getting JSON Array node
				JSONArray files = jsonObj.getJSONArray("KlasorSema");
				// Cleared before the loop, so a schema without a matching folder leaves this null
				// rather than holding an ID from an earlier call.
				SynchronizationSettingsFragment.rehberYedekleriID = null;

				for (int i = 0; i < files.length(); i++) {
					JSONObject c = files.getJSONObject(i);
					File_Folder file = new File_Folder();
					file.setId(c.getString(TAG_ID));
					file.setAdi(c.getString("KlasorAdi"));
					file.setDosyaTuru("");
					file.setDosyaMi(false);
					file.setSilindi(c.getBoolean(TAG_Silindi));
					file.setUstId(c.getString(TAG_UstID));
					file.setPaylasildiMi(c.getBoolean(TAG_PaylasildiMi));
					file.setTarih(CommonFeaturesController
							.getCommonFeaturesInstance().createDateFormat(
									c.getString("OlusturmaTarihi")));
					// When OlusturmaTarihi formats to an empty string, the Tarih key is tried
					// instead. In that case Tarih must exist, or the whole parse returns null.
					if (file.getTarih().equals("")) {
						file.setTarih(CommonFeaturesController
								.getCommonFeaturesInstance().createDateFormat(
										c.getString(TAG_DosyaninOlusturulmaTarihi)));
					}
					JSONObject jKPermission = c.getJSONObject("KlasorYetkileri");
					file.setDosyaGuncelleme(jKPermission
							.getBoolean(TAG_DosyaGuncelleme));
					file.setDosyaEkleme(jKPermission.getBoolean(TAG_DosyaEkleme));
					file.setDosyaAcma(jKPermission.getBoolean(TAG_DosyaAcma));
					file.setDosyaSilme(jKPermission.getBoolean(TAG_DosyaSilme));
					file.setDosyaTasima(jKPermission
							.getBoolean(TAG_DosyaTasima));
					file.setLinkleDosyaPaylasimi(jKPermission
							.getBoolean(TAG_LinkleDosyaPaylasimi));
					file.setKlasorAdiniDegistirme(jKPermission
							.getBoolean(TAG_KlasorAdiniDegistirme));
					file.setKlasorEkleme(jKPermission
							.getBoolean(TAG_KlasorEkleme));
					file.setKlasorSilme(jKPermission.getBoolean(TAG_KlasorSilme));
					file.setKlasorTasima(jKPermission
							.getBoolean(TAG_KlasorTasima));

					// Every folder whose name contains Cihaz Yedekleri overwrites this static ID,
					// so with several matches the last one in the array wins. The field is not
					// cleared at the start, so it can still hold a value from an earlier call.
					if (file.getAdi().contains("Cihaz Yedekleri")) {
						Fragment_Folders.cihazYedekleriID = file.getId();
					}

					// This match needs the parent's ID to be in cihazYedekleriID already. It
					// therefore only succeeds when the Cihaz Yedekleri folder comes earlier in the
					// array, or when an earlier call set it.
					if (file.getAdi().contains("Rehber Yedekleri")
							&& file.getUstId().contains(
									Fragment_Folders.cihazYedekleriID)) {
						SynchronizationSettingsFragment.rehberYedekleriID = file
								.getId();
					}

					// Filtering only affects the returned list; the static backup IDs above are
					// recorded even for folders that are left out here.
					if (isSystem) {
						ret.add(file);
					} else if (!isSystem
							&& !Functions.getInstance(Fragment_Folders.activity)
									.isSystemFolder(file.getAdi())) {
						ret.add(file);
					}

				}

			} catch (JSONException e) {
				Log.e("MYAPP", "unexpected JSON exception", e);
				return null;
			}
		}
		return ret;
	}

	/**
	 * Parses a bare JSON array of file-history records: device name, IP and MAC address, user name
	 * and full name, operation type and description, with IslemTarihi formatted. Null input gives
	 * an empty list; a missing key in any record returns null.
	 */
	public ArrayList<DosyaGecmisi> ParseJsonDosyaGecmisi(String json) {
		ArrayList<DosyaGecmisi> ret = new ArrayList<DosyaGecmisi>();
		if (json != null) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonanObjesi = jsonArray.getJSONObject(i);
					DosyaGecmisi kyc = new DosyaGecmisi();
					kyc.setCihazAdi(jsonanObjesi.getString("BilgisayarAdi"));
					kyc.setIpAdresi(jsonanObjesi.getString("IPAdresi"));
					kyc.setIslemTarihi(CommonFeaturesController
							.getCommonFeaturesInstance().createDateFormat(
									jsonanObjesi.getString("IslemTarihi")));
					kyc.setIslemTipi(jsonanObjesi.getString("DosyaIslemTipi"));
					kyc.setMacAdresi(jsonanObjesi.getString("MACAdresi"));
					kyc.setKullaniciAdi(jsonanObjesi.getString("KullaniciAdi"));
					kyc.setKullaniciAdiSoyadi(jsonanObjesi
							.getString("KullaniciAdiSoyadi"));
					kyc.setAciklama(jsonanObjesi.getString("Aciklama"));
					ret.add(kyc);
				}
			} catch (JSONException e) {
				Log.i(e.toString(), "hata");
				return null;
			}
		}
		return ret;
	}

	/**
	 * Builds version entries from a bare array and skips every record whose Silindi is true. For
	 * such records only Silindi has to be present, because the other keys are read only inside the
	 * branch.
	 */
	public ArrayList<File_Folder> ParseJsonDosyaVersiyonu(String json) {
		ArrayList<File_Folder> ret = new ArrayList<File_Folder>();
		if (json != null) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonanObjesi = jsonArray.getJSONObject(i);
					File_Folder file = new File_Folder();
					file.setSilindi(jsonanObjesi.getBoolean(TAG_Silindi));
					if (!file.isSilindi()) {
						file.setBoyut(jsonanObjesi.getString(TAG_Boyut));
						file.setVersiyon(jsonanObjesi.getString(TAG_Versiyon));
						file.setGercekBoyut(jsonanObjesi
								.getInt(TAG_GercekBoyut));
						file.setAdi(jsonanObjesi.getString(TAG_DosyaAdi));
						file.setDosyaTuru(jsonanObjesi
								.getString(TAG_DosyaTuru));
						file.setId(jsonanObjesi.getString(TAG_ID));
						file.setKlasorRef(jsonanObjesi
								.getString(TAG_KlasorRef));
						String dateString = jsonanObjesi.getString("Tarih");
						file.setTarih(CommonFeaturesController
								.getCommonFeaturesInstance().createDateFormat(
										dateString));
						file.setThumbnailYolu(jsonanObjesi
								.getString(TAG_ThumbnailYolu));
						ret.add(file);
					}
				}
			} catch (JSONException e) {
				Log.i(e.toString(), "hata");
				return null;
			}
		}
		return ret;
	}

	/**
	 * Parses the DosyaKlasorListesi array, where each entry is either a file or a folder.
	 * sessionID is used only to build thumbnail URLs. Folder entries get no permission flags and
	 * no DosyaMi value here, so they keep File_Folder's defaults for those fields.
	 */
	public ArrayList<File_Folder> ParseJsonFile_FolderForCopKutusu(
			String jsonStr, String sessionID) {
		ArrayList<File_Folder> files = new ArrayList<File_Folder>();
		if (jsonStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				// Getting JSON Array node
				JSONArray cop = jsonObj.getJSONArray("DosyaKlasorListesi");

				for (int i = 0; i < cop.length(); i++) {
					JSONObject c = cop.getJSONObject(i);
					// Only 0 selects the file branch; any other value is read as a folder from
					// KlasorSema.
					if (c.getInt("DosyaKlasorTur") == 0) {
						// Dosya
						File_Folder file = new File_Folder();
						file.setBoyut(c.getJSONObject("DosyaMetaData")
								.getString(TAG_Boyut));
						file.setVersiyon(c.getJSONObject("DosyaMetaData")
								.getString(TAG_Versiyon));
						file.setGercekBoyut(c.getJSONObject("DosyaMetaData")
								.getInt(TAG_GercekBoyut));
						file.setAdi(c.getJSONObject("DosyaMetaData").getString(
								TAG_DosyaAdi));
						file.setDosyaTuru(c.getJSONObject("DosyaMetaData")
								.getString(TAG_DosyaTuru));
						file.setKilitliMi(c.getJSONObject("DosyaMetaData")
								.getBoolean(TAG_DosyaKilitliMi));
						file.setId(c.getJSONObject("DosyaMetaData").getString(
								TAG_IDForFile));
						file.setKlasorRef(c.getJSONObject("DosyaMetaData")
								.getString(TAG_KlasorRef));
						file.setIndexBilgisi(c.getJSONObject("DosyaMetaData")
								.getBoolean(TAG_IndexBilgisi));
						String dateString = c.getJSONObject("DosyaMetaData")
								.getString(TAG_DosyaninOlusturulmaTarihi);
						file.setTarih(CommonFeaturesController
								.getCommonFeaturesInstance().createDateFormat(
										dateString));
						file.setDosyaTempID(c.getJSONObject("DosyaMetaData")
								.getString("DosyaTempID"));
						// A thumbnail URL is built only when DosyaTempID differs from the constant
						// compared here; otherwise ThumbnailYolu stays unset. The URL joins the
						// media address from ServiceUrls, the ThumbnailGoster path, the session ID
						// as sid and the temp ID as tid.
						if (!file.getDosyaTempID().equals(
								"00000000-0000-0000-0000-000000000000")) {
							file.setThumbnailYolu(ServiceUrls
									.getInstance()
									.getMedyaShowAdresi()
									+ "/MedyaShowApi/api/Resim/ThumbnailGoster?sid="
									+ sessionID + "&tid=" + file.getDosyaTempID());
						}

						files.add(file);
					} else {
						// Klasör
						File_Folder file = new File_Folder();
						file.setId(c.getJSONObject("KlasorSema").getString(
								TAG_ID));
						file.setAdi(c.getJSONObject("KlasorSema").getString(
								"KlasorAdi"));
						file.setDosyaTuru("");
						file.setSilindi(c.getJSONObject("KlasorSema")
								.getBoolean(TAG_Silindi));
						file.setUstId(c.getJSONObject("KlasorSema").getString(
								TAG_UstID));
						file.setTarih(CommonFeaturesController
								.getCommonFeaturesInstance().createDateFormat(
										c.getJSONObject("KlasorSema")
												.getString("OlusturmaTarihi")));
						files.add(file);
					}
				}
			} catch (JSONException e) {
				Log.e("MYAPP", "unexpected JSON exception", e);
				return null;
			}
		}
		return files;
	}

	/**
	 * Parses the DosyaListesi array into file entries with DosyaMi true, including the lock and
	 * index flags and a thumbnail URL built from sessionID. When fragmentName equals
	 * TAG_Fragment_Folders, each entry is also passed to folders.setMedyaViewedFiles right after
	 * it is added, so folders must be non-null in that case. If a later entry fails, the method
	 * returns null, but the entries already passed to folders stay there.
	 */
	public ArrayList<File_Folder> ParseJsonForFile(String jsonStr,
			String fragmentName, String sessionID,
			final Fragment_Folders folders) {
		ArrayList<File_Folder> files = new ArrayList<File_Folder>();
		if (jsonStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				// Getting JSON Array node
				JSONArray file = jsonObj.getJSONArray("DosyaListesi");

				for (int i = 0; i < file.length(); i++) {
					JSONObject c = file.getJSONObject(i);
					File_Folder f = new File_Folder();
					f.setBoyut(c.getString(TAG_Boyut));
					f.setVersiyon(c.getString(TAG_Versiyon));
					f.setGercekBoyut(c.getInt(TAG_GercekBoyut));
					f.setAdi(c.getString(TAG_DosyaAdi));
					f.setDosyaMi(true);
					f.setDosyaTuru(c.getString(TAG_DosyaTuru));
					f.setKilitliMi(c.getBoolean(TAG_DosyaKilitliMi));
					f.setId(c.getString(TAG_IDForFile));
					f.setKlasorRef(c.getString(TAG_KlasorRef));
					f.setIndexBilgisi(c.getBoolean(TAG_IndexBilgisi));
					String dateString = c
							.getString(TAG_DosyaninOlusturulmaTarihi);
					f.setTarih(CommonFeaturesController
							.getCommonFeaturesInstance().createDateFormat(
									dateString));
					f.setDosyaTempID(c.getString("DosyaTempID"));
					if (!f.getDosyaTempID().equals(
							"00000000-0000-0000-0000-000000000000")) {
						f.setThumbnailYolu(ServiceUrls.getInstance()
								.getMedyaShowAdresi()
								+ "/MedyaShowApi/api/Resim/ThumbnailGoster?sid="
								+ sessionID + "&tid=" + f.getDosyaTempID());
					}
					files.add(f);
					if (TAG_Fragment_Folders.equals(fragmentName)) {
						folders.setMedyaViewedFiles(f);
					}
				}
			} catch (JSONException e) {
				Log.e("MYAPP", "unexpected JSON exception", e);
				return null;
			}
		}
		return files;
	}

	/**
	 * Reads KlasorListesi only when FolderCheckStatus is true and DosyaListesi only when
	 * FileCheckStatus is true, so the key for an unchecked kind need not exist. With both flags
	 * false the result is empty. Folders are added first, so in a combined result every folder
	 * comes before every file.
	 */
	public ArrayList<File_Folder> ParseJsonForGelismisArama(String jsonStr,
			String sessionID, boolean FileCheckStatus,
			boolean FolderCheckStatus, String fragmentName,
			final Fragment_Folders folders) {
		ArrayList<File_Folder> files = new ArrayList<File_Folder>();
		if (jsonStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				if (FolderCheckStatus) {
					// Getting JSON Array node
					JSONArray file = jsonObj.getJSONArray("KlasorListesi");

					for (int i = 0; i < file.length(); i++) {
						JSONObject c = file.getJSONObject(i);
						File_Folder f = new File_Folder();
						f.setId(c.getString(TAG_ID));
						f.setAdi(c.getString("KlasorAdi"));
						f.setDosyaTuru("");
						f.setSilindi(c.getBoolean(TAG_Silindi));
						f.setUstId(c.getString(TAG_UstID));
						f.setTarih(CommonFeaturesController
								.getCommonFeaturesInstance().createDateFormat(
										c.getString("OlusturmaTarihi")));
						JSONObject jKPermission = c
								.getJSONObject("KlasorYetkileri");
						f.setDosyaGuncelleme(jKPermission
								.getBoolean(TAG_DosyaGuncelleme));
						f.setDosyaEkleme(jKPermission
								.getBoolean(TAG_DosyaEkleme));
						f.setDosyaAcma(jKPermission.getBoolean(TAG_DosyaAcma));
						f.setDosyaSilme(jKPermission
								.getBoolean(TAG_DosyaSilme));
						f.setDosyaTasima(jKPermission
								.getBoolean(TAG_DosyaTasima));
						f.setLinkleDosyaPaylasimi(jKPermission
								.getBoolean(TAG_LinkleDosyaPaylasimi));
						f.setKlasorAdiniDegistirme(jKPermission
								.getBoolean(TAG_KlasorAdiniDegistirme));
						f.setKlasorEkleme(jKPermission
								.getBoolean(TAG_KlasorEkleme));
						f.setKlasorSilme(jKPermission
								.getBoolean(TAG_KlasorSilme));
						f.setKlasorTasima(jKPermission
								.getBoolean(TAG_KlasorTasima));
						files.add(f);
					}
				}
				// File entries follow the same handling as in ParseJsonForFile, except that the
				// lock and index flags and the version are not read here.
				if (FileCheckStatus) {
					// Getting JSON Array node
					JSONArray file = jsonObj.getJSONArray("DosyaListesi");

					for (int i = 0; i < file.length(); i++) {
						JSONObject c = file.getJSONObject(i);
						File_Folder f = new File_Folder();
						f.setBoyut(c.getString(TAG_Boyut));
						f.setGercekBoyut(c.getInt(TAG_GercekBoyut));
						f.setAdi(c.getString(TAG_DosyaAdi));
						f.setDosyaTuru(c.getString(TAG_DosyaTuru));
						f.setId(c.getString(TAG_IDForFile));
						f.setKlasorRef(c.getString(TAG_KlasorRef));
						f.setDosyaTempID(c.getString("DosyaTempID"));
						String dateString = c.getString("Tarih");
						f.setTarih(CommonFeaturesController
								.getCommonFeaturesInstance().createDateFormat(
										dateString));
						// The server's ThumbnailYolu is stored first. It is then replaced by the
						// built ThumbnailGoster URL whenever DosyaTempID differs from the compared
						// constant, so the server path survives only in the other case.
						f.setThumbnailYolu(c.getString(TAG_ThumbnailYolu));
						if (!f.getDosyaTempID().equals(
								"00000000-0000-0000-0000-000000000000")) {
							f.setThumbnailYolu(ServiceUrls
									.getInstance()
									.getMedyaShowAdresi()
									+ "/MedyaShowApi/api/Resim/ThumbnailGoster?sid="
									+ sessionID + "&tid=" + f.getDosyaTempID());
						}
						files.add(f);
						if (TAG_Fragment_Folders.equals(fragmentName)) {
							folders.setMedyaViewedFiles(f);
						}
					}
				}
			} catch (JSONException e) {
				Log.e("MYAPP", "unexpected JSON exception", e);
				return null;
			}
		}
		return files;
	}

	/**
	 * Clears the static Fragment_Folders.ViewedImageFiles list first, even when jsonStr is null or
	 * the parse later fails, and then parses a bare array of file entries. Unlike
	 * ParseJsonForFile, each entry goes to folders.setMedyaViewedFiles before it is added to the
	 * result, and ThumbnailYolu is taken as sent instead of being built from a session ID.
	 */
	public ArrayList<File_Folder> ParseJsonForHizliArama(String jsonStr,
			String fragmentName, final Fragment_Folders folders) {
		Fragment_Folders.ViewedImageFiles.clear();
		ArrayList<File_Folder> files = new ArrayList<File_Folder>();
		if (jsonStr != null) {
			try {
				JSONArray jsonArray = new JSONArray(jsonStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonanObjesi = jsonArray.getJSONObject(i);
					File_Folder file = new File_Folder();
					file.setBoyut(jsonanObjesi.getString(TAG_Boyut));
					file.setAdi(jsonanObjesi.getString(TAG_DosyaAdi));
					file.setDosyaTuru(jsonanObjesi.getString(TAG_DosyaTuru));
					file.setId(jsonanObjesi.getString(TAG_IDForFile));
					file.setKlasorRef(jsonanObjesi.getString(TAG_KlasorRef));
					String dateString = jsonanObjesi
							.getString("Tarih");
					file.setTarih(CommonFeaturesController
							.getCommonFeaturesInstance().createDateFormat(
									dateString));
					file.setThumbnailYolu(jsonanObjesi
							.getString(TAG_ThumbnailYolu));
					file.setGercekBoyut(jsonanObjesi.getInt(TAG_GercekBoyut));
					if (TAG_Fragment_Folders.equals(fragmentName)) {
						folders.setMedyaViewedFiles(file);
					}
					files.add(file);
				}
			} catch (JSONException e) {
				Log.e("MYAPP", "unexpected JSON exception", e);
				return null;
			}
		}
		return files;

	}

	/**
	 * Bare array of failed-login records with client type, type and formatted Tarih. Null input
	 * gives an empty list, and any bad record makes the method return null.
	 */
	public List<clsHataliGiris> ParseJsonHataliGiris(String json) {
		List<clsHataliGiris> ret = new ArrayList<clsHataliGiris>();
		if (json != null) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonanObjesi = jsonArray.getJSONObject(i);
					clsHataliGiris kyc = new clsHataliGiris();
					kyc.setClientTuru(jsonanObjesi.getString("ClientTuru"));
					kyc.setTip(jsonanObjesi.getString("Tip"));
					kyc.setTarih(CommonFeaturesController
							.getCommonFeaturesInstance().createDateFormat(
									jsonanObjesi.getString("Tarih")));
					ret.add(kyc);
				}
			} catch (JSONException e) {
				Log.i(e.toString(), "hata");
				return null;
			}
		}
		return ret;

	}

	/**
	 * Parses the KeyChainListesi array into SifreClass entries. Tarih is stored exactly as
	 * received, without createDateFormat, and OtomatikGiris is read with getBoolean, so a value it
	 * cannot read as a boolean fails the whole list.
	 */
	public ArrayList<SifreClass> ParseJsonKeyChain(String jsonStr) {
		ArrayList<SifreClass> ret = new ArrayList<SifreClass>();
		if (jsonStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				// Getting JSON Array node
				JSONArray keyChainListesi = jsonObj
						.getJSONArray("KeyChainListesi");

				for (int i = 0; i < keyChainListesi.length(); i++) {
					JSONObject c = keyChainListesi.getJSONObject(i);
					SifreClass sc = new SifreClass();
					sc.setAciklama(c.getString("Aciklama"));
					sc.setId(c.getString(TAG_ID));
					sc.setKullaniciAdi(c.getString("KullaniciAdi"));
					sc.setKullaniciRef(c.getString("KullaniciRef"));
					sc.setOtomatikGiris(c.getBoolean("OtomatikGiris"));
					sc.setSfr(c.getString("Sfr"));
					sc.setSfrAdi(c.getString("SfrAdi"));
					sc.setUrl(c.getString("Url"));
					sc.setTarih(c.getString("Tarih"));
					ret.add(sc);
				}
			} catch (JSONException e) {
				Log.i(e.toString(), "hata");
				return null;
			}
		}
		return ret;
	}

	/**
	 * Bare array of users who can access a folder. The Resim value is kept as a string here,
	 * unlike ParseJsonForBildirimler, which decodes it. A JSON error returns null without logging
	 * anything.
	 */
	public ArrayList<KlasoreErisebilenKullanicilar> ParseJsonKlasoreErisebilenKullanicilar(
			String jsonStr) {
		ArrayList<KlasoreErisebilenKullanicilar> ret = new ArrayList<KlasoreErisebilenKullanicilar>();
		if (jsonStr != null) {
			try {
				JSONArray jsonArray = new JSONArray(jsonStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonanObjesi = jsonArray.getJSONObject(i);
					KlasoreErisebilenKullanicilar addToList = new KlasoreErisebilenKullanicilar();
					addToList.setAdiSoyadi(jsonanObjesi
							.getString(TAG_AdiSoyadi));
					addToList.setUnvani(jsonanObjesi.getString(TAG_Unvani));
					addToList.setEmail(jsonanObjesi.getString(TAG_EMail));
					addToList.setResim(jsonanObjesi.getString(TAG_Resim));
					ret.add(addToList);
				}
			} catch (JSONException e) {
				return null;
			}
		}
		return ret;
	}

	/**
	 * Reads every field from the nested MailIcerik object. A JSONException is only printed, and
	 * the partly filled object is still returned, so fields after the failing key keep their
	 * defaults. The result is never null, so callers cannot tell bad input from a mail whose
	 * fields are simply empty.
	 */
	public clsMailIcerik ParseJsonMailIcerik(String json) {
		clsMailIcerik temp = new clsMailIcerik();
		try {
			JSONObject jsonObject = new JSONObject(json);
			temp.setBayrakli(jsonObject.getJSONObject("MailIcerik").getBoolean(
					"Bayrakli"));
			temp.setBCC(jsonObject.getJSONObject("MailIcerik")
					.getString("BCC"));
			temp.setBCCName(jsonObject.getJSONObject("MailIcerik").getString(
					"BCCName"));
			temp.setGonderenAdi(jsonObject.getJSONObject("MailIcerik")
					.getString("GonderenAdi"));
			temp.setGonderenMail(jsonObject.getJSONObject("MailIcerik")
					.getString("GonderenMail"));
			temp.setGonderilenAdi(jsonObject.getJSONObject("MailIcerik")
					.getString("GonderilenAdi"));
			temp.setGonderilenMail(jsonObject.getJSONObject("MailIcerik")
					.getString("GonderilenMail"));
			temp.setGoruldu(jsonObject.getJSONObject("MailIcerik").getBoolean(
					"Goruldu"));
			temp.setKonu(jsonObject.getJSONObject("MailIcerik").getString(
					"Konu"));
			temp.setMailID(jsonObject.getJSONObject("MailIcerik").getString(
					"MailID"));
			temp.setCC(jsonObject.getJSONObject("MailIcerik")
					.getString("CC"));
			temp.setCCName(jsonObject.getJSONObject("MailIcerik").getString(
					"CCName"));
			// The mail date is formatted through createDateFormat, like the notification and file
			// dates.
			temp.setDate(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(jsonObject.getJSONObject("MailIcerik").getString(
					"Date")));
			temp.setHtmlBody(jsonObject.getJSONObject("MailIcerik").getString(
					"HtmlBody"));
			temp.setIndex(jsonObject.getJSONObject("MailIcerik").getInt("Index"));
			temp.setTextBody(jsonObject.getJSONObject("MailIcerik").getString(
					"TextBody"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return temp;
	}

	/**
	 * Parses MailKlasorBilgiler into mail-folder entries. On a JSONException the stack trace is
	 * printed and the entries parsed before the failing one are returned, so one bad entry cuts
	 * the list short instead of emptying it. The key AltKasorVar is read as spelled.
	 */
	public List<clsMailKlasorBilgileri> ParseJsonMailKlasorBilgileri(
			String json) {
		List<clsMailKlasorBilgileri> det = new ArrayList<clsMailKlasorBilgileri>();

		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray mailKlasorList = jsonObject
					.getJSONArray("MailKlasorBilgiler");

			for (int i = 0; i < mailKlasorList.length(); i++) {
				JSONObject jObject = mailKlasorList.getJSONObject(i);
				clsMailKlasorBilgileri temp = new clsMailKlasorBilgileri();
				temp.setAltKasorVar(jObject.getBoolean("AltKasorVar"));
				temp.setGoruntulenmemisMailSayisi(jObject
						.getInt("GoruntulenmemisMailSayisi"));
				temp.setKlasorAdi(jObject.getString("KlasorAdi"));
				temp.setKlasorTamAdi(jObject.getString("KlasorTamAdi"));
				temp.setMailOrtakDosyasi(jObject.getBoolean("MailOrtakDosyasi"));
				temp.setToplamMailSayisi(jObject.getInt("ToplamMailSayisi"));
				temp.setUstKlasorAdi(jObject.getString("UstKlasorAdi"));
				temp.setUstKlasorTamAdi(jObject.getString("UstKlasorTamAdi"));
				temp.setUstKlasorVar(jObject.getBoolean("UstKlasorVar"));
				temp.setMailOrtakDosyaTipi(jObject
						.getString("MailOrtakDosyaTipi"));
				// Every entry starts at level 0; nothing here uses UstKlasorAdi or UstKlasorVar to
				// work out a depth.
				temp.setTreeLevel(0);
				det.add(temp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return det;
	}

	/**
	 * Parses MailOzetBilgileriList into mail summaries with flags, sender, recipient, subject, ID
	 * and preview text. As in the mail-folder parser, an error returns the entries read so far
	 * rather than null.
	 */
	public List<clsMailOzetBilgileriDetay> ParseJsonMailOzetBilgiDetay(
			String json) {
		List<clsMailOzetBilgileriDetay> det = new ArrayList<clsMailOzetBilgileriDetay>();

		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray detList = jsonObject
					.getJSONArray("MailOzetBilgileriList");

			for (int i = 0; i < detList.length(); i++) {
				JSONObject jObject = detList.getJSONObject(i);
				clsMailOzetBilgileriDetay temp = new clsMailOzetBilgileriDetay();
				temp.setBayrakli(jObject.getBoolean("Bayrakli"));
				temp.setDosyaEkiVar(jObject.getBoolean("DosyaEkiVar"));
				temp.setGonderenAdi(jObject.getString("GonderenAdi"));
				temp.setGonderenMail(jObject.getString("GonderenMail"));
				temp.setGonderilenAdi(jObject.getString("GonderilenAdi"));
				temp.setGonderilenMail(jObject.getString("GonderilenMail"));
				temp.setGoruldu(jObject.getBoolean("Goruldu"));
				temp.setKonu(jObject.getString("Konu"));
				temp.setMailID(jObject.getString("MailID"));
				temp.setOnizlemeMetni(jObject.getString("OnizlemeMetni"));
				det.add(temp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return det;
	}

	/**
	 * Builds File objects, not File_Folder, from DosyaListesi. Tarih is stored raw and GercekBoyut
	 * is not read. The thumbnail URL is built from sessionId whenever DosyaTempID differs from the
	 * compared constant.
	 */
	public ArrayList<File> ParseJsonMedyaData(String jsonStr, String sessionId) {
		ArrayList<File> files = new ArrayList<File>();
		if (jsonStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				// Getting JSON Array node
				JSONArray file = jsonObj.getJSONArray("DosyaListesi");

				for (int i = 0; i < file.length(); i++) {
					JSONObject c = file.getJSONObject(i);
					File f = new File();
					f.setBoyut(c.getString(TAG_Boyut));
					f.setAdi(c.getString(TAG_DosyaAdi));
					f.setDosyaTuru(c.getString(TAG_DosyaTuru));
					f.setFileID(c.getString(TAG_IDForFile));
					f.setTarih(c.getString("Tarih"));
					f.setKlasorRef(c.getString(TAG_KlasorRef));
					f.setDosyaTempID(c.getString("DosyaTempID"));
					if (!f.getDosyaTempID().equals(
							"00000000-0000-0000-0000-000000000000")) {
						f.setThumbnailYolu(ServiceUrls.getInstance()
								.getMedyaShowAdresi()
								+ "/MedyaShowApi/api/Resim/ThumbnailGoster?sid="
								+ sessionId + "&tid=" + f.getDosyaTempID());
					}
					files.add(f);
				}
			} catch (JSONException e) {
				Log.i(e.toString(), "hata");
				return null;
			}
		}
		return files;
	}

	/**
	 * Reads the same input as ParseJsonMedyaData but returns File_Folder entries and also reads
	 * GercekBoyut. The thumbnail URL is built only when sessionId is also non-null; otherwise
	 * ThumbnailYolu stays unset.
	 */
	public ArrayList<File_Folder> ParseJsonMedyaData2(String jsonStr,
			String sessionId) {
		ArrayList<File_Folder> files = new ArrayList<File_Folder>();
		if (jsonStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				// Getting JSON Array node
				JSONArray file = jsonObj.getJSONArray("DosyaListesi");

				for (int i = 0; i < file.length(); i++) {
					JSONObject c = file.getJSONObject(i);
					File_Folder f = new File_Folder();
					f.setBoyut(c.getString(TAG_Boyut));
					f.setAdi(c.getString(TAG_DosyaAdi));
					f.setDosyaTuru(c.getString(TAG_DosyaTuru));
					f.setId(c.getString(TAG_IDForFile));
					f.setGercekBoyut(c.getInt(TAG_GercekBoyut));
					f.setTarih(c.getString("Tarih"));
					f.setKlasorRef(c.getString(TAG_KlasorRef));
					f.setDosyaTempID(c.getString("DosyaTempID"));
					if (!f.getDosyaTempID().equals(
							"00000000-0000-0000-0000-000000000000")) {
						if (sessionId != null) {
							f.setThumbnailYolu(ServiceUrls.getInstance()
									.getMedyaShowAdresi()
									+ "/MedyaShowApi/api/Resim/ThumbnailGoster?sid="
									+ sessionId + "&tid=" + f.getDosyaTempID());
						}
					}
					files.add(f);
				}
			} catch (JSONException e) {
				Log.i(e.toString(), "hata");
				return null;
			}
		}
		return files;
	}

	/**
	 * Bare array of media entries as File objects. The small and large thumbnail paths are both
	 * taken from the server, ThumbnailYolu and ThumbnailBuyukYolu, and Tarih is stored raw. A JSON
	 * error returns null without logging.
	 */
	public ArrayList<File> ParseJsonMedyaKlasorData(String json) {
		ArrayList<File> ret = new ArrayList<File>();
		if (json != null) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonanObjesi = jsonArray.getJSONObject(i);
					File file = new File();
					file.setBoyut(jsonanObjesi.getString(TAG_Boyut));
					file.setAdi(jsonanObjesi.getString(TAG_DosyaAdi));
					file.setDosyaTuru(jsonanObjesi.getString(TAG_DosyaTuru));
					file.setFileID(jsonanObjesi.getString(TAG_IDForFile));
					file.setKlasorRef(jsonanObjesi.getString(TAG_KlasorRef));
					file.setTarih(jsonanObjesi.getString("Tarih"));
					file.setThumbnailYolu(jsonanObjesi
							.getString(TAG_ThumbnailYolu));
					file.setBigThumbnailPath(jsonanObjesi
							.getString("ThumbnailBuyukYolu"));
					ret.add(file);
				}
			} catch (JSONException e) {
				return null;
			}
		}
		return ret;
	}

	/**
	 * Maps each account object's snake_case keys onto the model. branch_code is read with getInt,
	 * so it must be numeric.
	 */
	public ArrayList<IsBankMusteriHesabiData> ParseJsonMusteriHesabiData(
			String json) {
		ArrayList<IsBankMusteriHesabiData> ret = new ArrayList<IsBankMusteriHesabiData>();
		if (json != null) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonanObjesi = jsonArray.getJSONObject(i);
					IsBankMusteriHesabiData data = new IsBankMusteriHesabiData();
					data.setAccount_id(jsonanObjesi.getString("account_id"));
					data.setBranch_code(jsonanObjesi.getInt("branch_code"));
					data.setBranch_name(jsonanObjesi.getString("branch_name"));
					data.setNumber(jsonanObjesi.getString("number"));
					ret.add(data);
				}
			} catch (JSONException e) {
				return null;
			}
		}
		return ret;
	}

	/**
	 * Reads a single object rather than a list: Dosya, Baslik, Aciklama and an integer ID. Null
	 * input returns an empty model rather than null, while a JSON error returns null.
	 */
	public OrtakMedyaModel ParseJsonOrtakMedya(String jsonStr) {
		OrtakMedyaModel sliderData = new OrtakMedyaModel();
		if (jsonStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				sliderData.setDosya(jsonObj.getString("Dosya"));
				sliderData.setBaslik(jsonObj.getString("Baslik"));
				sliderData.setAciklama(jsonObj.getString("Aciklama"));
				sliderData.setId(jsonObj.getInt(TAG_IDForFile));
			} catch (JSONException e) {
				Log.i(e.toString(), "hata");
				return null;
			}
		}
		return sliderData;

	}

	/**
	 * Bare array of product packages. Here KotaMiktariMB comes from the server, whereas
	 * ParseJsonPob derives it from the list position.
	 */
	public ArrayList<IsBankUrunDetay> ParseJsonPaketler(String json) {
		ArrayList<IsBankUrunDetay> ret = new ArrayList<IsBankUrunDetay>();
		if (json != null) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonanObjesi = jsonArray.getJSONObject(i);
					IsBankUrunDetay data = new IsBankUrunDetay();
					data.setCurrency_code(jsonanObjesi
							.getString("currency_code"));
					data.setProduct_code(jsonanObjesi.getString("product_code"));
					data.setProduct_name(jsonanObjesi.getString("product_name"));
					data.setSafe_price(jsonanObjesi.getString("safe_price"));
					data.setSafe_size(jsonanObjesi.getString("safe_size"));
					data.setKotaMiktariMB(jsonanObjesi.getInt("KotaMiktariMB"));
					ret.add(data);
				}
			} catch (JSONException e) {
				return null;
			}
		}
		return ret;
	}

	/**
	 * Maps the id, name and price keys onto the product fields and sets a fixed currency code. The
	 * description is first read into safe_size, then replaced below by a label chosen from the
	 * entry's position.
	 */
	public ArrayList<IsBankUrunDetay> ParseJsonPob(String json) {
		ArrayList<IsBankUrunDetay> ret = new ArrayList<IsBankUrunDetay>();
		if (json != null) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonanObjesi = jsonArray.getJSONObject(i);
					IsBankUrunDetay data = new IsBankUrunDetay();
					data.setProduct_code(jsonanObjesi.getString("id"));
					data.setProduct_name(jsonanObjesi.getString("name"));
					data.setSafe_price(jsonanObjesi.getString("price"));
					data.setCurrency_code("TRY");
					data.setSafe_size(jsonanObjesi.getString("description"));
					// package size and quota are fixed by position in the list
					if (i == 0) {
						data.setSafe_size("25GB");
						data.setKotaMiktariMB(25 * 1024);
					} else if (i == 1) {
						data.setSafe_size("100GB");
						data.setKotaMiktariMB(100 * 1024);
					} else {
						data.setSafe_size("500GB");
						data.setKotaMiktariMB(500 * 1024);
					}

					ret.add(data);
				}
			} catch (JSONException e) {
				return null;
			}
		}
		return ret;
	}

	/**
	 * Bare array of question-and-answer entries with integer ID and SiraNo. The list keeps the
	 * server's order; SiraNo is stored but not used for sorting here.
	 */
	public ArrayList<SSS> ParseJsonSSS(String jsonStr) {
		ArrayList<SSS> sss = new ArrayList<SSS>();
		if (jsonStr != null) {
			try {
				// Getting JSON Array node
				JSONArray SSS = new JSONArray(jsonStr);

				for (int i = 0; i < SSS.length(); i++) {
					JSONObject c = SSS.getJSONObject(i);
					SSS temp = new SSS();
					temp.setId(c.getInt(TAG_ID));
					temp.setSiraNo(c.getInt("SiraNo"));
					temp.setSoru(c.getString("Soru"));
					temp.setCevap(c.getString("Cevap"));
					sss.add(temp);
				}
			} catch (JSONException e) {
				Log.i(e.toString(), "hata");
				return null;
			}
		}
		return sss;
	}

	/**
	 * Wraps the formatted Date value of the single object in a one-element list; only Tarih is
	 * set. If parsing fails, the element is never added, so the caller gets an empty list instead
	 * of null.
	 */
	public List<clsHataliGiris> ParseJsonSonBasariliGiris(String json) {
		clsHataliGiris temp = new clsHataliGiris();
		List<clsHataliGiris> ret = new ArrayList<clsHataliGiris>();
		try {
			JSONObject jObject = new JSONObject(json);
			temp.setTarih(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(jObject.getString("Date")));
			ret.add(temp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same one-element pattern, reading GosterildiMi, ClientTuru, Tip and Tarih. An error at any
	 * key leaves the list empty, because the add comes last.
	 */
	public List<clsHataliGiris> ParseJsonSonHataliGiris(String json) {
		clsHataliGiris temp = new clsHataliGiris();
		List<clsHataliGiris> ret = new ArrayList<clsHataliGiris>();
		try {
			JSONObject jObject = new JSONObject(json);
			temp.setGosterildiMi(jObject.getBoolean("GosterildiMi"));
			temp.setClientTuru(jObject.getString("ClientTuru"));
			temp.setTip(jObject.getString("Tip"));
			temp.setTarih(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(jObject.getString("Tarih")));
			ret.add(temp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Bare array of subscriptions; start_date and end_date are kept as the strings received.
	 */
	public ArrayList<IsBankUrunUyelik> ParseJsonUrunUyelikler(String json) {
		ArrayList<IsBankUrunUyelik> ret = new ArrayList<IsBankUrunUyelik>();
		if (json != null) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonanObjesi = jsonArray.getJSONObject(i);
					IsBankUrunUyelik data = new IsBankUrunUyelik();
					data.setSubscription_id(jsonanObjesi
							.getString("subscription_id"));
					data.setProduct_code(jsonanObjesi.getString("product_code"));
					data.setSafe_size(jsonanObjesi.getString("safe_size"));
					data.setStart_date(jsonanObjesi.getString("start_date"));
					data.setEnd_date(jsonanObjesi.getString("end_date"));
					ret.add(data);
				}
			} catch (JSONException e) {
				return null;
			}
		}
		return ret;
	}

	/**
	 * Removes, in place, every entry whose ID equals id and returns the same list object, so the
	 * caller's list changes as well. Removing through the iterator avoids the
	 * ConcurrentModificationException that list.remove inside a for-each loop would raise, but the
	 * list must support removal. With no match, the list comes back unchanged.
	 */
	public List<clsDosyaMetaData> deletePrivateFolder(
			List<clsDosyaMetaData> Dosyalar, String id) {
		Iterator<clsDosyaMetaData> iterator = Dosyalar.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().getID().equals(id)) {
				iterator.remove();
			}
		}
		return Dosyalar;
	}

	/**
	 * Multiplies dp by the screen density from the activity's display metrics and truncates toward
	 * zero. At density 1.5, 16 dp gives 24 px, and 15 dp gives 22 (22.5 cut down).
	 */
	public int dp2px(Activity act, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				act.getResources().getDisplayMetrics());
	}

	/**
	 * Copies the shared fields into a new File. The one thumbnail path is used for both the small
	 * and the big thumbnail, and GercekBoyut, version, lock and folder flags are not carried over.
	 */
	public File fileFolderToFile(File_Folder file_Folder) {
		File f = new File();
		f.setFileID(file_Folder.getId());
		f.setAdi(file_Folder.getAdi());
		f.setBoyut(file_Folder.getBoyut());
		f.setDosyaTuru(file_Folder.getDosyaTuru());
		f.setKlasorRef(file_Folder.getKlasorRef());
		f.setTarih(file_Folder.getTarih());
		f.setThumbnailYolu(file_Folder.getThumbnailYolu());
		f.setBigThumbnailPath(file_Folder.getThumbnailYolu());
		return f;
	}

	/**
	 * With isWhatNew false, every entry in the bare array is converted. With isWhatNew true, the
	 * filter below keeps only some entries. Both branches read the same keys, so any missing key
	 * in a kept entry makes the method return null.
	 */
	public ArrayList<OrtakMedyaModel> parseJsonOrtakMedyaList(String jsonStr,
			boolean isWhatNew) {
		ArrayList<OrtakMedyaModel> neler = new ArrayList<OrtakMedyaModel>();
		if (jsonStr != null) {
			try {
				// Getting JSON Array node
				JSONArray OrtakDosyaListesi = new JSONArray(jsonStr);

				for (int i = 0; i < OrtakDosyaListesi.length(); i++) {
					JSONObject c = OrtakDosyaListesi.getJSONObject(i);
					// Keeps an entry only if KullaniciAdi equals "" and YayinlansinMi is true. For
					// example, an entry with KullaniciAdi "x", or with YayinlansinMi false, is
					// skipped.
					if (isWhatNew
							&& c.getString("KullaniciAdi") != null
							&& c.getString("KullaniciAdi").equals("")
							&& c.getBoolean("YayinlansinMi")) {
						OrtakMedyaModel temp = new OrtakMedyaModel();
						temp.setAciklama(c.getString("Aciklama"));
						temp.setBaslik(c.getString("Baslik"));
						temp.setDosya(c.getString("Dosya"));
						temp.setDosyaAdi(c.getString("DosyaAdi"));
						temp.setSiraNo(c.getInt("SiraNo"));
						temp.setYayinlansinMi(c.getBoolean("YayinlansinMi"));
						temp.setKullaniciAdi(c.getString("KullaniciAdi"));
						temp.setId(c.getInt(TAG_IDForFile));
						temp.setTur(c.getInt("Tur"));
						// The version is read from the key spelled Vesiyon.
						temp.setVersiyon(c.getInt("Vesiyon"));
						neler.add(temp);
					} else if (!isWhatNew) {
						OrtakMedyaModel temp = new OrtakMedyaModel();
						temp.setAciklama(c.getString("Aciklama"));
						temp.setBaslik(c.getString("Baslik"));
						temp.setDosya(c.getString("Dosya"));
						temp.setDosyaAdi(c.getString("DosyaAdi"));
						temp.setSiraNo(c.getInt("SiraNo"));
						temp.setYayinlansinMi(c.getBoolean("YayinlansinMi"));
						temp.setKullaniciAdi(c.getString("KullaniciAdi"));
						temp.setId(c.getInt(TAG_IDForFile));
						temp.setTur(c.getInt("Tur"));
						temp.setVersiyon(c.getInt("Vesiyon"));
						neler.add(temp);
					}
				}
			} catch (JSONException e) {
				Log.i(e.toString(), "hata");
				return null;
			}
		}
		return neler;
	}

	/**
	 * TagName chooses which key of the outer object holds the array, and that array's JSON text is
	 * passed to Gson. A missing key or a malformed outer object returns null, while Gson's
	 * unchecked parse errors are not caught.
	 */
	public List<clsDosyaMetaData> parseJsonToClsDosyaMetaData(String TagName,
			String json) {

		Gson gson = new Gson();
		List<clsDosyaMetaData> ret = new ArrayList<clsDosyaMetaData>();
		JSONObject jObject;
		try {
			jObject = new JSONObject(json);
			Type collection = new TypeToken<List<clsDosyaMetaData>>() {
			}.getType();
			ret = gson.fromJson(jObject.getString(TagName), collection);

		} catch (JSONException e) {
			return null;
		}
		return ret;

	}

	// parses the folder schema, leaving out the folder whose ID is excludedId
	public ArrayList<File_Folder> ParseJson(String json, String excludedId) {
		// Unlike the boolean overload, this one writes no static fields, applies no system-folder
		// filter and has no Tarih fallback for the date. excludedId must be non-null, because
		// equals is called on it.
		ArrayList<File_Folder> ret = new ArrayList<File_Folder>();
		if (json != null) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				// Getting JSON Array node
				JSONArray files = jsonObj.getJSONArray("KlasorSema");

				for (int i = 0; i < files.length(); i++) {
					JSONObject c = files.getJSONObject(i);
					// The comparison is exact, and every entry with that ID is dropped, not just
					// the first one.
					if (!excludedId.equals(c.getString(TAG_ID))) {
						File_Folder file = new File_Folder();
						file.setId(c.getString(TAG_ID));
						file.setAdi(c.getString("KlasorAdi"));
						file.setDosyaTuru("");
						file.setSilindi(c.getBoolean(TAG_Silindi));
						file.setUstId(c.getString(TAG_UstID));
						file.setTarih(CommonFeaturesController
								.getCommonFeaturesInstance().createDateFormat(
										c.getString("OlusturmaTarihi")));
						JSONObject jKPermission = c
								.getJSONObject("KlasorYetkileri");
						file.setDosyaGuncelleme(jKPermission
								.getBoolean(TAG_DosyaGuncelleme));
						file.setDosyaEkleme(jKPermission
								.getBoolean(TAG_DosyaEkleme));
						file.setDosyaAcma(jKPermission.getBoolean(TAG_DosyaAcma));
						file.setDosyaSilme(jKPermission
								.getBoolean(TAG_DosyaSilme));
						file.setDosyaTasima(jKPermission
								.getBoolean(TAG_DosyaTasima));
						file.setLinkleDosyaPaylasimi(jKPermission
								.getBoolean(TAG_LinkleDosyaPaylasimi));
						file.setKlasorAdiniDegistirme(jKPermission
								.getBoolean(TAG_KlasorAdiniDegistirme));
						file.setKlasorEkleme(jKPermission
								.getBoolean(TAG_KlasorEkleme));
						file.setKlasorSilme(jKPermission
								.getBoolean(TAG_KlasorSilme));
						file.setKlasorTasima(jKPermission
								.getBoolean(TAG_KlasorTasima));
						ret.add(file);
					}
				}
			} catch (JSONException e) {
				Log.e("MYAPP", "unexpected JSON exception", e);
				return null;
			}
		}
		return ret;
	}

}
