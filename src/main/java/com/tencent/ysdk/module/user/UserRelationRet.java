package com.tencent.ysdk.module.user;

import java.util.Vector;

/**
 * The result of a relation query; info_type 1 is the user's own profile.
 */
public class UserRelationRet {
    public int ret = 1;
    public int flag = -1;
    public String msg = "";
    public int info_type = 0;
    public int platform = 0;
    public Vector<PersonInfo> persons = new Vector<>();
}
