/*
 * Each test reuses one Browser: the same keyword and category with a new start pages the stored
 * results, while a changed keyword or page size searches again from page one; the pager shows a
 * window of page links.
 */
package org.elteren.user;

import static org.junit.Assert.assertTrue;
import static org.elteren.user.TestSite.has;
import static org.elteren.user.TestSite.lacks;

import org.elteren.user.TestSite.Browser;
import org.junit.Before;
import org.junit.Test;

/**
 * The search's choice between a new search, a page-size change and paging, its session caches and
 * the page numbers it shows.
 */
public class SearchRulesTest {

	static final String PARK = "/search?keyword=park&category=all&pageSize=";

	@Before
	public void reset() throws Exception {
		TestSite.reset();
	}

	@Test
	public void pagingPageSizeAndNewSearchBranches() {
		Browser b = new Browser();
		b.get(PARK + "20");
		// Same query with start=20 shows page 2: Member 4 and idea 308, but not page 1's entries.
		has(b.get(PARK + "20&start=20"), "Member 4</a>", "/idea/idea/308");
		lacks(b.body, "Member 23</a>", "/data/work/101");
		has(b.get(PARK + "50"), "Member 23</a>", "Member 4</a>");
		lacks(b.body, "start=20\">");
		has(b.get(PARK.replace("park", "bus") + "50"), "/data/work/102", "/user/bob/work");
		lacks(b.body, "Member 23</a>");
		has(b.get(PARK.replace("park", "bus").replace("all", "user") + "50"), "Results: 1", "/user/bob/work");
		lacks(b.body, "/data/work/102");
	}

	@Test
	public void newKeywordAfterPagingSearchesAgain() {
		Browser b = new Browser();
		b.get(PARK + "20");
		b.get(PARK + "20&start=20");
		has(b.get(PARK.replace("park", "bus") + "20"), "/data/work/102");
		lacks(b.body, "Member 4</a>");
	}

	@Test
	public void aChangedSearchStartsAtPageOneAndAPageAfterTheLastIsEmpty() {
		Browser b = new Browser();
		b.get(PARK + "20");
		// The page size changed, so start=20 is ignored and page 1 comes back.
		has(b.get(PARK + "50&start=20"), "Member 23</a>", "/data/work/101");
		has(b.get(PARK.replace("park", "bus") + "50&start=20"), "/data/work/102");
		// The same bus search again, now paging to start 100, past its last hit, so the page is
		// empty.
		has(b.get(PARK.replace("park", "bus") + "50&start=100"), "Results: 0");
	}

	@Test
	public void pageNumbersShowAWindowAroundTheCurrentPage() {
		// Adds zebra rows 1001 to 1250 and turns rows 102 and 101 into zebra too: 252 hits, 13
		// pages of 20.
		TestSite.sql("INSERT INTO entity_search_index (type, entity_id, words, popularity)"
				+ " SELECT ?, n, ?, n FROM generate_series(?, ?) AS n", "WORK", "zebra", 1001, 1250);
		String update = "UPDATE entity_search_index SET words = ?, popularity = ? WHERE entity_id = ?";
		TestSite.sql(update, "zebra", 2000, 102);
		TestSite.sql(update, "zebra", 1045, 101);
		Browser b = new Browser();
		String zebra = "/search?keyword=zebra&category=data&pageSize=20";
		// Page 1 links up to page 5; page 11 (start 200) links pages 7 to 13, the last: four pages
		// either side.
		has(b.get(zebra), "Results: 252", "start=80\">5</a>");
		lacks(b.body, "start=100\">6</a>");
		has(b.get(zebra + "&start=200"), "start=120\">7</a>", "start=240\">13</a>");
		lacks(b.body, "start=100\">6</a>");
	}

	@Test
	public void cityTagResultsNeedTheSessionsSearch() {
		// A fresh session has no search to filter, so the city-tag call fails with a session
		// timeout.
		has(new Browser().get("/home/getEntitiesOfCityTag?cityTag=Chiyoda"), "\"status\":\"error\"",
				"\"errcode\":\"file_not_found\"", "Your session has timed out.");
		Browser b = new Browser();
		b.get("/search?keyword=bus&category=all");
		has(b.get("/home/getEntitiesOfCityTag?cityTag=kita"), "/data/work/102", "/idea/idea/302", "/idea/idea/305");
	}

	@Test
	public void aSavedUserSortsFirstByUpdateDate() {
		Browser b = new Browser().login("bob");
		// Saving bob's account unchanged still updates his row, putting him first when users are
		// sorted by update date.
		b.post("/user/updateUserAccountInfo", TestSite.form(b.get("/user/bob/account")), null);
		String users = new Browser().get("/search?category=user&keyword=&resultSort=updateDate&pageSize=all");
		has(users, "Bob Tanaka</a>", "Alice Sato</a>");
		assertTrue(users.indexOf("Bob Tanaka</a>") < users.indexOf("Alice Sato</a>"));
	}
}
