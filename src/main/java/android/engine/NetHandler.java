/*
 * Fetches URLs with plain HttpURLConnection GETs. open returns the body stream only for a 200
 * answer. The two getters read that stream as UTF-8 text or decode it as a bitmap, and log and
 * return null on any failure, so callers only test for null.
 */
package android.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetHandler {

	Context context;

	public NetHandler(Context context) {
		this.context = context;
	}

	/** Opens a GET on the url; null when it answers other than 200. */
	InputStream open(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// A 15-second limit each for connecting and reading, so a dead server ends in an exception
		// instead of a hung thread.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			// The caller only sees null, so it cannot tell a 404 from a 500.
			connection.disconnect();
			return null;
		}
		return connection.getInputStream();
	}

	public String getDataFrmUrl(String url) {
		try {
			InputStream in = open(url);
			if (in == null) return null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			// The body is decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			System.out.println("getDataFrmUrl failed for " + url + " : " + e);
			return null;
		}
	}

	/** Copies in to out and closes in. */
	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		in.close();
	}

	public Bitmap getImageFromUrl(String url) {
		try {
			InputStream in = open(url);
			if (in == null) return null;
			// decodeStream returns null for data that is not an image, which callers treat like a
			// failed fetch.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			System.out.println("getImageFromUrl failed for " + url + " : " + e);
			return null;
		}
	}
}
