/*
 * Base for posting screens: it lets the user attach one photo and reports the upload result.
 * doPickPhotoAction offers the camera or the gallery, and either result goes through the system
 * crop activity. The bitmap the crop returns is capped to 400x300 and shown on mBtnFooterPicture.
 * It is also stored in mFooterPictureStr as the comma-separated signed byte values of its PNG
 * encoding. Subclasses must assign mBtnFooterPicture in onCreate and read mFooterPictureStr when
 * sending. onFinish closes the progress dialog and, on a non-zero result, ends the screen with
 * RESULT_OK.
 */
package base;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.Toast;

import base.interfaces.Callback;
import base.os.XActivity;

import java.io.ByteArrayOutputStream;

public abstract class SendIconActivity extends XActivity implements Callback<Integer> {

    /**
     * Must be set by the subclass before a crop result arrives, because disposeGettedPhoto draws
     * onto it.
     */
    protected ImageButton mBtnFooterPicture;
    /**
     * Null until a photo has been cropped. After that it holds the PNG bytes as signed decimals
     * joined by commas; for example, bytes 0x89 and 0x50 become "-119,80".
     */
    protected String mFooterPictureStr;

    /**
     * The size requested from the crop activity, and also the limit resizeBitmap enforces
     * afterwards; 400:300 matches the 4:3 crop frame.
     */
    private static final int PHOTO_OUTPUT_X = 400;// 裁剪照片的宽度
    private static final int PHOTO_OUTPUT_Y = 300;// 裁剪照片的高度
    private static final int PHOTO_ASPECT_X = 4;// 裁剪框的显示宽度比
    private static final int PHOTO_ASPECT_Y = 3;// 裁剪框的显示高度比

    /**
     * Distinct request codes let onActivityResult tell the three returning activities apart.
     */
    private static final int REQUEST_CODE_MEDIA_GALLERY = 3021; // 相册图片标识
    private static final int REQUEST_CODE_MEDIA_CAMERA = 3023; // 照相机图标标识
    private static final int REQUEST_CODE_MEDIA_CROP = 3024; // 图片剪切标识

    /**
     * Set when the camera intent is built and read back when the camera returns, because the photo
     * is written to this uri rather than taken from the result intent.
     */
    private Uri sCurrentCameraUri;
    static Object obj = new Object();

    @Override
    public void onFinish(Integer result) {
        onfinishDialog();

        if (result == null || result.intValue() == 0) {
            Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Builds a single-choice dialog. Item 0 starts the camera only when external storage is
     * mounted, item 1 opens the gallery, and the cancel button just closes the dialog.
     */
    public void doPickPhotoAction(View v) {
        do {
            // Wrap our context to inflate list items using correct theme
            final Context dialogContext = new ContextThemeWrapper(this, android.R.style.Theme_Light);
            final String cancel = "返回";
            String[] choices = new String[2];
            choices[0] = "拍照"; // 拍照
            choices[1] = "从相册中选择"; // 从相册中选择
            final ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
                    android.R.layout.simple_list_item_1, choices);

            final AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
            builder.setTitle("照片");
            builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Dismissed before branching, so both choices and the no-storage case leave no
                    // dialog open.
                    dialog.dismiss();

                    switch (which) {
                        case 0: {
                            // 如果没有SD卡 不进行图片处理
                            if (!Environment.getExternalStorageState().equals(
                                    Environment.MEDIA_MOUNTED)) {
                                Toast.makeText(dialogContext, "没有SD卡", Toast.LENGTH_SHORT).show();
                            } else {
                                doTakePhoto();
                            }
                            break;
                        }

                        case 1:
                            doPickPhotoFromGallery();
                            break;
                    }
                }
            });

            builder.setNegativeButton(cancel, null);
            builder.create().show();
        } while (false);
    }

    /*
     * 拍照获取相片
     */
    private void doTakePhoto() {
        try {
            // Launch camera to take photo
            Intent intent = getCameraIntent();
            startActivityForResult(intent, REQUEST_CODE_MEDIA_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未找到相机", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * 运行拍照程序
     */
    private Intent getCameraIntent() {
        // Each call inserts a new row into external MediaStore images and replaces
        // sCurrentCameraUri with it; the camera is told to write its output there.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "snapshot");
        values.put(MediaStore.Images.Media.DESCRIPTION, "camera for snapshot");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        sCurrentCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, sCurrentCameraUri);

        return intent;
    }

    /*
     * 从相册中获取相片
     */
    private void doPickPhotoFromGallery() {
        try {
            Intent intent = getGalleryIntent();
            startActivityForResult(intent, REQUEST_CODE_MEDIA_GALLERY);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未找到相册", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * 运行相册程序
     */
    private static Intent getGalleryIntent() {
        // ACTION_PICK on external images returns the chosen image's uri in the result data, which
        // onActivityResult reads.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return intent;
    }

    /*
     * 从相册或者照相处获取到图片以后，获取之后 请求裁剪
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_MEDIA_CAMERA:
                if (resultCode == RESULT_OK) {
                    doCropPhoto(sCurrentCameraUri);
                }
                break;
            case REQUEST_CODE_MEDIA_GALLERY:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        doCropPhoto(data.getData());
                    }
                }
                break;

            case REQUEST_CODE_MEDIA_CROP:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Bitmap bmp = data.getParcelableExtra("data");
                        // Caps the size again, whatever dimensions the crop activity returned.
                        bmp = resizeBitmap(bmp, PHOTO_OUTPUT_X, PHOTO_OUTPUT_Y);
                        disposeGettedPhoto(bmp);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * A null bitmap leaves both the button and mFooterPictureStr unchanged.
     */
    private void disposeGettedPhoto(Bitmap bmp) {
        if (bmp != null) {
            mBtnFooterPicture.setImageBitmap(bmp);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 does not affect the output; these
            // encoded bytes are what gets uploaded.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] ba = bos.toByteArray();
            // A byte takes up to five characters with its comma, as in "-128,", so the
            // triple-length capacity is only a starting size.
            StringBuilder sb = new StringBuilder(ba.length * 3);
            for (int i = 0; i < ba.length; i++) {
                sb.append(ba[i]).append(",");
            }
            // Drops the comma appended after the last byte.
            sb.deleteCharAt(sb.length() - 1);
            mFooterPictureStr = sb.toString();
        }
    }

    /*
     * 运行Crop程序
     */
    private void doCropPhoto(Uri uri) {
        // Any failure to start the crop activity, not only a missing activity, is caught and shown
        // as a toast.
        try {
            Intent intent = getCropImageIntent(uri);
            startActivityForResult(intent, REQUEST_CODE_MEDIA_CROP);
        } catch (Exception e) {
            Toast.makeText(this, "未找到相册", Toast.LENGTH_LONG).show();
        }
    }

    /*
     * 运行Crop程序
     */
    private static Intent getCropImageIntent(Uri photoUri) {
        // Asks for a 4:3 crop frame, a 400x300 output and the bitmap itself in the reply extras.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", PHOTO_ASPECT_X);
        intent.putExtra("aspectY", PHOTO_ASPECT_Y);
        intent.putExtra("outputX", PHOTO_OUTPUT_X);
        intent.putExtra("outputY", PHOTO_OUTPUT_Y);
        intent.putExtra("return-data", true);
        return intent;
    }

    protected void showToast(final int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 缩放图片，宽高分别限制在给定范围内
     */
    static Bitmap resizeBitmap(Bitmap bmp, int limitWidth, int limitHeight) {
        // A null bitmap passes through as null.
        if (bmp == null) {
            bmp = null;
        } else {
            final int bmpW = bmp.getWidth();
            final int bmpH = bmp.getHeight();

            // The bitmap stays unchanged only when both sides are strictly below the limits. A
            // side exactly at its limit enters the scaling branch but gets a factor of 1.
            if (bmpW < limitWidth && bmpH < limitHeight) {
                // do nothing
            } else {
                // Each axis gets its own factor. For example, 800x300 with limits of 400x300 gives
                // scaleW 0.5 and scaleH 1, which produces 400x300.
                float scaleW = 1, scaleH = 1;
                if (bmpW > limitWidth) {
                    scaleW = (float) limitWidth / (float) bmpW;
                }

                if (bmpH > limitHeight) {
                    scaleH = (float) limitHeight / (float) bmpH;
                }

                Matrix mt = new Matrix();
                mt.postScale(scaleW, scaleH);
                // Returns a new scaled bitmap; the filter flag smooths the result.
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmpW, bmpH, mt, true);
            }
        }
        return bmp;
    }
}
