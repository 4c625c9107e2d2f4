package app.share.jsbridge;

import java.io.File;

/**
 * Declares accessors for a file and for a share record.
 */
public class ShareContext {

    public File getFile() {
        throw null;
    }

    public DisabledShareBackend.ShareRecord getRecord() {
        throw null;
    }

}
