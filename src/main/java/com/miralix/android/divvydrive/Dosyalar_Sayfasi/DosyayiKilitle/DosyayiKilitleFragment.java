/*
 * A dialog that takes an optional note and asks the server to lock a file against writing.
 * setParameter stores the file in a static field and the listener in an instance field, and it
 * must run before the lock button is pressed. The lock button starts DosyayiKilitleTask with the
 * note and closes the dialog. The task shows a progress indicator, sends a "~"-joined request,
 * reports "true" or anything else to the listener, and then dismisses the shared instance.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyayiKilitle;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

public class DosyayiKilitleFragment extends DialogFragment
{
	/**
	 * This field is static, so it is shared by every instance and read by the task on its
	 * background thread.
	 */
	public static File_Folder clickedFile;
	private DosyaKilitleListener dosyaKilitleListener;
	private EditText aciklama;
	/**
	 * The same object is returned by getInstance and dismissed at the end of DosyayiKilitleTask.
	 */
	private static DosyayiKilitleFragment instance;
	private Sneaker sneaker;
	private CircularProgress cp;

	@SuppressLint("ValidFragment")
	public DosyayiKilitleFragment()
	{
	}

	public static DosyayiKilitleFragment getInstance()
	{
		if (instance == null)
			instance = new DosyayiKilitleFragment();

		return instance;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.dosyayi_kilitle_dialog, container, false);
		aciklama = v.findViewById(R.id.lock_file_content);

		v.findViewById(R.id.cancel_lock_file_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getDialog().dismiss();
			}
		});

		v.findViewById(R.id.lock_file_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// execute() runs onPreExecute synchronously on the main thread, so the progress
				// indicator is created with this fragment's context before dismiss runs.
				new DosyayiKilitleTask(aciklama.getText().toString()).execute();
				getDialog().dismiss();
			}
		});

		sneaker = new Sneaker(getActivity(), v);

		return v;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if (getDialog() != null)
			getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The note is cleared on each start, so a reused shared instance does not show the text
		// from an earlier lock.
		if (aciklama != null)
			aciklama.setText("");
	}

	public void setParameter(File_Folder clickedFile, DosyaKilitleListener dosyaKilitleListener)
	{
		DosyayiKilitleFragment.clickedFile = clickedFile;
		this.dosyaKilitleListener = dosyaKilitleListener;
	}

	public interface DosyaKilitleListener
	{
		void onSuccess();

		void onError();
	}

	public class DosyayiKilitleTask extends AsyncTask<String, Void, String>
	{
		private String aciklama;

		public DosyayiKilitleTask(String aciklama)
		{
			this.aciklama = aciklama;
		}

		protected void onPreExecute()
		{
			cp = new CircularProgress(getContext());
			cp.ShowCircularProgress();
		}

		@Override
		protected String doInBackground(String... params)
		{
			// The fields are, in order: ticket, user id, file id, folder ref, the note, and the
			// language TR.
			String param = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + Ticket.getInstance(getActivity()).getKullaniciId() + "~" + clickedFile.getId() + "~" + clickedFile.getKlasorRef() + "~" + aciklama + "~" + DillerEnum.TR;

			return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyayiYazmayaKarsiKilitle(), param);
		}

		@Override
		protected void onPostExecute(String response)
		{
			// The service answers true when the file was locked, false when it was not.
			if (response.equals("true"))
			{
				dosyaKilitleListener.onSuccess();
			}

			else
			{
				dosyaKilitleListener.onError();
			}

			// The progress indicator is dismissed only if it is still showing, after the listener
			// has been told the result.
			if (cp.isShowing())
				cp.DismissCircularProgress();

			// The shared instance is dismissed, not necessarily the fragment that started this
			// task.
			instance.dismiss();
		}
	}
}
