package com.tencent.ysdk.module.user;

/**
 * The game was started by a platform (QQ, WeChat) with a user in the launch intent.
 */
public class WakeupRet {
    public int flag = -1;
    public String msg = "";
    public int platform = 0;
    public String open_id = "";
    public String ext_info = "";

    @Override
    public String toString() {
        return "WakeupRet{flag=" + flag + ", platform=" + platform + ", open_id=" + open_id + ", ext_info=" + ext_info + "}";
    }
}
