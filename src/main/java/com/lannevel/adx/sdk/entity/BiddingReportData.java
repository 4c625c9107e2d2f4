package com.lannevel.adx.sdk.entity;

/** The price and source a bidding result is reported with. */
public class BiddingReportData {
    private final String source;
    private final double reportCpm;

    public BiddingReportData(String source, double reportCpm) {
        this.source = source;
        this.reportCpm = reportCpm;
    }

    public String getSource() { return source; }

    public double getReportCpm() { return reportCpm; }
}
