package net.welnobex.model;

import java.io.Serializable;

/**
 * 模型层基类
 */
public abstract class BaseModel implements Serializable
{
}
