package app.login.platform;

import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import org.json.JSONObject;

/**
 * Turns a sign-in service's profile answer (QQ, WeChat) into the relation result of info type 1
 * and hands it on like the guest module does: to the caller's listener, else the user listener.
 */
public final class ProfileRelation {
    private ProfileRelation() {
    }

    public static void notify(int platform, String openId, int code, String msg, JSONObject profile,
                              UserRelationListener relationListener, UserListener userListener) {
        UserRelationRet ret = new UserRelationRet();
        ret.platform = platform;
        ret.info_type = 1;
        ret.ret = code == 0 ? 0 : 1;
        ret.flag = code;
        ret.msg = msg;
        if (code == 0) {
            PersonInfo person = new PersonInfo();
            person.openId = openId;
            person.nickName = profile.optString("nickname");
            person.pictureMiddle = profile.optString("figureurl");
            ret.persons.add(person);
        }
        if (relationListener != null) {
            relationListener.OnRelationNotify(ret);
        } else if (userListener != null) {
            userListener.OnRelationNotify(ret);
        }
    }
}
