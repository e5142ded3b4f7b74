/*
 * Empty marker interface with no methods for implementers to provide.
 */
package com.taldaren.common.base;

public interface BaseModel {
}
