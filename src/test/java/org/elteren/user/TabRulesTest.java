/*
 * Each check uses a Browser per viewer, anonymous or logged in, and compares the entity links and
 * counts of the tabs; before asserts that one fragment precedes another.
 */
package org.elteren.user;

import static org.elteren.user.TestSite.has;
import static org.elteren.user.TestSite.lacks;
import static org.junit.Assert.assertTrue;

import org.elteren.user.TestSite.Browser;
import org.junit.Before;
import org.junit.Test;

/**
 * The user tabs: which entities each viewer sees, the periods of events and grants, and the
 * session caches the next pages are read from.
 */
public class TabRulesTest {

	@Before
	public void reset() throws Exception {
		TestSite.reset();
	}

	@Test
	public void viewerSeesPublicOwnAndSharedPrivateEntities() {
		String apps = "/user/showUserApps?account=alice";
		has(new Browser().get(apps), "/app/app/201");
		lacks(new Browser().get(apps), "/app/app/202");
		// App 202 is private: alice and bob see it, an anonymous viewer and carol do not, and the
		// collaborated count follows, 2 against 1.
		has(new Browser().login("bob").get(apps), "/app/app/201", "/app/app/202");
		lacks(new Browser().login("carol").get(apps), "/app/app/202");
		has(new Browser().login("alice").get(apps), "/app/app/202");
		has(new Browser().login("bob").get("/user/getUserAppCounts?account=alice"), "\"collaborated\":2");
		has(new Browser().get("/user/getUserAppCounts?account=alice"), "\"collaborated\":1");
		String preferred = "/user/showUserPreferredApps?account=carol";
		lacks(new Browser().get(preferred), "/app/app/202");
		has(new Browser().login("alice").get(preferred), "/app/app/201", "/app/app/202");
	}

	@Test
	public void eventsAndGrantsAreSplitAtToday() {
		String events = new Browser().get("/user/showUserIdeas?account=alice&activeTab=event");
		// Upcoming event 304 precedes the Past events heading, which precedes the past event 305.
		before(events, "/idea/idea/304", "Past events");
		before(events, "Past events", "/idea/idea/305");
		String grants = "/user/showUserIdeas?account=alice&activeTab=grant";
		// Grant 307 is hidden from anonymous viewers; alice sees it among her past grants.
		lacks(new Browser().get(grants), "/idea/idea/307");
		before(new Browser().login("alice").get(grants), "Past grants", "/idea/idea/307");
		has(new Browser().get("/user/showUserPreferredIdeas?account=alice&activeTab=grant"), "/idea/idea/306");
		has(new Browser().get("/user/getUserIdeaCounts?account=carol"),
				"\"event\":{\"main\":2,\"collaborated\":0,\"prefer\":2}",
				"\"grant\":{\"main\":1,\"collaborated\":1,\"prefer\":0}");
	}

	@Test
	public void nextPagesComeFromTheListTheyContinue() {
		Browser b = new Browser();
		// Three lists are shown before paging; each next-page call must read the list it
		// continues, not the last one shown.
		b.get("/user/alice/work");
		b.get("/user/showUserPreferredData?account=alice");
		b.get("/user/bob/work");
		// Alice's preferred data, shown before bob's work tab, still pages from its own list.
		has(b.get("/user/loadNextUserPreferredDataSet?account=alice&activeTab=work&start=0"), "/data/work/102");
		lacks(b.body, "/data/work/101");
		// A start past bob's list ends quietly instead of showing the error page.
		lacks(b.get("/user/loadNextUserDataSet?account=bob&activeTab=work&start=50"), "Sorry, an error occurred.");
		b.get("/user/alice/work");
		// start=1 on alice's work list skips its first item and shows idea 308.
		has(b.get("/user/loadNextUserDataSet?account=alice&activeTab=work&start=1"), "/idea/idea/308");
		lacks(b.body, "/data/work/101", "/data/work/102");
		b.get("/user/showUserIdeas?account=alice&activeTab=event");
		has(b.get("/user/loadNextUserIdeas?account=alice&activeTab=event&start=0"), "/idea/idea/304");
		lacks(b.body, "/idea/idea/305");
		// Past events page from their own list: 305 only.
		has(b.get("/user/loadNextUserPastIdeas?account=alice&activeTab=event&start=0"), "/idea/idea/305");
		lacks(b.body, "/idea/idea/304");
	}

	private static void before(String text, String first, String second) {
		has(text, first, second);
		// has runs first, so a missing fragment fails with its own message before indexOf would
		// return -1.
		assertTrue(first + " after " + second, text.indexOf(first) < text.indexOf(second));
	}
}
