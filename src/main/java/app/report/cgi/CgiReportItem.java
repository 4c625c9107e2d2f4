package app.report.cgi;

import android.os.Bundle;

/** One CGI report row: its fields by name (apn, commandid, resultcode, tmcost, ...). */
public class CgiReportItem {
    public final Bundle params;

    public CgiReportItem(Bundle params) {
        this.params = params;
    }
}
