/*
 * Adds no members; it only ties a_2 into this package's message-box types.
 */
package app.msgbox2;

import com.tencent.ysdk.shell.framework.j.a_2;

interface MsgBoxListener extends a_2 {
}
