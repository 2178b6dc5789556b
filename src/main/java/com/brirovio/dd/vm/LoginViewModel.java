/*
 * Drives sign-in by phone and password, phone and SMS code, registration, Facebook and Google, and
 * routes each server reply through one observer into the single loginResult LiveData that screens
 * watch. The login methods record the login type, and for phone logins the area and phone, in
 * fields, then send the request through LoginService and observe it. handleLoginResponse then
 * saves the session on success, stores the last-login info, posts a result and resets the type.
 * Facebook and Google flows need a live activity held weakly in activityRef, and Facebook results
 * arrive only if the activity forwards its activity result here. The other methods return the
 * service LiveData directly, and logout tears down local and third-party session state.
 */
package com.brirovio.dd.vm;

import android.content.Intent;
import android.os.CancellationSignal;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.CheckInfoParam;
import com.brirovio.dd.data.http.param.CheckRegisterParam;
import com.brirovio.dd.data.http.param.CheckSMSParam;
import com.brirovio.dd.data.http.param.FacebookLoginParam;
import com.brirovio.dd.data.http.param.GoogleLoginParam;
import com.brirovio.dd.data.http.param.InviteCodeParam;
import com.brirovio.dd.data.http.param.PwdLoginParam;
import com.brirovio.dd.data.http.param.RegisterParam;
import com.brirovio.dd.data.http.param.SMSLoginParam;
import com.brirovio.dd.data.http.param.SMSParam;
import com.brirovio.dd.data.http.param.SetPwdParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.LoginResponse;
import com.brirovio.dd.data.http.service.LoginService;
import com.brirovio.dd.data.im.IMClient;
import com.brirovio.dd.data.model.AppConfs;
import com.brirovio.dd.data.model.Checkin;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.model.DefaultInfo;
import com.brirovio.dd.data.model.Gender;
import com.brirovio.dd.data.model.IMSettings;
import com.brirovio.dd.data.model.LoginData;
import com.brirovio.dd.data.model.RegisterToken;
import com.brirovio.dd.data.model.SMSCode;
import com.brirovio.dd.data.model.SignInfo;
import com.brirovio.dd.data.model.ThirdPartRegisterInfo;
import com.brirovio.dd.data.model.UserFull;
import com.brirovio.dd.data.model.manager.QuicklySendLiveData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.data.repository.I18nRepo;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.data.repository.LoginRepo;
import com.brirovio.dd.data.repository.RelationCountRepo;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.service.firebase.FirebaseHelper;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.util.GMSUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ThreadHelper;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class LoginViewModel extends ViewModel {

    /**
     * Single result stream for every flow, including the Facebook and Google ones. It is written
     * with postValue because some writers, such as the Google credential callback, run off the
     * main thread.
     */
    private MutableLiveData<LoginResponse> loginResult;
    /**
     * Receives the Facebook login activity result through handleActivityResult and hands it to the
     * callback registered in the constructor.
     */
    private CallbackManager callbackManager;
    /**
     * Held weakly because the view model can outlive the activity. Once the activity is gone,
     * Google and Facebook logins return without sending a request.
     */
    private WeakReference<BaseActivity> activityRef;

    // for set last login info
    private int lastLoginType = LoginRepo.L_NONE;
    /**
     * area and phone are copied by the phone-based login calls and only read if that login
     * succeeds. lastLoginType is set per request and reset to L_NONE after every handled reply, so
     * these fields describe the most recent request only.
     */
    private String area;
    private String phone;

    /**
     * Each instance registers its own callback on the LoginManager singleton. Success turns the
     * Facebook access token into a server login, cancel posts result kind 4 and error posts kind
     * 3.
     */
    public LoginViewModel() {
        loginResult = new MutableLiveData<>();
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                String accessToken = result.getAccessToken().getToken();
                loginWithFacebook(accessToken);
            }

            @Override
            public void onCancel() {
                loginResult.postValue(new LoginResponse(4));
            }

            @Override
            public void onError(FacebookException error) {
                loginResult.postValue(new LoginResponse(3));
            }
        });
    }

    /**
     * Saves the session before anything else reads it. saveUser comes first, then the status is
     * flagged as LOGIN, then the IM settings are saved and the config fetch starts. Null data skips
     * all of this, but the caller still posts a success result.
     */
    private void handleLoginData(BaseResponse<LoginData> response) {
        LoginData data = response.getData();
        if (null == data) return;

        String token = data.getToken();
        UserFull fullUser = data.getFullUser();
        IMSettings imSettings = data.getIMSettings();
        UserManager.getInstance().saveUser(token, fullUser);
        new LoginRepo().login(LoginRepo.LOGIN);
        new IMSettingsRepo().save(imSettings);
        new AppConfsRepo().fetch();
    }

    /**
     * Turns any login or registration reply into one LoginResponse. The error text prefers the
     * string found by the server's i18n key. For example, if the key resolves to a non-empty
     * resource, that text replaces the localized message; if it resolves to empty, the localized
     * message is kept.
     */
    private void handleLoginResponse(BaseResponse response) {
        String errMsg = response.getLocalizedMessage();
        String errMsgI18n = I18nRepo.getInstance().getResource(response.getMessageI18n());
        if (!TextUtils.isEmpty(errMsgI18n)) {
            errMsg = errMsgI18n;
        }
        switch (response.getCode()) {
            case S_OK://登录成功
                // The session is saved before the success is posted, so observers reacting to the
                // post already see the stored user and the LOGIN status.
                handleLoginData(response);
                // The checkin is passed along when data is present, and null otherwise.
                loginResult.postValue(new LoginResponse(response.getCode(), 1, response.getData() == null ? null : ((LoginData) response.getData()).getCheckin()));
                // This must run before lastLoginType is reset to L_NONE at the end of the method,
                // or the stored type would always be L_NONE.
                saveLastLoginInfo(response);
                Analytics.getInstance().logFirebaseEvent(Event.LOGIN_SUCCESS);
                break;

            // Account known to a third party but not yet registered here: the register token, name
            // and avatar are packed into ThirdPartRegisterInfo and posted as kind 5 with the error
            // text.
            case F_NEED_REG:
                LoginData data = ((LoginData) response.getData());
                ThirdPartRegisterInfo info = new ThirdPartRegisterInfo();
                info.setRegisterToken(data.getRegisterToken());
                info.setUsername(data.getUserName());
                info.setAvatar(data.getAvatar());
                loginResult.postValue(new LoginResponse(response.getCode(), 5, info, errMsg));
                break;

            // Deregistration is pending, and the session is not saved here. The reply's LoginData
            // rides on the result so that cancelDeregister can send its token and uid.
            case F_LOGOUT_ING://提示是否继续注销

                LoginResponse lr = new LoginResponse(response.getCode(), 6, errMsg);
                lr.setLoginData((LoginData) response.getData());
                loginResult.postValue(lr);
                break;


            // Any other code posts kind 2 with the chosen error text and logs a failure event.
            default://失败
                loginResult.postValue(new LoginResponse(response.getCode(), 2, errMsg));
                Analytics.getInstance().logFirebaseEvent(Event.LOGIN_FAILED);
                break;
        }
        // Reset for every code, not only success, so one reply's type never carries into the next
        // reply.
        lastLoginType = LoginRepo.L_NONE;
    }


    /**
     * Status NONE is resolved on first read. It becomes LOGIN if a stored user exists and LOGOUT
     * otherwise, so the check is done only once.
     */
    public boolean isLoggedIn() {
        LoginRepo repo = new LoginRepo();
        int status = repo.isLogin();
        if (status == LoginRepo.NONE) {
            boolean hasUserInfo = new UserRepo().load() != null;
            repo.login(hasUserInfo ? LoginRepo.LOGIN : LoginRepo.LOGOUT);
            return hasUserInfo;
        } else {
            return status == LoginRepo.LOGIN;
        }
    }

    /**
     * One instance serves every flow. Because LiveData replays its latest value, a newly attached
     * observer also receives the previous flow's result.
     */
    public MutableLiveData<LoginResponse> getLoginResult() {
        return loginResult;
    }

    public LiveData<BaseResponse<Checkin>> checkLogin() {
        return ServiceFactory.getService(LoginService.class).checkLogin(new BaseParam<>(new CheckInfoParam()));
    }

    /**
     * Like the other query calls here, this returns the service LiveData directly and touches
     * neither loginResult nor the stored session.
     */
    public LiveData<BaseResponse<RegisterToken>> checkRegister(String area, String phone) {
        CheckRegisterParam param = new CheckRegisterParam(area, phone);
        return ServiceFactory.getService(LoginService.class).checkRegister(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<SMSCode>> sendSms(String area, String phone) {
        SMSParam param = new SMSParam(area, phone);
        return ServiceFactory.getService(LoginService.class).sms(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<SignInfo>> getSignInfo() {
        return ServiceFactory.getService(LoginService.class).getSignInfo(new BaseParam<>());
    }

    public LiveData<BaseResponse> checkSms(String area, String phone, String code) {
        CheckSMSParam param = new CheckSMSParam(area, phone, code);
        return ServiceFactory.getService(LoginService.class).checkSMS(new BaseParam<>(param));
    }

    /**
     * The type L_PWD and the area and phone are recorded before the request, so saveLastLoginInfo
     * can store them if the reply is S_OK. The password is not kept in any field.
     */
    public void loginWithPassword(LifecycleOwner owner, String area, String phone, String pwd) {
        lastLoginType = LoginRepo.L_PWD;
        this.area = area;
        this.phone = phone;
        PwdLoginParam param = new PwdLoginParam(area, phone, pwd);
        LiveData<BaseResponse<LoginData>> result = ServiceFactory.getService(LoginService.class).pwdLogin(new BaseParam<>(param));
        result.observe(owner, loginObserver());
    }

    /**
     * Same flow as loginWithPassword, with type L_SMS and the SMS code as the credential.
     */
    public void loginWithSms(LifecycleOwner owner, String area, String phone, String code) {
        lastLoginType = LoginRepo.L_SMS;
        this.area = area;
        this.phone = phone;
        SMSLoginParam param = new SMSLoginParam(area, phone, code);
        LiveData<BaseResponse<LoginData>> result = ServiceFactory.getService(LoginService.class).smsLogin(new BaseParam<>(param));
        result.observe(owner, loginObserver());
    }

    /**
     * The area and phone are stored only for the phone-based types L_PWD and L_SMS. Empty values
     * do not overwrite previously saved ones.
     */
    private void saveLastLoginInfo(BaseResponse<LoginData> response) {
        LoginRepo repo = new LoginRepo();
        repo.last(lastLoginType);
        if (lastLoginType == LoginRepo.L_PWD || lastLoginType == LoginRepo.L_SMS) {
            if (!TextUtils.isEmpty(area)) {
                repo.area(area);
            }
            if (!TextUtils.isEmpty(phone)) {
                repo.phone(phone);
            }
        }
    }

    /**
     * Each request gets a fresh observer bound to the caller's lifecycle, so observation ends when
     * that owner is destroyed.
     */
    private Observer<BaseResponse<LoginData>> loginObserver() {
        return response -> LoginViewModel.this.handleLoginResponse(response);
    }

    /**
     * Used after an F_LOGOUT_ING reply, where no session was saved, so the token and uid come from
     * that reply's LoginData. A null loginData, full user or inner user just leaves the matching
     * field unset.
     */
    public LiveData<BaseResponse> cancelDeregister(LoginData loginData) {
        BaseParam<Object> param = new BaseParam<>();
        if (loginData != null) {
            param.setToken(loginData.getToken());
            if (loginData.getFullUser() != null && loginData.getFullUser().getUser() != null) {
                param.setUid(loginData.getFullUser().getUser().getUid());
            }
        }

        return ServiceFactory.getService(LoginService.class).cancelDeregisterAccount(param);
    }

    /**
     * Sends the shared static RegisterToken.sToken, which logout resets to empty. country must be
     * non-null, since its code and full name are read. The register calls do not set
     * lastLoginType, so on success the type recorded is whatever is current, normally L_NONE.
     */
    public void registerFull(LifecycleOwner owner, String username, Gender gender, String avatar, long birthday,
                             Country country, String password, String inviteCode) {
        RegisterParam param = new RegisterParam(username, gender, avatar, birthday, country.getCode(), country.getFullName(), password,
                RegisterToken.sToken, inviteCode);
        LiveData<BaseResponse<LoginData>> result = ServiceFactory.getService(LoginService.class).register(new BaseParam<>(param));
        result.observe(owner, loginObserver());
    }

    /**
     * Same as registerFull but without an avatar.
     */
    public void registerQuick(LifecycleOwner owner, String username, Gender gender, long birthday,
                              Country country, String password, String inviteCode) {
        RegisterParam param = new RegisterParam(username, gender, birthday, country.getCode(), country.getFullName(), password,
                RegisterToken.sToken, inviteCode);
        LiveData<BaseResponse<LoginData>> result = ServiceFactory.getService(LoginService.class).register(new BaseParam<>(param));
        result.observe(owner, loginObserver());
    }

    public LiveData<BaseResponse<DefaultInfo>> fetchDefaultInfo() {
        return ServiceFactory.getService(LoginService.class).fetchDefaultInfo(new BaseParam<>());
    }

    public LiveData<BaseResponse> setPassword(String area, String phone, String smsCode, String password) {
        SetPwdParam param = new SetPwdParam(area, phone, smsCode, password);
        return ServiceFactory.getService(LoginService.class).setPwd(new BaseParam<>(param));
    }

    /**
     * These read back what saveLastLoginInfo stored, not the current fields.
     */
    public int getLastLoginType() {
        return new LoginRepo().getLast();
    }

    public String getLastLoginPhone() {

        return new LoginRepo().getPhone();
    }

    public String getLastLoginArea() {

        return new LoginRepo().getArea();
    }

    public LiveData<BaseResponse> checkInviteCode(String inviteCode) {
        InviteCodeParam param = new InviteCodeParam(inviteCode);
        return ServiceFactory.getService(LoginService.class).checkInviteCode(new BaseParam<>(param));
    }

    /**
     * Only sends the request. Local session state is left as it is until logout is called.
     */
    public LiveData<BaseResponse> deregisterAccount() {
        return ServiceFactory.getService(LoginService.class).deregisterAccount(new BaseParam<>());
    }

    /**
     * Tears down every per-user integration before the local state is cleared. The status goes to
     * LOGOUT before the user, IM settings and relation counts are deleted.
     */
    public void logout() {

        // An empty id replaces the previous user's id in AppsFlyer.
        AppsFlyerLib.getInstance().setCustomerUserId("");

        FirebaseHelper.unsubscribeUnicastTopic();

        // Clears the register token so a later registerFull or registerQuick cannot send the
        // previous one.
        RegisterToken.sToken = "";

        IMClient.stop();

        // Asynchronous: logout returns before the credential state is cleared, and a failure is
        // only logged.
        clearGoogleCredentialState();

        LoginManager.getInstance().logOut();

        QuicklySendLiveData.INSTANCE.setGift(null);

        // Drops the sticky config event so that subscribers registering after logout do not
        // receive the previous user's AppConfs.
        EventBus.getDefault().removeStickyEvent(AppConfs.class);

        UserManager.getInstance().reset();

        new LoginRepo().login(LoginRepo.LOGOUT);
        new UserRepo().deleteAll();
        new IMSettingsRepo().deleteAll();
        new RelationCountRepo().delete();
    }

    /**
     * The activity must call this from its activity result handling for Facebook login to finish.
     * Other request codes are ignored here.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uses the application context, so no activity is needed. A new single-thread executor is
     * created on each call, and both callbacks only log.
     */
    private void clearGoogleCredentialState() {

        ClearCredentialStateRequest rq = new ClearCredentialStateRequest();

        CredentialManager credentialManager = CredentialManager.Companion.create(MainApplication.getInstance());
        if (credentialManager != null) {
            credentialManager.clearCredentialStateAsync(rq, new CancellationSignal(),
                    Executors.newSingleThreadExecutor(), new CredentialManagerCallback<Void, ClearCredentialException>() {
                        @Override
                        public void onError(@NonNull ClearCredentialException e) {
                            LogUtil.logError("Login", "googleLogout::onError::" + e);
                        }

                        @Override
                        public void onResult(Void unused) {
                            LogUtil.logError("Login", "googleLogout::onResult");
                        }
                    });
        }

    }

    /**
     * If a cached token is still active, the dialog is skipped and the token goes straight to the
     * server. Otherwise LoginManager opens the dialog, and the result reaches the constructor's
     * callback through handleActivityResult.
     */
    public void startFacebookLogin(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
        if (!AccessToken.isCurrentAccessTokenActive()) {
            LoginManager.getInstance().logIn(activity, Collections.emptyList());
        } else {
            String accessToken = AccessToken.getCurrentAccessToken().getToken();
            loginWithFacebook(accessToken);
        }
    }

    public void startGoogleLogin(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);

        // Returns without posting any result when Play services are unavailable.
        if (!GMSUtil.checkGooglePlayServices(activity, true)) {
            return;
        }

        activity.showDefaultLoading();

        GetSignInWithGoogleOption signInWithGoogleOption = new GetSignInWithGoogleOption
                .Builder(activityRef.get().getString(R.string.google_client_id))
                .build();

        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(signInWithGoogleOption).build();

        CredentialManager credentialManager = CredentialManager.Companion.create(activityRef.get());

        // The callbacks run on a new single-thread executor, not the main thread, which is why
        // results use postValue. An error posts kind 3, the same kind as a Facebook error.
        credentialManager.getCredentialAsync(activityRef.get(), request, new CancellationSignal(),
                Executors.newSingleThreadExecutor(), new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onError(@NonNull GetCredentialException e) {
                        LogUtil.logError("Login", "loginWithGoogle::onError::" + e);
                        loginResult.postValue(new LoginResponse(3));
                    }

                    @Override
                    public void onResult(GetCredentialResponse getCredentialResponse) {
                        LogUtil.logError("Login", "loginWithGoogle::onResult");

                        handleCredential(getCredentialResponse);
                    }
                });
    }

    private void handleCredential(GetCredentialResponse getCredentialResponse) {
        Credential credential = getCredentialResponse.getCredential();

        if (credential instanceof PublicKeyCredential) {
            String responseJson = ((PublicKeyCredential) credential).getAuthenticationResponseJson();

        } else if (credential instanceof PasswordCredential) {

            PasswordCredential passwordCredential = (PasswordCredential) credential;

            // Get the username and password.
            String username = passwordCredential.getId();
            String password = passwordCredential.getPassword();

        } else if (credential instanceof CustomCredential && GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(
                credential.getType())) {

            String idToken = GoogleIdTokenCredential.createFrom(credential.getData()).getIdToken();

            // This code runs on the credential executor, and LiveData.observe must be called on
            // the main thread, so the server login is posted to the main thread.
            ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    loginWithGoogle(idToken);
                }
            });

        }
    }


    /**
     * If the activity is gone, this returns and nothing reaches loginResult. Otherwise the reply
     * is observed with the activity as the lifecycle owner.
     */
    private void loginWithGoogle(String token) {

        if (null == activityRef || activityRef.get() == null) {
            return;
        }

        lastLoginType = LoginRepo.L_GOOGLE;
        GoogleLoginParam param = new GoogleLoginParam(token);
        LiveData<BaseResponse<LoginData>> result = ServiceFactory.getService(LoginService.class).googleLogin(new BaseParam<>(param));
        result.observe(activityRef.get(), loginObserver());
    }

    /**
     * Reached from startFacebookLogin or from the Facebook success callback. activityRef must have
     * been set by startFacebookLogin, or nothing is sent.
     */
    private void loginWithFacebook(String token) {

        FacebookLoginParam param = new FacebookLoginParam(token);
        if (null == activityRef || activityRef.get() == null) {
            return;
        }
        lastLoginType = LoginRepo.L_FACEBOOK;
        LiveData<BaseResponse<LoginData>> result = ServiceFactory.getService(LoginService.class).facebookLogin(new BaseParam<>(param));
        result.observe(activityRef.get(), loginObserver());
    }
}
