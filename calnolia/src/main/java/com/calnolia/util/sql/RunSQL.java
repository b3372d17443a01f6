package com.calnolia.util.sql;

import com.calnolia.util.db.MySQLConnector;
import com.calnolia.util.file.FileLineIterable;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.naming.NamingException;

/**
 * <p><strong>CLASS: com.calnolia.util.sql.RunSQL</strong></p>
 * 
 * <p>Runs SQL commands from the command line</p>
 * 
 * <p><strong>Usage</strong>: `RunSQL -server <server_name> -credentials <username/password/sid> <-query|-update> <sql_text|file-with-sql-statements>`</p>
 * <table>
 * <tbody>
 * <tr>
 * <td colspan="2"><strong>Required Parameters</strong>:</td>
 * </tr>
 * <tr>
 * <td>-server</td>
 * <td>Name of server to run command. No default server is assumed.</td>
 * </tr>
 * <tr>
 * <td>-credentials</td>
 * <td>Credentials to use when connecting to server and database. No default credentials are assumed.</td>
 * </tr>
 * <tr>
 * <td>-query | -update</td>
 * <td>Type of SQL statements being passed.</td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>-query returns query output</td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>-update returns number of rows affected.</td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>Select Statement Rules:</td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>* Delimiter is the `|` (pipe) character</td>
 * </tr>
 * <tr>
 * <td>sql_text|</td>
 * <td>SQL Text using following SQL Format rules</td>
 * </tr>
 * <tr>
 * <td>file-with-sql-statements</td>
 * <td>File containing a list of SQL statements using following SQL Format rules</td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>SQL Format Rules:</td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>* Only one statement per line</td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>* Assumes all statements are valid for the database</td>
 * </tr>
 * </tbody>
 * </table>
 * 
 * RunSQL has 2 modes in which it can run - from a <i>SQL txt file</i> or parsing the <i>args[]</i> parameter list.
 */
public class RunSQL
{
    /**
     * Values for sqltype in main; -1 there means neither flag has been recognised yet.
     */
    private static final int SQLTYPE_QUERY  = 0;
    private static final int SQLTYPE_UPDATE = 1;

    /**
     * Exits the JVM with status 1, so none of the steps after a failed argument check run.
     */
    private static void printUsage()
    {
        System.out.println("USAGE: RunSQL -server <server_name> -credentials <username/password/sid> <-query|-update> <sql_text|sql_filename>");
        System.exit(1);
    }

    /**
     * Builds one output line per row, with columns joined by "|" and no newline after the last
     * row. For example, rows (1, "ab") and (2, null) give "1|ab\n2|null". An empty result gives
     * "".
     */
    private static String getOutput(ResultSet resultSet)
        throws SQLException
    {
        StringBuffer output = new StringBuffer();
        StringBuffer line = new StringBuffer();
        ResultSetMetaData meta = resultSet.getMetaData();
        int cols = meta.getColumnCount();

        while (resultSet != null && resultSet.next())
        {
            for (int idx = 1; idx <= cols; idx++)
            {
                line.append(resultSet.getString(idx));
                if (idx != cols)
                    line.append("|");
            }

            // The trim applies to the joined line, so only the first column's leading and the last
            // column's trailing spaces are removed.
            output.append(line.toString().trim() + (resultSet.isLast() ? "" : "\n"));
            line = new StringBuffer();
        }
        return output.toString();
    }

    /**
     * True only for an existing regular file, so a directory name is run as SQL text.
     */
    private static boolean fileExists(String filename)
    {
        File f = new File(filename); 

        return f.isFile();
    }

    public static void main(String[] args)
    {
        int rc = 0;
        String filename = "";

        int sqltype = -1;
        String url = "";
        String server = "";
        String username = "";
        String password = "";
        String sid = "";

        try
        {
            // Check parameters
            if (args.length != 6 ||
                args[0] == null ||
                args[1] == null ||
                args[2] == null ||
                args[3] == null ||
                args[4] == null ||
                args[5] == null)
                printUsage();

            // Confirm parameter order
            if (!args[0].equalsIgnoreCase("-server") ||
                !args[2].equals("-credentials") ||
                !args[4].matches("-query|-update"))
                printUsage();

            // Extract server name, credentials, and sql type
            if (args[0].toLowerCase().equals("-server"))
                server = args[1];
            // args[3] must be username/password/sid. Parts after the third are ignored, so the
            // password itself cannot contain "/".
            if (args[2].toLowerCase().equals("-credentials"))
            {
                username = args[3].split("/")[0];
                password = args[3].split("/")[1];
                sid = args[3].split("/")[2];
            }

            url = "jdbc:mysql://" + server + ":3306/" + sid + "?autoReconnect=true";
            if (args[4].toLowerCase().equals("-query"))
                sqltype = SQLTYPE_QUERY;
            else if (args[4].toLowerCase().equals("-update"))
                sqltype = SQLTYPE_UPDATE;

            // args[5] is tried as a file name first and is run as SQL text only when no such file
            // exists.
            filename = args[5];

            MySQLConnector con = new LocalhostDB(url, username, password);

            con.createConnection();

            // Sum of affected rows over every update statement run, reported once at the end.
            int count = 0;
            if (fileExists(filename))
            {
                File file = new File(filename); 

                try (FileLineIterable lines = new FileLineIterable(file))
                {
                    // Each line is passed as one whole statement; nothing splits on ";".
                    for (String sql : lines)
                    {
                        if (sqltype == SQLTYPE_QUERY)
                            System.out.println(getOutput(con.executeQuery(sql)));
                        else if (sqltype == SQLTYPE_UPDATE)
                            count += con.executeUpdate(sql);
                    }
                }
            }
            else
            {
                String sql = args[5];

                if (sqltype == SQLTYPE_QUERY)
                    System.out.println(getOutput(con.executeQuery(sql)));
                else if (sqltype == SQLTYPE_UPDATE)
                    count += con.executeUpdate(sql);
            }

            // The count goes to stderr so that stdout carries only query output.
            if (sqltype == SQLTYPE_UPDATE)
                System.err.println(count + " row(s) affected");

            con.destroyConnection();
        }
        catch (SQLException e)
        {
            System.err.println("Error: Database connection not established or invalid SQL format!");
            e.printStackTrace();
            rc = 1;
        }
        catch (NamingException e) 
        {
            System.err.println("Error: Database naming properties incorrect!");
            e.printStackTrace();
            rc = 2;
        } 
        catch (ClassNotFoundException e)
        {
            System.err.println("Error: Database class properties incorrect!");
            e.printStackTrace();
            rc = 3;
        }
        catch (IOException e)
        {
            System.err.println("Error: File (" + filename + ") does not exists or is unreadable!");
            e.printStackTrace();
            rc = 4;
        }
        // Exit status is 0 on success, 1 for SQL errors or bad usage, 2 for naming, 3 for class
        // loading and 4 for file errors.
        System.exit(rc);
    }
}
