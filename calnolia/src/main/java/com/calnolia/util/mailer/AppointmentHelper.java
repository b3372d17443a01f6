/*
 * Builds and sends an e-mail that carries a calendar event. The start is parsed in the default
 * time zone, the end is the start plus the duration, and both are written as local times with no
 * zone. The iCalendar text uses CRLF line ends and becomes the second part of a
 * multipart/alternative message, after the plain-text body. EmailHelper creates the message and
 * sends it. The public form publishes the event; the package-level form also takes the method,
 * summary and extra lines, which MeetingHelper uses for requests.
 */
package com.calnolia.util.mailer;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.activation.DataHandler;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Sends an appointment: the e-mail body as text and the appointment as an iCalendar part.
 */
public class AppointmentHelper {
	/**
	 * Uses the method PUBLISH, takes the subject as the summary, and adds no extra lines.
	 */
	public static void send(String debug, String fromName, String fromAddress, String username, String password,
			String to, String subject, String meetingBody, String emailBody, String location, String start,
			String durationMinutes) throws Exception {
		send(debug, fromName, fromAddress, username, password, to, subject, meetingBody, emailBody, location, start,
				durationMinutes, "PUBLISH", subject, "");
	}

	/**
	 * @param start yyyyMMddHHmm
	 * @param extraLines further iCalendar lines of the event (organizer, attendee)
	 */
	static void send(String debug, String fromName, String fromAddress, String username, String password, String to,
			String subject, String meetingBody, String emailBody, String location, String start, String durationMinutes,
			String method, String summary, String extraLines) throws Exception {
		// SimpleDateFormat is not thread-safe, so each call creates its own formatters.
		SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmm");
		SimpleDateFormat out = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		Date begin = in.parse(start);
		// For example, a start of 201412031032 with a duration of 30 adds 1,800,000 ms, which
		// gives DTEND 20141203T110200. A duration that is not a number throws
		// NumberFormatException.
		Date end = new Date(begin.getTime() + Long.parseLong(durationMinutes) * 60000L);
		// UID joins the start in milliseconds with the recipient, and DTSTAMP is the time of
		// sending. extraLines is inserted as given, so each of its lines must end with CRLF.
		String calendar = "BEGIN:VCALENDAR\r\n"
				+ "PRODID:-//Calnolia//Mailer//EN\r\n"
				+ "VERSION:2.0\r\n"
				+ "METHOD:" + method + "\r\n"
				+ "BEGIN:VEVENT\r\n"
				+ "UID:" + begin.getTime() + "-" + to + "\r\n"
				+ "DTSTAMP:" + out.format(new Date()) + "\r\n"
				+ "DTSTART:" + out.format(begin) + "\r\n"
				+ "DTEND:" + out.format(end) + "\r\n"
				+ "SUMMARY:" + escape(summary) + "\r\n"
				+ "DESCRIPTION:" + escape(meetingBody) + "\r\n"
				+ "LOCATION:" + escape(location) + "\r\n"
				+ extraLines
				+ "END:VEVENT\r\n"
				+ "END:VCALENDAR\r\n";

		// debug is text: only "true", in any letter case, turns on session debugging.
		MimeMessage message = EmailHelper.createMessage(Boolean.parseBoolean(debug), fromName, fromAddress, to, subject);
		MimeBodyPart text = new MimeBodyPart();
		text.setText(emailBody, "UTF-8");
		MimeBodyPart event = new MimeBodyPart();
		event.setDataHandler(new DataHandler(
				new ByteArrayDataSource(calendar, "text/calendar; charset=UTF-8; method=" + method)));
		// In multipart/alternative the last part is the preferred one, so clients that understand
		// calendars show the event rather than the text.
		MimeMultipart content = new MimeMultipart("alternative");
		content.addBodyPart(text);
		content.addBodyPart(event);
		message.setContent(content);
		EmailHelper.send(message, username, password);
	}

	// iCalendar text: backslashes, semicolons, commas and line breaks escaped (RFC 5545, 3.3.11)
	private static String escape(String text) {
		// Backslashes are escaped first; if they were escaped later, the backslashes that the
		// other replacements add would be doubled. CRLF is replaced before a lone LF, so it
		// becomes one \n rather than two. For example, "a,b" becomes "a\,b". summary, meetingBody
		// and location must not be null.
		return text.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\r\n", "\\n").replace("\n", "\\n");
	}
}
