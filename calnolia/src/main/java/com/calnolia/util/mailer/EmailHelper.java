/*
 * Sends mail over SMTP using the host and port from the settings, which default to localhost and
 * 25. createMessage builds a new Session and a message with the sender, an optional TO list and
 * the subject. Callers then add the content and pass the message to send, which saves the changes
 * and hands it to Transport with the login. The HTML form also adds each BCC address as its own
 * recipient.
 */
package com.calnolia.util.mailer;

import com.calnolia.util.resources.ResourceProperties;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends HTML e-mail through the SMTP server that the settings name (smtp_host, smtp_port).
 */
public class EmailHelper {
	public static void send(boolean debug, String fromName, String fromAddress, String username, String password,
			String subject, String htmlContent, String to, String[] bcc) throws Exception {
		MimeMessage message = createMessage(debug, fromName, fromAddress, to, subject);
		// bcc must not be null; an empty array adds no recipients.
		for (String recipient : bcc) {
			message.addRecipient(Message.RecipientType.BCC, new InternetAddress(recipient));
		}
		message.setContent(htmlContent, "text/html; charset=UTF-8");
		send(message, username, password);
	}

	static MimeMessage createMessage(boolean debug, String fromName, String fromAddress, String to, String subject)
			throws Exception {
		ResourceProperties rp = ResourceProperties.getInstance();
		Properties props = new Properties();
		props.put("mail.smtp.host", rp.getPropertyValue("smtp_host", "localhost"));
		props.put("mail.smtp.port", rp.getPropertyValue("smtp_port", "25"));
		// log in where the server offers AUTH, over TLS where the server offers STARTTLS
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");
		Session session = Session.getInstance(props);
		session.setDebug(debug);

		MimeMessage output = new MimeMessage(session);
		output.setFrom(new InternetAddress(fromAddress, fromName));
		// TO is left out when to is null or empty, so the message reaches only its BCC recipients.
		// Otherwise to may hold several comma-separated addresses.
		if (to != null && !to.isEmpty()) {
			output.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		}
		output.setSubject(subject);
		return output;
	}

	static void send(MimeMessage message, String username, String password) throws MessagingException {
		message.saveChanges();
		// Logs in with the given user and password. A refused login throws
		// AuthenticationFailedException, and nothing is delivered.
		Transport.send(message, username, password);
	}
}
