package com.pridelix.face.common.base.model;

import java.io.Serializable;

/**
 * 基类
 */
public abstract class Base implements Serializable {
}
