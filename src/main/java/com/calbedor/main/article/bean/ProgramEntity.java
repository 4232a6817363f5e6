/*
 * Public-field holder for one episode: ids, title, file url, length, size, times and people are
 * kept as strings, and only the join count is numeric. Nothing here parses or checks them.
 */
package com.calbedor.main.article.bean;

import java.io.Serializable;

/**
 * 电台专辑中的一期节目。
 */
public class ProgramEntity implements Serializable {
    public String program_id;
    public String program_title;
    public String program_fileurl;
    public String program_time_length;
    public String program_file_size;
    public int program_join_num;
    public String program_live_time;
    public String anchors;
    public String honoredguest;
}
