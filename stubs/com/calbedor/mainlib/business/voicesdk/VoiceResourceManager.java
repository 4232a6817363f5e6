// Stand-in for the maker's mainlib voice resource manager: the item to read aloud.
package com.calbedor.mainlib.business.voicesdk;

public class VoiceResourceManager {
    public static class VoiceBean {
        public String id;
        public String title;
        public String content;
        public String schema;
    }
}
