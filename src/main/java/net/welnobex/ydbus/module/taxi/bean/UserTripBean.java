/*
 * One row of the user's trip list, holding the call request id, creation time text, start and end
 * names, a status code and its text, a business type and ticket data. The type field marks a row
 * as a group header, typeGroup, or a child trip, typeChild, and groupName carries the header text.
 * This lets one list mix headers and trips.
 */
package net.welnobex.ydbus.module.taxi.bean;

/**
 * 个人行程信息
 */
public class UserTripBean {


  private int callRequestId;
  private String createTime;
  private String endName;
  private int showStatus;
  private String showStatusDesc;
  private String startName;
  private String targetBizTypeDesc;
  private int targetBizType;    //业务来源类型  1:叫车 2：补偿费
  private int ticketPrintId;
  private int ticketPrintStatus; //0:没有票 1：票已发放 2：票已被使用

  /**
   * type defaults to typeChild, so a bean becomes a header only after setType(typeGroup).
   */
  public static final int typeGroup = 0;
  public static final int typeChild = 1;
  private int type = typeChild;
  /**
   * groupName is public and also has accessors, and both routes reach the same field.
   */
  public String groupName;


  /**
   * showStatus is a code with showStatusDesc as its display text, and this class keeps no mapping
   * between them.
   */
  public int getShowStatus() {
    return showStatus;
  }

  public void setShowStatus(int showStatus) {
    this.showStatus = showStatus;
  }

  public int getTicketPrintStatus() {
    return ticketPrintStatus;
  }

  public void setTicketPrintStatus(int ticketPrintStatus) {
    this.ticketPrintStatus = ticketPrintStatus;
  }

  public int getTicketPrintId() {
    return ticketPrintId;
  }

  public void setTicketPrintId(int ticketPrintId) {
    this.ticketPrintId = ticketPrintId;
  }

  public int getTargetBizType() {
    return targetBizType;
  }

  public void setTargetBizType(int targetBizType) {
    this.targetBizType = targetBizType;
  }

  public String getGroupName() {
    return groupName;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getCallRequestId() {
    return callRequestId;
  }

  public void setCallRequestId(int callRequestId) {
    this.callRequestId = callRequestId;
  }

  public String getCreateTime() {
    return createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public String getEndName() {
    return endName;
  }

  public void setEndName(String endName) {
    this.endName = endName;
  }

  public String getShowStatusDesc() {
    return showStatusDesc;
  }

  public void setShowStatusDesc(String showStatusDesc) {
    this.showStatusDesc = showStatusDesc;
  }

  public String getStartName() {
    return startName;
  }

  public void setStartName(String startName) {
    this.startName = startName;
  }

  /**
   * The accessors are named targetBizDesc while the field they read and write is
   * targetBizTypeDesc.
   */
  public String getTargetBizDesc() {
    return targetBizTypeDesc;
  }

  public void setTargetBizDesc(String targetBizDesc) {
    this.targetBizTypeDesc = targetBizDesc;
  }
}
