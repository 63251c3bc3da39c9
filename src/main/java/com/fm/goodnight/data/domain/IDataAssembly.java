/*
 * Contract for filling an object's fields from a raw key-value map.
 */
package com.fm.goodnight.data.domain;

import java.util.Map;

public interface IDataAssembly {

    void assembly(Map map);
}
