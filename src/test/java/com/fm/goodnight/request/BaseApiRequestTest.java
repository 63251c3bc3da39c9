/*
 * Sends requests through AlbumListRequest and UpdateNicknameRequest against TestServer and keeps
 * the reply in a JsonResponseListener subclass. A GET for album a1 has its body assembled into an
 * Album. A POST with an empty nickname sends its error code to fail. Each test waits until the
 * recorder holds either outcome before asserting.
 */
package com.fm.goodnight.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fm.goodnight.TestServer;
import com.fm.goodnight.data.domain.Album;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BaseApiRequestTest {

	/**
	 * Keeps whichever outcome the listener gets, either the assembled body or the failure code and
	 * message, for the tests to check after waiting.
	 */
	static class Recorder extends JsonResponseListener<Map> {
		Map body;
		Integer code;
		String message;

		@Override
		protected void assembly(Map map) {
			body = map;
		}

		@Override
		protected void fail(int i, String str) {
			code = i;
			message = str;
		}

		Callable<Boolean> answered() {
			return new Callable<Boolean>() {
				public Boolean call() {
					// The request counts as answered once either outcome has been stored, so the
					// wait ends on success and on failure alike.
					return body != null || code != null;
				}
			};
		}
	}

	@Before
	public void startServer() {
		TestServer.start();
	}

	@Test
	public void aGetRequestReachesTheServerAndItsBodyIsAssembled() throws Exception {
		Recorder recorder = new Recorder();
		new AlbumListRequest().requestAlbumList("a1", recorder);
		TestServer.await(recorder.answered());

		assertNull(recorder.code);
		Album album = new Album();
		// The raw map is assembled into an Album to check that the body has the shape
		// Album.assembly reads, down to each track's album id.
		album.assembly(recorder.body);
		assertEquals("a1", album.getId());
		assertEquals("安眠电台", album.getName());
		assertEquals("a1", album.getMusics().get(0).getAlbumId());
	}

	@Test
	public void aPostRequestWithTheServersErrorCodeFailsWithItsMessage() throws Exception {
		Recorder recorder = new Recorder();
		new UpdateNicknameRequest().updateNickname("u1", "", recorder);
		TestServer.await(recorder.answered());

		assertNull(recorder.body);
		// The failure carries code 105, and assembly is never called, so body stays null.
		assertEquals(Integer.valueOf(105), recorder.code);
	}
}
