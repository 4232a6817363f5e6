/*
 * Pairs a file name with a url as plain serializable data, with a getter and setter for each and
 * no checks.
 */
package com.calbedor.main.article.bean;

public class UploadImage implements java.io.Serializable {
    private String fileName;
    private String url;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }
}
