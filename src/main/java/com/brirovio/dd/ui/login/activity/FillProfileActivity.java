/*
 * Collects the avatar, gender, birthday, country and optional invite code that a new account
 * needs, then registers it through LoginViewModel.registerQuick. initData reads the extras that
 * getStartIntent writes and wires up three view models. FileUploadViewModel puts the uploaded
 * avatar URL into avatarUrl, SelectCountryViewModel pushes picked countries into country, and the
 * login result from LoginViewModel drives onLoginResult. Views must be bound in initViews before
 * loadData runs, because loadData writes the birthday and country text and may load the
 * third-party avatar. Gender is held only as the selected state of mGenderTv. When Next is tapped,
 * that state is read together with birthdayMillis, country and avatarUrl.
 */
package com.brirovio.dd.ui.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.date_picker.CustomDatePicker;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.LoginResponse;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.model.Gender;
import com.brirovio.dd.data.model.RegisterToken;
import com.brirovio.dd.data.model.ThirdPartRegisterInfo;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.login.dialog.ChooseGenderDialog;
import com.brirovio.dd.ui.widget.ChoosePhotoDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.util.BitmapUtils;
import com.brirovio.dd.util.DateUtil;
import com.brirovio.dd.util.PermissionUtil;
import com.brirovio.dd.util.PhotoSelector;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.FileUploadViewModel;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.dd.vm.SelectCountryViewModel;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

public class FillProfileActivity extends BaseActivity {
    /**
     * Request codes for this screen. requestCodePermission (0x1002, that is 4098) is passed to the
     * storage permission request made before the gallery opens.
     */
    private final int requestCodeTakePhoto = 0x1001;
    private final int requestCodePermission = 0x1002;

    @BindView(R.id.fill_profile_iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.fill_profile_tv_gender)
    AppCompatTextView mGenderTv;
    @BindView(R.id.fill_profile_tv_birthday)
    AppCompatTextView mBirthdayTv;
    @BindView(R.id.fill_profile_tv_country)
    AppCompatTextView mCountryTv;
    @BindView(R.id.fill_profile_tv_next)
    AppCompatTextView mNextTv;

    @BindView(R.id.view_state_bar)
    View viewStateBar;

    @BindView(R.id.fill_profile_invitation_id)
    EditText mEdtInvite;

    private LoginViewModel loginViewModel;
    private FileUploadViewModel fileUploadViewModel;
    private SelectCountryViewModel selectCountryViewModel;

    /**
     * Set only when the user arrives from a third-party sign-in. When it is null,
     * fillThirdPartInfo does nothing and avatarUrl starts as null.
     */
    private ThirdPartRegisterInfo thirdPartInfo;

    /**
     * Carried in the intent and passed unchanged to registerQuick. LoginActivity passes an empty
     * string here.
     */
    private String password;
    private PhotoSelector photoSelector;
    /**
     * Created on the first birthday tap and reused after that. onDestroy releases it only if it
     * was created.
     */
    private CustomDatePicker datePicker;
    private Country country;

    private Unbinder unbinder;
    /**
     * Birthday in epoch milliseconds. It starts from the fixed default parsed in initData and
     * changes only when onBirthdaySelected accepts a date at least 18 years back.
     * minBirthdayMillis is the earliest date the picker offers.
     */
    private long birthdayMillis;
    private long minBirthdayMillis;
    /**
     * The third-party avatar at first, replaced by the server URL after each successful upload. It
     * is null if neither has happened.
     */
    private String avatarUrl;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fill_profile;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // May be null, because LoginActivity passes null. updateCountryView then puts the view
        // model's default country in its place.
        country = intent.getParcelableExtra("country");
        thirdPartInfo = intent.getParcelableExtra("third_part_register_info");
        password = intent.getStringExtra("pwd");
        // Parsed with the same yyyy-MM-dd pattern that updateBirthdayText uses to format the date.
        birthdayMillis = DateUtil.parse("2000-01-01", "yyyy-MM-dd");
        minBirthdayMillis = DateUtil.parse("1970-01-01", "yyyy-MM-dd");
        photoSelector = new PhotoSelector(this);
        // Each selected or captured photo file goes straight to uploadAvatar, which compresses and
        // uploads it.
        photoSelector.setOnPhotoSelectListener(path -> uploadAvatar(path));
        fileUploadViewModel = ViewModelProviders.of(this).get(FileUploadViewModel.class);
        fileUploadViewModel.getUploadResult().observe(this, response -> onUploadResult(response));
        selectCountryViewModel = ViewModelProviders.of(this).get(SelectCountryViewModel.class);
        selectCountryViewModel.getSelectedCountry().observe(this, country -> {
            onCountrySelected(country);
        });
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginViewModel.getLoginResult().observe(this, res -> onLoginResult(res));
    }

    @Override
    protected void initViews() {
        unbinder = ButterKnife.bind(this);
        XStatusBarHelper.applyStatusBarMargin(this, viewStateBar);
        // getSelectedGender treats selected as male, so the screen starts with male chosen.
        mGenderTv.setSelected(true);
    }

    @Override
    protected void loadData() {
        updateBirthdayText();
        updateCountryView();
        // fillThirdPartInfo runs last, so its avatar replaces the empty avatarUrl before any
        // upload can happen.
        fillThirdPartInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PhotoSelector receives every result, cancelled ones included, before the RESULT_OK check
        // below. This lets it close out its own camera or gallery request either way.
        photoSelector.handleActivityResult(requestCode, resultCode, data);

        // Returning here also keeps data from being read on a cancelled result, where it may be
        // null.
        if (resultCode != Activity.RESULT_OK) return;

        // 101: request code used when opening SelectCountryActivity
        if (requestCode == 101) {
            Country country = data.getParcelableExtra("country");
            // Setting the value through the view model fires the observer from initData, which
            // updates both the country field and its view.
            selectCountryViewModel.setSelectedCountry(country);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound view fields to null, so no callback may touch them after this
        // point.
        unbinder.unbind();

        if (datePicker != null) datePicker.onDestroy();
    }

    @OnClick({R.id.fill_profile_iv_back, R.id.fill_profile_tv_next, R.id.fill_profile_iv_avatar,
            R.id.fill_profile_ll_birthday, R.id.fill_profile_ll_country, R.id.fill_profile_ll_gender})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fill_profile_iv_back:
                finish();
                break;
            case R.id.fill_profile_tv_next:
                submitProfile();
                // The event is logged as soon as submission starts, whether or not registration
                // later succeeds.
                Analytics.getInstance().logFirebaseEvent(Event.USER_WRITE_INFORMATION_NEXT);
                break;
            case R.id.fill_profile_iv_avatar:
                showChoosePhotoDialog();
                break;
            case R.id.fill_profile_ll_birthday:
                showBirthdayPicker();
                break;
            case R.id.fill_profile_ll_country:
                // The 101 passed here must match the request code checked in onActivityResult.
                SelectCountryActivity.launch(this, false, 101);
                break;
            case R.id.fill_profile_ll_gender:
                showGenderDialog();
                break;
            default:
                break;
        }
    }

    private void showGenderDialog() {
        ChooseGenderDialog dialog = new ChooseGenderDialog();
        dialog.setGenderChooseListener(gender -> {
            updateGenderView(gender);
        });
        // Preselects the current gender. The listener both stores the new choice and shows it.
        dialog.setGender(getSelectedGender());
        dialog.show(getSupportFragmentManager(), "ChooseGenderDialog");
    }

    private void showBirthdayPicker() {
        if (datePicker == null) {
            datePicker = new CustomDatePicker(this, timestamp -> {
                onBirthdaySelected(timestamp);
            }, minBirthdayMillis, System.currentTimeMillis());
            datePicker.setCancelable(false);
            datePicker.setCanShowPreciseTime(false);
            datePicker.setScrollLoop(false);
            datePicker.show(System.currentTimeMillis());//初始化当前时间
        } else {
            // Later openings start on the stored birthday.
            datePicker.show(birthdayMillis);
        }
    }

    private void showChoosePhotoDialog() {
        ChoosePhotoDialog dialog = ChoosePhotoDialog.newInstance();
        dialog.setTakePhotoListener(view -> {
            onTakePhotoClick(dialog, view);
        });
        dialog.setFromAlbumListener(view -> {
            onPickPhotoClick(dialog, view);
        });
        dialog.show(getSupportFragmentManager(), "choosePhotoDialog");
    }

    private void showAgeLimitDialog() {
        // The dialog shows only an OK button. Tapping it closes the dialog without touching
        // birthdayMillis, so the previous birthday stays.
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.age_limit));
        dialog.setShowCancel(false);
        dialog.setOkListener(view -> {
            dismissConfirmDialog(dialog, view);
        });
        dialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    private void submitProfile() {
        // Loading is shown before either branch. With an invite code, registration waits for the
        // check and onInviteCodeChecked calls registerQuick itself. That is why this branch must
        // return instead of falling through to a second call. An empty code skips the check and
        // registers at once, passing the empty string along.
        showDefaultLoading();
        String inviteCode = mEdtInvite.getText().toString();
        if (!TextUtils.isEmpty(inviteCode)) {
            loginViewModel.checkInviteCode(inviteCode).observe(this, response -> onInviteCodeChecked(inviteCode, response));
            return;
        }
        loginViewModel.registerQuick(this, avatarUrl, getSelectedGender(), birthdayMillis, country, password, inviteCode);
    }

    /**
     * The extra keys written here must stay identical to those initData reads. info and country
     * may be null.
     */
    public static Intent getStartIntent(Context context, ThirdPartRegisterInfo info, Country country, String password) {
        Intent intent = new Intent(context, FillProfileActivity.class);
        intent.putExtra("third_part_register_info", info);
        intent.putExtra("country", country);
        intent.putExtra("pwd", password);
        return intent;
    }

    private void loadAvatar() {
        ImageLoader.loadCircle(this, avatarUrl,
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar,
                mAvatarIv);
    }

    private void fillThirdPartInfo() {
        if (thirdPartInfo != null) {
            // Stores the register token in the static RegisterToken.sToken, where code outside
            // this class can read it, before the avatar is shown.
            RegisterToken.sToken = thirdPartInfo.getRegisterToken();
            avatarUrl = thirdPartInfo.getAvatar();
            loadAvatar();
        }
    }

    private Gender getSelectedGender() {
        // Gender exists only as the selected flag of mGenderTv: selected means male and anything
        // else means female.
        return mGenderTv.isSelected() ? Gender.male : Gender.female;
    }

    @DrawableRes
    private int getGenderIcon(Gender gender) {
        return gender.equals(Gender.male) ? R.drawable.ic_male_t : R.drawable.ic_female_t;
    }

    private void updateGenderView(Gender gender) {
        // Sets the selected flag and the end-side icon together, so getSelectedGender and the
        // shown icon match after each dialog choice.
        mGenderTv.setSelected(gender.equals(Gender.male));
        mGenderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getGenderIcon(gender), 0);
    }

    private void updateCountryView() {
        if (country == null) {
            // The default is written back into the field, so later reads of country, including
            // registerQuick, get that value.
            country = selectCountryViewModel.getDefaultCountry();
        }
        mCountryTv.setText(country.getFullName());
        mCountryTv.setCompoundDrawablesRelativeWithIntrinsicBounds(country.getFlag(), 0, 0, 0);
    }

    private void updateBirthdayText() {
        String birthdayText = DateUtil.format(birthdayMillis, "yyyy-MM-dd");
        mBirthdayTv.setText(birthdayText);
    }

    private void uploadAvatar(File path) {
        showLoadingRes(R.string.uploading);
        // The file is compressed in place before upload. The result arrives later in
        // onUploadResult, which hides the loading indicator shown above.
        BitmapUtils.compressImage(path);
        fileUploadViewModel.uploadFromActivity(this, path);
    }

    private boolean checkStoragePermission(int requestCode) {
        // Returns true only when every media permission is granted. Otherwise it requests them
        // with the given code and returns false, so the gallery does not open on this tap.
        String[] permissions = PermissionUtil.getMediaPermissions();
        if (!PermissionUtil.hasAllPermissions(this, permissions)) {
            PermissionUtil.requestPermissions(this, permissions, requestCode);
            return false;
        }
        return true;
    }

    private void onUploadResult(BaseResponse response) {
        if (response.isSuccess()) {
            dismissLoading();
            // On success the response data is cast to String and becomes the new avatar URL. On
            // failure avatarUrl keeps its previous value.
            avatarUrl = (String) response.getData();
            loadAvatar();
        } else {
            dismissLoadingWithToastRes(R.string.upload_failed, false);
        }
    }

    private void onTakePhotoClick(ChoosePhotoDialog dialog, View view) {
        dialog.dismiss();
        photoSelector.openCamera(true);
    }

    private void onPickPhotoClick(ChoosePhotoDialog dialog, View view) {
        dialog.dismiss();
        //从相册选择照片
        if (checkStoragePermission(requestCodePermission)) {
            photoSelector.openGallery(true);
        }
    }

    private void onCountrySelected(Country country) {
        this.country = country;
        updateCountryView();
    }


    private void onBirthdaySelected(long timestamp) {
        // Age is counted from the full date: the birth date must be no later than the same moment
        // 18 years ago.
        Calendar calendar = Calendar.getInstance();
        // Example: a picked timestamp one day after the moment 18 years before now is greater than
        // calendar's value. The age dialog shows and birthdayMillis stays unchanged. A timestamp
        // exactly at that moment passes.
        calendar.add(Calendar.YEAR, -18);
        if (timestamp > calendar.getTimeInMillis()) {
            showAgeLimitDialog();
        } else {
            this.birthdayMillis = timestamp;
            updateBirthdayText();
        }
    }

    private void onLoginResult(LoginResponse response) {
        // Status 1 means success: the screen opens RecommendActivity with the check-in data,
        // reports the completed registration and finishes. Status 2 toasts the server message. Any
        // other status only hides the loading indicator.
        switch (response.getStatus()) {
            case 1:
                dismissLoading();
                startActivity(RecommendActivity.createIntent(this, response.getCheckin()));
                Analytics.getInstance().logAppsFlyerEventWithListener("af_complete_registration", new HashMap<>(), null);
                finish();
                break;
            case 2:
                dismissLoadingWithToast(response.getMessage(), false);
                break;
            default:
                dismissLoading();
        }
    }

    private void onInviteCodeChecked(String inviteCode, BaseResponse response) {
        // Registration runs after the check whatever the response says, using the invite code read
        // at submit time. Loading is hidden right after the call is made, and the check's message
        // is toasted.
        loginViewModel.registerQuick(
                FillProfileActivity.this, avatarUrl, getSelectedGender(), birthdayMillis, country, password, inviteCode);
        dismissLoading();
        ToastUtil.showShortToast(response.getLocalizedMessage());
    }

    private static void dismissConfirmDialog(ConfirmDialog dialog, View view) {
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state.
        dialog.dismissAllowingStateLoss();
    }
}
