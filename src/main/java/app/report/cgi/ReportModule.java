/*
 * Collects per-request timing records in a synchronized list and posts them as one form-encoded
 * body to a statistics endpoint. ReportHandler2 runs on its own thread, adding records or starting
 * a send. Each ReportItem becomes a Bundle of strings, and the list is flushed once it reaches the
 * configured maximum or when the item forces a send. A send puts records stored in ReportCache in
 * front, numbers each record's fields, and counts attempts in reportTimes. Success clears
 * everything, while repeated failures store the list in ReportCache and empty it. initialize must
 * run first, because it creates the list, thread and limit.
 */
package app.report.cgi;

import app.sdk.shell.core.base.util.JsonWrapper;
import app.util.StringUtil;
import app.netinfo.DeviceInfo2;
import app.netinfo.NetworkInfo2;
import app.log.Logger2;
import sdk.module.BaseModule;
import app.sdk.shell.core.module.report.cgi.cache.ReportCache;
import app.sdk.shell.core.module.stat.ErrorLogger;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.c;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.k;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

@Deprecated
public class ReportModule extends BaseModule {

  protected HandlerThread reportThread = null;
  protected List cgiList;
  private int maxCacheCount = 0;
  private int reportTimes = 1;

  public ReportModule() {
    super.name = "report";
  }

  // 重试超过3次则缓存数据，否则发送报告
  private void flushReports() {
    // reportTimes starts at 1 and each sendReport raises it first, so three sends (2, 3, 4) are
    // made. At the fourth flush, 4 > 3 saves the list to the cache and resets the counter.
    if (reportTimes > 3) {
      Logger2.debug("YSDK_Report", "reportTimes more, save");
      ReportCache.save("report_cgi", cgiList);
      cgiList.clear();
      reportTimes = 1;
    } else {
      sendReport();
    }
  }

  // encode bundle
  public static String encodeBundle(Bundle bundle) {
    if (bundle == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    for (String key : bundle.keySet()) {
      Object value = bundle.get(key);
      // Only String and String[] values are written, and keys holding any other type are skipped.
      // The one-argument URLEncoder.encode uses the platform default charset.
      if (value instanceof String) {
        sb.append(URLEncoder.encode(key));
        sb.append("=");
        sb.append(URLEncoder.encode(bundle.getString(key)));
        sb.append("&");
      } else if (value instanceof String[]) {
        appendArrayParam(sb, key, (String[])value);
      }
    }
    if (sb.length() == 0)
      return "";
    // This removes the trailing "&". An empty or null bundle gives "".
    return sb.deleteCharAt(sb.length() - 1).toString();
  }

  // add report
  private void addReport(ReportModule.ReportItem report) {
    // The cost is measured when the handler processes the item, so queue delay is included.
    long tmcost = System.currentTimeMillis() - report.startTime;
    Bundle params = new Bundle();
    String apn = NetworkInfo2.getNetworkTypeString(d.k().e());
    params.putString("apn", apn);
    params.putString("appid", "1000344");
    params.putString("commandid", report.commandId);
    params.putString("detail", report.detail);
    String device = "network=" + apn + "&sdcard=";
    String sdcardStatus = Environment.getExternalStorageState();
    // The sdcard field is 1 only when external storage is mounted, giving for example
    // "network=wifi&sdcard=1".
    if (sdcardStatus.equals(Environment.MEDIA_MOUNTED))
      device += 1;
    else
      device += 0;
    device += "&wifi=" + d.k().e();
    params.putString("device", device);
    params.putString("frequency", 1 + "");
    params.putString("reqsize", report.requestSize + "");
    params.putString("resultcode", report.resultCode + "");
    params.putString("rspsize", report.responseSize + "");
    params.putString("tmcost", tmcost + "");
    params.putString("touin", "1000");
    CgiReportItem cgiReportItem = new CgiReportItem(params);
    cgiList.add(cgiReportItem);

    int dataSize = cgiList.size();
    Logger2.debug("YSDK_Report", "dataSize:" + dataSize);

    // With the default limit of 5, the fifth record triggers a flush. A limit of 0 or less flushes
    // on every record.
    if (isCacheFull(dataSize) || report.forceReport) {
      flushReports();
    }
  }

  // append array parameter
  private static void appendArrayParam(StringBuilder sb, String key, String[] values) {
    for (int i = 0; i < values.length; i++) {
      String value = "";
      if (i == 0) {
        sb.append(URLEncoder.encode(key));
        sb.append("=");
        value = values[i];
      } else {
        // Later elements get a leading comma before encoding, so ["a","b"] under key k becomes
        // "k=a%2Cb&".
        value = "," + values[i];
      }
      sb.append(URLEncoder.encode(value));
    }
    sb.append("&");
  }
  protected Bundle prepareCgiData() {
    // The first item's appid is read before the cached items are added to cgiList, so it comes from the
    // in-memory items.
    if (cgiList.size() == 0) {
      return null;
    }
    CgiReportItem item0 = (CgiReportItem)cgiList.get(0);
    if (item0 == null) {
      Logger2.debug("YSDK_Report", "-->prepareCgiData, the 0th cgireportitem is null.");
      return null;
    }
    String appId = (String)item0.params.get("appid");

    // The cache is cleared right after loading. If this send fails, the stored records stay only
    // in cgiList until a later flush saves them again.
    List data = ReportCache.load("report_cgi");
    // 将缓存的数据放入cgiList
    if (data != null) {
      cgiList.addAll(0, data);
      ReportCache.clear("report_cgi");
    }

    Logger2.debug("YSDK_Report", "-->prepareCgiData, mCgiList size: " + cgiList.size());

    if (cgiList.size() == 0) {
      return null;
    }
    Bundle bundle = new Bundle();
    try {
      bundle.putString("appid", appId);
      bundle.putString("releaseversion", "YSDK_AND_" + d.k().p());
      bundle.putString("device", Build.DEVICE);
      bundle.putString("qua", "YSDK_AND_" + d.k().p());
      // This list gives the meaning of the suffixes _1 to _10 that each record uses below, in the
      // same order.
      bundle.putString("key","apn,frequency,commandid,resultcode,tmcost,reqsize,rspsize,detail,touin,deviceinfo");

      for (int index = 0; index < cgiList.size(); index++) {
        CgiReportItem tmpItem = (CgiReportItem)cgiList.get(index);
        bundle.putString(index + "_1", (String)tmpItem.params.get("apn"));
        bundle.putString(index + "_2", (String)tmpItem.params.get("frequency"));
        bundle.putString(index + "_3", (String)tmpItem.params.get("commandid"));
        bundle.putString(index + "_4", (String)tmpItem.params.get("resultcode"));
        bundle.putString(index + "_5", (String)tmpItem.params.get("tmcost"));
        bundle.putString(index + "_6", (String)tmpItem.params.get("reqsize"));
        bundle.putString(index + "_7", (String)tmpItem.params.get("rspsize"));
        bundle.putString(index + "_8", (String)tmpItem.params.get("detail"));
        bundle.putString(index + "_9", (String)tmpItem.params.get("touin"));
        String deviceInfo = DeviceInfo2.buildDeviceInfo(d.k().e()) + "&" + (String)tmpItem.params.get("deviceinfo");
        bundle.putString(index + "_10", deviceInfo);
      }
      return bundle;

    } catch (Exception ex) {
      Logger2.error("YSDK_Report", ex);
    }
    return null;
  }

  // send report
  protected void sendReport() {
    Logger2.debug("YSDK_Report", "reportTimes:" + reportTimes);
    try {
      // The count goes up before the data is checked, so a send that finds nothing still counts as
      // an attempt.
      reportTimes++;
      Bundle reportData = prepareCgiData();
      if (reportData == null) {
        return;
      }
      byte[] reqBody = StringUtil.toBytes(encodeBundle(reportData));
      f webRequest = new f(null) {
        @Override
        protected String d() {
          return "https://wspeed.qq.com/w.cgi";
        }

        @Override
        public String c() {
          return "wspeed.qq.com";
        }

        @Override
        protected void a(int errorCode, String errorReason) {

        }

        @Override
        protected void a(int code, JsonWrapper data) {

        }
      };
      webRequest.c = reqBody;
      webRequest.f = new ReportCallback();
      // Results arrive through ReportCallback, which drives clearing or retrying.
      k.a().a(webRequest);
    } catch (Exception e) {
      Logger2.error("YSDK_Report", e);
    }
  }

  // Cache检测
  protected boolean isCacheFull(int dataSize) {
    int availableCount = maxCacheCount;
    Logger2.debug("YSDK_Report", "-->availableCount, | dataSize: " + dataSize + " | maxcount: " + availableCount);
    return (dataSize >= availableCount);
  }

  //初始化各种变量
  @Override
  public void initialize() {
    Logger2.debug("YSDK_Report", "HaboReportModule init start");

    new Random();
    // The wrapper makes single list calls synchronized, because the handler thread and the request
    // callback both touch cgiList.
    cgiList = Collections.synchronizedList(new ArrayList());
    reportThread = new HandlerThread("YSDK_TEMP");
    reportThread.start();
    new ReportHandler2(reportThread.getLooper());
    com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_REPORT_FREQUENCY_SUCCESS", 100);
    // Until this runs, maxCacheCount is 0 and cgiList is null.
    maxCacheCount = com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_REPORT_CACHE_MAX", 5);
    Logger2.debug("YSDK_Report", "HaboReportModule init end");
  }

  // what为1时添加报告，为2时发送报告
  private class ReportHandler2 extends Handler {
    public ReportHandler2(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 2:
          sendReport();
          break;
        case 1:
          Object obj = msg.obj;
          // Messages whose obj is null or not a ReportItem are logged and dropped. Exceptions from
          // addReport go to ErrorLogger, so the handler thread keeps running.
          if (obj != null && (obj instanceof ReportItem)) {
            try {
              Logger2.debug("YSDK_Report", "doReportCgi");
              ReportModule.ReportItem report = (ReportModule.ReportItem) msg.obj;
              addReport(report);
            } catch (Exception e) {
              ErrorLogger.report(null, e);
            }
          } else {
            Logger2.warn("YSDK_Report", "doReportCgi para is bad");
          }
          break;
        default:
          break;
      }
    }
  }

  private class ReportCallback extends c {
    @Override
    public void b(int code, String result) {
      // Only 200 counts as success. Any other code takes the same retry-or-save path as a
      // transport failure.
      if (200 == code) {
        Logger2.debug("YSDK_Report", "succ:" + code);
        ReportCache.clear("report_cgi");
        cgiList.clear();
        reportTimes = 1;
      } else {
        Logger2.debug("YSDK_Report", "succ:" + code);
        flushReports();
      }
    }

    @Override
    public void a(int code, String error) {
      Logger2.debug("YSDK_Report", "fail:" + code + ";error:" + error);
      flushReports();
    }
  }

  /**
   * startTime is a currentTimeMillis value used for tmcost. The sizes and resultCode are sent as
   * decimal strings, and forceReport sends as soon as the item is added.
   */
  private class ReportItem {
    public boolean forceReport;
    public String commandId;
    public int resultCode;
    public long startTime;
    public String detail;
    public long requestSize;
    public long responseSize;
  }
}
