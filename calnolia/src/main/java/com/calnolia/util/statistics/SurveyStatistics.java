/*
 * Builds a four-level tree from flat survey answer rows: rows collected through add are grouped by
 * convert into one STATSRoot per run of equal client name and response date, each holding
 * STATSSurvey, STATSCategory and STATSMetric levels in insertion order. Grouping is by adjacency
 * only, so rows must arrive sorted by client, date, survey and category; a key that reappears
 * after a different value starts a new group instead of joining the earlier one. Each level keeps
 * its newest group open in hold fields, and the level above, or convert at the end, appends that
 * open group to its list when closing it.
 */
package com.calnolia.util.statistics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

/**
 * Populates the structure tree for surveys for the computing of statistics 
 *    (from the highest to the lowest level):
 *    Client
 *    Response Date
 *    Survey
 *    Category
 *    Item
 *    
 * OF NOTE: Before adding ANY query data to this structure tree, ALWAYS sort your query on the highest grouping to the last grouping in
 * order to automatically group client records as well as surveys and categories.
 */
public class SurveyStatistics 
{
	/**
	 * One input row, kept exactly as given; convert reads its fields in the order client, date,
	 * survey, category, question, score.
	 */
	public class RawData
	{
		
		private String clientName;
		private java.util.Date responseDate;
		private String surveyName;
		private String categoryName;
		private String question;
		private Double score;
		
		public RawData(String clientName, java.util.Date responseDate, String surveyName, String categoryName, String question, Double score)
		{
			this.clientName = clientName;
			this.responseDate = responseDate;
			this.surveyName = surveyName;
			this.categoryName = categoryName;
			this.question = question;
			this.score = score;
		}
		
		public String getClientName() {
			return clientName;
		}

		public java.util.Date getResponseDate() {
			return responseDate;
		}

		public String getSurveyName() {
			return surveyName;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public String getQuestion() {
			return question;
		}

		public Double getScore() {
			return score;
		}		
	}
	
	/**
	 * Leaf of the tree: one answered question and its score, with no grouping logic of its own.
	 */
	public class STATSMetric
	{
		private String question;
		private Double score;
		
		public STATSMetric(String question, Double score)
		{
			this.question = question;
			this.score = score;
		}
		
		public String toString() {
			// Produces for example "Question=Q; Score=0.5; ", with a null score printed as "null".
			String ret = new StringBuilder("Question=").append(question).append("; Score=").append(score).append("; ").toString();
			return ret;
		}
		
		public String getQuestion() {
			return question;
		}
		public Double getScore() {
			return score;
		}
	}
	
	public class STATSCategory
	{
		private String categoryName;
		/**
		 * Metrics keep arrival order and repeated questions are kept as separate entries.
		 */
		private Collection<STATSMetric> metrics;
		
		public STATSCategory(String categoryName)
		{
			this.categoryName = categoryName;
			this.metrics = new ArrayList<STATSMetric>();
		}
		
		public void add(String question, Double score)
		{
			this.metrics.add(new STATSMetric(question, score));
		}
		
		public String toString() {
			StringBuffer str = new StringBuffer();
			String comma = "";
			boolean first = true;
			for(STATSMetric m : metrics)
			{
				// The separator stays empty for the first element and becomes ", " from the second
				// on, so three metrics print as "[m1], [m2], [m3]".
				if (first) { first = false; } else { comma = ", "; }
				str.append(new StringBuilder(comma).append("[").append(m.toString()).append("]").toString());
			}
			String ret = new StringBuilder("Category Name=").append(categoryName).append("; Metrics=").append(str).toString();
			return ret;
		}
		
		public String getCategoryName() {
			return categoryName;
		}
		
		public Collection<STATSMetric> getMetrics() {
			return metrics;
		}
	}
	
	public class STATSSurvey
	{
		private String surveyName;
		private Collection<STATSCategory> categories;
		/**
		 * The open category lives only in these two fields and is missing from categories until it
		 * is closed, either here by a name change or from outside when STATSRoot or convert closes
		 * the whole survey.
		 */
		private String categoryNameHold;
		private STATSCategory categoryHold;
		
		public STATSSurvey(String surveyName)
		{
			this.categoryNameHold = null;
			this.categoryHold = null;
			this.surveyName = surveyName;
			this.categories = new ArrayList<STATSCategory>();
		}
		
		/**
		 * The first call opens a category; later calls append to it until a different non-null
		 * name arrives, which moves the open category into the list and opens a new one. For names
		 * G, G, W, W the list holds G and W stays open; a null name is simply added to the open
		 * category.
		 */
		public void add(String categoryName, String question, Double score)
		{
			if (categoryHold == null)
			{
				categoryHold = new STATSCategory(categoryName);
				categoryNameHold = categoryName;
			}
			else if (categoryName != null && categoryNameHold != null && categoryName.equals(categoryNameHold) == false) 
			{
				this.categories.add(categoryHold);
				categoryHold = new STATSCategory(categoryName);
				categoryNameHold = categoryName;
			}
			categoryHold.add(question, score);
		}
		
		public String toString() {
			StringBuffer str = new StringBuffer();
			String comma = "";
			boolean first = true;
			for(STATSCategory c : categories)
			{
				if (first) { first = false; } else { comma = ", "; }
				str.append(new StringBuilder(comma).append("[").append(c.toString()).append("]").toString());
			}
			String ret = new StringBuilder("Survey Name=").append(surveyName).append("; Categories=").append(str).toString();
			return ret;
		}
		
		public String getSurveyName() {
			return surveyName;
		}
		
		/**
		 * Returns the list without the still-open category until the survey has been closed by
		 * STATSRoot or convert.
		 */
		public Collection<STATSCategory> getCategories() {
			return categories;
		}
	}
	
	public class STATSRoot
	{
		private String clientName;
		private java.util.Date responseDate;
		private Collection<STATSSurvey> surveys;
		/**
		 * Same open-group scheme as in STATSSurvey, one level higher: the open survey joins
		 * surveys only when a new survey name arrives or convert closes the root.
		 */
		private String surveyNameHold;
		private STATSSurvey surveyHold;
		
		public STATSRoot(String clientName, java.util.Date responseDate)
		{
			this.surveyNameHold = null;
			this.surveyHold = null;
			this.clientName = clientName;
			this.responseDate = responseDate;
			this.surveys = new ArrayList<STATSSurvey>();
		}
		
		/**
		 * A change to a different non-null survey name closes the open survey together with its
		 * open category; a null survey name joins the open survey, and every row is then handed
		 * down for category grouping.
		 */
		public void add(String surveyName, String categoryName, String question, Double score)
		{
			if (surveyHold == null) {
				surveyHold = new STATSSurvey(surveyName);
				surveyNameHold = surveyName;
			}
			else if (surveyName != null && surveyNameHold != null && surveyName.equals(surveyNameHold) == false)
			{
				// close the current survey, including its last open category
				surveyHold.categories.add(surveyHold.categoryHold);
				// The category is appended first so the closed survey already carries its last
				// category when it enters the list.
				this.surveys.add(surveyHold);
				surveyHold = new STATSSurvey(surveyName);
				surveyNameHold = surveyName;
			}
			surveyHold.add(categoryName, question, score);
		}
		
		public String toString()
		{
			StringBuffer str = new StringBuffer();
			String comma = "";
			boolean first = true;
			for(STATSSurvey s : surveys)
			{
				if (first) { first = false; } else { comma = ", "; }
				str.append(new StringBuilder(comma).append("[").append(s.toString()).append("]").toString());
			}
			// Calls toString on responseDate directly, so a root built with a null date fails
			// here; roots made by convert always have a date.
			String ret = new StringBuilder("Client Name=").append(clientName).append("; Response Date=").append(responseDate.toString()).append("; Surveys=").append(str).toString();
			return ret;
		}
		
		public String getClientName() {
			return clientName;
		}
		
		public java.util.Date getResponseDate() {
			return responseDate;
		}
		
		public Collection<STATSSurvey> getSurveys() {
			return surveys;
		}
	}
	
	/**
	 * Replaced by a new list on every convert call.
	 */
	private Collection<STATSRoot> statisticsTree;
	/**
	 * Accumulates rows over the object's lifetime and is never cleared, so each convert() call
	 * rebuilds the tree from every row added so far.
	 */
	private Collection<RawData> rawData;
	
	public SurveyStatistics()
	{
		this.statisticsTree = new ArrayList<STATSRoot>();
		this.rawData = new ArrayList<RawData>();
	}
	
	/**
	 * Adds on to the tree that already exists, if any.  Duplicate entries may result depending on the contents of the already existing tree.
	 * @param statisticsTreeElement
	 */
	public void add(STATSRoot statisticsTreeElement)
	{
		// A root added here is lost on the next convert, which starts from a new empty list.
		this.statisticsTree.add(statisticsTreeElement);
	}
	
	/**
	 * Adds a row of data to the raw data collection.
	 * @param rawDataElement
	 */
	public void add(RawData rawDataElement)
	{
		this.rawData.add(rawDataElement);
	}
	
	/**
	 * Adds a row of data to the raw data collection.
	 * @param clientName
	 * @param responseDate
	 * @param surveyName
	 * @param categoryName
	 * @param question
	 * @param score
	 */
	public void add(String clientName, java.util.Date responseDate, String surveyName, String categoryName, String question, Double score)
	{
		this.rawData.add(new RawData(clientName, responseDate, surveyName, categoryName, question, score));
	}
	
	/**
	 * Populates the tree with the collected raw data survey values.
	 */
	public Collection<STATSRoot> convert()
	{
		return convert(this.rawData);
	}
	
	/**
	 * Populates the tree with raw data survey values depending what is passed as data.
	 * @param data
	 */
	public Collection<STATSRoot> convert(Collection<RawData> data)
	{
		// A fresh list is assigned, so a collection returned by an earlier convert keeps its old
		// contents.
		this.statisticsTree = new ArrayList<STATSRoot>();
		String clientNameHold = null;
		java.util.Date responseDateHold = null;
		STATSRoot statsRoot = null;
		for (RawData d : data) 
		{
			// The first row carrying both a client and a date opens the first root.
			if (clientNameHold == null && responseDateHold == null && 
					d.getClientName() != null &&
					d.getResponseDate() != null)
			{
				statsRoot = new STATSRoot(d.getClientName(), d.getResponseDate());
				clientNameHold = d.getClientName();
				responseDateHold = d.getResponseDate();
			}
			else if (clientNameHold != null && responseDateHold != null &&  
					d.getClientName() != null && 
					d.getResponseDate() != null &&
					(!clientNameHold.equals(d.getClientName()) || !responseDateHold.equals(d.getResponseDate())))
			{
				// close the current root, including its last open survey and category
				statsRoot.surveyHold.categories.add(statsRoot.surveyHold.categoryHold);
				statsRoot.surveys.add(statsRoot.surveyHold);
				this.statisticsTree.add(statsRoot);
				statsRoot = new STATSRoot(d.getClientName(), d.getResponseDate());
				clientNameHold = d.getClientName();
				responseDateHold = d.getResponseDate();
			}
			// The root routes the row on to survey and category grouping.
			statsRoot.add(d.getSurveyName(), d.getCategoryName(), d.getQuestion(), d.getScore());
		}
		// with no data there is no root to close
		if (statsRoot != null)
		{
			// The last root is still open after the loop and needs the same three closing steps as
			// a key change, innermost first.
			statsRoot.surveyHold.categories.add(statsRoot.surveyHold.categoryHold);
			statsRoot.surveys.add(statsRoot.surveyHold);
			this.statisticsTree.add(statsRoot);
		}
		
		// Returns the same list held in statisticsTree, so getStatisticsTree gives the identical
		// object afterwards.
		return getStatisticsTree();
	}
	
	/**
	 * Returns the statistics tree.
	 */
	public Collection<STATSRoot> getStatisticsTree()
	{
		return this.statisticsTree;
	}
	
	/**
	 * Test method
	 * @param args
	 */
	public static void main(String[] args) {
		
		// All ten rows share client, date and survey, so the output has one root with one survey
		// and four categories holding 2, 3, 3 and 2 questions.
		SurveyStatistics ss = new SurveyStatistics();
		
		Calendar c = Calendar.getInstance();
		// A single Date object is reused for every row so all rows compare equal on date and stay
		// in one root.
		Date now = c.getTime();
		
		ss.add("Alex Sample", now, "Harbor Realty Survey 2012", "General Questions", "Harbor Realty was my first real estate contact in the islands.", new Double(0.5));
		ss.add("Alex Sample", now, "Harbor Realty Survey 2012", "General Questions", "Have you visited our website?", new Double(1.0));
		ss.add("Alex Sample", now, "Harbor Realty Survey 2012", "Our Website (Answer Only If You've Visited)", "Please rate our website.", new Double(0.75));
		ss.add("Alex Sample", now, "Harbor Realty Survey 2012", "Our Website (Answer Only If You've Visited)", "How was your experience navigating around the website?", new Double(0.5));
		ss.add("Alex Sample", now, "Harbor Realty Survey 2012", "Our Website (Answer Only If You've Visited)", "How would you rate our selection of properties?", new Double(0.75));
		ss.add("Alex Sample", now, "Harbor Realty Survey 2012", "Your Viewing Experience", "How would you rate our communications, e-mail and returned calls?", new Double(0.5));
		ss.add("Alex Sample", now, "Harbor Realty Survey 2012", "Your Viewing Experience", "Did we select properties that matched your budget and search criteria?", new Double(0.5));
		ss.add("Alex Sample", now, "Harbor Realty Survey 2012", "Your Viewing Experience", "How would you rate our level of service provided by your Realtor?", new Double(0.5));
		ss.add("Alex Sample", now, "Harbor Realty Survey 2012", "Overall", "How do you rate your overall experience with Harbor Realty?", new Double(0.5));
		ss.add("Alex Sample", now, "Harbor Realty Survey 2012", "Overall", "How likely are you to recommend us to a friend?", new Double(0.5));

		Collection<STATSRoot> statisticsTree = ss.convert();
		StringBuffer strBuff;
		// Walks the tree through getters and prints one indented line per level instead of relying
		// on toString.
		for(STATSRoot root : statisticsTree)
		{
			strBuff = new StringBuffer();
			strBuff.append(new StringBuilder("\n\nClient Name=").append(root.getClientName()).toString());
			strBuff.append(new StringBuilder("\nResponse Date=").append(root.getResponseDate()).toString());
			for (STATSSurvey survey : root.getSurveys())
			{
				strBuff.append(new StringBuilder("\n\tSurvey Name=").append(survey.getSurveyName()).toString());
				for (STATSCategory category : survey.getCategories())
				{
					strBuff.append(new StringBuilder("\n\t\tCategory Name=").append(category.getCategoryName()).toString());
					for (STATSMetric metric : category.getMetrics())
					{
						strBuff.append(new StringBuilder("\n\t\t\tQuestion=").append(metric.getQuestion()).toString());
						strBuff.append(new StringBuilder("\n\t\t\tScore=").append(metric.getScore()).toString());
					}
				}
			}			
			System.out.println(strBuff);
		}
	}
}
