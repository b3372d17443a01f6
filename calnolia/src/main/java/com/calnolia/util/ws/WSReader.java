package com.calnolia.util.ws;

import com.calnolia.util.encr.Cipher;
import com.calnolia.util.resources.ResourceProperties;

import java.io.StringReader;
import java.net.URI;
import java.net.URLEncoder;

import javax.ws.rs.NotAuthorizedException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.UriBuilder;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import org.glassfish.jersey.client.ClientConfig;

/**
 * Purpose: Reads responses from a REST WebService
 *
 */
public class WSReader{

    /**
     * Read once, when the class loads, from the "ws_uri" property. Used only when a reader was
     * built with a null URI.
     */
    protected static final String DEFAULT_URI = ResourceProperties.getInstance().getPropertyValue("ws_uri");
    /**
     * Joins several parameters into one path segment. A value that itself contains this text
     * cannot be told apart from two values.
     */
    public static final String DELIMITER = "_SYNATRINDELIMITER_";
    private String webServiceURI;
    // the client of the last web target, closed once read() has its answer
    private Client client;

    /** Constructor
     * 
     * @param webServiceURI URI of Web Service
     */
    public WSReader(String webServiceURI) {
        this.webServiceURI = webServiceURI;
    }

    /** Generate web target
     * 
     * @param params parent then child parameters (i.e. URL)
     * @return Web Target
     */
    protected WebTarget generateWebTarget(String... params) {

        // The default is stored in the field, so this reader keeps using it from then on.
        if (webServiceURI == null) {
            webServiceURI = DEFAULT_URI;
        }

        ClientConfig clientConfig = new ClientConfig();

        // A new client is made on every call and the field holds only the latest one, which is the
        // one read() closes.
        client = ClientBuilder.newClient(clientConfig);
        
        URI serviceURI = UriBuilder.fromUri(webServiceURI).build();
        WebTarget webTarget = client.target(serviceURI);
        // Each parameter is appended as its own path segment, in the order given.
        for(String param:params) {
            webTarget = webTarget.path(param);
        }
        return webTarget;
    }
    /** Performs a GET request and reads the response
     * 
     * @param webTarget Web Target
     * @param returnClass return class
     * @return returned object
     * @throws JAXBException
     * @throws NotAuthorizedException 
     */
    protected Object wsGet(WebTarget webTarget, Class<?> returnClass) throws JAXBException, NotAuthorizedException {
       
        // String results are requested as text/plain and returned as they are. Any other class is
        // requested as XML and unmarshalled into that class through JAXB.
        if(returnClass.equals(String.class)) {
            String output = webTarget.request().accept("text/plain").get(String.class);
            return output;
        } else {
            String xml = webTarget.request().accept("application/xml").get(String.class);
            JAXBContext jaxbContext = JAXBContext.newInstance(returnClass);
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            StreamSource streamSource = new StreamSource(new StringReader(xml));
            return unmarshaller.unmarshal(streamSource,returnClass).getValue();
        }
    }
    
    /**
     * 
     * @param encrypt true if variables should be encrypted
     * @param target target path
     * @param params parameters, joined with the delimiter into one path segment
     * @return Object which was read
     * @throws JAXBException
     * @throws NotAuthorizedException 
     */
    public Object read(boolean encrypt, String target, String... params) throws JAXBException, NotAuthorizedException {
        String wtParams = "";
        String concatParams = "";
        // With no parameters the segment stays empty. ("a", "b") joins to "a_SYNATRINDELIMITER_b".
        if (params != null && params.length > 0) {
            boolean first = true;
            for (String param : params) {
                if (first) {
                    first = false;
                } else {
                    concatParams += DELIMITER;
                }
                concatParams += param;
            }

        }
        try {
            String formattedParams = concatParams;
            if (encrypt) {
                formattedParams = Cipher.encrypt(concatParams);
            }
            // slashes are masked so they are not taken as path separators
            wtParams = URLEncoder.encode(formattedParams.replace("/", "[SYNATRINSOFTWARESOLUTIONS]"), "UTF-8");
        } catch (Exception e) {
        }

        try {
            // read() always asks for a plain-text String, whatever the caller expects.
            return wsGet(generateWebTarget(target, wtParams), String.class);
        } finally {
            // Closed in finally, so the client is released even when the request throws.
            client.close();
        }
        
    
    }
}
