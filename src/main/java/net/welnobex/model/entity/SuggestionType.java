/*
 * Holds a type's name and number, both starting as empty strings, plus an isSelected flag without
 * @Expose.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;

import net.welnobex.model.BaseModel;

/**
 * 建议类型
 */
public class SuggestionType extends BaseModel {

    @Expose
    public String typeName = "";

    @Expose
    public String typeNum = "";

    public boolean isSelected = false;
}
