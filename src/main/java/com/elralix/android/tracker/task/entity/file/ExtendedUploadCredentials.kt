/*
 * Joins upload credentials with the local file being uploaded, an upload id and an upload state,
 * and presents them as basic file info whose id comes from the credentials' file id and whose
 * name, size and type come from the local file data. Instances are built either from received
 * credentials or from a stored file id with placeholder credential fields. update later overwrites
 * the credential fields while keeping the local data, id and state.
 */
package com.elralix.android.tracker.task.entity.file

import com.fasterxml.jackson.annotation.JsonIgnore
import com.elralix.android.tracker.upload.entity.BasicFileInfo
import com.elralix.android.tracker.upload.entity.FileInfo
import com.elralix.android.tracker.upload.entity.FileType
import com.elralix.android.tracker.upload.entity.UploadCredentials
import com.elralix.android.tracker.upload.entity.UploadState

import org.joda.time.DateTime

class ExtendedUploadCredentials : UploadCredentials, BasicFileInfo {

    lateinit var localFileData: LocalFileData
    lateinit var uploadId: String
    var state: UploadState = UploadState.CREATED

    /**
     * This constructor leaves localFileData and uploadId unassigned, so reading either before it
     * is set throws UninitializedPropertyAccessException.
     */
    constructor()

    constructor(other: UploadCredentials, localFileData: LocalFileData, uploadId: String) : super(other) {
        this.localFileData = localFileData
        this.uploadId = uploadId
    }

    /**
     * Credential fields get empty placeholders and an expiry of the current moment; only fileId
     * carries a real value until update is called.
     */
    constructor(fileId: Long, localFileData: LocalFileData, uploadId: String, state: UploadState) {
        super.setFileId(fileId)
        this.localFileData = localFileData
        this.uploadId = uploadId
        super.setUrl("")
        super.setExpires(DateTime.now())
        super.setFileFieldName("")
        this.state = state
        super.setFields(emptyList())
    }

    /**
     * JsonIgnore keeps these derived getters out of the JSON form, since their values come from
     * fileId and localFileData.
     */
    @JsonIgnore
    override fun getId(): Long {
        return super.getFileId()
    }

    @JsonIgnore
    override fun getName(): String {
        return localFileData.fileName
    }

    @JsonIgnore
    override fun getSize(): Long {
        return localFileData.size
    }

    @JsonIgnore
    override fun getType(): FileType? {
        return localFileData.type
    }

    /**
     * Copies every credential field from other but leaves localFileData, uploadId and state
     * untouched.
     */
    fun update(other: UploadCredentials) {
        super.setFileId(other.fileId)
        super.setUrl(other.url)
        super.setExpires(other.expires)
        super.setFileFieldName(other.fileFieldName)
        super.setFields(other.fields)
    }

    /**
     * True when any entry has an id equal to this fileId; an empty list gives false.
     */
    fun hasCorrespondingFile(files: List<FileInfo>): Boolean {
        return files.find { it.id == fileId } != null
    }

    override fun toString(): String {
        return "ExtendedUploadCredentials(localFileData=$localFileData, uploadId='$uploadId', state=$state)${super.toString()}"
    }
}
