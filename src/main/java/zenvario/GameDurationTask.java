/*
 * Each time f runs, this task measures the seconds since the previous run, or since construction,
 * capped at 300. It then submits a JudgeTimingRequest with that duration, the platform and openId
 * from the login record, and the visitor flag, together with the callback given at construction.
 */
package zenvario;

import zenvario.params.JudgeTimingParams;
import zenvario.request.JudgeTimingRequest;
import app.sdk.UserApi;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.k.k;
import com.tencent.ysdk.shell.framework.m.a_2;

public class GameDurationTask extends a_2 {
    private long startTime;
    private AntiAddictModule.JudgeTimingCallback callback;
    private boolean visitor;

    public GameDurationTask(AntiAddictModule.JudgeTimingCallback callback, boolean visitor){
        super("YSDKGameDuration");
        // The start time is kept in whole seconds, matching the subtraction in getElapsedSeconds.
        this.startTime = System.currentTimeMillis()/1000;
        this.callback = callback;
        this.visitor = visitor;
    }

    @Override
    public int a(){
        return 5;
    }

    // Reports the play time since the last run and restarts the measurement.
    @Override
    public void f(){
        int gameTime = getElapsedSeconds();
        // The start is reset right after the elapsed time is read, so the next run counts only
        // from here and no interval is reported twice.
        this.startTime = System.currentTimeMillis()/1000;
        UserLoginRet ret = UserApi.getInstance().getLoginRecord();
        JudgeTimingParams params = new JudgeTimingParams();
        params.factType = 12;
        params.platform = ePlatform.getEnum(ret.platform);
        params.openId = ret.open_id;
        params.duration = gameTime;
        // visitorSwitch is 1 when the task was created for a visitor, otherwise 0.
        params.visitorSwitch = this.visitor ? 1 : 0;
        JudgeTimingRequest request = new JudgeTimingRequest(params,this.callback);
        k.a().a(request);
    }

    // Seconds since the start time, capped at 300.
    public int getElapsedSeconds() {
        // The result is in whole seconds. For example, a start of 1000 and a current time of 1420
        // give 420, which is reported as 300.
        int cost = (int)(System.currentTimeMillis()/1000 - this.startTime);
        if (cost < 300) {
            return cost;
        }
        return 300;
    }
}
