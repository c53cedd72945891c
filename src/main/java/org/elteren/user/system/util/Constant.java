/*
 * Groups shared string constants into nested classes by purpose: the character encoding, a
 * separator, JSON response keys and status values, session attribute names, and error codes with
 * their message keys.
 */
package org.elteren.user.system.util;

public class Constant {

    /**
     * A charset name in the form accepted by the standard String and byte conversion methods.
     */
    public final static String ENCODING = "UTF-8";

    public static final class Seperator {
        public final static String COMMA = ",";
    }

    public static final class Json {
        /**
         * Keys and values for JSON responses are kept here so that the code that writes a response
         * and the code that reads it spell them the same way.
         */
        public final static String RESULT_STATUS = "status";
        public final static String RESULT_JSON = "json";
        public final static String SUCCESS = "success";
        public final static String ERROR = "error";
        public static final String MESSAGE = "msg";
    }

    /**
     * Names of session attributes; each value is the key under which the matching item is stored
     * in the session.
     */
    public static final class Session {
        public final static String CONSUMER_REDIRECT_URL = "consumer_redirect_url";
        public final static String SOCIAL_INSTANCE_ID = "social_instance_id";
        public final static String SOCIAL_TYPE = "social_type";
        public final static String CURRENT_USER_ID = "current_user_id";
        public final static String CURRENT_USER_ACCOUNT = "current_user_account";
        public final static String IS_IN_LOGIN_PROCESS = "is_in_login_process";
        public final static String PROVIDER_ERROR_CODE = "provider_error_code";
        public final static String PROVIDER_ERROR_MESSAGE = "provider_error_message";
        public final static String ERROR_CODE = "error_code";
        public final static String ERROR_MESSAGE = "error_message";
    }

    /**
     * The codes are numeric strings, not numbers. Each code has a message key in ErroMessages with
     * a matching name.
     */
    public static final class ErroCode {
        public final static String SOCIAL_LOGIN_ERROR_CODE = "100";
        public final static String USER_MAIL_VERIFICATION_ERROR = "101";
    }

    public static final class ErroMessages {
        public final static String SOCIAL_LOGIN_ERROR_MESSAGE = "social_login_error";
        public final static String USER_MAIL_VERIFICATION_ERROR_MESSAGE = "user_mail_verification_error";
    }
}
