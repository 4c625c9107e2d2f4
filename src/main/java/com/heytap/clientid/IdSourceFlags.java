/*
 * Bit values recorded in IdResult.flags: low bits hold source marks, bits 8 to 15 hold one code
 * from FLAG_256 to FLAG_1280, which ClientIdManager clears before setting another.
 */
package com.heytap.clientid;

class IdSourceFlags {

    static int SOURCE_SYSTEM = 0x1;
    static int SOURCE_SDCARD = 0x2;
    static int SOURCE_MEMORY = 0x4;
    static int FLAG_256 = 0x100;       //内存中的localId
    static int FLAG_512 = 0x200;       //生成的随机的id
    static int FLAG_768 = 0x300;       //读取sdcard文件
    static int FLAG_1024 = 0x400;      //读取sharedpreference
    static int FLAG_1280 = 0x500;      //Android Q及以上未获取到id
    static int FLAG_131072 = 0x20000;
    static int FLAG_65536 = 0x10000;
    static int FLAG_3 = 0x3;
}
