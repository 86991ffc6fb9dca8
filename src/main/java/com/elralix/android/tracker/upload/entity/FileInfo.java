/*
 * Models a server file as a mutable bean and supplies the id, name, size and type that
 * BasicFileInfo asks for. Nested classes hold the preview list and the binding to a form field,
 * and each level compares and hashes by all of its fields. Two snapshots of the same file
 * therefore stop being equal once any field changes, such as the state moving from created to
 * uploaded or the download address changing.
 */
package com.elralix.android.tracker.upload.entity;

import java.util.List;
import java.util.Objects;

/**
 * A file on the server: its id, name, size, type and state, where to download it and its
 * previews, and what it is bound to (for a form file, the form and field).
 */
public class FileInfo implements BasicFileInfo {
    /**
     * A primitive, so it stays 0 until set.
     */
    private long id;
    private String name;
    private long size;
    private FileType type;
    /**
     * Null until set.
     */
    private FileState state;
    private String downloadUrl;
    /**
     * Null until set. The getter hands out this same list, so changing that list changes this
     * object's equality and hash.
     */
    private List<Preview> previews;
    /**
     * Null until set.
     */
    private Bindings bindings;

    /**
     * Leaves id and size at 0 and every other field null; values arrive through the setters.
     */
    public FileInfo() {
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public FileType getType() {
        return type;
    }

    public void setType(FileType type) {
        this.type = type;
    }

    public FileState getState() {
        return state;
    }

    public void setState(FileState state) {
        this.state = state;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public List<Preview> getPreviews() {
        return previews;
    }

    public void setPreviews(List<Preview> previews) {
        this.previews = previews;
    }

    public Bindings getBindings() {
        return bindings;
    }

    public void setBindings(Bindings bindings) {
        this.bindings = bindings;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FileInfo that = (FileInfo) o;
        // type and state are compared with == because enum constants are singletons. The other
        // reference fields go through Objects.equals, which treats two nulls as equal.
        return id == that.id && size == that.size && Objects.equals(name, that.name) && type == that.type
                && state == that.state && Objects.equals(downloadUrl, that.downloadUrl)
                && Objects.equals(previews, that.previews) && Objects.equals(bindings, that.bindings);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal objects hash alike. Changing
        // any of them after the object is put in a hash set leaves it under the wrong bucket.
        return Objects.hash(id, name, size, type, state, downloadUrl, previews, bindings);
    }

    @Override
    public String toString() {
        // Nulls print as the word null, and name and downloadUrl are wrapped in single quotes.
        return "FileInfo{id=" + id + ", name='" + name + "', size=" + size + ", type=" + type + ", state=" + state
                + ", downloadUrl='" + downloadUrl + "', previews=" + previews + ", bindings=" + bindings + "}";
    }

    /**
     * A smaller rendition of an image file.
     */
    public static class Preview {
        private String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // Two previews are equal when their download addresses match, including when both are
            // null.
            return Objects.equals(downloadUrl, ((Preview) o).downloadUrl);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(downloadUrl);
        }

        @Override
        public String toString() {
            return "Preview{downloadUrl='" + downloadUrl + "'}";
        }
    }

    /**
     * What the file is attached to.
     */
    public static class Bindings {
        private FormBinding formField;

        public FormBinding getFormField() {
            return formField;
        }

        public void setFormField(FormBinding formField) {
            this.formField = formField;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // Equality rests only on the form binding, so two Bindings with null formField are
            // equal.
            return Objects.equals(formField, ((Bindings) o).formField);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(formField);
        }

        @Override
        public String toString() {
            return "Bindings{formField=" + formField + "}";
        }

        /**
         * The form and the field of that form the file belongs to.
         */
        public static class FormBinding {
            /**
             * A primitive, so it is 0 when unset.
             */
            private int formId;
            private String fieldId;

            /**
             * Leaves formId at 0 and fieldId null until the setters fill them.
             */
            public FormBinding() {
            }

            public FormBinding(int formId, String fieldId) {
                this.formId = formId;
                this.fieldId = fieldId;
            }

            public int getFormId() {
                return formId;
            }

            public void setFormId(int formId) {
                this.formId = formId;
            }

            public String getFieldId() {
                return fieldId;
            }

            public void setFieldId(String fieldId) {
                this.fieldId = fieldId;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                FormBinding that = (FormBinding) o;
                // A binding matches only when both the form id and the field id match.
                return formId == that.formId && Objects.equals(fieldId, that.fieldId);
            }

            @Override
            public int hashCode() {
                return Objects.hash(formId, fieldId);
            }

            @Override
            public String toString() {
                return "FormBinding{formId=" + formId + ", fieldId='" + fieldId + "'}";
            }
        }
    }
}
