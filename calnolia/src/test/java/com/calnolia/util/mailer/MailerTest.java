/*
 * Runs the mail helpers against an in-memory GreenMail SMTP server and inspects what it received.
 * The extension gives each test a fresh server, so each test's received messages start from zero.
 * calendarOf expects the calendar to be the second body part, after the text part that
 * AppointmentHelper adds first.
 */
package com.calnolia.util.mailer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

public class MailerTest {
	// the SMTP server of the settings (localhost:3025), which asks MyTest's sender to log in
	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP)
			.withConfiguration(GreenMailConfiguration.aConfig().withUser("mytest@sender.example", "YOUR_PASSWORD"));

	private static String calendarOf(MimeMessage message) throws Exception {
		MimeMultipart content = (MimeMultipart) message.getContent();
		assertTrue(content.getBodyPart(1).getContentType().startsWith("text/calendar"));
		return GreenMailUtil.getBody(content.getBodyPart(1));
	}

	@Test
	public void myTestSendsAppointmentMeetingAndNewsletter() throws Exception {
		// Sends three messages in this order: appointment, meeting request, newsletter.
		MyTest.main(new String[0]);
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(3, received.length);

		String appointment = calendarOf(received[0]);
		// DTSTART 10:32 and DTEND 11:02 show a 30-minute duration, written as local times.
		assertTrue(appointment.contains("METHOD:PUBLISH") && appointment.contains("DTSTART:20141203T103200")
				&& appointment.contains("DTEND:20141203T110200") && appointment.contains("LOCATION:Meeting Location"), appointment);
		assertEquals("Here is test info for email body", GreenMailUtil.getBody(((MimeMultipart) received[0].getContent()).getBodyPart(0)));

		String meeting = calendarOf(received[1]);
		assertTrue(meeting.contains("METHOD:REQUEST") && meeting.contains("SUMMARY:Meeting Title")
				&& meeting.contains("ORGANIZER;CN=My Test:mailto:mytest@sender.example")
				&& meeting.contains("ATTENDEE;ROLE=REQ-PARTICIPANT;RSVP=TRUE:mailto:attendee@sender.example"), meeting);

		MimeMessage newsletter = received[2];
		assertTrue(newsletter.getContentType().startsWith("text/html"));
		assertEquals("January 2014 Newsletter", newsletter.getSubject());
		// no TO: it reached the server through its BCC recipient only
		assertEquals(null, newsletter.getRecipients(Message.RecipientType.TO));
		// The delivered message keeps no Bcc header.
		assertEquals(null, newsletter.getHeader("Bcc"));
	}

	@Test
	public void calendarTextIsEscaped() throws Exception {
		// The description holds a line break, a comma and a semicolon; the location holds a comma.
		AppointmentHelper.send("false", "Me", "mytest@sender.example", "mytest@sender.example", "YOUR_PASSWORD", "to@sender.example",
				"Subject", "Bring:\nkeys, cards; ID", "Body", "Dock 4, Pier 2", "201412031032", "30");
		String calendar = calendarOf(greenMail.getReceivedMessages()[0]);
		// Line breaks become \n, commas and semicolons gain a backslash, and the colon stays as it
		// is. Each property ends with CRLF.
		assertTrue(calendar.contains("DESCRIPTION:Bring:\\nkeys\\, cards\\; ID\r\nLOCATION:Dock 4\\, Pier 2\r\n"), calendar);
	}

	@Test
	public void wrongPasswordSendsNothing() {
		// The wrong password fails the SMTP login, so send throws and the server receives nothing.
		assertThrows(AuthenticationFailedException.class, () -> EmailHelper.send(false, "Me", "mytest@sender.example",
				"mytest@sender.example", "wrong", "Subject", "<p>hi</p>", "to@sender.example", new String[0]));
		assertEquals(0, greenMail.getReceivedMessages().length);
	}
}
