/*
 * Message record that xUtils maps to TBL_MODULE_MSG_V2, also marked Serializable for Java
 * serialization. An int LocalId keys the row in the local table, while the message's own id is
 * kept in the MessageId column. Most fields are annotated columns. The receiver list and the
 * selection flag have no @Column, so they exist only in memory, and the receivers are stored only
 * as the MessageReceiversStr text column. IsNotice derives a yes/no category from Type alone.
 */
package com.lordetor.construction.db;

import com.lordetor.construction.model.MessageReceiverModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TBL_MODULE_MSG_V2")
public class MsgV2ItemModel implements Serializable {

    /**
     * isId makes LocalId the primary key, distinct from the message id below. Nothing here makes
     * MessageId unique, so two rows may hold the same value.
     */
    @Column(isId = true, name = "LocalId")
    private int LocalId;

    /**
     * The Java field Id maps to the column MessageId, not to any column called Id. Queries against
     * the table must use the column name.
     */
    @Column(name = "MessageId")
    private String Id;
    @Column(name = "Title")
    private String Title;
    @Column(name = "Content")
    private String Content;
    /**
     * The boolean columns expose isLook/setLook and isRemind/setRemind rather than accessors named
     * after the fields.
     */
    @Column(name = "IsLook")
    private boolean IsLook;

    @Column(name = "IsRemind")
    private boolean IsRemind;
    /**
     * Type is the only input to IsNotice.
     */
    @Column(name = "Type")
    private int Type;
    @Column(name = "SourceType")
    private int SourceType;
    @Column(name = "ReleaseTime")
    private Date ReleaseTime;
    @Column(name = "NoticeType")
    private int NoticeType;
    @Column(name = "Status")
    private int Status;

    @Column(name = "EndTime")
    private Date EndTime;

    /**
     * An int column, separate from the text column MessageSourcePlatform declared further down.
     */
    @Column(name = "Platform")
    private int Platform;

    @Column(name = "SourceId")
    private String SourceId;

    @Column(name = "Data")
    private String Data;
    @Column(name = "EnterpriseId")
    private String EnterpriseId;
    @Column(name = "ProId")
    private String ProId;
    @Column(name = "Createby")
    private String Createby;
    @Column(name = "CreateTime")
    private Date CreateTime;

    @Column(name = "MessageReceiverId")
    private String MessageReceiverId;
    @Column(name = "MessageBusinessType")
    private String MessageBusinessType;
    @Column(name = "MessageBusinessTypeName")
    private String MessageBusinessTypeName;

    private List<MessageReceiverModel> MessageReceivers;
    @Column(name = "MessageReceiversStr")
    private String MessageReceiversStr;


    @Column(name = "Ordernum")
    private int Ordernum;
    /**
     * Selection state has no column, so each object loaded from the table starts at false. Like
     * the receiver list, it is still included by Java serialization.
     */
    private boolean isChoosed;

    /**
     * True only for Type 4, 5 or 6. For example, Type 3 gives false and Type 5 gives true.
     */
    public boolean IsNotice() {
        return Type == 4 || Type == 5 || Type == 6;
    }

    public int getLocalId() {
        return LocalId;
    }

    /**
     * LocalId is the key xUtils uses to identify this row, so changing it changes which row an
     * update by id targets.
     */
    public void setLocalId(int localId) {
        LocalId = localId;
    }

    /**
     * Returns the MessageId column value, not LocalId.
     */
    public String getId() {
        return Id;
    }

    /**
     * Sets the MessageId column and leaves LocalId unchanged.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }


    public Date getReleaseTime() {
        return ReleaseTime;
    }

    public void setReleaseTime(Date releaseTime) {
        ReleaseTime = releaseTime;
    }

    public int getNoticeType() {
        return NoticeType;
    }

    public void setNoticeType(int noticeType) {
        NoticeType = noticeType;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public Date getEndTime() {
        return EndTime;
    }

    public void setEndTime(Date endTime) {
        EndTime = endTime;
    }

    public int getPlatform() {
        return Platform;
    }

    public void setPlatform(int platform) {
        Platform = platform;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getEnterpriseId() {
        return EnterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        EnterpriseId = enterpriseId;
    }

    public String getProId() {
        return ProId;
    }

    public void setProId(String proId) {
        ProId = proId;
    }

    public String getCreateby() {
        return Createby;
    }

    public void setCreateby(String createby) {
        Createby = createby;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    public List<MessageReceiverModel> getMessageReceivers() {
        return MessageReceivers;
    }

    /**
     * Only the in-memory list changes. The stored text in MessageReceiversStr is not touched, so
     * the two can differ until the caller sets both.
     */
    public void setMessageReceivers(List<MessageReceiverModel> messageReceivers) {
        MessageReceivers = messageReceivers;
    }

    /**
     * This is the only form of the receivers that the table holds.
     */
    public String getMessageReceiversStr() {
        return MessageReceiversStr;
    }

    public void setMessageReceiversStr(String messageReceiversStr) {
        MessageReceiversStr = messageReceiversStr;
    }

    public int getOrdernum() {
        return Ordernum;
    }

    public void setOrdernum(int ordernum) {
        Ordernum = ordernum;
    }

    /**
     * Backed by the IsLook column. A change persists only when the object is saved again.
     */
    public boolean isLook() {
        return IsLook;
    }

    public void setLook(boolean look) {
        IsLook = look;
    }

    public String getMessageReceiverId() {
        return MessageReceiverId;
    }

    public void setMessageReceiverId(String messageReceiverId) {
        MessageReceiverId = messageReceiverId;
    }

    public String getMessageBusinessType() {
        return MessageBusinessType;
    }

    public void setMessageBusinessType(String messageBusinessType) {
        MessageBusinessType = messageBusinessType;
    }

    public String getMessageBusinessTypeName() {
        return MessageBusinessTypeName;
    }

    public void setMessageBusinessTypeName(String messageBusinessTypeName) {
        MessageBusinessTypeName = messageBusinessTypeName;
    }

    /**
     * Backed by the IsRemind column, with the same save rule as isLook.
     */
    public boolean isRemind() {
        return IsRemind;
    }

    public void setRemind(boolean remind) {
        IsRemind = remind;
    }

    /**
     * These four columns are declared after the accessors but are mapped exactly like the fields
     * above, because the annotation, not the field's position, binds a column.
     */
    @Column(name = "MessagePublisherName")
    private String MessagePublisherName;
    @Column(name = "MessageSourcePlatform")
    private String MessageSourcePlatform;

    @Column(name = "MessageReceiveUserId")
    private String MessageReceiveUserId;

    @Column(name = "MessageInformSourceId")
    private String MessageInformSourceId;

    public String getMessageReceiveUserId() {
        return MessageReceiveUserId;
    }

    public void setMessageReceiveUserId(String messageReceiveUserId) {
        MessageReceiveUserId = messageReceiveUserId;
    }

    public String getMessagePublisherName() {
        return MessagePublisherName;
    }

    public void setMessagePublisherName(String messagePublisherName) {
        MessagePublisherName = messagePublisherName;
    }

    public String getMessageSourcePlatform() {
        return MessageSourcePlatform;
    }

    public void setMessageSourcePlatform(String messageSourcePlatform) {
        MessageSourcePlatform = messageSourcePlatform;
    }

    public String getMessageInformSourceId() {
        return MessageInformSourceId;
    }

    public void setMessageInformSourceId(String messageInformSourceId) {
        MessageInformSourceId = messageInformSourceId;
    }

    /**
     * Reads the in-memory selection flag, which is never persisted by the table mapping.
     */
    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }
}
