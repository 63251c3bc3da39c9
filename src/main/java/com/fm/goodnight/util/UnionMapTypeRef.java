/*
 * Captures HashMap<String, HelpUnion> for fastjson, so parsed values come back typed.
 */
package com.fm.goodnight.util;

import com.alibaba.fastjson.TypeReference;
import com.fm.goodnight.data.domain.HelpUnion;

import java.util.HashMap;

final class UnionMapTypeRef extends
		TypeReference<HashMap<String, HelpUnion>> {
}
