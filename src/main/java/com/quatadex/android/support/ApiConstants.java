/*
 * Holds the string keys and enum codes used to build requests and read server responses, grouped
 * into nested constant classes. Status and LogLevel turn a received string into an enum constant
 * by a case-insensitive match on the constant name, and fall back to a default instead of
 * throwing. CommonKeys is private, so code outside ApiConstants reaches its shared keys only
 * through ServerKeys or AuthKeys, which inherit them.
 */
package com.quatadex.android.support;

public final class ApiConstants {
	/**
	 * Server response parameters (keys and statuses)
	 */
	public static final class Response {
		/**
		 * Result codes a server response can carry; each constant's code string is identical to
		 * its name, so parse and getValue agree.
		 */
		public static enum Status {
	    	OK("OK"),
	    	BAD_REQUEST("BAD_REQUEST"),	    	
	    	BAD_TIMESTAMP("BAD_TIMESTAMP"),
	    	INTERNAL_ERROR("INTERNAL_ERROR"),
	    	
	    	BAD_CREDENTIALS("BAD_CREDENTIALS"),
	    	BAD_APPLICATION("BAD_APPLICATION"),
	    	BAD_MODE("BAD_MODE"),
	    	BAD_LIBRARY("BAD_LIBRARY"),
	    	BAD_ENVIRONMENT("BAD_ENVIRONMENT"),
	    	TOO_MANY_DEVICES("TOO_MANY_DEVICES"),
	    	APPLICATION_INACTIVE("APPLICATION_INACTIVE"),
	    	BAD_CONDITION("BAD_CONDITION"),
	    	BAD_SESSION("BAD_SESSION");
			
			String code;
			
			Status(String c) {
				code = c;
			}
			
			public String getValue() {
				return code;
			}
			
			/**
			 * Returns the first constant whose name matches, ignoring case. Null or an unmatched
			 * string yields INTERNAL_ERROR, so "ok" gives OK while "" or "UNKNOWN" gives
			 * INTERNAL_ERROR, and a caller cannot tell a server-sent INTERNAL_ERROR from an
			 * unrecognised value.
			 */
			public static Status parse(String value) {
				if (value != null) {
					for (Status level : Status.values()) {
						if (value.equalsIgnoreCase(level.name())) {
							return level;
						}
					}
				}
				return INTERNAL_ERROR;
			}  
		}
		
	}
		
	public static final class Params {
		public static final String SESSION_KEY = "session_key";
		public static final String TIMESTAMP = "timestamp";
		
		public static final String NUMBER = "number";
		public static final String STATUS = "status";
		public static final String NAME = "name";
	}

	/**
	 * Callers outside ApiConstants name these keys through a subclass, for example
	 * ServerKeys.CHANGELOG or AuthKeys.CHANGELOG.
	 */
	private static class CommonKeys {

		public static final String CHANGELOG = "changelog";
		public static final String PERMISSIONS = "permissions";
		public static final String APPLICATION_VERSION = "application_version";
		public static final String MARKET_MODE = "MARKET_MODE";
		public static final String QA_MODE = "QA_MODE";

		public static final String CONDITION_FILTER = "condition_filter";

		public static final String APPLICATION_KEY = "application_key";
		public static final String BOOTSTRAP = "bootstrap";

		public static final String LINK = "link";
		public static final String CURRENT_VERSION = "current_version";

		public static final String SILENT_MODE = "SILENT_MODE";
		public static final String MODE = "mode";

		public static final String UPDATE = "update";
		public static final String NONE = "NONE";

		public static final String FULL = "FULL";
		public static final String DONT_LOG = "DONT_LOG";

		public static final String CONFIGURATION = "configuration";
		public static final String LOGGING_LEVEL = "logging_level";
		public static final String LIBRARY_VERSION = "library_version";
		public static final String LOG_EMULATOR = "log_emulator";
	}

	/**
	 * Server response parameter keys
	 */
	public static final class ServerKeys extends CommonKeys {
		/**
		 * The private constructor stops instances being made outside ApiConstants, leaving only
		 * the static keys.
		 */
		private ServerKeys() {}
		
		public static final String USERS = "users";
		public static final String EMAIL = "email";
		public static final String NAME = "name";
		public static final String AVATAR = "avatar";

		public static final String MESSAGE = "message";
		public static final String HASH = "hash";
		public static final String REGENERATE_PASSCODE_URL = "regenerate-passcode-url";
		public static final String ENDPOINTS = "endpoints";
		public static final String CONTENT = "content";
	}
	
	/**
	 * Authentication parameter keys
	 */
	public static final class AuthKeys extends CommonKeys {
		/**
		 * Not instantiable outside ApiConstants; EMAIL here has the same string as
		 * ServerKeys.EMAIL.
		 */
		private AuthKeys() {}

		public static final String APP_PLATFORM_ID = "app_platform_id";

		public static final String UT_TEST_CYCLES = "ut_test_cycles";
		public static final String INITIAL_CONDITION = "initial_condition";

		public static final String EMAIL = "email";
		public static final String PASSWORD = "password";
	}
	
	/**
	 * Issue actions parameter keys, values and codes
	 */
	public static final class ReportKeys {
		public static final String DATA = "data";
		public static final String TYPE = "type";
		public static final String MESSAGES = "messages";
		public static final String MESSAGE = "message";
		public static final String TAG = "tag";
		public static final String LEVEL = "level";
		public static final String RATING = "rating";
		public static final String SCREENSHOT = "screenshot";
		public static final String PACKET_ID = "packet_id";
		public static final String OVERLAY = "overlay";
		public static final String DEBUG_INFO = "debug_info";
		public static final String GROUP = "group";

		public static final String UT_TEST_CYCLE_ID = "ut_test_cycle_id";
		public static final String ISSUE_ID = "issue_id";

		public static final String  OVERLAY_URLS = "overlay_urls";
		public static final String UPLOAD_URLS = "upload_urls";
		public static final String NUM_ATTACHMENTS = "num_attachments";

		public static enum LogLevel {
			FATAL("FATAL"),
			ERROR("ERROR"),
			WARNING("WARNING"),
			INFO("INFO"),
			VERBOSE("VERBOSE");
			
			public String label;
			
			LogLevel(String str) {
				label = str;
			}  
									
			/**
			 * Uses the same case-insensitive name match as Status.parse, but null or unknown input
			 * falls back to INFO, so "warning" gives WARNING and "debug" gives INFO.
			 */
			public static LogLevel parse(String value) {
				if (value != null) {
					for (LogLevel level : LogLevel.values()) {
						if (value.equalsIgnoreCase(level.name())) {
							return level;
						}
					}
				}
				return INFO;
			}  
		}
				
		/**
		 * Kinds of issue report; unlike LogLevel, it has no parse method and its label is
		 * package-visible rather than public.
		 */
		public static enum ReportType {
			CRASH("CRASH"),
			PROBLEM("PROBLEM"),
			FEEDBACK("FEEDBACK"),
			DEBUG("DEBUG");
			
			String label;
			
			ReportType(String str) {
				label = str;
			}   
		}
		
		public static enum ReportCategory {
			ISSUE("ISSUE"),
			LOG("LOG"),
			CONDITION("CONDITION");
			
			public String label;
			
			ReportCategory(String str) {
				label = str;
			}

		}
	}
}
