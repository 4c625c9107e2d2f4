/*
 * Drives QQ sign-in for the user module. Login, profile queries and cloud-record notices are
 * posted as messages to a handler on the user module's looper. Its callbacks build a QQLoginRet,
 * cache it in localLoginRet, persist it through QqUserDao and report it to the registered
 * UserListener. Reads go through getQQUserLoginRet, which loads the record from the database on
 * first use and restamps ret and flag from the token expiries on every call. Wakeup intents fill a
 * separate cloudLoginRet that only getCurrentLoginRet returns. initialize must run before login,
 * notifyLogin or queryRelation, because they post to the handlers it creates.
 */
package a.a.a.a.c.s.f.qq;

import app.log.Logger2;
import app.util.Messages;
import app.util.StringUtil;
import sdk.module.BaseModule;
import app.login.platform.PlatformLogin;
import app.login.platform.ProfileRelation;
import a.a.a.a.c.s.f.userdb.QqUserDao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;


import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.d;

import org.json.JSONObject;

import signin.SignInService;

public class QQUserModule extends BaseModule implements PlatformLogin {

    private Handler loginHandler = null;

    /**
     * Set by initialize to the same QQHandler as loginHandler; login posts through loginHandler
     * and the other methods through this field, so both are null until initialize runs.
     */
    private Handler handler = null;

    /**
     * notifyListener skips the call while this is unset.
     */
    private UserListener listener = null;

    /**
     * Last saved record, filled by saveLoginRetToDb or lazily from the database; logout clears it
     * so the next read goes back to the database.
     */
    private QQLoginRet localLoginRet = null;

    /**
     * Record built from the last wakeup intent; it is never persisted and is only returned by
     * getCurrentLoginRet.
     */
    private QQLoginRet cloudLoginRet = null;

    public QQUserModule() {
        this.name = "user_qq";
        Logger2.info("YSDK_DOCTOR", "new QQUserModule");
    }

    @Override
    public void initialize() {
        Logger2.info("YSDK_USER_QQ", "QQUserModule init start");
        // Results go out on the same looper as the user module's.
        Looper looper = d.k().a(0);
        this.loginHandler = new QQHandler(looper);
        this.handler = this.loginHandler;
    }

    /**
     * 1: sign in through the QQ sign-in service; 4: query the signed-in user's profile for the
     * listener in obj; 6: tell the listener of the record just saved from the cloud.
     */
    private class QQHandler extends Handler {
        QQHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The sign-in reply arrives in onSignIn, which saves and reports it.
                    SignInService.login(SignInService.QQ, d.k().n(), QQUserModule.this::onSignIn);
                    break;
                case 4:
                    queryRelationAsync((UserRelationListener) msg.obj);
                    break;
                case 6:
                    // Rereads the record just saved, so its ret and flag reflect the token
                    // expiries at this moment rather than the values the cloud sent.
                    notifyListener(getLastLoginRet());
                    break;
            }
        }
    }

    /**
     * Builds a record from the sign-in service's reply. Only code 0 is saved; any other code gives
     * ret 1 with the service code in flag. Both outcomes are converted and reported to the
     * listener.
     */
    private void onSignIn(int code, String msg, JSONObject data) {
        QQLoginRet ret = new QQLoginRet();
        ret.msg = msg;
        if (code == 0) {
            long now = System.currentTimeMillis() / 1000;
            ret.ret = 0;
            ret.flag = 0;
            ret.open_id = data.optString("openid");
            ret.accessToken = data.optString("access_token");
            // Lifetimes become absolute: with the clock at 1,000,000 s and expires_in 7200, the
            // expiry is 1,007,200. A missing key gives 0, leaving the expiry at now, so the next
            // getQQUserLoginRet sets ret 1 and flag 101001.
            ret.accessTokenExpire = now + data.optLong("expires_in");
            ret.payToken = data.optString("pay_token");
            ret.payTokenExpire = now + data.optLong("pay_expires_in");
            ret.pf = data.optString("pf");
            ret.pf_key = data.optString("pfkey");
            saveLoginRetToDb(ret);
        } else {
            ret.ret = 1;
            ret.flag = code;
        }
        notifyListener(toUserLoginRet(ret));
    }

    private void notifyListener(UserLoginRet ret) {
        if (this.listener != null) {
            this.listener.OnLoginNotify(ret);
        }
    }

    private void queryRelationAsync(final UserRelationListener relationListener) {
        // The record is captured before the request, so the reply is tagged with this open id even
        // if logout clears the cache meanwhile; the expiry verdict is not checked before sending.
        final QQLoginRet record = getQQUserLoginRet();
        SignInService.userInfo(SignInService.QQ, d.k().n(), record.open_id, record.accessToken,
                (code, msg, data) -> ProfileRelation.notify(1, record.open_id, code, msg, data,
                        relationListener, this.listener));
    }

    /**
     * 将 QQLoginRet 转换为 UserLoginRet
     */
    private UserLoginRet toUserLoginRet(QQLoginRet QQLoginRet) {
        Logger2.info("YSDK_USER_QQ", "QQUserLoginRet2UserLoginRet");
        UserLoginRet userLoginRet = new UserLoginRet(QQLoginRet);
        userLoginRet.platform = 1;
        if (QQLoginRet != null) {
            // The access token goes in as type 1 and the pay token as type 2, in that order, each
            // with its absolute expiry in seconds.
            UserToken userToken = new UserToken();
            userToken.type = 1;
            userToken.value = QQLoginRet.accessToken;
            userToken.expiration = QQLoginRet.accessTokenExpire;
            userLoginRet.token.add(userToken);

            userToken = new UserToken();
            userToken.type = 2;
            userToken.value = QQLoginRet.payToken;
            userToken.expiration = QQLoginRet.payTokenExpire;
            userLoginRet.token.add(userToken);
        }
        return userLoginRet;
    }


    /**
     * 获取QQ登录数据
     */
    private QQLoginRet getQQUserLoginRet() {
        Logger2.info("YSDK_USER_QQ", "getQQUserLoginRet");
        // The database is read only when nothing is cached, that is on first use or after logout.
        if (localLoginRet == null) {
            Logger2.info("YSDK.UserModule", "qqUserModule getLoginRecord == null");
            localLoginRet = readLoginRetFromDb();
            Logger2.info("YSDK.UserModule", "qqUserModule mLocalLoginRet= " + localLoginRet.toString());
        }

        long currTime = System.currentTimeMillis() / 1000;

        // The access token counts as stale one day (86400 s) before it expires and is checked
        // first. With accessTokenExpire 1,100,000, the record fails from second 1,013,601 onward
        // and gets ret 1, flag 101001.
        if (currTime > localLoginRet.accessTokenExpire - 86400) {
            Logger2.info("YSDK.UserModule", "getLoginRecord 2");
            localLoginRet.ret = 1;
            localLoginRet.flag = 101001;
        } else if (currTime > localLoginRet.payTokenExpire - 43200) {
            Logger2.info("YSDK.UserModule", "getLoginRecord 3");
            localLoginRet.ret = 1;
            localLoginRet.flag = 101002;
        } else {
            Logger2.info("YSDK.UserModule", "getLoginRecord 4");
            localLoginRet.ret = 0;
            localLoginRet.flag = 0;
        }
        Logger2.info("YSDK_USER_QQ", "getQQUserLoginRet：" + localLoginRet.flag);

        return localLoginRet;
    }

    /**
     * 解析唤起intent
     */
    private WakeupRet extractWakeupRet(Intent intent) {
        Bundle bundle = intent.getExtras();
        String openId = bundle.getString("openid");
        if (StringUtil.isEmpty(openId))
            openId = bundle.getString("current_uin");

        WakeupRet wakeupRet = new WakeupRet();
        wakeupRet.platform = 1;
        wakeupRet.open_id = openId;
        wakeupRet.ext_info = Messages.toExtInfo(bundle);

        // Besides the returned WakeupRet, a login record is built from the same extras and
        // replaces cloudLoginRet.
        QQLoginRet QQLoginRet = new QQLoginRet();
        QQLoginRet.platform = 1;
        QQLoginRet.open_id = openId;
        long currTime;
        String accessToken = bundle.getString("atoken");
        String payToken = bundle.getString("ptoken");

        // Tokens are taken only when both atoken and ptoken are non-empty; otherwise they stay
        // empty with zero expiries.
        if (!StringUtil.isEmpty(accessToken) && !StringUtil.isEmpty(payToken)) {
            currTime = System.currentTimeMillis() / 1000;
            QQLoginRet.flag = 103002;
            QQLoginRet.accessToken = accessToken;
            // The intent carries no lifetimes, so fixed ones are used: 90 days (7,776,000 s) for
            // the access token and 6 days (518,400 s) for the pay token.
            QQLoginRet.accessTokenExpire = currTime + 86400 * 90;
            QQLoginRet.payToken = payToken;
            QQLoginRet.payTokenExpire = currTime + 86400 * 6;
            QQLoginRet.ret = 0;
            QQLoginRet.flag = 0;
        }

        String pfKey = bundle.getString("pfKey");
        if (!StringUtil.isEmpty(pfKey)) {
            QQLoginRet.pf_key = pfKey;
        }
        this.cloudLoginRet = QQLoginRet;

        return wakeupRet;
    }

    /**
     * 保存登录态
     */
    private void saveLoginRetToDb(QQLoginRet QQLoginRet) {
        Logger2.info("YSDK_USER_QQ", "save QQUserLoginRet To DB");
        // The cache is updated before the write, so later reads in this process see the record
        // without reloading.
        this.localLoginRet = QQLoginRet;
        QqUserDao.saveUser(QQLoginRet);
    }


    /**
     * 通过云端登录数据进行设置
     */
    private void loginWithCloudRecordInner(QQLoginRet QQLoginRet) {
        Logger2.info("YSDK_CG_LOGIN", "loginWithCloudRecordInner");
        saveLoginRetToDb(QQLoginRet);

        Logger2.info("YSDK_DOCTOR", "QQ OK-loginWithCloudRecordInner");

        // Message 6 makes the handler reread the saved record and notify the listener on its
        // looper, after the save has finished.
        Message msg = new Message();
        msg.what = 6;
        this.handler.sendMessage(msg);
    }

    /**
     * 从数据库读登录态
     */
    private QQLoginRet readLoginRetFromDb() {
        Logger2.info("YSDK_USER_QQ", "read Last QQUserLoginRet Form DB");
        return QqUserDao.getLastUser();
    }

    @Override
    public UserLoginRet getLastLoginRet() {
        Logger2.info("YSDK_USER_QQ", "QQ OK-getLoginRecord");
        Logger2.info("YSDK.UserModule", "getLoginRecord");
        return toUserLoginRet(getQQUserLoginRet());
    }

    @Override
    public void logout() {
        Logger2.info("YSDK_DOCTOR", "QQ OK-logout");
        // Removes the stored users and the cache; cloudLoginRet is left as it is, and the count
        // from clearUser is only logged.
        int changeNum = QqUserDao.clearUser();
        this.localLoginRet = null;
        Logger2.info("logoutAsync userNum:" + changeNum);
    }

    @Override
    public UserLoginRet getCurrentLoginRet() {
        return this.cloudLoginRet;
    }
    
    @Override
    public void login() {
        Logger2.info("YSDK_DOCTOR", "QQ OK-login");
        Message msg = new Message();
        msg.what = 1;
        this.loginHandler.sendMessage(msg);
    }

    @Override
    public WakeupRet parseWakeupIntent(Intent intent) {
        Logger2.info("YSDK_DOCTOR", "QQ handleIntent");

        // Returns null when there is no intent, no extras, or neither a qq_m platform nor a
        // non-empty current_uin.
        if (intent == null) {
            return null;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        // platformId takes priority; platform is read only when platformId is missing or empty.
        String platform = bundle.getString("platformId");
        if (StringUtil.isEmpty(platform)) {
            platform = bundle.getString("platform");
        }

        if ("qq_m".equals(platform)) {
            return extractWakeupRet(intent);
        }
        String currentUin = bundle.getString("current_uin");
        if (!StringUtil.isEmpty(currentUin)) {
            return extractWakeupRet(intent);
        }
        return null;
    }

    @Override
    public void setUserListener(UserListener userListener) {
        Logger2.info("YSDK_DOCTOR", "QQ OK-setUserListener");
        this.listener = userListener;
    }

    @Override
    public void notifyLogin(UserLoginRet userLoginRet) {
        Logger2.info("YSDK_CG_LOGIN", "loginWithCloudRecord");
        // Anything other than a QQLoginRet, null included, is rejected: the listener directly gets
        // a new record with ret -1 and flag 3100, and nothing is saved.
        if (!(userLoginRet instanceof QQLoginRet)) {
            Logger2.error("YSDK_CG_LOGIN", "userLoginRet type error");
            UserLoginRet userLoginRet1 = new QQLoginRet();
            userLoginRet1.ret = -1;
            userLoginRet1.flag = 3100;
            this.listener.OnLoginNotify(userLoginRet1);
            return;
        }
        loginWithCloudRecordInner((QQLoginRet) userLoginRet);
    }


    @Override
    public void queryRelation(UserRelationListener userRelationListener) {
        Logger2.info("YSDK_USER_QQ", "QQ OK-queryUserInfo");
        // obtainMessage takes a message from the pool; the listener rides in obj to case 4 of
        // QQHandler.
        Message msg = handler.obtainMessage(4);
        msg.obj = userRelationListener;
        handler.sendMessage(msg);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.info("YSDK_USER_QQ", "onActivityResult requestCode:" + requestCode);
        Logger2.info("YSDK_USER_QQ", "onActivityResult resultCode:" + resultCode);
        // Only logs the codes and always reports the result as not handled.
        return false;
    }
}
