/* Stand-in for the Kuaishou ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

public class AdInfo {
    public AdBaseInfo adBaseInfo = new AdBaseInfo();
    public AdConversionInfo adConversionInfo = new AdConversionInfo();
    public AdvertiserInfo advertiserInfo = new AdvertiserInfo();
    public AdMaterialInfo adMaterialInfo = new AdMaterialInfo();

    public static class AdBaseInfo {
        public String adDescription;
        public String appPackageName;
        public String appName;
        public int adOperationType;
        public String appCategory;
        public String appVersion;
        public String corporationName;
        public String appIconUrl;
        public long creativeId;
    }

    public static class AdConversionInfo {
        public String appDownloadUrl;
        public String deeplinkUrl;
    }

    public static class AdvertiserInfo {
        public String rawUserName;
        public long userId;
    }

    public static class AdMaterialInfo {
        public List<MaterialFeature> materialFeatureList = new ArrayList<>();

        public static class MaterialFeature {
            public String coverUrl;
            public String materialUrl;
            public int videoDuration;
            public long photoId;
            public String webpCoverUrl;
        }
    }
}
