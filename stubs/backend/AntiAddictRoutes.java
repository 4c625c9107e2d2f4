// Stand-in for the SDK's own back end (a server that is not rebuilt): the anti-addiction paths, served by LocalBackend.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The anti-addiction paths of the SDK's back end (/hope/*), answered from the request and what
 * the server knows of the open id: its real name (set through certify, as the real-name page
 * would) and the play time reported for it. A user without a real name may play as a visitor, and
 * a minor or a visitor has LIMIT seconds a day: a tip (type 1) in the last TIP seconds, then a
 * stop (type 2). The login rules (loginRules) ride on the sign-in answers.
 */
public final class AntiAddictRoutes {
    /** Seconds of play a day for a minor or a visitor. */
    public static final int LIMIT = 3600;
    /** Remaining seconds under which a tip is sent. */
    public static final int TIP = 600;

    /** What the server knows of one open id. */
    public static final class Account {
        public boolean realName;
        public boolean adult;
        public int played;
        /** Instructions reported as executed: "ruleName|instrTraceId|execTime". */
        public final List<String> executed = new ArrayList<>();
    }

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    /** Trace id -> the open id it was issued to. */
    private static final Map<String, String> ISSUED = new ConcurrentHashMap<>();
    private static final AtomicInteger TRACE = new AtomicInteger();

    private AntiAddictRoutes() {
    }

    public static void register() {
        ACCOUNTS.clear();
        ISSUED.clear();
        LocalBackend.register("/hope/judgeTiming", AntiAddictRoutes::judgeTiming);
        LocalBackend.register("/hope/queryCertification", AntiAddictRoutes::queryCertification);
        LocalBackend.register("/hope/reportExecute", AntiAddictRoutes::reportExecute);
    }

    /** The account of this open id, made on first use. */
    public static Account account(String openId) {
        return ACCOUNTS.computeIfAbsent(openId, id -> new Account());
    }

    /** The user registered a real name. */
    public static void certify(String openId, boolean adult) {
        Account account = account(openId);
        account.realName = true;
        account.adult = adult;
    }

    /**
     * The login rules for this open id: judgeLoginData (the instructions) and visitorLoginData
     * (whether a user without a real name may come in as a visitor), both as JSON text.
     */
    public static JSONObject loginRules(LocalBackend.Request request, String openId) throws Exception {
        Account account = account(openId);
        String base = request.base();
        JSONArray instructions = new JSONArray();
        if (!account.realName) {
            instructions.put(instruction(3, "xg_smrz", "实名认证", "根据国家规定，游戏用户需要进行实名认证", 1,
                    base + "/hope/realName?openid=" + openId));
        } else if (!account.adult) {
            instructions.put(account.played >= LIMIT
                    ? instruction(2, "xg_work_noplay", "游戏温馨提示", "您今日的游戏时间已用完", 1, "")
                    : instruction(1, "xg_work_tip", "游戏温馨提示",
                            "您今日还可游戏" + (LIMIT - account.played) / 60 + "分钟", 0, ""));
        }
        JSONObject judge = new JSONObject().put("ret", 0).put("msg", "ok").put("traceId", traceId(openId))
                .put("instructions", instructions);
        JSONObject visitor = new JSONObject().put("visitorSwitch", 1)
                .put("visitorLoginState", account.realName || account.played < LIMIT ? 0 : 1)
                .put("visitorLoginUrl", base + "/hope/visitor?openid=" + openId);
        return new JSONObject().put("judgeLoginData", judge.toString()).put("visitorLoginData", visitor.toString());
    }

    /** factType 11 opens a timing session, 12 reports the time since the last report, 13 ends it. */
    static JSONObject judgeTiming(LocalBackend.Request request) throws Exception {
        String openId = request.param("openid");
        int factType = Integer.parseInt(request.param("factType"));
        int duration = Integer.parseInt(request.param("duration"));
        if (openId.isEmpty() || factType < 11 || factType > 13 || duration < 0) {
            return LocalBackend.refuse(1001, "bad timing request");
        }
        Account account = account(openId);
        if (factType != 11) {
            account.played += duration;
        }
        boolean limited = "1".equals(request.param("visitor_switch")) || !(account.realName && account.adult);
        JSONArray instructions = new JSONArray();
        if (limited && factType != 13) {
            if (account.played >= LIMIT) {
                instructions.put(instruction(2, "xg_alltime_noplaytime", "游戏温馨提示", "您今日的游戏时间已用完", 1, ""));
            } else if (LIMIT - account.played <= TIP) {
                instructions.put(instruction(1, "xg_alltime_tip", "游戏温馨提示",
                        "您今日还可游戏" + (LIMIT - account.played) / 60 + "分钟", 0, ""));
            }
        }
        return new JSONObject().put("ret", 0).put("flag", 0).put("msg", "ok").put("traceId", traceId(openId))
                .put("context", request.param("context")).put("duration", account.played)
                .put("instructions", instructions);
    }

    /** A request without an access token is refused; an open id the server never saw has no record. */
    static JSONObject queryCertification(LocalBackend.Request request) throws Exception {
        String openId = request.param("openid");
        if (request.param("atk").isEmpty()) {
            return LocalBackend.refuse(1002, "invalid access token");
        }
        JSONObject answer = new JSONObject().put("ret", 0).put("flag", 0).put("msg", "ok")
                .put("traceId", traceId(openId));
        Account account = ACCOUNTS.get(openId);
        if (account != null) {
            answer.put("certInfo", new JSONObject().put("isRealName", account.realName ? 1 : 0)
                    .put("adultType", account.adult ? 1 : 0));
        }
        return answer;
    }

    /** A report without an open id (a refused login saves none) is the trace id's owner's. */
    static JSONObject reportExecute(LocalBackend.Request request) throws Exception {
        String traceId = request.param("instrTraceId");
        String openId = request.param("openid").isEmpty() ? ISSUED.getOrDefault(traceId, "") : request.param("openid");
        if (openId.isEmpty() || traceId.isEmpty()) {
            return LocalBackend.refuse(1001, "bad report");
        }
        account(openId).executed.add(request.param("ruleName") + "|" + traceId + "|"
                + request.param("execTime"));
        return new JSONObject().put("ret", 0).put("flag", 0).put("msg", "ok");
    }

    private static JSONObject instruction(int type, String ruleFamily, String title, String msg, int modal,
            String url) throws Exception {
        return new JSONObject().put("type", type).put("ruleFamily", ruleFamily).put("title", title).put("msg", msg)
                .put("modal", modal).put("url", url);
    }

    private static String traceId(String openId) {
        String id = "HP" + TRACE.incrementAndGet() + "_" + Integer.toHexString(openId.hashCode());
        ISSUED.put(id, openId);
        return id;
    }
}
