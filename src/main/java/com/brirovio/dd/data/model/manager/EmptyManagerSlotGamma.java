/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.brirovio.dd.data.model.manager;

public final class EmptyManagerSlotGamma {

}
