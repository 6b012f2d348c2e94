/*
 * Checks Group over rows from H2's SYSTEM_RANGE, with begin and end set directly to 3 and 5. It
 * covers reading rows, group and page ends, and what isReview and doCheck report as reportRownum
 * moves past that window, with and without paging.
 */
package com.ec.report.core.engine.area;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.report.core.engine.dataset.DataResultSet;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;

class GroupTest {

	private static Group group(int rows, boolean ispage) throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:")) {
			Group group = new Group(new DataResultSet(
					connection.createStatement().executeQuery("SELECT X FROM SYSTEM_RANGE(1, " + rows + ")")), null, ispage);
			group.begin = 3;
			group.end = 5;
			return group;
		}
	}

	@Test
	void withoutGroupsOnlyTheLastRowEndsAGroup() throws Exception {
		Group group = group(2, false);
		// With no group formulas, the first of two rows starts no new group, while the second does
		// because it is the last row.
		assertTrue(group.next(null));
		assertFalse(group.isNewGroup());
		// The result column is X, so the read by "x" shows that names match regardless of case.
		assertEquals("1", group.getValue("x", (byte) 1).toString());
		assertTrue(group.next(null));
		assertTrue(group.isNewGroup());
		assertFalse(group.isPageEndRow());
		// Once next returns false, both the page end and the footer flags are set.
		assertFalse(group.next(null));
		assertTrue(group.isPageEndRow());
		assertTrue(group.isFooter());
	}

	@Test
	void pageWindowAndStop() throws Exception {
		Group group = group(1, true);
		// With begin 3 and end 5, row 2 falls before the window and is not reviewed, while row 5
		// falls inside it.
		group.reportRownum = 2;
		assertFalse(group.isReview());
		group.reportRownum = 5;
		assertTrue(group.isReview());
		assertEquals(0, group.doCheck());
		assertFalse(group.isNewPage());
		// Row 6 is past the window, so doCheck gives 3 and the group reports a new page and a page
		// end.
		group.reportRownum = 6;
		assertFalse(group.isReview());
		assertEquals(3, group.doCheck());
		assertTrue(group.isNewPage());
		assertTrue(group.isPageEndRow());
		group.next(null);
		group.next(null);
		// A paged group stopped this way reports no footer once its rows run out.
		assertFalse(group.isFooter());

		Group unpaged = group(1, false);
		unpaged.reportRownum = 6;
		// Without paging the window does not apply: row 6 is still reviewed and doCheck gives 0.
		assertTrue(unpaged.isReview());
		assertEquals(0, unpaged.doCheck());
	}
}
