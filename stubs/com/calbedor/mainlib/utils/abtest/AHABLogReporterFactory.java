// Stand-in for the maker's mainlib AB log reporter: writes each variable/version hit to the log.
package com.calbedor.mainlib.utils.abtest;

import android.util.Log;

import com.calbedor.abtest.ABTestConfig;

public class AHABLogReporterFactory implements ABTestConfig.ILogReporterFactory {
    public static AHABLogReporterFactory create() {
        return new AHABLogReporterFactory();
    }

    @Override
    public ABTestConfig.ILogReporter createReporter() {
        return new ABTestConfig.ILogReporter() {
            @Override
            public void report(String variable, String version) {
                Log.d("AHABTesting", variable + "=" + version);
            }
        };
    }
}
