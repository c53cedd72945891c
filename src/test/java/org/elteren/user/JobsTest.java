/*
 * Drives the running webapp end to end: each test starts from reseeded tables and empty mailboxes,
 * requests pages and JSON or XML endpoints through Browser objects, and checks fragments of the
 * answers, and at times database rows or received mails. A Browser keeps its own cookies, so a new
 * one is a new anonymous session, and a login holds for every later request of the same one.
 */
package org.elteren.user;

import static org.elteren.user.TestSite.enc;
import static org.elteren.user.TestSite.has;
import static org.elteren.user.TestSite.lacks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.elteren.user.TestSite.Browser;
import org.junit.Before;
import org.junit.Test;

/**
 * One test per job of the user site, called over HTTP as a browser or another site calls it.
 */
public class JobsTest {

	/**
	 * Another site's return address: login flows pass it as r and expect to end on it with
	 * user_result appended.
	 */
	static final String CONSUMER = "http://consumer.example/back";

	/**
	 * Runs before each test, so a test may change rows or send mail without affecting the next.
	 */
	@Before
	public void reset() throws Exception {
		TestSite.reset();
	}

	@Test
	public void homePageShowsTheSearchForm() {
		has(new Browser().get("/"), "<form action=\"/search\"", "name=\"keyword\"", "/news/show?");
	}

	@Test
	public void searchFindsAllSitesPagesAndMapsTheResults() {
		Browser b = new Browser();
		// The 25 hits (1 data, 1 app, 2 ideas, 21 users) make two pages of 20, so page 2 is linked
		// at start=20 and Member 4 falls on it.
		has(b.get("/search?keyword=park&category=all&pageSize=20"), "Results: 25", "Data 1,", "Apps 1,", "Ideas 2,",
				"Users 21)", "/data/work/101", "/app/app/201", "/idea/idea/304", "Member 23</a>",
				"<b class=\"hilite\">park</b>", "start=20\">2</a>");
		lacks(b.body, "Member 4</a>");
		has(b.get("/search?keyword=park&category=all&pageSize=20&resultType=simple"), "<li><a href=", "Member 23</a>");
		// Highlighting the one-letter word b inside the markup already added for park would give
		// <<b, which the next line rules out.
		has(b.get("/search?keyword=park+b&category=all"), "<b class=\"hilite\">park</b>");
		lacks(b.body, "<<b");
		// Same Browser: the coordinate and city-tag endpoints work from the search its session
		// just ran.
		has(b.get("/home/getCoordinates"), "\"city\":\"Chiyoda\"", "\"coordinate\":\"35.6940,139.7536\"");
		has(b.get("/home/getEntitiesOfCityTag?cityTag=Chiyoda"), "\"status\":\"success\"", "Tokyo park data",
				"Open data hackday");
		lacks(b.body, "Park finder", "Member");
	}

	@Test
	public void tagSuggestionsMatchTheTerm() {
		has(new Browser().get("/tag/getTagsByName?term=pa"), "\"status\":\"success\"", "\"tagName\":\"park\"");
		lacks(new Browser().get("/tag/getTagsByName?term=pa"), "\"bus\"");
	}

	@Test
	public void newsFeedIsFetchedForTheTabOrTheDefault() {
		Browser b = new Browser();
		// The stub feed echoes the URL it was asked for: the user feed for id 1, with loginUserId
		// 0 as nobody is logged in.
		has(b.get("/news/show?currentShowingContext=work&account=alice"), "/newsfeed/data/user.html?", "userId=1",
				"loginUserId=0");
		has(b.get("/news/show?currentShowingContext=none"), "/newsfeed/data/default.html?", "domainId=linkdata.org");
	}

	@Test
	public void registeredUserLogsInBackToTheConsumerAndOut() {
		Browser b = new Browser();
		has(b.get("/login/showUserLogin?r=" + enc(CONSUMER)), "/login/socialLogin?social_type=facebook");
		b.login("alice");
		assertTrue(b.location, b.location.startsWith(CONSUMER + "?user_result="));
		// CONSUMER has no '=', so the first '=' is the one after user_result and the rest is the
		// token.
		String token = b.location.substring(b.location.indexOf('=') + 1);
		has(b.get("/login/loginclose?user_result=" + enc(token)), "You are logged in.", "Alice Sato");
		b.get("/login/logOut");
		assertEquals("/", b.location);
		lacks(b.get("/"), "Alice Sato");
		// A second logout, with no login left, still just redirects home.
		b.get("/login/logOut");
		assertEquals("/", b.location);
	}

	@Test
	public void newUserRegistersOnTheAccountPageAndReturnsToTheConsumer() {
		Browser b = new Browser();
		b.get("/login/showUserLogin?r=" + enc(CONSUMER));
		b.login("nina");
		// With no stored user the sign-in leads to the new account's page, its r pointing at the
		// edit-redirect action.
		has(b.location, "/user/nina/account?r=http://localhost:8080/login/user_login_account_edit_redirect.action");
		Map<String, String> form = TestSite.form(b.follow());
		form.put("currentUser.belongingTo", "Swim Club");
		// The copy names bob's id and account; his belonging_to must keep its seeded value.
		Map<String, String> another = new LinkedHashMap<String, String>(form);
		another.putAll(TestSite.fields("currentUser.userId", "2", "currentUser.account", "bob"));
		b.post("/user/updateUserAccountInfo", another, null);
		assertEquals("Osaka Transit Fans", TestSite.sql("SELECT belonging_to FROM users WHERE id = ?", 2));
		form.put("currentUser.mail", "nina@example.org");
		b.post("/user/updateUserAccountInfo", form, null);
		assertEquals("http://localhost:8080/login/user_login_account_edit_redirect.action", b.location);
		b.follow();
		// The edit-redirect then forwards to the consumer with a user_result, as for an existing
		// user.
		assertTrue(b.location, b.location.startsWith(CONSUMER + "?user_result="));
		has(b.get("/"), "/user/nina/account");
		has(TestSite.mails(), "nina@example.org>|Please verify your mail address", "/user/verifyemail/");
		// A new user who never enters a mail address still saves and gets the same redirect.
		Browser noMail = new Browser().login("omar");
		noMail.post("/user/updateUserAccountInfo", TestSite.form(noMail.follow()), null);
		assertEquals("http://localhost:8080/login/user_login_account_edit_redirect.action", noMail.location);
	}

	@Test
	public void accountIsUpdatedCheckedAndVerified() throws Exception {
		Browser b = new Browser().login("alice");
		Map<String, String> form = TestSite.form(b.get("/user/alice/account"));
		has(b.body, "value=\"alice@example.org\"", "value=\"Civic Lab\"");
		form.put("r", "http://localhost:8080/user/alice/work");
		form.put("currentUser.nameList[0].value", "Alice Swan");
		form.put("currentUser.descriptionList[0].langCode", "en");
		form.put("currentUser.descriptionList[0].value", "Counts swans");
		form.put("currentUser.mail", "alice@swan.example");
		form.put("currentUser.mailAccessLevel", "public");
		// Words joined by @ and # come back as the separate tags swan and lake.
		form.put("currentUser.tags", "swan@#lake");
		form.put("currentUser.userSnsList[4].snsUrl", "https://github.example/alice");
		form.put("currentUser.profileReferences[0].author", "A. Sato");
		form.put("currentUser.profileReferences[0].title", "Swans of Tokyo");
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		b.post("/user/updateUserAccountInfo", form, png.toByteArray());
		// The r field set above decides where the save redirects.
		assertTrue(b.location, b.location.startsWith("http://localhost:8080/user/alice/work?user_result="));
		has(b.follow(), "Alice Swan", "Counts swans", "Mail: alice@swan.example", ">swan</a>", ">lake</a>",
				"https://github.example/alice");
		has(b.get("/user/alice/account"), "value=\"A. Sato\"", "value=\"Swans of Tokyo\"");
		String mail = TestSite.mails();
		has(mail, "alice@swan.example>|Please verify your mail address");
		// (?s) lets .* span lines; the code is the non-space run after /user/verifyemail/.
		String code = mail.replaceAll("(?s).*/user/verifyemail/(\\S+).*", "$1");
		has(b.get("/user/verifyemail/" + code), "Your mail address has been verified.");
		assertNotEquals(b.get("/user/image/1").length(), b.get("/user/image/2").length());
		// Bodies are decoded as UTF-8, so the PNG signature's first byte, not valid UTF-8, turns
		// into U+FFFD before PNG.
		assertTrue(b.body.startsWith("\ufffdPNG"));
		// bob is another user's account, swan is free, swan-1 fails the letters-and-digits rule
		// and bob's mail is taken.
		has(b.get("/user/checkUserAccount?userId=1&account=bob"), "\"available\":false");
		has(b.get("/user/checkUserAccount?userId=1&account=swan"), "\"available\":true");
		has(b.get("/user/checkUserAccountForAlphaNumericOnly?account=swan-1"), "\"available\":false");
		has(b.get("/user/userEmailExists?userId=1&email=bob@example.org"), "\"available\":false");
		has(b.get("/user/resendUserVerificationEmail?account=alice"), "\"result\":true");
		has(TestSite.mails(), "alice@swan.example>|Please verify your mail address");
	}

	@Test
	public void followingChangesListsAndCounts() {
		Browser b = new Browser().login("alice");
		has(b.get("/user/followUser?account=carol"), "\"status\":\"success\"");
		// User 2 already appears in alice's list beside carol, and carol's followers are users 1
		// and 2.
		has(b.get("/user/showFollowingUsers?account=alice"), "user/image/2\"", "user/image/3\"");
		has(b.get("/user/showFollowers?account=carol"), "user/image/1\"", "user/image/2\"");
		has(b.get("/user/getUserCounts?account=carol"), "\"user\":{\"main\":2,\"follower\":2,\"following\":0}");
		has(b.get("/user/unFollowUser?account=carol"), "\"status\":\"success\"");
		lacks(b.get("/user/showFollowers?account=carol"), "user/image/1\"");
		has(b.get("/user/getUserCounts?account=alice"), "\"follower\":1,\"following\":1");
	}

	@Test
	public void userTabsListCountAndPageTheEntities() {
		Browser b = new Browser();
		has(b.get("/user/alice/work"), "Tokyo park data", "Bike counts wanted");
		lacks(b.body, "Private park survey");
		// start=1 skips the first item, so the public list continues with its second entity.
		has(b.get("/user/loadNextUserDataSet?account=alice&activeTab=work&start=1"), "Bike counts wanted");
		lacks(b.body, "Tokyo park data");
		has(b.get("/user/showUserPreferredData?account=alice"), "Osaka bus stops");
		has(b.get("/user/showUserApps?account=alice"), "Park finder");
		// Upcoming events come first, then past ones under a Past events heading.
		has(b.get("/user/showUserIdeas?account=alice&activeTab=event"), "Open data hackday", "(8, May 1, 2024)",
				"Past events", "Map workshop");
		has(b.get("/user/getUserDataCounts?account=alice"), "\"work\":{\"main\":3,\"collaborated\":2,\"prefer\":1}");
		has(b.get("/user/getUserIdeaCounts?account=alice"), "\"event\":{\"main\":2,\"collaborated\":2,\"prefer\":0}",
				"\"grant\":{\"main\":1,\"collaborated\":0,\"prefer\":1}");
	}

	@Test
	public void messageIsSentBehindTheCaptchaWithACopy() {
		Browser b = new Browser();
		has(b.get("/user/alice/work"), "Send a message", "local-captcha-public-key");
		Map<String, String> form = TestSite.fields("userAccount", "alice", "mailMessage.sender.name", "Sam",
				"mailMessage.sender.email", "sam@example.org", "mailMessage.subject", "Benches",
				"mailMessage.text", "Where are they?", "referer", "http://localhost:8080/user/alice/work",
				"captcha.challenge", "c1", "captcha.response", " ");
		// A blank answer reaches the captcha stub, which answers false, so the message is refused.
		has(b.post("/message/sendMailMessageToUser", form, null), "\"status\":\"error\"",
				"The captcha answer is not correct.");
		form.put("captcha.response", "seven");
		has(b.post("/message/sendMailMessageToUser", form, null), "\"status\":\"success\"");
		// The owner receives the message and the sender a separate confirmation.
		has(TestSite.mails(), "alice@example.org>|Message from Sam|", "Where are they?",
				"sam@example.org>|Your message has been sent|");
	}

	@Test
	public void errorPageAndUserIndexRebuild() {
		Browser b = new Browser();
		has(b.get("/error"), "Sorry, an error occurred.");
		TestSite.sql("DELETE FROM entity_search_index WHERE type = ? AND entity_id = ?", "USER", 2);
		// Without bob's index row the user search finds nothing until the admin rebuild restores
		// it.
		has(b.get("/search?keyword=tanaka&category=user"), "Results: 0");
		has(b.get("/admin/updateUserKeywordSearchIndex"), "\"updated\":\"ok\"");
		// A new Browser, so the search is not served from the first session's cache.
		has(new Browser().get("/search?keyword=tanaka&category=user"), "Results: 1", "/user/bob/work");
	}

	@Test
	public void consumerApiGivesUsersAndMessages() {
		new Browser().login("nina");
		Browser site = new Browser();
		site.get("/consumer/getApiUserByAccount?account=nina");
		// Without the request_token header the consumer API answers 403.
		assertEquals(403, site.status);
		site.headers.put("request_token", TestSite.TOKEN);
		String id = site.get("/consumer/getApiUserByAccount?account=bob&entityParts=user_name")
				.replaceAll(".*<id>(\\d+)</id>.*", "$1");
		has(site.body, "<account>bob</account>", "<value>Bob Tanaka</value>", "<belongsTo>Osaka Transit Fans</belongsTo>");
		assertEquals("2", id);
		has(site.get("/consumer/getApiUserList?userId=1&userId=3"), "<account>alice</account>",
				"<account>carol</account>");
		// Only the two asked users come back, and carol's mail address is left out.
		lacks(site.body, "carol@example.org", "<account>bob</account>");
		String users = site.get("/consumer/getApiUserList?userId=1&userId=3&sort=id&sortOrder=desc");
		assertTrue(users, users.indexOf("<account>carol</account>") < users.indexOf("<account>alice</account>"));
		String nina = site.get("/consumer/getApiUserByAccount?account=nina").replaceAll(".*<id>(\\d+)</id>.*", "$1");
		has(site.get("/consumer/getUserInfoMessages?userId=" + nina + "&codes=101&codes=102"), "<code>101</code>",
				"<code>102</code>", "Your mail address is not registered. Register it on your account page: "
						+ "http://localhost:8080/user/nina/account");
		// Hiding code 101 for the user keeps it out of later message queries.
		has(site.get("/consumer/hideUserMessage?userId=" + nina + "&codes=101"), "\"hide\":true");
		lacks(site.get("/consumer/getUserInfoMessages?userId=" + nina + "&codes=101&codes=102"), "<code>101</code>");
	}

	@Test
	public void startCleansTheTempFolderAndASessionEndRemovesItsFile() throws Exception {
		// The marker created before Jetty started is gone, so start-up emptied the temp folder.
		assertFalse(TestSite.MARKER.exists());
		Browser b = new Browser();
		b.get("/");
		// The session cookie may carry a suffix after a dot; the session id is the part before it.
		String id = b.cookies.get("JSESSIONID").replaceAll("\\..*", "");
		File file = new File(TestSite.MARKER.getParentFile(), id + ".ser");
		assertTrue(file.createNewFile());
		// Invalidating the session deletes its id.ser file in the temp folder.
		TestSite.WEBAPP.getSessionHandler().getSession(id).invalidate();
		assertFalse(file.exists());
	}
}
