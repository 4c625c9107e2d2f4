/*
 * Turns a message-push JSON reply into message items keyed by message id, plus an optional pay
 * item and pay-enabled flag. b keeps the raw text, calls the inherited a, and only when a_5 is
 * zero runs parseAll. parseAll fills messages from "data" and then payItem and payEnabled from
 * "pay_data". Both paths build items with parseMsgItem, and the results are stored in public
 * fields that callers read after b returns.
 */
package a.a.a.a.c.m.c.msgpush;

import app.log.Logger2;
import app.sdk.shell.core.base.util.JsonWrapper;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.k.g;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息推送response
 */
public class MsgBoxResponse extends g {

    /**
     * Keyed by message_id, so a later item with the same id replaces an earlier one. Items lacking
     * message_id all share one default key, so only the last of them is kept.
     */
    public HashMap messages = new HashMap();
    /**
     * Stays true unless pay_data parses; after that only "1" gives true, so "pay_enable":"0" or a
     * missing key gives false.
     */
    public boolean payEnabled = true;
    public MsgItem payItem = null;
    private String rawJson = "";

    /**
     * Returns false when pay_data is absent or is not parseable object text. parseAll ignores this
     * result, so payItem simply stays null.
     */
    private boolean parsePayData( JsonWrapper json )
    {
        try {
            if (json.opt("pay_data") != null)
            {
                // The value is read as a string and parsed again, so pay_data must hold JSON
                // object text.
                JSONObject obj = new JSONObject(json.optString("pay_data", ""));
                payEnabled = obj.optString("pay_enable", "0").equals("1");
                payItem = parseMsgItem(obj);
            } else
            {
                Logger2.warn("YSDK MSGBOX", json.toString());
                return false;
            }
        } catch (Exception exception)
        {
            Logger2.warn("YSDK MSGBOX", json.toString() +"Error:" + exception.getMessage() );
            return false;
        }
        return true;
    }

    private boolean parseMessages(  JsonWrapper json )
    {
        // Without a data key, messages stays empty and false is returned.
        if (!json.has("data"))
        {

            Logger2.warn("YSDK MSGBOX", json.toString());
            return false;
        }
        try {
            // A malformed array string throws here, before the loop starts, so messages is left
            // unchanged.
            JSONArray array = new JSONArray(json.optString("data"));

            for (int i = 0, len = array.length(); i < len; ++i) {

                JSONObject jsonItem = array.optJSONObject( i );
                // Entries that are not objects, such as numbers or strings, are skipped rather
                // than failing the whole list.
                if ( jsonItem == null ) {
                    continue;
                }

                MsgItem item = parseMsgItem(jsonItem);
                messages.put(item.getMessageId(), item);
            }
        }catch (Exception exception)
        {
            Logger2.warn("YSDK MSGBOX", "parseJsonArray false" );
            return false;
        }
        return true;
    }

    /**
     * Every missing field falls back to an empty string or zero. The close action is attached only
     * when action_after_close is a JSON object; otherwise getMsgAction keeps whatever MsgItem sets
     * by default.
     */
    private MsgItem parseMsgItem(JSONObject object)
    {
        MsgItem msgItem = new MsgItem();

        msgItem.setBgPicUrl( object.optString( "bg_pic_url" , ""));
        msgItem.setH5Url( object.optString( "h5_url", "" ));
        msgItem.setMessageId( object.optString( "message_id" , ""  ) );
        msgItem.setMessageType( object.optInt( "message_type" , 0 ) );
        msgItem.setPushButtonText( object.optString( "push_button_text", "" ) );
        msgItem.setPushButtonUrl( object.optString( "push_button_url", "" ) );
        msgItem.setShowDelaySec( object.optInt( "show_delay_sec", 0 ) );
        msgItem.setShowAfterSec(object.optLong("show_after_sec", 0));
        msgItem.setShowFrequency( object.optInt( "show_frequency", 0 ) );
        msgItem.setEndTime(object.optLong("end_time", 0));
        msgItem.setShowType( object.optInt( "show_type", 0 ));
        msgItem.setText( object.optString( "text", "" ));
        msgItem.setTitle( object.optString( "title", "" ));
        msgItem.setBussinessId( object.optString( "bussiness_id" , "" ) );
        msgItem.setDuration( object.optLong( "duration_time" , 0) );

        if (!object.has("action_after_close")){
            return msgItem;
        }

        JSONObject actionObject = object.optJSONObject("action_after_close" );
        if (actionObject == null){
            return msgItem;
        }

        MsgItem.MsgAction msgAction = new  MsgItem.MsgAction();

        // type and text are set only when present, so an empty object still yields a MsgAction
        // with its defaults.
        if ( actionObject.has("type") ){
            msgAction.setActionType( actionObject.optInt( "type" ) );
        }

        if ( actionObject.has("text") ){
            msgAction.setText( actionObject.optString( "text" ) );
        }
        msgItem.setMsgAction(msgAction);
        return msgItem;
    }

    private void parseAll( JsonWrapper json )
    {
        parseMessages( json );
        parsePayData( json );
    }

    @Override
    public void b(JsonWrapper json) {
        // Stored before the a_5 check so that replies which are not parsed can still be reported
        // by getRawJson.
        rawJson = json.toString();
        super.a(json);
        if ( 0 == a_5 ) {
            parseAll(json);
        } else {
            Logger2.warn("YSDK MSGBOX", json.toString());
        }
    }

    public String getRawJson() {
        return rawJson;
    }
}
