/*
 * Posts video and audio playback events whose typeid is derived from a card id, with the user id
 * read from UmsAnalytics.getUserId() at call time. Each method fills the params object in a fixed
 * key order, maps the card id to a type id through its own switch, and posts the event. The video
 * methods map 1, 2 and 3 to 1, 4 to 3, 5 to 6, 6 to 5, and 7 to 4. The audio methods map 1 and 2
 * to 1, 4 to 3, 5 to 5, and 7 to 4. Any card id outside a switch keeps the default of 1. The video
 * table is repeated in four methods and the audio table in two, so a change to a mapping must be
 * made in every copy.
 */
package com.calbedor.main.article.pvpoint;

import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;

public class PVPlatformUtil {

    public static void pvVideoBeginSpecial(String newId, int cardid, String articleseriesid, String sessionId) {
        ArticleUmsParam umsParams = new ArticleUmsParam();

            umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
            umsParams.put("objectid", newId, 2);
            // A card id not listed in the switch, such as 0 or 8, leaves typeId at 1, so it is
            // reported the same way as cards 1 to 3.
            int typeId = 1;
            // For example, cardid 5 gives typeId 6, which is sent as "6".
            switch (cardid) {
                case 1:
                case 2:
                case 3:
                    typeId = 1;
                    break;
                case 4:
                    typeId = 3;
                    break;
                case 5:
                    typeId = 6;
                    break;
                case 6:
                    typeId = 5;
                    break;
                case 7:
                    typeId = 4;
                    break;
                default:
                    break;
            }
            umsParams.put("typeid", String.valueOf(typeId), 3);
            umsParams.put("seriesid", articleseriesid, 4);
            // The seriesid key at position 4 pushes session_id to position 5; the stop, end and
            // play video events send no seriesid and put session_id at 4.
            umsParams.put("session_id", sessionId, 5);

        UmsAnalytics.postEventWithSpecialParams("articleinfo_video_begin", umsParams);


    }

    public static void pvVideoPlayClick(String newId, int cardid, String sessionId) {
        ArticleUmsParam umsParams = new ArticleUmsParam();
            umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
            umsParams.put("objectid", newId, 2);
            int typeId = 1;
            switch (cardid) {
                case 1:
                case 2:
                case 3:
                    typeId = 1;
                    break;
                case 4:
                    typeId = 3;
                    break;
                case 5:
                    typeId = 6;
                    break;
                case 6:
                    typeId = 5;
                    break;
                case 7:
                    typeId = 4;
                    break;
                default:
                    break;
            }
            umsParams.put("typeid", String.valueOf(typeId), 3);
            umsParams.put("session_id", sessionId, 4);
            // Play is posted through postEventWithParams, while begin, stop and end go through
            // postEventWithSpecialParams.
            UmsAnalytics.postEventWithParams("articleinfo_video_play", umsParams);
    }

    public static void pvVideoStopSpecial(String newsId, int cardid, String sessionId) {
        ArticleUmsParam umsParams = new ArticleUmsParam();
            umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
            umsParams.put("objectid", newsId, 2);
            int typeId = 1;
            switch (cardid) {
                case 1:
                case 2:
                case 3:
                    typeId = 1;
                    break;
                case 4:
                    typeId = 3;
                    break;
                case 5:
                    typeId = 6;
                    break;
                case 6:
                    typeId = 5;
                    break;
                case 7:
                    typeId = 4;
                    break;
                default:
                    break;
            }
            umsParams.put("typeid", String.valueOf(typeId), 3);
            umsParams.put("session_id", sessionId, 4);
        UmsAnalytics.postEventWithSpecialParams("articleinfo_video_stop", umsParams);


    }

    /**
     * Same key order and card mapping as the stop event; only the event name differs.
     */
    public static void pvVideoEndSpecial(String newsId, int cardid, String sessionId) {
        ArticleUmsParam umsParams = new ArticleUmsParam();
            umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
            umsParams.put("objectid", newsId, 2);
            int typeId = 1;
            switch (cardid) {
                case 1:
                case 2:
                case 3:
                    typeId = 1;
                    break;
                case 4:
                    typeId = 3;
                    break;
                case 5:
                    typeId = 6;
                    break;
                case 6:
                    typeId = 5;
                    break;
                case 7:
                    typeId = 4;
                    break;
                default:
                    break;
            }
            umsParams.put("typeid", String.valueOf(typeId), 3);
            umsParams.put("session_id", sessionId, 4);

        UmsAnalytics.postEventWithSpecialParams("articleinfo_video_end", umsParams);
    }

    //语音
    public static void pvAudioPlayClick(String newsid, int cardid, String articleseriesid, String sessionId) {
        ArticleUmsParam umsParams = new ArticleUmsParam();
            umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
            umsParams.put("objectid", newsid, 2);
            // The audio table differs from the video one: card 5 maps to 5 instead of 6, and cards
            // 3 and 6 are not listed, so they fall back to 1. For example, cardid 6 gives typeid
            // "1" here but "5" in the video events.
            int typeId = 1;
            switch (cardid) {
                case 1:
                case 2:
                    typeId = 1;
                    break;
                case 4:
                    typeId = 3;
                    break;
                case 5:
                    typeId = 5;
                    break;
                case 7:
                    typeId = 4;
                    break;
                default:
                    break;
            }
            umsParams.put("typeid", String.valueOf(typeId), 3);
            // The article series id comes before session_id, so session_id sits at position 5 as
            // in the video begin event.
            umsParams.put("seriesid", articleseriesid, 4);
            umsParams.put("session_id", sessionId, 5);
        UmsAnalytics.postEventWithParams("articleinfo_audio_play", umsParams);
    }

    public static void pvAudioStopSpecial(String newsid, int cardid, String sessionId) {
        ArticleUmsParam umsParams = new ArticleUmsParam();
        umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // newsid is already a String, so String.valueOf resolves to the Object overload, which
        // turns null into the text "null"; the other methods pass the id through unchanged.
        umsParams.put("objectid", String.valueOf(newsid), 2);
        int typeId = 1;
        switch (cardid) {
            case 1:
            case 2:
                typeId = 1;
                break;
            case 4:
                typeId = 3;
                break;
            case 5:
                typeId = 5;
                break;
            case 7:
                typeId = 4;
                break;
            default:
                break;
        }
        // Uses the same audio mapping as the play event, so both ends of an audio session report
        // the same typeid.
        umsParams.put("typeid", String.valueOf(typeId), 3);
            umsParams.put("session_id", sessionId, 4);
        UmsAnalytics.postEventWithSpecialParams("articleinfo_audio_stop", umsParams);
    }
}
