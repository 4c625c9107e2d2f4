/*
 * Fetches the server's icon list after a qualifying login and performs features by tag, all gated
 * by the YSDK_IMMERSIVE_ICON_SWITCH flag. initialize must run first: it reads the flag, builds the
 * refresh and action handlers and registers LoginListener. A successful login posts message 1 to
 * the refresh handler, which sends the list request; IconListCallback then stores the list and
 * replays any feature call that came too early. performFeature posts message 2 to the action
 * handler, which resolves the tag in performFeatureInUiThread. iconList, pendingTag and
 * pendingExtras are shared by the response callback and the action handler.
 */
package app.belvenix.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.floaticon.IconRedPoint;
import app.icon.menu.GameMenuRequest;
import app.icon.menu.GameMenuResponse;
import app.belvenix.BelveNixDelegate;
import app.log.Logger2;
import app.sdk.LoginNotifyListener;
import app.sdk.UserApi;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.immersiveicon.OnStateChangeListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.g.a_2;
import com.tencent.ysdk.shell.framework.k.h;
import com.tencent.ysdk.shell.framework.k.k;

import java.util.HashMap;
import java.util.List;

import sdk.module.BaseModule;

/**
 * BelveNixModule负责在登录成功后向服务端获取游戏配置的玩法列表，再根据接口performFeature(tag, 扩展字段)调用指定玩法。
 *
 * 代码执行流程如下所示.
 *
 * -> initialize()------------------- 若配置开关为打开，则注册登录listener。
 * -> LoginListener-----------------  登录成功后，调用requestFeatureList从后台获取玩法列表；列表获取前调用的玩法暂存，列表获取后自动执行。
 *
 */
public class BelveNixModule extends BaseModule implements BelveNixDelegate {
    //从服务器拉取到的游戏玩法按钮列表
    private List iconList;

    //异步游戏调用ysdk.performFeature时，如果此时游戏玩法配置还未拉取完成, 则暂存tag
    private String pendingTag = null;

    //异步游戏调用ysdk.performFeature时，如果此时游戏玩法配置还未拉取完成, 则暂存扩展参数
    private HashMap pendingExtras;

    //游戏玩法所在handler
    private Handler actionHandler = null;
    //游戏刷新线程所在handler
    private Handler refreshHandler = null;
    //version的版本号
    private String iconVersion = "";
    //移动游戏红点通知
    private OnStateChangeListener stateListener;

    /**
     * Only message 1 is handled, so the list request runs on the looper given by initialize rather
     * than inside the login callback.
     */
    private class RefreshHandler extends Handler {

        public RefreshHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                requestIconList();
            }
        }
    }

    /**
     * Callback given to the GameMenuRequest in requestIconList; it receives that request's
     * response as a plain Object.
     */
    private class IconListCallback implements h{

        @Override
        public void a(Object responseObj){
            GameMenuResponse response = (GameMenuResponse) responseObj;
            onIconListResponse(response);
        }

        public void onIconListResponse(GameMenuResponse response) {
            Logger2.info(response.toString());
            // A zero a_5 marks success. On any other value iconList keeps its old value (null
            // before the first success), so pending calls keep waiting.
            if (response.a_5 == 0) {
                iconList = response.menuItems;
                // 如果在列表拉取完成之前有调用玩法, 则按pending的tag，执行一次
                if (pendingTag != null) {
                    // Replays through performFeature so the call is posted to the action handler
                    // like any other, then clears the pending slot.
                    performFeature(pendingTag, pendingExtras);
                    pendingTag = null;
                    pendingExtras = null;
                }
            } else {
                Logger2.warn("load icon get bad response, don't show icon");
            }
        }
    }

    private class LoginListener implements LoginNotifyListener {

        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {
            // A null result is ignored. Only ret 0 with flag 0 counts as success, and only login
            // types 0 and 1 start a fetch.
            if (null != userLoginRet) {
                if (0 == userLoginRet.ret && 0 == userLoginRet.flag) { // 流程成功
                    if (0 == userLoginRet.getLoginType() || 1 == userLoginRet.getLoginType())
                    {
                        requestFeatureList();
                    }
                } else {
                    Logger2.error("Immersive IconModule login Fail");
                }
            }
        }
    }

    private class ActionHandler extends Handler {

        public ActionHandler(Looper looper) {
            super(looper);

        }

        @Override
        public void handleMessage(Message message) {
            // Reads the tag and extras back under the same keys performFeature used; extras may be
            // null.
            if (message.what == 2) {
                String tag = (String) message.getData().get("KEY_ICON_SHOW_PERFORM_FEATURE_TAG");
                HashMap extraData = (HashMap) message.getData().get("KEY_ICON_SHOW_PERFORM_FEATURE_EXTRADATA");
                performFeatureInUiThread(tag, extraData);
            }
        }
    }

    public BelveNixModule() {
        // Matches the "belveNix" key that BelveNixManager looks up in ModuleManager.
        name = "belveNix";
    }

    /**
     * Linear scan that returns the first item whose tag equals the argument. It returns null when
     * the list is not loaded yet, the tag is null, or no item matches. Each element is cast to
     * BelveNixItem.
     */
    private BelveNixItem findIcon(String tag){
        if (iconList != null && tag != null){
            for ( Object iconobj : iconList){
                BelveNixItem item = (BelveNixItem) iconobj ;
                if(tag.equals(item.getTag())){
                    Logger2.info("performBelveNixAction tag " + tag + " find ,URL is " +  item.getUrl());
                    return item;
                }
            }
            Logger2.error( "performBelveNixAction tag " + tag + " not find");
            return null;
        }else{
            Logger2.error( "performBelveNixModule not init or param error");
            return null;
        }
    }

    private void requestIconList() {
        //正式请求玩法列表
        IconListCallback callback = new IconListCallback();
        // Uses the stored login record: platform 7 sends the pay token, and every other platform
        // sends the access token.
        UserLoginRet loginRet = UserApi.getInstance().getLoginRecord();
        String token =
                7 == loginRet.platform ? loginRet.getPayToken() : loginRet.getAccessToken();
        GameMenuRequest request = new GameMenuRequest(
                ePlatform.getEnum(loginRet.platform), loginRet.open_id, token, callback);
        k.a().a(request);
    }

    /**
     * With the switch off this returns an empty string. With it on, it returns iconVersion, which
     * stays empty until initialize sets it.
     */
    public String getVersion(){
        if (a_2.a("YSDK_IMMERSIVE_ICON_SWITCH",false))
        {
            Logger2.info("YSDK IMMERSIVE ICON", "getIconVersion");
            return iconVersion;
        }
        else
        {
            Logger2.warn("getFeatureListFromServer icon module is closed");
            return "";
        }
    }

    public void requestFeatureList() {
        if (a_2.a("YSDK_IMMERSIVE_ICON_SWITCH",false))
        {
            Logger2.info("YSDK IMMERSIVE ICON", "get Feature List From Server");
            // Posts message 1 instead of requesting directly, so the request runs on the refresh
            // looper; refreshHandler must already exist.
            refreshHandler.sendEmptyMessage(1);
        }
        else
        {
            Logger2.warn("getFeatureListFromServer icon module is closed");
        }
    }

    @Override
    public String getIconVersion() {
            return getVersion();
    }

    public void performFeatureInUiThread(String tag, HashMap extras) {
        Logger2.info("performBelveNixActionInUIThread tag " + tag);
        // An empty tag is only logged, not rejected; findIcon decides what happens next.
        if(TextUtils.isEmpty(tag)){
            Logger2.info("performBelveNixActionInUIThread tag is Null");
        }

        BelveNixItem activeIcon = findIcon(tag);
        if(activeIcon != null){
            com.tencent.ysdk.shell.framework.o.c.a_2.a(d.k().e(),
                    activeIcon.getUrl(),
                    extras,
                    32
            );
            if (activeIcon.isRed())
            {
                //有版本管理概念, 上报IconID,version信息，我们判断存储，去掉下次红点
                Log.i(IconRedPoint.TAG,"performBelveNixActionInUIThread tag " + tag + " isRed.");
                IconRedPoint.updateState(activeIcon.getIconId(),activeIcon.getVersion());
            }
            else
            {
                Log.i(IconRedPoint.TAG,"performBelveNixActionInUIThread tag " + tag + " is Not Red.");
            }
        }else{
            // 列表尚未拉取时暂存，拉取完成后再执行
            if (iconList == null) {
                Log.i(IconRedPoint.TAG,"performBelveNixActionInUIThread tag " + tag + " is Not ready. will load soon");
                pendingTag = tag;
                pendingExtras = extras;
            }
        }
    }

    @Override
    /**
     * 初始化icon模块，直接读取初始数据，不发送预请求
     */
    public void initialize() {
        super.initialize();

        // With the switch off nothing is built: both handlers stay null and no listener is added,
        // which performFeature checks for.
        if(a_2.a("YSDK_IMMERSIVE_ICON_SWITCH",false))
        {
            //如果没有配置version，默认为YSDK_1
            iconVersion = a_2.a("YSDK_IMMERSIVE_ICON_VERSION","YSDK_1");

            // 注册登录回调，登录成功之后，拉取列表请求
            Looper actionLooper = d.k().a(0);
            actionHandler = new ActionHandler(actionLooper);

            Looper refreshLooper = d.k().a(1);
            refreshHandler = new RefreshHandler(refreshLooper);

            // Registered last, after both handlers exist, so a login notification reaching
            // requestFeatureList finds refreshHandler set.
            UserApi.addInnerListener(new LoginListener());
        }
        else
        {
            Logger2.warn("YSDK IMMERSIVE ICON", "BelveNix is closed");
        }
    }

    /**
     * 注册游戏层接口变更监听事件
     */
    @Override
    public void regOnStateChangeListener(OnStateChangeListener listener){
        Log.d(IconRedPoint.TAG,"BelveNix regOnStateChangeListener");
        // The listener is stored even before the list loads. In that case the red-point pass below
        // is skipped, and the list callback does not repeat it.
        stateListener = listener;
        if(iconList == null){
            return;
        }
        //遍历列表判断IconId对应的按钮是否需要红点
        for (Object iconobj : iconList){
            BelveNixItem item = (BelveNixItem) iconobj ;
            if(item.isRed()){
                Log.d(IconRedPoint.TAG,"BelveNix iconID: " + item.getIconId() +"isRed");
                // For each red item, the result of IconRedPoint.checkNeedShow for its iconId and
                // version becomes the state sent through notifyStateChange.
                boolean hasShownYet = IconRedPoint.checkNeedShow(item.getIconId(),item.getVersion());
                notifyStateChange(item.getIconId(),hasShownYet);
            }
        }
    }


    @Override
    public void performFeature(String tag){
        Logger2.info( "performBelveNixAction tag " + tag );
        // Passes null extras, so both overloads end in the same posted message.
        performFeature(tag,null);
    }

    @Override
    /**
     * 对外部提供的接口方法
     */
    public void performFeature(String tag,HashMap extraData){
        Logger2.info( "performBelveNixAction tag " + tag );
        // A module built with the switch off has no handler and does nothing, as getVersion does.
        if (actionHandler == null) {
            Logger2.warn("performFeature icon module is closed");
            return;
        }
        // Posts instead of running directly, so the caller returns at once and the lookup runs on
        // the action looper. The tag and extras travel in a Bundle as Serializable values.
        Message message = actionHandler.obtainMessage();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_ICON_SHOW_PERFORM_FEATURE_EXTRADATA",extraData);
        bundle.putSerializable("KEY_ICON_SHOW_PERFORM_FEATURE_TAG",tag);
        message.setData(bundle);
        actionHandler.sendMessage(message);
    }

    @Override
    /**
     * 将红点状态state通知给游戏
     */
    public void notifyStateChange(String IconID,boolean state){
        //通知状态变更，找到对应tag后回调触发Listen函数
        String target_tag = null;
        Log.d(IconRedPoint.TAG,"BelveNix NotifyStateChange innerTag:"+IconID+" hasNew" + state);
        // Maps the inner icon id back to the outer tag the game knows; the first item with a
        // non-empty, equal iconId wins. If iconList is still null, the loop throws and the catch
        // logs it, as it does for an exception thrown by the listener.
        if (stateListener != null){
            try{
                //iconList 是加载后拉取后台的按钮列表，记录按钮tag 和 该按钮的iconID的关系
                for (Object iconobj : iconList){
                    BelveNixItem item = (BelveNixItem) iconobj;
                    if (TextUtils.isEmpty(item.getIconId())){
                        continue;
                    }
                    if (item.getIconId().equals(IconID)){
                        target_tag = item.getTag();
                        Log.d(IconRedPoint.TAG,"Find innerTag:"+IconID+" outterTag " + target_tag);
                        break;
                    }
                }
                // No callback is made when no item matched, so the game only hears about tags from
                // the loaded list.
                if (!TextUtils.isEmpty(target_tag)){
                    stateListener.onStateChange(target_tag,state);
                }
                else{
                    Log.e(IconRedPoint.TAG,"innerID Not match out Tag");
                }
            }
            catch (Exception e){
                Log.e(IconRedPoint.TAG,"游戏请检查红点状态改变逻辑异常");
                e.printStackTrace();
            }
        }
        else{
            Log.d(IconRedPoint.TAG,"BelveNix NotifyStateChange listener is Null");
        }
    }
}
