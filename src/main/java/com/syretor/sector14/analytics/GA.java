/*
 * Reports screen views, events and exceptions to a web analytics collector as form-encoded POST
 * requests. Each hit carries a client id, generated once and kept in the info.general preferences,
 * plus device type, screen size, language and app details. The static first flag marks the next
 * hit as a session start, and end sends a closing hit and sets that flag again. getInstance
 * creates the single instance lazily, and every request runs on its own thread, so callers never
 * wait for the network.
 */
package com.syretor.sector14.analytics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.net.HttpParametersUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class GA {

	/**
	 * The endpoint can be overridden with the analytics.url system property; otherwise the default
	 * collector is used.
	 */
	private static final String url = System.getProperty("analytics.url", "https://www.google-analytics.com/collect");
	private static final String trackingId = "UA-00000000-0";

	private static final String appName = "Sector 14";
	public static final String appVersion = "1.2.9";
	public static final String appBuild = "15";
	/**
	 * first stays true until a hit is sent and is set back by end, so the next hit after end opens
	 * a new session.
	 */
	private static boolean first = true;
	/**
	 * A value of 0 means not yet loaded; the id is read or created on first use and then cached
	 * for the life of the process.
	 */
	private static long clientId = 0;

	private static long getCID() {
		if (clientId == 0) { // Client Storage - Preferences -
			Preferences preferences = Gdx.app.getPreferences("info.general");
			if (preferences.contains("cid"))
				clientId = preferences.getLong("cid");
			else {
				// A new random id is saved and flushed at once so the same id is reused on later
				// launches.
				clientId = new Random().nextLong();
				preferences.putLong("cid", clientId);
				preferences.flush();
			}
		}
		return clientId;
	}

	public enum Type {
		ScreenView, Event, Exception
	};

	private static GA instance;

	/**
	 * The instance is created lazily without synchronisation, and its constructor only loads the
	 * client id.
	 */
	public static GA getInstance() {
		if (instance == null)
			instance = new GA();
		return instance;
	}

	private GA() {
		getCID();
	}

	public void screenView(String screenName) {
		send(Type.ScreenView, screenName, null, null, null, 0, null, false);
	}

	public void event(String screenName, String category, String action, String label, float value) {
		send(Type.Event, screenName, category, action, label, value, null, false);
	}

	/**
	 * The full printed stack trace becomes the exception description.
	 */
	public void exception(String screenName, Exception ex, boolean fatal) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		String sStackTrace = sw.toString();
		send(Type.Exception, screenName, null, null, null, 0, sStackTrace, fatal);
	}

	/**
	 * Each hit type maps to its t value, with ScreenView as the default branch. Optional fields
	 * are added only when given, so a screen view carries just the common fields and cd. An event
	 * value of 2.6 is sent as 3.
	 */
	private void send(Type type, String screenName, String category, String action, String label, float value,
			String exceptionDescription, boolean fatal) {
		final Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("v", "1");
		switch (type) {
		case Event:
			parameters.put("t", "event");
			break;
		case Exception:
			parameters.put("t", "exception");
			break;
		default:
			parameters.put("t", "screenview");
			break;
		}
		parameters.put("tid", trackingId);
		parameters.put("cid", getCID() + "");

		// Only the first hit of a session is tagged as its start.
		if (first) {
			parameters.put("sc", "start");
			first = false;
		}

		parameters.put("ds", Gdx.app.getType().name());
		parameters.put("sr", Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight());
		parameters.put("ul", Locale.getDefault().getLanguage());
		parameters.put("dh", appName); // document host name
		parameters.put("an", appName); // app name
		parameters.put("av", appVersion); // app version

		parameters.put("cd", screenName);

		if (category != null)
			parameters.put("ec", category); // event category
		if (action != null)
			parameters.put("ea", action); // event action
		if (label != null)
			parameters.put("el", label); // event label
		// A value of 0 is treated as absent, so a zero event value is never sent. The protocol takes
		// a whole number.
		if (value != 0)
			parameters.put("ev", Math.round(value) + ""); // event value

		// exf is sent only together with a description, as 1 for fatal and 0 otherwise.
		if (exceptionDescription != null) {
			parameters.put("exd", exceptionDescription); // exception description
			parameters.put("exf", (fatal ? 1 : 0) + ""); // exception fatal
		}

		doRequest(parameters);
	}

	/**
	 * The closing hit reuses the common fields with cd set to end and then resets first, so
	 * nothing is sent if no hit was made since the last end.
	 */
	public void end() {
		// Only close a session that was started
		if (first)
			return;

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("v", "1");
		parameters.put("t", "screenview");
		parameters.put("tid", trackingId);
		parameters.put("cid", getCID() + "");

		parameters.put("sc", "end");
		first = true;

		parameters.put("ds", Gdx.app.getType().name());
		parameters.put("sr", Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight());
		parameters.put("ul", Locale.getDefault().getLanguage());
		parameters.put("dh", appName); // document host name
		parameters.put("an", appName); // app name
		parameters.put("av", appVersion); // app version
		parameters.put("cd", "end");

		doRequest(parameters);
	}

	/**
	 * Each hit starts its own thread, which builds a POST with the parameters form-encoded in the
	 * body. The response is ignored, and failures or cancellations are only logged under the ga
	 * tag, so a lost hit is not retried.
	 */
	private void doRequest(final Map<String, String> parameters) {
		new Thread() {
			public void run() {
				Net.HttpRequest httpReq = new Net.HttpRequest(Net.HttpMethods.POST);
				httpReq.setUrl(url);

				String httpParameters = HttpParametersUtils.convertHttpParameters(parameters);
				httpReq.setContent(httpParameters);

				Gdx.net.sendHttpRequest(httpReq, new Net.HttpResponseListener() {
					public void handleHttpResponse(Net.HttpResponse httpResponse) {
					}

					public void failed(Throwable t) {
						Gdx.app.log("ga", "failed");
					}

					public void cancelled() {
						Gdx.app.log("ga", "cancelled");
					}

				});
			}
		}.start();
	}

}
