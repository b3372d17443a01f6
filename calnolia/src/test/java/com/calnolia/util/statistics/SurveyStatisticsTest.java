/*
 * Checks that SurveyStatistics.convert nests added answers under roots keyed by client and
 * response date, then under survey, then under category with its metrics. The test only sees the
 * order the assertions expect, which here matches both insertion order and alphabetical order. It
 * also checks that an empty collector converts to nothing.
 */
package com.calnolia.util.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.calnolia.util.statistics.SurveyStatistics.STATSCategory;
import com.calnolia.util.statistics.SurveyStatistics.STATSRoot;
import com.calnolia.util.statistics.SurveyStatistics.STATSSurvey;

public class SurveyStatisticsTest {
	@Test
	public void groupsByClientSurveyAndCategory() {
		SurveyStatistics ss = new SurveyStatistics();
		// The two dates are one day apart (86400000 ms), so the same client yields two roots: four
		// answers on day1 and one on day2.
		Date day1 = new Date(0);
		Date day2 = new Date(86400000L);
		ss.add("Alex", day1, "Survey A", "General", "Q1", 0.5);
		ss.add("Alex", day1, "Survey A", "General", "Q2", 1.0);
		ss.add("Alex", day1, "Survey A", "Website", "Q3", 0.75);
		ss.add("Alex", day1, "Survey B", "Overall", "Q4", 0.25);
		ss.add("Alex", day2, "Survey A", "General", "Q5", 0.5);

		List<STATSRoot> roots = new ArrayList<STATSRoot>(ss.convert());
		// Two roots, not one per client, because the client name and response date together key a
		// root.
		assertEquals(2, roots.size());
		List<STATSSurvey> surveys = new ArrayList<STATSSurvey>(roots.get(0).getSurveys());
		assertEquals("Survey A", surveys.get(0).getSurveyName());
		assertEquals("Survey B", surveys.get(1).getSurveyName());
		List<STATSCategory> categories = new ArrayList<STATSCategory>(surveys.get(0).getCategories());
		assertEquals("General", categories.get(0).getCategoryName());
		// General under Survey A on day1 holds Q1 and Q2 only; Q5 is not merged in because it
		// falls on day2.
		assertEquals(2, categories.get(0).getMetrics().size());
		assertEquals("Website", categories.get(1).getCategoryName());
		assertEquals(day2, roots.get(1).getResponseDate());
		// Pins the toString layout: each level prints Name=value; pairs with its children in
		// brackets, and each metric ends with "; " before its closing bracket.
		assertEquals("Client Name=Alex; Response Date=" + day2 + "; Surveys=[Survey Name=Survey A; Categories=[Category Name=General; Metrics=[Question=Q5; Score=0.5; ]]]",
				roots.get(1).toString());
		// A collector with nothing added converts to an empty collection, not null.
		assertEquals(0, new SurveyStatistics().convert().size());
	}
}
