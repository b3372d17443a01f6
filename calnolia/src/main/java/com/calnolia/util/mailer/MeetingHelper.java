package com.calnolia.util.mailer;

/**
 * Sends a meeting request: an appointment with the sender as organizer and an attendee.
 */
public class MeetingHelper {
	/**
	 * "REQUEST" marks a meeting request in iCalendar. Each ORGANIZER and ATTENDEE line must end
	 * with CRLF.
	 */
	public static void send(String debug, String fromName, String fromAddress, String username, String password,
			String to, String subject, String meetingBody, String emailBody, String location, String start,
			String durationMinutes, String title, String attendee) throws Exception {
		AppointmentHelper.send(debug, fromName, fromAddress, username, password, to, subject, meetingBody, emailBody,
				location, start, durationMinutes, "REQUEST", title,
				"ORGANIZER;CN=" + fromName + ":mailto:" + fromAddress + "\r\n"
						+ "ATTENDEE;ROLE=REQ-PARTICIPANT;RSVP=TRUE:mailto:" + attendee + "\r\n");
	}
}
