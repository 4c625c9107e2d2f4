// Stand-in for ByteDance device register "bdinstall" (not served by any registry): the older install-info source that DeviceInfoAdapter reads.
package com.bytedance.bdinstall;

public interface u926 {
    long ᐄ();

    String ጇ();

    long ᖦ();

    long ᣎ();

    String Ǿ();

    String ͳ();

    String ৲();

    long Ћ();
}
