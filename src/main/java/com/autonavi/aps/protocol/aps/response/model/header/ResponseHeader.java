/*
 * Holds a response's body bytes and a nested status whose setters keep typed fields in step with a
 * string map keyed "rt", "rdesc" and "retype". Setting a result description other than the OK code
 * also rewrites the result type. The two limit codes give a city type and any other code gives a
 * failure type, so a later setResultDesc can overwrite a type set earlier.
 */
package com.autonavi.aps.protocol.aps.response.model.header;

import com.autonavi.aps.protocol.aps.common.base.BaseHeader;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Redesc;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Retype;

import java.util.HashMap;
import java.util.Map;

public class ResponseHeader extends BaseHeader {

  private byte[] body = null;
  private ResponseStatus status = new ResponseStatus();

  public static class ResponseStatus {

    private String resultType;

    private Short resultDesc;
    private Byte retype = null;
    private Map<String, String> params = new HashMap();

    public String getResultType() {
      return resultType;
    }

    public boolean isFailed() {
      return false;
    }

    public boolean isExpired() {
      return false;
    }

    /**
     * Compares the raw short against the two limit codes; setResultDesc uses it to pick the result
     * type.
     */
    public boolean isLimitError(short resultDesc) {
      return (resultDesc == Redesc.LICENSE_LIMIT.getCode().shortValue()) || (
          resultDesc == Redesc.KEY_LIMIT.getCode().shortValue());
    }

    public boolean isRetryable() {
      return false;
    }

    public Short getResultDesc() {
      return resultDesc;
    }

    public Byte getRetype() {
      return retype;
    }

    public void setResultType(String resultType) {
      this.resultType = resultType;
      // A null type removes the "rt" entry rather than storing a null value.
      if (resultType != null) {
        this.params.put("rt", resultType);
      } else {
        this.params.remove("rt");
      }
    }

    public void setResultDesc(Short resutlDesc) {
      // Null clears the field and stores an empty "rdesc" string, but leaves the result type as it
      // was.
      if (resutlDesc == null) {
        this.resultDesc = null;
        this.params.put("rdesc", "");
        return;
      }
      // Example: the OK code leaves "rt" untouched, a license or key limit code sets it to the
      // city code, and any other code sets it to the failure code.
      if (!Redesc.OK.getCode().equals(resutlDesc)) {
        if (isLimitError(resutlDesc.shortValue())) {
          setResultType(Retype.CITY.getCode());
        } else {
          setResultType(Retype.FAILUR.getCode());
        }
      }
      this.resultDesc = resutlDesc;
      this.params.put("rdesc", Short.toString(resutlDesc.shortValue()));
    }

    public void setRetype(Byte retype) {
      // Null clears the field but, unlike setResultType, leaves any earlier "retype" entry in the
      // map.
      if (retype == null) {
        this.retype = null;
        return;
      }
      this.retype = retype;
      this.params.put("retype", Byte.toString(retype.byteValue()));
    }
  }

  @Override
  public Version getVersion() {
    return this.version;
  }

  public ResponseStatus getStatus() {
    return status;
  }

  public void setBody(byte[] bytes) {
    this.body = bytes;
  }

  public byte[] getBody() {
    return body;
  }
}
