/*
 * Third registration step, where the user can pick or capture an avatar and must enter a nickname.
 * A picked or captured image is cropped, written to one fixed cache file and uploaded. A
 * successful upload keeps the returned photo URL in uploadedUserInfo and writes it into the stored
 * login user. Submitting the nickname sends that URL too. On success, the returned photo and
 * nickname are merged into the stored user, this screen finishes and ProcessActivity opens.
 * Leaving by back first pushes the stored user to LoginHelper.
 */
package com.tencent.movieticket.business.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.UpLoadImageRequest;
import com.tencent.movieticket.base.net.bean.UpLoadImageResponse;
import com.tencent.movieticket.base.net.bean.UserInfoUpdateRequest;
import com.tencent.movieticket.base.net.bean.UserInfoUpdateResponse;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.login.utils.LoginHelper;
import com.tencent.movieticket.setting.my.ProcessActivity;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.BitmapTools;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.tencent.movieticket.utils.ui.ImagePickUtil;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.pribero.sdk.cache.WYDiskCache;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.file.UploadFile;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.io.File;

public class RegisterThreeActivity extends WYBaseTitleActivity implements View.OnClickListener {

    /**
     * Launches with no extras, because the screen reads everything it needs from LoginManager.
     */
    public static void start(Context from) {
        Intent intent = new Intent(from, RegisterThreeActivity.class);
        AnimaUtils.startActivityFromContext(from, intent);
    }

    /**
     * One shared file in the disk cache directory: each crop overwrites it, and uploadPhoto always
     * reads from this path.
     */
    private static final String PHOTO_PATH = WYDiskCache.getCacheDirectory() + "/photo.jpg";
    /**
     * 根布局
     */
    private ScrollView scrollView;
    /**
     * 返回
     */
    private ImageView backImage;
    /**
     * 头像
     */
    private ImageView avatarImage;

    /**
     * 清除输入昵称按钮
     */
    private ImageView clearImage;
    /**
     * 提交按钮
     */
    private Button submitButton;
    /**
     * 昵称输入框
     */
    private EditText nicknameEdit;

    /**
     * Stays null until a photo upload succeeds with data, and a later successful upload replaces
     * it. The submit click reads its photo so the nickname update carries the new avatar URL.
     */
    private WYUserInfo uploadedUserInfo;

    /**
     * Created with the activity on the UI thread, and used only to delay the scroll after the
     * nickname field is touched.
     */
    private Handler handler = new Handler();

    /**
     * Removes any photo left at PHOTO_PATH, so an earlier run's image is not picked up before the
     * user chooses a new one.
     */
    private void deleteCachedPhoto() {
        File file = new File(PHOTO_PATH);
        if (file.exists()) {
            file.delete();
        }
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.root_scrollview);
        backImage = (ImageView) findViewById(R.id.image_back);
        avatarImage = (ImageView) findViewById(R.id.image_register);
        clearImage = (ImageView) findViewById(R.id.image_delete);
        submitButton = (Button) findViewById(R.id.button_register);
        nicknameEdit = (EditText) findViewById(R.id.nickname_et);
        // Each touch schedules, 300 ms later, a smooth scroll to y equal to the scroll view's own
        // height. ScrollView limits smooth scrolling to its maximum offset, so this lands at the
        // bottom.
        nicknameEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        scrollView.smoothScrollTo(0, scrollView.getHeight());
                    }
                }, 300);
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // for focus and cursor placement.
                return false;
            }
        });
    }

    private void setListeners() {
        backImage.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearImage.setOnClickListener(this);
    }


    /**
     * 上传图片
     */
    private void uploadPhoto() {
        showLoading();
        UploadFile mFile = new UploadFile(PHOTO_PATH);
        UpLoadImageRequest mImageRequest = new UpLoadImageRequest(mFile);
        // Uploads the file at PHOTO_PATH asynchronously, with the loading indicator shown until
        // the callback runs.
        ApiManager.getInstance().getAsync(mImageRequest,
                new ApiManager.ApiListener<UpLoadImageRequest, UpLoadImageResponse>() {

            @Override
            public boolean onComplete(Object token, ApiManager.ErrorStatus status, UpLoadImageRequest request,
                    UpLoadImageResponse response) {
                // Once the activity is finishing, the callback skips all UI and user-info updates.
                if (!isFinishing()) {
                    hideLoading();
                    if (status.isSucceed() && response != null && response.isSucceed()) {
                        uploadedUserInfo = response.data;
                        if (uploadedUserInfo != null) {
                            // Only the photo field of the stored user changes here. The nickname
                            // is merged later, when the update request succeeds.
                            WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
                            userInfo.setPhoto(uploadedUserInfo.getPhoto());
                            LoginManager.getInstance().saveUserInfo(userInfo);
                            //使用图片异步加载库加载显示头像
                            ImageLoader.getInstance().displayImage(uploadedUserInfo.getPhoto(), avatarImage,
                                    ImageLoaderConfiger.getInstance().newOptionsBuilder()
                                            .displayer(new CircleBitmapDisplayer()).build());
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, capture or crop returns early, so only RESULT_OK reaches the
        // request-code switch.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // Request 3 carries the chosen image URI in the result intent. It is sent to
                    // cropping under request 2; a null intent passes a null URI.
                    case 3:
                        Uri uri = data == null ? null : data.getData();
                        ImagePickUtil.cropImage(this, 2, uri);
                        break;
                    // Request 2 returns the crop result. A null bitmap stops here; otherwise the
                    // bitmap is saved over PHOTO_PATH before uploadPhoto reads that file.
                    case 2:
                        if (data != null) {
                            Bitmap photo = ImagePickUtil.getCroppedBitmap(this, false);
                            if (photo == null) {
                                return;
                            }
                            BitmapTools.saveBitmap(PHOTO_PATH, photo);
                            if (!TextUtils.isEmpty(PHOTO_PATH)) {
                                uploadPhoto();
                            }
                        }
                        break;
                    // Request 1 has no image in the intent, so the crop starts from
                    // ImagePickUtil's capture URI.
                    case 1:
                        ImagePickUtil.cropImage(this, 2, ImagePickUtil.getCaptureUri());
                        break;
                }
                break;
        }

    }

    /**
     * Runs for both the system back key and the back image, so LoginHelper always receives the
     * current stored user before the screen closes.
     */
    @Override
    public void onBackPressed() {
        //        完成信息完善后更新用户信息本地数据
        LoginHelper.updateLoginUser(this, LoginManager.getInstance().getUserInfo());
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.image_register:
                // Opens the pick dialog, whose results come back through onActivityResult.
                ImagePickUtil.showPickDialog(this, v);
                break;
            case R.id.image_delete:
                nicknameEdit.setText("");
                break;
            case R.id.button_register:
                // The nickname is trimmed before both checks. For example, "  Tom  " becomes "Tom"
                // (3 chars) and passes, while 25 characters after trimming fail the 24-character
                // limit.
                String nickName = nicknameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    ToastAlone.showShort(this, R.string.nick_name_empty);
                    return;
                }
                if (nickName.length() > 24) {
                    ToastAlone.showShort(this, R.string.register_error_nickyname);
                    return;
                }
                UserInfoUpdateRequest request = new UserInfoUpdateRequest();
                request.setNickName(nickName);
                // The photo is sent only after a successful upload; otherwise the request carries
                // the nickname alone.
                if (uploadedUserInfo != null) {
                    request.setPhoto(uploadedUserInfo.getPhoto());
                }
                showLoading();
                ApiManager.getInstance().getAsync(request,
                        new ApiManager.ApiListener<UserInfoUpdateRequest, UserInfoUpdateResponse>() {

                            @Override
                            public boolean onComplete(Object token, ApiManager.ErrorStatus status,
                                    UserInfoUpdateRequest request,
                                    UserInfoUpdateResponse response) {
                                if (!isFinishing()) {
                                    hideLoading();
                                    // Only a successful response leaves the screen. A failure just
                                    // hides the loading indicator, so the user stays here and can
                                    // submit again.
                                    if (status.isSucceed() && response != null && response.isSucceed()) {
                                        WYUserInfo wyUserInfo = response.data;
                                        if (wyUserInfo != null) {
                                            WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
                                            userInfo.setPhoto(wyUserInfo.getPhoto());
                                            userInfo.setNickName(wyUserInfo.getNickName());
                                            LoginManager.getInstance().saveUserInfo(userInfo);
                                        }

                                        finish();
                                        ProcessActivity.start(RegisterThreeActivity.this);
                                    }
                                }
                                return false;
                            }
                        });
                break;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_three);
        hideTitleBar();
        // Clears the cached photo before the views exist, so PHOTO_PATH starts empty for this
        // visit.
        deleteCachedPhoto();
        initViews();
        setListeners();

    }


}
