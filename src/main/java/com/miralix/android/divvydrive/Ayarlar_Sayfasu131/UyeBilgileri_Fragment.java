/*
 * Shows the signed-in user's profile page: name, title, e-mail, last successful login time and the
 * profile picture, read from the "UsrBilgileri" shared preferences. The user can change the
 * picture by taking a photo with the camera or picking one from the gallery, or can remove it. A
 * new image is read into bFile, Base64-encoded, rotated and shrunk by resizeBase64Image, then
 * posted by the ChangeProfilePic task, which also sends an empty image to remove the picture. On a
 * "true" reply, that task updates this page, the navigation drawer header and the stored "Resim"
 * preference. Camera and storage permission requests return through onRequestPermissionsResult,
 * which reopens the camera or gallery flow once access is granted.
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.NetworkStateReceiver;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.Animations;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Profile page fragment. Its view fields are set in onCreateView and later read by the dialogs,
 * onActivityResult and both async tasks.
 */
public class UyeBilgileri_Fragment extends Fragment {
    private Dialog dialog;
    private TextView son_giris;
    private ArrayList<TableRow> profile_row_list;
    private TextView kullaniciAdi_tv;
    /**
     * Request codes for the fragment's own permission requests; onRequestPermissionsResult
     * switches on them to resume the gallery or camera flow.
     */
    static final int PERMISSIONS_REQUEST_PIC_UPLOAD = 102;
    static final int PERMISSIONS_REQUEST_CAMERA = 103;
    private Sneaker sneaker;
    private Dialog uploadDialog;


    private LinearLayout unvan_linear;
    private ImageView unvan_line;
    /*/------------------Profil Değiştir Komponentleri--------------/*/
    private ImageView iv;
    /**
     * Raw bytes of the last picked or captured file, before any resizing; ChangeProfilePic shows
     * these bytes after a successful upload.
     */
    private byte[] bFile;
    private View view;
    private Button change_profile;
    private ImageView remove_pic;
    /**
     * Target file the camera app writes to, created in OpenPictureCamera and read back in the
     * CAMERA_PIC_REQUEST branch of onActivityResult.
     */
    private File mediaFile;
    /**
     * Image bytes for the enlarged preview; they stay null until a picture is loaded from
     * preferences or uploaded, and the avatar click checks for that.
     */
    private byte[] decodedBytes;
    public final int LOAD_IMG = 1;
    public final int CAMERA_PIC_REQUEST = 2;
    /**
     * Whether a picture is currently set; initDialog uses it to decide whether the remove option
     * is shown.
     */
    private boolean profilResmiVarMi = false;
    /**
     * Static payload for the upload request, shared by every ChangeProfilePic instance: empty
     * means remove, otherwise it holds a JPEG data URI whose constructor set the value last.
     */
    private static String imageBase64 = "";
    private CircularProgress cp;
    /**
     * Single cached instance returned by getInstance.
     */
    private static UyeBilgileri_Fragment instance;

    /**
     * Each construction marks SettingsFragment.prev_root, including the one made by getInstance.
     */
    public UyeBilgileri_Fragment(){
        SettingsFragment.prev_root = true;
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device time zone; setSonGiris parses
     * this text back, which drops seconds and milliseconds.
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time);
        String date = DateFormat.format("yyyy-MM-dd HH:mm", cal).toString();
        return date;
    }

    /**
     * Lazily creates the instance once and then returns the same object on every call.
     */
    public static UyeBilgileri_Fragment getInstance(){
        if(instance == null){
            instance = new UyeBilgileri_Fragment();
        }
        return instance;
    }

    /**
     * Without read-storage permission, shows an explanation dialog whose confirm button requests
     * the permissions; otherwise it opens the system image picker. The result arrives in
     * onActivityResult as LOAD_IMG.
     */
    public void OpenGallery(){

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.permission_required_text));
            builder.setMessage(getString(R.string.camera_permission_text).replace("{0}", getString(R.string.application_name)));
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The fragment-level request uses PERMISSIONS_REQUEST_PIC_UPLOAD, so its
                    // answer reaches this fragment's onRequestPermissionsResult and reopens the
                    // gallery.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_PIC_UPLOAD);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
                    }
                }
            });
            builder.create().show();
        }else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, LOAD_IMG);
            // Tells the shared controller that an external activity is now in front.
            CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(true);
        }
    }

    public void OpenPictureCamera(){
        // Removes files directly inside the app folder whose names contain "temp" before a new
        // capture.
        klasorIsimliDosyaVarMi("temp");
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder(); StrictMode.setVmPolicy(builder.build());

        // Path is <external storage>/<application name>/temp; the folder is created only when the
        // shared controller reports authorization, and failures are ignored.
        String dosyaYolu= Environment.getExternalStorageDirectory().getPath() + "/" + this.getActivity().getString(R.string.application_name) + "/temp";

        File temp = new File(dosyaYolu);
        try {
            if (!temp.exists()) {
                if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                    temp.mkdirs();
                }
            }} catch (Exception e) {
        }

        File mediaStorageDir = new File(dosyaYolu);
        // A millisecond timestamp in the name gives each capture its own file, e.g.
        // IMG_1700000000000.jpg.
        mediaFile =  new File(mediaStorageDir, "IMG_"+ String.valueOf(System.currentTimeMillis()) + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(mediaFile));
        // The capture starts only if some installed app can handle the intent; otherwise nothing
        // happens and mediaFile is left unused.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(intent, CAMERA_PIC_REQUEST);
            CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(true);
        }
    }

    /**
     * Shows the current picture full width in a centered dialog with a transparent background; the
     * close icon only hides the dialog.
     */
    public void OpenProfilePic(){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.profile_picture_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        ImageView p_pic = (ImageView) dialog.findViewById(R.id.profile_pic_big);
        if(decodedBytes.equals("null") || decodedBytes.equals("")){
            Glide.with(view).load(R.drawable.anonimprofil).into(p_pic);
        }else {
            Glide.with(view).asBitmap().load(decodedBytes).into(p_pic);
        }
        ImageView kapat_btn = (ImageView) dialog.findViewById(R.id.bildirimler_dialog_kapat);
        kapat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.hide();
            }
        });
        dialog.show();
    }

    /**
     * Reads the EXIF orientation of the file at imagePath and returns the clockwise rotation in
     * degrees: 90, 180 or 270 for those tags and 0 for normal, any other tag, or any exception.
     */
    public int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath){
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);
            File imageFile = new File(imagePath);
            // The shared controller may hand back a different File object, and that one is the one
            // opened for EXIF reading.
            imageFile = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(imageFile);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            Log.i("RotateImage", "Exif orientation: " + orientation);
            Log.i("RotateImage", "Rotate value: " + rotate);
        } catch (Exception e) {
        }
        return rotate;
    }

    /**
     * Same permission flow as OpenGallery, but gated on CAMERA; once the permission is granted,
     * the photo is taken directly through OpenPictureCamera.
     */
    public void initCamera(){
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.permission_required_text));
            builder.setMessage(getString(R.string.storage_permission_text).replace("{0}", getString(R.string.application_name)));
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The fragment-level request lists WRITE first and CAMERA second;
                    // onRequestPermissionsResult checks only the first two results.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CAMERA);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
                    }
                }
            });
            builder.create().show();
        }else {
            OpenPictureCamera();
        }
    }

    /**
     * Builds the bottom sheet dialog with take-photo, pick-from-gallery and, when a picture
     * exists, remove options; each choice dismisses the dialog after starting its flow.
     */
    public void initDialog() {
        uploadDialog = new Dialog(getActivity());
        uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view_guf = getLayoutInflater().inflate(R.layout.upload_profile_picture_option_layout, null);
        uploadDialog.setContentView(view_guf);
        uploadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        uploadDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = uploadDialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        uploadDialog.getWindow().setAttributes(lp);
        uploadDialog.show();
        new Sneaker(getActivity(),view_guf);
        // The remove row is shown only while profilResmiVarMi is true, which onCreateView and
        // ChangeProfilePic keep up to date.
        if(profilResmiVarMi){
            View remove_ = view_guf.findViewById(R.id.p_remove);
            remove_.setVisibility(View.VISIBLE);
        }
        // A click on the dialog's root view runs the no-argument ChangeProfilePic, which clears
        // imageBase64 and so asks the server to remove the picture.
        view_guf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new ChangeProfilePic().execute();
                    uploadDialog.dismiss();
                }catch (Exception e){
                    Log.i("removePicError",e.toString());
                }
            }
        });
        View take_picture = view_guf.findViewById(R.id.u_take_pic);
        take_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCamera();
                uploadDialog.dismiss();
            }
        });
        View load_picture = view_guf.findViewById(R.id.u_pic_vid);
        load_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenGallery();
                uploadDialog.dismiss();
            }
        });
    }

    /**
     * Deletes every plain file directly under <external storage>/<application name> whose name
     * contains the given text; subfolders and their contents are not visited.
     */
    public void klasorIsimliDosyaVarMi(String uzanti) {
        String dosyaYolu= Environment.getExternalStorageDirectory().getPath() + "/" + this.getContext().getString(R.string.application_name);
        File[] dosyaDizi = new File(dosyaYolu).listFiles();
        // the folder may not exist yet
        if (dosyaDizi == null) {
            return;
        }
        for (File klasor : dosyaDizi) {
            if(klasor.isFile()) {
                String dosyaAdi = klasor.getName();
                // This is a substring match, so "temp" also matches names like "mytemplate.txt".
                if(dosyaAdi.contains(uzanti)){
                    klasor.delete();
                }
            }
        }
    }

    /**
     * Handles both picture sources and ends in a ChangeProfilePic upload. Any exception is
     * swallowed by the outer catch, so a failed read produces no message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // From the gallery: the picked content URI is resolved to a file path through the
            // MediaStore DATA column, so the code needs readable storage access.
            if (requestCode == LOAD_IMG && resultCode == Activity.RESULT_OK && data != null) {
                // The progress indicator is shown here; ChangeProfilePic.onPostExecute or the
                // size-limit branch dismisses it.
                cp.ShowCircularProgress();
                Uri selectedImage = data.getData();

                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // The picked content URI is turned into a file path through the DATA column, and
                // that path is also used for the EXIF lookup.
                Cursor cursor = getContext().getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                File imageFile = new File(picturePath);
                int rotate = getCameraPhotoOrientation(getContext(), selectedImage, picturePath);
                imageFile = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(imageFile);
                if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                    // The limit is 1024 * 1024 * 10 = 10485760 bytes; a file of that size or
                    // larger is rejected with the max-size toast.
                    if(imageFile.length() < (1024 * 1024) * 10) {
                        bFile = new byte[(int) imageFile.length()];
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(imageFile);
                            // The bytes are read only while the ticket is authorized; otherwise
                            // bFile stays zero-filled at the file's length.
                            if (Ticket.getInstance(getActivity()).isAuthorized()) {
                                fis.read(bFile);
                            }
                        } catch (Exception e) {
                        } finally {
                            if (fis != null) {
                                fis.close();
                            }
                        }

                        // Base64.DEFAULT breaks lines every 76 characters, so the newlines are
                        // removed before the string is decoded again and resized.
                        String my_image = Base64.encodeToString(bFile, Base64.DEFAULT);
                        my_image = my_image.replaceAll("\n", "");
                        // The gallery path rotates by the angle taken from EXIF, e.g. 90 for an
                        // ORIENTATION_ROTATE_90 tag.
                        my_image = resizeBase64Image(my_image, rotate);
                        try {
                            new ChangeProfilePic(my_image).execute();
                        } catch (Exception e) {
                            Log.i("", e.toString());
                        }

                    }else {
                        if(cp.isShowing()){
                            cp.DismissCircularProgress();
                        }
                        Toast.makeText(getContext(), R.string.max_profile_pic, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (requestCode == CAMERA_PIC_REQUEST && resultCode == Activity.RESULT_OK) {
                // The camera path reads the file the camera app wrote into mediaFile, sized to its
                // current length.
                bFile = new byte[(int) mediaFile.length()];
                BufferedInputStream buf = null;
                try {
                    buf = new BufferedInputStream(new FileInputStream(mediaFile));
                    buf.read(bFile, 0, bFile.length);
                    String base64EncodedString = Base64.encodeToString(bFile, Base64.DEFAULT);
                    base64EncodedString = base64EncodedString.replaceAll("\n", "");
                    // Camera photos are always rotated by a fixed 90 degrees, whatever their EXIF
                    // orientation.
                    base64EncodedString = resizeBase64Image(base64EncodedString, 90);
                    new ChangeProfilePic(base64EncodedString).execute();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        buf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }catch (Exception ex){

        }
    }

    /**
     * Starts the last-login request as soon as the fragment is created; its result is written to
     * son_giris, which onCreateView assigns.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profile_row_list = new ArrayList<>();
        sonBasariliGirisinit();
        setHasOptionsMenu(true);
    }

    /**
     * Clears the menu so none of the host's action items appear on this page.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    /**
     * Inflates the page, fills the text fields from the "UsrBilgileri" preferences and shows
     * either the stored picture or the anonymous placeholder.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.profile_page_layout, null);
        cp = new CircularProgress(getContext());
        sneaker = new Sneaker(getActivity());
        // When the application name resource equals this fixed value, the title row and its
        // divider are hidden.
        if(getString(R.string.application_name).equals("Dijital Kasa")) {
            view.findViewById(R.id.unvan_linear).setVisibility(View.GONE);
            view.findViewById(R.id.unvan_line).setVisibility(View.GONE);
        }

        kullaniciAdi_tv = (TextView) view.findViewById(R.id.kullaniciAdi_tv);
        iv = (ImageView) view.findViewById(R.id.p_profile_id);
        change_profile = (Button) view.findViewById(R.id.p_change_profile_id);
        remove_pic = (ImageView) view.findViewById(R.id.p_remove);
        TextView username = (TextView) view.findViewById(R.id.p_username_id);
        TextView name_surname = (TextView) view.findViewById(R.id.p_name_surname_id);
        TextView alias = (TextView) view.findViewById(R.id.p_alias_id);
        TextView email = (TextView) view.findViewById(R.id.p_emaail_id);
        son_giris = (TextView) view.findViewById(R.id.p_son_giris);
        if(getActivity().getString(R.string.application_name).equals("Dijital Kasa")) {
            kullaniciAdi_tv.setText(getString(R.string.profile_username_dijitalkasa));
        }
        change_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  initDialog();
            }
        });
        remove_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new ChangeProfilePic().execute();
                }catch (Exception e){
                    Log.i("",e.toString());
                }
            }
        });

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enlarged preview opens only once decodedBytes has been loaded from
                // preferences or set after an upload.
                if(decodedBytes != null)OpenProfilePic();
            }
        });
        SharedPreferences prefs;
        String usrName = "";
        String Resim = "";
        // The preferences come from the activity held statically by NetworkStateReceiver, not from
        // this fragment's own context.
        prefs = NetworkStateReceiver.activity.getSharedPreferences("UsrBilgileri", Context.MODE_PRIVATE);
        try{
            // Each field is read only while the ticket is authorized; otherwise the username stays
            // "" and the other views keep their layout text.
            if(Ticket.getInstance(getActivity()).isAuthorized()) {
                usrName = prefs.getString("Usradi", "---");
            }
        }catch (Exception ex){}
        // For that same application name, an 11-character username keeps its first two and last
        // two characters, e.g. "abcdefghijk" becomes "ab*******jk".
        if(getString(R.string.application_name).equals("Dijital Kasa") && usrName.length() == 11) {
            usrName = usrName.substring(0, 2) + "*******" + usrName.substring(9, 11);
        }
        username.setText(usrName);
        try{
            if(Ticket.getInstance(getActivity()).isAuthorized()) {
                name_surname.setText(prefs.getString("AdiSoyadi", "---"));
                alias.setText(prefs.getString("Unvani", "---"));
                email.setText(prefs.getString("EMail","---"));
                Resim = prefs.getString("Resim", "");
            }
        }catch (Exception ex){}

        // The stored value may be the literal text "null" as well as empty, and both mean there is
        // no picture.
        if (!Resim.equals("null") && !Resim.equals("")) {
            profilResmiVarMi = true;
            // The stored "Resim" value is a data URI such as "data:image/jpeg;base64,XXXX";
            // everything after the first comma is the Base64 payload, and a value without a comma
            // is decoded whole.
            String image = Resim.substring(Resim.indexOf(",")+1);
            decodedBytes = Base64.decode(image, Base64.DEFAULT);
            Glide.with(view).asBitmap().load(decodedBytes).into(iv);
        }
        else {
            profilResmiVarMi = false;
            Glide.with(view).load(R.drawable.anonimprofil).into(iv);
            remove_pic.setVisibility(View.GONE);
        }

        view.startAnimation(Animations.getInstance(getActivity()).getPrevPage());
        return view;
    }

    /**
     * onPause and onResume report this screen to AppConnectController as stopped and started,
     * under the same name.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppConnectController.getInstance().viewStopped(getActivity(), "UyeBilgileri_Fragment");
    }

    /**
     * Both cases need results 0 and 1 granted, meaning the first two permissions in the request
     * order, before reopening the flow; otherwise the user is sent to the permission settings
     * screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_PIC_UPLOAD: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    OpenGallery();
                }
                else {
                    Functions.getInstance(getActivity()).goPermissionSettingsScreen(sneaker);
                }
                break;
            }
            case PERMISSIONS_REQUEST_CAMERA:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    OpenPictureCamera();
                } else {
                    Functions.getInstance(getActivity()).goPermissionSettingsScreen(sneaker);
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConnectController.getInstance().viewStarted(getActivity(),"UyeBilgileri_Fragment");
    }

    /**
     * Adds this fragment to the SettingsFragment back stack unless the stack is missing, a back
     * navigation is in progress, or the fragment is already on it.
     */
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(SettingsFragment.setting_frags != null  && !SettingsFragment.is_back_action  && !SettingsFragment.setting_frags.contains(this)) {
            SettingsFragment.setting_frags.push(this);
        }
    }

    /*================================ Profil Resmini Compress Et =========================================*/
    public String resizeBase64Image(String base64image, int rotate){
        // Decodes the Base64 image, rotates it by the given degrees, and shrinks it only when both
        // sides exceed 700 px. Otherwise the input string is returned unchanged, even after
        // rotation.
        byte [] encodeByte = Base64.decode(base64image.getBytes(), Base64.DEFAULT);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        Bitmap orjinalResim = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length,options);
        Bitmap image = orjinalResim;
        if(rotate != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, false);
        }
        // only images larger than 700px on both sides are scaled down and re-encoded as JPEG
        if(image.getHeight() > 700 && image.getWidth() > 700) {
            double width = image.getWidth();
            double height = image.getHeight();
            final double MAX_IMAGE_SIZE = 700.0;
            // The smaller ratio keeps the aspect ratio and makes the longer side 700: a 1400x1050
            // image gives min(0.5, 0.667) = 0.5, so 700x525. A 1000x600 image is not scaled at
            // all.
            double ratio = Math.min(MAX_IMAGE_SIZE / width, MAX_IMAGE_SIZE / height);
            int neWidth = (int) (ratio * image.getWidth());
            int newHeight = (int) (ratio * image.getHeight());

            Bitmap b = Bitmap.createScaledBitmap(image, neWidth, newHeight, false);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            byte[] bb = bos.toByteArray();
            System.gc();
            // Only the shrunk image is re-encoded, as an 80-quality JPEG in NO_WRAP Base64, so the
            // result has no line breaks.
            base64image = Base64.encodeToString(bb, Base64.NO_WRAP);
        }

        return base64image;
    }

    /**
     * Posts ticket, parameter and imageBase64 joined by "~" to the profile-picture service; the
     * reply text "true" counts as success.
     */
    public class ChangeProfilePic extends AsyncTask<String, Void, String> {
        String base64;
        String response = "";

        /**
         * Remove mode: the payload becomes empty, and base64 stays null.
         */
        public ChangeProfilePic(){
            imageBase64="";
        }

        protected void onPreExecute() {
            if(!cp.isShowing()){
                cp.ShowCircularProgress();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Built on the background thread from the static imageBase64, so the value last set by
            // any constructor is the one sent.
            String parametre=Ticket.getInstance(getActivity()).getWholeTicket()+"~"+
                    Ticket.getInstance(getActivity()).getMyDivvyDriveParam()+"~"+imageBase64;
            WebRequest web = WebRequest.getInstance();
            String result = web.makeWebServiceCall(ServiceUrls.getInstance().getProfilResmiDegistir_url(), parametre);
            response = result;
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            NavigationView navigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);
            View header = navigationView.getHeaderView(0);
            ImageView nav_profile_pic = (ImageView) header.findViewById(R.id.profile_image_iv);
            // On success, the page and the drawer header both switch to the new image, or to the
            // placeholder on removal; then the preference is updated. Any other reply only shows a
            // failure toast.
            if (response.equals("true")) {
                ImageView profile = (ImageView) view.findViewById(R.id.p_profile_id);
                // The shown image is the raw bFile, while decodedBytes for the enlarged preview
                // comes from the resized Base64.
                if(imageBase64 != ""){
                    Glide.with(header).asBitmap().load(bFile).into(nav_profile_pic);
                    Glide.with(view).asBitmap().load(bFile).into(profile);
                    decodedBytes = Base64.decode(base64, Base64.DEFAULT);

                    Toast.makeText(getContext(), getString(R.string.update_profile_pic), Toast.LENGTH_SHORT).show();
                    remove_pic.setVisibility(View.VISIBLE);
                    profile.setClickable(true);
                    profilResmiVarMi = true;
                }else {
                    profilResmiVarMi = false;
                    Glide.with(header).asBitmap().load(R.drawable.anonimprofil).into(nav_profile_pic);
                    Glide.with(view).asBitmap().load(R.drawable.anonimprofil).into(profile);
                    remove_pic.setVisibility(View.GONE);
                    profile.setClickable(false);
                }

                SharedPreferences prefs;
                prefs = NetworkStateReceiver.activity.getSharedPreferences("UsrBilgileri", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Stores the full data URI, or "" after a removal, which onCreateView reads back
                // and strips before the comma.
                editor.putString("Resim",imageBase64);
                editor.commit();
            } else {
                Toast.makeText(getContext(), getString(R.string.not_update_profile_pic), Toast.LENGTH_SHORT).show();
            }
            if(cp.isShowing()){
                cp.DismissCircularProgress();
            }
        }

        /**
         * Upload mode: keeps the plain Base64 for decodedBytes and prefixes the shared payload
         * with "data:image/jpeg;base64,".
         */
        public ChangeProfilePic(String img ){
            base64 = img;
            imageBase64 = "data:image/jpeg;base64," + img;
        }
    }/*================================ Profil Resmini Degistir=========================================*/

    /**
     * Fetches the last successful login record and shows it, formatted by the shared controller,
     * in son_giris.
     */
    public class SonBasariliGiris extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            // The request carries the full ticket and the TR language value, joined by "~".
            String parametre = Ticket.getInstance(getActivity()).getWholeTicket()+"~" + DillerEnum.TR;
            WebRequest web = WebRequest.getInstance();
            String result = web.makeWebServiceCall(ServiceUrls.getInstance().getKullanicininSonBasariliGirisKaydiniGetir(), parametre);
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                String sonuc = CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(result);
                // A null or empty formatted result falls back to today's date as dd-MM-yyyy;
                // exceptions leave the text unchanged.
                if(sonuc!=null && !sonuc.equals("")) {
                    son_giris.setText(sonuc);
                }else{
                    Calendar cal = Calendar.getInstance();
                    son_giris.setText(DateFormat.format("dd-MM-yyyy",cal.getTimeInMillis()).toString());
                }

            }catch (Exception ex){}
        }
    }
    /**
     * Turns an epoch-millisecond string into a last-login text through the shared controller's
     * comparison with the current time; null or unparsable input gives "-".
     */
    public String setSonGiris(String time){
        String son_giris="";
        if (time != null) {
            try {
                // getDate formats to minute precision and this parse reads it back, so for example
                // "1700000059999" compares as the start of its minute.
                Date sonBasariliGiris = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(getDate(Long.parseLong(time)));
                Date now = new Date();
                son_giris = CommonFeaturesController.getCommonFeaturesInstance().sonGirisHesapla(sonBasariliGiris, now);
            }catch (Exception ex){
                son_giris= "-";
            }
        }else {
            son_giris = "-";
        }
        return son_giris;
    }

    /**
     * Each call starts a new request; onCreate makes one per fragment creation.
     */
    public void sonBasariliGirisinit(){
        new SonBasariliGiris().execute();
    }
}
