/*
 * A dialog fragment that decides how to open a file picked from a list. setParameter must run
 * before the dialog is shown, because onCreateView calls init, which reads clickedFile. If a local
 * copy exists, the user chooses between downloading it again from the cloud, which first deletes
 * the local copy, and opening the copy on the device. Otherwise a file whose thumbnail path is not
 * the text "null" goes to MedyaItemFragment, and any other file goes through a storage-permission
 * check and then a DownloadManager. getInstance hands out one shared instance, so the fields keep
 * their values between showings until setParameter overwrites them.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyayiAc;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Islemler.DosyaIslemleri;
import com.miralix.android.divvydrive.DownloadManager.DownloadManager;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Medyalar_Sayfasi.MedyaItemFragment;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Utils.Functions;

import java.io.File;
import java.util.ArrayList;

public class DosyayiAcFragment extends DialogFragment
{

	private File_Folder clickedFile;
	/**
	 * Created lazily by getInstance and returned on every later call.
	 */
	private static DosyayiAcFragment instance;
	private int selectedPosition;
	private ArrayList<File_Folder> fileList;
	private DosyayiAcListener dosyayiAcListener;
	/**
	 * When true, the media viewer is given only the clicked file instead of the whole list.
	 */
	private boolean dosyaVersiyonuSayfasiMi;

	public static DosyayiAcFragment getInstance()
	{
		if (instance == null)
			instance = new DosyayiAcFragment();

		return instance;
	}

	/**
	 * The cloud button deletes the device copy and then takes the same permission-and-download
	 * path as a file that was never downloaded, reusing this view. The phone button opens the
	 * existing copy instead.
	 */
	public void dosyaDahaOnceIndirilmis(final View view)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_previously_downloaded));
		builder.setPositiveButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.open_from_the_cloud), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				Functions.getInstance(getActivity()).dosyayiCihazdanSil(clickedFile);
				dosyayiIndirAc(view);
			}
		});

		builder.setNegativeButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.open_from_the_my_phone), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// The local copy is looked up as "<id>-<name>" in the download folder, the same
				// place dosyaCihazdaMevcutMu is asked about.
				File file = new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath(), clickedFile.getId() + "-" + clickedFile.getAdi());

				CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(file);

				DosyaIslemleri.getInstance(getActivity()).OpenFileContent(file);
			}
		});

		final AlertDialog alertDialog = builder.create();

		// The button colours are set in onShow because AlertDialog.getButton returns null until
		// the dialog has been shown.
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialog)
			{
				Button p = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				p.setTextColor(Color.parseColor("#4C87F4"));

				Button n = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				n.setTextColor(Color.parseColor("#4C87F4"));
			}
		});

		alertDialog.show();
	}

	/**
	 * The view must contain cancel_upload_tv, which is wired only after permission is granted. If
	 * permission is denied, a Sneaker error is shown on the view and no download starts.
	 */
	public void dosyayiIndirAc(final View view)
	{
		String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
		String rationale = getString(R.string.require_permission);
		Permissions.check(getActivity(), PERMISSIONS,rationale, null,new PermissionHandler()
		{
			@Override
			public void onDenied(Context context, ArrayList<String> deniedPermissions)
			{
				super.onDenied(context, deniedPermissions);
				new Sneaker(getActivity(), view).error(getString(R.string.require_permission));
 			}

			@Override
			public void onGranted()
			{
				// The listener is told the download is not cancelled before the cancel link is
				// wired and the DownloadManager is created.
				dosyayiAcListener.isCanceled(false);
				((TextView) view.findViewById(R.id.cancel_upload_tv)).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dosyayiAcListener.isCanceled(true);
						getDialog().dismiss();
					}
				});

				// Constructing the DownloadManager is the only call made on it here, and the
				// object is not kept.
				new DownloadManager(getActivity(), getActivity().getApplicationContext(), clickedFile, false);
			}
		});
	}

	/**
	 * Called from onCreateView. It picks one of three paths: the local-copy prompt, the media
	 * viewer, or a direct download.
	 */
	public void init(View view)
	{
		if (Functions.getInstance(getActivity()).dosyaCihazdaMevcutMu(clickedFile))
		{
			dosyaDahaOnceIndirilmis(view);
		}

		else
		{
			if (!clickedFile.getThumbnailYolu().equals("null"))
			{
				if (dosyaVersiyonuSayfasiMi)
					showMedyaFiles(clickedFile, true);

				else
					showMedyaFiles(clickedFile, false);
			}

			else
				dosyayiIndirAc(view);
		}
	}

	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout is inflated here, and init runs while the view is still being created, so
		// clickedFile must already be set.
		View view = inflater.inflate(R.layout.already_downloaded_notification_layout, container, false);
		init(view);
		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// getDialog is null when the fragment is not shown as a dialog, so the window size is set
		// only when a dialog exists.
		if (getDialog() != null)
			getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * clickedFile is taken from the list at once, so an index outside the list throws
	 * IndexOutOfBoundsException here rather than later.
	 */
	public void setParameter(ArrayList<File_Folder> list, int selectedPosition, DosyayiAcListener downloadCompleteListener, boolean dosyaVersiyonuSayfasiMi)
	{
		this.clickedFile = list.get(selectedPosition);
		this.selectedPosition = selectedPosition;
		this.fileList = list;
		this.dosyayiAcListener = downloadCompleteListener;
		this.dosyaVersiyonuSayfasiMi = dosyaVersiyonuSayfasiMi;
	}

	public void showMedyaFiles(final File_Folder file, boolean dosyaVersiyonuSayfasiMi)
	{
		final MedyaItemFragment.MedyaIslemListener listener = new MedyaItemFragment.MedyaIslemListener()
		{
			@Override
			public void onSuccess()
			{
	 		}

			@Override
			public void onFinish()
			{
			}
		};

		// The version branch overwrites the fileList and selectedPosition fields. Until
		// setParameter runs again, the shared instance holds a one-item list at index 0.
		if (dosyaVersiyonuSayfasiMi)
		{
			// a file version is shown on its own, not within the folder list
			fileList = new ArrayList<>();
			fileList.add(clickedFile);
			selectedPosition = 0;

			MedyaItemFragment fragment = new MedyaItemFragment(fileList, selectedPosition, listener);
			fragment.show(getFragmentManager(), "");
		}

		else
		{
			// The full list and the clicked index are passed, so the viewer opens on the clicked
			// item within its folder.
			MedyaItemFragment fragment = new MedyaItemFragment(fileList, selectedPosition, listener);
			fragment.show(getFragmentManager(), "");
		}
	}
	/**
	 * In this class only isCanceled is called. onSuccess and onError are left to the implementer
	 * and to other callers.
	 */
	public interface DosyayiAcListener
	{
		void isCanceled(boolean value);
		void onSuccess();
		void onError();
	}
}
