/*
 * Contract for types exposing a string identifier through getUUID.
 */
package com.fm.goodnight.data.domain;

public interface IBaseDomain {

    public String getUUID();
}
