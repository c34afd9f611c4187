/*
 * Carries one decoded result to callers: request and response ids, status and success flags,
 * result code, raw type, field items, semantics and byte payloads, plus a ResponseStatus holding
 * the result description and type. The rdesc and retype setters pass through to that
 * ResponseStatus, so its derived result type and parameter map update with them. Most other
 * setters assign a single field.
 */
package com.autonavi.aps.protocol.aps.response.model.result;

import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.request.model.fields.RequestField;
import com.autonavi.aps.protocol.aps.response.model.header.ResponseHeader.ResponseStatus;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.FieldItem;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.FieldSet;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;

import java.util.List;

public class ApsResponse {

  /**
   * Starts as SUCCESS, with successful true and resultCode -1; none of the three setters changes
   * the other two, so callers keep them consistent themselves.
   */
  private Status status = Status.SUCCESS;
  private ResponseStatus header = new ResponseStatus();
  private boolean successful = Boolean.TRUE;
  private FieldSet field = null;
  private String message = null;
  private List<FieldItem> fields = null;
  private String requestId = null;
  private String responseId = null;
  private byte[] payload = null;
  private short resultCode = -1;
  private Byte rawType = null;
  private List<Semantics> semantics = null;
  private byte[] extra = null;

  public ApsResponse() {
    new RequestField();
  }

  public String getDetail() {
    return null;
  }

  public boolean needsRetry() {
    return false;
  }

  public void setVersion(Version verion) {

  }

  /**
   * Returns the held object, not a copy, so changes made through it show in this response.
   */
  public ResponseStatus getHeader() {
    return header;
  }

  public byte[] getPayload() {
    return payload;
  }

  public boolean isSuccessful() {
    return successful;
  }

  public FieldSet getField() {
    return field;
  }

  public List<FieldItem> getFields() {
    return fields;
  }

  public String getMessage() {
    return message;
  }

  public String getRequestId() {
    return requestId;
  }

  public String getResponseId() {
    return responseId;
  }

  public short getResultCode() {
    return resultCode;
  }

  public Byte getRawType() {
    return rawType;
  }

  public List<Semantics> getSemantics() {
    return semantics;
  }

  public byte[] getExtra() {
    return extra;
  }

  public Status getStatus() {
    return status;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public void setResponseId(String responseId) {
    this.responseId = responseId;
  }

  public void setStatus(Status status) {
    this.status = status;
  }

  /**
   * Runs ResponseStatus.setResultDesc, so a code other than OK also sets the status's result type.
   */
  public void setRdesc(Short rdesc) {
    this.header.setResultDesc(rdesc);
  }

  public void setRetype(Byte retype) {
    this.header.setRetype(retype);
  }

  /**
   * Replaces the status object outright: rdesc or retype set before this call stay on the old
   * object, so call this first when both are used.
   */
  public void setHeader(ResponseStatus responseStatus) {
    this.header = responseStatus;
  }

  public void setSemantics(List<Semantics> semantics) {
    this.semantics = semantics;
  }

  public void setPayload(byte[] payload) {
    this.payload = payload;
  }

  public void setExtra(byte[] extra) {
    this.extra = extra;
  }

  public void setSuccessful(boolean successful) {
    this.successful = successful;
  }

  public void setField(FieldSet field) {
    this.field = field;
  }

  public void setFields(List<FieldItem> fields) {
    this.fields = fields;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setResultCode(short resultCode) {
    this.resultCode = resultCode;
  }

  public void setRawType(Byte rawType) {
    this.rawType = rawType;
  }
}
