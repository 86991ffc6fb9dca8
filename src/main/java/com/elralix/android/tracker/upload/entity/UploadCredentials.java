/*
 * Holds the upload target the server gives for one file as a mutable bean. It has a copy
 * constructor and value equality over all five fields. Its name and value pairs are kept in order
 * in a list that starts empty.
 */
package com.elralix.android.tracker.upload.entity;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Where and how to upload one file, as issued by the server for a created file: a multipart
 * POST to url, with the given form fields and the file under fileFieldName, valid until expires.
 */
public class UploadCredentials {
    private long fileId;
    private String url;
    private DateTime expires;
    private String fileFieldName;
    /**
     * Starts as an empty list, so getFields returns non-null unless setFields(null) was called.
     */
    private List<Field> fields = new ArrayList<>();

    public UploadCredentials() {
    }

    /**
     * Copies references only. The fields list is the same object in both instances, so adding a
     * Field through one is seen by the other, and expires points to the same immutable Joda
     * DateTime.
     */
    public UploadCredentials(UploadCredentials other) {
        this.fileId = other.fileId;
        this.url = other.url;
        this.expires = other.expires;
        this.fileFieldName = other.fileFieldName;
        this.fields = other.fields;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DateTime getExpires() {
        return expires;
    }

    public void setExpires(DateTime expires) {
        this.expires = expires;
    }

    public String getFileFieldName() {
        return fileFieldName;
    }

    public void setFileFieldName(String fileFieldName) {
        this.fileFieldName = fileFieldName;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UploadCredentials that = (UploadCredentials) o;
        // The fields lists are compared in order, so the same pairs in a different order make the
        // objects unequal.
        return fileId == that.fileId && Objects.equals(url, that.url) && Objects.equals(expires, that.expires)
                && Objects.equals(fileFieldName, that.fileFieldName) && Objects.equals(fields, that.fields);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal credentials hash alike.
        return Objects.hash(fileId, url, expires, fileFieldName, fields);
    }

    @Override
    public String toString() {
        return "UploadCredentials{fileId=" + fileId + ", url='" + url + "', expires=" + expires
                + ", fileFieldName='" + fileFieldName + "', fields=" + fields + "}";
    }

    /**
     * One form field sent with the upload before the file.
     */
    public static class Field {
        private String name;
        private String value;

        public Field() {
        }

        public Field(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Field field = (Field) o;
            return Objects.equals(name, field.name) && Objects.equals(value, field.value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, value);
        }

        @Override
        public String toString() {
            // Prints name=value, with a null part shown as null.
            return name + "=" + value;
        }
    }
}
