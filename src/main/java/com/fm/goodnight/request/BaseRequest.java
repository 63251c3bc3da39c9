/*
 * execute stamps the DTO with OS version, device type and app version, then starts a new thread
 * that calls upload, parses the JSON reply and hands the code, message and body to deliver. upload
 * writes the multipart body in a fixed order: the service field, the data field, each file, then
 * the closing boundary. deliver posts to the main looper and calls exactly one listener method.
 */
package com.fm.goodnight.request;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.dto.BasicRequestDTO;
import com.fm.goodnight.util.DeviceUtil;
import com.fm.goodnight.util.ErrorCodeUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * A request that uploads files: the service name, the DTO as "data" and each file go to the
 * server as one multipart POST, off the main thread; the answer comes back on the main thread.
 */
public abstract class BaseRequest<T extends BasicRequestDTO> {
	private static final String URL = "http://api.radio.example/service/do";
	private static final String BOUNDARY = "----goodnight-upload";
	/**
	 * Bound to the main looper, so every listener call runs on the UI thread whichever worker
	 * thread finished.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	protected Context context = MyApplication.getContext();

	protected abstract String getServiceName();

	protected void execute(final T dto, final List<File> files, final ResponseListener listener) {
		// The DTO is filled and the service name is read on the caller's thread before the worker
		// starts, so the worker only serializes finished values.
		dto.setOsversion(Build.VERSION.RELEASE);
		dto.setOs(DeviceUtil.getDeviceType(context));
		dto.setVersion(DeviceUtil.getAppVersion(context));
		final String service = getServiceName();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code;
				Object body = null;
				String message;
				try {
					// Any failure here, whether network, HTTP or parse, is caught below and
					// reported as UNKNOWN with the exception's message. A null parse result also
					// lands there, because json.get then throws.
					Map json = JSON.parseObject(upload(service, JSON.toJSONString(dto), files), Map.class);
					code = ErrorCodeUtil.parseCode(json.get("code"));
					message = String.valueOf(json.get("message"));
					body = json.get("body");
				} catch (Exception e) {
					code = JsonResponseListener.UNKNOWN;
					message = e.getMessage();
				}
				deliver(listener, code, message, body);
			}
		}).start();
	}

	private static void deliver(final ResponseListener listener, final int code, final String message, final Object body) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Only the SUCCESS code reaches onResponse. Every other code, including UNKNOWN
				// from a caught exception, goes to onFailure.
				if (code == JsonResponseListener.SUCCESS) {
					listener.onResponse(body);
				} else {
					listener.onFailure(code, message);
				}
			}
		});
	}

	private static String upload(String service, String data, List<File> files) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(URL).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		writeField(out, "service", service);
		writeField(out, "data", data);
		// With a null or empty list only the service and data fields are sent.
		if (files != null) {
			for (int i = 0; i < files.size(); i++) {
				File file = files.get(i);
				// Parts are named by list index, so three files arrive as file0, file1 and file2.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file" + i
						+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				copy(new FileInputStream(file), out);
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		// Closing the stream ends the request body. The reply is read only after that.
		out.close();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		copy(connection.getInputStream(), answer);
		connection.disconnect();
		return answer.toString("UTF-8");
	}

	private static void writeField(DataOutputStream out, String name, String value) throws Exception {
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name
				+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
	}

	/**
	 * Closes only the input. The output stays open, so upload can keep writing later parts to it.
	 */
	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		in.close();
	}
}
