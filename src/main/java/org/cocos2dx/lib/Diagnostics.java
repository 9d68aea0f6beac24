package org.cocos2dx.lib;

import android.util.Log;

/**
 * The engine's diagnostic output, written to the Android log.
 */
final class Diagnostics {

	static final Diagnostics instance = new Diagnostics();

	final Logger logger = new Logger();

	static final class Logger {
		final Output output = new Output();
	}

	static final class Output {
		final Stream stream = new Stream();
	}

	static final class Stream {
		void debug(final String tag, final String msg) {
			Log.d(tag, msg);
		}

		void info(final String tag, final String msg) {
			Log.i(tag, msg);
		}
	}
}
