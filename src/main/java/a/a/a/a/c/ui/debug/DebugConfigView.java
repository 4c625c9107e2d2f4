/*
 * Builds the debug panel from an inflated layout and routes every click through a single onClick
 * dispatcher. Environment, copy and remove buttons delegate to the DebugManager singleton and
 * confirm with a toast. Anti-addiction buttons build a JSON instruction, wrap it in
 * SingleInstructionModel and AntiAddictRet, and pass it to ZenvaRioManager.onResult to trigger
 * local handling as if an instruction had arrived. showOnWindow refreshes the domain and info
 * texts on each call, then adds the view to the shared WindowManager or updates it if it is
 * already attached. removeFromWindow detaches it.
 */
package a.a.a.a.c.ui.debug;

import a.a.a.a.c.ui.DebugManager;

import app.zenvario.ZenvaRioManager;
import app.log.Logger2;
import app.resource.ResourceUtils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调试配置页面
 */
public class DebugConfigView extends LinearLayout implements View.OnClickListener {
    //模拟防沉迷指令时下发的跳转链接
    private static final String HEALTHY_URL = "https://jiazhang.qq.com///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=HP1636619075WUBBRFGCGTNRTETCHS\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=0123456789ABCDEF0123456789ABCDEF\\u0026hpappid=YOUR_HP_APP_ID\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\";

    /**
     * Set by showOnWindow, so it stays null until the panel is first shown; removeFromWindow
     * checks for that.
     */
    private WindowManager windowManager;
    /**
     * Used only as the Context for the toasts in onClick.
     */
    private Context context;

    //关闭调试页面
    private Button closeButton;
    //正式环境
    private Button formalButton;
    //测试环境
    private Button testButton;
    //清除环境
    private Button clearButton;
    //展示调试信息
    private TextView infoText;
    //复制调试信息
    private Button copyButton;
    //移除悬浮球
    private TextView removeIcon;

    //登录防沉迷：时长提醒
    private Button loginTipsButton;
    //登录防沉迷：禁止游戏
    private Button loginLogoutButton;
    //登录防沉迷：跳转链接(OPENURl==1)
    private Button loginOpenUrlOneButton;
    //登录防沉迷：跳转链接(OPENURl != 1)
    private Button loginOpenUrlTwoButton;

    //健康时长防沉迷：时长提醒
    private Button timeTipsButton;
    //健康时长防沉迷：禁止游戏
    private Button timeLogoutButton;
    //健康时长防沉迷：跳转链接(OPENURl==1)
    private Button timeOpenUrlOneButton;
    //健康时长防沉迷：跳转链接(OPENURl != 1)
    private Button timeOpenUrlTwoButton;

    public DebugConfigView(Context context) {
        super(context);
        this.context = context;
        // Inflates into this LinearLayout itself, so the child views below are found with this
        // view's own findViewById.
        LayoutInflater.from(context).inflate(
                ResourceUtils.getLayout("com_tencent_ysdk_debug_config_view"), this);
        // Each id is resolved by name through ResourceUtils, so the layout must contain every
        // listed id; a missing one leaves its field null and the setOnClickListener call below
        // throws.
        closeButton = findViewById(ResourceUtils.getId(
                "com_tencent_ysdk_debug_config_close_button"));
        formalButton = findViewById(
                ResourceUtils.getId(
                        "com_tencent_ysdk_debug_config_formal_button"));
        testButton = findViewById(
                ResourceUtils.getId(
                        "com_tencent_ysdk_debug_config_test_button"));
        clearButton = findViewById(
                ResourceUtils.getId(
                        "com_tencent_ysdk_debug_config_clear_button"));
        infoText = findViewById(
                ResourceUtils.getId(
                        "com_tencent_ysdk_debug_config_info_text"));
        copyButton = findViewById(
                ResourceUtils.getId(
                        "com_tencent_ysdk_debug_config_copy_button"));
        removeIcon = findViewById(
                ResourceUtils.getId(
                        "com_tencent_ysdk_debug_config_remove_icon"));
        //防沉迷按钮获取到Button类
        //登录防沉迷
        loginTipsButton = findViewById(ResourceUtils.getId("com_tencent_ysdk_debug_loginantiaddictuon_tips_button"));
        loginLogoutButton = findViewById(ResourceUtils.getId("com_tencent_ysdk_debug_loginantiaddictuon_logout_halfhours_button"));
        loginOpenUrlOneButton = findViewById(ResourceUtils.getId("com_tencent_ysdk_debug_loginantiaddictuon_openurl_one_button"));
        loginOpenUrlTwoButton = findViewById(ResourceUtils.getId("com_tencent_ysdk_debug_loginantiaddictuon_openurl_two_button"));
        //健康时长防沉迷
        timeTipsButton = findViewById(ResourceUtils.getId("com_tencent_ysdk_debug_timeantiaddictuon_tips_button"));
        timeLogoutButton = findViewById(ResourceUtils.getId("com_tencent_ysdk_debug_timeantiaddictuon_logout_button"));
        timeOpenUrlOneButton = findViewById(ResourceUtils.getId("com_tencent_ysdk_debug_timeantiaddictuon_openurl_one_button"));
        timeOpenUrlTwoButton = findViewById(ResourceUtils.getId("com_tencent_ysdk_debug_timeantiaddictuon_openyrl_two_button"));

        // The panel itself is registered too, but onClick has no branch for it, so taps on the
        // background do nothing.
        setOnClickListener(this);
        closeButton.setOnClickListener(this);
        formalButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        removeIcon.setOnClickListener(this);

        //防沉迷的监听
        loginTipsButton.setOnClickListener(this);
        loginLogoutButton.setOnClickListener(this);
        loginOpenUrlOneButton.setOnClickListener(this);
        loginOpenUrlTwoButton.setOnClickListener(this);
        timeTipsButton.setOnClickListener(this);
        timeLogoutButton.setOnClickListener(this);
        timeOpenUrlOneButton.setOnClickListener(this);
        timeOpenUrlTwoButton.setOnClickListener(this);

        setGravity(Gravity.START & Gravity.START);
    }

    /**
     * 获取玩家已经游玩的秒数
     */
    private int getPlayedSeconds() {
        // The messages built from this value say it refreshes every 5 minutes, so repeated taps
        // can show the same number.
        return ZenvaRioManager.getInstance().getPlayTime();
    }

    /**
     * 触发防沉迷指令
     *
     * @param ret           - 防沉迷结果类型
     * @param type          - type指令
     * @param title         - title
     * @param msg           - msg描述
     * @param modal         - modal
     * @param ruleFamily    - 规则类型
     * @param url           - 跳转链接
     */
    private void sendAntiAddictCommand(int ret, int type, String title, String msg, int modal, String ruleFamily, String url) {
        //进行防沉迷条件模拟
        try {
            //具体内容可以查看SingleInstructionModel
            JSONObject jsonObject = new JSONObject();
            // These six keys are what SingleInstructionModel is built from; ret is not put in the
            // JSON but passed to onResult separately.
            jsonObject.put("type", type);
            jsonObject.put("title", title);
            jsonObject.put("msg", msg);
            jsonObject.put("modal", modal);
            jsonObject.put("ruleFamily", ruleFamily);
            jsonObject.put("url", url);

            SingleInstructionModel singleInstructionModel = new SingleInstructionModel(jsonObject);
            AntiAddictRet antiAddictRet = new AntiAddictRet(singleInstructionModel, "");
            //通知防沉迷服务状态变动，本地触发防沉迷
            ZenvaRioManager.getInstance().onResult(ret, antiAddictRet);
        } catch (JSONException e) {
            // When put throws, nothing reaches onResult and the failure is only logged, twice,
            // under the same tag.
            Logger2.e("DebugConfigView", "模拟防沉迷指令下发异常");
            Logger2.e("DebugConfigView", e.getLocalizedMessage());
        }
    }

    /**
     * 监听页面中各按钮的事件
     *
     * @param v        被点击到的view
     */
    @Override
    public void onClick(View v) {
        // Matching is by reference against the fields cached in the constructor, and the first
        // matching branch wins.
        if (v == closeButton) {
            //关闭页面
            removeFromWindow();
        } else if (v == testButton) {
            //设置测试环境
            DebugManager.getInstance().setTestDomain();
            // The stored key takes effect only after a restart, as the toast says, so the panel's
            // current-domain text still shows the old value until then.
            Toast.makeText(context, "已切换至沙箱环境，重启应用生效", Toast.LENGTH_LONG).show();

        } else if (v == formalButton) {
            //设置正式环境
            DebugManager.getInstance().setFormalDomain();
            Toast.makeText(context, "已切换至正式环境，重启应用生效", Toast.LENGTH_LONG).show();

        } else if (v == clearButton) {
            //清除环境
            DebugManager.getInstance().clearDomain();
            Toast.makeText(context, "已清除环境配置，以ysdkconf中配置生效，重启应用生效", Toast.LENGTH_LONG).show();

        } else if (v == copyButton) {
            //复制调试信息
            DebugManager.getInstance().copyToClipboard(
                    DebugManager.getInstance().getDebugInfo().replace("\n", ","));
            // The clipboard gets the info as one line, e.g. "pkgName: x\nappid: y" becomes
            // "pkgName: x,appid: y".
            Toast.makeText(context, "已复制进剪切板", Toast.LENGTH_LONG).show();

        } else if (v == removeIcon) {
            //移除调试悬浮球
            DebugManager.getInstance().removeDebugConfig();
            // Only the icon is removed, and the toast notes that it appears again after a restart.
            Toast.makeText(context, "已移除调试页面的悬浮球，重启应用仍会展现", Toast.LENGTH_LONG).show();

            //登录防沉迷
        } else if (v == loginTipsButton) {
            //开始游玩时长提示模拟 - 仅展示
            String msg = "您今天的游戏时长为" + getPlayedSeconds() + "秒(后台返回时长，每5分钟刷新一次)，为了您的健康着想，建议您适当休息，适度游戏。";
            // ret 1 selects the login family and ret 2 the play-time family; type 1 is the tip,
            // type 2 the block with modal 1, and type 3 the link case, which sends modal 0 for the
            // OPENURl==1 button and modal 1 for the other.
            sendAntiAddictCommand(1, 1, "登录-游戏温馨提示", msg, 0, "xg_work_tip", HEALTHY_URL);
        } else if (v == loginLogoutButton) {
            //游玩超过一定时间阻止模拟 - 阻塞在防沉迷弹窗
            String msg = "您今天的游戏时长为" + getPlayedSeconds() + "秒(后台返回时长，每5分钟刷新一次)，根据国家防沉迷通知的相关要求和示例公司最新强化的防沉迷策略，由于您是未成年人，仅能在周五、周六、周日及法定节假日20时至21时进入游戏。";
            // Differs from the tip only in type 2, modal 1, its own ruleFamily and the message
            // text.
            sendAntiAddictCommand(1, 2, "登录-游戏温馨提示", msg, 1, "xg_work_noplay", HEALTHY_URL);
        } else if (v == loginOpenUrlOneButton) {
            //跳转链接模拟 - OpenUrl = 1
            sendAntiAddictCommand(1, 3, "登录-游戏温馨提示", "登录时长OPENURl==1", 0, "xg_holiday_tip", HEALTHY_URL);
        } else if (v == loginOpenUrlTwoButton) {
            //跳转链接模拟 - OpenUrl != 1
            sendAntiAddictCommand(1, 3, "登录-游戏温馨提示", "登录时长OPENURl != 1", 1, "xg_holiday_noplay", HEALTHY_URL);

            //健康时长防沉迷
        } else if (v == timeTipsButton) {
            //开始游玩时长提示模拟 - 仅展示
            String msg = "您今天的游戏时长为" + getPlayedSeconds() + "秒(后台返回时长，每5分钟刷新一次)，为了您的健康着想，建议您适当休息，适度游戏。";
            // Every play-time button sends the same ruleFamily, unlike the login buttons, which
            // each send a different one.
            sendAntiAddictCommand(2, 1, "时长-游戏温馨提示", msg, 0, "xg_alltime_noplaytime", HEALTHY_URL);
        } else if (v == timeLogoutButton) {
            //游玩超过一定时间阻止模拟 - 阻塞在防沉迷弹窗
            String msg = "您今天的游戏时长为" + getPlayedSeconds() + "秒(后台返回时长，每5分钟刷新一次)，根据国家防沉迷通知的相关要求和示例公司最新强化的防沉迷策略，由于您是未成年人，仅能在周五、周六、周日及法定节假日20时至21时进入游戏。";
            sendAntiAddictCommand(2, 2, "时长-游戏温馨提示", msg, 1, "xg_alltime_noplaytime", HEALTHY_URL);
        } else if (v == timeOpenUrlOneButton) {
            //跳转链接模拟 - OpenUrl = 1
            sendAntiAddictCommand(2, 3, "时长-游戏温馨提示", "登录时长OPENURl==1", 0, "xg_alltime_noplaytime", HEALTHY_URL);
        } else if (v == timeOpenUrlTwoButton) {
            //跳转链接模拟 - OpenUrl != 1
            sendAntiAddictCommand(2, 3, "时长-游戏温馨提示", "登录时长OPENURl != 1", 1, "xg_alltime_noplaytime", HEALTHY_URL);
        }
    }

    /**
     * 从窗口移除
     */
    public void removeFromWindow() {
        // Null until showOnWindow has run, so closing before the first show does nothing.
        if (windowManager != null) {
            windowManager.removeView(this);
        }
    }

    /**
     * 显示到window上
     */
    public void showOnWindow() {
        // Looked up on each show rather than in the constructor, and both texts are refreshed so
        // they match the domain and login state at the moment of showing.
        TextView currentDomainText = findViewById(ResourceUtils.getId("com_tencent_ysdk_debug_config_current_domain_text"));
        currentDomainText.setText(DebugManager.getInstance().getCurrentDomain());
        infoText.setText(DebugManager.getInstance().getDebugInfo());

        //悬浮窗口
        windowManager = DebugManager.getInstance().getWindowManager();
        // Params are rebuilt on every show with wrap-content size and a translucent format; unlike
        // the icon, no gravity, position or flags are set.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(1000);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // Having a parent means the view is already attached, so a repeat show updates the layout
        // instead of adding it twice, which WindowManager rejects with an exception.
        if (this.getParent() == null) {
            windowManager.addView(this, params);
        } else {
            windowManager.updateViewLayout(this, params);
        }
    }
}
