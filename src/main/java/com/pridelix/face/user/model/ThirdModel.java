package com.pridelix.face.user.model;

import com.pridelix.face.common.base.model.Entity;

/**
 * Holds the type strings "QQ" and "WX". The class is abstract, so it is not instantiated directly.
 */
public abstract class ThirdModel extends Entity {
    public static final String QQ = "QQ";
    public static final String WX = "WX";
}
