/*
 * A dialog that renames a file inside a folder. setParameter must run before the dialog is shown.
 * onStart closes a dialog that has no file, and otherwise creates the Sneaker and calls init.
 * Because of this, every start fills the field again with the current base name and wires the
 * buttons again. When the new name passes the blank and duplicate checks, the request string is
 * stored in paramsForKlasorAdiDegistir and DosyaYenidenAdlandirTask sends it. The task reads Sonuc
 * and Mesaj from the JSON reply and calls onSuccess or onError on the listener.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyayiYenidenAdlandir;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.SquareImageView;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;

import org.json.JSONObject;

public class DosyayiYenidenAdlandirDialog extends DialogFragment
{
	private String selectedFolderID;
	private View view;
	private EditText yeniKlasorAdi;
	private Sneaker sneaker;
	private String paramsForKlasorAdiDegistir;
	private CircularProgress cp;
	/**
	 * Public and static, and returned by every getInstance call, so list, file and listener
	 * persist between uses until setParameter replaces them.
	 */
	public static DosyayiYenidenAdlandirDialog instance;
	private ArrayList<File_Folder> list;
	private File_Folder file;
	private DosyayiYenidenAdlandirListener listener;

	public static DosyayiYenidenAdlandirDialog getInstance()
	{
		if (instance == null)
			instance = new DosyayiYenidenAdlandirDialog();

		return instance;
	}

	public void init(View v)
	{
		yeniKlasorAdi = v.findViewById(R.id.yeniklasoradi);
		// Restricts what can be typed to Functions' illegalCharacterFilter.
		yeniKlasorAdi.setFilters(new InputFilter[]{Functions.getInstance(getActivity()).illegalCharacterFilter});

		SquareImageView thumbnail = v.findViewById(R.id.thumbnail);
		Functions.getInstance(getActivity()).setFileImage(thumbnail, null, file);

		String uzanti = "";
		String adi = file.getAdi();

		// only the base name is edited; the extension is appended back when checking for duplicates
		if (file.getAdi().indexOf(".") > 0)
		{
			adi = file.getAdi().substring(0, file.getAdi().lastIndexOf("."));
			uzanti = file.getAdi().substring(file.getAdi().lastIndexOf("."), file.getAdi().length());
		}

		yeniKlasorAdi.setText(adi);
		// Places the cursor after the prefilled base name.
		yeniKlasorAdi.setSelection(yeniKlasorAdi.getText().length());

		final String finalUzanti = uzanti;

		((TextView) v.findViewById(R.id.change_folder_name_tv)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Functions.getInstance(getActivity()).HideKeyboard();

				String klasorAdi = yeniKlasorAdi.getText().toString();

				// Only space characters are removed before the length test, so "   " counts as
				// empty and triggers the warning.
				if (klasorAdi.replaceAll(" ", "").length() == 0)
				{
					sneaker.warning(getString(R.string.should_enter_file_name));
				}

				else
				{
					// The duplicate check uses the full name. For "rapor.pdf" renamed to "ozet",
					// it looks for "ozet.pdf" in the list.
					if (Functions.getInstance(getActivity()).klasorAdiVarMi(list, klasorAdi + finalUzanti))
					{
						sneaker.warning(getString(R.string.file_name_available));
					}

					else
					{
						try
						{
							// The new name is sent without its extension, and the same base name
							// is later passed to the listener as yeniAd. The other fields are, in
							// order: ticket, user id, the MyDivvyDrive parameter, file id,
							// selectedFolderID, and TR.
							paramsForKlasorAdiDegistir = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + Ticket.getInstance(getActivity()).getKullaniciId() + "~" + Ticket.getInstance(getActivity()).getMyDivvyDriveParam() + "~" + file.getId() + "~" + klasorAdi + "~" + selectedFolderID + "~" + DillerEnum.TR;

							new DosyaYenidenAdlandirTask(klasorAdi).execute();
						}

						catch (Exception r)
						{
							Log.i("", r.toString());
						}

						// The dialog closes whether or not building the request threw. Any
						// exception is only logged, and then no task runs.
						getDialog().dismiss();
					}
				}
			}
		});

		((TextView) v.findViewById(R.id.cancel_c_folder_name_tv)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getDialog().dismiss();
			}
		});
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog);
	}

	public void onResume()
	{
		super.onResume();
		// Reports this dialog by name to AppConnectController each time it resumes.
		AppConnectController.getInstance().dialogFragmentEvent(getActivity(), "DosyayiYenidenAdlandirDialog");
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		this.view = inflater.inflate(R.layout.dialog_dosyayiyenidenadlandir, container, false);

		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		if (getDialog() != null)
			getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// a dialog restored by the system has no file to rename, so it is closed
		if (file == null)
		{
			dismiss();
			return;
		}

		sneaker = new Sneaker(getActivity(), view);
		init(view);
	}

	public void setParameter(ArrayList<File_Folder> list, File_Folder file, String selectedFolderID, DosyayiYenidenAdlandirListener listener)
	{
		this.file = file;
		this.list = list;
		this.selectedFolderID = selectedFolderID;
		this.listener = listener;
	}

	private class DosyaYenidenAdlandirTask extends AsyncTask<String, Integer, String>
	{
		private String yeniAd;

		public DosyaYenidenAdlandirTask(String yeniAd)
		{
			this.yeniAd = yeniAd;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			cp = new CircularProgress(getContext());
			cp.ShowCircularProgress();
		}

		@Override
		protected String doInBackground(String... strings)
		{
			// The request string comes from the paramsForKlasorAdiDegistir field, which the click
			// handler fills before calling execute.
			return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyaAdiDegistir(), paramsForKlasorAdiDegistir);
		}

		@Override
		protected void onPostExecute(String result)
		{
			cp.DismissCircularProgress();

			boolean sonuc;
			String mesaj = "";

			// An empty reply gives the generic rename error. If "Mesaj" parses but "Sonuc" is
			// missing, that message is passed to onError. If the JSON itself is invalid, onError
			// receives "".
			if (!result.equals(""))
			{
				try
				{
					JSONObject obj = new JSONObject(result);
					mesaj = obj.getString("Mesaj");
					sonuc = obj.getBoolean("Sonuc");
				}

				catch (Exception e)
				{
					sonuc = false;
				}

				if (sonuc)
					listener.onSuccess(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.rename_file_success_message), yeniAd);

				else
					listener.onError(mesaj);
			}

			else
				listener.onError(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.rename_file_error_message));
		}
	}

	/**
	 * onSuccess carries a success message and the new base name, and onError carries the message
	 * to show.
	 */
	public interface DosyayiYenidenAdlandirListener
	{
		void onSuccess(String message, String yeniAd);

		void onError(String message);
	}
}
