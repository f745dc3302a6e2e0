/*
 * Keeps one cache file per media URL and fills it over HTTP. cacheFileFor names the file, and
 * download fetches into a sibling file ending in .part, renaming it to that name only after the
 * whole body was copied.
 */
package cache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The media files that WebClient serves from the app's cache dir instead of the network.
 */
public final class VideoCacheConfig {
	/** Lowercase path endings of the cached media. */
	public static final List<String> cacheSuffixes = Arrays.asList(".mp4", ".webm");
	
	private VideoCacheConfig() {
	}
	
	// One file per URL, named by a hash of the whole URL.
	public static final File cacheFileFor(Context context, String url) {
		File dir = new File(context.getCacheDir(), "media");
		// Made on each call because the system may clear the cache directory; when the directory
		// already exists this just returns false.
		dir.mkdirs();
		// nameUUIDFromBytes is MD5-based, so a URL always gets the same name, but ?t=1 and ?t=2 on
		// one path get two separate files.
		return new File(dir, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
	}
	
	/**
	 * Downloads the URL into the file. The bytes go to a temporary file first, so a failed
	 * download leaves no file behind.
	 */
	public static final void download(String url, File file) throws IOException {
		File part = new File(file.getPath() + ".part");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Only 200 is stored; a 206 or 304 answer throws.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[64 * 1024];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			}
			if (!part.renameTo(file)) {
				throw new IOException("no se pudo guardar " + file);
			}
		} finally {
			// After a successful rename the part file is already gone, and this does nothing.
			part.delete();
			connection.disconnect();
		}
	}
}
