/*
 * Base type tying map assembly to Java serialization for domain classes.
 */
package com.fm.goodnight.data.domain;

import java.io.Serializable;

public abstract class BasicDomain<T> implements IDataAssembly, Serializable {



}
