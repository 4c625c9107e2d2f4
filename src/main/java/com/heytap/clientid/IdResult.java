/*
 * Pairs an id string with the int code passed in, kept as flags; toString prints both.
 */
package com.heytap.clientid;

class IdResult {

    String result = "";
    int flags;

    IdResult(String result, int code) {
        this.result = result;
        this.flags = code;
    }

    @Override
    public String toString() {
        return "IDResult{"
                + "mResult='" + result + '\''
                + ", mCode=" + flags
                + '}';
    }
}
