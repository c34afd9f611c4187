/*
 * Models a reply whose data object holds a list of School entries, filled by Gson field by field.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.welnobex.model.entity.School;
import net.welnobex.ydbus.api.BaseResponse;

/**
 * 获取学校信息响应
 */
public class GetSchoolResponse extends BaseResponse {
    /**
     * Null if the reply has no data object.
     */
    @Expose
    public Data data;

    public class Data {
        /**
         * 学校列表
         */
        @Expose
        public List<School> schoolList;
    }
}
