/*
 * Measures how many whole seconds have passed since the reporter was built, then sends that as a
 * game-time event with the current login's platform and open id. f() computes the duration and
 * picks the report level, and a() returns that level afterwards. Until f() runs, a() gives the
 * default level of 1.
 */
package app.login.platform;

import app.sdk.UserApi;
import app.stat.ReportSender;
import app.log.Logger2;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.m.a_2;

import java.util.HashMap;

public class DurationReporter extends a_2 {
    // 游戏时长（秒）
    private long gameTime = 0L;

    // 游戏开始的时间
    private long localTime = System.currentTimeMillis() / 1000;

    // 报表等级，默认为1
    private int reportLevel = 1;

    public DurationReporter() {
        // The name passed up here matches the log tag used in f().
        super("YSDKDuration");
    }

    @Override
    public int a() {
        return this.reportLevel;
    }


    @Override
    public void f() {
        this.gameTime = System.currentTimeMillis() / 1000 - this.localTime;
        // Under ten minutes keeps level 1, and anything longer gives 5. For example, 900 s elapsed
        // gives 5 and 599 s gives 1.
        if (this.gameTime < 600) {
            this.reportLevel = 1;
        } else {
            this.reportLevel = 5;
        }

        Logger2.info("YSDKDuration", "Game time Duration :" + this.gameTime);
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("gameType", String.valueOf(5));
        valueMap.put("gameTime", String.valueOf(this.gameTime));
        // localTime is the start second, so gameTime plus localTime is the second at which f()
        // ran.
        valueMap.put("localTime", String.valueOf(this.localTime));
        UserLoginRet sDataReportInfo = UserApi.getInstance().getLoginRecord();
        ReportSender.report("YSDK_Game_GameTime", 0, "", sDataReportInfo.platform, sDataReportInfo.open_id, valueMap, System.currentTimeMillis(), false);

    }
}
