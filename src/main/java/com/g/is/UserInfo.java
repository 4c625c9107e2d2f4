package com.g.is;

/** The signed-in user that the host hands the report engine (through DeviceIdentity.getUser()). */
public class UserInfo {
    private final String userId;
    private final String gender;
    private final String createTime;
    private final String yid;
    private final boolean isTravel;
    private final String age;

    public UserInfo(String userId, String gender, String createTime, String yid, boolean isTravel, String age) {
        this.userId = userId;
        this.gender = gender;
        this.createTime = createTime;
        this.yid = yid;
        this.isTravel = isTravel;
        this.age = age;
    }

    public String getUserId() {
        return userId;
    }

    public String getGender() {
        return gender;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getYid() {
        return yid;
    }

    public boolean getIsTravel() {
        return isTravel;
    }

    public String getAge() {
        return age;
    }
}
