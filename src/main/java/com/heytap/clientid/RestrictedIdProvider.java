package com.heytap.clientid;

/**
 * The devices BrandChecker matches get no client id: an empty result marked 0x10000, a new object
 * each time since callers rewrite its flags.
 */
class RestrictedIdProvider {

    static IdResult getIdResult() {
        return new IdResult(null, IdSourceFlags.FLAG_65536);
    }
}
