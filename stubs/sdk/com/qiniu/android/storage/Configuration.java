// Stand-in for the Qiniu upload SDK's Configuration: the upload settings, built by Builder.
package com.qiniu.android.storage;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;

public final class Configuration {
    public final int connectTimeout;
    public final int responseTimeout;
    public final boolean useHttps;
    public final Zone zone;

    private Configuration(Builder b) {
        connectTimeout = b.connectTimeout;
        responseTimeout = b.responseTimeout;
        useHttps = b.useHttps;
        zone = b.zone;
    }

    public static class Builder {
        private int connectTimeout = 10;
        private int responseTimeout = 60;
        private boolean useHttps = true;
        /**
         * With no zone set, uploads are tagged with zone0 here, whereas the Qiniu SDK picks the
         * region automatically.
         */
        private Zone zone = FixedZone.zone0;

        public Builder connectTimeout(int timeout) { connectTimeout = timeout; return this; }

        public Builder responseTimeout(int timeout) { responseTimeout = timeout; return this; }

        public Builder useHttps(boolean useHttps) { this.useHttps = useHttps; return this; }

        public Builder zone(Zone zone) { this.zone = zone; return this; }

        public Configuration build() { return new Configuration(this); }
    }
}
