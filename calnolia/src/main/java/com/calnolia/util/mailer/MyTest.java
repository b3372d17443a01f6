/*
 * A manual driver that sends three kinds of mail: an appointment, a meeting and an HTML
 * newsletter, one after another. Each goes through its own helper class, and all three use the
 * same sender login held in two static fields. Each send sits in its own try/catch that prints the
 * stack trace. A failure in one therefore does not stop the sends that follow it. The newsletter
 * body is one HTML string built by getEmailContent, and it is sent once per recipient, with that
 * recipient alone in the bcc array.
 */
package com.calnolia.util.mailer;

/**
 * Holds only static members, so nothing is instantiated and all state is the two credential fields
 * shared by every send method.
 */
public class MyTest {
	
	/**
	 * Passed as the login to all three helpers. The sender address is passed separately as a
	 * literal, so changing this alone does not change the From argument.
	 */
	private static String username="mytest@sender.example";
	/**
	 * Read by sendAppointment, sendMeeting and sendMail alike, so one edit here changes the
	 * password for every test send.
	 */
	private static String password="YOUR_PASSWORD";
	
	/**
	 * Runs appointment, meeting, then mail. Each step catches Exception itself, so main reaches
	 * the next step even when an earlier send throws.
	 */
	public static void main(String[] args) {
	    
		//Appointment Test
		sendAppointment();
		
		// Meeting Test
		sendMeeting();
		
		// Send Email
		sendMail();
		
	}
	
	/**
	 * Calls AppointmentHelper.send with twelve arguments, all strings, including the leading
	 * "false" and the trailing values. How each one is read is up to AppointmentHelper.
	 */
	private static void sendAppointment() {
		
	    try {
	    	
	    		
			// The first eleven arguments here match the first eleven passed to MeetingHelper.send
			// in sendMeeting, so a change to the shared test data has to be made in both places.
			AppointmentHelper.send("false","My Test",
										"mytest@sender.example",
										username,
										password,
										"attendee@sender.example",
										"My Test Appointment",
										"Here is test info for meeting body",
										"Here is test info for email body",
										"Meeting Location",
										"201412031032",
										"30");
	    	
		} catch (Exception e) {
			
			// Printing instead of rethrowing is what lets main go on to sendMeeting after a failed
			// appointment send.
			e.printStackTrace();
		}

		
	}
	
	/**
	 * Sends a meeting with the same eleven leading arguments as sendAppointment. It then adds a
	 * thirteenth string and repeats the attendee address as a fourteenth.
	 */
	private static void sendMeeting() {

		try {
				
			// The attendee address appears twice in this argument list, in the sixth and
			// fourteenth positions. Changing the attendee means editing both.
			MeetingHelper.send("false","My Test",
										"mytest@sender.example",
										username,
										password,
										"attendee@sender.example",
										"My Test Appointment",
										"Here is test info for meeting body",
										"Here is test info for email body",
										"Meeting Location",
										"201412031032",
										"30",
										"Meeting Title",
										"attendee@sender.example");
		    	
		} catch (Exception e) {
				
			// Catching here keeps main going on to sendMail when the meeting send fails.
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the newsletter once per entry in the recipient array. The try encloses the whole loop,
	 * so an exception for one recipient skips every recipient after it.
	 */
	private static void sendMail() {
		
		try {
			
			// Each address added here adds one more call to EmailHelper.send. With the single
			// entry shown, the loop runs exactly once.
			String[] recepients={"attendee@sender.example"};
			
			// One message per recipient
			for (String r: recepients) {
				    		
				// The body is rebuilt on every pass. getEmailContent has no per-recipient input,
				// so every recipient gets the same HTML.
				String content=getEmailContent();
				// A one-element array built from the loop variable, so each send carries only the
				// current address in its bcc list.
				String[] bcc=new String[]{r};
			
				// Unlike the other two helpers, EmailHelper takes a boolean false as its first
				// argument rather than the string "false". An empty string sits between the HTML
				// content and the bcc array.
				EmailHelper.send(false,"Example Realty Newsletter",
									"mytest@sender.example",	
									username, 
									password, 
									"January 2014 Newsletter", 
									content, 
									"", 
									bcc);
			}
			
			
		} catch (Exception e) {
			
			// Reached on the first failing send. The loop is abandoned there and the method
			// returns normally.
			e.printStackTrace();
		}


	}

	/**
	 * Builds the newsletter as a full HTML document by appending one line at a time with +=, each
	 * ending in a newline. The result has a fixed 600-pixel layout made of nested tables with
	 * inline styles. It is returned as a single String with nothing substituted per call.
	 */
	private static String getEmailContent() {
		
		// Starts empty so every later line can use += uniformly.
		String content="";
		
		// Declares HTML 4.01 Transitional, which allows the align, bgcolor and width attributes
		// used throughout the markup below.
		content+="<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">\n";
		content+="<html>\n";
		content+="	<head>\n";
		content+="		<meta http-equiv=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\">\n";
		content+="	\n";
		// The embedded style block forces the wrapper width with !important. The same 600 is also
		// set as a width attribute on the outer table.
		content+="		<style type=\"text/css\">\n";
		content+="			.fullwidth {\n";
		content+="				width: 600px !important;\n";
		content+="				float: left !important;\n";
		content+="			}\n";
		content+="	\n";
		content+="			.wrapper {\n";
		content+="				width: 600px !important;\n";
		content+="				margin: auto;\n";
		content+="			}\n";
		content+="		</style>\n";
		content+="	\n";
		content+="	</head>\n";
		content+="\n";
		// The white background is given both as the bgcolor attribute and as inline CSS, so the
		// colour shows whichever of the two a mail client honours.
		content+="	<body align=\"center\" style=\"margin: 0; padding: 0; background-color: white;\" bgcolor=\"white\">\n";
		content+="		<div align=\"center\" style=\"background-color: white;\">\n";
		// Outermost layout table. Every later section is a row of this table, up to its closing
		// tag near the end.
		content+="			<table class=\"wrapper\" width=\"600\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" align=\"center\" bgcolor=\"white\" style=\"background-color: #F3F3F3; border: 2px solid #f9b43c; font-family: Arial, Helvetica, sans-serif;\">\n";
		// First row: a banner and logo side by side, then a header image below them.
		content+="				<tr><td style=\"padding: 0px; margin: 0px;\">\n";
		content+="					<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n";
		content+="						<tr>\n";
		content+="							<td valign=\"top\" align=\"left\" style=\"padding: 0px; margin: 0px;\">\n";
		// Images are referenced by absolute URL, so they are fetched from the web server when the
		// message is opened rather than sent inside it.
		content+="								<img src=\"http://www.realty.example/Site/newsletter/201401/banner.png\">\n";
		content+="							</td>\n";
		content+="							<td valign=\"bottom\" align=\"right\" style=\"padding-right: 10px; height: 82px;\">\n";
		content+="								<img src=\"http://www.realty.example/Site/newsletter/201401/logo.png\" />\n";
		content+="							</td>\n";
		content+="						</tr>\n";
		content+="						<tr>\n";
		// colspan 2 lets the header image span both cells of the banner row above.
		content+="							<td valign=\"top\" align=\"left\" style=\"padding: 30px; padding-bottom: 0px;\" colspan=\"2\">\n";
		content+="								<img src=\"http://www.realty.example/Site/newsletter/201401/header.png\" alt=\"January 2014 Newsletter\" title=\"January 2014 Newsletter\" />\n";
		content+="							</td>\n";
		content+="						</tr>\n";
		content+="					</table>\n";
		// A single-cell table whose only content is a horizontal rule in the border colour. The
		// same divider block is repeated before the listings.
		content+="					<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n";
		content+="						<tr>\n";
		content+="							<td style=\"padding: 30px; padding-top: 10px; padding-bottom: 10px;\" align=\"center\">\n";
		content+="								<hr style=\"height: 3px; background-color: #f9b43c; border: none;\" />\n";
		content+="							</td>\n";
		content+="						</tr>\n";
		content+="					</table>\n";
		content+="				</td></tr>\n";
		// Second row: a bordered box with an image on the left and the greeting heading and text
		// on the right.
		content+="				<tr><td style=\"padding: 20px;\">\n";
		content+="					<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"border: 2px solid #176887; background-color: white;\">\n";
		content+="						<tr>\n";
		content+="							<td style=\"padding: 3px;\">\n";
		content+="								<img src=\"http://www.realty.example/Site/newsletter/201401/caption.jpg\" />\n";
		content+="							</td>\n";
		content+="							<td align=\"center\" valign=\"top\">\n";
		content+="								<h1 style=\"color: #176887; font-size: 20pt; padding: 0px; margin: 0px;\">Happy New Year</h1>\n";
		content+="								<p style=\"font-size: 16pt;\">\n";
		content+="									We would like to wish you a fabulous New Year and may 2014 bring the realization \n";
		content+="									of all your dreams! Thank you for your loyal support and we look forward to continuing serving you.\n";
		content+="								</p>\n";
		content+="							</td>\n";
		content+="						</tr>\n";
		content+="					</table>\n";
		content+="				</td></tr>\n";
		// Third row: one featured property, with its description in the left cell and its photo
		// and price in the right cell.
		content+="				<tr><td style=\"padding: 20px; padding-top: 0px; padding-bottom: 0px;\">\n";
		content+="					<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n";
		content+="						<tr>\n";
		content+="							<td align=\"left\" valign=\"top\">\n";
		content+="								<h1 style=\"color: #176887; font-size: 14pt; padding: 0px; margin: 0px;\">Charming Cottage Steps From The Surf</h1>\n";
		content+="								<p style=\"font-size: 11pt;\">\n";
		content+="									If you have always been dreaming of beach side living this is your chance to own this unique property offered at an unbeatable price! Lime Leaf is an exquisite house built \n";
		content+="									in the true Caribbean style located on flat land in Josiah's Bay. Comprising a spacious covered veranda, open plan kitchen, dining and living-room area and a generous size \n";
		content+="									bedroom with an ensuite bathroom. The house is surrounded by a lovely lawn garden. This property also offers great possibilities of expansion.<br/><br/> \n";
		content+="									<span style=\"font-style: italic;\">\"May you Always have a Shell in Your Pocket and Sand between your Toes\"</span>\n";
		content+="								</p>\n";
		content+="							</td>\n";
		content+="							<td align=\"center\" valign=\"top\" style=\"padding-left: 10px; color: #176887;\">\n";
		content+="								<img src=\"http://www.realty.example/Site/newsletter/201401/featured.jpg\" />\n";
		content+="								<strong style=\"font-size: 11pt;\">Lime Leaf $239,000</strong>\n";
		content+="							</td>\n";
		content+="						</tr>\n";
		content+="						<tr>\n";
		content+="							<td colspan=\"2\" align=\"center\">\n";
		// The link sits in a separate row spanning both columns, so it is centred under the
		// description and the photo together.
		content+="								<a href=\"http://www.realty.example/Site/pages/property_details.xhtml?faces-redirect=true&includeViewParams=true&id=546&t=hs\" style=\"font-weight: bold; font-size: 11pt; color: #f9b43c;\">More Details</a>\n";
		content+="							</td>\n";
		content+="						</tr>\n";
		content+="					</table>\n";
		content+="				</td></tr>\n";
		// Second divider, the same markup as the first, separating the featured property from the
		// three listings.
		content+="				<tr><td style=\"padding-top: 20px;\">\n";
		content+="					<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n";
		content+="						<tr>\n";
		content+="							<td style=\"padding: 30px; padding-top: 10px; padding-bottom: 10px;\" align=\"center\">\n";
		content+="								<hr style=\"height: 3px; background-color: #f9b43c; border: none;\" />\n";
		content+="							</td>\n";
		content+="						</tr>\n";
		content+="					</table>\n";
		content+="				</td></tr>\n";
		// Fourth row: three listings side by side. Each column is a nested table of photo, price
		// line, titled header cell and description paragraph.
		content+="				<tr>\n";
		content+="					<td style=\"padding: 20px;\">\n";
		content+="						<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n";
		content+="							<tr>\n";
		content+="								<td valign=\"top\" style=\"padding: 20px;\">\n";
		content+="									<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100\">\n";
		content+="										<tr><td align=\"center\">\n";
		content+="											<img src=\"http://www.realty.example/Site/newsletter/201401/property1.jpg\" width=\"200\" />\n";
		content+="										</td></tr>\n";
		content+="										<tr><td style=\"font-size: 10pt; color: #176887; font-style: italic; height: 40px;\" align=\"center\" valign=\"top\">\n";
		content+="											Josiah's 2 Bedroom $2,000\n";
		content+="										</td></tr>\n";
		// The header cell's background image repeats horizontally to fill the cell width behind
		// the listing title. All three columns use the same image.
		content+="										<tr><td align=\"center\" valign=\"middle\" style=\"background: url('http://www.realty.example/Site/newsletter/201401/property_header_bg.png'); background-repeat: repeat-x; height: 40px; font-size: 12pt; font-weight: bold; color: #176887;\">\n";
		content+="											Executive Apartment\n";
		content+="										</td></tr>\n";
		content+="										<tr><td style=\"font-size: 13pt; color: #818181; line-height: 15pt;\" align=\"justify\">\n";
		content+="											<p style=\"padding-bottom: 0px; margin-bottom: 0px; text-align: justify;\">\n";
		content+="												Located above Josiah's beach with stunning views of the ocean and the lush surrounding hillside, this modern 2 bedroom 2 bathroom apartment features a fully fitted kitchen \n";
		content+="												with dishwasher and air conditioning in the bedrooms as well as a private laundry and storage room. An ideal home with spacious and comfortable living space!\n";
		content+="											</p>\n";
		content+="										</td></tr>\n";
		content+="									</table>\n";
		content+="								</td>\n";
		content+="								<td valign=\"top\" style=\"padding: 20px;\">\n";
		content+="									<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100\">\n";
		content+="										<tr><td align=\"center\">\n";
		content+="											<img src=\"http://www.realty.example/Site/newsletter/201401/property2.jpg\" width=\"200\" />\n";
		content+="										</td></tr>\n";
		content+="										<tr><td style=\"font-size: 10pt; color: #176887; font-style: italic; height: 40px;\" align=\"center\" valign=\"top\">\n";
		// Each price line is plain text inside the markup, so listing data changes are made by
		// editing these string literals directly.
		content+="											Geenland $65,000\n";
		content+="										</td></tr>\n";
		content+="										<tr><td align=\"center\" valign=\"middle\" style=\"background: url('http://www.realty.example/Site/newsletter/201401/property_header_bg.png'); background-repeat: repeat-x; height: 40px; font-size: 12pt; font-weight: bold; color: #176887;\">\n";
		content+="											Countryside Land\n";
		content+="										</td></tr>\n";
		content+="										<tr><td style=\"font-size: 13pt; color: #818181; line-height: 15pt;\" align=\"justify\" valign=\"top\">\n";
		content+="											<p style=\"padding-bottom: 0px; margin-bottom: 0px; text-align: justify;\">\n";
		content+="												A great value half an acre plot located on the eastern side of the island in a secluded area of Greenland. With moderate grading this land offers beautiful views of the countryside and \n";
		content+="												has the great benefit of dual road access, at the bottom and at the top. Don't miss out on this great opportunity to build your future home!\n";
		content+="											</p>\n";
		content+="										</td></tr>\n";
		content+="									</table>\n";
		content+="								</td>\n";
		content+="								<td valign=\"top\" style=\"padding: 20px;\">\n";
		content+="									<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100\">\n";
		content+="										<tr><td align=\"center\">\n";
		content+="											<img src=\"http://www.realty.example/Site/newsletter/201401/property3.jpg\" width=\"200\" />\n";
		content+="										</td></tr>\n";
		content+="										<tr><td style=\"font-size: 10pt; color: #176887; font-style: italic; height: 40px;\" align=\"center\" valign=\"top\">\n";
		content+="											Drakes View $700,000\n";
		content+="										</td></tr>\n";
		content+="										<tr><td align=\"center\" valign=\"middle\" style=\"background: url('http://www.realty.example/Site/newsletter/201401/property_header_bg.png'); background-repeat: repeat-x; height: 40px; font-size: 12pt; font-weight: bold; color: #176887;\">\n";
		content+="											Supersized Family Home\n";
		content+="										</td></tr>\n";
		content+="										<tr><td style=\"font-size: 13pt; color: #818181; line-height: 15pt;\" align=\"justify\" valign=\"top\">\n";
		content+="											<p style=\"padding-bottom: 0px; margin-bottom: 0px; text-align: justify;\">\n";
		content+="												Modern 4 bed 3 bath house close to town in Sea Cows Bay featuring perfect outdoor space with views of the Channel and an incredibly spacious master bedroom. With its own study or nursery\n";
		content+="												bonus room. This sensational home offers tremendous living space of over 3000 sqft beating all building rates standards! Motivated sellers!\n";
		content+="											</p>\n";
		content+="										</td></tr>\n";
		content+="									</table>\n";
		content+="								</td>\n";
		content+="							</tr>\n";
		content+="							<tr>\n";
		// This row holds one More Details link per column. The three links follow the same
		// left-to-right order as the listings above, so reordering a listing means moving its link
		// too.
		content+="								<td align=\"left\" style=\"padding-left: 20px; font-size: 11pt;\"><a href=\"http://www.realty.example/Site/pages/property_details.xhtml?faces-redirect=true&includeViewParams=true&id=227&t=ltr\" style=\"font-weight: bold; color: #f9b43c;\">More Details</a></td>\n";
		content+="								<td align=\"left\" style=\"padding-left: 20px; font-size: 11pt;\"><a href=\"http://www.realty.example/Site/pages/property_details.xhtml?faces-redirect=true&includeViewParams=true&id=575&t=ltr\" style=\"font-weight: bold; color: #f9b43c;\">More Details</a></td>\n";
		content+="								<td align=\"left\" style=\"padding-left: 20px; font-size: 11pt;\"><a href=\"http://www.realty.example/Site/pages/property_details.xhtml?faces-redirect=true&includeViewParams=true&id=454&t=ltr\" style=\"font-weight: bold; color: #f9b43c;\">More Details</a></td>\n";
		content+="							</tr>\n";
		content+="						</table>\n";
		content+="					</td>\n";
		content+="				</tr>\n";
		content+="				<tr>\n";
		content+="					<td style=\"padding: 20px;\">\n";
		content+="						<table class=\"mobilefooter\" width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse:separate;font:normal 10px Arial, Helvetica, sans-serif;line-height:11px;color:#707070;\" align=\"center\">\n";
		content+="							<tr><td align=\"center\" style=\"padding:15px; font:normal 15px Arial, Helvetica, sans-serif\">\n";
		// The two footer links are separated by non-breaking spaces and a pipe, so the spacing
		// around the separator is not collapsed.
		content+="								<a  taverify=\"click:yes;news:no\" href=\"http://www.realty.example\" style=\"padding:0 0 10px; font:normal 15px Arial, Helvetica, sans-serif;text-decoration:none; color:#707070;\">Visit Our Website</a> &nbsp;&nbsp;|&nbsp;&nbsp; \n";
		content+="								<a  taverify=\"click:yes;news:no\" href=\"http://www.realty.example/Site/pages/contact_us.xhtml?faces-redirect=true\" style=\"padding:0 0 10px; font:normal 15px Arial, Helvetica, sans-serif;text-decoration:none; color:#707070;\">Contact Us</a>\n";
		content+="							</td></tr>\n";
		content+="	\n";
		// Tells readers not to reply and points them to the contact page through an inline link.
		content+="							<tr><td align=\"left\" style=\"padding:0 0 5px; font:normal 11px Arial, Helvetica, sans-serif\">Please do not reply directly to this email. This email was sent from a notification-only address that cannot accept incoming email. If you have questions or need assistance, <a  taverify=\"click:yes;news:no\" href=\"http://www.realty.example/Site/pages/contact_us.xhtml?faces-redirect=true\" style=\"padding:0 0 10px; font:normal 10px Arial, Helvetica, sans-serif;text-decoration:none; color:#707070;\">ask us here</a>.</td></tr>\n";
		content+="							<tr><td align=\"left\" style=\"padding:0 0 5px; font:normal 11px Arial, Helvetica, sans-serif\">Example Realty, P.O. Box 100, Example Town, Example Island, EX0000</td></tr>\n";
		content+="							<tr><td align=\"left\" style=\"padding:0 0 10px; font:normal 11px Arial, Helvetica, sans-serif\">&copy; 2014 Example Realty. All rights reserved. Example Realty and the Example Realty logo are registered trademarks of Example Realty in the British Virgin Islands and/or other countries.</td></tr>\n";
		content+="						</table>\n";
		content+="					</td>\n";
		content+="				</tr>\n";
		// The closing tags below must stay in this order to balance the outer table, div, body and
		// html opened at the top.
		content+="			</table>\n";
		content+="		</div>\n";
		content+="	</body>\n";
		content+="</html>\n";

		// Returns the whole document, roughly fifteen kilobytes of text, with a trailing newline
		// after the closing html tag.
		return content;
	}

}
