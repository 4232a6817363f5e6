/*
 * Loads a small-video list from the network for a fixed id and data type and hands the result or
 * error back through the DataResponse given to loadData. Each load creates a new servant whose APM
 * receiver fills the shared startupData array with the first request start, the latest request end
 * and a count of records. On success or failure those values are recorded through
 * StartupRecordHelper before the caller's callback runs. No paging state is kept, so every load
 * sends the same id and type, and release() releases every servant created so far.
 */
package com.calbedor.main.article.smallvideo.play;

import com.android.volley.toolbox.APMRecord;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.smallvideo.channel.SmallVideoListSmcourseServant;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.APMRecordReceiver;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.Map;

public class SmallVideoModelSmcourseImpl implements SmallVideoPlayContract.Model {
    /**
     * mId and mType are fixed at construction and passed unchanged to every getDataList call.
     */
    private int mId;
    private int mType;
    /**
     * Shared across all loads and never reset: [0] earliest request start, [1] end time of the
     * latest APM record, [2] number of APM records received.
     */
    final long[] startupData = new long[3];

    public SmallVideoModelSmcourseImpl(int id, int datatype) {
        this.mId = id;
        this.mType = datatype;
    }


    @Override
    public void loadData(int action, DataResponse response) {
        // A null response skips the load entirely, so no request is made.
        if (response != null) {
            loadNetData(action, response);
        }
    }

    @Override
    public int getInitIndex() {
        // Always 0, so playback starts from the first item of the delivered list.
        return 0;
    }


    @Override
    public void release() {
        for (SmallVideoListSmcourseServant servant : pendingServants) {
            RequestUtil.releaseRequest(servant);
        }
        // Clearing after releasing means a second release() call has nothing left to release.
        pendingServants.clear();
    }

    private void loadNetData(final int action, final DataResponse response) {
        if (response != null) {
            // Each load replaces the servant, and every servant is kept so release() cancels all
            // requests.
            smallVideoListSmcourseServant = new SmallVideoListSmcourseServant("SmallVideoModelSmcourseImpl");
            pendingServants.add(smallVideoListSmcourseServant);
            smallVideoListSmcourseServant.setAPMRecordReceiver(new APMRecordReceiver() {
                @Override
                public void onReceiveAPMRecord(String requestname, Map<String, String> header, APMRecord apmRecord) {
                    if(apmRecord != null) {
                        // Only the first positive start time is kept; later records, such as
                        // repeated requests, do not overwrite it.
                        if(startupData[0] <= 0) {
                            startupData[0] = apmRecord.getTimeRequestStart();
                        }
                        startupData[1] = apmRecord.getTimeRequestEnd();
                        // recordOtherStartupData subtracts one from this count, so one record
                        // reports 0, three report 2, and none reports -1.
                        startupData[2] ++;
                    }
                }
            });
            // ReadNetOnly makes this load go to the network only, with no cached answer.
            smallVideoListSmcourseServant.getDataList(false, mId, mType, AHBaseServant.ReadCachePolicy.ReadNetOnly, false, new ResponseListener<SmallVideoListResult>() {
                @Override
                public void onReceiveData(SmallVideoListResult smallVideoListResult, EDataFrom eDataFrom, Object tag) {
                    // Timing is recorded before the null check, so a null result still records
                    // startup data but calls no callback at all.
                    recordOtherStartupData();
                    // The more-pages flag is isloadmore > 0, e.g. 1 gives true and 0 gives false.
                    if (smallVideoListResult != null)
                        response.onResponse(action, smallVideoListResult.list, eDataFrom, tag, smallVideoListResult.isloadmore > 0);
                }

                @Override
                public void onFailure(AHError ahError, Object tag) {
                    recordOtherStartupData();
                    response.onFailure(action, ahError, tag);
                }
            });
        }
    }

    /**
     * Holds only the latest servant; pendingServants is what release() iterates.
     */
    private SmallVideoListSmcourseServant smallVideoListSmcourseServant;
    private final ArrayList<SmallVideoListSmcourseServant> pendingServants = new ArrayList<SmallVideoListSmcourseServant>();

    private void recordOtherStartupData() {
        // All three values go under the same record id 182003, in start, end, count order.
        StartupRecordHelper.recordUserDefined(182003, "commonRequestStart", startupData[0]);
        StartupRecordHelper.recordUserDefined(182003, "commonResponseEnd", startupData[1]);
        StartupRecordHelper.recordUserDefined(182003, "commonNetRetryCount", startupData[2] - 1);
    }
}
