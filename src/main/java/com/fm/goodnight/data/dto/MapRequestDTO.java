/*
 * Request bean whose free-form parameters sit in one untyped map, filled by the API wrappers
 * before sending.
 */
package com.fm.goodnight.data.dto;

import java.util.Map;

/**
 * A request whose parameters travel as the map "body".
 */
public class MapRequestDTO extends BasicRequestDTO {
	private Map body;

	public Map getBody() {
		return body;
	}

	public void setBody(Map body) {
		this.body = body;
	}
}
