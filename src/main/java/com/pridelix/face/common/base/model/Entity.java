/*
 * Abstract Serializable marker for model entities, adding nothing to Base.
 */
package com.pridelix.face.common.base.model;

public abstract class Entity extends Base {
}
