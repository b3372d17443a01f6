package com.calnolia.util.sql;

import com.calnolia.util.db.MySQLConnector;

import java.sql.SQLException;

/**
 * The Class LocalhostDB.
 */
public class LocalhostDB extends
    MySQLConnector {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the class stays
     * compatible.
     */
    private static final long serialVersionUID = 7879919874210856748L;

    private String defaultContext;

    private String url;

    private String username;

    private String password;

    public LocalhostDB() throws SQLException
    {
        // Leaves the context null with no fallback, unlike the one-argument constructor.
        setDefaultContext(null);
        setUrl(null);
        setUsername(null);
        setPassword(null);
    }

    /**
     * Instantiates a new localhost db.
     *
     * @param defaultContext the default context
     * @throws SQLException the SQL exception
     */
    public LocalhostDB(String defaultContext)
        throws SQLException
    {
        // A null context falls back to the JNDI name "java:comp/env/jdbc/mysql_db", so this
        // constructor never leaves the context null.
        setDefaultContext((defaultContext == null) ? "java:comp/env/jdbc/mysql_db" : defaultContext);
        setUrl(null);
        setUsername(null);
        setPassword(null);
    }

    /**
     * Instantiates a new localhost db.
     *
     * @param url the url
     * @param username the username
     * @param password the password
     * @throws SQLException the SQL exception
     */
    public LocalhostDB(String url, String username, String password)
        throws SQLException
    {
        // The context stays null here, and url, username and password are stored as given,
        // including null.
        setDefaultContext(null);
        setUrl(url);
        setUsername(username);
        setPassword(password);
    }


    /**
     * Gets the default context.
     *
     * @return the default context
     */
    @Override
    protected String getDefaultContext() {
        // Overrides a parent hook; it returns whatever the setters last stored, so later setter
        // calls change what the parent reads.
        return this.defaultContext;
    }

    /**
     * Gets the url.
     *
     * @return the url
     */
    @Override
    protected String getUrl() {
        return this.url;
    }

    /**
     * Gets the username.
     *
     * @return the username
     */
    @Override
    protected String getUsername() {
        return this.username;
    }

    /**
     * Gets the password.
     *
     * @return the password
     */
    @Override
    protected String getPassword() {
        return this.password;
    }

    /**
     * Sets the default context.
     *
     * @param defaultContext the new default context
     */
    public void setDefaultContext(String defaultContext) {
        // The declared SQLException can only come from the implicit superclass constructor, since
        // these setters throw nothing.
        this.defaultContext = defaultContext;
    }

    /**
     * Sets the url.
     *
     * @param url the new url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Sets the username.
     *
     * @param username the new username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Sets the password.
     *
     * @param password the new password
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
