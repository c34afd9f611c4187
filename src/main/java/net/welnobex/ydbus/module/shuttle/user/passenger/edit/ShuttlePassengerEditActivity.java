/*
 * Lets a user add a new shuttle passenger or edit an existing one, then returns the saved
 * passenger to the launching screen. Text watchers, pickers and upload callbacks all lead to
 * checkCanCommintShowBnt. It recomputes whether the confirm button is enabled from the text
 * fields, the shuttle mode, the passenger type, the chosen school and the face-photo state. A face
 * photo comes from the camera or the gallery, is scaled and written to a cache JPEG held in
 * outputImage, and is uploaded through the presenter. The returned URL in mUpLoadPicUrl is what
 * submission needs when face support is on. conFirmData validates the form and asks the presenter
 * to add or edit, and the presenter's success callbacks set the activity result and finish.
 */
package net.welnobex.ydbus.module.shuttle.user.passenger.edit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.DBUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.shuttlebus.CitySchool;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassengerPic;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.common.picture.ActivityPictureEnlargeActivity;
import net.welnobex.ydbus.module.face.NFCBingActivity;
import net.welnobex.ydbus.module.shuttle.bus.RequestCode;
import net.welnobex.ydbus.module.shuttle.user.passenger.dialog.ClassSelectDialog;
import net.welnobex.ydbus.module.shuttle.user.passenger.dialog.GradeSelectDialog;
import net.welnobex.ydbus.module.shuttle.user.passenger.dialog.SchoolSelectDialog;
import net.welnobex.ydbus.module.shuttle.user.passenger.dialog.ShuttlePassengerPickDialog;
import net.welnobex.ydbus.module.shuttle.user.passenger.dialog.ShuttlePassengerType;
import net.welnobex.ydbus.module.shuttle.user.passenger.dialog.SlectPictureDialog;
import net.welnobex.ydbus.utils.BitmapUtil;
import net.welnobex.ydbus.utils.IdCardCheckUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Form state is kept in the private fields below, not in mPassenger. mPassenger only seeds the
 * form and supplies passengerId when editing. The public non-launch methods are the presenter's
 * callbacks into this view.
 */
@SuppressLint("NonConstantResourceId")
public class ShuttlePassengerEditActivity extends AppBaseActivity<ShuttlePassengerEditContract.IShuttlePassengerEditView, ShuttlePassengerEditContract.IShuttlePassengerEditPresenter> implements ShuttlePassengerEditContract.IShuttlePassengerEditView {
    /**
     * Request code that every launch overload passes to startActivityForResult.
     */
    public static final int REQUEST_CODE = 1001;

    /**
     * Shown only while a picture is displayed; tapping it runs clearImage(false).
     */
    @BindView(R.id.add_pic_clear)
    ImageView mImageClear;

    /**
     * Required marker for the ID card field, shown unless mShuttleMode is 11.
     */
    @BindView(R.id.cardNo_required_view)
    View cardNumRequiredView;


    /**
     * Required marker for the phone field, shown when mShuttleMode is 11 and also when the student
     * type is picked.
     */
    @BindView(R.id.phone_required_view)
    View phoneRequiredView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_name)
    EditText tvName;

    @BindView(R.id.tv_phone)
    EditText tvPhone;

    @BindView(R.id.tv_cardNo)
    EditText tvCardNum;

    @BindView(R.id.tv_person_ic)
    TextView mICNumTv;

    @BindView(R.id.tv_remark)
    TextView tvRemark;

    @BindView(R.id.btn_confirm)
    TextView mConfirmTv;

    @BindView(R.id.add_pic)
    ImageView mAddPicImg;

    @BindView(R.id.add_face_ly)
    RelativeLayout mFaceLy;

    @BindView(R.id.face_title_desc)
    TextView tvFaceDesc;


    @BindView(R.id.layout_student_info)
    LinearLayout mLayoutStudentInfo;

    @BindView(R.id.tv_person_type)
    TextView tvPersonType;

    @BindView(R.id.tv_school)
    TextView tvSchool;

    @BindView(R.id.tv_grade)
    TextView tvGrade;

    @BindView(R.id.tv_class)
    TextView tvClass;

    /**
     * Grade and class markers are shown only when the selected school has gradeClassRequired == 1.
     */
    @BindView(R.id.tv_grade_required)
    View tvGradeRequired;

    @BindView(R.id.tv_class_required)
    View tvClassRequired;

    /**
     * These two radio buttons carry the isSelf flag: 1 when mIsSelfRadio is checked, 0 otherwise.
     */
    @BindView(R.id.radiogroup_myselft)
    RadioButton mIsSelfRadio;

    @BindView(R.id.radiogroup_no_myselft)
    RadioButton mIsNoSelfRadio;


    /**
     * Matched in onRequestPermissionsResult to tell the camera request from any other permission
     * result.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 200;
    /**
     * Scales the bitmap, writes a JPEG copy to a new cache file, and points outputImage at that
     * file, which the upload then sends. Returns null for a null input without touching
     * outputImage.
     */
    private Bitmap BitmapToFile(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        // Aspect ratio is width over height, so the height can be recomputed after the width is
        // capped.
        float aspRat = w / (float)h;
        LogUtils.i("BitmapToFileqgh", " w = " + w + "  h = " + h + " aspRat = " + aspRat);
        // Only the width is capped. A 3000x4000 photo has aspRat 0.75, so it becomes 720x960. A
        // 600x4000 image is left at full size because its width is already under 720.
        if (w > 720) {
            w = 720;
            h = (int)(w / aspRat);
        }
        LogUtils.i("BitmapToFileqgh", " w = " + w + "  h = " + h);
        // Scaling runs even when the size is unchanged, without filtering; the returned bitmap is
        // then passed through BitmapUtil.compressImage.
        bmp = Bitmap.createScaledBitmap(bmp, w, h, false);
        Bitmap bitmap = BitmapUtil.compressImage(bmp);
        // The file name is the current time in milliseconds. This replaces whatever outputImage
        // held before, including the camera's own output file.
        outputImage = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        if (outputImage.exists()) {
            outputImage.delete();
        }
        try {
            // A false result here is only logged. The FileOutputStream below still opens the same
            // path.
            boolean result = outputImage.createNewFile();
            if(result) {
                LogUtils.i("create", "新建文件成功 ");
            } else {
                LogUtils.i("create", "新建文件失败 ");
            }
        } catch (IOException e) {
            // A failure to create the file is rethrown unchecked, so the caller's photo flow stops
            // here.
            throw new RuntimeException(e);
        }

        try {
            FileOutputStream fos = new FileOutputStream(outputImage);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // Quality 100 writes the compressed bitmap to the file with no further JPEG loss.
            // Write errors are only printed, so the file may be left empty.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The caller gets the bitmap for display; the file on disk is reached only through
        // outputImage.
        return bitmap;
    }

    private ShuttlePassenger mPassenger;
    private ShuttlePassengerType currentPersonType = ShuttlePassengerType.ADULT;
    /**
     * From the launch extra. 1 means a face photo is required before the button enables and before
     * submission; any other value makes the photo optional.
     */
    private int isSupportFace = 0;
    /**
     * Content uri of the current picture: the FileProvider uri for a camera shot or the picked uri
     * for a gallery image. It is saved across recreation together with outputImage.
     */
    private Uri imageUri = null;
    /**
     * Local file that is uploaded. It is set by lauchCamera and replaced by BitmapToFile. A
     * non-null value alone lets checkCanCommintShowBnt pass the face check.
     */
    private File outputImage = null;
    /**
     * Server URL of the face photo. It is non-empty only after upLoadPicSuccess or when an
     * existing passenger's faceImgUrl is loaded. It is cleared whenever a new picture is taken or
     * the picture is cleared, and it is the value submitted as faceImgUrl.
     */
    private String mUpLoadPicUrl;
    /**
     * Source of the picture on screen: the local uri right after a pick, then the server URL once
     * the upload succeeds.
     */
    private String mSelectPicUrl;

    /**
     * Both launchers are created in initRegisterFaceResult during onCreate and must exist before
     * lauchCamera or lauchImage runs.
     */
    private ActivityResultLauncher<Intent> takePhoto;
    private ActivityResultLauncher<Intent> fromAlumn;

    /**
     * Stays null until the first city-school response or error. SchoolSelectDialog receives
     * whatever value it holds when opened.
     */
    private List<CitySchool> mCitySchools;
    private SchoolSelectDialog mSchoolSelectDialog;
    private ClassSelectDialog mClassSelectDialog;

    private CitySchool selectedSchool = null;
    /**
     * An empty string means nothing chosen; the button check and conFirmData test for emptiness,
     * not null.
     */
    private String selectedGrade = "";
    private String selectedClass = "";
    /**
     * 0 when the launch extra is absent. The value 11 makes phone the required identity field
     * instead of the ID card, both here and in conFirmData.
     */
    private int mShuttleMode;

    /**
     * Fixed class labels offered by ClassSelectDialog, 30 entries.
     */
    private final ArrayList<String> mCityClasses = new ArrayList<>(Arrays.asList("1班", "2班", "3班", "4班", "5班", "6班", "7班", "8班", "9班", "10班", "11班", "12班", "13班", "14班", "15班", "16班", "17班", "18班", "19班", "20班", "21班", "22班", "23班", "24班", "25班", "26班", "27班", "28班", "29班", "30班"));


    /**
     * Once an uploaded URL exists, tapping the photo area opens the enlarged viewer instead of the
     * picker. Replacing a photo therefore needs the clear button first.
     */
    private void addPicType() {
        if (!TextUtils.isEmpty(mUpLoadPicUrl)) {
            LogUtils.d("imageUri", "getPath = " + mUpLoadPicUrl);
            ActivityPictureEnlargeActivity.launch(this, mUpLoadPicUrl);
        } else {
            SlectPictureDialog dialog = new SlectPictureDialog(this);
            dialog.setListener(new SlectPictureDialog.OnSelectListener() {

                @Override
                public void onSelectListener(int pos) {
                    // Position 1 is the camera and 2 the gallery; any other position does nothing.
                    if (pos == 1) {
                        // When permission is missing, the camera is started later from
                        // onRequestPermissionsResult, not from here.
                        if (checkCameraPermission()) {
                            lauchCamera();
                        }
                    } else if (pos == 2) {
                        lauchImage();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Returns true only if CAMERA is already granted. Otherwise it shows an explanation dialog
     * whose positive button asks for the permission, and returns false.
     */
    private boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this)
                    .setTitle("需要相机权限")
                    .setMessage("我们需要访问您的相机，以便拍摄照片用于乘车验票。")
                    .setPositiveButton("确定", (di, i) -> {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    })
                    .setNegativeButton("取消", null)
                    .create().show();
            return false;
        }
        return true;
    }

    /**
     * Only REQUEST_CAMERA_PERMISSION is handled. A grant launches the camera directly, and any
     * other outcome, including an empty result array, shows the settings dialog.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                lauchCamera();
            } else {
                showGoToSettingsDialog();
            }
        }
    }

    /**
     * Offers to open this app's system details page so the user can grant the camera permission
     * there.
     */
    private void showGoToSettingsDialog() {
        new AlertDialog.Builder(this)
                .setTitle("需要相机权限")
                .setMessage("您已永久拒绝相机权限，请到设置页手动开启")
                .setPositiveButton("去设置", (di, i) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package" scheme with this app's package name targets the details page
                    // for this app.
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }


    /**
     * Registers both launchers. It is called from onCreate because the Activity Result API
     * requires registration before the activity starts.
     */
    private void initRegisterFaceResult() {
        takePhoto = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {

            @Override
            public void onActivityResult(ActivityResult result) {
                // A cancelled capture leaves the previous picture and URLs as they were.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // setImageViewShow rotates and rescales the camera file, and BitmapToFile
                    // inside it replaces outputImage. The upload below therefore sends the scaled
                    // copy, not the camera's full-size file.
                    setImageViewShow();
                    showProcessDialog();
                    // Cleared first so the button and conFirmData wait for the new upload's URL
                    // instead of accepting the previous one.
                    mUpLoadPicUrl = null;
                    mSelectPicUrl = imageUri.toString();
                    mPresenter.uploadImageFile(outputImage);
                }
            }
        });

        fromAlumn = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {

            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                    try {
                        // The picked uri is read through the content resolver. Gallery images take
                        // no EXIF rotation step.
                        imageUri = data.getData();
                        Bitmap bitmap = getBitmapFromUri(imageUri);


                        mAddPicImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // BitmapToFile writes the scaled copy and sets outputImage, which the
                        // upload on the next lines depends on.
                        mAddPicImg.setImageBitmap(BitmapToFile(bitmap));
                        mImageClear.setVisibility(View.VISIBLE);

                        mUpLoadPicUrl = null;
                        mSelectPicUrl = imageUri.toString();
                        showProcessDialog();
                        mPresenter.uploadImageFile(outputImage);

                    } catch (Exception e) {
                        // Any decode or file error is rethrown unchecked.
                        throw new RuntimeException(e);
                    }

                }
            }
        });
    }

    /**
     * Opens the uri read-only and decodes the full image. Returns null when the resolver gives no
     * descriptor, and a null bitmap when decoding fails.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
        if (parcelFileDescriptor != null) {
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            return BitmapFactory.decodeFileDescriptor(fileDescriptor);
        }
        return null;
    }

    /**
     * Creates an empty timestamped file in the external cache and hands its FileProvider uri to
     * the camera app. That file and uri are what the takePhoto callback later reads.
     */
    private void lauchCamera() {
        outputImage = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        if (outputImage.exists()) {
            outputImage.delete();
        }
        try {
            boolean result = outputImage.createNewFile();
            if(result) {
                LogUtils.i("create", "新建文件成功 ");
            } else {
                LogUtils.i("create", "新建文件失败 ");
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        imageUri = FileProvider.getUriForFile(this, "net.welnobex.ydbus.fileprovider", outputImage);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // With EXTRA_OUTPUT the camera writes the full-size image into outputImage instead of
        // returning a thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        takePhoto.launch(intent);
    }

    /**
     * Asks for any image type from a picker; the result arrives in the fromAlumn callback.
     */
    private void lauchImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        fromAlumn.launch(intent);
    }

    /**
     * Recomputes the confirm button state. Each rule that fails disables the button and returns
     * early, and only an input passing every rule reaches setEnabled(true).
     */
    private void checkCanCommintShowBnt() {
        String name = tvName.getText().toString();
        String phone = tvPhone.getText().toString();
        String card = tvCardNum.getText().toString();
        // Filled fields are drawn bold and empty ones plain; this styling happens before any rule
        // can return.
        if (TextUtils.isEmpty(name)) {
            tvName.getPaint().setFakeBoldText(false);
        } else {
            tvName.getPaint().setFakeBoldText(true);
        }
        if (TextUtils.isEmpty(phone)) {
            tvPhone.getPaint().setFakeBoldText(false);
        } else {
            tvPhone.getPaint().setFakeBoldText(true);
        }
        if (TextUtils.isEmpty(card)) {
            tvCardNum.getPaint().setFakeBoldText(false);
        } else {
            tvCardNum.getPaint().setFakeBoldText(true);
        }
        if (ValidateUtils.isEmptyText(name)) {
            mConfirmTv.setEnabled(false);
            return;
        }
        // Mode 11 requires a phone number; every other mode requires the ID card number.
        if (mShuttleMode == 11) {
            if (ValidateUtils.isEmptyText(phone)) {
                mConfirmTv.setEnabled(false);
                return;
            }
        } else {
            if (ValidateUtils.isEmptyText(card)) {
                mConfirmTv.setEnabled(false);
                return;
            }
        }
        // Students also need a phone number and a selected school. Grade and class are checked
        // only when that school sets gradeClassRequired to 1.
        if (currentPersonType == ShuttlePassengerType.STUDENT) {
            if (ValidateUtils.isEmptyText(phone)) {
                mConfirmTv.setEnabled(false);
                return;
            }
            if (selectedSchool == null) {
                mConfirmTv.setEnabled(false);
                return;
            } else {
                if (selectedSchool.gradeClassRequired == 1) {
                    if (TextUtils.isEmpty(selectedGrade)) {
                        mConfirmTv.setEnabled(false);
                        return;
                    }
                    if (TextUtils.isEmpty(selectedClass)) {
                        mConfirmTv.setEnabled(false);
                        return;
                    }
                }
            }
        }

        //支持人脸，需要拍照
        if (isSupportFace == 1) {
            // Either a local file or an uploaded URL satisfies this check. conFirmData is stricter
            // and needs the uploaded URL.
            if (outputImage == null && TextUtils.isEmpty(mUpLoadPicUrl)) {
                mConfirmTv.setEnabled(false);
                return;
            }
        }
        mConfirmTv.setEnabled(true);
    }

    /**
     * Without a shuttle mode extra, initData reads mode 0, so the ID card becomes the required
     * field.
     */
    public static void launch(Activity mContext, ShuttlePassenger passenger, int isSupportFace) {
        Intent intent = new Intent(mContext, ShuttlePassengerEditActivity.class);
        intent.putExtra("data", passenger);
        intent.putExtra("key_support_face", isSupportFace);
        mContext.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only this overload passes the shuttle mode, which is needed to make phone the required field
     * with mode 11.
     */
    public static void launch(Activity mContext, ShuttlePassenger passenger, int isSupportFace, int shuttleMode) {
        Intent intent = new Intent(mContext, ShuttlePassengerEditActivity.class);
        intent.putExtra("data", passenger);
        intent.putExtra("key_support_face", isSupportFace);
        intent.putExtra("key_shuttle_mode", shuttleMode);
        mContext.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Starts the activity from the fragment, so the result is delivered to that fragment.
     */
    public static void launch(Fragment mContext, ShuttlePassenger passenger, int isSupportFace) {
        Intent intent = new Intent(mContext.getActivity(), ShuttlePassengerEditActivity.class);
        intent.putExtra("data", passenger);
        intent.putExtra("key_support_face", isSupportFace);
        mContext.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Maps a picked image uri to a file path in two queries. The first reads the first column of
     * the uri's first row and keeps the part after the last colon as an id. For example,
     * "image:42" gives "42". The second looks that id up in MediaStore images and reads the DATA
     * column. Returns null when the first query gives no cursor.
     */
    @SuppressLint("Range")
    public String getRealFilePath(Context context, Uri uri) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            String documentId = cursor.getString(0);
            documentId = documentId.substring(documentId.lastIndexOf(":") + 1);
            cursor.close();
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Images.Media._ID + " = ? ", new String[]{documentId}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                cursor.close();
            }
        }
        return path;
    }

    @Override
    protected ShuttlePassengerEditContract.IShuttlePassengerEditPresenter initPresenter() {
        return new ShuttlePassengerEditPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_person_edit_activity_ui;
    }

    @Override
    protected String getPageTitle() {
        return "添加乘车人";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A null passenger means add mode; otherwise the form edits this passenger and keeps its
        // passengerId.
        mPassenger = (ShuttlePassenger) getIntent().getSerializableExtra("data");
        isSupportFace = getIntent().getIntExtra("key_support_face", 0);
        mShuttleMode = getIntent().getIntExtra("key_shuttle_mode", 0);
        // Runs before initView, so an existing face URL is loaded into mUpLoadPicUrl early.
        initFaceLayoutColor();

        // The watchers are attached before initView fills the fields, so each setText there
        // already runs checkCanCommintShowBnt.
        setTextChangeLisent(tvName);
        setTextChangeLisent(tvPhone);
        setTextChangeLisent(tvCardNum);
        // The required markers follow the same mode rule that checkCanCommintShowBnt and
        // conFirmData enforce.
        if (mShuttleMode == 11) {
            phoneRequiredView.setVisibility(View.VISIBLE);
            cardNumRequiredView.setVisibility(View.INVISIBLE);
        } else {
            phoneRequiredView.setVisibility(View.INVISIBLE);
            cardNumRequiredView.setVisibility(View.VISIBLE);
        }
        initStudentInfoLayout();
        tvPersonType.getPaint().setFakeBoldText(true);

        // New passengers start with a disabled button and "not self" checked.
        if (mPassenger == null) {
            requestBaseInit(toolbar, "添加乘车人");
            mConfirmTv.setEnabled(false);
            mIsSelfRadio.setChecked(false);
            mIsNoSelfRadio.setChecked(true);
        } else {
            requestBaseInit(toolbar, "编辑乘车人");
            initView(mPassenger);
            // 检查是否需要人脸图片
            if (isSupportFace == 1 && TextUtils.isEmpty(mPassenger.faceImgUrl)) {
                mConfirmTv.setEnabled(false);
            } else {
                mConfirmTv.setEnabled(true);
            }
            // A non-zero schoolId asks for that school's details. getCitySchoolDetailSuccess then
            // selects it through setSchool.
            if (mPassenger.schoolId != 0) {
                mPresenter.getSchoolDetail(mPassenger.schoolId);
            }

        }
        // The school list comes from the city stored under "operation_city". With no stored city,
        // mCitySchools stays null until a city result arrives.
        OperationCity city = (OperationCity) DBUtils.read("operation_city");
        if (city != null)
            mPresenter.getCitySchool(city.cityId);

    }

    /**
     * Sets the photo area's style from two inputs, whether a face is required and whether the
     * passenger already has faceImgUrl. It also loads an existing photo in both the required and
     * optional cases. The highlighted style is used only when a face is required and missing.
     */
    private void initFaceLayoutColor() {
        if (isSupportFace == 1) {
            if (mPassenger != null && !TextUtils.isEmpty(mPassenger.faceImgUrl)) {
                //支持人脸，需要拍照，并且，有数据
                tvFaceDesc.setTextColor(getResources().getColor(R.color.gray_999999));
                mFaceLy.setBackgroundResource(R.drawable.bg_add_passager);
                if (mPassenger != null && !TextUtils.isEmpty(mPassenger.faceImgUrl)) {
                    loadPicByUrl(mPassenger.faceImgUrl);
                }

            } else {
                //支持人脸，需要拍照，并且，没数据，应该高亮显示
                tvFaceDesc.setTextColor(getResources().getColor(R.color.color_FFFF5C32));
                mFaceLy.setBackgroundResource(R.drawable.bg_add_passager_red);
            }
        } else {
            //不支持人脸，不需要拍照
            tvFaceDesc.setTextColor(getResources().getColor(R.color.gray_999999));
            mFaceLy.setBackgroundResource(R.drawable.bg_add_passager);
            if (mPassenger != null && !TextUtils.isEmpty(mPassenger.faceImgUrl)) {
                loadPicByUrl(mPassenger.faceImgUrl);
            }
        }
    }

    private void initStudentInfoLayout() {
        // The school, grade and class fields open their pickers on tap instead of taking typed
        // input.
        tvSchool.setOnClickListener(view -> selectSchool());
        tvGrade.setOnClickListener(view -> selectGrade());
        tvClass.setOnClickListener(view -> selectClass());
    }

    private void selectClass() {
        // The dialog is created on each tap with the current selection, and its pick re-runs the
        // button check.
        mClassSelectDialog = new ClassSelectDialog(this, mCityClasses, selectedClass);
        mClassSelectDialog.setListener(new ClassSelectDialog.OnClassSelectListener() {
            @Override
            public void onClassSelected(String classNum) {
                selectedClass = classNum;
                tvClass.setText(classNum);
                tvClass.getPaint().setFakeBoldText(true);
                checkCanCommintShowBnt();
            }
        });
        mClassSelectDialog.show();
    }

    private void selectGrade() {
        // As with classes, the chosen grade string is kept in selectedGrade and later converted to
        // an int in conFirmData.
        GradeSelectDialog dialog = new GradeSelectDialog(this, selectedGrade);
        dialog.setListener(grade -> {
            selectedGrade = grade;
            tvGrade.setText(grade);
            tvGrade.getPaint().setFakeBoldText(true);
            checkCanCommintShowBnt();
        });
        dialog.show();
    }

    private void selectSchool() {
        // Passes mCitySchools as it is now; getCitySchoolSuccess pushes later lists into this
        // dialog through setSchools.
        mSchoolSelectDialog = new SchoolSelectDialog(this, mCitySchools, selectedSchool);
        mSchoolSelectDialog.setListener(new SchoolSelectDialog.OnSchoolSelectListener() {
            @Override
            public void onSchoolSelected(CitySchool school) {
                // setSchool also updates the grade and class markers and the button state.
                setSchool(school);
            }
        });
        mSchoolSelectDialog.show();
    }

    /**
     * Copies an existing passenger into the form. Empty name, phone and ID values leave their
     * fields untouched but plain.
     */
    private void initView(ShuttlePassenger passenger) {
        if (!TextUtils.isEmpty(passenger.name)) {
            tvName.getPaint().setFakeBoldText(true);
            tvName.setText(passenger.name);
        } else {
            tvName.getPaint().setFakeBoldText(false);
        }
        if (!TextUtils.isEmpty(passenger.phone)) {
            tvPhone.getPaint().setFakeBoldText(true);
            tvPhone.setText(passenger.phone);
        } else {
            tvPhone.getPaint().setFakeBoldText(false);
        }
        if (!TextUtils.isEmpty(passenger.idCard)) {
            tvCardNum.getPaint().setFakeBoldText(true);
            tvCardNum.setText(passenger.idCard);
        } else {
            tvCardNum.getPaint().setFakeBoldText(false);
        }
        tvRemark.setText(passenger.remark);
        // A null or empty nfcCard shows as an empty string.
        mICNumTv.setText(TextUtils.isEmpty(passenger.nfcCard) ? "" : passenger.nfcCard);


        // isSelf is a boxed value; null counts as "not self".
        if (passenger.isSelf != null && passenger.isSelf == 1) {
            mIsSelfRadio.setChecked(true);
            mIsNoSelfRadio.setChecked(false);
        } else {
            mIsSelfRadio.setChecked(false);
            mIsNoSelfRadio.setChecked(true);
        }

        // Any identity other than adult or child is shown as a student. Adult and child also wipe
        // the school selection.
        if (passenger.identity == ShuttlePassengerType.ADULT.getIdentity()) {
            tvPersonType.setText("成人");
            currentPersonType = ShuttlePassengerType.ADULT;
            mLayoutStudentInfo.setVisibility(View.GONE);
            clearSchoolData();
        } else if (passenger.identity == ShuttlePassengerType.CHILD.getIdentity()) {
            tvPersonType.setText("儿童");
            currentPersonType = ShuttlePassengerType.CHILD;
            mLayoutStudentInfo.setVisibility(View.GONE);
            clearSchoolData();
        } else {
            tvPersonType.setText("学生");
            currentPersonType = ShuttlePassengerType.STUDENT;
            mLayoutStudentInfo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(passenger.school)) {
                tvSchool.setText(passenger.school);
                tvSchool.getPaint().setFakeBoldText(true);
            } else {
                tvSchool.setText("");
                tvSchool.getPaint().setFakeBoldText(false);
            }

            // A grade of 0 means none. Otherwise the int is converted to its label and cached on
            // the passenger as gradeString, and an empty conversion also counts as none.
            if (passenger.grade != 0) {
                String gradeString = passenger.convertIntToGrade(passenger.grade);
                passenger.gradeString = gradeString;
                if (!TextUtils.isEmpty(passenger.gradeString)) {
                    selectedGrade = passenger.gradeString;
                    tvGrade.setText(passenger.gradeString);
                    tvGrade.getPaint().setFakeBoldText(true);
                } else {
                    selectedGrade = "";
                    tvGrade.setText("");
                    tvGrade.getPaint().setFakeBoldText(false);
                }
            } else {
                selectedGrade = "";
                tvGrade.setText("");
                tvGrade.getPaint().setFakeBoldText(false);
            }
            if (!TextUtils.isEmpty(passenger.clazz)) {
                selectedClass = passenger.clazz;
                tvClass.setText(passenger.clazz);
                tvClass.getPaint().setFakeBoldText(true);
            } else {
                selectedClass = "";
                tvClass.setText("");
                tvClass.getPaint().setFakeBoldText(false);
            }
        }
    }

    /**
     * Only onTextChanged matters: each edit to the field recomputes the button state.
     */
    private void setTextChangeLisent(EditText tv) {
        tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkCanCommintShowBnt();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btn_confirm, R.id.layout_person_ic, R.id.layout_person_type, R.id.add_face_ly, R.id.add_pic_clear})
    public void onClick(View view) {
        // Routes taps from the views bound in @OnClick: photo area, clear button, type picker, NFC
        // card and confirm.
        switch (view.getId()) {
            case R.id.add_face_ly: {
                addPicType();
                break;
            }
            case R.id.add_pic_clear:
                //删除图片
                clearImage(false);
                break;
            case R.id.layout_person_type:
                showClientDialog(currentPersonType);
                break;
            case R.id.layout_person_ic:
                //NFC身份证
                NFCBingActivity.launch(this,mICNumTv.getText().toString());
                break;
            case R.id.btn_confirm: {
                //确定提交
                conFirmData();
                break;
            }
        }
    }

    /**
     * Resets the picture state and photo area. isError is true only when an upload failed. A
     * required face always gets the highlighted style, and an optional one is highlighted only
     * after an error.
     */
    private void clearImage(boolean isError) {

        // Both URLs are cleared, so a required face blocks submission until a new upload succeeds.
        imageUri = null;
        mUpLoadPicUrl = null;
        mSelectPicUrl = null;
        if (isSupportFace != 1) {
            //    上传图片上传失败导致的删除
            if (isError) {
                mFaceLy.setBackgroundResource(R.drawable.bg_add_passager_red);
            } else {
                //不支持人脸，不需要拍照,恢复显示正常灰色
                tvFaceDesc.setTextColor(getResources().getColor(R.color.gray_999999));
                mFaceLy.setBackgroundResource(R.drawable.bg_add_passager);
            }
        } else {
            //该数据需要人脸，状态应为红色
            tvFaceDesc.setTextColor(getResources().getColor(R.color.color_FFFF5C32));
            mFaceLy.setBackgroundResource(R.drawable.bg_add_passager_red);
        }

        mImageClear.setVisibility(View.GONE);
        mAddPicImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mAddPicImg.setImageResource(R.drawable.icon_add_gray);
        // Re-run after clearing so the button reflects the lost photo.
        checkCanCommintShowBnt();
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast. The order is name,
     * the mode's required field, the student phone, phone format, ID card format and the face URL.
     * It then builds a fresh ShuttlePassenger for the presenter.
     */
    private void conFirmData() {
        String name = tvName.getText().toString();
        String phone = tvPhone.getText().toString();
        String card = tvCardNum.getText().toString();
        String nfcCard = mICNumTv.getText().toString();


        if (ValidateUtils.isEmptyText(name)) {
            showToast("请输入姓名");
            return;
        }
        if (mShuttleMode == 11) {
            if (ValidateUtils.isEmptyText(phone)) {
                showToast("请输入手机号码");
                return;
            }
        } else {
            if (ValidateUtils.isEmptyText(card)) {
                showToast("请输入身份证号");
                return;
            }
        }

        if (currentPersonType == ShuttlePassengerType.STUDENT) {
            if (ValidateUtils.isEmptyText(phone)) {
                showToast("请输入手机号码");
                return;
            }
        }

        // The phone format is checked whenever a phone is entered, even when the phone is
        // optional.
        if (!ValidateUtils.isEmptyText(phone) && !ValidateUtils.isValidMobile(phone)) {
            ToastUtils.showToastCenter(ShuttlePassengerEditActivity.this, "请输入有效的手机号");
            return;
        }
        if (!ValidateUtils.isEmptyText(card)) {
            // IDCardValidate reports an error as a non-empty string; an empty result means the
            // number passed.
            String cardValidate = IdCardCheckUtil.IDCardValidate(card);
            if (!TextUtils.isEmpty(cardValidate)) {
                showToast("身份证号码错误");
                return;
            }
        }

        // The first check covers no photo at all. The second covers a local file whose upload has
        // not returned a URL, for example still in progress or failed.
        if (isSupportFace == 1) {
            if (outputImage == null && TextUtils.isEmpty(mUpLoadPicUrl)) {
                showToast("请上传图片");
                return;
            }
            if (TextUtils.isEmpty(mUpLoadPicUrl)) {
                showToast("请重新上传图片");
                return;
            }
        }


        // Blank values are sent as empty strings, not as whatever whitespace was typed.
        if (ValidateUtils.isEmptyText(phone)) {
            phone = "";
        }
        if (ValidateUtils.isEmptyText(card)) {
            card = "";
        }
        ShuttlePassenger passengerParams = new ShuttlePassenger();
        // Without face support and without a photo, faceImgUrl is sent as an empty string.
        passengerParams.faceImgUrl = TextUtils.isEmpty(mUpLoadPicUrl) ? "" : mUpLoadPicUrl;
        passengerParams.phone = phone;
        passengerParams.idCard = card;
        passengerParams.nfcCard = nfcCard;
        passengerParams.name = name;
        passengerParams.isSelf = mIsSelfRadio.isChecked() ? 1 : 0;
        passengerParams.identity = currentPersonType.getIdentity();

        passengerParams.remark = tvRemark.getText().toString().trim();

        // School fields are set only for students. For the other types the new object keeps its
        // defaults, which clears any earlier school on edit.
        if (currentPersonType == ShuttlePassengerType.STUDENT) {
            if (selectedSchool != null) {
                passengerParams.schoolId = selectedSchool.id;
                passengerParams.school = selectedSchool.name;
            }
            if (!TextUtils.isEmpty(selectedGrade)) {
                passengerParams.grade = passengerParams.convertGradeToInt(selectedGrade);
            }
            if (!TextUtils.isEmpty(selectedClass)) {
                passengerParams.clazz = selectedClass;
            }
        }

        // Editing differs from adding only by copying the original passengerId into the request.
        if (mPassenger == null) {
            //添加
            mPresenter.addPassenger(passengerParams);
        } else {
            //编辑
            passengerParams.passengerId = mPassenger.passengerId;
            mPresenter.editPassenger(passengerParams);
        }
    }

    private void contactCustomerService() {
        showToast("联系客服");
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    /**
     * Shows the type picker with the current type preselected. The list order is adult, student,
     * child. If the current type is not found, the position stays 0.
     */
    private void showClientDialog(ShuttlePassengerType currentType) {
        List<ShuttlePassengerType> types = new ArrayList<>();
        types.add(ShuttlePassengerType.ADULT);
        types.add(ShuttlePassengerType.STUDENT);
        types.add(ShuttlePassengerType.CHILD);

        int currentPosition = 0;
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).getIdentity() == currentType.getIdentity()) {
                currentPosition = i;
                break;
            }
        }

        ShuttlePassengerPickDialog dialog = new ShuttlePassengerPickDialog(this, types, currentPosition);
        dialog.setListener(new ShuttlePassengerPickDialog.OnPersonListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onPersonListener(ShuttlePassengerType personEntity) {
                // Picking the same type changes nothing, so an existing school selection survives.
                if (currentPersonType == personEntity) {
                    return;
                }
                currentPersonType = personEntity;
                //输入框之间状态转换
                if (personEntity.getIdentity() == ShuttlePassengerType.ADULT.getIdentity()) {
                    tvPersonType.setText("成人");
                    mLayoutStudentInfo.setVisibility(View.GONE);
                    tvPhone.setHint("请输入手机号码");
                    clearSchoolData();
                } else if (personEntity.getIdentity() == ShuttlePassengerType.CHILD.getIdentity()) {
                    tvPersonType.setText("儿童");
                    mLayoutStudentInfo.setVisibility(View.GONE);
                    tvPhone.setHint("请输入手机号码");
                    clearSchoolData();
                } else {
                    tvPersonType.setText("学生");
                    mLayoutStudentInfo.setVisibility(View.VISIBLE);
                    // Students need a parent phone, so its required marker is shown. Grade and
                    // class markers stay hidden until a school with gradeClassRequired is set.
                    phoneRequiredView.setVisibility(View.VISIBLE);
                    tvPhone.setHint("请务必输入家长号码");
                    tvGradeRequired.setVisibility(View.GONE);
                    tvClassRequired.setVisibility(View.GONE);
                }
                checkCanCommintShowBnt();
            }
        });
        dialog.show();
    }

    /**
     * Clears both the stored school, grade and class and their text, so the button check and
     * conFirmData see no school data.
     */
    private void clearSchoolData() {
        selectedSchool = null;
        selectedGrade = "";
        selectedClass = "";
        tvSchool.setText("");
        tvSchool.getPaint().setFakeBoldText(false);
        tvGrade.setText("");
        tvGrade.getPaint().setFakeBoldText(false);
        tvClass.setText("");
        tvClass.getPaint().setFakeBoldText(false);
    }


    /**
     * The launchers are registered after the saved uri and file are restored. A camera result
     * delivered to a recreated activity can then read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A camera result may reach a recreated screen, which takes back the uri and file the
        // camera was given.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
            outputImage = (File) savedInstanceState.getSerializable("outputImage");
        }
        initRegisterFaceResult();
    }

    /**
     * Keeps the camera's target uri and file across recreation, since the result callback reads
     * both.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
        outState.putSerializable("outputImage", outputImage);
    }

    /**
     * A non-null school becomes the selection, sets the grade and class markers and re-runs the
     * button check. A null school only hides the markers and keeps the previous selection.
     */
    private void setSchool(CitySchool school) {
        if (school != null) {
            selectedSchool = school;
            tvSchool.setText(school.name);
            tvSchool.getPaint().setFakeBoldText(true);
            if (selectedSchool.gradeClassRequired == 1) {
                tvGradeRequired.setVisibility(View.VISIBLE);
                tvClassRequired.setVisibility(View.VISIBLE);
            } else {
                tvGradeRequired.setVisibility(View.GONE);
                tvClassRequired.setVisibility(View.GONE);
            }
            checkCanCommintShowBnt();
        } else {
            tvGradeRequired.setVisibility(View.GONE);
            tvClassRequired.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        showToast(msg);
    }

    /**
     * A failed upload clears the picture with the error style, so the user must pick again.
     */
    @Override
    public void upLoadPicError(String msg) {
        dismissProcessDialog();
        showToast(msg);
        clearImage(true);
    }

    /**
     * Only a non-null response counts. It stores the server URL in both fields, which lets
     * conFirmData submit the photo, and resets the photo area to its normal style.
     */
    @Override
    public void upLoadPicSuccess(ShuttlePassengerPic picEntity) {
        dismissProcessDialog();
        if (picEntity != null) {
            setImageViewShow();
            tvFaceDesc.setTextColor(getResources().getColor(R.color.gray_999999));
            mSelectPicUrl = picEntity.imgUrl;
            mUpLoadPicUrl = picEntity.imgUrl;
            mFaceLy.setBackgroundResource(R.drawable.bg_add_passager);
            checkCanCommintShowBnt();
        }
    }

    /**
     * Response to the schoolId lookup made in initData; a null school is ignored.
     */
    @Override
    public void getCitySchoolDetailSuccess(CitySchool school) {
        if (school != null) {
            setSchool(school);
        }
    }

    /**
     * Reads the camera output through imageUri, then rotates it and writes the scaled copy.
     * Rotation must come first because rotateIfRequired reads EXIF from outputImage, and
     * BitmapToFile then points outputImage at a new file with no EXIF.
     */
    private void setImageViewShow() {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
            bitmap = rotateIfRequired(bitmap);
            bitmap = BitmapToFile(bitmap);

            mAddPicImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mAddPicImg.setImageBitmap(bitmap);
            mImageClear.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Broadcasts the edited passenger on EventBus and also returns it to the launcher under
     * "data", reusing the launch intent.
     */
    @Override
    public void editPassengerSuccess(ShuttlePassenger editPassenger) {
        EventBus.getDefault().post(new EventType(EventType.TYPE_EDIT_PASSENGER_TICKET, editPassenger));
        showToast("操作成功");
        Intent result = getIntent();
        result.putExtra("data", editPassenger);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * The add path returns the new passenger the same way but posts no EventBus event.
     */
    @Override
    public void addPassengerSuccess(ShuttlePassenger addPassenger) {
        showToast("操作成功");
        Intent result = getIntent();
        result.putExtra("data", addPassenger);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Replaces the school list even when the response is empty. When editing a passenger that has
     * a school name, it also selects the matching entry.
     */
    @Override
    public void getCitySchoolSuccess(List<CitySchool> schools) {
        mCitySchools = new ArrayList<>();
        if (schools != null && !schools.isEmpty()) {
            mCitySchools.addAll(schools);

            if (mPassenger != null && !TextUtils.isEmpty(mPassenger.school)) {
                for (CitySchool school : mCitySchools) {
                    // A positive schoolId matches by id; otherwise the stored name is matched
                    // case-insensitively. Every match calls setSchool, so the last match is kept.
                    if (mPassenger.schoolId > 0) {
                        if (school.id == mPassenger.schoolId) {
                            setSchool(school);
                        }
                    } else {
                        if (school.name.equalsIgnoreCase(mPassenger.school)) {
                            setSchool(school);
                        }
                    }
                }
            }
        }
        // An already created school dialog gets the new list, even if the dialog was opened before
        // the response came back.
        if (mSchoolSelectDialog != null) {
            mSchoolSelectDialog.setSchools(mCitySchools);
        }
    }

    /**
     * A failed fetch leaves an empty list, so the school dialog shows no choices.
     */
    @Override
    public void getCitySchoolError(String msg) {
        mCitySchools = new ArrayList<>();
        if (mSchoolSelectDialog != null) {
            mSchoolSelectDialog.setSchools(mCitySchools);
        }
    }


    /**
     * Result code 2006 is checked before the request code, so any result with that code fills the
     * NFC card field from its "data" extra.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2006) {
            if (data != null) {
                String nfcIdStr = data.getStringExtra("data");
                mICNumTv.setText(nfcIdStr);
            }
        } else if (requestCode == RequestCode.REQUEST_CITY_CODE) {
            if (data != null) {
                OperationCity city = (OperationCity) data.getSerializableExtra("city");
                if (city != null)
                    mPresenter.getCitySchool(city.cityId);
            }
        }
    }

    /**
     * Reads the orientation tag from outputImage's file and rotates by 90, 180 or 270 degrees.
     * Every other orientation, including mirrored ones, returns the bitmap unchanged.
     */
    private Bitmap rotateIfRequired(Bitmap bitmap) throws IOException {
        ExifInterface ei = new ExifInterface(outputImage.getPath());
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                bitmap = rotateBitmap(bitmap, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                bitmap = rotateBitmap(bitmap, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                bitmap = rotateBitmap(bitmap, 270);
                break;
        }
        return bitmap;
    }

    /**
     * Builds the rotated copy with filtering. The source is recycled afterwards, so callers must
     * use only the returned bitmap.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotatedBitmap;
    }






    /**
     * Treats an existing server photo as already uploaded by setting both URLs. The confirm checks
     * and the tap-to-enlarge path then accept it without a new upload.
     */
    private void loadPicByUrl(String pathUrl) {
        mUpLoadPicUrl = pathUrl;
        mSelectPicUrl = pathUrl;
        mAddPicImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide loads the image with the application context instead of this activity.
        Glide.with(App.Instance())
                .asBitmap()
                .load(pathUrl)
                .into(mAddPicImg);
        mImageClear.setVisibility(View.VISIBLE);
    }
}
