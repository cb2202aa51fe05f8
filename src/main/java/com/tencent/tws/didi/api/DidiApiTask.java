/*
 * Runs one form-encoded HTTP POST on an AsyncTask worker thread and hands the parsed JSON reply to
 * a listener. The constructor turns a JSON string into form parameters. doInBackground calls
 * request, which asks the subclass for a result object, its readiness and its method name, sends
 * the POST and reads the reply into a growing buffer. It then parses the reply and lets the
 * subclass fill its own fields through parseResult. The final AsyncTask callbacks route to
 * onPostResult or onCancelled, which deliver to the listener once and then drop it, so setListener
 * must run before execute.
 */
package com.tencent.tws.didi.api;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DidiApiTask extends AsyncTask<Void, Void, DidiApiTask.ApiResult> {
	protected String getTag() {
		return "DiDiConnection";
	}
	
	/**
	 * Gets onResult after a finished request or onCancel after a cancellation, at most one call
	 * per task, because the listener is cleared after delivery.
	 */
	public static interface ResultListener {
		void onResult(ApiResult result);
		void onCancel();
	}

	/**
	 * Outcome of one request. errNo stays -1 when the body can't be read or parsed, becomes -2
	 * when isReady refused and -3 when the POST itself failed; json holds the whole parsed reply.
	 */
	public static class ApiResult {
		private int errNo = -1;
		private String errMsg = "";
		private JSONObject json = null;

		public final int getErrNo() {
			return errNo;
		}
		
		public void setJson(JSONObject json) {
			this.json = json;
		}
		
		public final JSONObject getJson() {
			return json;
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onProgressUpdate(Void... values) {
		onProgress(values);
	}

	@Override
	protected final void onCancelled(DidiApiTask.ApiResult result) {
		onCancelledResult(result);
	}

	@Override
	protected final void onPostExecute(DidiApiTask.ApiResult result) {
		onPostResult(result);
	}

	@Override
	protected final DidiApiTask.ApiResult doInBackground(Void... params) {
		return request(params);
	}

	/**
	 * Handing the result to AsyncTask.onCancelled(result) makes the framework call the no-argument
	 * onCancelled below, which is where the listener hears of the cancellation.
	 */
	protected final void onCancelledResult(DidiApiTask.ApiResult result) {
		super.onCancelled(result);
	}

	/**
	 * Tells the listener once and clears it, so any later delivery finds null and stays silent.
	 */
	protected final void onCancelled() {
		if(listener != null) {
			listener.onCancel();
			listener = null;
		}
	}

	/**
	 * Runs on the UI thread after request returns; clearing the listener after onResult keeps it
	 * to one call.
	 */
	protected final void onPostResult(DidiApiTask.ApiResult result) {
		super.onPostExecute(result);
		Log.d(getTag(), "onPostExecute");
		if(listener != null) {
			listener.onResult(result);
			listener = null;
		}
	}
	
	protected final void onProgress(Void... params) {
		super.onProgressUpdate(params);
	}

	/**
	 * Form fields sent in the POST body, in the order they were added; duplicate keys would be
	 * kept as separate entries.
	 */
	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	protected final boolean addParam(String key, String param) {
		return this.params.add(new BasicNameValuePair(key, param));
	}

	/**
	 * Every key of the given JSON object becomes a form parameter of the request.
	 */
	public DidiApiTask(String jsonParams) {
		// If the string is not valid JSON, the task keeps no parameters and the POST goes out with
		// an empty form body. For example, {"a":"1","b":"x"} yields fields a=1 and b=x, in the
		// order json.keys() returns them.
		JSONObject json = null;
		try {
			json = new JSONObject(jsonParams.trim());
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		Iterator<?> keys = json.keys();
		while(keys.hasNext()) {
			String key = (String) keys.next();
			String value;
			try {
				value = json.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
				// A key whose value getString rejects is skipped, and the remaining keys are still
				// added.
				continue;
			}
			addParam(key, value);
		}
	}
	
	private static final Random random = new Random(System.currentTimeMillis());
	private ResultListener listener = null;
	
	/**
	 * Returns this, so the call can be chained before execute.
	 */
	public final DidiApiTask setListener(ResultListener listener) {
		this.listener = listener;
		return this;
	}
	
	/**
	 * Called only after errNo, errMsg and json are already set from the reply.
	 */
	protected abstract boolean parseResult(JSONObject json, DidiApiTask.ApiResult result);
	/**
	 * Called first in request, so even early failures return the subclass's result type, which
	 * parseResult can then safely cast.
	 */
	protected abstract DidiApiTask.ApiResult createResult();
	
	/**
	 * Returning false makes request stop before any network use, with errNo -2.
	 */
	protected boolean isReady() {
		return true;
	}
	
	/**
	 * Appended directly to the base URL, so an empty name posts to the base URL itself.
	 */
	protected String getApiMethod() {
		return "";
	}

	/** The system property that holds the open API's base URL; a run points it at this machine. */
	public static final String BASE_URL_SETTING = "tws.didi.api.url";
	
	protected final DidiApiTask.ApiResult request(Void... params) {
		Log.d(getTag(), "doInBackground");
		DidiApiTask.ApiResult result = createResult();
		if(!isReady()) {
			result.errNo = -2;
			return result;
		}
		// Uses the system property's URL when it is set, else the built-in default. For example, a
		// method name of getNearby is appended to that base.
		HttpPost postRequest = new HttpPost(System.getProperty(BASE_URL_SETTING, "https://api.diditaxi.com.cn/api/v2/openApi/") + getApiMethod());
		postRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		// Waits up to 9 seconds to connect and 6 seconds between reads.
		HttpConnectionParams.setConnectionTimeout(postRequest.getParams(), 9000);
		HttpConnectionParams.setSoTimeout(postRequest.getParams(), 6000);

		try {
			postRequest.setEntity(new UrlEncodedFormEntity(this.params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return result;
		}
		
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse resp = null;
		try {
			resp = httpClient.execute(postRequest);
		} catch (IOException e1) {
			e1.printStackTrace();
			// A network failure is reported as -3, distinct from the -1 of read or parse failures.
			result.errNo = -3;
			return result;
		}
		
		InputStream is = null;
		try {
			is = resp.getEntity().getContent();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		}
		// Reads the body in 512-byte chunks into receiveBuffer, whose position is the byte count
		// so far. When the running total would exceed capacity, the buffer doubles once; that
		// suffices because a chunk is at most 512 bytes and capacity never drops below 512.
		// Example: reads of 512 then 100 bytes first fill the buffer exactly. The total then
		// reaches 612, which exceeds 512, so a 1024-byte buffer takes the 512 copied bytes plus
		// the 100 new ones.
		int index = -1;
		ByteBuffer receiveBuffer = ByteBuffer.allocate(512);
		int offset = 0;
		byte buf[] = new byte[512];
		try {
			while((index = is.read(buf)) > 0) {
				offset += index;
				if(offset > receiveBuffer.capacity() ) {
					//reallocate
					ByteBuffer tmp = ByteBuffer.allocate(receiveBuffer.capacity() * 2);
					tmp.put(receiveBuffer.array(), 0, receiveBuffer.position());
					receiveBuffer = tmp;
				}
				receiveBuffer.put(buf, 0, index);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		Log.d("DiDiConnection", new String(receiveBuffer.array(), 0, receiveBuffer.position()));
		
		JSONObject json = null;
			try {
			// Decodes the bytes with the platform default charset.
			json = new JSONObject(new String(receiveBuffer.array(), 0, receiveBuffer.position()));
		} catch (JSONException e) {
			e.printStackTrace();
			// An unparsable body leaves errNo at -1 and json null.
			result.errNo = -1;
			return result;
		}

		result.setJson(json);
		// Missing errno or errmsg keys fall back to -1 and an empty string.
		result.errNo = json.optInt("errno", -1);
		result.errMsg = json.optString("errmsg", "");
		Log.d(getTag(), "result.mErrNo " + result.errNo);
		Log.d(getTag(), "result.mErrMsg " + result.errMsg);
		// Runs last, so subclasses see a result that already carries json, errNo and errMsg.
		parseResult(json, result);
		return result;
	}
}
