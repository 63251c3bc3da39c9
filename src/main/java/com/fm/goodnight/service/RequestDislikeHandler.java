/*
 * Handles the JSON response of a dislike request for the player service. A successful result only
 * writes a fixed error-level log line, and a failure logs the returned message with its error
 * code.
 */
package com.fm.goodnight.service;

import com.fm.goodnight.common.Logger;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.Map;

class RequestDislikeHandler extends JsonResponseListener {

	RequestDislikeHandler(FMPlayerService service) {
		this.service = service;
	}

	final FMPlayerService service;

	protected void logAssembly(Map<String, String> assembly) {
		Logger.logError(FMPlayerService.TAG,
				"RequestDislikeHandler assembly");
	}

	@Override
	protected void assembly(Object assembly) {
		// The result is cast to a string map, but logAssembly writes its fixed text without
		// reading any entry.
		logAssembly((Map<String, String>) assembly);
	}

	@Override
	protected void fail(int error_code, String error_message) {
		Logger.logErrorCode(FMPlayerService.TAG, error_message,
				error_code);
	}

}
