/*
 * Callback whose class a card rule names, passed into list queries.
 */
package com.oblevik.labelData.oper;

public interface IFilter<T> {
	boolean isKeep(T mData);
}
