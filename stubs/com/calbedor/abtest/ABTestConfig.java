// Stand-in for the maker's AB test library config: app key, parameter getter, network client, log reporter and debug flag.
package com.calbedor.abtest;

import android.content.Context;

public class ABTestConfig {
    /** Supplies the request parameters (device, city, version) of an AB config request. */
    public interface IParamsGetter {
        java.util.Map<String, String> getParams();
    }

    /** Fetches the AB config; the answer is a JSON object mapping each variable to its version. */
    public interface INetworkClient {
        String requestConfig(String appKey, java.util.Map<String, String> params) throws Exception;
    }

    /** Reports which version a variable was given. */
    public interface ILogReporter {
        void report(String variable, String version);
    }

    public interface ILogReporterFactory {
        ILogReporter createReporter();
    }

    final Context context;
    final String appKey;
    final IParamsGetter paramsGetter;
    final INetworkClient networkClient;
    final ILogReporterFactory logReporterFactory;
    final boolean debug;

    private ABTestConfig(Builder b) {
        context = b.context;
        appKey = b.appKey;
        paramsGetter = b.paramsGetter;
        networkClient = b.networkClient;
        logReporterFactory = b.logReporterFactory;
        debug = b.debug;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private final Context context;
        private String appKey;
        private IParamsGetter paramsGetter;
        private INetworkClient networkClient;
        private ILogReporterFactory logReporterFactory;
        private boolean debug;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setParamsGetter(IParamsGetter getter) {
            this.paramsGetter = getter;
            return this;
        }

        public Builder setNetworkClient(INetworkClient client) {
            this.networkClient = client;
            return this;
        }

        public Builder setLogReporterFactory(ILogReporterFactory factory) {
            this.logReporterFactory = factory;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ABTestConfig build() {
            return new ABTestConfig(this);
        }
    }
}
