/*
 * Drives the site through TestSite browsers and checks user rules end to end, by response text,
 * redirects, cookies, mails and user_message rows. Each Browser keeps its own cookies, headers,
 * body, status and location across its calls, so one login serves the calls that follow it.
 * Consumer calls carry the request_token header set to TestSite.TOKEN, and a wrong token gets a
 * 403. The counts assume the data that each test starts from after TestSite.reset; for example,
 * carol starts with one follower.
 */
package org.elteren.user;

import static org.elteren.user.TestSite.enc;
import static org.elteren.user.TestSite.has;
import static org.elteren.user.TestSite.lacks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.elteren.common.util.LinkCommonSocialUserAccountUtil;
import org.elteren.common.util.LinkCommonSocialUserAccountUtil.LinkCommonSocialUserAccountUtilBuilder;
import org.elteren.service.entity.type.Admin;
import org.elteren.user.TestSite.Browser;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules of following, mail verification, the user_result token, the consumer token, the page
 * language, predefined tags and user messages.
 */
public class UserRulesTest {

	/**
	 * A page that shows the lang attribute; it already has a query, so extra parameters are
	 * appended with &.
	 */
	static final String NEWS = "/news/show?currentShowingContext=none";

	@Before
	public void reset() throws Exception {
		TestSite.reset();
	}

	@Test
	public void followNeedsALoginAnotherUserAndKeepsOneRow() {
		has(new Browser().get("/user/followUser?account=carol"), "\"status\":\"notLogin\"");
		Browser b = new Browser().login("alice");
		// Following oneself or an unknown account is an error.
		has(b.get("/user/followUser?account=alice"), "\"status\":\"error\"");
		has(b.get("/user/followUser?account=nobody"), "\"status\":\"error\"");
		b.get("/user/followUser?account=carol");
		// Following carol a second time still reports success, and the count of 2 over her one
		// starting follower shows that only one row was added.
		has(b.get("/user/followUser?account=carol"), "\"status\":\"success\"");
		has(b.get("/user/getUserCounts?account=carol"), "\"follower\":2");
		b.get("/user/showFollowingUsers?account=bob");
		// In bob's following list, carol is marked because the viewer alice now follows her, while
		// alice herself is listed unmarked.
		assertTrue(b.body.matches("(?s).*/carol/work\">[^<]*</a>\\s*\\(following\\).*"));
		assertTrue(b.body.matches("(?s).*/alice/work\">[^<]*</a>\\s*</li>.*"));
		// alice already follows bob, so his page offers the unfollow link.
		has(b.get("/user/bob/work"), "/user/unFollowUser");
		has(b.get("/user/unFollowUser?account=carol"), "\"status\":\"success\"");
		// Unfollowing when no longer following still succeeds; only an unknown account is an
		// error.
		has(b.get("/user/unFollowUser?account=carol"), "\"status\":\"success\"");
		has(b.get("/user/unFollowUser?account=nobody"), "\"status\":\"error\"");
		has(b.get("/user/getUserCounts?account=carol"), "\"follower\":1");
		has(b.get("/user/carol/work"), "/user/followUser");
	}

	@Test
	public void followersAreMarkedWhenTheLoginUserFollowsThem() {
		Browser b = new Browser().login("alice");
		// bob is marked because alice follows him before this test changes anything.
		assertTrue(b.get("/user/showFollowers?account=carol").matches("(?s).*/bob/work\">[^<]*</a>\\s*\\(following\\).*"));
	}

	@Test
	public void mailIsVerifiedOnlyOnceWithTheLastCode() {
		// A code not sent by this test is refused, without any login.
		has(new Browser().get("/user/verifyemail/seed-uuid-alice"), "could not be verified");
		Browser b = new Browser().login("nina");
		Map<String, String> form = TestSite.form(b.follow());
		form.put("currentUser.mail", "nina@example.org");
		form.put("currentUser.belongingTo", "Swim Club");
		// Giving nina a mail sends a verification mail, and code takes the verification code from
		// the mail text.
		b.post("/user/updateUserAccountInfo", form, null);
		String first = code(TestSite.mails());
		Browser site = new Browser();
		site.headers.put("request_token", TestSite.TOKEN);
		// Message 104 is given while the mail is unverified; the user id comes from the account
		// form.
		String messages = "/consumer/getUserInfoMessages?codes=104&userId=" + form.get("currentUser.userId");
		has(site.get(messages), "<code>104</code>");
		// Resending sends a new code: the first code is refused below, and the second one verifies
		// only once.
		b.get("/user/resendUserVerificationEmail?account=nina");
		String second = code(TestSite.mails());
		has(b.get("/user/verifyemail/" + first), "could not be verified");
		has(b.get("/user/verifyemail/" + second), "has been verified");
		has(b.get("/user/verifyemail/" + second), "could not be verified");
		// Verifying the mail removes message 104.
		lacks(site.get(messages), "<code>104</code>");
		Browser alice = new Browser().login("alice");
		form = TestSite.form(alice.get("/user/alice/account"));
		// Only the case of alice's mail changes, and mails() is empty after the earlier reads, so
		// no verification mail is sent.
		form.put("currentUser.mail", "ALICE@example.org");
		alice.post("/user/updateUserAccountInfo", form, null);
		assertEquals("", TestSite.mails());
	}

	@Test
	public void userResultRoundTripsAndBrokenTokensFail() throws Exception {
		Browser b = new Browser();
		// With r set to the consumer URL, login redirects there with the user_result token in the
		// location.
		b.get("/login/showUserLogin?r=" + enc(JobsTest.CONSUMER));
		b.login("alice");
		LinkCommonSocialUserAccountUtil user = LinkCommonSocialUserAccountUtilBuilder
				.createInstanse(b.location.substring(b.location.indexOf('=') + 1));
		assertEquals(1, user.getUserId());
		assertEquals("alice", user.getUserAccount());
		assertEquals("Alice Sato", user.getUserName());
		assertEquals("alice@example.org", user.getUserEmail());
		assertEquals(Admin.YES, user.isAdminUser());
		assertEquals("facebook", user.getSocialProvider());
		assertNull(user.getErrorCode());
		String token = "";
		// Encrypts again until the token holds a '+', which a raw query reads as a space, so the
		// unencoded token below checks that loginclose copes with it; the loop relies on each call
		// giving a different token.
		while (!token.contains("+")) {
			token = LinkCommonSocialUserAccountUtilBuilder.createInstanse()
					.getEncryptedUserResponseForConsumer(2, "Bob", "bob@example.org", "bob", "en", "facebook", "i", false,
							Admin.NO);
		}
		has(new Browser().get("/login/loginclose?user_result=" + token), "You are logged in.");
		// Corrupts one character: an 'A' at index 20 becomes 'B', and any other character becomes
		// 'A'. The token must therefore be longer than 20 characters.
		String broken = token.substring(0, 20) + (token.charAt(20) == 'A' ? 'B' : 'A') + token.substring(21);
		has(new Browser().get("/login/loginclose?user_result=" + enc(broken)), "Login failed");
		// An error response from the consumer and a missing user_result both end in a failed
		// login.
		String error = LinkCommonSocialUserAccountUtilBuilder.createInstanse()
				.getEncryptedErrorResponseForConsumer("100", "social_login_error", null, null);
		has(new Browser().get("/login/loginclose?user_result=" + enc(error)), "Login failed");
		has(new Browser().get("/login/loginclose"), "Login failed");
	}

	@Test
	public void consumerApiRefusesAWrongToken() {
		// nina logs in before her messages are asked for, as in the last test, where a message row
		// is given only after its user has logged in.
		new Browser().login("nina");
		Browser site = new Browser();
		site.headers.put("request_token", "wrong");
		site.get("/consumer/hideUserMessage?userId=24&codes=101");
		// A wrong request_token gets status 403.
		assertEquals(403, site.status);
		site.headers.put("request_token", TestSite.TOKEN);
		has(site.get("/consumer/getUserInfoMessages?userId=24&codes=101"), "<code>101</code>");
	}

	@Test
	public void languageComesFromRequestDomainCookieThenHeader() {
		Browser b = new Browser();
		// request_locale sets the language of this page only and stores no LANG cookie.
		has(b.get(NEWS + "&request_locale=ja"), "lang=ja");
		assertNull(b.cookies.get("LANG"));
		// A ja domain gives Japanese and stores it in the LANG cookie.
		has(b.get(NEWS + "&domain=ja.example.org"), "lang=ja");
		assertEquals("ja", b.cookies.get("LANG"));
		b.headers.put("Accept-Language", "ja-JP,ja");
		// The domain beats both the cookie and the header and stores en, which the next page takes
		// from the cookie over the Japanese header.
		has(b.get(NEWS + "&domain=en.example.org"), "lang=en");
		has(b.get(NEWS), "lang=en");
		b.cookies.remove("LANG");
		// With no cookie, the Accept-Language header decides.
		has(b.get(NEWS), "lang=ja");
		b.cookies.remove("LANG");
		b.headers.put("Accept-Language", "en-US,ja");
		// The first language of the header wins, here en.
		has(b.get(NEWS), "lang=en");
		// request_locale beats the domain.
		has(b.get(NEWS + "&domain=en.example.org&request_locale=ja"), "lang=ja");
	}

	@Test
	public void predefinedTagIsStoredByItsNameAndShownInThePageLanguage() {
		Browser b = new Browser().login("alice");
		Map<String, String> form = TestSite.form(b.get("/user/alice/account"));
		// Tags are separated by @#, and the Japanese name is saved while the page language is
		// Japanese.
		form.put("currentUser.tags", "目利き@#Lake");
		b.post("/user/updateUserAccountInfo?request_locale=ja", form, null);
		// The tag is kept as the predefined one: it is shown in English by default and in Japanese
		// under request_locale=ja.
		assertEquals("connoisseur@#Lake", TestSite.form(b.get("/user/alice/account")).get("currentUser.tags"));
		assertEquals("目利き@#Lake", TestSite.form(b.get("/user/alice/account?request_locale=ja")).get("currentUser.tags"));
		Browser site = new Browser();
		site.headers.put("request_token", TestSite.TOKEN);
		// The consumer API gives the predefined tag by its name, and a search for the Japanese
		// name finds alice.
		has(site.get("/consumer/getApiUserByAccount?account=alice&entityParts=user_tags"), "<value>CONNOISSEUR</value>");
		has(new Browser().get("/search?category=user&keyword=" + enc("目利き")), "Results: 1", "/user/alice/work");
		form.put("currentUser.tags", "目利き@#Lake");
		// Saved under English, the same Japanese text becomes a plain tag, and the predefined tag
		// is gone.
		b.post("/user/updateUserAccountInfo?request_locale=en", form, null);
		has(site.get("/consumer/getApiUserByAccount?account=alice&entityParts=user_tags"), "<value>目利き</value>",
				"<value>Lake</value>");
		lacks(site.body, "CONNOISSEUR");
	}

	@Test
	public void tagSavedAgainInAnotherCaseIsKeptOnceAndNoTagsClearThem() {
		Browser b = new Browser().login("bob");
		Map<String, String> form = TestSite.form(b.get("/user/bob/account"));
		form.put("currentUser.tags", "Bus@#map");
		b.post("/user/updateUserAccountInfo", form, null);
		// Bus is given back in lower case, in a single entry.
		assertEquals("bus@#map", TestSite.form(b.get("/user/bob/account")).get("currentUser.tags"));
		form.put("currentUser.tags", "");
		// An empty tag field removes every tag.
		b.post("/user/updateUserAccountInfo", form, null);
		assertEquals("", TestSite.form(b.get("/user/bob/account")).get("currentUser.tags"));
	}

	@Test
	public void hiddenMailMessagesShowAgainOtherMessagesAreDeleted() {
		new Browser().login("nina");
		Browser site = new Browser();
		site.headers.put("request_token", TestSite.TOKEN);
		String messages = "/consumer/getUserInfoMessages?userId=24&codes=101&codes=102";
		// Hiding a code reports hide true the first time and false when it is repeated; two codes
		// in one call are an error.
		has(site.get("/consumer/hideUserMessage?userId=24&codes=102"), "\"hide\":true");
		has(site.get("/consumer/hideUserMessage?userId=24&codes=101"), "\"hide\":true");
		has(site.get("/consumer/hideUserMessage?userId=24&codes=101"), "\"hide\":false");
		has(site.get("/consumer/hideUserMessage?userId=24&codes=101&codes=102"), "\"status\":\"error\"");
		// Neither hidden message is given any more.
		lacks(site.get(messages), "<code>");
		String status = "SELECT status FROM user_message WHERE user_id = ? AND code = ?";
		// The hidden 102 row stays in user_message with status 0.
		assertEquals(0, TestSite.sql(status, 24, 102));
		// A status 0 row for user 1 is not given until that user, alice, logs in.
		TestSite.sql("INSERT INTO user_message (user_id, code, status, parameter) VALUES (?, ?, ?, ?)", 1, 102, 0, "[]");
		lacks(site.get("/consumer/getUserInfoMessages?userId=1&codes=102"), "<code>102</code>");
		new Browser().login("alice");
		has(site.get("/consumer/getUserInfoMessages?userId=1&codes=102"), "<code>102</code>");
	}

	/**
	 * Takes the text after the last /user/verifyemail/ up to the next whitespace, since the
	 * leading .* is greedy; for example, a mail with ".../user/verifyemail/ab-12 thanks" gives
	 * ab-12. A mail without such a link is returned whole.
	 */
	private static String code(String mail) {
		return mail.replaceAll("(?s).*/user/verifyemail/(\\S+).*", "$1");
	}
}
