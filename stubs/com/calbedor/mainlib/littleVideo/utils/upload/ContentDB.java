// Stand-in for the maker's mainlib littleVideo ContentDB: only its content entity (a video to publish: title, file, cover).
package com.calbedor.mainlib.littleVideo.utils.upload;

public class ContentDB {
    public static class CEntity {
        public String title;
        public String filepath;
        public String imgfilepath;
    }
}
