/*
 * Builds mail bodies from Velocity templates. Each content method picks a language-specific
 * template path, creates a LinkVelocity whose template directory and log settings come from the
 * servlet context and SystemProperties, adds named values and renders the template. Calls need a
 * servlet context and a current user action context that supplies the preferred language.
 */
package org.elteren.user.system.util;

import java.io.File;

import org.elteren.common.entity.type.LinkVelocity;
import org.elteren.common.exception.LinkException;
import org.elteren.user.entity.result.LinkMail;

public class VelocityUtil {

	/**
	 * Both work-message methods add the same six context values from the mail's sender, subject
	 * and text; they differ only in the template used.
	 */
	public static String getWorkMessageContent(LinkMail message, String date,
			String referer) throws LinkException {

		String filePath = getWorkMessageFilePath();
		return getWorkMessageLinkVelocity(message.getSender().getName(),
				message.getSender().getEmail(), date, message.getSubject(),
				message.getText(), referer).getText(filePath);
	}

	public static String getWorkMessageToSenderContent(LinkMail message,
			String date, String referer) throws LinkException {

		String filePath = getWorkMessageToSenderFilePath();
		return getWorkMessageLinkVelocity(message.getSender().getName(),
				message.getSender().getEmail(), date, message.getSubject(),
				message.getText(), referer).getText(filePath);
	}

    public static String getUserEmailVerificationContent(String name,
            String email, String uuid) throws LinkException {

        String filePath = getUserEmailVerificationFilePath();
        return getUserEmailVerificationLinkVelocity(name,
                email, uuid).getText(filePath);
    }


	/**
	 * The context names must match the variable names used in the templates. A renamed key renders
	 * as an unresolved reference.
	 */
	public static LinkVelocity getWorkMessageLinkVelocity(String name,
			String email, String date, String subject, String message,
			String referer) {
		LinkVelocity result = getLinkVelocityInstance();
		result.addContext("sendername", name);
		result.addContext("senderemail", email);
		result.addContext("datetime", date);
		result.addContext("subject", subject);
		result.addContext("message", message);
		result.addContext("refererurl", referer);
		return result;
	}

	public static LinkVelocity getUserEmailVerificationLinkVelocity(String name,
            String email, String uuid) {
		LinkVelocity result = getLinkVelocityInstance();
		String verifyUrl = SystemProperties.getInstance()
		        .getUserLinkDataSystemUrl() + "user/verifyemail/" + uuid;
        result.addContext("username", name);
		result.addContext("mailaddress", email);
		result.addContext("url", verifyUrl);
		return result;
	}

	/**
     * Returns the template path for the given prefix in the preferred language,
     * falling back to the default language when no such template exists.
     */
    private static String getVelocityFilePath(String prefix) {
        // For example, with prefix "mailverify_", preferred code "fr" and default code "en", the
        // method returns "mailverify_fr.vm" if that file exists and "mailverify_en.vm" otherwise.
        // The default file's existence is not checked.
        String localeCode = LinkUserActionContext.getPreferedLanguage()
                .getCode();
        String dir = ServletUtil.getServletcontext().getRealPath(
                "WEB-INF/config/velocity");
        String suffix = ".vm";
        String fileName = prefix + localeCode + suffix;
        File file = new File(dir + "/" + fileName);
        if (file.exists()) {
            // The name returned is relative to the same directory that getLinkVelocityInstance
            // passes to LinkVelocity, not an absolute path.
            return fileName;
        } else {
            return prefix + LinkUserActionContext.getDefaultLanguage().getCode()
                    + suffix;
        }
    }

	private static String getWorkMessageFilePath() {
		return getVelocityFilePath("message/messageToWork_");
	}

	private static String getWorkMessageToSenderFilePath() {
		return getVelocityFilePath("message/messageToSender_");
	}

    private static String getUserEmailVerificationFilePath() {
        return getVelocityFilePath("mailverify_");
    }


	/**
	 * Each call creates a new instance, so context values added for one message are not carried
	 * into another.
	 */
	private static LinkVelocity getLinkVelocityInstance() {
		String velocityFileLoaderPath = ServletUtil.getServletcontext()
				.getRealPath("WEB-INF/config/velocity");

		String velocityLogDateFormat = SystemProperties.getInstance()
				.getVelocityLogFileDateFormat();

		String velocityLogFilePath = SystemProperties.getInstance()
				.getVelocityLogFilePath();

		LinkVelocity linkVelocity = new LinkVelocity(velocityFileLoaderPath,
				velocityLogFilePath, velocityLogDateFormat);

		return linkVelocity;
	}
}
